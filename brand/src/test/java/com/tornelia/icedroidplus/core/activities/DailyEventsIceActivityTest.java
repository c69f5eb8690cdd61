/*
 * Runs the guest-services app through GuestServicesRun from its IceApplication entry, with remote
 * settings served by StandInServer. It then opens the daily events screen on top of the home menu.
 * The test drives the filter popups (a date picker and a company list) and a direct date change.
 * After each one it waits for the next events request and reads back the rows the list adapter
 * builds. It ends in the floor plans, where choosing a level loads that plan's image into a
 * WebView.
 */
package com.tornelia.icedroidplus.core.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavan.stubs.StandInServer;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.fragments.DailyEventsFilterFragment;
import com.tornelia.icedroidplus.core.fragments.FloorPlansDetailFragment;
import com.tornelia.icedroidplus.core.fragments.FloorPlansFragment;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Daily events and floor plans on a phone, as the "Daily Events" menu item opens them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyEventsIceActivityTest {

    /**
     * Requests to this path are counted to tell each events load apart.
     */
    private static final String EVENTS = "/ics/WSDailyEvent.asmx/getEventInfos";
    private StandInServer server;
    private final GuestServicesRun run = new GuestServicesRun();
    private DailyEventsIceActivity events;

    @Before
    public void openDailyEvents() throws Exception {
        server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The settings location comes in as an intent extra pointing at the server.
        run.start(new Intent(app, IceApplication.class).putExtra("propertyRemoteSettings", server.url("/settings/guest-services.json")));
        run.until("the home menu", () -> run.activity instanceof MainIceActivity);
        // Started from the home menu's activity with the title the menu item passes.
        run.start(new Intent(run.activity, DailyEventsIceActivity.class).putExtra("title", "Daily Events"));
        events = (DailyEventsIceActivity) run.activity;
        waitForList(1);
    }

    @After
    public void stopServer() {
        run.finish();
        server.stop();
    }

    /**
     * Both conditions are needed: the count shows the expected request went out, and the hidden
     * progress indicator shows its reply has been handled. Loads are counted from 1, so each step
     * passes the number it expects.
     */
    private void waitForList(int requests) throws Exception {
        run.until("the events", () -> server.requestCount(EVENTS) == requests
                && events.eventsFragment.getView().findViewById(R.id.dailyevents_progress).getVisibility() == View.GONE);
    }

    /** Company headers as "# name", events as "name time location". */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = (ListView) events.eventsFragment.getView().findViewById(R.id.dailyevents_list);
        // getView with no recycled view builds each row fresh, so rows reads every adapter item,
        // even those scrolled out of sight.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView header = (TextView) row.findViewById(R.id.dailyeventsheaderitem_header);
            // A row is a header when it has the header text view; otherwise it must have all three
            // event text views.
            rows.add(header != null ? "# " + header.getText() : ((TextView) row.findViewById(R.id.dailyeventsitem_event)).getText() + " "
                    + ((TextView) row.findViewById(R.id.dailyeventsitem_time)).getText() + " " + ((TextView) row.findViewById(R.id.dailyeventsitem_location)).getText());
        }
        return rows;
    }

    private View openFilter(int field) throws Exception {
        run.click("Filter");
        // Waits for the fragment's view too, since the field is looked up in it.
        run.until("the filter", () -> run.fragment(DailyEventsFilterFragment.class) != null && run.fragment(DailyEventsFilterFragment.class).getView() != null);
        run.fragment(DailyEventsFilterFragment.class).getView().findViewById(field).performClick();
        // The field click opens a popup, whose content is taken from the latest popup window the
        // application's shadow recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theDaysEventsAreListedByCompanyAndFilteredByDateAndCompanyAndTheFloorPlansListTheirs() throws Exception {
        DateTime today = IceCalendarManager.currentDeviceTime();
        // The first request, sent when the screen opened, asks for today's date in yyyy-MM-dd
        // form.
        assertTrue(server.requests(EVENTS).get(0).body.contains("\"eventDate\":\"" + IceCalendarManager.formatUsPattern(today, "yyyy-MM-dd") + "\""));
        assertTrue(run.texts().contains(IceCalendarManager.formatWithPattern(today, "EEEE, MMMM d")));
        // Each company comes as a header followed by its events in time order.
        assertEquals(Arrays.asList("# Lotus Pharma", "Research Briefing 11:00 AM - 12:00 PM Pearl Room",
                "# Orbit Systems", "Opening Keynote 9:00 AM - 10:30 AM Grand Ballroom", "Product Workshop 1:30 PM - 3:00 PM Jade Room"), rows());

        // Tomorrow in the date picker (in the next month's grid on a month's last day)
        View picker = openFilter(R.id.dailyeventsfilter_date);
        GridView grid = (GridView) picker.findViewById(R.id.datepicker_daygrid);
        // When tomorrow is the 1st, it sits in the next month's grid, so the picker is moved
        // forward a month first.
        if (today.plusDays(1).getDayOfMonth() == 1) picker.findViewById(R.id.datepicker_monthforward).performClick();
        // Scans the grid's items for tomorrow's date, which must be in the grid.
        int cell = 0;
        while (!today.plusDays(1).toLocalDate().equals(((DateTime) grid.getAdapter().getItem(cell)).toLocalDate())) cell++;
        // Shown over the screen at the popup's size
        picker.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Laying the picker out gives the grid its child views; without this, getChildAt would
        // give no view to click.
        picker.layout(0, 0, 480, 600);
        // Child views are counted from the first visible position, so the item's position is
        // shifted by that amount.
        grid.performItemClick(grid.getChildAt(cell - grid.getFirstVisiblePosition()), cell, cell);
        run.click("Done");
        // The second events request is the one for tomorrow.
        waitForList(2);
        assertEquals(Arrays.asList("# Lotus Pharma", "Breakfast Meeting 8:30 AM - 9:15 AM Harbour Café",
                "# Orbit Systems", "Gala Dinner 7:00 PM - 10:00 PM Grand Ballroom"), rows());

        ListView companies = (ListView) openFilter(R.id.dailyeventsfilter_company).findViewById(R.id.optionspicker_items);
        // The entry at index 1 is checked to be the company chosen next.
        assertEquals("Orbit Systems", companies.getAdapter().getItem(1));
        companies.performItemClick(companies.getAdapter().getView(1, null, companies), 1, 1);
        run.click("Done");
        waitForList(3);
        // Both filters now apply: tomorrow's events for the one company.
        assertEquals(Arrays.asList("# Orbit Systems", "Gala Dinner 7:00 PM - 10:00 PM Grand Ballroom"), rows());

        // A day without events says so; the floor plans list theirs, each with its plan
        events.eventsFragment.selectedDate = today.plusDays(5);
        // Setting the date directly and calling updateList skips the picker; the server has no
        // events five days ahead.
        events.eventsFragment.updateList();
        waitForList(4);
        assertTrue(run.texts().contains("There are no events on this day."));
        run.click("Floor Plans");
        run.until("the floor plans", () -> run.fragment(FloorPlansFragment.class) != null && run.texts().contains("Wellness Level"));
        run.click("Conference Level");
        run.until("the plan", () -> run.fragment(FloorPlansDetailFragment.class) != null && run.fragment(FloorPlansDetailFragment.class).getView() != null);
        // The detail fragment's WebView is given the plan image's URL on the server.
        assertEquals(server.url("/kiosk/images/floor-conference.png"), shadowOf((android.webkit.WebView) run.fragment(FloorPlansDetailFragment.class)
                .getView().findViewById(R.id.floorplansdetailfragment_image)).getLastLoadedUrl());
    }
}
