package com.obvavan.mobile;

import com.obvavan.start.Start;
import com.obvavan.stubs.DeviceStandIns;
import com.obvavan.stubs.StandInServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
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

    /** The device parts Robolectric lacks (battery, audio player): see {@link DeviceStandIns}. */
    @Before
    public void standInDevice() {
        DeviceStandIns.install(RuntimeEnvironment.getApplication());
        // -Dchat=on starts the chat client, which this flavour's Application leaves off, as the others do.
        if ("on".equals(System.getProperty("chat"))) com.obvavan.mobile.utilities.smooch.SmoochManager.initSmooch(RuntimeEnvironment.getApplication());
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
    }
}
