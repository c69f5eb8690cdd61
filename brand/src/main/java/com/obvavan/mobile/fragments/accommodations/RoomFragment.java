/*
 * Lists a property's rooms and opens the detail screen for the tapped one. newInstance packs the
 * rooms and property code into the arguments. onCreateView inflates the list layout, binds the
 * list view and fills it from those arguments. A tap forwards the chosen room and the same
 * property code under the "room" and "propertyCode" keys that RoomDetailFragment.onCreate reads.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.obvavan.mobile.adapters.RoomsAdapter;
import com.obvavan.mobile.domain.accommodations.Room;
import com.obvavan.mobile.fragments.ViewPagerFragment;
import com.obvavan.mobile.viewmodels.MainViewModel;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;
import java.util.List;

public class RoomFragment extends ViewPagerFragment {

    ListView mRoomListView;

    List<Room> mRooms;

    public static RoomFragment newInstance(List<Room> rooms, String propertyCode) {
        RoomFragment roomFragment = new RoomFragment();

        Bundle args = new Bundle();
        // The cast requires the caller's list to be an ArrayList; any other List type throws
        // ClassCastException here.
        args.putParcelableArrayList("rooms", (ArrayList<? extends Parcelable>) rooms);
        args.putString("propertyCode", propertyCode);
        roomFragment.setArguments(args);

        return roomFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_room_collection, null);
        // Binding has to come before loadFragment, which uses mRoomListView straight away.
        ButterKnife.inject(this, v);

        loadFragment();

        return v;
    }

    private void loadFragment() {
        mRooms = getArguments().getParcelableArrayList("rooms");

        RoomsAdapter roomsAdapter = new RoomsAdapter(getActivity(), mRooms);
        mRoomListView.setAdapter(roomsAdapter);

        mRoomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header view is added to this list, so the click position indexes mRooms
                // directly.
                Room selectedRoom = mRooms.get(position);

                MainViewModel mainViewModel = new MainViewModel();
                Bundle args = new Bundle();
                args.putParcelable("room", selectedRoom);
                args.putString("propertyCode", getArguments().getString("propertyCode"));
                mainViewModel.navigateToFragment(getActivity(), new RoomDetailFragment(), RoomDetailFragment.TAG, args);
            }
        });
    }
}
