/*
 * Lists the amenities of one sleeping arrangement, passed as a parcelable argument together with a
 * header height. The list starts with an accessible-features entry built from the arrangement's
 * HTML, but only when it is accessible and that HTML is non-empty. The arrangement's own amenities
 * follow in their stored order. The list view goes to the base class setup together with the
 * header height.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvavan.mobile.adapters.RoomAmenitiesAdapter;
import com.obvavan.mobile.domain.accommodations.SleepingArrangement;
import com.obvavan.mobile.domain.accommodations.SleepingArrangementAmenity;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class RoomAmenitiesFragment extends RoomBaseFragment {

    ListView mListView;

    private SleepingArrangement mArrangement;

    /**
     * The offset is stored under "header_height" and later passed unchanged to setup.
     */
    public static RoomAmenitiesFragment newInstance(SleepingArrangement arrangement, int offset) {
        RoomAmenitiesFragment fragment = new RoomAmenitiesFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("sleep_arrangement", arrangement);
        arg.putInt("header_height", offset);
        fragment.setArguments(arg);
        return  fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_room_tab_content, null);
        ButterKnife.inject(this, view);
        // Runs after injection, so mListView is bound before the list is built.
        loadFragment();
        return view;
    }

    protected void loadFragment() {
        // Dereferences getArguments without a check; newInstance always sets the arguments.
        mArrangement = getArguments().getParcelable("sleep_arrangement");

        // With no arrangement, the list gets no adapter and stays empty.
        if (mArrangement != null) {
            setup(mListView, 1, getArguments().getInt("header_height"));

            List<SleepingArrangementAmenity> amenities = new ArrayList<>();

            if (mArrangement.mIsAccessible && !TextUtils.isEmpty(mArrangement.mAccessibleFeaturesHtml)) {
                // Inserted while the list is still empty, so it is always the first row.
                amenities.add(0, getAccessibleFeatureAmenity());
            }

            if (mArrangement.mAmenities != null) {
                amenities.addAll(mArrangement.mAmenities);
            }

            RoomAmenitiesAdapter adapter = new RoomAmenitiesAdapter(getActivity(), amenities);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * Reads mArrangement and its HTML, so it needs loadFragment to have set the arrangement and
     * the HTML to be non-null.
     */
    public SleepingArrangementAmenity getAccessibleFeatureAmenity() {
        SleepingArrangementAmenity amenity = new SleepingArrangementAmenity();
        amenity.mTitle = BrandIceDescriptions.get("accommodations", "accessibleFeaturesTitle");
        // Strips tags with a non-greedy match, then splits into one item per line. For example,
        // "<p>Grab bars</p>\n<p>&nbsp;</p>" gives "Grab bars" and "&nbsp;".
        String cleanTags = mArrangement.mAccessibleFeaturesHtml.replaceAll("\\<.*?\\>", "");
        String[] strings = cleanTags.split("\\n");
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
        // itr.remove would throw on it.
        amenity.mItems = new ArrayList<>(Arrays.asList(strings));

        Iterator<String> itr = amenity.mItems.iterator();

        while (itr.hasNext()) {
            String item = itr.next();

            // Drops lines left empty by consecutive newlines. For example, "A\n\nB" splits to "A",
            // "", "B", and only "A" and "B" remain. Whitespace-only lines are not empty and are
            // kept.
            if (TextUtils.isEmpty(item)) {
                itr.remove();
                continue;
            }

            // Lines that hold only &nbsp; are removed. Kept items stay as split, with any &nbsp;
            // still in them.
            item = item.replaceAll("&nbsp;", "");
            if (item.isEmpty()) {
                itr.remove();
            }
        }

        return amenity;
    }
}
