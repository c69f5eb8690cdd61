/*
 * Connects CheckInFragment's view fields to the views in its layout by resource id, and later
 * clears them. inject looks up each view through the ButterKnife Finder inside the source object
 * it is given and casts it to the field's type. reset sets the same fields back to null. Until
 * inject runs, every one of these fields is null, so it has to run before any fragment code that
 * reads them. Both methods follow the fragment's field list, so a view added to or removed from
 * the fragment needs a matching line in each.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.FsEditText;

/**
 * The type bound ties the injector to CheckInFragment and its subclasses. That bound is what lets
 * it assign the fragment's package-private view fields directly from the same package.
 */
public class CheckInFragment$$ViewInjector<T extends CheckInFragment>
    implements ButterKnife.Injector<T>
{

    /**
     * Fills the view fields of the fragment passed as checkinfragment, one at a time, by searching
     * obj, the root handed to the Finder. Each lookup is required, so one missing id or wrong
     * widget type stops injection at that line. The fields after it then stay unset.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T checkinfragment, Object obj)
    {
        // findRequiredView fails when the id is absent under obj, and castView fails when the view
        // is not a TextView. The "field 'mTitle'" text names the field in either error message.
        checkinfragment.mTitle = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_title, "field 'mTitle'"), R.id.fragcheckin_title, "field 'mTitle'");
        checkinfragment.mPropertyWelcomeText = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_property_welcome, "field 'mPropertyWelcomeText'"), R.id.fragcheckin_property_welcome, "field 'mPropertyWelcomeText'");
        checkinfragment.mGuestName = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_guest_name, "field 'mGuestName'"), R.id.fragcheckin_guest_name, "field 'mGuestName'");
        checkinfragment.mArrivalText = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_arrive_text, "field 'mArrivalText'"), R.id.fragcheckin_arrive_text, "field 'mArrivalText'");
        checkinfragment.mArrivalDate = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_arrival_date, "field 'mArrivalDate'"), R.id.fragcheckin_arrival_date, "field 'mArrivalDate'");
        checkinfragment.mDepartureText = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_depart_text, "field 'mDepartureText'"), R.id.fragcheckin_depart_text, "field 'mDepartureText'");
        checkinfragment.mDepartureDate = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_departure_date, "field 'mDepartureDate'"), R.id.fragcheckin_departure_date, "field 'mDepartureDate'");
        checkinfragment.mExpectedArrivalText = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_expected_arrival_text, "field 'mExpectedArrivalText'"), R.id.fragcheckin_expected_arrival_text, "field 'mExpectedArrivalText'");
        checkinfragment.mArrivalTime = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_arrival_time, "field 'mArrivalTime'"), R.id.fragcheckin_arrival_time, "field 'mArrivalTime'");
        // The layout must place a Button at this id, because the cast is checked against the
        // field's declared type.
        checkinfragment.mEditArrivalTime = (Button)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_arrival_time_edit, "field 'mEditArrivalTime'"), R.id.fragcheckin_arrival_time_edit, "field 'mEditArrivalTime'");
        checkinfragment.mFlightNumberText = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_flight_number_text, "field 'mFlightNumberText'"), R.id.fragcheckin_flight_number_text, "field 'mFlightNumberText'");
        // The flight number field must be an EditText at this id, since the fragment reads its
        // text and changes its colour.
        checkinfragment.mFlightNumber = (EditText)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_flight_number, "field 'mFlightNumber'"), R.id.fragcheckin_flight_number, "field 'mFlightNumber'");
        // These two ids must resolve to LinearLayouts, not plain Views, because each one is cast
        // to that type.
        checkinfragment.mEstimatedTotalWrapper = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_estimated_total_wrapper, "field 'mEstimatedTotalWrapper'"), R.id.fragcheckin_estimated_total_wrapper, "field 'mEstimatedTotalWrapper'");
        checkinfragment.mEstimatedTotalContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_estimated_total_container, "field 'mEstimatedTotalContainer'"), R.id.fragcheckin_estimated_total_container, "field 'mEstimatedTotalContainer'");
        checkinfragment.mEstimatedTotalHeaderText = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_estimated_total_text, "field 'mEstimatedTotalHeaderText'"), R.id.fragcheckin_estimated_total_text, "field 'mEstimatedTotalHeaderText'");
        checkinfragment.mEstimatedTotal = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_estimated_total, "field 'mEstimatedTotal'"), R.id.fragcheckin_estimated_total, "field 'mEstimatedTotal'");
        checkinfragment.mCreditCardText = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_credit_card_text, "field 'mCreditCardText'"), R.id.fragcheckin_credit_card_text, "field 'mCreditCardText'");
        checkinfragment.mCreditCardLogo = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_credit_card_logo, "field 'mCreditCardLogo'"), R.id.fragcheckin_credit_card_logo, "field 'mCreditCardLogo'");
        checkinfragment.mCreditCardLastFour = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_credit_card_last_four, "field 'mCreditCardLastFour'"), R.id.fragcheckin_credit_card_last_four, "field 'mCreditCardLastFour'");
        checkinfragment.mEditCreditCard = (Button)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_credit_card_edit, "field 'mEditCreditCard'"), R.id.fragcheckin_credit_card_edit, "field 'mEditCreditCard'");
        checkinfragment.mCheckIn = (Button)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_check_in, "field 'mCheckIn'"), R.id.fragcheckin_check_in, "field 'mCheckIn'");
        checkinfragment.mPaymentContainer = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_payment_container, "field 'mPaymentContainer'"), R.id.fragcheckin_payment_container, "field 'mPaymentContainer'");
        checkinfragment.mTimeRequiredError = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_error_text, "field 'mTimeRequiredError'"), R.id.fragcheckin_error_text, "field 'mTimeRequiredError'");
        // This field and the next are declared as plain View, so the result of findRequiredView is
        // assigned without a castView step. Any view type at these ids is accepted.
        checkinfragment.mEmailContainer = (View)finder.findRequiredView(obj, R.id.fragcheckin_email_room_ready_container, "field 'mEmailContainer'");
        checkinfragment.mEmailEditContainer = (View)finder.findRequiredView(obj, R.id.fragcheckin_emailedit_container, "field 'mEmailEditContainer'");
        // The CheckBox type is needed because the fragment attaches a checked-change listener and
        // reads isChecked.
        checkinfragment.mEmailToggle = (CheckBox)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_email_toggle, "field 'mEmailToggle'"), R.id.fragcheckin_email_toggle, "field 'mEmailToggle'");
        // The view at this id must be an FsEditText, since the fragment later calls setup on it.
        checkinfragment.mEmailEdit = (FsEditText)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_emailedit, "field 'mEmailEdit'"), R.id.fragcheckin_emailedit, "field 'mEmailEdit'");
        checkinfragment.mEmailReadyText = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.fragcheckin_email_room_ready_text, "field 'mEmailReadyText'"), R.id.fragcheckin_email_room_ready_text, "field 'mEmailReadyText'");
    }

    /**
     * Sets every field filled by inject back to null so the fragment holds no view references
     * afterwards. Any later read of those fields will find null.
     */
    public void reset(T checkinfragment)
    {
        // The order matches inject. Each field injected above has its own null assignment here.
        checkinfragment.mTitle = null;
        checkinfragment.mPropertyWelcomeText = null;
        checkinfragment.mGuestName = null;
        checkinfragment.mArrivalText = null;
        checkinfragment.mArrivalDate = null;
        checkinfragment.mDepartureText = null;
        checkinfragment.mDepartureDate = null;
        checkinfragment.mExpectedArrivalText = null;
        checkinfragment.mArrivalTime = null;
        checkinfragment.mEditArrivalTime = null;
        checkinfragment.mFlightNumberText = null;
        checkinfragment.mFlightNumber = null;
        checkinfragment.mEstimatedTotalWrapper = null;
        checkinfragment.mEstimatedTotalContainer = null;
        checkinfragment.mEstimatedTotalHeaderText = null;
        checkinfragment.mEstimatedTotal = null;
        checkinfragment.mCreditCardText = null;
        checkinfragment.mCreditCardLogo = null;
        checkinfragment.mCreditCardLastFour = null;
        checkinfragment.mEditCreditCard = null;
        checkinfragment.mCheckIn = null;
        checkinfragment.mPaymentContainer = null;
        checkinfragment.mTimeRequiredError = null;
        checkinfragment.mEmailContainer = null;
        checkinfragment.mEmailEditContainer = null;
        checkinfragment.mEmailToggle = null;
        checkinfragment.mEmailEdit = null;
        checkinfragment.mEmailReadyText = null;
    }
}
