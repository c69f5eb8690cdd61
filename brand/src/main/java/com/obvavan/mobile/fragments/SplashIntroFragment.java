/*
 * Shows a four-page intro carousel made of a ViewPager of images, a description that changes per
 * page, a row of radio indicators and Skip/Next buttons. loadFragment first fills splashImages,
 * then wires the buttons, then calls populateImages, which attaches the adapter, the page listener
 * and the indicators. populateImages must come after loadSplashImages because it reads the list.
 * mImageIndex is shared by the Next click handler and the page listener, so tapping and swiping
 * stay in step. Each exit from the intro stores "splashIntroViewed" as true in IceCache before
 * navigating to the get-started screen.
 */
package com.obvavan.mobile.fragments;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.SplashImage;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.SplashViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.ArrayList;
import java.util.List;

public class SplashIntroFragment extends BaseFragment<SplashViewModel> {

    public static final String TAG = "SplashIntroFragment";
    ViewPager mBackground;
    Button mNext;
    TextView mSkip;
    RadioGroup mIndicators;
    TextView mHeader;
    TextSwitcher mDescription;
    /**
     * Zero-based index of the shown page. The Next click advances it and the page listener
     * overwrites it after a swipe.
     */
    int mImageIndex = 0;
    List<SplashImage> splashImages;

    @Override protected SplashViewModel createViewModel() {
        return new SplashViewModel();
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_splash_intro;
    }

    @Override protected void loadFragment() {
        loadSplashImages();

        // Skip ends the intro from any page and marks it as viewed.
        mSkip.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IceCache.put(mContext, "splashIntroViewed", true);
                mViewModel.navigateToGetStarted(mContext);
            }
        });

        // Next starts hidden. Only the last-page branches below make it visible, and they hide
        // Skip at the same time.
        mNext.setVisibility(View.GONE);
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With four images the indices run 0 to 3. A tap on the last page gives 4, and 4
                // >= 4, so the intro finishes instead of reading past the list.
                mImageIndex++;
                if (splashImages == null || mImageIndex >= splashImages.size()) {
                    IceCache.put(mContext, "splashIntroViewed", true);
                    mViewModel.navigateToGetStarted(mContext);
                } else {
                    if (mImageIndex == splashImages.size() - 1) {
                        mSkip.setVisibility(View.INVISIBLE);
                        mNext.setVisibility(View.VISIBLE);
                    } else {
                        mSkip.setVisibility(View.VISIBLE);
                        mNext.setVisibility(View.INVISIBLE);
                    }
                    // A smooth scroll to a new page also fires onPageSelected. That handler
                    // repeats this update with the same index.
                    mBackground.setCurrentItem(mImageIndex, true);
                    mDescription.setText(splashImages.get(mImageIndex).mTitle);

                    // Child i of mIndicators belongs to image i because populateImages inflates
                    // one indicator per image in list order. Checking it makes the RadioGroup
                    // uncheck the previous one.
                    RadioButton btn = (RadioButton) mIndicators.getChildAt(mImageIndex);
                    btn.setChecked(true);
                }
            }
        });

        populateImages();
    }

    @Override protected void setIceDescriptions() {
        mHeader.setText(BrandIceDescriptions.get("splash", "header"));
        mNext.setText(BrandIceDescriptions.get("splash", "next"));
        mSkip.setText(BrandIceDescriptions.get("splash", "skip"));
    }

    @Override protected void handleLanguageChange() {
    }

    @Override public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override public String getAnalyticsStateDataValue() {
        return null;
    }

    /**
     * A null or empty list skips the intro entirely and marks it as viewed.
     */
    private void populateImages() {
        if (splashImages != null && splashImages.size() > 0) {
            mBackground.setAdapter(
                    mViewModel.getSplashImagePagerAdapter(getChildFragmentManager(), splashImages));
            // Keeps mImageIndex, the button visibility, the text and the indicator in line with
            // pages the user swipes to.
            mBackground.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override public void onPageSelected(int position) {
                    mImageIndex = position;
                    if (mImageIndex == splashImages.size() - 1) {
                        mSkip.setVisibility(View.INVISIBLE);
                        mNext.setVisibility(View.VISIBLE);
                    } else {
                        mSkip.setVisibility(View.VISIBLE);
                        mNext.setVisibility(View.INVISIBLE);
                    }
                    mDescription.setText(splashImages.get(mImageIndex).mTitle);
                    RadioButton btn = (RadioButton) mIndicators.getChildAt(mImageIndex);
                    btn.setChecked(true);
                }
            });

            // On first load mImageIndex is 0, so the first image's title is shown.
            mDescription.setText(splashImages.get(mImageIndex).mTitle);

            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflating with mIndicators as the root attaches each indicator to it. With four
            // images, the group gets four children at indices 0 to 3.
            for (int i = 0; i < splashImages.size(); i++) {
                inflater.inflate(R.layout.item_carousel_indicator_light, mIndicators);
            }
            RadioButton btn = (RadioButton) mIndicators.getChildAt(0);
            btn.setChecked(true);
        } else {
            IceCache.put(mContext, "splashIntroViewed", true);
            mViewModel.navigateToGetStarted(mContext);
        }
    }

    /**
     * Builds the fixed page list. Each title comes from a string resource and each image from a
     * drawable, in page order.
     */
    private void loadSplashImages() {
        splashImages = new ArrayList<>();

        SplashImage image1 = new SplashImage(getString(R.string.splash_title_1), R.drawable.splash_image_1);
        SplashImage image2 = new SplashImage(getString(R.string.splash_title_2), R.drawable.splash_image_2);
        SplashImage image3 = new SplashImage(getString(R.string.splash_title_3), R.drawable.splash_image_3);
        SplashImage image4 = new SplashImage(getString(R.string.splash_title_4), R.drawable.splash_image_4);

        splashImages.add(image1);
        splashImages.add(image2);
        splashImages.add(image3);
        splashImages.add(image4);
    }
}
