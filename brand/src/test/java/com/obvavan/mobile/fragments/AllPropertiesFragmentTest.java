/*
 * Drives the all-properties screen through PropertyGuest against a StandInServer on port 8443: the
 * region list, live narrowing as text is typed, and a tap that opens a property's detail. A second
 * test checks the matching rules of PropertySearchableModel, plus AllPropertiesViewModel's search
 * sort and region list. That test builds its Property lists by hand and needs no server.
 */
package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.PropertySearchableModel;
import com.obvavan.mobile.viewmodels.AllPropertiesViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** All properties: the regions, the search as the guest types, and opening a property. */
@RunWith(RobolectricTestRunner.class)
public class AllPropertiesFragmentTest {

    private final PropertyGuest guest = new PropertyGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void typingNarrowsTheRegionsToMatchingPropertiesAndATapOpensOne() {
        guest.openAllProperties();
        int list = R.id.fragallproperties_properties;
        assertEquals("All hotels and resorts", guest.text(R.id.fragallproperties_title));
        assertEquals(Arrays.asList("Asia Pacific"), guest.rows(list, 0));
        // Matching ignores case, so "TOKYO" still finds the Tokyo hotel.
        guest.type(R.id.fragallproperties_search_input, "TOKYO");
        assertEquals(Arrays.asList("Riverside Hotel Tokyo"), guest.rows(list, 0));
        // Every word must match one property. None is in both Tokyo and Lisbon, so the list is
        // hidden and the no-results text shows.
        guest.type(R.id.fragallproperties_search_input, "tokyo lisbon");
        assertFalse(guest.shows(list));
        assertEquals("No hotels match your search.", guest.text(R.id.fragallproperties_no_results));
        // Clearing the search brings back the region row.
        guest.click(R.id.fragallproperties_clear);
        assertEquals(Arrays.asList("Asia Pacific"), guest.rows(list, 0));

        // A region row becomes the search.
        guest.tapRow(list, 0);
        assertEquals("Asia Pacific", guest.text(R.id.fragallproperties_search_input));
        // The region search lists all three of its properties, in the order asserted.
        assertEquals(Arrays.asList("Coral Bay Resort Sanya", "Harbour View Hotel Shanghai", "Riverside Hotel Tokyo"), guest.rows(list, 0));
        guest.type(R.id.fragallproperties_search_input, "hainan");
        guest.tapRow(list, 0);
        // The wait covers both the screen change and the arrival of the hotel name, so neither is
        // read too early.
        assertTrue(PropertyGuest.runUntil(() -> guest.screen() instanceof PropertyDetailFragment
                && "Coral Bay Resort Sanya".equals(guest.text(R.id.fragpropertydetail_hotel_name))));
    }

    /**
     * Only the name, city and region are set, which is all the search and region code here reads.
     */
    private static Property property(String name, String city, String region) {
        Property property = new Property();
        property.mName = name;
        property.mCity = city;
        property.mRegion = region;
        return property;
    }

    /**
     * Results are reduced to names so that both membership and order can be compared.
     */
    private static List<String> names(List<Property> properties) {
        List<String> names = new ArrayList<>();
        for (Property property : properties) {
            names.add(property.mName);
        }
        return names;
    }

    @Test
    public void aSearchMatchesEveryWordInNameCityOrRegionAndNamesStartingWithItComeFirst() {
        List<Property> all = Arrays.asList(property("Harbour View Hotel", "Shanghai", "Asia"), property("The Shanghai Tower", "Shanghai", "Asia"),
                property("Riverside Hotel", "Tokyo", "Asia"), property("Lakeside Lodge", "Geneva", "Europe"));
        // The field needs only a Context, so a bare Robolectric Activity is enough.
        EditText field = new EditText(Robolectric.buildActivity(Activity.class).get());
        // The model reads the field's text. The asserts rely on setText updating mResults right
        // away. The callback does nothing here.
        PropertySearchableModel search = new PropertySearchableModel(field, all, () -> { });
        // Spaces and case are ignored. "shanghai" matches the city of two properties, but only
        // Harbour View Hotel also has "hotel", so one result remains.
        field.setText("  shanghai   HOTEL ");
        assertEquals(Arrays.asList("Harbour View Hotel"), names(search.mResults));
        // "europe" fits only Lakeside and "tokyo" only Riverside, so no single property matches
        // both words.
        field.setText("europe tokyo");
        assertTrue(search.mResults.isEmpty());
        field.setText("");
        assertEquals(4, search.mResults.size());

        // The input starts out of order, so the sort has to move The Shanghai Tower to the front.
        List<Property> results = new ArrayList<>(Arrays.asList(all.get(2), all.get(3), all.get(1), all.get(0)));
        new AllPropertiesViewModel().sortSearchResults(results, "the");
        // The name starting with "the" comes first. The others keep their input order (Riverside,
        // Lakeside, Harbour View).
        assertEquals(Arrays.asList("The Shanghai Tower", "Riverside Hotel", "Lakeside Lodge", "Harbour View Hotel"), names(results));

        // Each named region once, in Chinese order: 美 (mei), 欧 (ou), 亚 (ya).
        List<Property> regions = Arrays.asList(property("A", null, "欧洲"), property("B", null, "亚太"), property("C", null, ""),
                property("D", null, "欧洲"), property("E", null, "美洲"));
        // C's empty region is left out, and D's repeat of 欧洲 appears once, leaving three regions.
        assertEquals(Arrays.asList("美洲", "欧洲", "亚太"), new AllPropertiesViewModel()
                .getRegionalPropertyAdapter(Robolectric.buildActivity(Activity.class).get(), regions).getAllItems());
    }
}
