package com.obvavan.mobile;

import com.obvavan.start.Start;
import com.obvavan.stubs.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (see {@link Start}), with the stand-in server up on this machine at the port the
 * app's settings name (-Dstandin.port, 8443), unless -Dstandin=off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends Start {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (!"off".equals(System.getProperty("standin"))) {
            server = StandInServer.start(Integer.getInteger("standin.port", 8443));
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
    }
}
