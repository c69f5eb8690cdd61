/*
 * Shows a property's residential information page: a 16:9 header image, the property name and a
 * vertical list of sections built from the view model's data. onCreate copies the launch arguments
 * into the view model, and loadFragment either renders data already held by the view model or asks
 * it to load, then toggles the progress, content and error views. setData inflates one layout per
 * section type into mSectionContainer. The contact bar child fragment is created in loadFragment
 * and wired in onResume, where its address button opens or closes the PropertyAddressView.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivitiesSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationServicesAmenitiesSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationWeatherSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationWelcomeSection;
import com.obvavan.mobile.enums.FSWeekday;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.CustomLinkMovementMethod;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSUtility;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobile.viewmodels.ResidentialInformationViewModel;
import com.obvavan.mobile.widget.PropertyAddressView;
import com.obvavan.mobileapp.china.R;

public class ResidentialInformationFragment extends BaseFragment<ResidentialInformationViewModel> {

    public static final String TAG = "ResidentialInformationFragment";

    public TextView mPageTitle;

    public TextView mPropertyTitle;

    public View mContentContainer;

    public ImageView mTopImageView;

    public LinearLayout mSectionContainer;

    ProgressBar mProgressBar;

    TextView mError;

    PropertyAddressView mPropertyAddressView;

    /**
     * Created anew on each loadFragment call that gets past the property check; until then it is
     * null.
     */
    ContactBarFragment mContactBarFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any RuntimeException while reading the bundle is logged instead of propagating, leaving
        // the view model fields after the failing read unset.
        try{
            if (getArguments() != null) {
                mViewModel.mProperty = getArguments().getParcelable("property");
                mViewModel.mPropertyCode = getArguments().getString("propertyCode");
                mViewModel.mPropertyName = getArguments().getString("propertyName");
                mViewModel.mPropertyTileImageUrl = getArguments().getString("propertyTileImageUrl");
                mViewModel.mContentUrl = getArguments().getString("propertyTileContentUrl");
                mViewModel.mTitle = getArguments().getString("propertyInformationTitle");
            }
        }catch (RuntimeException e){
            FSLogger.e(TAG , "RuntimeException " + e);
        }
    }

    @Override
    protected ResidentialInformationViewModel createViewModel() {
        return new ResidentialInformationViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_residential_information;
    }

    @Override
    protected void loadFragment() {
        // Without a property nothing can be shown, so the view model navigates back and neither
        // the contact bar nor loading is started.
        if(mViewModel.mProperty == null){
            mViewModel.navigateBackCompletely(getActivity());
            return;
        }

        mContactBarFragment = new ContactBarFragment();
        mViewModel.addContactBarFragment(mContext , getChildFragmentManager() , mContactBarFragment);

        // Data already held by the view model from an earlier load is rendered directly without
        // loading again; otherwise the content stays hidden until the listener reports back.
        if(mViewModel != null && mViewModel.mResidentialInformation != null) {
            setData();
            mProgressBar.setVisibility(View.GONE);
            mContentContainer.setVisibility(View.VISIBLE);
        }else {
            mContentContainer.setVisibility(View.GONE);
            mViewModel.loadData(getActivity(), new OnDataLoadedListener() {
                @Override
                public void dataLoaded() {
                   setData();
                    mProgressBar.setVisibility(View.GONE);
                    mContentContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void error() {
                    // On failure the progress bar is hidden and the error text set in
                    // setIceDescriptions is shown, while the content container stays hidden.
                    mProgressBar.setVisibility(View.GONE);
                    mError.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mContactBarFragment is still null when loadFragment returned early for a missing
        // property, so the contact bar is not configured in that case.
        if (mContactBarFragment != null) {
            configContactBar();
        }
    }

    /**
     * Expects mResidentialInformation and its mSectionList to be non-null. Sections are appended
     * to mSectionContainer in list order, and section types other than the four handled here add
     * no view.
     */
    public void setData() {
        configImageView();

        FSIceImageManager.getInstance().getPicasso(mContext).load(mViewModel.mPropertyTileImageUrl)
                .into(mTopImageView);

        mPropertyTitle.setText(mViewModel.mPropertyName);

        LayoutInflater lf = LayoutInflater.from(mContext);
        // Counts every daily-activities section, empty ones included, so for sections [welcome,
        // activities, activities] the two carousels get ids 1 and 2.
        int activitiesCount = 0;
        for (ResidentialInformationSection section : mViewModel.mResidentialInformation.mSectionList) {

            if (section instanceof ResidentialInformationWelcomeSection) {
                populateWelcome(lf, (ResidentialInformationWelcomeSection) section);
            } else if (section instanceof ResidentialInformationDailyActivitiesSection) {
                activitiesCount++;
                ResidentialInformationDailyActivitiesSection ac = (ResidentialInformationDailyActivitiesSection) section;
                // A section with a null or empty activity list adds no view but has already
                // advanced the counter.
                if(ac.mDailyActivityList != null && ac.mDailyActivityList.size() > 0){
                    populateDailyActivities(activitiesCount, lf, (ResidentialInformationDailyActivitiesSection) section);
                }
            } else if (section instanceof ResidentialInformationServicesAmenitiesSection) {
                populateServicesAmenities(lf, (ResidentialInformationServicesAmenitiesSection) section);
            } else if (section instanceof ResidentialInformationWeatherSection) {
                populateWeather(lf, (ResidentialInformationWeatherSection) section);
            }
        }
    }

    private void configContactBar() {
        // Runs on every onResume, so the address view's translation is reset to 2000 pixels upward
        // each time the fragment resumes.
        mPropertyAddressView.setTranslationY(-2000);
        mPropertyAddressView.setProperty(mViewModel.mProperty);

        mContactBarFragment.setUp(mViewModel.mProperty);
        mContactBarFragment.setOnAddressListener(new OnPositiveButtonClickListener() {
            @Override
            public void onButtonClick() {
                // The animating flag is raised before the animation starts, so further taps are
                // ignored until it is cleared again; mIsAddressOpen decides between closing and
                // opening.
                if (!mPropertyAddressView.mIsAddressAnimating) {
                    mPropertyAddressView.mIsAddressAnimating = true;
                    if (mPropertyAddressView.mIsAddressOpen) {
                        mPropertyAddressView.closeAddress(-1);
                    } else {
                        mPropertyAddressView.openAddress();
                    }
                }
            }
        });
    }

    private void populateWelcome(LayoutInflater lf, ResidentialInformationWelcomeSection section) {
        // Inflated with a null parent, so the root layout params from the XML are not applied;
        // addView then gives the view default params from mSectionContainer.
        View view = lf.inflate(R.layout.item_residential_information_section_welcome, null);
        TextView title = ButterKnife.findById(view, R.id.fragresidential_information_welcome_title);
        TextView description = ButterKnife.findById(view, R.id.fragresidential_information_welcome_description);

        title.setText(section.mTitle);
        description.setText(Html.fromHtml(section.mContent));

        mSectionContainer.addView(view);
    }

    private void populateDailyActivities(int i , LayoutInflater lf, final ResidentialInformationDailyActivitiesSection section) {
        View view = lf.inflate(R.layout.item_residential_information_section_daily_activities, null);

        TextView title = ButterKnife.findById(view, R.id.fragresidential_information_daily_activity_title);
        final TextView dayText = ButterKnife.findById(view, R.id.fragresidential_information_daily_activity_activity_day);
        ViewPager carousel = ButterKnife.findById(view, R.id.fragresidential_information_daily_activity_carousel);
        title.setText(section.mTitle);

        // One height from the view model sizes both the ViewPager and, through the adapter, its
        // pages, so they match.
        final int carouselHeight = mViewModel.getCarouselHeight(mContext);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = carouselHeight;
        carousel.setLayoutParams(params);

        carousel.setAdapter(mViewModel.getDailyActivityCarouselPagerAdapter(getActivity(), getChildFragmentManager(), section.mDailyActivityList, section.mTitle, carouselHeight));
        // Each carousel gets a distinct id from the activities counter, so several carousels in
        // one hierarchy do not share an id.
        carousel.setId(i);

        final String today = BrandIceDescriptions.get("residentialInformation", "today");

        // Fills the day label for the selected page: the localized "today" text when the
        // activity's weekday value equals the current day index, otherwise the date the view model
        // derives from that weekday.
        ViewPager.OnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                FSWeekday weekDay =  section.mDailyActivityList.get(position).mWeekDay;
                if (weekDay.getValue() == FSUtility.getCurrentDayIndex()) {
                    dayText.setText(today);
                } else {
                    dayText.setText(mViewModel.getActivityDate(weekDay));
                }
            }
        };
        carousel.setOnPageChangeListener(changeListener);
        // The listener fires only on page changes, so it is called by hand for page 0 to fill the
        // label before any swipe; this needs at least one activity, which setData checks.
        changeListener.onPageSelected(0);
        // Keeps up to three pages on each side of the current one alive instead of ViewPager's
        // default of one.
        carousel.setOffscreenPageLimit(3);

        mSectionContainer.addView(view);
    }

    private void populateServicesAmenities(LayoutInflater lf, ResidentialInformationServicesAmenitiesSection section) {
        View view = lf.inflate(R.layout.item_residential_information_section_service, null);

        TextView title = ButterKnife.findById(view, R.id.fragresidential_information_service_title);
        TextView description = ButterKnife.findById(view, R.id.fragresidential_information_service_description);

        title.setText(section.mTitle);

        // CustomLinkMovementMethod handles taps on links in the HTML text; bullet markup is
        // stripped by StringUtils before Html parses the content.
        description.setMovementMethod(new CustomLinkMovementMethod(mContext));
        description.setText(Html.fromHtml(StringUtils.removeHtmlBulletPoints(section.mContent)));

        mSectionContainer.addView(view);
    }

    private void populateWeather(LayoutInflater lf, ResidentialInformationWeatherSection section) {
        // Only the title is bound; the rest of the layout stays as inflated.
        View view = lf.inflate(R.layout.item_residential_infomation_section_weather, null);

        TextView title = ButterKnife.findById(view, R.id.fragresidential_information_weather_title);
        title.setText(section.mTitle);

        mSectionContainer.addView(view);
    }

    public void configImageView() {
        // mContext is used as an activity for getWindowManager; when it is null the image keeps
        // the layout params from its XML.
        if (mContext != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;
            // 16:9 ratio in integer arithmetic: a 1080-pixel-wide screen gives 1080 * 9 / 16 =
            // 607, with the .5 truncated.
            int height = (width * 9) / 16;

            mTopImageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
    }

    @Override
    protected void setIceDescriptions() {
        // A title passed in the arguments overrides the localized default; a null or empty one
        // falls back to it.
        if (TextUtils.isEmpty(mViewModel.mTitle)) {
            mPageTitle.setText(BrandIceDescriptions.get("residentialInformation", "title"));
        } else {
            mPageTitle.setText(mViewModel.mTitle);
        }

        mError.setText(BrandIceDescriptions.get("residentialInformation", "noData"));
    }

    /**
     * Left empty, so a language change does not refresh this page's texts.
     */
    @Override
    protected void handleLanguageChange() {

    }

    /**
     * All three analytics getters return null for this screen.
     */
    @Override
    public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the child fragment held in the contact bar container when the view is torn down.
        mViewModel.removeChildFragment(mContext , getChildFragmentManager() , R.id.fragresidential_information_contact_bar_container);
    }
}
