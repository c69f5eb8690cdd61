/*
 * Opens screens directly through SettingsViewModel.navigateToFragment for a guest signed in
 * through SignedInGuest. It then checks the language change, the profile editor, the assistance
 * offer and GlobalSettingsActivity. The test server runs for each test. stopServer restores the
 * default Locale captured when the instance was built, the GlobalSettings locale and the English
 * localization strings, because the language test changes process-wide state that later tests
 * would otherwise read in Chinese. open waits until the screen shown is the very instance passed,
 * and settingsPage finds views on the Settings page of the global settings activity.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.SignedInGuest;
import com.obvavan.mobile.activities.GlobalSettingsActivity;
import com.obvavan.mobile.activities.LaunchActivity;
import com.obvavan.mobile.enums.GlobalSettingsType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.SettingsViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens this flavour hides or nothing opens, opened directly (with the app's own
 * navigation): Settings with the language change (the menu hides it in China), the profile with its
 * editor and the assistance offer (nothing creates them), the hidden settings activity (its tap is
 * compiled out).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final SignedInGuest guest = new SignedInGuest();
    private StandInServer server;
    /**
     * Captured when the instance is built, before any test changes it, so stopServer can put it
     * back.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() throws Exception {
        // The language change sets the process's locale and texts: back to English for the tests after.
        Locale.setDefault(locale);
        GlobalSettings.getInstance().setLocale(locale.toLanguageTag());
        // Reads the English localization file from the server's data and saves it as the app's
        // strings, so the texts loaded by the language test do not leak into later tests.
        BrandIceDescriptions.parseAndSaveLocalizationStrings(
                JsonParser.parseString(server.dataText("lemonade/en/localizations.json", server.baseUrl())).getAsJsonObject());
        server.stop();
    }

    private void open(Fragment screen, Bundle arguments) {
        // The fragment's simple class name serves as its tag; arguments may be null for screens
        // that need none.
        new SettingsViewModel().navigateToFragment(guest.activity, screen, screen.getClass().getSimpleName(), arguments);
        // Compares by identity, so the wait ends only when this exact instance is on screen, not
        // an earlier one of the same class.
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() == screen));
    }

    @Test
    public void settingsChangesTheLanguageReloadingTheBrandContentInIt() {
        guest.signIn("mei.chen@example.com", "harbour88");
        open(new SettingsFragment(), null);
        assertTrue(GuestAppDriver.runUntil(() -> "English".equals(guest.text(R.id.fragsettings_language))));
        guest.click(R.id.fragsettings_language_container);
        assertEquals("Choose a language", guest.text(R.id.dfraglanguageselection_title));
        ViewGroup options = guest.view(R.id.dfraglanguageselection_options);
        // Two choices; the test picks index 1 and expects Chinese as the result.
        assertEquals(2, options.getChildCount());
        options.getChildAt(1).findViewById(R.id.itemdialogselection_container).performClick();
        guest.view(R.id.dfraglanguageselection_confirm).findViewById(R.id.button_primary_cta).performClick();
        // The dialog closing and the label reading Chinese are awaited in one check, so the
        // assertions below run after the language change has been applied.
        assertTrue(GuestAppDriver.runUntil(() -> GuestAppDriver.dialog() == null && "Chinese".equals(guest.text(R.id.fragsettings_language))));
        // Each Chinese brand file is fetched exactly once, the choice is cached as zh-CN, and the
        // brand strings now come from the Chinese file.
        assertEquals(1, server.requestCount("/lemonade/zh/properties.json"));
        assertEquals(1, server.requestCount("/lemonade/zh/localizations.json"));
        assertEquals("zh-CN", IceCache.get(guest.app, "languageCode", ""));
        assertEquals("设置", BrandIceDescriptions.get("settings", "title"));
    }

    @Test
    public void theProfileShowsTheGuestAndItsEditorSavesANewPhoneOnTheServer() {
        guest.signIn("mei.chen@example.com", "harbour88");
        open(new ProfileFragment(), null);
        assertEquals("Mei Chen", guest.text(R.id.fragprofile_name));
        assertEquals("mei.chen@example.com", guest.text(R.id.fragprofile_email));
        assertEquals("+8613800138000", guest.text(R.id.fragprofile_phone));

        // Tapping the phone row opens the edit dialog titled Phone; its submit button sits inside
        // the included confirm view.
        guest.click(R.id.fragprofile_phone_container);
        assertEquals("Phone", guest.text(R.id.dfrageditprofile_title));
        guest.type(R.id.dfrageditprofile_phone, "+8613900139000");
        guest.view(R.id.dfrageditprofile_confirm).findViewById(R.id.buttonprogress_submit).performClick();
        assertTrue(GuestAppDriver.runUntil(() -> "+8613900139000".equals(guest.text(R.id.fragprofile_phone))));
        // The new number must reach three places: the screen, the server's stored profile 100201
        // and the cached user model.
        assertEquals("+8613900139000", server.profiles().profile("100201").get("phone").getAsString());
        assertEquals("+8613900139000", BrandCache.getInstance().getUserModel().mUser.mPhone);
    }

    @Test
    public void requestAssistanceOffersToFindTheReservationThroughANewProfile() {
        guest.signIn("james.walker@example.com", "riverside7");
        Bundle arguments = new Bundle();
        // The confirmation number given to the assistance screen must be passed unchanged to the
        // profile creation screen it opens.
        arguments.putString("confirmationNumber", "48299999");
        open(new RequestAssistanceFragment(), arguments);
        assertEquals("Ask us to find it", guest.text(R.id.fragrequestassistance_request));
        guest.click(R.id.fragrequestassistance_request);
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof CreateProfileFragment));
        assertEquals("48299999", guest.screen().getArguments().getString("confirmationNumber"));
        // Popping back returns to the assistance screen so its retry button can be tested; retry
        // leads to the main screen.
        guest.activity.getFragmentManager().popBackStackImmediate();
        guest.click(R.id.fragrequestassistance_retry);
        assertTrue(GuestAppDriver.runUntil(() -> guest.screen() instanceof MainFragment));
    }

    @Test
    public void theHiddenSettingsCheckABrandSettingsFileAndSaveItsUrlAndBackGoesToTheLaunch() {
        // Replaces the driver's activity so that guest.text and guest.view search the global
        // settings screen.
        guest.activity = Robolectric.buildActivity(GlobalSettingsActivity.class).setup().get();
        assertEquals("version: 1.12.0.66-production_china", guest.text(R.id.globalsettings_version));
        EditText url = settingsPage(R.id.fragglobalsettings_settings_remotesettingsurl);
        View check = settingsPage(R.id.fragglobalsettings_settings_checkremotesettings);
        View save = settingsPage(R.id.fragglobalsettings_settings_saveremotesettings);
        // The URL field starts with the brand URL from resources.
        assertEquals(guest.app.getString(R.string.brand_lemonade_url), url.getText().toString());
        String settings = server.url("/lemonade/android_settings.json");
        url.setText(settings);
        check.performClick();
        // Polled until both buttons are enabled, which the test takes as the check having
        // finished; the booking sign-in URL then shown comes from the checked file.
        assertTrue(GuestAppDriver.runUntil(() -> check.isEnabled() && save.isEnabled()));
        assertEquals(server.url("/booking/signin"),
                this.<TextView>settingsPage(R.id.fragglobalsettings_settings_remote_bookingsigninurl).getText().toString());
        save.performClick();
        // Saving writes the URL to IceCache under brandRemoteSettingsURL and leaves the save
        // button disabled.
        assertEquals(settings, IceCache.get(guest.app, "brandRemoteSettingsURL", ""));
        assertFalse(save.isEnabled());

        // The launch activity check reads the next started intent from the application's
        // Robolectric shadow.
        guest.activity.onBackPressed();
        assertEquals(LaunchActivity.class.getName(), shadowOf(guest.app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The view with this id on the hidden settings' Settings page. */
    private <V extends View> V settingsPage(int id) {
        // Several GlobalSettingsFragment pages may exist, and only the one whose type argument is
        // SETTINGS holds these views. V is unchecked, so asking for the wrong view type shows up
        // as a ClassCastException at the caller; no such page fails the test.
        for (Fragment page : guest.activity.getFragmentManager().getFragments()) {
            if (page instanceof GlobalSettingsFragment && page.getArguments().getSerializable("type") == GlobalSettingsType.SETTINGS) {
                return page.getView().findViewById(id);
            }
        }
        throw new AssertionError("no settings page");
    }
}
