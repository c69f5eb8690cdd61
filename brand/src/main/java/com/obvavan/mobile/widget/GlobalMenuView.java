/*
 * Menu panel whose buttons are bound and set up in initialize. The base class takes the view model
 * first, then Butter Knife fills the button fields, labels come from base-class getters and click
 * handling is attached. Most buttons share the base listener mOnClickListener and are told apart
 * by a string key stored as a tag under global_menu_item_id. Check-in and check-out get their own
 * listeners and are shown or hidden by refreshMenuItems. Make-reservation has a handler of its own
 * that shows progress until the view model reports loading finished or an error. Every button
 * field is null until initialize has run.
 */
package com.obvavan.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.GlobalMenuViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

public class GlobalMenuView extends BaseGlobalMenuView {
    @InjectView(R.id.fragglobalmenu_signout)
    Button mSignOut;
    @InjectView(R.id.fragglobalmenu_make_reservation)
    PrimaryCtaProgressButton mMakeReservation;
    @InjectView(R.id.fragglobalmenu_check_in)
    Button mCheckIn;
    @InjectView(R.id.fragglobalmenu_check_out)
    Button mCheckOut;
    @InjectView(R.id.fragglobalmenu_all_hotels)
    Button mAllHotels;
    @InjectView(R.id.fragglobalmenu_chat)
    Button mChat;
    @InjectView(R.id.fragglobalmenu_contact)
    Button mContact;
    @InjectView(R.id.fragglobalmenu_my_reservations)
    Button mMyReservations;
    @InjectView(R.id.fragglobalmenu_my_profile)
    Button mMyProfile;
    @InjectView(R.id.fragglobalmenu_elite)
    Button mEliteService;
    @InjectView(R.id.fragglobalmenu_settings)
    Button mSettings;
    @InjectView(R.id.fragglobalmenu_feedback)
    Button mFeedback;


    public GlobalMenuView(Context context) {
        super(context);
    }

    public GlobalMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlobalMenuView(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }


    /**
     * Order matters: injection must come before setUpLabels and setUpListeners, because both
     * dereference the button fields.
     */
    @Override
    public void initialize(GlobalMenuViewModel viewModel) {
        super.initialize(viewModel);
        ButterKnife.inject(this);
        setUpLabels();
        setUpListeners();
    }


    /**
     * Each label comes from a getter on the base class; this method only copies the text onto the
     * bound buttons.
     */
    public void setUpLabels() {
        mCheckOut.setText(getCheckOutLabel());
        mCheckIn.setText(getCheckInLabel());
        mMakeReservation.setText(getMakeReservationLabel());
        mMyReservations.setText(getMyReservationLabel());
        mMyProfile.setText(getMyProfileLabel());
        mEliteService.setText(getEliteServiceLabel());
        mContact.setText(getContactLabel());
        mChat.setText(getChatLabel());
        mFeedback.setText(getFeedbackLabel());
        mSettings.setText(getSettingsLabel());
        mAllHotels.setText(getAllHotelsLabel());
        mSignOut.setText(getSignOutLabel());
    }

    public void setUpListeners() {
        // Runs first so check-in and check-out start with the right visibility and listeners
        // before the other buttons are wired.
        refreshMenuItems();
        setOnClickListener(mMyReservations, "myReservations");
        setOnClickListener(mMyProfile, "profile");

        // The elite button gets its key and listener even when hidden, so it works as soon as it
        // is made visible again.
        mEliteService.setVisibility(isEliteServiceAvailable() ? VISIBLE : GONE);
        setOnClickListener(mEliteService, "elite");

        setOnClickListener(mAllHotels, "allHotels");
        setOnClickListener(mContact, "contact");
        setOnClickListener(mChat, "chat");

        // Settings is hidden when disableSettings() returns true; like elite, it still receives
        // its click key.
        mSettings.setVisibility(!disableSettings() ? VISIBLE : GONE);
        setOnClickListener(mSettings, "settings");
        setOnClickListener(mFeedback, "feedback");
        setOnClickListener(mSignOut, "signOut");

        mMakeReservation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Proceeds only when showErrorIfOffline returns false; when it returns true, the
                // click does nothing further here.
                if (!mMenuViewModel.showErrorIfOffline(getContext())) {
                    mMakeReservation.showProgress();
                    // getContext() is cast to Activity, so this view must be created with an
                    // Activity context or the click throws ClassCastException.
                    mMenuViewModel.navigateToMakeReservation((Activity) getContext(), new OnDataLoadedListener() {
                        @Override
                        public void dataLoaded() {
                            // Both callbacks hide the progress, so the button does not stay in its
                            // loading state whether navigation succeeds or fails.
                            mMakeReservation.hideProgress();
                        }

                        @Override
                        public void error() {
                            mMakeReservation.hideProgress();
                        }
                    });
                }
            }
        });
    }

    /**
     * Overloads View.setOnClickListener with a (Button, String) form; the shared listener reads
     * the tag to tell which item was tapped.
     */
    public void setOnClickListener(Button button, String key) {
        button.setTag(R.id.global_menu_item_id, key);
        button.setOnClickListener(mOnClickListener);
    }

    /**
     * Can be called again to re-evaluate availability. The else branches only hide the buttons and
     * leave any earlier listener attached, which does no harm while the buttons are hidden.
     */
    @Override
    public void refreshMenuItems() {

        if (isCheckInAvailable()) {
            mCheckIn.setVisibility(VISIBLE);
            mCheckIn.setOnClickListener(mOnCheckInListener);
        } else {
            mCheckIn.setVisibility(GONE);
        }

        if (isCheckOutAvailable()) {
            mCheckOut.setVisibility(VISIBLE);
            mCheckOut.setOnClickListener(mOnCheckoutListener);
        } else {
            mCheckOut.setVisibility(GONE);
        }
    }
}
