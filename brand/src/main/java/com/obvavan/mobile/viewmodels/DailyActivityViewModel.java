/*
 * Supplies display values for the daily-activity detail carousel: its pager adapter, each
 * activity's price and time, and a weekday label. The caller sets the activity list, property name
 * and current index, since loadData does nothing.
 */
package com.obvavan.mobile.viewmodels;

import android.app.FragmentManager;
import android.content.Context;

import com.obvavan.mobile.adapters.DailyActivityDetailCarouselPagerAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.enums.FSWeekday;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSUtility;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.google.common.base.CaseFormat;

import java.util.List;

public class DailyActivityViewModel extends BaseViewModel {

    public List<ResidentialInformationDailyActivity> mDailyActivities;
    public String mPropertyName;
    public int mCurDailyActivityIndex;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {

    }

    public DailyActivityDetailCarouselPagerAdapter getDailyActivityDetailCarouselPagerAdapter(FragmentManager fragmentManager, List<ResidentialInformationDailyActivity> dailyActivities) {

        return new DailyActivityDetailCarouselPagerAdapter(fragmentManager, dailyActivities);
    }

    public String getPrice(ResidentialInformationDailyActivity dailyActivity) {

        return dailyActivity.mPrice;
    }

    public String getTime(ResidentialInformationDailyActivity dailyActivity) {

        return dailyActivity.mTime;
    }

    /**
     * A null day gives an empty string. A day whose value equals FSUtility's current day index
     * gets the localized "today" text, so both must use the same numbering. Any other day has its
     * toString text converted from UPPER_UNDERSCORE to UPPER_CAMEL, so MONDAY becomes Monday.
     */
    public String getActivityDate(FSWeekday day) {

        if (day != null) {
            return day.getValue() == FSUtility.getCurrentDayIndex() ?
                    BrandIceDescriptions.get("residentialInformation", "today") :
                        CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, day.toString());
        }

        return "";
    }
}
