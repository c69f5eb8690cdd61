package com.tornelia.icedroidplus.core.utility.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The boot receiver, as the manifest registers it for BOOT_COMPLETED. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BootCompleteReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The guest services' receiver the manifest names for the boot broadcast, given it. */
    private void boot() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        android.content.BroadcastReceiver receiver = shadowOf(app).getReceiversForIntent(boot).stream()
                .filter(r -> r instanceof BootCompleteReceiver).findFirst().get();
        receiver.onReceive(app, boot);
    }

    @Test
    public void anInRoomDeviceStartsTheGuestServicesAtBoot() {
        // What the kiosk cached when it last ran with in-room settings
        IceCache.put(app, "inRoom", true);
        boot();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(IceApplication.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void anyOtherDeviceStartsNothing() {
        IceCache.put(app, "inRoom", false);
        boot();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!GlobalSettings.getInstance().inRoom);
    }
}
