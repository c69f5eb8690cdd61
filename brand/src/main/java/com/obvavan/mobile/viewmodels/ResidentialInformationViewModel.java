/*
 * Loads residential information for one property as JSON, parses it off the UI thread, and
 * rebuilds each daily-activities section so its list starts with the entry at index 0, then runs
 * from today's index to the end, then wraps from index 1 up to the day before today. The public
 * fields are read here: mContentUrl and mPropertyCode choose the URL, and mPropertyName goes into
 * the carousel adapter, so they are set before use. The listener hears about the outcome through
 * onPostExecute on the main thread. The other methods size the carousel from display metrics,
 * build its adapter, open the detail carousel, turn weekdays into labels and attach the contact
 * bar.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.android.volley.Request;
import com.obvavan.mobile.adapters.DailyActivityCarouselPagerAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.models.ResidentialInformationModel;
import com.obvavan.mobile.domain.residence.ResidentialInformation;
import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivitiesSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.domain.residence.ResidentialInformationSection;
import com.obvavan.mobile.enums.FSWeekday;
import com.obvavan.mobile.fragments.ContactBarFragment;
import com.obvavan.mobile.fragments.DailyActivityDetailCarouselFragment;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSUtility;
import com.obvavan.mobile.utilities.RequestManager;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;
import com.google.common.base.CaseFormat;

import java.util.ArrayList;
import java.util.List;

public class ResidentialInformationViewModel extends BaseViewModel {

    public Property mProperty;
    public String mPropertyCode;
    public String mPropertyName;
    public String mPropertyTileImageUrl;
    public String mContentUrl;
    public String mTitle;
    // models
    public ResidentialInformation mResidentialInformation;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {
        // The base URL comes from a string resource plus the current language; when mContentUrl is
        // null or empty the file is mPropertyCode + ".json", so code "ABC" ends in
        // "/residential_info/ABC.json", otherwise mContentUrl is appended as given.
        String url = context.getString(R.string.brand_lemonade_url) + BrandLanguage.getLanguage() + "/residential_info/";
        url = url + (TextUtils.isEmpty(mContentUrl) ? mPropertyCode + ".json" : mContentUrl);

        Request request = RequestManager.getInstance(context).getJSONObject(url, new RequestManager.DataListener() {
            @Override
            public void onDataReceived(final String response) {
                // Parsing and reordering run in doInBackground so the response callback returns at
                // once; only onPostExecute talks to the listener.
                new AsyncTask<Object, Object, Boolean>(){
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        // An empty response skips parsing, so success then depends on whatever
                        // mResidentialInformation already held, which is null unless it was set
                        // earlier.
                        if (!TextUtils.isEmpty(response)) {
                            ResidentialInformationModel residentialInformationModel = new ResidentialInformationModel();
                            mResidentialInformation = residentialInformationModel.parseResidentialInformation(response);

                            // update mResidentialInformation with the new adjusted list of dailyActivities
                            if (mResidentialInformation != null) {

                                // all sections
                                for (int i = 0; i < mResidentialInformation.mSectionList.size(); i++) {
                                    ResidentialInformationSection residentialInformationSection = mResidentialInformation.mSectionList.get(i);

                                    // daily activities section
                                    if (residentialInformationSection instanceof ResidentialInformationDailyActivitiesSection) {

                                        ResidentialInformationDailyActivitiesSection residentialInformationDailyActivitiesSection = (ResidentialInformationDailyActivitiesSection) residentialInformationSection;
                                        if (residentialInformationDailyActivitiesSection.mDailyActivities != null) {
                                            // Example: with 8 entries in mDailyActivities and a
                                            // day index of 3, the new list holds entries 0, 3, 4,
                                            // 5, 6, 7, 1, 2 in that order, each entry adding all
                                            // of its activities.
                                            int currentDayIndex = FSUtility.getCurrentDayIndex();
                                            int maxDaysToDisplay = residentialInformationDailyActivitiesSection.mDailyActivities.size();

                                            // create a new list of activities starting from the current day
                                            int dayIndex;
                                            // A fresh list is made on every load, so loading again
                                            // replaces the old order instead of adding duplicates
                                            // to it.
                                            residentialInformationDailyActivitiesSection.mDailyActivityList = new ArrayList<ResidentialInformationDailyActivity>();

                                            // add the first day
                                            if (residentialInformationDailyActivitiesSection.mDailyActivities.get(0) != null) {
                                                residentialInformationDailyActivitiesSection.mDailyActivityList.addAll(residentialInformationDailyActivitiesSection.mDailyActivities.get(0));
                                            }
                                            else {
                                                residentialInformationDailyActivitiesSection.mDailyActivityList.addAll(new ArrayList<ResidentialInformationDailyActivity>());
                                            }

                                            // When the day index is 0 or not below the entry
                                            // count, only entry 0 is added and the rotation is
                                            // skipped.
                                            if(currentDayIndex > 0 && currentDayIndex < maxDaysToDisplay){
                                                // add current day up to the last day
                                                for (dayIndex = currentDayIndex; dayIndex < maxDaysToDisplay; dayIndex++) {
                                                    // Null days are skipped in both loops, so a day with
                                                    // no data adds nothing and leaves no gap.
                                                    if (residentialInformationDailyActivitiesSection.mDailyActivities.get(dayIndex) != null) {
                                                        residentialInformationDailyActivitiesSection.mDailyActivityList.addAll(residentialInformationDailyActivitiesSection.mDailyActivities.get(dayIndex));
                                                    }
                                                }

                                                // add day 1 up to the current day
                                                for (dayIndex = 1; dayIndex < currentDayIndex; dayIndex++) {
                                                    if (residentialInformationDailyActivitiesSection.mDailyActivities.get(dayIndex) != null) {
                                                        residentialInformationDailyActivitiesSection.mDailyActivityList.addAll(residentialInformationDailyActivitiesSection.mDailyActivities.get(dayIndex));
                                                    }
                                                }
                                            }
                                        }

                                        // update the section
                                        mResidentialInformation.mSectionList.set(i, residentialInformationDailyActivitiesSection);
                                    }
                                }
                            }
                        }
                        // True only when parsing gave an object; doInBackground never returns
                        // null, so unboxing it in onPostExecute is sound.
                        return mResidentialInformation != null;
                    }

                    @Override
                    protected void onPostExecute(Boolean success) {
                        if(success) {
                            listener.dataLoaded();
                        } else {
                            listener.error();
                        }
                    }
                }.execute();
            }
        });

        // getJSONObject only builds the request; nothing is fetched until it is added to the
        // queue.
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    public DailyActivityCarouselPagerAdapter getDailyActivityCarouselPagerAdapter(Activity activity, FragmentManager fragmentManager, List<ResidentialInformationDailyActivity> dailyActivities, String dailyActivityTitle, int carouselPageWidth) {
        // The adapter gets a page width as a fraction of the pager width (see
        // getCarouselPageWidth) together with mPropertyName.
        float pageWidth = getCarouselPageWidth(activity, carouselPageWidth);
        return new DailyActivityCarouselPagerAdapter(fragmentManager, dailyActivities, mPropertyName, dailyActivityTitle, pageWidth);
    }

    public void navigateToDailyActivityDetailPage(Activity activity, List<ResidentialInformationDailyActivity> dailyActivities, int position, String propertyName, String dailyActivityTitle) {

        Bundle arguments = new Bundle();
        if(dailyActivities != null) {
            // The cast needs an ArrayList whose elements are Parcelable; another List type throws
            // ClassCastException. A null list leaves the bundle empty, but the detail fragment
            // still opens.
            arguments.putParcelableArrayList("residentialInformationDailyActivities", (ArrayList<? extends Parcelable>) dailyActivities);
            arguments.putInt("residentialInformationDailyActivityIndex", position);
            arguments.putString("propertyName", propertyName);
            arguments.putString("ResidentialInformationDailyActivityTitle", dailyActivityTitle);
        }

        Fragment fragment = new DailyActivityDetailCarouselFragment();
        navigateToFragment(activity, fragment, "BaseFragment", arguments);
    }

    /**
     * Turns the weekday's string form from UPPER_UNDERSCORE into UpperCamel, so MONDAY becomes
     * "Monday"; NONE gives an empty string rather than a label.
     */
    public String getActivityDate(FSWeekday day){
        String date = day.toString();
        if(!day.equals(FSWeekday.NONE)){
            date = CaseFormat.UPPER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL,date);
        }
        else {
            date = "";
        }
        return date;
    }

    /**
     * Returns the carousel page width as a fraction of the pager's width, or 1 (a full page) when
     * activity is null. Example: cellWidth 360 gives 360*16/9 = 640, and on a 1080 px screen with
     * 48 px spacing the area is 984, so the result is about 0.65.
     */
    public float getCarouselPageWidth(Activity activity, int cellWidth) {
        float pageWidth = 1f;
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float deltaWidth = activity.getResources().getDimension(R.dimen.spacing_default);
            // figure out the width of the current viewpager
            float dailyActivityAreaWidth = metrics.widthPixels - 2 * deltaWidth;
            // The math is done in int before the float is stored, so the division truncates:
            // cellWidth 100 gives 177, not 177.8.
            float headerContentHeight = cellWidth * 16 / 9;
            pageWidth = headerContentHeight / dailyActivityAreaWidth;
        }
        return pageWidth;
    }

    public int getCarouselHeight(Activity activity) {
        int carouselHeight = 1;
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float maxHeight = activity.getResources().getDimension(R.dimen.daily_activity_carousel_height);
            float deltaWidth = activity.getResources().getDimension(R.dimen.spacing_default);
            // figure out the width of the current viewpager
            float dailyActivityAreaWidth = metrics.widthPixels - 2 * deltaWidth;
            // Height is 9/16 of 90% of the usable width, capped at the
            // daily_activity_carousel_height dimension and truncated. Example: a 984 px area gives
            // 885.6 * 9 / 16 = 498.15, so 498 unless the cap is lower.
            carouselHeight = (int) Math.min((float) (dailyActivityAreaWidth * 0.90) * 9 / 16f, maxHeight);
        }
        return carouselHeight;
    }

    // fragments
    public void addContactBarFragment(Activity activity, FragmentManager fragmentManager, ContactBarFragment fragment) {
        try {
            // No transaction is started once the activity is finishing, and an
            // IllegalStateException from the fragment manager is logged, not thrown.
            if (!activity.isFinishing()) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Only the enter animation is set; the exit and pop animations are 0, meaning
                // none.
                fragmentTransaction.setCustomAnimations(R.animator.keep_child_fragment, 0, 0, 0);
                fragmentTransaction.add(R.id.fragresidential_information_contact_bar_container, fragment);
                // commitAllowingStateLoss lets the add go through even after the activity's state
                // was saved, at the cost of losing it if that state is restored.
                fragmentTransaction.commitAllowingStateLoss();
            }

        }
        catch (IllegalStateException e) {
            FSLogger.d(BaseViewModel.class.getSimpleName(), "addContactBarFragment " + e);
        }
    }
}
