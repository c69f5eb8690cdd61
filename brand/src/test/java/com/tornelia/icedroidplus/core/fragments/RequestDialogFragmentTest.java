/*
 * Exercises RequestDialogFragment, the guest request form, on a MainIceActivity started afresh
 * before every test with session SID-1204. All tests run against one StandInServer that the class
 * shares. Each test opens a form through GuestHome.openRequest or a MenuItemClickListener, fills
 * and validates its fields, signs the guest in and submits. It then reads the newest record the
 * server saved under the service's method name. Some tests fix Joda's clock with DateTimeUtils so
 * offered times are exact, and realClock restores the system clock after every test.
 */
package com.tornelia.icedroidplus.core.fragments;

import static com.tornelia.icedroidplus.core.fragments.GuestHome.shown;
import static com.tornelia.icedroidplus.core.fragments.GuestHome.tapRow;
import static com.tornelia.icedroidplus.core.fragments.GuestHome.text;
import static com.tornelia.icedroidplus.core.fragments.GuestHome.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.android.widget.TimePicker;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.MainIceActivity;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.utility.listeners.MenuItemClickListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Guest requests from the home and category menus of the public guest services (a phone), against
 * the stand-in: each form loads, is checked and is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestDialogFragmentTest {

    private static StandInServer server;
    /**
     * Replaced before each test by openHome; the legacy SMS test overwrites it with a home started
     * under an extra setting.
     */
    private MainIceActivity home;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openHome() throws Exception {
        home = GuestHome.start(server, "SID-1204");
    }

    @After
    public void realClock() {
        // DateTimeUtils holds the fixed clock statically, so without this a time fixed by one test
        // would stay fixed for every later test in the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private RequestDialogFragment open(String action, String menuId) throws Exception {
        return GuestHome.openRequest(home, action, menuId);
    }

    private String submitted(RequestDialogFragment dialog) throws Exception {
        return GuestHome.submit(home, dialog);
    }

    /**
     * Saves from earlier tests in the class may still be listed, so the newest entry is the one
     * from this test. Asserting the list is non-empty turns a missing save into a clear failure
     * rather than an index error.
     */
    private static Map<String, String> last(List<Map<String, String>> saved) {
        assertFalse("saved", saved.isEmpty());
        return saved.get(saved.size() - 1);
    }

    /** A request time as the ICS reads it: in UTC, e.g. "Thu Dec 17 4:05:00 2026 UTC". */
    private static String utc(DateTime time) {
        // Locale.US fixes English day and month names whatever the JVM default, and withZoneUTC
        // converts before printing, so a local time prints at its UTC hour.
        return DateTimeFormat.forPattern("E MMM d H:mm:ss yyyy z").withLocale(Locale.US).withZoneUTC().print(time);
    }

    @Test
    public void wakeUpCallRefusesATimeInsideTheLeadTimeAndIsSavedWithItsSnooze() throws Exception {
        RequestDialogFragment dialog = open("Wake-up Call", "M-WAKEUP");
        assertEquals("Wake-up Call", text(dialog.title));
        assertEquals("No snooze", text(dialog.optionsField));

        // 5 minutes from now is inside the 15 minutes' lead time: refused, the picker stays open
        dialog.timeField.performClick();
        TimePicker picker = (TimePicker) dialog.timePopup.getContentView().findViewById(R.id.timePickerPopupLayout_timePicker);
        picker.selectedTime = IceCalendarManager.currentDeviceTime().plusMinutes(5);
        picker.doneButton.performClick();
        // The refusal keeps the popup open so the guest can pick again. The 2-hour time then
        // closes it, and its formatted value fills the time field.
        assertEquals("Invalid", text(dialog.timeError));
        assertTrue(dialog.timePopup.isShowing());
        DateTime time = IceCalendarManager.currentDeviceTime().plusHours(2);
        picker.setTime(time);
        picker.doneButton.performClick();
        assertFalse(dialog.timePopup.isShowing());
        assertEquals(IceCalendarManager.formatTime(time), text(dialog.timeField));

        dialog.optionsField.performClick();
        // Row 2 of the options list is the 10-minute snooze, saved below as SnoozeTime 10.
        tapRow((ListView) dialog.errorPopup.getContentView().findViewById(R.id.optionspicker_items), 2);
        assertEquals("10 minutes", text(dialog.optionsField));
        GuestHome.signIn(dialog, "Wei", "1204", "HV1204");
        assertEquals("Thank you", submitted(dialog));

        Map<String, String> saved = last(server.ice().saved("SaveWakeupRequest"));
        assertEquals("G-5521", saved.get("GuestId"));
        assertEquals("Wei", saved.get("GuestName"));
        assertEquals("1204", saved.get("RoomID"));
        // What is saved is the picked time printed in UTC by utc(), not the device-local text
        // shown in the field.
        assertEquals(utc(time), saved.get("RequestDateTime"));
        assertEquals("10", saved.get("SnoozeTime"));
        // No SMS number was entered, so IfSmsRequest is 0; the valet test enters one and gets 1.
        assertEquals("0", saved.get("IfSmsRequest"));
    }

    @Test
    public void valetParkingNeedsATimeAndATicket() throws Exception {
        RequestDialogFragment dialog = open("Valet Parking", "M-VALET");
        assertEquals("Valet Parking", text(dialog.title));
        // The lowercase name and access code still sign in: the saved record checked below shows
        // the submit went through.
        GuestHome.signIn(dialog, "wei", "1204", "hv1204");
        // Clearing the prefilled time is what makes it Required; the ticket was never filled.
        dialog.timeField.setText("");
        dialog.submitButton.performClick();
        GuestHome.idle(100);
        assertEquals("Required", text(dialog.timeError));
        assertEquals("Required", text(dialog.ticketError));
        // The form stays on screen after a refused submit, so fields can be corrected in place.
        assertTrue(dialog.contentLayout.isShown());

        // requestDateTime still holds the offered time after the field was cleared, so it refills
        // the field with exactly the value the save must carry.
        DateTime time = dialog.requestDateTime;
        dialog.timeField.setText(IceCalendarManager.formatTime(time));
        dialog.ticketField.setText("A-311");
        dialog.smsField.setText("+86 138 0013 8000");
        submitted(dialog);

        Map<String, String> saved = last(server.ice().saved("SaveParkingRequest"));
        assertEquals("A-311", saved.get("Ticket"));
        assertEquals(utc(time), saved.get("RequestDateTime"));
        assertEquals("1", saved.get("IfSmsRequest"));
        assertEquals("+86 138 0013 8000", saved.get("SmsPhone"));
    }

    @Test
    public void conciergeRequestNeedsAChoiceAndAValidPhone() throws Exception {
        RequestDialogFragment dialog = open("Concierge", "M-CONCIERGE");
        // Concierge shows no date field, which is why its save carries no RequestDateTime at all.
        assertEquals(View.GONE, dialog.dateFieldWrapper.getVisibility());
        GuestHome.signIn(dialog, "Wei", "1204", "HV1204");
        // With 12-34 expected to fail the phone check and no choice made, one submit raises both
        // errors at once.
        dialog.phoneField.setText("12-34");
        dialog.submitButton.performClick();
        GuestHome.idle(100);
        assertEquals("Required", text(dialog.optionsError));
        assertEquals("Invalid", text(dialog.phoneError));

        dialog.optionsField.performClick();
        ListView options = (ListView) dialog.errorPopup.getContentView().findViewById(R.id.optionspicker_items);
        assertEquals(3, options.getAdapter().getCount());
        // Row 1 of the three options is saved as the RequestType Show tickets.
        tapRow(options, 1);
        dialog.phoneField.setText("+86 21 5555 0134");
        dialog.commentField.setText("Two seats for tonight's acrobatics show");
        assertEquals("Thank you", submitted(dialog));

        Map<String, String> saved = last(server.ice().saved("SaveConciergeRequest"));
        assertEquals("Show tickets", saved.get("RequestType"));
        assertEquals("+86 21 5555 0134", saved.get("Phone"));
        assertEquals("Two seats for tonight's acrobatics show", saved.get("Description"));
        assertNull(saved.get("RequestDateTime"));
    }

    @Test
    public void engineeringRequestFromHousekeepingIsSavedWithTheItem() throws Exception {
        GenericMenu menu = new GenericMenu();
        menu.menuAction = "Engineering";
        menu.menuId = "HK-ENGINEERING";
        // Opens the request the way the Housekeeping category menu does, with no fragment stack
        // listener. The engineering form this yields carries a 30-minute lead time.
        new MenuItemClickListener(home, "Housekeeping", (BaseIceFragment.PhoneFragmentStackListener) null, null).performMenuAction(menu);
        RequestDialogFragment dialog = GuestHome.shownRequest(home);
        assertEquals("Engineering", text(dialog.title));
        assertEquals(30, dialog.leadTime);

        dialog.optionsField.performClick();
        // Row 0 is saved under the lowercase key item as Air conditioning.
        tapRow((ListView) dialog.errorPopup.getContentView().findViewById(R.id.optionspicker_items), 0);
        dialog.commentField.setText("The bedroom unit is noisy");
        GuestHome.signIn(dialog, "Wei", "1204", "HV1204");
        submitted(dialog);

        Map<String, String> saved = last(server.ice().saved("SaveEngineeringRequest"));
        assertEquals("Air conditioning", saved.get("item"));
        assertEquals("The bedroom unit is noisy", saved.get("Description"));
        // The time is never touched, so the offered requestDateTime itself is what gets saved.
        assertEquals(utc(dialog.requestDateTime), saved.get("RequestDateTime"));
    }

    @Test
    public void legacySmsNeedsTheCarrierAndSendsItsId() throws Exception {
        // With sms_field set to legacy, the form also asks for the SMS carrier, which becomes
        // required once a number is given.
        home = GuestHome.start(server, "SID-1204", "sms_field", "legacy");
        RequestDialogFragment dialog = open("Wake-up Call", "M-WAKEUP");
        GuestHome.signIn(dialog, "Wei", "1204", "HV1204");
        dialog.smsField.setText("13800138000");
        dialog.submitButton.performClick();
        GuestHome.idle(100);
        assertEquals("Required", text(dialog.smsProviderError));

        dialog.smsProviderField.performClick();
        // The carrier list sits in confirmPopup. Row 1 is saved by its id SP-CU, not by the name
        // shown in the field.
        tapRow((ListView) dialog.confirmPopup.getContentView().findViewById(R.id.optionspicker_items), 1);
        assertEquals("China Unicom", text(dialog.smsProviderField));
        submitted(dialog);
        Map<String, String> saved = last(server.ice().saved("SaveWakeupRequest"));
        assertEquals("SP-CU", saved.get("SmsProvider"));
        assertEquals("13800138000", saved.get("SmsPhone"));
    }

    @Test
    public void customMiscellaneousRequestSendsOneItemPerFieldOfItsForm() throws Exception {
        // The title comes from the form configured for M-LOSTFOUND, not from the action name
        // passed in.
        RequestDialogFragment dialog = open("Custom Miscellaneous", "M-LOSTFOUND");
        assertEquals("Lost and Found", text(dialog.title));
        // With the room field hidden, the save carries Unknown as RoomID.
        assertEquals(View.GONE, dialog.rootView.findViewById(R.id.requestdialog_roomwrapper).getVisibility());
        dialog.nameField.setText("Li Wei");
        dialog.phoneField.setText("+86 21 5555 0134");
        ((EditText) dialog.fieldLayout.findViewById(Math.abs("What was lost".hashCode()))).setText("Black umbrella");
        ((EditText) dialog.fieldLayout.findViewById(Math.abs("Where".hashCode()))).setText("Lobby bar");
        // The two form fields above are found by the id Math.abs(label.hashCode()), the id each
        // field built from the form's labels carries.
        submitted(dialog);

        Map<String, String> saved = last(server.ice().saved("SaveCustomRequest"));
        assertEquals("Lost and Found", saved.get("Type"));
        assertEquals("M-LOSTFOUND", saved.get("MenuId"));
        // The guest name is sent with the arrival date appended in parentheses, formatted as
        // MMM.dd.yy.
        assertEquals("Li Wei (" + IceCalendarManager.createJodaFormatter("MMM.dd.yy").print(dialog.arrivalDateTime) + ")", saved.get("GuestName"));
        assertEquals("Unknown", saved.get("RoomID"));
        // One item element per field, in the form's order, each with the field's label as name and
        // the typed text as value.
        assertEquals("<item><name>What was lost</name><value>Black umbrella</value></item>"
                + "<item><name>Where</name><value>Lobby bar</value></item>", saved.get("RequestTypes"));
    }

    @Test
    public void publicModeRefusesAWrongLastNameOrAccessCodeAndAcceptsTheRightOnes() throws Exception {
        RequestDialogFragment dialog = open("Wake-up Call", "M-WAKEUP");
        // Counted first because earlier tests in the class may already have saved wake-up
        // requests.
        int saved = server.ice().saved("SaveWakeupRequest").size();
        GuestHome.signIn(dialog, "Martin", "1204", "HV1204");
        dialog.submitButton.performClick();
        shown(dialog.nameError);
        // A wrong last name flags name, room and access code all as Invalid together, not only the
        // name.
        assertEquals("Invalid", text(dialog.roomError));
        assertEquals("Invalid", text(dialog.accessCodeError));
        assertTrue(dialog.submitButton.isEnabled());

        // Hiding the error by hand lets shown() prove the second refusal raised it again, rather
        // than finding the first one still up.
        dialog.nameError.setVisibility(View.GONE);
        GuestHome.signIn(dialog, "Wei", "1204", "HV9999");
        dialog.submitButton.performClick();
        shown(dialog.nameError);
        // No wake-up save was recorded for either refused attempt.
        assertEquals(saved, server.ice().saved("SaveWakeupRequest").size());

        GuestHome.signIn(dialog, "Wei", "1204", "HV1204");
        submitted(dialog);
        assertEquals(saved + 1, server.ice().saved("SaveWakeupRequest").size());
    }

    @Test
    public void aRequestTheHotelRefusesShowsWhyAndCanBeSentAgain() throws Exception {
        final RequestDialogFragment dialog = open("Wake-up Call", "M-WAKEUP");
        GuestHome.signIn(dialog, "Wei", "1204", "HV1204");
        String save = "/ics/WSWakeupService.asmx/SaveWakeupRequest";
        int saved = server.ice().saved("SaveWakeupRequest").size();

        // The guest's session ended (401): the guest check is flagged, the form is back
        server.failNext(save, 1, 401);
        // A 401 from the save is shown like a wrong sign-in, through the access code and name
        // errors, not through the general error view used for the 503s.
        dialog.submitButton.performClick();
        shown(dialog.accessCodeError);
        assertEquals("Invalid", text(dialog.nameError));
        assertTrue(dialog.contentLayout.isShown());

        // The service fails (every retry): the error shows and submit works again
        server.failNext(save, 3, 503);
        dialog.submitButton.performClick();
        shown(dialog.rootView.findViewById(R.id.requestdialog_error));
        assertTrue(dialog.submitButton.isEnabled());
        // Neither failed attempt added a save, so the count is still the one read before.
        assertEquals(saved, server.ice().saved("SaveWakeupRequest").size());

        // The failures set up by failNext are used up, so the same form saves on this third
        // submit.
        submitted(dialog);
        assertEquals(saved + 1, server.ice().saved("SaveWakeupRequest").size());
    }

    @Test
    public void theTimeOfferedIsTheLeadTimeRoundedUpToTheNextFiveMinutesAndALateSubmitMovesIt() throws Exception {
        // Tomorrow 10:12 at the hotel: 10:27 goes up to 10:30
        DateTime opened = IceCalendarManager.currentDeviceTime().plusDays(1).withTime(10, 12, 0, 0);
        // Fixing Joda's clock freezes currentDeviceTime, so the offer computed when the form opens
        // is exact.
        DateTimeUtils.setCurrentMillisFixed(opened.getMillis());
        RequestDialogFragment dialog = open("Wake-up Call", "M-WAKEUP");
        assertEquals(opened.withTime(10, 30, 0, 0), dialog.requestDateTime);
        assertEquals(IceCalendarManager.formatTime(opened.withTime(10, 30, 0, 0)), text(dialog.timeField));
        // Dismissed and idled so that the next open builds a fresh form under the new clock.
        dialog.dismiss();
        GuestHome.idle(100);

        // 10:25 + 15 is already on a five-minute mark, and still moves up to the next one
        DateTimeUtils.setCurrentMillisFixed(opened.withTime(10, 25, 0, 0).getMillis());
        dialog = open("Wake-up Call", "M-WAKEUP");
        assertEquals(opened.withTime(10, 45, 0, 0), dialog.requestDateTime);

        // The guest waited until 10:38: 10:45 is inside the lead time now. The guest is told and the
        // request goes out for 10:53 rounded up to 10:55.
        DateTimeUtils.setCurrentMillisFixed(opened.withTime(10, 38, 0, 0).getMillis());
        GuestHome.signIn(dialog, "Wei", "1204", "HV1204");
        // The form still holds 10:45, now only 7 minutes ahead, so submit first shows an alert
        // instead of sending.
        dialog.submitButton.performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.icealertdialog_gray) != null;
            }
        });
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.icealertdialog_gray)).performClick();
        // The gray button of that alert accepts the moved time before the request is confirmed.
        GuestHome.confirmed(home);
        assertEquals(utc(opened.withTime(10, 55, 0, 0)), last(server.ice().saved("SaveWakeupRequest")).get("RequestDateTime"));
    }

    @Test
    public void aRequestOpenedJustBeforeMidnightShowsTheNextDayWithItsTime() throws Exception {
        // 23:58 + 15 minutes is 00:13, rounded up to 00:15 the next day
        DateTime opened = IceCalendarManager.currentDeviceTime().withTime(23, 58, 0, 0);
        DateTimeUtils.setCurrentMillisFixed(opened.getMillis());
        RequestDialogFragment dialog = open("Wake-up Call", "M-WAKEUP");
        // The three values are captured before dismissing and compared as one list, so a failure
        // shows the time, the date text and the time text together.
        List<Object> shown = Arrays.<Object>asList(dialog.requestDateTime, text(dialog.dateField), text(dialog.timeField));
        dialog.dismiss();
        GuestHome.idle(100);
        // The offer crosses midnight, so the date field must move on to the next day, not just the
        // time.
        DateTime offered = opened.plusDays(1).withTime(0, 15, 0, 0);
        assertEquals(Arrays.<Object>asList(offered, IceCalendarManager.formatDate(offered), IceCalendarManager.formatTime(offered)), shown);
    }
}
