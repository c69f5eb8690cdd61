package com.tornelia.icedroidplus.core.utility.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.tornelia.icedroidplus.core.global.constants.IceIntentFilters;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Hotel geofence transitions, as Play services' location hands them to the service. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeofenceIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Play services' location sends the service TRANSITION (with an ERROR code when not 0); the transitions rebroadcast since. */
    private long transition(int transition, int error) {
        Intent sent = new Intent().putExtra("com.google.android.location.intent.extra.transition", transition);
        Robolectric.buildIntentService(GeofenceIntentService.class, error == 0 ? sent : sent.putExtra("gms_error_code", error)).handleIntent();
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> IceIntentFilters.GEOFENCE_TRANSITION_ACTION.equals(i.getAction())
                && i.getIntExtra("transitionType", 0) == transition).count();
    }

    @Test
    public void aTransitionIsRebroadcastUnlessLocationIsOffOrItIsAnError() {
        assertEquals(1, transition(Geofence.GEOFENCE_TRANSITION_ENTER, 0));
        // An error from location services is not a transition
        assertEquals(0, transition(Geofence.GEOFENCE_TRANSITION_EXIT, 1000));
        IceCache.put(app, "locationEnabled", false);
        assertEquals(0, transition(Geofence.GEOFENCE_TRANSITION_EXIT, 0));
    }
}
