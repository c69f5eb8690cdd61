/*
 * Binds the China reservation card's view fields to their ids in the inflated layout and later
 * clears them. inject runs the superclass binding for the inherited fields first, then looks up
 * each tile by id and casts it to its field's type. reset mirrors this order: it calls the
 * superclass reset, then nulls every field set here. The string passed with each lookup names the
 * field in error messages.
 */
package com.obvavan.mobile.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;

import com.obvavan.mobileapp.china.R;

public class ChinaMainReservationCard$$ViewInjector<T extends ChinaMainReservationCard> extends MainReservationCard$$ViewInjector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    // Required lookups throw if the id is absent, so any layout this card inflates must contain
    // these six ids.
    view = finder.findRequiredView(source, R.id.chinaitemmain_reservationcard_exploreproperty, "field 'mExplorePropertyContainer'");
    target.mExplorePropertyContainer = finder.castView(view, R.id.chinaitemmain_reservationcard_exploreproperty, "field 'mExplorePropertyContainer'");
    view = finder.findRequiredView(source, R.id.chinaitemmain_reservationcard_hotelservices_container, "field 'mHotelServiceContainer'");
    target.mHotelServiceContainer = finder.castView(view, R.id.chinaitemmain_reservationcard_hotelservices_container, "field 'mHotelServiceContainer'");
    view = finder.findRequiredView(source, R.id.chinaitemmain_reservationcard_hotelservices, "field 'mHotelServiceText'");
    target.mHotelServiceText = finder.castView(view, R.id.chinaitemmain_reservationcard_hotelservices, "field 'mHotelServiceText'");
    view = finder.findRequiredView(source, R.id.chinaitemmain_reservationcard_checkin_container, "field 'mCheckInContainer'");
    target.mCheckInContainer = finder.castView(view, R.id.chinaitemmain_reservationcard_checkin_container, "field 'mCheckInContainer'");
    view = finder.findRequiredView(source, R.id.chinaitemmain_reservationcard_checkout_container, "field 'mCheckOutContainer'");
    target.mCheckOutContainer = finder.castView(view, R.id.chinaitemmain_reservationcard_checkout_container, "field 'mCheckOutContainer'");
    view = finder.findRequiredView(source, R.id.chinaitemmain_reservationcard_chat_container, "field 'mChatContainer'");
    target.mChatContainer = finder.castView(view, R.id.chinaitemmain_reservationcard_chat_container, "field 'mChatContainer'");
    // These two lookups are optional: when the id is missing, the field is set to null instead of
    // throwing. The card's width and count logic reads these fields only when mIsResidential is
    // true.
    view = finder.findOptionalView(source, R.id.chinaitemmain_reservationcard_myresidence_container, null);
    target.mMyResidenceContainer = finder.castView(view, R.id.chinaitemmain_reservationcard_myresidence_container, "field 'mMyResidenceContainer'");
    view = finder.findOptionalView(source, R.id.chinaitemmain_reservationcard_residenceinformation_container, null);
    target.mResidenceInformationContainer = finder.castView(view, R.id.chinaitemmain_reservationcard_residenceinformation_container, "field 'mResidenceInformationContainer'");
  }

  @Override public void reset(final T target) {
    super.reset(target);

    // Nulling drops the card's references to the views so that it does not hold on to an old view
    // hierarchy.
    target.mExplorePropertyContainer = null;
    target.mHotelServiceContainer = null;
    target.mHotelServiceText = null;
    target.mCheckInContainer = null;
    target.mCheckOutContainer = null;
    target.mChatContainer = null;
    target.mMyResidenceContainer = null;
    target.mResidenceInformationContainer = null;
  }
}
