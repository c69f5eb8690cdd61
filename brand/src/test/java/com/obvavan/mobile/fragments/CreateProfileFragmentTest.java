package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.activities.SplashActivity;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.enums.UserNameType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.viewmodels.ProfileViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign up, with a reservation (find it, then activate the guest's profile) or without
 * (create a profile), from the app's launch against the stand-in profile service, and the checks
 * and server codes the forms rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateProfileFragmentTest {

    /**
     * Prefix joined with operation names (createGuest, createProfile, findReservEmailSend) to read
     * recorded requests and request counts.
     */
    private static final String SERVICE = "/ics/WSProfileService.asmx/";

    private final GuestAppDriver guest = new GuestAppDriver();
    private StandInServer server;

    @Before
    public void startAtGetStarted() throws Exception {
        server = StandInServer.start(8443);
        // Both flags are written before launch so the launch reads them.
        IceCache.put(guest.app, "splashIntroViewed", true);
        IceCache.put(guest.app, "eulaAccepted", true);
        assertTrue(guest.launch() instanceof SplashActivity);
    }

    @After
    public void stopServer() {
        // Only the server needs stopping here: these tests neither fix the clock nor clear
        // GlobalSettings.
        server.stop();
    }

    @Test
    public void withAReservationTheGuestFindsItThenActivatesTheProfileAndIsSignedIn() throws Exception {
        guest.click(R.id.chinafraggetstarted_signup_container);
        guest.click(R.id.fragsignup_find_reservation);
        findReservation("48214022", "Li", "SYX");

        // The full-name view appears only once the reservation is found and the create-profile
        // form has its details.
        assertTrue(GuestAppDriver.runUntil(() -> guest.activity.findViewById(R.id.fragcreateprofile_fullname) != null));
        assertEquals("Wei Li", guest.text(R.id.fragcreateprofile_fullname));
        // The name comes from the reservation, so the form hides the field for editing it.
        assertEquals(View.GONE, guest.view(R.id.fragcreateprofile_nameedit).getVisibility());
        assertEquals("wei.li@example.com", guest.text(R.id.fragcreateprofile_email));
        // Non-digits are removed because the phone field formats the number it shows.
        assertEquals("13900139000", guest.text(R.id.phone_field_content).replaceAll("\\D", ""));
        guest.type(R.id.fragcreateprofile_password, "sanya2024");
        acceptTermsAndCreate();

        guest.runUntilStarted(MainActivity.class);
        assertTrue(GuestAppDriver.runUntil(() -> "WEI LI".equals(guest.text(R.id.fragmain_username))));
        // The activation posts createGuest with the profile id and the confirmation number. The
        // pin typed in the form is then stored on that profile.
        JsonObject sent = JsonParser.parseString(server.requests(SERVICE + "createGuest").get(0).body).getAsJsonObject();
        assertEquals("100203", sent.get("id").getAsString());
        assertEquals("48214022", sent.get("confirmationNumber").getAsString());
        assertEquals("sanya2024", server.profiles().profile("100203").get("pin").getAsString());
        // The cached username is +86 followed by the digits, with type PHONE, so later sign-ins
        // use the phone number.
        assertEquals("+8613900139000", IceCache.get(guest.app, "username", ""));
        assertEquals(UserNameType.PHONE.getValue(), IceCache.get(guest.app, "userType", 0));
    }

    @Test
    public void withoutAReservationTheGuestCreatesAProfileAndIsSignedIn() throws Exception {
        guest.click(R.id.chinafraggetstarted_signup_container);
        guest.click(R.id.fragsignup_create_profile);
        fillProfile("Wang", "Fang", "13700137000", "fang.wang@example.com", "pearl2024");
        acceptTermsAndCreate();

        guest.runUntilStarted(MainActivity.class);
        // The main screen shows the name upper-cased, given name first.
        assertTrue(GuestAppDriver.runUntil(() -> "FANG WANG".equals(guest.text(R.id.fragmain_username))));
        JsonObject profile = server.profiles().profileByEmail("fang.wang@example.com");
        assertEquals("+8613700137000", profile.get("phone").getAsString());
        // The "China" country chosen by label in fillProfile is stored as code CN.
        assertEquals("CN", profile.getAsJsonObject("address").get("countryCode").getAsString());
        assertEquals("+8613700137000", IceCache.get(guest.app, "username", ""));
    }

    @Test
    public void aDuplicateEmailLeadsToSignInWithTheEmailAndTheError() {
        guest.click(R.id.chinafraggetstarted_signup_container);
        guest.click(R.id.fragsignup_create_profile);
        fillProfile("Chen", "Mei", "13600136000", "mei.chen@example.com", "harbour99");
        acceptTermsAndCreate();

        // A duplicate e-mail leads to the sign-in screen with the dialog already open, so both are
        // awaited together.
        assertTrue(GuestAppDriver.runUntil(() -> guest.activity.findViewById(R.id.fragsignin_email) != null
                && GuestAppDriver.dialog() != null));
        assertEquals("A profile with this e-mail address already exists. Please sign in.",
                guest.text(R.id.dfraginformation_message));
        assertEquals("mei.chen@example.com", guest.text(R.id.fragsignin_email));
        assertEquals(View.VISIBLE, guest.view(R.id.fragsignin_email).getVisibility());
        // The existing profile's pin stays harbour88, so the duplicate attempt changed nothing.
        assertEquals("harbour88", server.profiles().profileByEmail("mei.chen@example.com").get("pin").getAsString());
    }

    @Test
    public void theFormsCheckTheirFieldsAndShowTheServersCodes() throws Exception {
        guest.click(R.id.chinafraggetstarted_signup_container);
        guest.click(R.id.fragsignup_create_profile);
        // Create stays disabled until the terms are accepted.
        assertFalse(guest.view(R.id.fragcreateprofile_create).findViewById(R.id.button_primary_cta).isEnabled());
        // Every field is bad: a digit in the last name, an empty first name, a short phone number,
        // an address ending in @ and an empty pin.
        fillProfile("W4ng", "", "1370013", "fang.wang@", "");
        acceptTermsAndCreate();
        TextView nameError = guest.view(R.id.fragcreateprofile_lastname).findViewById(R.id.edittext_with_validation_error_text);
        assertEquals("Please enter a name using letters only.", nameError.getText().toString());
        assertNotNull(guest.<EditText>view(R.id.phone_field_content).getError());
        assertNotNull(guest.<EditText>view(R.id.fragcreateprofile_email).getError());
        assertNotNull(guest.<EditText>view(R.id.fragcreateprofile_password).getError());
        // No createProfile request was made, so the form's own checks stopped the send.
        assertEquals(0, server.requestCount(SERVICE + "createProfile"));

        // The length of the pin is the server's check.
        fillProfile("Wang", "Fang", "13700137000", "fang.wang@example.com", "pearl");
        // The terms are still accepted from the first attempt, so the button is clicked directly.
        guest.click(R.id.button_primary_cta);
        assertTrue(GuestAppDriver.runUntil(() -> guest.view(R.id.fragcreateprofile_create_error).getVisibility() == View.VISIBLE));
        assertEquals("The password must be 6 to 20 characters long.", guest.text(R.id.fragcreateprofile_create_error));
        // The server refused the 5-character pin and created no profile.
        assertNull(server.profiles().profileByEmail("fang.wang@example.com"));

        // A reservation whose guest already has a profile can't be activated again.
        // Back, as Activity.onBackPressed does it (Robolectric's only finishes the activity).
        guest.activity.getFragmentManager().popBackStackImmediate();
        GuestAppDriver.settle();
        guest.click(R.id.fragsignup_find_reservation);
        // The number is looked up with hotel SYX, which gives the "not found" error. The same
        // number with SHA is found on the next try.
        findReservation("48213507", "chen", "SYX");
        assertTrue(GuestAppDriver.runUntil(() -> guest.view(R.id.fragfindreservation_error_container).getVisibility() == View.VISIBLE));
        assertEquals("We could not find a reservation with these details.", guest.text(R.id.fragfindreservation_error));
        findReservation("48213507", "chen", "SHA");
        assertTrue(GuestAppDriver.runUntil(() -> guest.activity.findViewById(R.id.fragcreateprofile_fullname) != null));
        guest.type(R.id.fragcreateprofile_password, "harbour99");
        acceptTermsAndCreate();
        assertTrue(GuestAppDriver.runUntil(() -> guest.view(R.id.fragcreateprofile_create_error).getVisibility() == View.VISIBLE));
        // The reservation is found, but its guest already has a profile, so creating one fails
        // with this message.
        assertEquals("This guest already has a profile. Please sign in.", guest.text(R.id.fragcreateprofile_create_error));
    }

    @Test
    public void aGuestWhoseReservationIsNotFoundAsksForHelpWithANewProfile() {
        guest.click(R.id.chinafraggetstarted_signup_container);
        guest.click(R.id.fragsignup_find_reservation);
        findReservation("48299999", "Zhao", "SHA");
        assertTrue(GuestAppDriver.runUntil(() -> guest.view(R.id.fragfindreservation_error_container).getVisibility() == View.VISIBLE));
        // Asking for help from the not-found error opens the create-profile form with the
        // assistance message.
        guest.click(R.id.fragfindreservation_error_requestassistance);

        assertEquals("Create a profile and we will find your reservation for you.", guest.text(R.id.fragcreateprofile_message));
        fillProfile("Zhao", "Lei", "13500135000", "lei.zhao@example.com", "bund2024");
        acceptTermsAndCreate();
        assertTrue(GuestAppDriver.runUntil(() -> guest.activity.findViewById(R.id.fragrequestassistanceconfirmation_home) != null));
        assertEquals("Thank you", guest.text(R.id.fragrequestassistanceconfirmation_header));
        // The assistance request carries the confirmation number and hotel code typed into the
        // failed search.
        JsonObject request = server.profiles().assistanceRequests().get(0);
        assertEquals("48299999", request.get("confirmationNumber").getAsString());
        assertEquals("SHA", request.get("propertyCode").getAsString());
        guest.click(R.id.fragrequestassistanceconfirmation_home);
        guest.runUntilStarted(MainActivity.class);
        assertTrue(GuestAppDriver.runUntil(() -> "LEI ZHAO".equals(guest.text(R.id.fragmain_username))));
    }

    @Test
    public void aSignedInGuestAddsAFoundReservationToTheProfile() {
        guest.click(R.id.chinafraggetstarted_signin_container);
        guest.type(R.id.fragsignin_email, "mei.chen@example.com");
        guest.type(R.id.fragsignin_password, "harbour88");
        guest.click(R.id.buttonprogress_submit);
        // The test waits for the main activity and then settles, so the reservations cache is
        // loaded before it is checked.
        MainActivity main = guest.runUntilStarted(MainActivity.class);
        GuestAppDriver.settle();
        assertFalse(BrandCache.getInstance().reservationExistsOnProfile("48215230"));
        guest.click(R.id.globalmenu);
        RecyclerView menu = guest.view(R.id.fragglobalmenuchina_menu_view);
        // The menu item is found by its tag, because its position in the RecyclerView can change.
        findTagged(menu, "myReservations").performClick();
        assertTrue(GuestAppDriver.runUntil(() -> main.findViewById(R.id.fragreservations_findreservation) != null));
        guest.click(R.id.fragreservations_findreservation);

        assertEquals("Chen", guest.text(R.id.fragfindreservation_lastname));
        // For a signed-in guest the last name is filled in and locked.
        assertFalse(guest.view(R.id.fragfindreservation_lastname).isEnabled());
        findReservation("48213507", "Chen", "SHA");
        // A reservation already on the profile is refused locally: no e-mail request reaches the
        // server.
        assertEquals("This reservation is already in your profile.", guest.text(R.id.fragfindreservation_error));
        assertEquals(0, server.requestCount(SERVICE + "findReservEmailSend"));
        findReservation("48215230", "Chen", "SYX");
        assertTrue(GuestAppDriver.runUntil(() -> main.findViewById(R.id.fragmergereservation_continue) != null));
        assertEquals("Reservation found", guest.text(R.id.fragmergereservation_title));
        assertEquals("Confirmation number 48215230", guest.text(R.id.fragmergereservation_confirmation));
        // A found reservation is added to the cached profile at once, and an e-mail goes to the
        // signed-in address.
        assertTrue(BrandCache.getInstance().reservationExistsOnProfile("48215230"));
        assertEquals("mei.chen@example.com", server.profiles().emailsSent().get(0).get("to").getAsString());
        guest.click(R.id.fragmergereservation_continue);
        // Continue clears the whole back stack instead of popping a single screen.
        assertEquals(0, main.getFragmentManager().getBackStackEntryCount());

        // The stand-in now lists it with the guest's own reservations.
        assertTrue(BrandCache.getInstance().loadReservations(main));
        assertTrue(BrandCache.getInstance().reservationExistsOnProfile("48215230"));
    }

    @Test
    public void errorAnswersAreReadForTheirShortTextAndTag() {
        ProfileViewModel model = new ProfileViewModel();
        // The error body puts the short text and the tag under Error.
        String duplicate = "{\"Message\":\"SYSTEM_ERROR_NO_RESPONSES\",\"Error\":{\"ShortText\":\"SYSTEM_ERROR_NO_RESPONSES\","
                + "\"Tag\":\"CreateUser:User already exists\"}}";
        // getErrorShortText returns Error.ShortText when it is present. A body without it, or text
        // that is not JSON, gives "".
        assertEquals("SYSTEM_ERROR_NO_RESPONSES", model.getErrorShortText(duplicate));
        assertTrue(model.isUserAlreadyExits(duplicate));
        // A tag containing "User already exists" or "duplicate RECORD" counts as a duplicate.
        // "Reservation not found" does not, and null gives false instead of throwing.
        assertTrue(model.isUserAlreadyExits(duplicate.replace("User already exists", "duplicate RECORD")));
        assertFalse(model.isUserAlreadyExits(duplicate.replace("User already exists", "Reservation not found")));
        assertEquals("", model.getErrorShortText("{\"Message\":\"Invalid password\"}"));
        assertEquals("", model.getErrorShortText("Service unavailable"));
        assertFalse(model.isUserAlreadyExits(null));
    }

    /**
     * Depth-first, parent before children, comparing the tag stored under key global_menu_item_id.
     * It returns the first match or null. Only views in the current tree are searched, so a
     * RecyclerView item must be bound to be found.
     */
    private static View findTagged(View view, String tag) {
        if (tag.equals(view.getTag(R.id.global_menu_item_id))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findTagged(((ViewGroup) view).getChildAt(i), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * It waits for the hotel list, selects the hotel by code and types both fields. It then clicks
     * the continue button's inner part and settles. The loop does not stop early, so the last
     * hotel with the code is chosen. If no hotel has the code, the selection stays as it was.
     */
    private void findReservation(String number, String lastName, String hotelCode) {
        Spinner hotels = guest.view(R.id.fragfindreservation_hotels);
        assertTrue(GuestAppDriver.runUntil(() -> hotels.getAdapter() != null));
        for (int i = 0; i < hotels.getAdapter().getCount(); i++) {
            if (hotelCode.equals(((Property) hotels.getAdapter().getItem(i)).mCode)) {
                hotels.setSelection(i);
            }
        }
        guest.type(R.id.fragfindreservation_confirmationnumber, number);
        guest.type(R.id.fragfindreservation_lastname, lastName);
        guest.view(R.id.fragfindreservation_continue).findViewById(R.id.button_primary_cta).performClick();
        GuestAppDriver.settle();
    }

    private void fillProfile(String lastName, String firstName, String phone, String email, String pin) {
        // The first dial code must be China's +86, as the cached "+86…" usernames expect.
        guest.<Spinner>view(R.id.phone_field_dropdown).setSelection(0); // China, +86
        guest.type(R.id.phone_field_content, phone);
        guest.type(R.id.last_name, lastName);
        guest.type(R.id.fist_name, firstName);
        guest.type(R.id.fragcreateprofile_email, email);
        // The country is chosen by label. If "China" is missing, the spinner keeps its default
        // with no error.
        Spinner country = guest.view(R.id.fragcreateprofile_country);
        for (int i = 0; i < country.getAdapter().getCount(); i++) {
            if ("China".equals(country.getAdapter().getItem(i))) {
                country.setSelection(i);
            }
        }
        guest.type(R.id.fragcreateprofile_password, pin);
    }

    /**
     * Checks the box only when it is unchecked, because performClick toggles it. Calling this
     * twice in a test, as the error test does, keeps it checked.
     */
    private void acceptTermsAndCreate() {
        CheckBox terms = guest.view(R.id.fragcreateprofile_terms_toggle);
        if (!terms.isChecked()) {
            terms.performClick();
        }
        // Clicks by the shared button_primary_cta id, so it relies on the create form's button
        // being the one found.
        guest.click(R.id.button_primary_cta);
    }
}
