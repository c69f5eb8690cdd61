package com.tornelia.icedroidplus.core.utility.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.tornelia.icedroidplus.core.global.constants.IceIntentFilters;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.List;
import java.util.stream.Collectors;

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

    /** What Play services' location sends the geofence's service on a transition. */
    private static Intent transition(int type) {
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", type);
    }

    private List<Intent> rebroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> IceIntentFilters.GEOFENCE_TRANSITION_ACTION.equals(intent.getAction())).collect(Collectors.toList());
    }

    @Test
    public void aTransitionIsRebroadcastUnlessLocationIsOff() {
        Robolectric.buildIntentService(GeofenceIntentService.class, transition(Geofence.GEOFENCE_TRANSITION_ENTER)).handleIntent();
        assertEquals(1, rebroadcasts().size());
        assertEquals(Geofence.GEOFENCE_TRANSITION_ENTER, rebroadcasts().get(0).getIntExtra("transitionType", 0));

        IceCache.put(app, "locationEnabled", false);
        Robolectric.buildIntentService(GeofenceIntentService.class, transition(Geofence.GEOFENCE_TRANSITION_EXIT)).handleIntent();
        assertEquals(1, rebroadcasts().size());

        // An error from location services is not a transition
        IceCache.put(app, "locationEnabled", true);
        Robolectric.buildIntentService(GeofenceIntentService.class, transition(Geofence.GEOFENCE_TRANSITION_EXIT).putExtra("gms_error_code", 1000))
                .handleIntent();
        assertEquals(1, rebroadcasts().size());
        assertTrue(!rebroadcasts().isEmpty());
    }
}
