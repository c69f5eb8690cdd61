/*
 * Launches the app with GuestAppDriver and signs in through the sign-in form against the profile
 * service path in PROFILE, served by the test server on port 8443. startAtGetStarted marks the
 * intro and EULA as seen in IceCache before launching, checks that SplashActivity opens and taps
 * its sign-in entry, so every test begins on the sign-in form. The tests check the cached user
 * name, type and encrypted pin, the request body, the error path over the Otto bus, input checks
 * made before any request, sign-out from the menu, and the AESCrypt rules the cached pin relies
 * on. signIn fills the email and pin and submits; findTagged and Listener support the sign-out and
 * error tests.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.activities.SplashActivity;
import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.utilities.AESCrypt;
import com.obvavan.mobile.utilities.AuthenticationErrorEvent;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.viewmodels.SignInViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;
import com.squareup.otto.Subscribe;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign in (by e-mail or phone) and sign out, from the app's launch against the stand-in
 * profile service, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInFragmentTest {

    /**
     * Every sign-in posts here; tests read and count its requests to prove that a call was or was
     * not made.
     */
    private static final String PROFILE = "/ics/WSProfileService.asmx/guestProfile";

    private final GuestAppDriver guest = new GuestAppDriver();
    private StandInServer server;

    @Before
    public void startAtGetStarted() throws Exception {
        server = StandInServer.start(8443);
        // The intro and the EULA were done on an earlier start.
        IceCache.put(guest.app, "splashIntroViewed", true);
        IceCache.put(guest.app, "eulaAccepted", true);
        assertTrue(guest.launch() instanceof SplashActivity);
        guest.click(R.id.chinafraggetstarted_signin_container);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void signInByEmailOpensHomeWithTheGuestsNameAndKeepsThePinEncrypted() throws Exception {
        signIn("mei.chen@example.com", "harbour88");

        MainActivity main = guest.runUntilStarted(MainActivity.class);
        // The main screen shows the guest's name in capitals; the test waits for it because it
        // appears after the activity starts.
        assertTrue(GuestAppDriver.runUntil(() -> "MEI CHEN".equals(guest.text(R.id.fragmain_username))));
        assertEquals("mei.chen@example.com", IceCache.get(main, "username", ""));
        assertEquals(UserNameType.EMAIL.getValue(), IceCache.get(main, "userType", 0));
        // The pin is cached encrypted: the plain text is absent, and decrypting with the key
        // generated from this context gives it back.
        String stored = IceCache.get(main, "password", "");
        assertFalse(stored.contains("harbour88"));
        assertEquals("harbour88", AESCrypt.decrypt(AESCrypt.generateEncryptionKey(main), stored));
    }

    @Test
    public void signInByPhoneSendsTheFullNumberAsPhoneUserName() {
        guest.click(R.id.fragsignin_segmented_phone);
        assertEquals(View.VISIBLE, guest.view(R.id.fragsignin_phone_china).getVisibility());
        assertEquals(View.GONE, guest.view(R.id.fragsignin_email).getVisibility());
        guest.<Spinner>view(R.id.phone_field_dropdown).setSelection(0); // China, +86
        // Typed with spaces; the request and the cache must hold +86 followed by the digits with
        // the spaces removed, +8613800138000, sent with the phone user name type.
        guest.type(R.id.phone_field_content, "138 0013 8000");
        guest.type(R.id.fragsignin_password, "harbour88");
        guest.click(R.id.buttonprogress_submit);

        guest.runUntilStarted(MainActivity.class);
        // Reads the JSON body of the first recorded profile request.
        JsonObject sent = JsonParser.parseString(server.requests(PROFILE).get(0).body).getAsJsonObject();
        assertEquals("+8613800138000", sent.get("username").getAsString());
        assertEquals(UserNameType.PHONE.getValue(), sent.get("usernameType").getAsInt());
        assertEquals("+8613800138000", IceCache.get(guest.app, "username", ""));
    }

    @Test
    public void aWrongPinShowsTheSignInErrorAndKeepsTheGuestSignedOut() {
        // Registered on the application bus before submitting, so the event posted during this
        // sign-in is caught.
        Listener listener = new Listener();
        FSApplication.getBus().register(listener);
        signIn("mei.chen@example.com", "harbour00");

        assertTrue(GuestAppDriver.runUntil(() -> GuestAppDriver.dialog() != null));
        assertEquals("The user name or password you entered is not correct. Please try again.",
                guest.text(R.id.dfraginformation_message));
        // The server's message is kept in SignInViewModel.signInError as well as shown in the
        // dialog.
        assertEquals("Invalid password", SignInViewModel.signInError);
        // The server's refusal in the words the app checks is the authentication error that
        // signs a signed-in guest out.
        assertEquals(1, listener.events.size());
        assertFalse(BrandCache.getInstance().isSignedIn());
        // No activity is started, the submit button is usable again and no pin is cached, so the
        // guest can try again.
        assertNull(shadowOf(guest.app).getNextStartedActivity());
        assertTrue(guest.view(R.id.buttonprogress_submit).isEnabled());
        assertEquals("", IceCache.get(guest.app, "password", ""));
        FSApplication.getBus().unregister(listener);
    }

    @Test
    public void anEmptyOrMalformedEmailOrAnEmptyPinIsRefusedBeforeAnyCall() {
        // Empty, missing the domain, and containing a space; each must set an error on the email
        // field.
        for (String email : new String[] { "", "mei.chen@", "mei chen@example.com" }) {
            signIn(email, "harbour88");
            assertNotNull(email, guest.<EditText>view(R.id.fragsignin_email).getError());
        }
        // A valid email clears that field's error, so only the empty pin is flagged.
        signIn("mei.chen@example.com", "");
        assertNull(guest.<EditText>view(R.id.fragsignin_email).getError());
        assertNotNull(guest.<EditText>view(R.id.fragsignin_password).getError());

        guest.click(R.id.fragsignin_segmented_phone);
        guest.<Spinner>view(R.id.phone_field_dropdown).setSelection(0);
        guest.type(R.id.phone_field_content, "2380013800"); // a mainland mobile number starts with 1
        guest.type(R.id.fragsignin_password, "harbour88");
        guest.click(R.id.buttonprogress_submit);
        assertNotNull(guest.<EditText>view(R.id.phone_field_content).getError());
        // None of the five submissions in this test reached the profile service.
        assertEquals(0, server.requestCount(PROFILE));
    }

    @Test
    public void signOutFromTheMenuConfirmationGoesBackToGetStartedAlsoOnTheNextLaunch() {
        signIn("mei.chen@example.com", "harbour88");
        MainActivity main = guest.runUntilStarted(MainActivity.class);
        // Lets pending work on the main screen finish before the menu is opened.
        GuestAppDriver.settle();

        guest.click(R.id.globalmenu);
        RecyclerView menu = guest.view(R.id.fragglobalmenuchina_menu_view);
        menu.scrollToPosition(menu.getAdapter().getItemCount() - 1); // sign out is the last item
        GuestAppDriver.settle();
        // Menu rows are found by the tag stored under global_menu_item_id; scrolling to the end
        // first puts the last row in the view tree.
        View signOut = findTagged(menu, "signOut");
        assertNotNull("menu item signOut", signOut);
        signOut.performClick();
        GuestAppDriver.settle();
        assertEquals("Are you sure you want to sign out?", guest.text(R.id.dfragsignout_message));
        guest.click(R.id.dfragsignout_confirm);

        // Confirming finishes the main activity and starts SplashActivity on get started, signed
        // out and with the cached pin cleared.
        assertTrue(main.isFinishing());
        guest.runUntilStarted(SplashActivity.class);
        GuestAppDriver.settle();
        assertTrue(guest.activity.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof GetStartedFragment);
        assertFalse(BrandCache.getInstance().isSignedIn());
        assertEquals("", IceCache.get(guest.app, "password", ""));

        // A fresh launch must not sign in again: get started shows again, and the profile service
        // was called only once, by the first sign-in.
        assertTrue(guest.launch() instanceof SplashActivity);
        GuestAppDriver.settle();
        assertTrue(guest.activity.getFragmentManager().findFragmentById(R.id.main_fragment) instanceof GetStartedFragment);
        assertEquals(1, server.requestCount(PROFILE));
    }

    @Test
    public void theStoredPinIsRandomlySaltedAndUnreadableWithAnotherKey() throws Exception {
        String key = AESCrypt.generateEncryptionKey(guest.app);
        // Two encryptions of the same pin under one key differ, yet either one decrypts back.
        String once = AESCrypt.encrypt(key, "harbour88");
        String twice = AESCrypt.encrypt(key, "harbour88");
        assertNotEquals(once, twice);
        assertEquals("harbour88", AESCrypt.decrypt(key, twice));
        try {
            // Using a SHA-256 of other text as the key must throw GeneralSecurityException;
            // reaching the next line means it decrypted, and the test fails.
            AESCrypt.decrypt(AESCrypt.getSha256("another device"), once);
            throw new AssertionError("decrypted with another key");
        } catch (java.security.GeneralSecurityException expected) {
            // The padding does not check out under another key.
        }
        // Stored text that is not the app's cipher text reads as no pin: signed out.
        IceCache.put(guest.app, "password", "harbour88");
        assertEquals("", BrandCache.getInstance().getPassword(guest.app));
    }

    private void signIn(String email, String pin) {
        guest.type(R.id.fragsignin_email, email);
        guest.type(R.id.fragsignin_password, pin);
        guest.click(R.id.buttonprogress_submit);
    }

    private static View findTagged(View view, String tag) {
        // Searches depth-first, parent before children, and returns the first view whose tag under
        // global_menu_item_id equals tag, or null when no view in the tree has it.
        if (tag.equals(view.getTag(R.id.global_menu_item_id))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findTagged(((ViewGroup) view).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static class Listener {
        final List<AuthenticationErrorEvent> events = new ArrayList<>();

        @Subscribe
        public void onAuthenticationError(AuthenticationErrorEvent event) {
            events.add(event);
        }
    }
}
