/*
 * Builds a reservation card: a title, two description lines and a horizontally scrolling row of
 * action buttons with back and forward chevrons. The constructor flags choose one of three
 * layouts, then build inflates and binds it, wires the scroll listener and the chevron clicks, and
 * sizes the actions once at the first pre-draw. Sizing there fills the step width and maximum
 * scroll fields, which the scroll listener and chevron clicks then read. Callers' setup methods
 * set each action's visibility, text and click handler, delegating to MainViewModel,
 * PropertyDetailViewModel or ChatManager. Visibility must be set before the first pre-draw,
 * because only then are the visible actions counted.
 */
package com.obvavan.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.enums.CardType;
import com.obvavan.mobile.fragments.AlertLanguageDialogFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ChatManager;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.ThemeUtils;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobile.viewmodels.MainViewModel;
import com.obvavan.mobile.viewmodels.PropertyDetailViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.IceHorizontalScrollView;
import com.tornelia.android.widget.IceHorizontalScrollView.ScrollViewListener;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class MainReservationCard extends LinearLayout {
    public final static String TAG = "HomeReservationCard";
    /**
     * Caps how many actions share the visible strip width; with fewer available actions, each one
     * gets a wider share.
     */
    public final static int MAX_VISIBLE_ACTIONS = 2;

    public TextView mTitle;
    public TextView mReservationDescription1;
    public TextView mReservationDescription2;
    public TextView mCheckIn;
    public TextView mCheckOut;
    public ActiveProgressCardButtonDark mHotelServices;
    public TextView mExploreProperty;

    // Residential
    public TextView mResidenceInformation;
    public TextView mChat;
    public TextView mMyResidence;

    IceHorizontalScrollView mReservationActions;
    ImageButton mReservationActionsBack;
    ImageButton mReservationActionsForward;

    /**
     * Scroll x at which the forward chevron is dimmed; set from the action count at the first
     * pre-draw and zero before it.
     */
    int mReservationActionsMaxScroll;
    protected boolean mIsResidential;
    protected boolean mCheckedInOrCheckoutAvailable;
    public boolean mDisplayWelcomeHome;

    View mView;
    /**
     * Last scroll x reported by the scroll listener; still 0 when build first scrolls to it.
     */
    int mCurrentX = 0;
    /**
     * Scroll distance of one action step, used by both chevrons to snap to whole items; set at the
     * first pre-draw.
     */
    int mReservationActionMeasurement;

    /**
     * This constructor and the next, used for inflation from XML, leave both flags false, so
     * getLayoutId picks the explore-property-first layout.
     */
    public MainReservationCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public MainReservationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    /**
     * The flags are stored before build because getLayoutId reads them to choose the layout.
     */
    public MainReservationCard(Context context, boolean checkedInOrCheckoutAvailable, boolean isResidential) {
        super(context);
        mCheckedInOrCheckoutAvailable = checkedInOrCheckoutAvailable;
        mIsResidential = isResidential;
        build();
    }

    public void build() {
        mView = LayoutInflater.from(getContext())
                .inflate(getLayoutId(), this);

        // After this call the bound fields can be used; the optionally bound ones may still hold
        // no view.
        ButterKnife.inject(this, mView);

        mReservationActions.smoothScrollTo(mCurrentX, 0);
        // Enables or dims the chevrons from the scroll position. At x 0 the back chevron is
        // dimmed, and at or past the maximum scroll the forward chevron is dimmed. For example,
        // with a maximum scroll of 1500, x 1500 dims forward and x 700 enables both.
        mReservationActions.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(IceHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                mCurrentX = x;

                if (x == 0) {
                    mReservationActionsBack.setEnabled(false);
                    mReservationActionsBack.setAlpha(0.5f);

                    mReservationActionsForward.setEnabled(true);
                    mReservationActionsForward.setAlpha(1f);
                } else if (x >= mReservationActionsMaxScroll) {
                    mReservationActionsBack.setEnabled(true);
                    mReservationActionsBack.setAlpha(1f);

                    mReservationActionsForward.setEnabled(false);
                    mReservationActionsForward.setAlpha(0.5f);
                } else {
                    mReservationActionsBack.setEnabled(true);
                    mReservationActionsBack.setAlpha(1f);

                    mReservationActionsForward.setEnabled(true);
                    mReservationActionsForward.setAlpha(1f);
                }

                // Scale is reset to full size after every scroll, whichever branch ran.
                mReservationActionsBack.setScaleX(1f);
                mReservationActionsBack.setScaleY(1f);

                mReservationActionsForward.setScaleX(1f);
                mReservationActionsForward.setScaleY(1f);
            }
        });

        // Widths are only known once layout has run, so sizing waits for the first pre-draw. The
        // listener removes itself so it runs only once, and returning false cancels this frame so
        // the new widths apply on the next pass.
        mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mView.getViewTreeObserver().removeOnPreDrawListener(this);

                // to handle item width correctly, let's check how many items are actually available
                int total = getNumberOfAvailableActions();
                int margin = getMargin();
                // For example, five visible actions give 2 visible slots and a single action gives
                // 1.
                int max_visible_actions = Math.min(total, MAX_VISIBLE_ACTIONS);

                // Subtracts a margin on both sides of each visible slot; for example, a 1000 px
                // strip with a 10 px margin and 2 slots leaves 960.
                float available_width = mReservationActions.getWidth() - margin * max_visible_actions * 2;

                configItemWidth(available_width, max_visible_actions);
                configBackForwardActions(available_width, total, max_visible_actions, margin);


                return false;
            }
        });

        mReservationActionsBack.setImageDrawable(ThemeUtils.colorDrawable(getContext(), R.drawable.ic_chevron_white, getBackForwardButtonColor()));
        mReservationActionsBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snaps to the step before the current one, without going below step 0. For
                // example, with a 500 px step: 1200 / 500 = 2, then 1, so it scrolls to 500; from
                // 750 it reaches step 0.
                int position = mReservationActions.getScrollX() / mReservationActionMeasurement;

                if (position > 0)
                    position--;

                mReservationActions.smoothScrollTo(position * mReservationActionMeasurement, 0);
            }
        });

        mReservationActionsForward.setImageDrawable(ThemeUtils.colorDrawable(getContext(), R.drawable.ic_chevron_white, getBackForwardButtonColor()));
        mReservationActionsForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snaps to the next whole step unless already at the maximum. For example, with a
                // 500 px step and a maximum of 1500: 750 gives step 1, then step 2, so it scrolls
                // to 1000; at 1500 it stays on step 3 at 1500.
                int scrollX = mReservationActions.getScrollX();
                int position = scrollX / mReservationActionMeasurement;

                FSLogger.d(TAG, "max: " + mReservationActionsMaxScroll + ", position: " + scrollX);

                if (scrollX < mReservationActionsMaxScroll)
                    position++;

                int x = position * mReservationActionMeasurement;

                mReservationActions.smoothScrollTo(x, 0);
            }
        });
    }

    public int getMargin() {
        // A 5 dp margin in pixels, applied on each side of every visible slot.
        return (int) ThemeUtils.dpToPx(getContext(), 5);
    }

    public int getBackForwardButtonColor() {
        // The color resource used to tint both chevron icons.
        return R.color.black;
    }

    /**
     * Counts the actions that are currently VISIBLE, so the result depends on the setup calls made
     * before the first pre-draw. My residence and residence information are counted only on
     * residential cards, since only those cards set them up.
     */
    public int getNumberOfAvailableActions() {
        int total = 0;

        if (mChat.getVisibility() == View.VISIBLE)
            total++;

        if (mIsResidential) {
            if (mMyResidence.getVisibility() == View.VISIBLE)
                total++;

            if (mResidenceInformation.getVisibility() == View.VISIBLE)
                total++;
        }

        if (mCheckIn.getVisibility() == View.VISIBLE)
            total++;

        if (mCheckOut.getVisibility() == View.VISIBLE)
            total++;

        if (mHotelServices.getVisibility() == View.VISIBLE)
            total++;

        if (mExploreProperty.getVisibility() == View.VISIBLE)
            total++;

        return total;
    }

    public void configItemWidth(float available_width, int max_visible_actions) {
        // The float is cast to int before the division; for example, 960 px over 2 slots gives 480
        // px per action.
        int width = (int) available_width / max_visible_actions;

        if (mIsResidential) {
            mMyResidence.setWidth(width);
            mResidenceInformation.setWidth(width);
        }
        mChat.setWidth(width);
        mCheckIn.setWidth(width);
        mCheckOut.setWidth(width);
        mExploreProperty.setWidth(width);
        // The hotel services button is sized through its layout params, because its type is not a
        // TextView.
        mHotelServices.getLayoutParams().width = width;
    }

    public void configBackForwardActions(float available_width, int total, int max_visible_actions, float margin) {
        // One step is a slot width plus margins; for example, 960 / 2 + 2 * 10 = 500.
        mReservationActionMeasurement = (int) (available_width / max_visible_actions + max_visible_actions * margin);
        // For example, 5 actions and 2 slots give (5 - 2) * 500 = 1500; with 2 or fewer actions
        // the result is at most 0.
        mReservationActionsMaxScroll = (total - max_visible_actions) * mReservationActionMeasurement;

        if (mReservationActionsMaxScroll <= 0) {
            // When nothing can scroll, both chevrons are hidden but keep their space in the row.
            mReservationActionsBack.setVisibility(View.INVISIBLE);
            mReservationActionsForward.setVisibility(View.INVISIBLE);
        } else {
            // The row starts at x 0, so the back chevron starts dimmed, matching the scroll
            // listener's first case.
            mReservationActionsBack.setEnabled(false);
            mReservationActionsBack.setAlpha(0.5f);
        }
    }

    public int getLayoutId() {
        // Residential cards take precedence; otherwise the check-in/check-out flag picks which
        // explore layout comes first.
        return mIsResidential ? R.layout.item_main_reservation_card_residential :
                mCheckedInOrCheckoutAvailable ? R.layout.item_main_reservation_card_explore_location_first : R.layout.item_main_reservation_card_explore_property_first;
    }

    /**
     * An empty or null start text for the tab hides the first description. A missing property
     * gives an empty title. The second line shows the private residence text or the reservation
     * date, and passes the model whether the guest has already checked in or out.
     */
    public void setupTextDescriptions(final MainViewModel model, final Reservation reservation, String tabId) {
        String reservationTitle = BrandIceDescriptions.get("start", tabId);

        if (Utility.isStringNullOrEmpty(reservationTitle))
            mReservationDescription1.setVisibility(GONE);
        else
            mReservationDescription1.setText(reservationTitle);

        Property property = reservation.getReservationProperty();
        String propertyName = property != null ? property.mName : "";
        mTitle.setText(propertyName);

        String dateReservation = ReservationRules.isPrivateResidenceReservation(reservation) ?
                BrandIceDescriptions.get("start", "privateResidence") :
                model.getReservationDate(reservation, reservation.isCheckedIn() || reservation.isCheckedOut());
        mReservationDescription2.setText(dateReservation);
    }

    public void setupExplorePropertyView(final MainViewModel model, final Reservation reservation) {
        // The click handlers in this class cast the card's context to Activity, so the card must
        // be created with an Activity context.
        mExploreProperty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.navigateToPropertyDetail((Activity) getContext(), reservation);
            }
        });
    }

    public void setHotelServices(final MainViewModel model, final Reservation reservation) {
        final Property property = reservation.getReservationProperty();

        // Shown only when the property exists and offers hotel services; otherwise the button is
        // removed from the row.
        if (property != null && property.isHotelServiceAvailable()) {
            mHotelServices.setVisibility(VISIBLE);
            mHotelServices.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation proceeds only when showErrorIfOffline returns false. The progress
                    // state is turned off again on both the success and the error callback.
                    if (!model.showErrorIfOffline(getContext())) {
                        mHotelServices.enableProgress();

                        model.verifyAndNavigateToGuestServices((Activity) getContext(), reservation, new OnDataLoadedListener() {
                            @Override
                            public void dataLoaded() {
                                mHotelServices.disableProgress();
                            }

                            @Override
                            public void error() {
                                mHotelServices.disableProgress();
                            }
                        });
                    }
                }
            });
        } else
            mHotelServices.setVisibility(GONE);
    }

    public void setupCheckOutAvailableView(final MainViewModel model, final Reservation reservation) {
        // Shown unconditionally; the caller decides whether check-out applies.
        mCheckOut.setVisibility(VISIBLE);
        mCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.navigateToCheckOut((Activity) getContext(), reservation);
            }
        });
    }

    public void setupCheckInAvailableView(final MainViewModel model, final Reservation reservation) {
        // Shown unconditionally; the caller decides whether check-in applies.
        mCheckIn.setVisibility(VISIBLE);
        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.navigateToCheckIn((Activity) getContext(), reservation);
            }
        });
    }

    public void setupChatView(final Reservation reservation) {
        mChat.setVisibility(VISIBLE);
        mChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatManager.loadChat((Activity) getContext(), reservation.getReservationProperty());
            }
        });
    }

    public void setupMyResidence(final Activity activity, final Reservation reservation) {
        final Property property = reservation.getReservationProperty();

        // Unlike the other setup methods, there is no else branch, so when unavailable the view
        // keeps the visibility its layout gives it.
        if (ReservationRules.isMyResidenceAvailable(property)) {
            mMyResidence.setVisibility(VISIBLE);
            mMyResidence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PropertyDetailViewModel detailViewModel = new PropertyDetailViewModel();
                    detailViewModel.navigateToDeepLink(activity, property.getInformationPageWithType(CardType.DEEP_LINK));
                }
            });
        }
    }

    public void setupResidenceInformation(final Activity activity, final Reservation reservation) {
        final Property property = reservation.getReservationProperty();

        // Shown only when the property exists and has residence information; otherwise the view is
        // removed.
        if (property != null && property.isResidenceInformationAvailable()) {
            mResidenceInformation.setVisibility(VISIBLE);
            mResidenceInformation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onResidenceInformationClick(activity, property);
                }
            });
        } else
            mResidenceInformation.setVisibility(GONE);
    }

    public void setIceDescriptions() {
        mCheckIn.setText(BrandIceDescriptions.get("start", "checkIn"));
        mCheckOut.setText(BrandIceDescriptions.get("start", "checkOut"));
        // The null check is needed because hotel services is bound optionally. The residential
        // texts below are set only on residential cards, and the chat label comes from the
        // property detail section.
        if (mHotelServices != null)
            mHotelServices.setText(BrandIceDescriptions.get("start", "hotelServices"));
        mExploreProperty.setText(BrandIceDescriptions.get("start", "exploreProperty"));
        if (mIsResidential) {
            mResidenceInformation.setText(BrandIceDescriptions.get("start", "residenceInformation"));
            mMyResidence.setText(BrandIceDescriptions.get("start", "myResidence"));
        }
        mChat.setText(BrandIceDescriptions.get("propertyDetail", "chat"));
    }

    public void onResidenceInformationClick(final Activity activity, final Property property) {
        // Builds a detail view model around the property so that it can navigate to the residence
        // information page.
        final PropertyDetailViewModel model = new PropertyDetailViewModel();
        model.mPropertyModel = new PropertyModel();
        model.mPropertyModel.mProperty = property;

        // When Chinese is selected, a language dialog appears first, and navigation happens only
        // if its positive button is pressed; otherwise navigation is immediate.
        if (FSApplication.isChineseLanguageSelected()) {
            AlertLanguageDialogFragment alert = new AlertLanguageDialogFragment();
            alert.setOnPositiveButtonClickListener(new OnPositiveButtonClickListener() {
                @Override
                public void onButtonClick() {
                    model.navigateToResidentialInformation(activity, property.getInformationPageWithType(CardType.RESIDENCE_INFORMATION));
                }
            });
            alert.show(activity.getFragmentManager(), "BaseBrandIceDialogFragment");
        } else
            model.navigateToResidentialInformation(activity, property.getInformationPageWithType(CardType.RESIDENCE_INFORMATION));
    }
}
