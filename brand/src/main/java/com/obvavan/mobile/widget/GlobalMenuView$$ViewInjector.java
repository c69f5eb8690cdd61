/*
 * Binds the twelve menu buttons of a GlobalMenuView to the views with matching ids found under a
 * source, and clears those bindings again. inject looks up each id with findRequiredView, which
 * stops the whole injection with an error when a view is missing. castView then assigns the view
 * to the target's field, typed as that field declares. reset nulls the same twelve fields so the
 * target no longer holds the views. ButterKnife.inject, called from GlobalMenuView.initialize,
 * reaches this class by Butter Knife's name-based lookup.
 */
package com.obvavan.mobile.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class GlobalMenuView$$ViewInjector<T extends GlobalMenuView> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each value is assigned to its field at once, so
        // reusing it loses nothing.
        View view;
        // The quoted field name is only used to describe the failure if the id is absent from the
        // source or the view cannot be cast.
        view = finder.findRequiredView(source, R.id.fragglobalmenu_signout, "field 'mSignOut'");
        // mSignOut is a Button, so the view under this id must be a Button or a subclass, or the
        // cast fails here.
        target.mSignOut = finder.castView(view, R.id.fragglobalmenu_signout, "field 'mSignOut'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_make_reservation, "field 'mMakeReservation'");
        // mMakeReservation is a PrimaryCtaProgressButton, so the layout must use that widget for
        // this id; a plain Button would fail the cast.
        target.mMakeReservation = finder.castView(view, R.id.fragglobalmenu_make_reservation, "field 'mMakeReservation'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_check_in, "field 'mCheckIn'");
        target.mCheckIn = finder.castView(view, R.id.fragglobalmenu_check_in, "field 'mCheckIn'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_check_out, "field 'mCheckOut'");
        target.mCheckOut = finder.castView(view, R.id.fragglobalmenu_check_out, "field 'mCheckOut'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_all_hotels, "field 'mAllHotels'");
        target.mAllHotels = finder.castView(view, R.id.fragglobalmenu_all_hotels, "field 'mAllHotels'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_chat, "field 'mChat'");
        target.mChat = finder.castView(view, R.id.fragglobalmenu_chat, "field 'mChat'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_contact, "field 'mContact'");
        target.mContact = finder.castView(view, R.id.fragglobalmenu_contact, "field 'mContact'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_my_reservations, "field 'mMyReservations'");
        target.mMyReservations = finder.castView(view, R.id.fragglobalmenu_my_reservations, "field 'mMyReservations'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_my_profile, "field 'mMyProfile'");
        target.mMyProfile = finder.castView(view, R.id.fragglobalmenu_my_profile, "field 'mMyProfile'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_elite, "field 'mEliteService'");
        // The field is mEliteService while the id is fragglobalmenu_elite; renaming either side
        // must keep this pair in step.
        target.mEliteService = finder.castView(view, R.id.fragglobalmenu_elite, "field 'mEliteService'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_settings, "field 'mSettings'");
        target.mSettings = finder.castView(view, R.id.fragglobalmenu_settings, "field 'mSettings'");
        view = finder.findRequiredView(source, R.id.fragglobalmenu_feedback, "field 'mFeedback'");
        target.mFeedback = finder.castView(view, R.id.fragglobalmenu_feedback, "field 'mFeedback'");
    }

    /**
     * Nulls exactly the fields inject set, in the same set of twelve, so a field added to inject
     * also belongs here.
     */
    @Override
    public void reset(T target) {
        target.mSignOut = null;
        target.mMakeReservation = null;
        target.mCheckIn = null;
        target.mCheckOut = null;
        target.mAllHotels = null;
        target.mChat = null;
        target.mContact = null;
        target.mMyReservations = null;
        target.mMyProfile = null;
        target.mEliteService = null;
        target.mSettings = null;
        target.mFeedback = null;
    }
}
