/*
 * Drives StoreIceActivity end to end under Robolectric against one StandInServer shared by the
 * class. openStore fixes Joda's clock to a hotel time tomorrow, loads the tablet settings, creates
 * a Session, then launches the activity for a store type and waits for its menu sections. Tests
 * tap tiles, items, option pickers and the date-time, prompt, upsell and order dialogs through the
 * finders at the bottom, then read back what the server saved under each save method. The cart
 * lives in the static StoreIceActivity.cartManager and the store data in static fields, so
 * openStore clears storeInfo and closeStore destroys the activity and restores the system clock.
 * Waiting is done by waitFor, which idles the main looper in 20 ms steps until a condition holds
 * or 15 real seconds pass.
 */
package com.tornelia.icedroidplus.core.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.android.widget.IceDialog;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.OptionSet;
import com.tornelia.icedroidplus.core.domain.RequestInfo;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreItemAvailability;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The in-room stores as a guest uses them on the in-room tablet: StoreIceActivity started the way
 * the guest-services menus start it, against the stand-in ICS (stubs/server/data/store), with the
 * hotel clock (GMT+8) set to a time of tomorrow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "xlarge-land")
public class StoreOrderingTest {

    /**
     * A fixed GMT+8 offset with no daylight saving, so the hotel times built from it never shift.
     */
    private static final DateTimeZone HOTEL = DateTimeZone.forOffsetHours(8);
    private static StandInServer server;
    /**
     * Kept so closeStore can take the activity through pause, stop and destroy; null when a test
     * never opened a store.
     */
    private ActivityController<StoreIceActivity> controller;
    private StoreIceActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeStore() {
        // Destroying the activity dismisses its dialogs, which then stop listening for texts.
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
        // Restores Joda's system clock, which openStore fixed.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void diningOrderReachesTheKitchenWithItsTotals() throws Exception {
        DateTime now = openStore(StoreType.DINING, "In-Room Dining", 18, 2);
        // All Day Dining is served from 11 AM to 11 PM, which later bounds the delivery times the
        // order form accepts.
        assertEquals("11:00 AM - 11:00 PM", text(section("All Day Dining"), R.id.menusection_timerange));
        clickTile(activity.getWindow().getDecorView(), "Mains");
        View detail = openItem("Club Sandwich");

        // Adding with the required choices left empty is refused.
        detail.findViewById(R.id.storeitemdetaildialog_add).performClick();
        idle();
        // Each required set reports how many choices it still needs, and nothing goes into the
        // cart.
        assertEquals("Required 1", text(optionField(detail, "Bread"), R.id.storeoptionsetfield_error));
        assertEquals("Required 1", text(optionField(detail, "Side"), R.id.storeoptionsetfield_error));
        assertEquals(0, StoreIceActivity.cartManager.getTotalQuantity());

        // Side Salad brings a nested dressing set, so Vinaigrette can only be ticked after it,
        // which pick allows by idling between choices.
        pick(detail, "Bread", "White");
        pick(detail, "Side", "Side Salad", "Vinaigrette");
        pick(detail, "Extras", "Bacon", "Cheese");
        assertEquals("Side Salad", text(optionField(detail, "Side"), R.id.storeoptionsetfield_field));
        // One press of plus makes the quantity 2, which doubles every line of the order below.
        detail.findViewById(R.id.storeitemdetaildialog_plusquantity).performClick();
        detail.findViewById(R.id.storeitemdetaildialog_add).performClick();

        // The first item asks when: the earliest time after the lead time, inside the menu's hours.
        View when = shown(StoreDateTimeDialogFragment.class).getView();
        // Opened at 6:02 PM, so 6:35 PM is the first five-minute mark after that time plus the
        // store's lead time.
        assertEquals("6:35 PM", text(when, R.id.storedatetimedialog_time));
        when.findViewById(R.id.storedatetimedialog_done).performClick();
        // View order leads to the order, but the upsell dialog comes over it first.
        shown(StorePromptDialogFragment.class).getView().findViewById(R.id.storepromptdialog_vieworder).performClick();
        // The upsell comes over the order: the categories served at 6:35 PM.
        View upsell = shown(StoreUpsellDialogFragment.class).getView();
        // Both categories arrive from a background fetch, so they are waited for rather than read
        // at once.
        waitFor(() -> find(upsell, "Something Sweet") != null && find(upsell, "Drinks") != null);
        upsell.findViewById(R.id.storeupselldialog_done).performClick();

        StoreOrderDialogFragment order = (StoreOrderDialogFragment) shown(StoreOrderDialogFragment.class);
        View form = order.getView();
        assertEquals("2 x Club Sandwich", text(form, R.id.storeorderitem_name));
        assertEquals("White, Side Salad (Vinaigrette), Bacon, Cheese", text(form, R.id.storeorderitem_modifiers));
        // (18 + 2 salad + 1.50 cheese, the bacon being the free extra) x 2 = 43; gratuity 18 %;
        // tax 8.25 % of the items and of the 3.50 delivery fee.
        assertEquals("€43", text(form, R.id.storeorderitem_price));
        // Worked: gratuity is 18 % of 43, which is 7.74. The tax matches per-line rounding, as the
        // 0.17 on the 2.00 salad saved below shows: 1.49 + 0.17 + 0.12 per sandwich is 3.56 for
        // two, plus 0.29 on the 3.50 fee, making 3.85, where 8.25 % of 46.50 at once would give
        // 3.84. The total is 43 + 7.74 + 3.85 + 3.50 = 58.09.
        assertEquals("€7.74", text(form, R.id.storeorderdialog_gratuity));
        assertEquals("€3.85", text(form, R.id.storeorderdialog_tax));
        assertEquals("€3.50", text(form, R.id.storeorderdialog_servicefee));
        assertEquals("€58.09", text(form, R.id.storeorderdialog_total));

        // A delivery time after the menu closes is refused; one inside its hours is taken.
        form.findViewById(R.id.storeorderdialog_time).performClick();
        com.tornelia.android.widget.TimePicker picker = (com.tornelia.android.widget.TimePicker)
                order.timePopup.getContentView().findViewById(R.id.timePickerPopupLayout_timePicker);
        // 11:30 PM lies past the 11 PM close, so the popup stays open with an error; 8 PM is
        // inside the hours and closes it.
        picker.setTime(now.withTime(23, 30, 0, 0));
        picker.doneButton.performClick();
        assertTrue(order.timePopup.isShowing());
        assertEquals("Not available", text(form, R.id.storeorderdialog_timeerror));
        picker.setTime(now.withTime(20, 0, 0, 0));
        picker.doneButton.performClick();
        assertFalse(order.timePopup.isShowing());
        assertEquals("8:00 PM", text(form, R.id.storeorderdialog_time));

        form.findViewById(R.id.storeorderdialog_viewtermsbutton).performClick();
        View terms = shown(StoreTermsDialogFragment.class).getView();
        assertTrue(text(terms, R.id.storetermsdialog_description).startsWith("Orders are charged to your room."));
        terms.findViewById(R.id.storetermsdialog_back).performClick();
        idle();

        // The same button first submits, and once the confirmation shows it acts as Done, as the
        // second press at the end of the test shows.
        form.findViewById(R.id.storeorderdialog_submit).performClick();
        waitFor(() -> form.findViewById(R.id.storeorderdialog_confirmation).getVisibility() == View.VISIBLE);
        assertEquals("Thank you. Your order has been sent to the kitchen.", text(form, R.id.storeorderdialog_confirmation));
        Map<String, String> saved = last("SaveDiningOrder");
        assertEquals("G-5530", saved.get("GuestId"));
        assertEquals("43.00", saved.get("SubTotal"));
        assertEquals("7.74", saved.get("Gratuity"));
        assertEquals("3.85", saved.get("Tax"));
        assertEquals("3.50", saved.get("DeliveryFee"));
        assertEquals("58.09", saved.get("TotalPrice"));
        // 8:00 PM at GMT+8 is 12:00 UTC, and the save carries it in UTC in the English format the
        // request dialogs also use.
        assertEquals(now.withTime(20, 0, 0, 0).withZone(DateTimeZone.UTC).toString("EEE MMM d H:mm:ss yyyy", java.util.Locale.US) + " UTC",
                saved.get("RequestDateTime"));
        assertTrue(saved.get("diningList").contains("<ItemId>DIN-201</ItemId><ItemName>Club Sandwich</ItemName><ItemNum>2</ItemNum>"));
        // Modifiers are sent as their own lines with price and tax, here 2.00 and 0.17 for the
        // salad, with the nested dressing group listed under it.
        assertTrue(saved.get("diningList").contains("<ItemId>MOD-SID-SAL</ItemId><ItemName>Side Salad</ItemName><Price>2.00</Price><Tax>0.17</Tax>"
                + "<ModifierList><ModifierGroup><ModGrpId>DIN-DRESSING</ModGrpId>"));

        // The guest's order history lists it.
        RequestFragment history = new RequestFragment();
        activity.getFragmentManager().beginTransaction().replace(R.id.storeactivity_fragment, history).commit();
        waitFor(() -> history.requestList != null && history.requestList.getCount() > 0);
        RequestInfo ordered = (RequestInfo) history.requestList.getAdapter().getItem(0);
        assertEquals("In-room dining order", ordered.requestType);
        assertTrue(ordered.description, ordered.description.contains("Club Sandwich"));

        // Done closes the store with the cart emptied.
        form.findViewById(R.id.storeorderdialog_submit).performClick();
        assertEquals(0, StoreIceActivity.cartManager.getTotalQuantity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuOutsideItsServingHoursSaysSo() throws Exception {
        orderADessertForTonightAndGoBack();

        // Breakfast (6:30 to 10:30 AM) is dimmed for a 6:35 PM order, and opening it says so.
        View breakfast = section("Breakfast");
        assertEquals(0.5f, breakfast.findViewById(R.id.menusection_menus).getAlpha(), 0.001f);
        clickTile(breakfast, "Hot Breakfast");
        IceDialog unavailable = (IceDialog) ShadowDialog.getLatestDialog();
        assertEquals("This menu is not served at the time of your order. Clear your order to order from it.",
                ((TextView) unavailable.findViewById(R.id.icealertdialog_message)).getText().toString());
        // The menus fragment is still the one shown, so the tap did not open Breakfast.
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.storeactivity_fragment) instanceof StoreMenusFragment);

        // Clearing the order opens the menu.
        unavailable.findViewById(R.id.icealertdialog_red).performClick();
        // Eggs Your Way appearing shows Breakfast opened once the cart was cleared.
        waitFor(() -> find(activity.getWindow().getDecorView(), "Eggs Your Way") != null);
        assertEquals(0, StoreIceActivity.cartManager.getTotalQuantity());
    }

    /** Orders a dessert for the earliest time (6:35 PM) and goes back to the menus. */
    private void orderADessertForTonightAndGoBack() throws Exception {
        // The dessert sets the order's time to the earliest offer, which is what makes Breakfast
        // unavailable for both callers.
        openStore(StoreType.DINING, "In-Room Dining", 18, 2);
        clickTile(activity.getWindow().getDecorView(), "Desserts");
        openItem("Chocolate Lava Cake").findViewById(R.id.storeitemdetaildialog_add).performClick();
        shown(StoreDateTimeDialogFragment.class).getView().findViewById(R.id.storedatetimedialog_done).performClick();
        // Continue keeps shopping instead of viewing the order, and back returns from the dessert
        // items to the menus.
        shown(StorePromptDialogFragment.class).getView().findViewById(R.id.storepromptdialog_continue).performClick();
        activity.onBackPressed();
        waitFor(() -> section("Breakfast") != null);
    }

    @Test
    public void dimmedMenuStillClearsTheOrderAfterAnotherMenuWasOpened() throws Exception {
        orderADessertForTonightAndGoBack();
        // Another menu and back: the menus, Breakfast dimmed, are built anew.
        clickTile(activity.getWindow().getDecorView(), "Mains");
        waitFor(() -> find(activity.getWindow().getDecorView(), "Wonton Noodle Soup") != null);
        activity.onBackPressed();
        // Waiting for the Breakfast header shows the menus were rebuilt before the dimmed tile is
        // tapped again.
        waitFor(() -> section("Breakfast") != null);

        clickTile(section("Breakfast"), "Hot Breakfast");
        // The red button must still clear the cart when pressed from the rebuilt menus.
        ShadowDialog.getLatestDialog().findViewById(R.id.icealertdialog_red).performClick();
        waitFor(() -> find(activity.getWindow().getDecorView(), "Eggs Your Way") != null);
        assertEquals(0, StoreIceActivity.cartManager.getTotalQuantity());
    }

    @Test
    public void diningMenuWithoutServingTimesLeavesTheTimeToTheGuest() throws Exception {
        openStore(StoreType.DINING, "In-Room Dining", 18, 2);
        clickTile(activity.getWindow().getDecorView(), "Desserts");
        // The menu's times came as an empty list: no time of the coming week to offer.
        StoreIceActivity.cartManager.menuTimes = new ArrayList<>();
        openItem("Chocolate Lava Cake").findViewById(R.id.storeitemdetaildialog_add).performClick();
        View when = shown(StoreDateTimeDialogFragment.class).getView();
        // With no serving times, the dialog offers no time, so the guest must pick one.
        assertEquals("", text(when, R.id.storedatetimedialog_time));
        when.findViewById(R.id.storedatetimedialog_done).performClick();
        // Done without a date is refused as Required, and the item is not added.
        assertEquals("Required", text(when, R.id.storedatetimedialog_dateerror));
        assertEquals(0, StoreIceActivity.cartManager.getTotalQuantity());
    }

    /**
     * Empty qualifiers replace the class's xlarge-land for this test alone.
     */
    @Test
    @Config(qualifiers = "")
    public void spaTreatmentOffersTheStandInsFreeTimes() throws Exception {
        openStore(StoreType.SPA, "Spa", 10, 2);
        clickTile(activity.getWindow().getDecorView(), "Body Massage");
        // Opened at 10:02 AM: 10:02 plus the hour's lead time is 11:02, rounded up to 11:05.
        View detail = openItem("Swedish Massage");
        // The earliest time after the hour's lead time, to the next five minutes.
        assertEquals("11:05 AM", text(detail, R.id.storeitemdetaildialog_time));
        ((TextView) detail.findViewById(R.id.storeitemdetaildialog_reservationname)).setText("Anna Martin");
        ((TextView) detail.findViewById(R.id.storeitemdetaildialog_reservationemail)).setText("anna.martin@example.com");
        pick(detail, "Aromatherapy Oil", "Sandalwood");
        pick(detail, "Pressure", "Firm");
        // Add first checks the time with the spa. 11:05 is refused, and the free-times dialog
        // opens instead of the item being added.
        detail.findViewById(R.id.storeitemdetaildialog_add).performClick();

        // 11:05 is no slot of the spa: it offers its free half hours from then on.
        StoreItemAvailabilityDialogFragment times = (StoreItemAvailabilityDialogFragment) shown(StoreItemAvailabilityDialogFragment.class);
        assertEquals("That time is taken. These times are free:", text(times.getView(), R.id.storeitemavailability_description));
        AdapterView<?> grid = (AdapterView<?>) times.getView().findViewById(R.id.storeitemavailability_times);
        // Eight half-hour slots from 11:30 AM to 3:00 PM inclusive. The cells fill after the
        // dialog shows, hence the wait.
        waitFor(() -> grid.getChildCount() == 8);
        // Each cell's text ends with a newline and the time, and only that end is checked.
        assertTrue(((TextView) grid.getChildAt(0)).getText().toString().endsWith("\n11:30 AM"));
        assertTrue(((TextView) grid.getChildAt(7)).getText().toString().endsWith("\n3:00 PM"));
        grid.getChildAt(0).performClick();
        times.getView().findViewById(R.id.storeitemavailability_done).performClick();
        // Taking a slot writes it back to the detail; add is waited on until it is enabled again
        // before the second press.
        waitFor(() -> "11:30 AM".equals(text(detail, R.id.storeitemdetaildialog_time)) && detail.findViewById(R.id.storeitemdetaildialog_add).isEnabled());

        detail.findViewById(R.id.storeitemdetaildialog_add).performClick();
        // The second add finds 11:30 free, and the item enters the cart.
        waitFor(() -> StoreIceActivity.cartManager.getTotalQuantity() == 1);
        activity.showOrderDialog();
        View form = shown(StoreOrderDialogFragment.class).getView();
        // 120 + 8 sandalwood; 15 % gratuity; 6 % tax on each.
        assertEquals("€128", text(form, R.id.storeorderitem_price));
        // 15 % of 128 is 19.20; 6 % of 120 is 7.20 and of 8 is 0.48, together 7.68.
        assertEquals("€19.20", text(form, R.id.storeorderdialog_gratuity));
        assertEquals("€7.68", text(form, R.id.storeorderdialog_tax));
        // The phone is required by this spa.
        form.findViewById(R.id.storeorderdialog_submit).performClick();
        idle();
        // The required phone is one of the extra order fields, found by its generic field ids.
        assertEquals("Required", text(form, R.id.storeorderfield_error));
        ((TextView) form.findViewById(R.id.storeorderfield_text)).setText("+86 21 5555 0188");
        form.findViewById(R.id.storeorderdialog_submit).performClick();
        waitFor(() -> form.findViewById(R.id.storeorderdialog_confirmation).getVisibility() == View.VISIBLE);

        Map<String, String> saved = last("SaveSpaOrderMulOptionSet");
        assertEquals("+86 21 5555 0188", saved.get("GuestPhone"));
        // Only the R- prefix of the reservation id is checked.
        assertTrue(saved.get("spaList"), saved.get("spaList").contains("<spaTime>11:30 AM</spaTime><subMenuId>SPA-MAS-BODY</subMenuId>"
                + "<topMenuId>SPA-MAS</topMenuId><ReservationId>R-"));
        assertTrue(saved.get("spaList").contains("<selectedOption>Aromatherapy Oil</selectedOption><selectedContent>Sandalwood</selectedContent>"));
    }

    @Test
    public void spaReplyWithoutAReservationTimeParcels() {
        // No time free and none named: the reply the availability dialog gets in its arguments.
        StoreItemAvailability reply = StoreItemAvailability.parse("{\"Success\":false,\"ReservationId\":\"\",\"Status\":\"Unavailable\","
                + "\"Message\":\"No time is free.\",\"ReservationTime\":null,\"AvailableDateTimes\":null}");
        Parcel parcel = Parcel.obtain();
        reply.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed; otherwise reading would start where writing ended, at the end
        // of the data.
        parcel.setDataPosition(0);
        StoreItemAvailability back = (StoreItemAvailability) StoreItemAvailability.CREATOR.createFromParcel(parcel);
        assertEquals("No time is free.", back.message);
        // A null ReservationTime must come back as null after the round trip.
        assertEquals(null, back.reservationTime);
    }

    @Test
    public void optionPicksStayWithinTheirSetsLimits() throws Exception {
        openStore(StoreType.DINING, "In-Room Dining", 18, 2);
        clickTile(activity.getWindow().getDecorView(), "Mains");
        View detail = openItem("Club Sandwich");

        // Extras take picks weighing 2 at most: the avocado (weight 2) leaves no room, bacon leaves 1.
        optionField(detail, "Extras").findViewById(R.id.storeoptionsetfield_field).performClick();
        View extras = shown(StoreOptionSelectionDialogFragment.class).getView();
        // Each row click toggles its check, so the second Avocado click unticks it and frees the
        // room again.
        row(find(extras, "Avocado")).performClick();
        // Avocado's weight of 2 fills the set, so Bacon and Cheese are both disabled.
        assertFalse(check(extras, "Bacon").isEnabled());
        assertFalse(check(extras, "Cheese").isEnabled());
        row(find(extras, "Avocado")).performClick();
        row(find(extras, "Bacon")).performClick();
        // Bacon leaves 1: Avocado at 2 no longer fits, while Cheese still does.
        assertFalse(check(extras, "Avocado").isEnabled());
        assertTrue(check(extras, "Cheese").isEnabled());
        extras.findViewById(R.id.storeoptionselection_done).performClick();
        idle();
        assertEquals("Bacon", text(optionField(detail, "Extras"), R.id.storeoptionsetfield_field));

        // A side salad brings its own required set, the dressing: Done waits for it.
        optionField(detail, "Side").findViewById(R.id.storeoptionsetfield_field).performClick();
        StoreOptionSelectionDialogFragment side = (StoreOptionSelectionDialogFragment) shown(StoreOptionSelectionDialogFragment.class);
        row(find(side.getView(), "Side Salad")).performClick();
        // The row holding the Dressing label is kept, to check that it is activated when Done is
        // refused.
        View dressing = (View) find(side.getView(), "Dressing").getParent();
        side.getView().findViewById(R.id.storeoptionselection_done).performClick();
        idle();
        // Done with the dressing unchosen keeps the dialog added and activates the dressing row.
        assertTrue(side.isAdded());
        assertTrue(dressing.isActivated());
        row(find(side.getView(), "Side Salad")).performClick();
        // Unticking the salad removes its nested set from the dialog.
        assertEquals(null, find(side.getView(), "Dressing"));
        row(find(side.getView(), "Fries")).performClick();
        side.getView().findViewById(R.id.storeoptionselection_done).performClick();
        idle();
        // With Fries chosen and no nested set open, Done closes the dialog.
        assertFalse(side.isAdded());
        assertEquals("Fries", text(optionField(detail, "Side"), R.id.storeoptionsetfield_field));
    }

    @Test
    public void laundryAmenityAndShopOrdersCarryTheirOwnLists() throws Exception {
        DateTime now = openStore(StoreType.LAUNDRY_VALET, "Laundry & Valet", 10, 2);
        clickTile(activity.getWindow().getDecorView(), "Shirts & Tops");
        View detail = openItem("Shirt");
        pick(detail, "Starch", "Light");
        pick(detail, "Finish", "Folded");
        optionField(detail, "Upgrade").findViewById(R.id.storeoptionsetfield_field).performClick();
        StoreItemDetailDialogFragment shirt = (StoreItemDetailDialogFragment) shown(StoreItemDetailDialogFragment.class);
        ((AdapterView<?>) shirt.optionPickerPopup.getContentView().findViewById(R.id.optionspicker_items)).performItemClick(null, 1, 1);
        assertEquals("€9", text(detail, R.id.storeitemdetaildialog_price));
        detail.findViewById(R.id.storeitemdetaildialog_add).performClick();
        // Collection from two hours on, inside the shirt's hours.
        View when = shown(StoreDateTimeDialogFragment.class).getView();
        // 10:02 AM plus two hours is 12:02 PM, rounded up to 12:05 PM.
        assertEquals("12:05 PM", text(when, R.id.storedatetimedialog_time));
        when.findViewById(R.id.storedatetimedialog_done).performClick();
        shown(StorePromptDialogFragment.class).getView().findViewById(R.id.storepromptdialog_vieworder).performClick();
        View form = shown(StoreOrderDialogFragment.class).getView();
        // The upgrade's price replaces the shirt's; its tax is the upgrade at the store's rate.
        assertEquals("€0.74", text(form, R.id.storeorderdialog_tax));
        assertEquals("€14.74", text(form, R.id.storeorderdialog_total));
        form.findViewById(R.id.storeorderdialog_submit).performClick();
        waitFor(() -> form.findViewById(R.id.storeorderdialog_confirmation).getVisibility() == View.VISIBLE);
        // Free option choices still send 0.00 as their price, and the upgrade is sent by its id.
        assertEquals("<selectedItemData><ItemId>LAU-101</ItemId><ItemNum>1</ItemNum><instruction></instruction>"
                + "<selectedUpgradeId>LAU-UP-EXP</selectedUpgradeId><OptionSetList>"
                + "<selectedOptionData><selectedOption>Starch</selectedOption><selectedContent>Light</selectedContent><selectedOptionPrice>0.00</selectedOptionPrice></selectedOptionData>"
                + "<selectedOptionData><selectedOption>Finish</selectedOption><selectedContent>Folded</selectedContent><selectedOptionPrice>0.00</selectedOptionPrice></selectedOptionData>"
                + "</OptionSetList></selectedItemData>", last("SaveLaundryOrderMulOptionSet").get("laundryList"));

        // Amenities list only the item, its count and the note; an iron at 11 PM is refused.
        IceStoreCartManager amenities = new IceStoreCartManager(activity, StoreType.REQUEST_ITEM);
        List<StoreItem> offered = StoreItem.parseList(Utility.post(GlobalSettings.getInstance().staffIcsUrl
                + StoreType.REQUEST_ITEM.getStoreItemsUrl(), "{}").body, StoreType.REQUEST_ITEM);
        // Items 0 and 3 of the fetched list; item 3 is checked below to be the iron.
        amenities.items.add(offered.get(0));
        amenities.items.add(offered.get(3));
        amenities.items.get(0).quantity = 2;
        amenities.dateTime = now.withTime(23, 0, 0, 0);
        assertEquals("Iron and Board", amenities.items.get(1).itemName);
        // At 11 PM saveOrder returns false and nothing is saved. The empty check relies on no
        // other test in the class saving amenities.
        assertFalse(amenities.saveOrder("Anna Martin", "0815", "", "", ""));
        assertTrue(server.ice().saved("SaveRequestItemOrder").isEmpty());
        amenities.dateTime = now.withTime(21, 0, 0, 0);
        // 9 PM is inside the hours, so the same cart now saves.
        assertTrue(amenities.saveOrder("Anna Martin", "0815", "", "", ""));
        // Amenity lines carry no option sets or upgrade, only id, count and an empty instruction.
        assertEquals("<selectedItemData><ItemId>REQ-1</ItemId><ItemNum>2</ItemNum><instruction></instruction></selectedItemData>"
                + "<selectedItemData><ItemId>REQ-4</ItemId><ItemNum>1</ItemNum><instruction></instruction></selectedItemData>",
                last("SaveRequestItemOrder").get("reqItemList"));

        // A dynamic store (the gift shop) names itself and sends the one choice of each set.
        StoreIceActivity.menuId = "STORE-GIFTS";
        IceStoreCartManager shop = new IceStoreCartManager(activity, StoreType.CUSTOM);
        String ics = GlobalSettings.getInstance().staffIcsUrl;
        StoreItem scarf = StoreItem.parseList(Utility.post(ics + StoreType.CUSTOM.getStoreItemsUrl(),
                "{\"mainMenuId\":\"STORE-GIFTS\",\"subMenuId\":\"GIFT-SOUV-CRAFT\"}").body, StoreType.CUSTOM).get(0);
        // The option sets are fetched separately by item id and attached to the item by hand.
        scarf.optionSets = OptionSet.parseList(Utility.post(ics + StoreType.CUSTOM.getStoreOptionSetsUrl(),
                "{\"StoreItemId\":\"GIFT-101\"}").body, StoreType.CUSTOM);
        // Marking modifier 2 of the first set as selected makes it the one choice sent: Jade at
        // 5.00 under Colour.
        scarf.optionSets.get(0).modifiers.get(2).selected = true;
        shop.items.add(scarf);
        shop.dateTime = now.withTime(21, 0, 0, 0);
        assertTrue(shop.saveOrder("Anna Martin", "0815", "", "", ""));
        assertEquals("STORE-GIFTS", last("SaveStoreOrderMulOptionSet").get("MainMenuId"));
        assertEquals("<selectedItemData><ItemId>GIFT-101</ItemId><ItemNum>1</ItemNum><instruction></instruction><selectedUpgradeId></selectedUpgradeId>"
                + "<OptionSetList><selectedOptionData><selectedOption>Colour</selectedOption><selectedContent>Jade</selectedContent>"
                + "<selectedOptionPrice>5.00</selectedOptionPrice></selectedOptionData></OptionSetList></selectedItemData>",
                last("SaveStoreOrderMulOptionSet").get("StoreList"));
    }

    /* ---------------- the guest's steps ---------------- */

    /**
     * Guest services as IceApplication leaves them on the in-room tablet (room 0815), the hotel
     * clock at tomorrow HOUR:MINUTE, then the store started as the menus start it.
     */
    private DateTime openStore(StoreType type, String title, int hour, int minute) throws Exception {
        // Taking tomorrow's date keeps the chosen hour ahead of the real time, and the time is
        // built in HOTEL time, not in the JVM's zone.
        DateTime now = new DateTime(HOTEL).plusDays(1).withTime(hour, minute, 0, 0);
        DateTimeUtils.setCurrentMillisFixed(now.getMillis());
        Application app = RuntimeEnvironment.getApplication();
        // Settings are fetched from the server's tablet settings file and applied as staff
        // settings before the session is created.
        GlobalSettings.getInstance().initialize(app).applyStaffSettings(Utility.get(server.url("/settings/inroom-tablet.json")).body);
        // Session.create reports back through a listener, so a latch turns the callback into
        // something the test can wait on, for up to 20 seconds.
        final CountDownLatch created = new CountDownLatch(1);
        OnSessionCreatedListener listener = new OnSessionCreatedListener() {
            @Override
            public void onSessionCreated(boolean isReady) {
                created.countDown();
            }
        };
        Session.addCreatedListener(listener);
        Session.create(app);
        assertTrue(created.await(20, TimeUnit.SECONDS));
        // Removed once it fires, so the listener, registered on the static Session, does not stay
        // behind for later tests.
        Session.removeCreatedListener(listener);
        // Descriptions arrive after the session; the order label reading Order shows they are
        // loaded.
        waitFor(() -> "Order".equals(IceDescriptions.getDescription("stores", "orderLabel")));

        // storeInfo is static and may still hold the previous test's store. Clearing it lets the
        // wait below see this store's info arrive.
        StoreIceActivity.storeInfo = null;
        Intent intent = new Intent(app, StoreIceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("storeType", type);
        intent.putExtra("overrideAuthentication", false);
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(StoreIceActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> StoreIceActivity.storeInfo != null && ((ViewGroup) activity.findViewById(R.id.storemenus_sections)).getChildCount() > 0);
        return now;
    }

    /** Opens the item's detail from the items list, once its option sets are in. */
    private View openItem(String name) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), name) != null);
        row(find(activity.getWindow().getDecorView(), name)).performClick();
        View detail = shown(StoreItemDetailDialogFragment.class).getView();
        waitFor(() -> detail.findViewById(R.id.storeitemdetaildialog_add).isEnabled());
        return detail;
    }

    /** Opens an option set's field, ticks the named choices (nested sets appear as they are ticked), Done. */
    private void pick(View detail, String set, String... choices) throws Exception {
        optionField(detail, set).findViewById(R.id.storeoptionsetfield_field).performClick();
        StoreOptionSelectionDialogFragment dialog = (StoreOptionSelectionDialogFragment) shown(StoreOptionSelectionDialogFragment.class);
        for (String choice : choices) {
            View row = row(find(dialog.getView(), choice));
            row.performClick();
            // Checks that the click really ticked the choice, so a disabled or wrong row fails
            // here by name.
            assertTrue(choice, ((CheckBox) row.findViewById(R.id.storeselectionitem_check)).isChecked());
            // Idling after each tick lets a nested set appear before the next choice is searched
            // for.
            idle();
        }
        dialog.getView().findViewById(R.id.storeoptionselection_done).performClick();
        idle();
        // The dialog closing shows Done accepted the picks; a required choice left open would keep
        // it up.
        assertFalse(dialog.isAdded());
    }

    private static CheckBox check(View dialog, String choice) {
        return (CheckBox) row(find(dialog, choice)).findViewById(R.id.storeselectionitem_check);
    }

    private View optionField(View detail, String set) {
        // The set's label sits directly in its field view, so the label's parent is the field.
        return (View) find(detail, set).getParent();
    }

    private View section(String header) {
        View headerView = find(activity.getWindow().getDecorView(), header);
        // A section sits two levels above its header text. The result is null when the header is
        // not shown, which callers use to wait for the menus.
        return headerView == null ? null : (View) headerView.getParent().getParent();
    }

    /* ---------------- looking and waiting ---------------- */

    /** The showing dialog fragment of the class, once it is up. */
    private DialogFragment shown(Class<? extends DialogFragment> type) throws Exception {
        // An array lets the lambda hand back its result; the last matching fragment in the
        // manager's list wins.
        final DialogFragment[] found = new DialogFragment[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                // A fragment that is added but whose dialog is not yet created or showing is
                // skipped, so callers get a dialog that is on screen.
                if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()) {
                    found[0] = (DialogFragment) fragment;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Map<String, String> last(String method) {
        List<Map<String, String>> saved = server.ice().saved(method);
        // Saves from earlier tests may still be listed, so the newest entry is taken.
        assertFalse(method + " stored nothing", saved.isEmpty());
        return saved.get(saved.size() - 1);
    }

    /** Runs the main looper until the condition holds (background calls go on meanwhile). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Measured with System.currentTimeMillis, which Joda's fixed clock does not affect, so the
        // 15 s limit runs in real time.
        long until = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > until) {
                fail("timed out waiting");
            }
            // Idling moves the looper clock on, and the sleep gives background threads real time
            // to post their results.
            idle();
            Thread.sleep(10);
        }
    }

    /** Lets the main looper run what is due, the clock moving on 20 ms (posted delays count down). */
    static void idle() {
        // Work posted to the main looper runs only as it is idled here, 20 ms of looper time per
        // call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The visible view showing TEXT (or TEXT followed by " (..."), or with the id name TEXT. */
    static View find(View view, String text) {
        // An invisible view hides its whole subtree, so nothing inside it is found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // Matches the exact text, or the text followed by a parenthesised part, so a label
            // carrying a suffix still matches its plain name.
            if (shown.equals(text) || shown.startsWith(text + " (")) {
                return view;
            }
        }
        // Ids are also matched by their resource entry name; ids with no entry get null from name
        // and never match.
        if (view.getId() > 0 && view.getId() != View.NO_ID && text.equals(name(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Searches depth first with children in order, and the first match wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The list or grid row holding the view. */
    static View row(View view) {
        // Climbs until the parent is a list or grid, so the view must lie inside one.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps a menu tile: an item click of its grid. */
    static void clickTile(View root, String name) throws Exception {
        View tile = row(find(root, name));
        AdapterView<?> grid = (AdapterView<?>) tile.getParent();
        // An item click goes through the grid's listener, not the tile's own click, so the tile's
        // position and item id are looked up first.
        int position = grid.getPositionForView(tile);
        grid.performItemClick(tile, position, grid.getItemIdAtPosition(position));
        idle();
    }
}
