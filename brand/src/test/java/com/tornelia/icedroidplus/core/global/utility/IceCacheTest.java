/*
 * Checks that IceCache keeps typed values across contexts. Values written through the application
 * context must read back through an Activity context with their types intact. Removing a key
 * through one context must be visible through the other, and a key that was never written must
 * return the caller's default.
 */
package com.tornelia.icedroidplus.core.global.utility;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

// The guest-services library has no Application of its own: a plain one hosts it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IceCacheTest {

    @Test
    public void keepsValuesAcrossContextsUntilRemoved() {
        Context app = RuntimeEnvironment.getApplication();
        IceCache.put(app, "remoteSettingsURL", "https://localhost/settings/guest-services.json");
        IceCache.put(app, "AlarmMSTime1", 1700000000000L);
        IceCache.put(app, "loggingEnabled", true);
        IceCache.put(app, "hotelLat", 31.2397f);

        // A second, separate Context: the reads below pass only if storage is shared by both
        // contexts rather than tied to the one that wrote it.
        Activity screen = Robolectric.buildActivity(Activity.class).create().get();
        assertEquals("https://localhost/settings/guest-services.json", IceCache.get(screen, "remoteSettingsURL", null));
        assertEquals(1700000000000L, IceCache.get(screen, "AlarmMSTime1", 0L));
        assertTrue(IceCache.get(screen, "loggingEnabled", false));
        // A zero delta means the float must come back exactly equal, not merely close.
        assertEquals(31.2397f, IceCache.get(screen, "hotelLat", 0f), 0f);

        // Removed through the activity but checked through the application, so removal also
        // crosses contexts.
        IceCache.remove(screen, "loggingEnabled");
        assertFalse(IceCache.contains(app, "loggingEnabled"));
        assertEquals("fallback", IceCache.get(app, "missingKey", "fallback"));
    }
}
