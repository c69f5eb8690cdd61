/*
 * Provides the shared behaviour of the global menu: labels looked up in the "menu" section of
 * BrandIceDescriptions, availability checks for settings, elite chat, check-in and check-out, and
 * click handling that routes each item to the GlobalMenuViewModel. initialize must run before any
 * click, because every listener dereferences mMenuViewModel. Tagged menu items share
 * mOnClickListener, which reads the item's tag and hands it to handleMenuItemClickAction, while
 * check-in and check-out buttons use their own public listeners. Every navigation casts
 * getContext() to Activity, so the view must be inflated with an Activity context.
 */
package com.obvavan.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.listeners.OnSignOutConfirmedListener;
import com.obvavan.mobile.viewmodels.GlobalMenuViewModel;
import com.obvavan.mobileapp.china.R;

public class BaseGlobalMenuView extends LinearLayout{

    /**
     * Set only by initialize and null until then, so a click before initialization throws a
     * NullPointerException.
     */
    protected GlobalMenuViewModel mMenuViewModel;

    public BaseGlobalMenuView(final Context context) {
        super(context);
    }

    public BaseGlobalMenuView(final Context context,  final AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseGlobalMenuView(final Context context,  final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(GlobalMenuViewModel menuViewModel) {
        mMenuViewModel = menuViewModel;
    }

    /**
     * Returns true when either the literal comparison matches or FSApplication.isChinaApp()
     * reports the China app.
     */
    public boolean disableSettings() {
        return "production_china".equals("production") || FSApplication.isChinaApp();
    }

    public boolean isEliteServiceAvailable() {
        return GlobalMenuViewModel.isEliteChatAvailable();
    }

    /**
     * Check-in and check-out availability are both judged from the reservation property model held
     * by the BrandCache singleton, read again on each call.
     */
    public boolean isCheckOutAvailable() {
        return ReservationRules.isCheckOutAvailable(BrandCache.getInstance().mReservationPropertyModel);
    }

    public boolean isCheckInAvailable() {
        return ReservationRules.isCheckInAvailable(BrandCache.getInstance().mReservationPropertyModel);
    }
    
    /**
     * Does nothing in this class; a subclass can override it to rebuild its rows.
     */
    public void refreshMenuItems() {
    }



    /**
     * Each menu item view must carry a tag under R.id.global_menu_item_id, because a missing tag
     * makes toString throw. The tag's string form is the action key, so a tag of "chat" opens
     * chat.
     */
    protected OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            handleMenuItemClickAction(v.getTag(R.id.global_menu_item_id).toString());
        }
    };

    /**
     * Keys must match exactly, including case: "signOut" signs out, but "signout" or any unknown
     * key matches no case and is ignored.
     */
    public void handleMenuItemClickAction(String actionTag) {
        switch (actionTag) {
            case "myReservations":
                mMenuViewModel.navigateToMyReservations((Activity) getContext());
                break;
            case "profile":
                mMenuViewModel.navigateToProfile((Activity) getContext());
                break;
            case "allHotels":
                mMenuViewModel.navigateToAllHotels((Activity) getContext());
                break;
            case "chat":
                mMenuViewModel.navigateToChat((Activity) getContext());
                break;
            case "elite":
                mMenuViewModel.navigateToEliteService((Activity) getContext());
                break;
            case "contact":
                mMenuViewModel.navigateToContact((Activity) getContext());
                break;
            case "feedback":
                mMenuViewModel.navigateToFeedback((Activity) getContext());
                break;
            case "settings":
                mMenuViewModel.navigateToSettings((Activity) getContext());
                break;
            case "signOut":
                // Sign-out takes two steps: the view model shows a confirmation, and signOut runs
                // only from the listener callback once the user confirms.
                mMenuViewModel.displaySignOutConfirmation((Activity) getContext(), new OnSignOutConfirmedListener() {
                    @Override
                    public void signOutConfirmed() {
                        mMenuViewModel.signOut((Activity) getContext());
                    }
                });
                break;
        }
    }

    /**
     * Public so that layout code can attach it to a check-in button; unlike the menu items, it
     * needs no tag.
     */
    public OnClickListener mOnCheckInListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            mMenuViewModel.navigateToCheckIn((Activity) getContext());
        }
    };

    public OnClickListener mOnCheckoutListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            mMenuViewModel.navigateToCheckOut((Activity) getContext());
        }
    };


    /**
     * Each label getter looks up one key in the "menu" section of BrandIceDescriptions on every
     * call, and nothing is stored in this view.
     */
    protected String getSettingsLabel() {
        return BrandIceDescriptions.get("menu", "settings");
    }

    protected String getSignOutLabel() {
        return BrandIceDescriptions.get("menu", "signOut");
    }

    protected String getContactLabel() {
        return BrandIceDescriptions.get("menu", "contact");
    }

    protected String getFeedbackLabel() {
        return BrandIceDescriptions.get("menu", "feedback");
    }

    protected String getEliteServiceLabel() {
        return BrandIceDescriptions.get("menu", "elite");
    }

    protected String getMyReservationLabel() {
        return BrandIceDescriptions.get("menu", "myReservations");
    }

    protected String getAllHotelsLabel() {
        return BrandIceDescriptions.get("menu", "allHotels");
    }

    protected String getChatLabel() {
        return BrandIceDescriptions.get("menu", "chat");
    }

    protected String getMyProfileLabel() {
        return BrandIceDescriptions.get("menu", "myProfile");
    }

    protected String getMakeReservationLabel() {
        return BrandIceDescriptions.get("menu", "makeReservation");
    }

    /**
     * Public, unlike the other label getters, in line with the public check-in and check-out
     * listeners.
     */
    public String getCheckOutLabel() {
        return BrandIceDescriptions.get("menu", "checkOut");
    }

    public String getCheckInLabel() {
        return BrandIceDescriptions.get("menu", "checkIn");
    }
}
