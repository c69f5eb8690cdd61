/*
 * Checks what the boot receiver starts: boot() stores the cached inRoom flag, hands BOOT_COMPLETED
 * to the manifest-registered BootCompleteReceiver, and returns the next started activity, or null
 * when none was started.
 */
package com.tornelia.icedroidplus.core.utility.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.tornelia.icedroidplus.core.activities.IceApplication;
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

    /** The device boots, having last run in-room settings or not: what the receiver starts. */
    private Intent boot(boolean inRoom) {
        // The flag is cached before dispatch so that onReceive reads it.
        IceCache.put(app, "inRoom", inRoom);
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // findFirst().get() throws when the manifest registers no BootCompleteReceiver, which
        // fails the test.
        shadowOf(app).getReceiversForIntent(boot).stream().filter(r -> r instanceof BootCompleteReceiver).findFirst().get().onReceive(app, boot);
        // Taking the intent consumes it, so a later boot() call sees only what it started itself.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anInRoomDeviceStartsTheGuestServicesAtBootAndNoOtherDoes() {
        Intent started = boot(true);
        assertEquals(IceApplication.class.getName(), started.getComponent().getClassName());
        // Masking checks that NEW_TASK is set whatever other flags are present; a start from a
        // receiver's context needs it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertNull(boot(false));
    }
}
