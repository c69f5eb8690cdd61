/*
 * Renders one reservation card in the China build as a row of action tiles, and which tiles appear
 * depends on the reservation. getLayoutId picks one of three layouts from the residential and
 * check-in/out flags given to the constructor, and the view injector then binds the tiles by id.
 * Each setup method attaches a click listener that navigates through MainViewModel,
 * PropertyDetailViewModel or ChatManager, and most of them also set the tile's visibility.
 * getNumberOfAvailableActions counts the visible tiles, and configItemWidth splits a width among a
 * given count, so visibility should be settled before sizing.
 */
package com.obvavan.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.enums.CardType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ChatManager;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.viewmodels.MainViewModel;
import com.obvavan.mobile.viewmodels.PropertyDetailViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.ActiveRelativeLayout;

public class ChinaMainReservationCard extends MainReservationCard {
    /**
     * The tile fields are bound by the view injector and are null before injection and again after
     * reset.
     */
    ActiveRelativeLayout mExplorePropertyContainer;
    ActiveRelativeLayout mHotelServiceContainer;
    public TextView mHotelServiceText;
    ActiveRelativeLayout mCheckInContainer;
    ActiveRelativeLayout mCheckOutContainer;
    ActiveRelativeLayout mChatContainer;
    // Only present in the residential layout
    ActiveRelativeLayout mMyResidenceContainer;
    // Only present in the residential layout
    ActiveRelativeLayout mResidenceInformationContainer;


    public ChinaMainReservationCard(final Context context, final boolean isResidential, final boolean isCheckedInOrCheckoutAvailable) {
        super(context, isResidential, isCheckedInOrCheckoutAvailable);
    }

    public ChinaMainReservationCard(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ChinaMainReservationCard(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The width is truncated to int before the integer division, so a width of 1080.6 across 4
     * tiles gives 270 px each. The count must be positive, or the division throws
     * ArithmeticException. Height is the row dimension minus a top and a bottom margin, so a 120
     * px row with an 8 px margin gives 104 px.
     */
    @Override
    public void configItemWidth(final float width, int NUMBER_OF_ACTIONS) {
        int itemWidth = (int) width / NUMBER_OF_ACTIONS;
        int margin = getMargin();
        int height = (int) getResources().getDimension(R.dimen.china_reservation_card_scroll_row_height) - (margin * 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, height);
        params.setMargins(margin,margin,margin,margin);
        // The guard keeps the optional residence fields from being dereferenced when they are
        // null. All tiles share this one LayoutParams instance.
        if(mIsResidential){
            mMyResidenceContainer.setLayoutParams(params);
            mResidenceInformationContainer.setLayoutParams(params);
        }
        mChatContainer.setLayoutParams(params);
        mCheckInContainer.setLayoutParams(params);
        mCheckOutContainer.setLayoutParams(params);
        mExplorePropertyContainer.setLayoutParams(params);
        mHotelServiceContainer.setLayoutParams(params);
    }

    @Override
    public int getNumberOfAvailableActions() {
        // Counts the visible tiles, from 0 to 7, and the residence tiles count only for
        // residential cards. GONE and INVISIBLE both count as unavailable, so a card that shows
        // only chat, check-in and explore property returns 3.
        int NUMBER_OF_ACTIONS = 0;
        if(mChatContainer.getVisibility() == View.VISIBLE){
            NUMBER_OF_ACTIONS = NUMBER_OF_ACTIONS + 1;
        }
        if(mIsResidential){
            if(mMyResidenceContainer.getVisibility() == View.VISIBLE){
                NUMBER_OF_ACTIONS = NUMBER_OF_ACTIONS + 1;
            }

            if(mResidenceInformationContainer.getVisibility() == View.VISIBLE){
                NUMBER_OF_ACTIONS = NUMBER_OF_ACTIONS + 1;
            }
        }
        if(mCheckInContainer.getVisibility() == View.VISIBLE){
            NUMBER_OF_ACTIONS = NUMBER_OF_ACTIONS + 1;
        }
        if(mCheckOutContainer.getVisibility() == View.VISIBLE){
            NUMBER_OF_ACTIONS = NUMBER_OF_ACTIONS + 1;
        }
        if(mHotelServiceContainer.getVisibility() == View.VISIBLE){
            NUMBER_OF_ACTIONS = NUMBER_OF_ACTIONS + 1;
        }
        if(mExplorePropertyContainer.getVisibility() == View.VISIBLE){
            NUMBER_OF_ACTIONS = NUMBER_OF_ACTIONS + 1;
        }
        return NUMBER_OF_ACTIONS;
    }

    @Override
    public int getBackForwardButtonColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.white;
    }

    @Override
    public void setupExplorePropertyView(final MainViewModel mMainViewModel, final Reservation reservation) {

        // Sets only the click action; this tile's visibility comes from the layout.
        mExplorePropertyContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                mMainViewModel.navigateToPropertyDetail((Activity) getContext(), reservation);
            }
        });
    }

    @Override
    public void setupCheckOutAvailableView(final MainViewModel mMainViewModel, final Reservation reservation) {
        // This method only ever makes the tile visible and never hides it.
        mCheckOutContainer.setVisibility(View.VISIBLE);
        mCheckOutContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                mMainViewModel.navigateToCheckOut((Activity) getContext(), reservation);
            }
        });
    }

    @Override
    public void setHotelServices(final MainViewModel mainViewModel, final Reservation reservation) {
        Property reservationProperty = reservation.getReservationProperty();
        // The tile shows only when the property exists and offers hotel services. Otherwise it
        // becomes GONE, so it takes no width and is not counted.
        if (reservationProperty != null && reservationProperty.isHotelServiceAvailable()) {
            mHotelServiceContainer.setVisibility(View.VISIBLE);
            mHotelServiceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation proceeds only when showErrorIfOffline returns false.
                    if (!mainViewModel.showErrorIfOffline(getContext())) {
                        mainViewModel.verifyAndNavigateToGuestServices((Activity) getContext(), reservation, null);
                    }
                }
            });
        } else {
            mHotelServiceContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupCheckInAvailableView(final MainViewModel mMainViewModel, final Reservation reservation) {
        mCheckInContainer.setVisibility(View.VISIBLE);
        mCheckInContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                mMainViewModel.navigateToCheckIn((Activity) getContext(), reservation);
            }
        });
    }

    @Override
    public void setupChatView(final Reservation reservation) {
        mChatContainer.setVisibility(View.VISIBLE);
        mChatContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The property is read from the reservation at click time, not when the listener
                // is attached.
                ChatManager.loadChat((Activity) getContext(), reservation.getReservationProperty());
            }
        });
    }

    @Override
    public void setupMyResidence(final Activity activity, Reservation reservation) {
        final Property reservationProperty = reservation.getReservationProperty();
        // Unlike the hotel services and residence information tiles, this has no else branch, so a
        // tile that fails the rule keeps whatever visibility it already has. The property goes to
        // ReservationRules without a null check.
        if(ReservationRules.isMyResidenceAvailable(reservationProperty)) {
            mMyResidenceContainer.setVisibility(View.VISIBLE);
            mMyResidenceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click creates a new PropertyDetailViewModel and opens the property's
                    // DEEP_LINK information page.
                    new PropertyDetailViewModel()
                            .navigateToDeepLink(activity, reservationProperty.getInformationPageWithType(CardType.DEEP_LINK));
                }
            });
        }
    }

    @Override
    public void setupResidenceInformation(final Activity activity, Reservation reservation) {
        final Property reservationProperty = reservation.getReservationProperty();
        // A null property, or one without residence information, hides the tile with GONE.
        if(reservationProperty != null && reservationProperty.isResidenceInformationAvailable()) {
            mResidenceInformationContainer.setVisibility(View.VISIBLE);
            mResidenceInformationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResidenceInformationClick(activity, reservationProperty);
                }
            });
        } else {
            mResidenceInformationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        // The residential flag wins: when it is true, the residential layout is used regardless.
        // Otherwise a true check-in/out flag selects the explore-location-first layout and false
        // selects explore-property-first.
        return mIsResidential ? R.layout.china_item_main_reservation_card_residential : mCheckedInOrCheckoutAvailable ? R.layout.china_item_main_reservation_card_explore_location_first : R.layout.china_item_main_reservation_card_explore_property_first;
    }

    @Override
    public void setIceDescriptions() {
        super.setIceDescriptions();
        // The superclass sets the shared labels first; this line adds the hotel services text,
        // read from the "start" section rather than "menu".
        mHotelServiceText.setText(BrandIceDescriptions.get("start", "hotelServices"));
    }
}
