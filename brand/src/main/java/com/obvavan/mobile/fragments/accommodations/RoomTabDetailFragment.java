/*
 * Shows one sleeping arrangement in a list. newInstance packs the arrangement and a header height
 * into the fragment's arguments. onCreateView inflates the layout, binds the list through the view
 * injector, then calls loadFragment, which reads those arguments back and attaches an adapter.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvavan.mobile.adapters.RoomTabDetailAdapter;
import com.obvavan.mobile.domain.accommodations.SleepingArrangement;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;
import java.util.List;

public class RoomTabDetailFragment extends RoomBaseFragment {

    ListView mListView;

    private SleepingArrangement mArrangement;

    /**
     *
     * @param arrangement - sleeping arrangement
     * @param headerSize - height of the header view
     * @return - Fragment
     */
    public static RoomTabDetailFragment newInstance(SleepingArrangement arrangement, int headerSize) {

        RoomTabDetailFragment fragment = new RoomTabDetailFragment();

        // These keys must match the ones read back in loadFragment.
        Bundle arguments = new Bundle();
        arguments.putParcelable("sleep_arrangement", arrangement);
        arguments.putInt("header_height", headerSize);
        fragment.setArguments(arguments);

        return fragment;
    }

    protected void loadFragment() {

        // Reads the header height stored by newInstance; getArguments is null unless arguments
        // were set, so this path relies on the fragment having been made through newInstance.
        setup(mListView, 0, getArguments().getInt("header_height"));
        mArrangement = getArguments().getParcelable("sleep_arrangement");

        List<SleepingArrangement> arrangement = new ArrayList<>();

        // With no arrangement stored, the adapter gets an empty list instead of a list holding
        // null.
        if(mArrangement != null) {

            arrangement.add(mArrangement);
        }

        RoomTabDetailAdapter adapter = new RoomTabDetailAdapter(getActivity(), arrangement);
        mListView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_room_tab_content,null);

        ButterKnife.inject(this, rootView);

        // Runs after inject because loadFragment uses mListView.
        loadFragment();

        return rootView;
    }
}
