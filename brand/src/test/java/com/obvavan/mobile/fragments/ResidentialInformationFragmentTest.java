/*
 * Drives the residence information screen through PropertyGuest against the test server on port
 * 8443, and checks what ResidentialInformationModel parses. startServer starts the server for each
 * test. stopServerAndClock stops it and puts Joda's clock back to system time, because today pins
 * the clock so that the week's order and the Today label are predictable. week and titles pull the
 * daily-activities section out of a parsed ResidentialInformation and reduce it to its titles for
 * comparison. The second test makes no server calls: it parses a JSON string directly and
 * round-trips one activity through a Parcel.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.support.v4.view.ViewPager;

import com.obvavan.mobile.domain.models.ResidentialInformationModel;
import com.obvavan.mobile.domain.residence.ResidentialInformation;
import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivitiesSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.domain.residence.ResidentialInformationSection;
import com.obvavan.mobile.enums.FSWeekday;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTimeUtils;
import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Residence information: welcome, the week's activities (carousel and details), services, weather. */
@RunWith(RobolectricTestRunner.class)
public class ResidentialInformationFragmentTest {

    /**
     * JUnit builds a new instance for each test, so each test gets a fresh driver and no guest
     * state carries over.
     */
    private final PropertyGuest guest = new PropertyGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServerAndClock() {
        // Undoes the fixed clock set by today; left fixed, every later test in the same process
        // would see the pinned instant.
        DateTimeUtils.setCurrentMillisSystem();
        server.stop();
    }

    /** Sets the clock to noon of a day of the week (1 Monday ... 7 Sunday). */
    private static void today(int dayOfWeek) {
        // Adds dayOfWeek days to a base day that, per the contract above, comes just before a
        // Monday, so today(3) lands on a Wednesday; noon rather than midnight keeps the same
        // calendar day under any zone offset smaller than twelve hours.
        DateTimeUtils.setCurrentMillisFixed(new LocalDate(2025, 1, 5 + dayOfWeek).toDateTimeAtStartOfDay().plusHours(12).getMillis());
    }

    private static List<ResidentialInformationDailyActivity> week(ResidentialInformation information) {
        // Returns the list of the first daily-activities section and passes over sections of any
        // other type; a missing section fails the test with an AssertionError instead of returning
        // null.
        for (ResidentialInformationSection section : information.mSectionList) {
            if (section instanceof ResidentialInformationDailyActivitiesSection) {
                return ((ResidentialInformationDailyActivitiesSection) section).mDailyActivityList;
            }
        }
        throw new AssertionError("no daily activities");
    }

    private static List<String> titles(List<ResidentialInformationDailyActivity> activities) {
        List<String> titles = new ArrayList<>();
        for (ResidentialInformationDailyActivity activity : activities) {
            titles.add(activity.mTitle);
        }
        return titles;
    }

    @Test
    public void aResidenceShowsItsSectionsAndTheWeeksActivitiesFromTodayEachWithItsDetail() {
        // Wednesday, so the week starts mid-list and Monday and Tuesday wrap to the end.
        today(3);
        guest.openProperty("hainan");
        guest.openCard("The Residences at Coral Bay");
        // Waits for the section container, the sign that the residence file has loaded and been
        // bound, before reading any text.
        assertTrue(PropertyGuest.runUntil(() -> guest.shows(R.id.fragresidential_information_section_container)));
        assertEquals("Coral Bay Resort Sanya", guest.text(R.id.fragresidential_information_property_title));
        assertEquals("Welcome home", guest.text(R.id.fragresidential_information_welcome_title));
        assertEquals("This week at the resort", guest.text(R.id.fragresidential_information_daily_activity_title));
        assertEquals("Services and amenities", guest.text(R.id.fragresidential_information_service_title));
        // The list items become bulleted lines.
        String services = guest.text(R.id.fragresidential_information_service_description);
        assertTrue(services, services.startsWith("\u2022") && services.contains("Housekeeping on request\n\u2022"));
        assertEquals("Weather in Sanya", guest.text(R.id.fragresidential_information_weather_title));

        // The card names no file: the property's own is read. Every day's activities come first,
        // then Wednesday (today) to Sunday, then Monday and Tuesday.
        assertEquals(1, server.requestCount("/lemonade/en/residential_info/SYX.json"));
        // The screen exposes its view model, so the parsed order can be checked directly instead
        // of page by page.
        ResidentialInformationFragment residence = (ResidentialInformationFragment) guest.screen();
        assertEquals(Arrays.asList("Sunrise yoga", "Wine tasting", "Sunset sail", "Wine tasting", "Sunset sail", "Kids treasure hunt",
                "Golf clinic", "Village market walk", "Village market walk", "Golf clinic", "Kids treasure hunt"),
                titles(week(residence.mViewModel.mResidentialInformation)));
        // The carousel is numbered by its place among the activity sections.
        ViewPager carousel = guest.activity.findViewById(1);
        // Page 0 holds every day's activities and carries an empty day label; page 1 is today and
        // reads Today rather than a weekday name; later pages show the weekday.
        assertEquals("", guest.text(R.id.fragresidential_information_daily_activity_activity_day));
        carousel.setCurrentItem(1);
        assertEquals("Today", guest.text(R.id.fragresidential_information_daily_activity_activity_day));
        carousel.setCurrentItem(2);
        assertEquals("Thursday", guest.text(R.id.fragresidential_information_daily_activity_activity_day));

        // The second page is the first Wine tasting entry, the every-day one; tapping it opens the
        // detail carousel, whose shown page must describe the same activity, dated Today.
        DailyActivityFragment wineTasting = guest.pages(residence, DailyActivityFragment.class).get(1);
        assertEquals("Wine tasting", wineTasting.mTitle.getText().toString());
        wineTasting.getView().performClick();
        assertTrue(PropertyGuest.runUntil(() -> guest.screen() instanceof DailyActivityDetailCarouselFragment));
        DailyActivityDetailFragment detail = guest.shownPage(guest.screen(), DailyActivityDetailFragment.class);
        assertEquals("Wine tasting", detail.mActivityTitle.getText().toString());
        assertEquals("Today", detail.mDate.getText().toString());
        assertEquals("6:00 PM", detail.mTime.getText().toString());
        assertEquals("The cellar", detail.mActivityLocation.getText().toString());

        // The next request for the same file answers 500 once; reopening the card must request the
        // file again and show the error text instead of sections.
        server.failNext("/lemonade/en/residential_info/SYX.json", 1, 500);
        guest.openProperty("hainan");
        guest.openCard("The Residences at Coral Bay");
        assertTrue(PropertyGuest.runUntil(() -> guest.shows(R.id.fragresidential_information_error)));
        assertEquals("Residence information is not available right now.", guest.text(R.id.fragresidential_information_error));
    }

    @Test
    public void unknownSectionsAreSkippedAndAnActivityParcelsWhole() {
        // Parsed straight from a string: the NEWS section has an unknown type and is dropped,
        // leaving only the DAILY_ACTIVITIES one, whose only activity sits under the TUE key.
        ResidentialInformation information = new ResidentialInformationModel().parseResidentialInformation("{\"sections\":[{\"type\":\"NEWS\"},"
                + "{\"type\":\"DAILY_ACTIVITIES\",\"title\":\"Week\",\"activities\":{\"TUE\":[{\"title\":\"Golf\",\"location\":\"Range\"}]}}]}");
        // One section; its slot 0 holds every day's activities, 1 to 7 Monday to Sunday.
        ResidentialInformationDailyActivity golf = ((ResidentialInformationDailyActivitiesSection) information.mSectionList.get(0)).mDailyActivities.get(2).get(0);
        assertEquals(1, information.mSectionList.size());
        Parcel parcel = Parcel.obtain();
        golf.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the start; without this, reading would begin
        // after the written data.
        parcel.setDataPosition(0);
        ResidentialInformationDailyActivity copy = ResidentialInformationDailyActivity.CREATOR.createFromParcel(parcel);
        // The weekday comes back as TUESDAY, so the day taken from the TUE key travels inside the
        // parcel along with the title and location.
        assertEquals(Arrays.asList("Golf", "Range", FSWeekday.TUESDAY), Arrays.asList(copy.mTitle, copy.mLocation, copy.mWeekDay));
    }
}
