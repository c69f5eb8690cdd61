/*
 * Binds each view field of a reservation detail fragment to its view in an inflated layout, and
 * clears those bindings again. inject looks up each field's view by resource id through the
 * ButterKnife Finder, casts it to the field's declared type and stores it on the target; reset
 * sets the same fields back to null. Both methods work on one fragment instance and must stay in
 * step: a field bound in inject needs a matching null in reset. The fields are written directly,
 * which works because the fragment declares them without private access in this same package.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.ActiveLinearLayout;

/**
 * The type bound lets one injector reach the fields of ReservationDetailFragment and of any
 * subclass of it.
 */
public class ReservationDetailFragment$$ViewInjector<T extends ReservationDetailFragment> implements Injector<T>
{

    /**
     * source is the object that views are searched in, as understood by the Finder passed in.
     * Every binding here is required, so a missing id or a view of the wrong class stops injection
     * with an exception whose message carries the field description. Fields bound before the
     * failure stay set, and later ones stay untouched.
     */
    @Override
    public void inject(Finder finder, T target, Object source)
    {
        // Each binding has two steps. findRequiredView returns the view for the id or fails.
        // castView then converts it to the field's class and reports the same id and description
        // on a failed cast. The description string is used only in those error messages.
        target.mTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_title, "field 'mTitle'"), R.id.fragreservationdetail_title, "field 'mTitle'");
        // The chat, email, phone and directions actions are bound as ActiveLinearLayout because
        // the fragment calls setTouchScale on them. A layout that uses any other view class for
        // these ids fails the cast here.
        target.mContactChat = (ActiveLinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_contactchat, "field 'mContactChat'"), R.id.fragreservationdetail_contactchat, "field 'mContactChat'");
        target.mContactChatText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_contactchat_text, "field 'mContactChatText'"), R.id.fragreservationdetail_contactchat_text, "field 'mContactChatText'");
        target.mContactEmail = (ActiveLinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_contactemail, "field 'mContactEmail'"), R.id.fragreservationdetail_contactemail, "field 'mContactEmail'");
        target.mContactEmailText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_contactemail_text, "field 'mContactEmailText'"), R.id.fragreservationdetail_contactemail_text, "field 'mContactEmailText'");
        target.mContactPhone = (ActiveLinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_contactphone, "field 'mContactPhone'"), R.id.fragreservationdetail_contactphone, "field 'mContactPhone'");
        target.mContactPhoneText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_contactphone_text, "field 'mContactPhoneText'"), R.id.fragreservationdetail_contactphone_text, "field 'mContactPhoneText'");
        target.mDirections = (ActiveLinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_directions, "field 'mDirections'"), R.id.fragreservationdetail_directions, "field 'mDirections'");
        target.mDirectionsText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_directions_text, "field 'mDirectionsText'"), R.id.fragreservationdetail_directions_text, "field 'mDirectionsText'");
        // The guests and details headers only receive label text from the fragment, so a TextView
        // is all they need.
        target.mGuestsHeader = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_guests_header, "field 'mGuestsHeader'"), R.id.fragreservationdetail_guests_header, "field 'mGuestsHeader'");
        target.mDetailsHeader = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_details_header, "field 'mDetailsHeader'"), R.id.fragreservationdetail_details_header, "field 'mDetailsHeader'");
        target.mCheckInContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_checkin_container, "field 'mCheckInContainer'"), R.id.fragreservationdetail_checkin_container, "field 'mCheckInContainer'");
        // The check-in and check-out buttons each sit in their own container. The fragment toggles
        // the containers' visibility and uses the buttons for text and clicks, so both ids of each
        // pair must be present.
        target.mCheckIn = (Button)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_checkin, "field 'mCheckIn'"), R.id.fragreservationdetail_checkin, "field 'mCheckIn'");
        target.mCheckOutContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_checkout_container, "field 'mCheckOutContainer'"), R.id.fragreservationdetail_checkout_container, "field 'mCheckOutContainer'");
        target.mCheckOut = (Button)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_checkout, "field 'mCheckOut'"), R.id.fragreservationdetail_checkout, "field 'mCheckOut'");
        target.mPropertyDetails = (Button)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_propertydetails, "field 'mPropertyDetails'"), R.id.fragreservationdetail_propertydetails, "field 'mPropertyDetails'");
        target.mName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_name, "field 'mName'"), R.id.fragreservationdetail_name, "field 'mName'");
        target.mPropertyName = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_propertyname, "field 'mPropertyName'"), R.id.fragreservationdetail_propertyname, "field 'mPropertyName'");
        target.mPropertyAddress = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_propertyaddress, "field 'mPropertyAddress'"), R.id.fragreservationdetail_propertyaddress, "field 'mPropertyAddress'");
        // Fields ending in Text hold the label, which setIceDescriptions fills. The field of the
        // same name without the suffix holds the value, which is filled from the reservation or
        // property data.
        target.mArrivalDateText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_arrivaldate_text, "field 'mArrivalDateText'"), R.id.fragreservationdetail_arrivaldate_text, "field 'mArrivalDateText'");
        target.mArrivalDate = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_arrivaldate, "field 'mArrivalDate'"), R.id.fragreservationdetail_arrivaldate, "field 'mArrivalDate'");
        target.mDepartureDateText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_departuredate_text, "field 'mDepartureDateText'"), R.id.fragreservationdetail_departuredate_text, "field 'mDepartureDateText'");
        target.mDepartureDate = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_departuredate, "field 'mDepartureDate'"), R.id.fragreservationdetail_departuredate, "field 'mDepartureDate'");
        target.mCheckInTimeText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_checkintime_text, "field 'mCheckInTimeText'"), R.id.fragreservationdetail_checkintime_text, "field 'mCheckInTimeText'");
        target.mReservationNumberText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_reservation_number_text, "field 'mReservationNumberText'"), R.id.fragreservationdetail_reservation_number_text, "field 'mReservationNumberText'");
        target.mReservationNumber = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_reservation_number, "field 'mReservationNumber'"), R.id.fragreservationdetail_reservation_number, "field 'mReservationNumber'");
        target.mCheckInTime = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_checkintime, "field 'mCheckInTime'"), R.id.fragreservationdetail_checkintime, "field 'mCheckInTime'");
        // The check-in time and confirmation number containers start hidden and are shown by
        // setPropertyData. Their ids must wrap both the label and the value views.
        target.mCheckInTimeContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_checkintime_container, "field 'mCheckInTimeContainer'"), R.id.fragreservationdetail_checkintime_container, "field 'mCheckInTimeContainer'");
        target.mReservationNumberContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_reservation_number_container, "field 'mReservationNumberContainer'"), R.id.fragreservationdetail_reservation_number_container, "field 'mReservationNumberContainer'");
        // Fields declared as plain View need no cast, so the result of findRequiredView is stored
        // directly and any view class in the layout is accepted for this id.
        target.mCheckInTimeSectionDivider = finder.findRequiredView(source, R.id.fragreservationdetail_checkintime_divider, "field 'mCheckInTimeSectionDivider'");
        target.mRoomDetailsText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_roomdetails_text, "field 'mRoomDetailsText'"), R.id.fragreservationdetail_roomdetails_text, "field 'mRoomDetailsText'");
        target.mRoomDetails = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_roomdetails, "field 'mRoomDetails'"), R.id.fragreservationdetail_roomdetails, "field 'mRoomDetails'");
        // The room details container and divider are plain Views that the fragment only hides when
        // Chinese is the selected language.
        target.mRoomDetailsContainer = finder.findRequiredView(source, R.id.fragreservationdetail_roomdetails_container, "field 'mRoomDetailsContainer'");
        target.mRoomDetailsDivider = finder.findRequiredView(source, R.id.fragreservationdetail_roomdetails_divider, "field 'mRoomDetailsDivider'");
        target.mAddToCalenderText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_addtocalender_text, "field 'mAddToCalenderText'"), R.id.fragreservationdetail_addtocalender_text, "field 'mAddToCalenderText'");
        // The wrapper and the container are distinct ids. The fragment shows or hides the wrapper,
        // and attaches the price breakdown click listener to the container.
        target.mEstimatedTotalWrapper = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_estimated_total_wrapper, "field 'mEstimatedTotalWrapper'"), R.id.fragreservationdetail_estimated_total_wrapper, "field 'mEstimatedTotalWrapper'");
        target.mEstimatedTotalContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_estimated_total_container, "field 'mEstimatedTotalContainer'"), R.id.fragreservationdetail_estimated_total_container, "field 'mEstimatedTotalContainer'");
        target.mEstimatedTotalText = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_estimated_total_text, "field 'mEstimatedTotalText'"), R.id.fragreservationdetail_estimated_total_text, "field 'mEstimatedTotalText'");
        target.mEstimatedTotal = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_estimated_total, "field 'mEstimatedTotal'"), R.id.fragreservationdetail_estimated_total, "field 'mEstimatedTotal'");
        // mGuestsLayout is the parent that populateGuests clears and refills with one inflated row
        // per guest type.
        target.mGuestsLayout = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_guests, "field 'mGuestsLayout'"), R.id.fragreservationdetail_guests, "field 'mGuestsLayout'");
        target.mOptOutMessageContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_optoutmessage_container, "field 'mOptOutMessageContainer'"), R.id.fragreservationdetail_optoutmessage_container, "field 'mOptOutMessageContainer'");
        target.mOptOutMessage = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_optoutmessage, "field 'mOptOutMessage'"), R.id.fragreservationdetail_optoutmessage, "field 'mOptOutMessage'");
        target.mContactContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.fragreservationdetail_contact_container, "field 'mContactContainer'"), R.id.fragreservationdetail_contact_container, "field 'mContactContainer'");
        // mReservationContent is the content root that the fragment shows on a successful load and
        // hides on an error. It is bound last, so a failure on any earlier id leaves it null.
        target.mReservationContent = finder.findRequiredView(source, R.id.fragreservationdetail_content, "field 'mReservationContent'");
    }

    /**
     * Nulls every field that inject sets, in the same order, so the fragment keeps no references
     * to views of a layout that is no longer in use. Until inject runs again, any use of these
     * fields throws NullPointerException. reset does no lookup, so it cannot fail on a missing id.
     */
    public void reset(T target)
    {
        target.mTitle = null;
        target.mContactChat = null;
        target.mContactChatText = null;
        target.mContactEmail = null;
        target.mContactEmailText = null;
        target.mContactPhone = null;
        target.mContactPhoneText = null;
        target.mDirections = null;
        target.mDirectionsText = null;
        target.mGuestsHeader = null;
        target.mDetailsHeader = null;
        target.mCheckInContainer = null;
        target.mCheckIn = null;
        target.mCheckOutContainer = null;
        target.mCheckOut = null;
        target.mPropertyDetails = null;
        target.mName = null;
        target.mPropertyName = null;
        target.mPropertyAddress = null;
        target.mArrivalDateText = null;
        target.mArrivalDate = null;
        target.mDepartureDateText = null;
        target.mDepartureDate = null;
        target.mCheckInTimeText = null;
        target.mReservationNumberText = null;
        target.mReservationNumber = null;
        target.mCheckInTime = null;
        target.mCheckInTimeContainer = null;
        target.mReservationNumberContainer = null;
        // The plain View fields are cleared like the cast ones. No field needs to be released in
        // any other way.
        target.mCheckInTimeSectionDivider = null;
        target.mRoomDetailsText = null;
        target.mRoomDetails = null;
        target.mRoomDetailsContainer = null;
        target.mRoomDetailsDivider = null;
        target.mAddToCalenderText = null;
        target.mEstimatedTotalWrapper = null;
        target.mEstimatedTotalContainer = null;
        target.mEstimatedTotalText = null;
        target.mEstimatedTotal = null;
        target.mGuestsLayout = null;
        target.mOptOutMessageContainer = null;
        target.mOptOutMessage = null;
        target.mContactContainer = null;
        // mReservationContent is cleared last, matching its place in inject.
        target.mReservationContent = null;
    }
}
