/*
 * Renders one daily activity as a full detail page, built through newInstance, which stores the
 * activity in the arguments. onCreateView inflates the layout, binds the views, reads the activity
 * back and passes it to setupView. setupView gives the image a 16:9 size from the screen width,
 * loads it with Picasso, and fills the texts, using a fresh DailyActivityViewModel for the price
 * and date. It then shows the HTML description with clickable links. configDate hides the date
 * when the weekday is NONE.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.enums.FSWeekday;
import com.obvavan.mobile.utilities.CustomLinkMovementMethod;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.viewmodels.DailyActivityViewModel;
import com.obvavan.mobileapp.china.R;

public class DailyActivityDetailFragment extends ViewPagerFragment
{

    public static final String TAG = "DailyActivityDetailFragment";

    public TextView mActivityLocation;
    public TextView mActivityTitle;
    public TextView mDate;
    public TextView mTime;
    public ImageView mImage;
    public TextView mPrice;
    public TextView mSubTitle;
    public TextView mFullDescription;


    public static DailyActivityDetailFragment newInstance(ResidentialInformationDailyActivity item)
    {
        DailyActivityDetailFragment fragment = new DailyActivityDetailFragment();
        Bundle bundle = new Bundle();
        // This key must match the one onCreateView reads back.
        bundle.putParcelable("residential_daily_activity", item);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view returned by super is discarded; this method returns its own inflated view
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating with a null parent means layout params declared on the layout's root element
        // are not applied.
        View view = inflater.inflate(R.layout.fragment_daily_activity_detail, null);
        ButterKnife.inject(this, view);

        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        ResidentialInformationDailyActivity item = getArguments().getParcelable("residential_daily_activity");
        setupView(item);

        return view;
    }


    public void setupView(final ResidentialInformationDailyActivity dailyActivityObject)
    {
        // A null activity leaves every view as inflated.
        if (dailyActivityObject == null) return;



        // The image gets its fixed size before anything is loaded into it.
        configImageView();


        if (!TextUtils.isEmpty(dailyActivityObject.mImageUrl))
        {
            // Picasso loads asynchronously, so the image appears after the method returns.
            FSIceImageManager.getInstance().getPicasso(getActivity()).load(dailyActivityObject.mImageUrl).into(mImage);
        }
        else
        {
            // Resource id 0 clears any image a reused view still shows when the activity has no
            // URL.
            mImage.setImageResource(0);
        }

        mActivityTitle.setText(dailyActivityObject.mTitle);
        mActivityLocation.setText(dailyActivityObject.mLocation);
        mSubTitle.setText(dailyActivityObject.mSubtitle);

        // A fresh view model is created per call, and it holds no state shared with the carousel's
        // view model.
        DailyActivityViewModel dailyActivityViewModel = new DailyActivityViewModel();
        mPrice.setText(dailyActivityViewModel.getPrice(dailyActivityObject));
        mDate.setText(dailyActivityViewModel.getActivityDate(dailyActivityObject.mWeekDay));
        configDate(dailyActivityObject.mWeekDay);
        mTime.setText(dailyActivityObject.mTime);

        // The movement method is set before the text so the links in the description are
        // clickable.
        mFullDescription.setMovementMethod(CustomLinkMovementMethod.getInstance());
        // Bullet markup is stripped before Html.fromHtml turns the description into styled text.
        mFullDescription.setText(Html.fromHtml(StringUtils.removeHtmlBulletPoints(dailyActivityObject.mDescription)));
    }


    /**
     * Does nothing when the fragment has no activity, for example once detached.
     */
    public void configImageView()
    {
        if (getActivity() != null)
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int width = displayMetrics.widthPixels;
            // Multiplying before dividing keeps integer precision. For example, a width of 1080
            // gives 1080*9/16 = 9720/16 = 607, with the fraction truncated.
            int height = width * 9 / 16;

            // These are LinearLayout params, so the image's parent is expected to be a
            // LinearLayout.
            mImage.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        }
    }


    public void configDate(FSWeekday weekDay)
    {
        // Calling equals on the constant means a null weekday counts as not NONE and leaves the
        // date visible.
        if (FSWeekday.NONE.equals(weekDay))
        {
            mDate.setVisibility(View.GONE);
        }
        else
        {
            mDate.setVisibility(View.VISIBLE);
        }
    }

}
