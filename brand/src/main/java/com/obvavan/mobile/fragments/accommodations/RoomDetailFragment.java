/*
 * Shows one room: a swipeable photo carousel with dot indicators, a title, a tabbed content pager
 * under a collapsing header, and a button that either dials the property or opens the reservation
 * flow. onCreate copies the room and property code from the arguments into the view model.
 * onResume rebuilds the screen from that state through setRoomDetail and zeroes both tabs' stored
 * header offsets. Sizes that depend on measured views are set in a one-shot pre-draw callback,
 * which calls setContentView to size the headers and connect the tabs to the content pager.
 */
package com.obvavan.mobile.fragments.accommodations;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvavan.mobile.adapters.RoomDetailPagerAdapter;
import com.obvavan.mobile.adapters.RoomImagesPagerAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.constants.AnalyticsKeys;
import com.obvavan.mobile.domain.accommodations.SleepingArrangement;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.viewmodels.RoomDetailViewModel;
import com.obvavan.mobile.widget.CoordinatedHeader;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

import java.util.List;

public class RoomDetailFragment extends BaseFragment<RoomDetailViewModel> {

    public static final String TAG = "RoomDetailFragment";

    ViewPager mImageViewPager;

    TabLayout mTabLayout;

    ViewPager mContentViewPager;

    CoordinatedHeader mCoordinatedHeader;

    RadioGroup mImageIndicators;

    ImageView mImageExpand;

    TextView mTitleText;

    FrameLayout mMovableHeader;

    TextView mSubmitTitle;

    PrimaryCtaProgressButton mSubmitButton;

    /**
     * Keeps the checked dot in step with the photo page. It relies on setImageIndicators having
     * inflated one indicator per image, so page n maps to child n.
     */
    private final ViewPager.OnPageChangeListener mImageIndicatorListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            ((RadioButton) mImageIndicators.getChildAt(position)).setChecked(true);
        }
    };

    @Override
    protected RoomDetailViewModel createViewModel() {
        return new RoomDetailViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing arguments bundle or a failing read is only logged, so the fragment still
        // opens; setRoomDetail then navigates back if no room was set.
        try {
            mViewModel.mRoom = getArguments().getParcelable("room");
            mViewModel.mPropertyCode = getArguments().getString("propertyCode");
        } catch (RuntimeException e) {
            FSLogger.e(TAG, "RuntimeException " + e);
        }
    }

    public void onResume() {
        super.onResume();
        // Runs on every resume, so adapters, listeners and indicators are rebuilt each time the
        // screen comes back.
        setRoomDetail();
        //reset the stored header offsets of both tabs
        mCoordinatedHeader.storeCoordinate(0, 0);
        mCoordinatedHeader.storeCoordinate(1, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_detail;
    }

    @Override
    protected void loadFragment() {

    }

    @Override
    protected void setIceDescriptions() {

    }

    @Override
    protected void handleLanguageChange() {
    }

    /**
     * With no room there is nothing to show, so it leaves the screen. With a room but no
     * representative arrangement, the views keep their layout defaults and get no listeners.
     */
    protected void setRoomDetail() {
        if (mViewModel.mRoom == null) {
            mViewModel.navigateBack(mContext);
            return;
        }

        final SleepingArrangement representative = mViewModel.mRoom.getRepresentative();
        if (representative != null) {
            mTitleText.setText(representative.mTitle);
            RoomImagesPagerAdapter roomImagesPagerAdapter = new RoomImagesPagerAdapter(getChildFragmentManager(), representative.mImages);
            mImageViewPager.setAdapter(roomImagesPagerAdapter);
            setImageIndicators(representative.mImages);

            //add on click listener to expand image to gallery view
            mImageExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentImageIndex = mImageViewPager.getCurrentItem();
                    mViewModel.navigateToGallery(mContext, representative.mImages, currentImageIndex);
                }
            });

            // The title height is only known after layout, so sizing waits for the next draw pass.
            // The callback unregisters itself so it runs once, and returns false to skip that
            // frame, since the new layout params cause another layout. For example, a 600 px image
            // area, a 120 px title and a 144 px tab bar give a dock point of 864.
            mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int riseLimit = mViewModel.getImageViewPagerHeight(mContext);
                    int dockPoint = riseLimit + mTitleText.getHeight() + (int) getResources().getDimension(R.dimen.tab_height);
                    setContentView(representative, riseLimit, dockPoint);
                    return false;
                }
            });

            // Book-direct rooms show the call prompt and a call label; other rooms leave
            // mSubmitTitle at its layout visibility and show the reservation label.
            if (representative.mIsBookDirect) {
                mSubmitTitle.setText(BrandIceDescriptions.get("accommodations", "callToBook"));
                mSubmitButton.setText(BrandIceDescriptions.get("accommodations", "call"));
                mSubmitTitle.setVisibility(View.VISIBLE);
            } else {
                mSubmitButton.setText(BrandIceDescriptions.get("accommodations", "makeReservation"));
            }

            mSubmitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sign-in is checked at tap time, not when the screen is built, so a later
                    // sign-in takes effect without a rebuild; signed-out users only get the
                    // restriction dialog.
                    if (BrandCache.getInstance().isSignedIn()) {
                        if (representative.mIsBookDirect) {
                            mViewModel.callToBook(mContext, representative.bookDirectionTelephone);
                        } else {
                            mViewModel.navigateToMakeReservation(mContext);
                        }
                    } else {
                        mViewModel.showRestrictedDialog(mContext, BrandIceDescriptions.get("propertyDetail", "restrictMakeReservation"));
                    }
                }
            });
        }
    }

    @Override
    public String getAnalyticsStateScreenName() {
        // The property code maps to a property type that fills the {1} token;
        // getAnalyticsStateDataValue returns that same type.
        return AnalyticsKeys.replaceToken("app:{1}:accommodations_details", AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode));
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode);
    }

    /**
     * Gives the image area the rise limit as its height and the coordinated header the full dock
     * point, and hands the dock point to the content pager adapter.
     */
    final void setContentView(SleepingArrangement rep, int mRiseLimit, int dockPoint) {
        mMovableHeader.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mRiseLimit));
        mCoordinatedHeader.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dockPoint));

        RoomDetailPagerAdapter roomDetailPagerAdapter = new RoomDetailPagerAdapter(getChildFragmentManager(), rep, dockPoint);
        mContentViewPager.setAdapter(roomDetailPagerAdapter);
        // Pages within two of the current one stay alive instead of being destroyed when the user
        // switches tabs.
        mContentViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mContentViewPager);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Before switching pages, the header moves back to the offset stored for the
                // chosen tab, passing 250 as the second argument, so it matches that tab's own
                // scroll state.
                mCoordinatedHeader.restoreCoordinate(tab.getPosition(), 250);
                mContentViewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Always opens on the first tab after a rebuild.
        mContentViewPager.setCurrentItem(0);
    }

    /**
     * Old dots are removed first, since this runs on every resume. With one image, the single dot
     * is checked but hidden; with a null or empty list, both the dots and the photo pager are
     * hidden. The page listener is removed before being added, so repeated calls leave it
     * registered once.
     */
    private void setImageIndicators(List<String> imageUrlList) {
        mImageIndicators.removeAllViews();
        if (imageUrlList != null && imageUrlList.size() > 0) {

            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < imageUrlList.size(); i++) {
                // Passing the group as root attaches each inflated indicator to it, giving one dot
                // per URL.
                inflater.inflate(R.layout.item_carousel_indicator_light, mImageIndicators);
            }

            ((RadioButton) mImageIndicators.getChildAt(0)).setChecked(true);
            if (imageUrlList.size() > 1) {
                mImageIndicators.setVisibility(View.VISIBLE);
            } else {
                mImageIndicators.setVisibility(View.GONE);
            }
        } else {
            mImageIndicators.setVisibility(View.GONE);
            mImageViewPager.setVisibility(View.GONE);
        }

        mImageViewPager.removeOnPageChangeListener(mImageIndicatorListener);
        mImageViewPager.addOnPageChangeListener(mImageIndicatorListener);
    }
}
