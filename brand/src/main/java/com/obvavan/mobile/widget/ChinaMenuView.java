/*
 * Shows the global menu as a two-column grid of MenuButtonItem cells, where the first cell spans
 * both columns. initialize must run before refreshMenuItems, because it injects the RecyclerView
 * and installs the adapter; refreshMenuItems only asks that adapter to redraw. getMenuItems builds
 * a fixed item order and leaves out settings when disableSettings() returns true.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.obvavan.mobile.adapters.ChinaMenuViewAdapter;
import com.obvavan.mobile.utilities.MenuButtonItem;
import com.obvavan.mobile.viewmodels.GlobalMenuViewModel;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;
import java.util.List;

public class ChinaMenuView extends BaseGlobalMenuView {
    RecyclerView mChinaMenuView;

    public ChinaMenuView(Context context) {
        super(context);
    }

    public ChinaMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChinaMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initialize(GlobalMenuViewModel viewModel) {
        super.initialize(viewModel);
        // mChinaMenuView stays null until this injection runs, so it must come before the layout
        // manager and adapter are set on it below.
        ButterKnife.inject(this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes both spans. With seven items, myReservations fills a full row
                // and the other six fill three rows of two. With settings disabled there are six
                // items, so the last row holds one cell.
                return position == 0 ? 2 : 1;
            }
        });
        mChinaMenuView.setLayoutManager(layoutManager);
        int spaceInPixels = (int) getContext().getResources()
                .getDimension(R.dimen.china_global_menu_view_margin);
        // The decoration gets the same column count of 2 as the layout manager; getDimension
        // returns float pixels, and the cast truncates them.
        mChinaMenuView.addItemDecoration(new GridSpacingItemDecoration(2, spaceInPixels));
        ChinaMenuViewAdapter adapter = new ChinaMenuViewAdapter(getContext(), getMenuItems(), this);
        mChinaMenuView.setAdapter(adapter);
    }

    /**
     * Builds a new list on every call, reading each label from the base-class getters at that
     * moment; initialize calls it once, when it creates the adapter.
     */
    public List<MenuButtonItem> getMenuItems() {
        List<MenuButtonItem> menuButtonItems = new ArrayList<>();
        menuButtonItems.add(
                new MenuButtonItem("myReservations", getMyReservationLabel(), R.drawable.ic_china_my_reservation));
        menuButtonItems.add(
                new MenuButtonItem("profile", getMyProfileLabel(), R.drawable.ic_china_profile));
        menuButtonItems.add(
                new MenuButtonItem("allHotels", getAllHotelsLabel(), R.drawable.ic_china_all_properties));
        menuButtonItems.add(
                new MenuButtonItem("contact", getContactLabel(), R.drawable.ic_china_contact));

        if (!disableSettings()) {
            menuButtonItems.add(new MenuButtonItem("settings", getSettingsLabel(), R.drawable.ic_china_settings));
        }

        menuButtonItems.add(new MenuButtonItem("feedback", getFeedbackLabel(), R.drawable.ic_china_feedback));
        menuButtonItems.add(
                new MenuButtonItem("signOut", getSignOutLabel(), R.drawable.ic_china_signout));
        return menuButtonItems;
    }

    @Override
    public void refreshMenuItems() {
        // Redraws the existing rows without calling getMenuItems again, so a changed
        // disableSettings() result adds or removes no item here.
        mChinaMenuView.getAdapter().notifyDataSetChanged();
    }
}
