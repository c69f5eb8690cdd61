package com.tornelia.icedroidplus.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.GuestServicesRun;
import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.activities.MainIceActivity;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A phone's mobile key, from the stand-in's key service: the invitation, the guest's stay, the hotel's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileKeyMainDialogFragmentTest {

    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    /**
     * Taken from the Robolectric environment when the test instance is created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Waits for TEXT in the dialog of TYPE, then types each id's text into it. */
    private View fill(Class<? extends BaseIceDialogFragment> type, String text, Object... fields) throws Exception {
        run.untilShown(text);
        View dialog = run.fragment(type).getDialog().getWindow().getDecorView();
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        return dialog;
    }

    @After
    public void stopServer() {
        run.finish();
        server.stop();
    }

    @Test
    public void anInvitedGuestRequestsAKeyAndIsAskedForTheScreenLockOnceTheStayIsVerified() throws Exception {
        // Started here rather than in @Before, though the @After method still stops it.
        server = StandInServer.start();
        // A phone that can open doors: Bluetooth LE and a screen lock
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Both device-secure and keyguard-secure are set so both checks of the screen lock pass.
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        shadowOf(keyguard).setIsDeviceSecure(true);
        shadowOf(keyguard).setIsKeyguardSecure(true);
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/guest-services.json")));
        run.until("the home menu", () -> run.activity instanceof MainIceActivity);
        run.until("the menu", () -> run.listed().contains("Mobile Key"));
        run.click("Mobile Key");
        run.untilShown("I Have an Invitation");
        run.click("I Have an Invitation");
        View invitation = fill(MobileKeyInvitationDialogFragment.class, "Invitation code", R.id.mobile_key_invitation_dialog_code, "HV-0000-KEY");
        invitation.findViewById(R.id.mobile_key_invitation_dialog_submit).performClick();
        // The invalid code keeps the invitation dialog open with an error, so the same view is
        // filled again and resubmitted.
        run.untilShown("This invitation code is not valid.");
        fill(MobileKeyInvitationDialogFragment.class, "Invitation code", R.id.mobile_key_invitation_dialog_code, "HV-2208-KEY");
        invitation.findViewById(R.id.mobile_key_invitation_dialog_submit).performClick();

        // The guest-info fields are filled and submitted in one chain, using the decor view fill
        // returns.
        fill(MobileKeyGuestInfoDialogFragment.class, "Send", R.id.mobile_key_guest_info_dialog_name, "Mei Chen",
                R.id.mobile_key_guest_info_dialog_email, "mei.chen@example.com", R.id.mobile_key_guest_info_dialog_phone, "+86 21 5555 0188",
                R.id.mobile_key_guest_info_dialog_confirm, "770121").findViewById(R.id.mobile_key_guest_info_dialog_submit).performClick();
        run.untilShown("Thank You");
        assertEquals(IceCache.get(app, "MobileKeyDeviceID", ""), server.kiosk().keyRequests().get("REQ-1").get("guestDeviceId").getAsString());
        // Status 2 after the request is sent; the second test shows a request in status 2 staying
        // pending.
        assertEquals(2, IceCache.get(app, "MobileKeyStatus", -1));

        // The next time: the hotel has verified the stay, and the phone asks for its screen lock
        run.fragment(MobileKeyErrorDialogFragment.class).dismiss();
        run.until("closed", () -> run.fragment(MobileKeyErrorDialogFragment.class) == null);
        run.click("Mobile Key");
        // The credential prompt is started for a result; the wait checks both that such an intent
        // exists and that its action is the confirm-credential one.
        run.until("the screen lock", () -> shadowOf(run.activity).peekNextStartedActivityForResult() != null && KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL
                .equals(shadowOf(run.activity).peekNextStartedActivityForResult().intent.getAction()));
        // Status moves from 2 to 3 once the stay is verified.
        assertEquals(3, IceCache.get(app, "MobileKeyStatus", -1));
    }

    @Test
    public void aPendingRequestTheKeyServiceNoLongerKnowsStaysPending() throws Exception {
        server = StandInServer.start();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        IceCache.put(app, "MobileKeyStatus", 2);
        IceCache.put(app, "InvitationCheckUrl", server.url("/mobilekey/requests/REQ-9"));
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/guest-services.json")));
        run.until("the menu", () -> run.activity instanceof MainIceActivity && run.listed().contains("Mobile Key"));
        run.click("Mobile Key");
        run.untilShown("Your request has been sent");
        // The unknown request leaves the cached status at 2 rather than resetting it.
        assertEquals(2, IceCache.get(app, "MobileKeyStatus", -1));
    }
}
