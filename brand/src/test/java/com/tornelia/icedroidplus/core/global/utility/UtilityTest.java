/*
 * Exercises Utility's GET, JSON POST and XML calls against a server started once for the whole
 * class. Before each test, GlobalSettings is initialized and fed the staff settings fetched with
 * Utility.get, so staffIcsUrl and webServiceRetryCount come from that body. The server records
 * each request by path, so tests can check what was sent and how many attempts were made.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.domain.ServiceXmlResponse;
import com.tornelia.icedroidplus.core.utility.XMLBuilder;

import java.util.Map;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** Utility's web service calls against the stand-in ICS. */
// The guest-services library has no Application of its own: a plain one hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilityTest {

    /**
     * Shared by every test in the class, so request counts build up per path over the whole run; a
     * test that asserts an absolute count relies on being the only one to use that path.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void applySettings() {
        GlobalSettings settings = GlobalSettings.getInstance().initialize(RuntimeEnvironment.getApplication());
        // Every test depends on this GET succeeding, because the URLs used at 100 and 140 come
        // from the settings applied here.
        settings.applyStaffSettings(Utility.get(server.url("/settings/guest-services.json")).body);
    }

    @Test
    public void postSendsJsonAndReturnsTheBodyInsideTheAspNetWrapper() throws Exception {
        JSONBuilder request = new JSONBuilder();
        request.put("device", "android");
        request.put("version", "1.9.3");

        // staffIcsUrl plus the method path must resolve to /ics/IceService.asmx/CheckDeviceVersion
        // on the server, since that is where the request is looked up at 109.
        ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "IceService.asmx/CheckDeviceVersion",
                request.toString());

        assertTrue(response.isSuccess());
        assertEquals(200, response.statusCode);
        // The body parses directly as an object holding valid and message, so Utility has already
        // stripped the service's outer wrapper.
        JSONObject body = new JSONObject(response.body);
        assertFalse(body.getBoolean("valid"));
        assertEquals("This version of the app is no longer supported. Please update to version 1.10.0 or later.",
                body.getString("message"));
        // Reads the first request the server recorded on that path and checks that the JSON
        // actually sent carried the caller's version.
        JsonObject sent = JsonParser.parseString(server.requests("/ics/IceService.asmx/CheckDeviceVersion").get(0).body).getAsJsonObject();
        assertEquals("1.9.3", sent.get("version").getAsString());
    }

    @Test
    public void aFailingStatusIsRetriedUpToTheConfiguredNumberOfAttempts() throws Exception {
        // Guards the assumption the counts below rely on: three attempts in all per call.
        assertEquals(3, GlobalSettings.getInstance().webServiceRetryCount);
        String path = "/ics/WSGuestUser.asmx/getSidInfo";
        JSONBuilder request = new JSONBuilder();
        request.put("sid", "SID-0902");

        // Two 503s then a success: attempts 1 and 2 fail and attempt 3 succeeds, so the path has
        // seen 3 requests.
        server.failNext(path, 2, 503);
        ServiceResponse recovered = Utility.post(server.url(path), request.toString());
        assertTrue(recovered.isSuccess());
        assertEquals("0902", new JSONObject(recovered.body).getString("RoomNum"));
        assertEquals(3, server.requestCount(path));

        // Five queued failures against three attempts: all three new attempts fail (3 + 3 = 6
        // requests), and the last 503 comes back as the response.
        server.failNext(path, 5, 503);
        ServiceResponse failed = Utility.post(server.url(path), request.toString());
        assertFalse(failed.isSuccess());
        assertEquals(503, failed.statusCode);
        assertEquals(6, server.requestCount(path));

        // A client error is final at once.
        ServiceResponse unknown = Utility.post(server.url("/ics/WSGuestUser.asmx/noSuchMethod"), "{}");
        // A 404 is returned after a single request, with no retry.
        assertEquals(404, unknown.statusCode);
        assertEquals(1, server.requestCount("/ics/WSGuestUser.asmx/noSuchMethod"));
    }

    @Test
    public void makeCallXmlReturnsTheParsedResult() {
        String url = GlobalSettings.getInstance().staffIcsUrl + "WSWakeupService.asmx/SaveWakeupRequest";
        XMLBuilder request = new XMLBuilder();
        request.addElement("GuestId", "G-5521");
        request.addElement("RoomNumber", "1204");
        request.addElement("WakeupTime", "6:30 AM");

        // The parsed reply has two parts: status describes the HTTP outcome, and result holds the
        // service's own success, message and values.
        ServiceXmlResponse saved = Utility.makeCallXML(url, request.toString());

        assertTrue(saved.status.success);
        assertEquals(200, saved.statusCode);
        assertTrue(saved.result.success);
        assertEquals("Your request has been received.", saved.result.message);
        // The server's stored record of the save; its RequestId must equal the one in the parsed
        // values, which ties the reply to this request.
        Map<String, String> stored = server.ice().saved("SaveWakeupRequest").get(0);
        assertEquals("6:30 AM", stored.get("WakeupTime"));
        assertEquals(stored.get("RequestId"), saved.result.values.getString("RequestId"));

        XMLBuilder stranger = new XMLBuilder();
        stranger.addElement("GuestId", "G-0000");
        ServiceXmlResponse refused = Utility.makeCallXML(url, stranger.toString());
        // An unknown guest gets 401, and both parts report failure, so a caller checking either
        // one sees the refusal.
        assertEquals(401, refused.statusCode);
        assertFalse(refused.status.success);
        assertFalse(refused.result.success);
    }
}
