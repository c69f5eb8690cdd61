/*
 * Binds a MainReservationCard's child views from its inflated layout onto the card's fields, and
 * clears them again. inject is the ButterKnife Injector entry point that ButterKnife.inject in the
 * card's build step drives: it looks up each view id through the Finder and casts the view to the
 * field's type. reset sets every field that inject assigned back to null, so the card no longer
 * holds its child views.
 */
package com.obvavan.mobile.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MainReservationCard$$ViewInjector<T extends com.obvavan.mobile.widget.MainReservationCard> implements Injector<T> {
  /**
   * Most lookups are required and pass a field description that the Finder uses in its failure
   * message if the id is absent. Hotel services, residence information and my residence are looked
   * up as optional, because the card inflates one of three layouts and these ids need not be in
   * each of them.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.itemmain_reservationcard_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_reservation_description1, "field 'mReservationDescription1'");
    target.mReservationDescription1 = finder.castView(view, R.id.itemmain_reservationcard_reservation_description1, "field 'mReservationDescription1'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_reservation_description2, "field 'mReservationDescription2'");
    target.mReservationDescription2 = finder.castView(view, R.id.itemmain_reservationcard_reservation_description2, "field 'mReservationDescription2'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_checkin, "field 'mCheckIn'");
    target.mCheckIn = finder.castView(view, R.id.itemmain_reservationcard_checkin, "field 'mCheckIn'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_checkout, "field 'mCheckOut'");
    target.mCheckOut = finder.castView(view, R.id.itemmain_reservationcard_checkout, "field 'mCheckOut'");
    // The null description marks this lookup as optional, so a layout without this id does not
    // fail the bind, but the field may then hold no view.
    view = finder.findOptionalView(source, R.id.itemmain_reservationcard_hotelservices, null);
    target.mHotelServices = finder.castView(view, R.id.itemmain_reservationcard_hotelservices, "field 'mHotelServices'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_exploreproperty, "field 'mExploreProperty'");
    target.mExploreProperty = finder.castView(view, R.id.itemmain_reservationcard_exploreproperty, "field 'mExploreProperty'");
    view = finder.findOptionalView(source, R.id.itemmain_reservationcard_residenceinformation, null);
    target.mResidenceInformation = finder.castView(view, R.id.itemmain_reservationcard_residenceinformation, "field 'mResidenceInformation'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_chat, "field 'mChat'");
    target.mChat = finder.castView(view, R.id.itemmain_reservationcard_chat, "field 'mChat'");
    view = finder.findOptionalView(source, R.id.itemmain_reservationcard_myresidence, null);
    target.mMyResidence = finder.castView(view, R.id.itemmain_reservationcard_myresidence, "field 'mMyResidence'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_reservationactions, "field 'mReservationActions'");
    target.mReservationActions = finder.castView(view, R.id.itemmain_reservationcard_reservationactions, "field 'mReservationActions'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_reservationactions_back, "field 'mReservationActionsBack'");
    target.mReservationActionsBack = finder.castView(view, R.id.itemmain_reservationcard_reservationactions_back, "field 'mReservationActionsBack'");
    view = finder.findRequiredView(source, R.id.itemmain_reservationcard_reservationactions_forward, "field 'mReservationActionsForward'");
    target.mReservationActionsForward = finder.castView(view, R.id.itemmain_reservationcard_reservationactions_forward, "field 'mReservationActionsForward'");
  }

  /**
   * Clears the same thirteen fields that inject assigns, in the same order; a field added to
   * inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mReservationDescription1 = null;
    target.mReservationDescription2 = null;
    target.mCheckIn = null;
    target.mCheckOut = null;
    target.mHotelServices = null;
    target.mExploreProperty = null;
    target.mResidenceInformation = null;
    target.mChat = null;
    target.mMyResidence = null;
    target.mReservationActions = null;
    target.mReservationActionsBack = null;
    target.mReservationActionsForward = null;
  }
}
