/*
 * Supplies settings tabs, each a GlobalSettingsFragment. Each tab's type and title are looked up
 * from its position through GlobalSettingsType.fromPosition, and the type is handed to the
 * fragment as a serializable argument.
 */
package com.obvavan.mobile.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.obvavan.mobile.enums.GlobalSettingsType;
import com.obvavan.mobile.fragments.GlobalSettingsFragment;

public class GlobalSettingsPagerAdapter extends FragmentPagerAdapter {
    public GlobalSettingsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // The position is turned into a type here, and the fragment reads it from its arguments
        // under the "type" key.
        GlobalSettingsType notificationType = GlobalSettingsType.fromPosition(position);

        args.putSerializable("type", notificationType);

        Fragment fragment = new GlobalSettingsFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        // The tab count is fixed, so fromPosition is only asked for positions 0, 1 and 2.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from the same position-to-type mapping as getItem, so each tab's label
        // matches its fragment.
        GlobalSettingsType notificationType = GlobalSettingsType.fromPosition(position);

        return notificationType.getTitle();
    }
}
