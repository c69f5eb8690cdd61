package com.obvavan.mobile.fragments;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvavan.mobile.GuestAppDriver;
import com.obvavan.mobile.activities.SplashActivity;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.PropertyInformationPage;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Test code: a guest browsing the brand's properties, from the app's launch
 * against the stand-in server: explore, search, open a property and its information pages.
 */
public class PropertyGuest extends GuestAppDriver {

    /** Launches the app (intro and EULA done on an earlier start) and explores all hotels. */
    public void openAllProperties() {
        IceCache.put(app, "splashIntroViewed", true);
        IceCache.put(app, "eulaAccepted", true);
        assertTrue(launch() instanceof SplashActivity);
        click(R.id.fraggetstarted_explore);
        assertTrue("properties listed", runUntil(() -> list(R.id.fragallproperties_properties).getAdapter() != null));
    }

    /** Launches the app, explores all hotels, searches for the property and opens the first match. */
    public PropertyDetailFragment openProperty(String search) {
        openAllProperties();
        return open(search);
    }

    /** From all hotels: searches for the property and opens the first match. */
    public PropertyDetailFragment open(String search) {
        type(R.id.fragallproperties_search_input, search);
        tapRow(R.id.fragallproperties_properties, 0);
        assertTrue("property shown", runUntil(() -> screen() instanceof PropertyDetailFragment && !text(R.id.fragpropertydetail_hotel_name).isEmpty()));
        return (PropertyDetailFragment) screen();
    }

    /** On a property: taps the information card with this title. */
    public void openCard(String title) {
        AdapterView<?> cards = list(R.id.fragpropertydetail_cards);
        for (int row = 0; row < cards.getCount(); row++) {
            if (title.equals(((PropertyInformationPage) cards.getItemAtPosition(row)).mTitle)) {
                tapRow(R.id.fragpropertydetail_cards, row);
                return;
            }
        }
        throw new AssertionError("no card " + title);
    }

    public AdapterView<?> list(int id) {
        return view(id);
    }

    /** Taps a row of the list as a finger would. */
    public void tapRow(int listId, int row) {
        tapRow(list(listId), row);
    }

    public void tapRow(AdapterView<?> list, int row) {
        View rowView = list.getAdapter().getView(row, null, list);
        assertTrue("row " + row + " tapped", list.performItemClick(rowView, row, list.getAdapter().getItemId(row)));
        settle();
    }

    /** The rows of a list as shown (headers left out): a region, a property's name or the text of the view textId. */
    public List<String> rows(int listId, int textId) {
        return rows(list(listId), textId);
    }

    public List<String> rows(AdapterView<?> list, int textId) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < list.getCount(); row++) {
            Object item = list.getItemAtPosition(row);
            if (item == null) {
                continue; // a header
            } else if (item instanceof Property) {
                rows.add(((Property) item).mName);
            } else if (item instanceof String) {
                rows.add((String) item);
            } else {
                rows.add(((TextView) list.getAdapter().getView(row, null, list).findViewById(textId)).getText().toString());
            }
        }
        return rows;
    }

    /** The screen in the activity's main container. */
    public Fragment screen() {
        return activity.getFragmentManager().findFragmentById(R.id.main_fragment);
    }

    /** The pages of this type the fragment (null: the activity) holds now. */
    public <T extends Fragment> List<T> pages(Fragment parent, Class<T> type) {
        List<T> pages = new ArrayList<>();
        for (Fragment page : (parent == null ? activity.getFragmentManager() : parent.getChildFragmentManager()).getFragments()) {
            if (type.isInstance(page)) {
                pages.add(type.cast(page));
            }
        }
        return pages;
    }

    /** The page of this type the guest sees now. */
    public <T extends Fragment> T shownPage(Fragment parent, Class<T> type) {
        for (T page : pages(parent, type)) {
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Runs the view model's load as its screen does; true once the data is there. */
    public boolean load(BaseViewModel model) {
        boolean[] loaded = {false};
        model.loadData(activity, new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                loaded[0] = true;
            }

            @Override
            public void error() {
            }
        });
        return runUntil(() -> loaded[0]);
    }

    public boolean shows(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
