/*
 * Runs the check-in screen for one reservation. The arguments place the reservation and property
 * into a CheckInViewModel. loadFragment fills in the guest, the dates and the payment card and
 * attaches the listeners. The check-in button passes the flight number, arrival time and
 * room-ready email choice to the view model's registration-card step. The check-in and
 * arrival-time buttons stay disabled until property data is present, either already in the view
 * model or after loadData reports it. The chosen time and card are kept in the view model, where
 * validation and setInitialTime read them back.
 */
package com.obvavan.mobile.fragments;

import android.app.TimePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.ReservationRoomRate;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPaymentCardSelectedListener;
import com.obvavan.mobile.viewmodels.CheckInViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.FsEditText;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleTextWatcher;

public class CheckInFragment extends BaseFragment<CheckInViewModel> {
    public static final String TAG = "CheckInFragment";


    //region view injections
    TextView mTitle;
    /**
     * CheckInFragment$$ViewInjector assigns these fields from the same package. They are null
     * before it runs and after its reset.
     */
    TextView mPropertyWelcomeText;
    TextView mGuestName;
    TextView mArrivalText;
    TextView mArrivalDate;
    TextView mDepartureText;
    TextView mDepartureDate;
    TextView mExpectedArrivalText;
    TextView mArrivalTime;
    Button mEditArrivalTime;
    TextView mFlightNumberText;
    EditText mFlightNumber;
    LinearLayout mEstimatedTotalWrapper;
    LinearLayout mEstimatedTotalContainer;
    TextView mEstimatedTotalHeaderText;
    TextView mEstimatedTotal;
    TextView mCreditCardText;
    ImageView mCreditCardLogo;
    TextView mCreditCardLastFour;
    Button mEditCreditCard;
    Button mCheckIn;
    LinearLayout mPaymentContainer;
    TextView mTimeRequiredError;
    /**
     * Tapping this row flips mEmailToggle. The toggle's listener then shows or hides
     * mEmailEditContainer.
     */
    View mEmailContainer;
    View mEmailEditContainer;
    CheckBox mEmailToggle;
    FsEditText mEmailEdit;
    TextView mEmailReadyText;
    //endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A RuntimeException while reading the parcelables is only logged, which can leave the
        // reservation null. In that case loadFragment leaves the screen at once.
        try {
            if (getArguments() != null) {
                mViewModel.mReservation = getArguments().getParcelable("reservation");
                mViewModel.setProperty((Property) getArguments().getParcelable("property"));
            }
        } catch (RuntimeException e) {
            FSLogger.e(TAG, "RuntimeException " + e);
        }
    }


    @Override
    protected CheckInViewModel createViewModel() {
        // Reuses an existing view model so its reservation, selected time and card are kept. A new
        // one is built only when none is set.
        return mViewModel != null ? mViewModel : new CheckInViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_in;
    }

    @Override
    protected void loadFragment() {
        //if they have no reservation, we can just bounce out of here
        if (mViewModel.mReservation == null) {
            // Returning here skips all of the listener setup below, because every handler reads
            // mReservation.
            mViewModel.navigateBackCompletely(getActivity());
            return;
        }

        mGuestName.setText(mViewModel.mReservation.getGuestFullName());

        mArrivalDate.setText(mViewModel.formatDate(mViewModel.mReservation.mArrivalDate));
        mDepartureDate.setText(mViewModel.formatDate(mViewModel.mReservation.mDepartureDate));

        // Uses the reservation's own card first, then the first card held in BrandCache. If
        // neither exists, the payment section is hidden. For example, a reservation with no card
        // and two cached cards shows the first cached card.
        if (mViewModel.mReservation.hasPaymentCard()) {
            setPaymentCard(mViewModel.mReservation.mPaymentCard);
            mPaymentContainer.setVisibility(View.VISIBLE);
        } else if (BrandCache.getInstance().getPaymentCards().size() > 0) {
            setPaymentCard(BrandCache.getInstance().getPaymentCards().get(0));
            mPaymentContainer.setVisibility(View.VISIBLE);
        } else {
            mPaymentContainer.setVisibility(View.GONE);
        }

        FSTracker.addKey(R.string.label_property_code, mViewModel.mReservation.mPropertyCode);
        FSTracker.addKey(R.string.label_reservation_number, mViewModel.mReservation.mConfirmationNumber);


        // The button starts disabled but activated. setInitialTime enables it, and the activated
        // state, which marks that no time is set, is cleared once a time is shown.
        mEditArrivalTime.setEnabled(false);
        mEditArrivalTime.setActivated(true);
        mEditArrivalTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsProxy.action("interaction", "int", "edit_arrival", mViewModel.mReservation.mPropertyCode);
                // Each tap creates a new listener, so the timeSubmitted guard accepts one time per
                // dialog, and a later tap can set the time again. Passing checkTime true sends the
                // pick through the warnings in setArrivalTime.
                mViewModel.editArrivalTime(mContext, new TimePickerDialog.OnTimeSetListener() {
                    //only the first reported time is taken
                    private boolean timeSubmitted = false;

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (!timeSubmitted) {
                            timeSubmitted = true;
                            setArrivalTime(hourOfDay, minute, true);
                        }
                    }
                });
            }
        });

        mEditCreditCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsProxy.action("interaction", "int", "change_card", mViewModel.mReservation.mPropertyCode);
                mViewModel.displayCreditCardDialog(mContext, new OnPaymentCardSelectedListener() {
                    @Override
                    public void paymentCardSelected(PaymentCard card) {
                        setPaymentCard(card);
                    }
                });
            }
        });

        // Any edit puts back the normal text colour that valid turns red for a rejected flight
        // number.
        mFlightNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //reset our error state
                mFlightNumber.setTextColor(getResources().getColor(R.color.text_dark));
            }
        });

        // Logs an analytics action only when the field loses focus while holding text.
        mFlightNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !Utility.isStringNullOrEmpty(mFlightNumber.getText().toString())) {
                    AnalyticsProxy.action("interaction", "int", "edit_flight_number", mViewModel.mReservation.mPropertyCode);
                }
            }
        });

        // Starts disabled and is enabled only once property data is present. On click, valid marks
        // each bad field, and navigation happens only when every check passes.
        mCheckIn.setEnabled(false);
        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valid()) {
                    mViewModel.navigateToRegistrationCard(mContext,
                            mFlightNumber.getText().toString(),
                            mArrivalTime.getText().toString(),
                            mEmailToggle.isChecked(),
                            mEmailEdit.getText().toString());
                }
            }
        });

        //if the property info hasn't been loaded yet, we need to wait until data is loaded
        if (mViewModel.mPropertyModel == null || mViewModel.mPropertyModel.mProperty == null) {
            // dataLoaded does the same work as the else branch below. error does nothing, so after
            // a failed load both the check-in button and the arrival-time button stay disabled.
            mViewModel.loadData(mContext, new OnDataLoadedListener() {
                @Override
                public void dataLoaded() {
                    // The welcome text is the localized welcome string, a space, then the
                    // property's name.
                    mPropertyWelcomeText.setText(BrandIceDescriptions.get("checkInReservation", "welcome") + " " + mViewModel.mPropertyModel.mProperty.mName);

                    mCheckIn.setEnabled(true);
                    mViewModel.loadContactFooter(mContext, getChildFragmentManager());

                    setInitialTime();
                    setEstimatedTotalSection();
                }

                @Override
                public void error() {

                }
            });
        } else {
            mPropertyWelcomeText.setText(BrandIceDescriptions.get("checkInReservation", "welcome") + " " + mViewModel.mPropertyModel.mProperty.mName);
            mCheckIn.setEnabled(true);
            mViewModel.loadContactFooter(mContext, getChildFragmentManager());

            setInitialTime();
            setEstimatedTotalSection();
        }

        mTimeRequiredError.setText(BrandIceDescriptions.get("checkInReservation", "timeRequired"));

        // Clicking the whole row toggles the checkbox, which fires the checked-change listener
        // below.
        mEmailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmailToggle.setChecked(!mEmailToggle.isChecked());
            }
        });

        mEmailToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The email field is shown only while the toggle is on, which matches valid
                // checking the email only in that state.
                mEmailEditContainer.setVisibility(isChecked?View.VISIBLE:View.GONE);
                AnalyticsProxy.action("interaction", "int", isChecked?"room_ready_email_checked":"room_ready_email_unchecked", mViewModel.mReservation.mPropertyCode);
            }
        });

        // Prefills the address with the cached user's email before setup runs on the field.
        mEmailEdit.setText(BrandCache.getInstance().getUserModel().mUser.mEmail);
        mEmailEdit.setup();

    }

    /**
     * Shows the estimated total when the view model allows it, and hides the wrapper otherwise.
     * Tapping the total opens the price breakdown.
     */
    public void setEstimatedTotalSection() {

        if (mViewModel.isEstimatedTotalVisible()) {
            //uses the rate of the first room
            ReservationRoomRate rate = mViewModel.mReservation.getReservationRooms().get(0).mRoomRate;
            // A null rate leaves the total text as it was, but the section is still shown and
            // still clickable.
            if (rate != null) {
                // The converted after-tax total is also stored in the view model, so it is
                // available there besides this label.
                mViewModel.mFormattedRate = rate.applyCurrencyConversion(rate.mTotalAfterTax);
                mEstimatedTotal.setText(mViewModel.mFormattedRate);
            }

            mEstimatedTotalContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModel.navigateToPriceBreakdown(mContext);
                }
            });
            mEstimatedTotalWrapper.setVisibility(View.VISIBLE);
        } else {
            mEstimatedTotalWrapper.setVisibility(View.GONE);
        }


    }

    @Override
    protected void setIceDescriptions() {
        // Every label comes from the checkInReservation group of BrandIceDescriptions, looked up
        // by its key.
        mTitle.setText(BrandIceDescriptions.get("checkInReservation", "title"));
        mArrivalText.setText(BrandIceDescriptions.get("checkInReservation", "arriving"));
        mDepartureText.setText(BrandIceDescriptions.get("checkInReservation", "departing"));
        mExpectedArrivalText.setText(BrandIceDescriptions.get("checkInReservation", "expectedArrivalTime"));
        mEditArrivalTime.setText(BrandIceDescriptions.get("checkInReservation", "expectedArrivalTimeEdit"));
        mFlightNumberText.setText(BrandIceDescriptions.get("checkInReservation", "flightNumber"));
        mEstimatedTotalHeaderText.setText(BrandIceDescriptions.get("checkInReservation", "estimatedTotal"));
        mCreditCardText.setText(BrandIceDescriptions.get("checkInReservation", "creditCard"));
        mEditCreditCard.setText(BrandIceDescriptions.get("checkInReservation", "creditCardEdit"));
        mCheckIn.setText(BrandIceDescriptions.get("checkInReservation", "checkInButton"));

        mFlightNumber.setHint(BrandIceDescriptions.get("checkInReservation", "flightNumberHint"));

        mEmailReadyText.setText(BrandIceDescriptions.get("checkInReservation", "notificationEmailTitle"));
    }

    @Override
    protected void handleLanguageChange() {
    }


    /**
     * Enables the arrival-time button. A time already in the view model is shown without warnings
     * (checkTime false) and the activated state is cleared. With no saved time the text is
     * emptied, so valid will report the time as missing.
     */
    final void setInitialTime() {
        mEditArrivalTime.setEnabled(true);
        if (mViewModel.mSelectedTime != null) {
            setArrivalTime(mViewModel.mSelectedTime.getHourOfDay(), mViewModel.mSelectedTime.getMinuteOfHour(), false);
            mEditArrivalTime.setActivated(false);
        } else {
            mArrivalTime.setText(null);
        }
    }

    /**
     * With checkTime true, a time that isArrivalAfterNow rejects shows a warning and is dropped,
     * keeping any earlier time. A time that passes that check but is not after check-in, or is too
     * close to now, shows its warning and is still stored. With checkTime false the time is stored
     * directly.
     */
    final void setArrivalTime(int hourOfDay, int minute, boolean checkTime) {
        int hour = hourOfDay;
        int min = minute;

        if (checkTime) {
            if (!mViewModel.isArrivalAfterNow(hour, minute)) {
                mViewModel.displayTimeWarningDialog(mContext,
                        BrandIceDescriptions.get("checkInReservation", "arrivalDialogCurrentTimeWarning"));
            } else {
                if (!mViewModel.isArrivalAfterCheckIn(hour, min)) {
                    mViewModel.displayTimeWarningDialog(mContext,
                            BrandIceDescriptions.get("checkInReservation", "arrivalDialogTimeWarning"));
                } else if (mViewModel.isTooCloseToCurrentTime(hour, min)) {
                    mViewModel.displayTimeWarningDialog(mContext,
                            BrandIceDescriptions.get("checkInReservation", "arrivalDialogCloseToCurrentTimeWarning"));
                }

                setArrivalTimeToTextView(hour, min);
            }
        }else{
            setArrivalTimeToTextView(hour, min);
        }
    }

    /**
     * Saves the time in the view model in the reservation's property time zone and shows it
     * formatted. It also clears the activated flag and hides the time-required error.
     */
    private void setArrivalTimeToTextView(int hour, int min){
        mViewModel.mSelectedTime = mViewModel.getTime(hour, min, mViewModel.mReservation.getPropertyTimeZone());
        mArrivalTime.setText(mViewModel.displayFormatTime(hour, min));
        mEditArrivalTime.setActivated(false);
        mTimeRequiredError.setVisibility(View.GONE);
    }

    /**
     * Stores the card in the view model, which is where the check-in flow reads it. When the card
     * has no logo drawable, the logo view is hidden rather than left showing an old card's logo.
     */
    final void setPaymentCard(PaymentCard card) {
        mViewModel.mSelectedPaymentCard = card;
        this.mCreditCardLastFour.setText(mViewModel.mSelectedPaymentCard.getLastFour());
        Drawable cardLogo = mViewModel.mSelectedPaymentCard.getLogo(mContext);
        if (cardLogo != null) {
            mCreditCardLogo.setImageDrawable(cardLogo);
            mCreditCardLogo.setVisibility(View.VISIBLE);
        } else {
            mCreditCardLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Runs all three checks without stopping early, so every failing field is marked at once, and
     * returns false if any check fails. The time must have both visible text and mSelectedTime. A
     * flight number may be empty, but if present it must pass hasNoSpecialCharacters. The email is
     * checked only when the toggle is on.
     */
    @SuppressWarnings("deprecation")
    final boolean valid() {
        boolean isValid = true;
        int red = getResources().getColor(R.color.text_red);

        if (InputValidator.isFieldEmpty(mArrivalTime) || mViewModel.mSelectedTime == null) {
            mTimeRequiredError.setVisibility(View.VISIBLE);
            isValid = false;
        }

        if (!InputValidator.isFieldEmpty(mFlightNumber) && !InputValidator.hasNoSpecialCharacters(mFlightNumber)) {
            mFlightNumber.setTextColor(red);
            isValid = false;
        }

        if (mEmailToggle.isChecked()) {
            if (InputValidator.isFieldEmpty(mEmailEdit) || !InputValidator.isEmailValid(mEmailEdit)) {
                // An empty message still puts the field into its error state.
                mEmailEdit.setError("");
                isValid = false;
            }
        }

        return isValid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the child fragment in contact_footer_container through this fragment's child
        // manager when the view is torn down.
        mViewModel.removeChildFragment(mContext, getChildFragmentManager(), R.id.contact_footer_container);
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return "app:check_in";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        // With no reservation, an empty string is passed as the key.
        return AnalyticsPropertyType.fromKey(mViewModel.mReservation != null
                ? mViewModel.mReservation.mPropertyCode
                : "");
    }
}
