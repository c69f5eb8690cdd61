/*
 * Shows one reservation: guest name, property, dates, room type, estimated total, guests grouped
 * by type, check-in or check-out actions, and ways to reach the property. The data lives in
 * ReservationDetailViewModel. onCreate copies the property code and confirmation id from the
 * arguments into it. loadFragment hides the sections that need data and wires the buttons.
 * onResume calls loadData, which either loads through the view model or reuses the data it already
 * holds. setReservationData then fills the reservation views, and setPropertyData fills the
 * property views, reveals the hidden sections and configures the contact and calendar actions.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.ReservationGuest;
import com.obvavan.mobile.domain.ReservationGuestCount;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSUtility;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.ReservationDetailViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.ActiveLinearLayout;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.List;

/**
 * The view fields are package-private so the injector in this package can assign them. They are
 * null until injection and again after reset.
 */
public class ReservationDetailFragment extends BaseFragment<ReservationDetailViewModel> {

    /**
     * A public identifier string for this fragment, equal to its class's simple name.
     */
    public static final String TAG = "ReservationDetailFragment";

    TextView mTitle;

    ActiveLinearLayout mContactChat;
    TextView mContactChatText;
    ActiveLinearLayout mContactEmail;
    TextView mContactEmailText;
    ActiveLinearLayout mContactPhone;
    TextView mContactPhoneText;
    ActiveLinearLayout mDirections;
    TextView mDirectionsText;

    TextView mGuestsHeader;

    TextView mDetailsHeader;

    LinearLayout mCheckInContainer;
    Button mCheckIn;
    LinearLayout mCheckOutContainer;
    Button mCheckOut;

    Button mPropertyDetails;

    TextView mName;
    TextView mPropertyName;
    TextView mPropertyAddress;

    TextView mArrivalDateText;
    TextView mArrivalDate;

    TextView mDepartureDateText;
    TextView mDepartureDate;

    TextView mCheckInTimeText;
    TextView mReservationNumberText;

    TextView mReservationNumber;
    TextView mCheckInTime;

    LinearLayout mCheckInTimeContainer;
    LinearLayout mReservationNumberContainer;
    View mCheckInTimeSectionDivider;


    TextView mRoomDetailsText;
    TextView mRoomDetails;
    View mRoomDetailsContainer;
    View mRoomDetailsDivider;
    TextView mAddToCalenderText;

    LinearLayout mEstimatedTotalWrapper;
    LinearLayout mEstimatedTotalContainer;
    TextView mEstimatedTotalText;
    TextView mEstimatedTotal;

    LinearLayout mGuestsLayout;
    LinearLayout mOptOutMessageContainer;
    TextView mOptOutMessage;

    LinearLayout mContactContainer;
    View mReservationContent;

    /**
     * The inflated layout must contain every id the injector binds as required, or injection
     * fails.
     */
    @Override protected int getLayoutId() {
        return R.layout.fragment_reservation_detail;
    }

    /**
     * Reuses an existing view model so an already loaded reservation and property survive. A new
     * view model starts empty, which makes loadData fetch the data.
     */
    @Override protected ReservationDetailViewModel createViewModel() {
        return mViewModel == null ? new ReservationDetailViewModel() : mViewModel;
    }

    /**
     * Sets only the fixed labels, each looked up under the "reservationDetail" group. Values are
     * written later by setReservationData and setPropertyData.
     */
    @Override protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("reservationDetail", "reservationDetail"));
        mContactChatText.setText(BrandIceDescriptions.get("reservationDetail", "chat"));
        mContactEmailText.setText(BrandIceDescriptions.get("reservationDetail", "email"));
        mContactPhoneText.setText(BrandIceDescriptions.get("reservationDetail", "call"));
        mDirectionsText.setText(BrandIceDescriptions.get("reservationDetail", "directions"));
        mGuestsHeader.setText(BrandIceDescriptions.get("reservationDetail", "guests"));
        mDetailsHeader.setText(BrandIceDescriptions.get("reservationDetail", "details"));
        mCheckIn.setText(BrandIceDescriptions.get("reservationDetail", "checkIn"));
        mCheckOut.setText(BrandIceDescriptions.get("reservationDetail", "checkOut"));
        mPropertyDetails.setText(BrandIceDescriptions.get("reservationDetail", "guestServices"));
        mArrivalDateText.setText(BrandIceDescriptions.get("reservationDetail", "arriving"));
        mDepartureDateText.setText(BrandIceDescriptions.get("reservationDetail", "departing"));
        mCheckInTimeText.setText(BrandIceDescriptions.get("reservationDetail", "checkInTime"));
        mRoomDetailsText.setText(BrandIceDescriptions.get("reservationDetail", "roomDetails"));
        mEstimatedTotalText.setText(BrandIceDescriptions.get("reservationDetail", "estimatedTotal"));
        mReservationNumberText.setText(BrandIceDescriptions.get("reservationDetail", "confirmationNumber"));
    }

    @Override protected void handleLanguageChange() {
    }

    /**
     * Runs without data. It hides each section that setPropertyData reveals again, and wires click
     * listeners that only delegate to the view model with the current context.
     */
    @Override protected void loadFragment() {
        // Hide the contact layout until we know which property to show the contact information for.
        mContactContainer.setVisibility(View.GONE);

        // Only show directions if it's available.
        mDirections.setVisibility(FSUtility.isNavigationAvailable(mContext) ? View.VISIBLE : View.GONE);

        // Hide until we have data
        mPropertyAddress.setVisibility(View.GONE);
        mPropertyDetails.setVisibility(View.GONE);

        mPropertyDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mViewModel.navigateToPropertyDetails(mContext);
            }
        });

        // The check-in time, confirmation number, their divider and the add-to-calendar link stay
        // hidden until setPropertyData and configCalenderView decide to show them.
        mCheckInTimeSectionDivider.setVisibility(View.GONE);
        mCheckInTimeContainer.setVisibility(View.GONE);
        mReservationNumberContainer.setVisibility(View.GONE);
        mAddToCalenderText.setVisibility(View.GONE);

        mCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mViewModel.navigateToCheckIn(mContext);
            }
        });
        mCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mViewModel.navigateToCheckOut(mContext);
            }
        });
    }

    /**
     * Calls loadData on every resume. When the view model already holds the data, this only
     * re-renders it and starts no new load.
     */
    @Override public void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
        // Loads when the reservation, the property model or its property is missing.
        // setPropertyData reads mPropertyModel.mProperty without checks, so the direct path runs
        // only when all three are present.
        if (mViewModel.mReservation == null || mViewModel.mPropertyModel == null || mViewModel.mPropertyModel.mProperty == null) {
            mViewModel.loadData(mContext, new OnDataLoadedListener() {
                @Override
                public void dataLoaded() {
                    // The content is shown first and the reservation is filled before the
                    // property. The order matters because setPropertyData overwrites the property
                    // name that setReservationData took from the reservation.
                    mReservationContent.setVisibility(View.VISIBLE);
                    setReservationData();
                    setPropertyData();
                }

                @Override
                public void error() {
                    // On error, the contact actions and the whole content are hidden. Nothing else
                    // is changed.
                    mContactContainer.setVisibility(View.GONE);
                    mReservationContent.setVisibility(View.GONE);
                }
            });
        } else {
            setReservationData();
            setPropertyData();
        }

    }

    /**
     * Expects a loaded reservation with a non-null room list. Only the first room feeds the room
     * type and the estimated total, and populateGuests also reads only the first room.
     */
    final void setReservationData() {
        mName.setText(mViewModel.mReservation.getGuestFullName());
        mPropertyName.setText(mViewModel.mReservation.getPropertyName());
        mArrivalDate.setText(mViewModel.formatDate(mViewModel.mReservation.mArrivalDate));
        mDepartureDate.setText(mViewModel.formatDate(mViewModel.mReservation.mDepartureDate));
        ReservationRoom reservationRoom = null;

        // With no rooms, reservationRoom stays null. The room details then show "", the estimated
        // total keeps its previous text, and populateGuests adds no rows.
        if (mViewModel.mReservation.getReservationRooms().size() > 0) {
            reservationRoom = mViewModel.mReservation.getReservationRooms().get(0);
        }

        // With Chinese selected, the room details and their divider are hidden and never filled.
        // Otherwise the text is the rate's type value, or "" when there is no rate.
        if (FSApplication.isChineseLanguageSelected()) {
            mRoomDetailsContainer.setVisibility(View.GONE);
            mRoomDetailsDivider.setVisibility(View.GONE);
        } else {
            String roomTypeValue = reservationRoom != null && reservationRoom.mRoomRate != null ? reservationRoom.mRoomRate.mTypeValue : "";
            mRoomDetails.setText(roomTypeValue);
        }

        // The view model decides visibility. When the total is visible but there is no rate,
        // mEstimatedTotal keeps its previous text. Each call attaches a new listener, which
        // replaces the one already on the container.
        if (mViewModel.isEstimatedTotalVisible()) {

            if (reservationRoom != null && reservationRoom.mRoomRate != null) {
                mEstimatedTotal.setText(reservationRoom.mRoomRate.applyCurrencyConversion(reservationRoom.mRoomRate.mTotalAfterTax));
            }

            mEstimatedTotalWrapper.setVisibility(View.VISIBLE);
            mEstimatedTotalContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    mViewModel.navigateToPriceBreakdown(mContext);
                }
            });
        } else {
            mEstimatedTotalWrapper.setVisibility(View.GONE);
        }

        populateGuests();


        // Check-in and check-out apply only to reservations that are not private residences and
        // have a GNR code. Check-in rules are tested before check-out rules. For the chosen
        // action, the reservation's property flag picks between the button and the opt-out
        // message. For example, if the check-in rule holds but the property flag is false, only
        // the check-in opt-out message shows. Every branch sets all three containers, so repeated
        // calls leave no stale visibility.
        if (!ReservationRules.isPrivateResidenceReservation(mViewModel.mReservation) && ReservationRules.isGNRCodeAvailable(mViewModel.mReservation)) {
            if (ReservationRules.isCheckInAvailableIgnoreOptOut(mViewModel.mReservation)) {
                if (mViewModel.mReservation.isPropertyCheckInAvailable()) {
                    mOptOutMessageContainer.setVisibility(View.GONE);
                    mCheckInContainer.setVisibility(View.VISIBLE);
                    mCheckOutContainer.setVisibility(View.GONE);
                } else {
                    mOptOutMessage.setText(BrandIceDescriptions.get("reservationDetail", "optOutCheckInMessage"));
                    mOptOutMessageContainer.setVisibility(View.VISIBLE);
                    mCheckInContainer.setVisibility(View.GONE);
                    mCheckOutContainer.setVisibility(View.GONE);
                }

            } else if (ReservationRules.isCheckOutAvailableIgnoreOptOut(mViewModel.mReservation)) {
                if (mViewModel.mReservation.isPropertyCheckOutAvailable()) {
                    mOptOutMessageContainer.setVisibility(View.GONE);
                    mCheckInContainer.setVisibility(View.GONE);
                    mCheckOutContainer.setVisibility(View.VISIBLE);
                } else {
                    mOptOutMessage.setText(BrandIceDescriptions.get("reservationDetail", "optOutCheckOutMessage"));
                    mOptOutMessageContainer.setVisibility(View.VISIBLE);
                    mCheckInContainer.setVisibility(View.GONE);
                    mCheckOutContainer.setVisibility(View.GONE);
                }

            } else {
                mOptOutMessageContainer.setVisibility(View.GONE);
                mCheckInContainer.setVisibility(View.GONE);
                mCheckOutContainer.setVisibility(View.GONE);
            }

        } else {
            mCheckInContainer.setVisibility(View.GONE);
            mCheckOutContainer.setVisibility(View.GONE);
            mOptOutMessageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Expects mPropertyModel.mProperty to be non-null. The property name set here replaces the one
     * taken from the reservation.
     */
    final void setPropertyData() {
        setContactState();
        mPropertyName.setText(mViewModel.mPropertyModel.mProperty.mName);
        mPropertyAddress.setText(mViewModel.mPropertyModel.mProperty.fullAddress());

        if (mViewModel.mReservation != null) {
            mReservationNumber.setText(mViewModel.mReservation.mConfirmationNumber);
            // The check-in time is upper-cased, so "3:00 pm" shows as "3:00 PM". A missing time
            // clears the text.
            if (mViewModel.mPropertyModel.mProperty.mCheckInTime != null) {
                mCheckInTime.setText(mViewModel.mPropertyModel.mProperty.mCheckInTime.toUpperCase());
            } else {
                mCheckInTime.setText("");
            }
        }

        // These sections are shown even when mReservation is null, in which case the values they
        // hold are not updated.
        mCheckInTimeSectionDivider.setVisibility(View.VISIBLE);
        mCheckInTimeContainer.setVisibility(View.VISIBLE);
        mReservationNumberContainer.setVisibility(View.VISIBLE);

        mPropertyDetails.setVisibility(View.VISIBLE);
        mPropertyAddress.setVisibility(View.VISIBLE);
        configCalenderView();
    }


    private void configCalenderView() {
        // Offer "add to calendar" only when a calendar is available and the reservation isn't in it yet
        if (mViewModel.isCalenderAvailable(mContext) &&
            !mViewModel.isInCalendar(mViewModel.getResCalEventStartTimeInMilliseconds(), mViewModel.getResCalEventEndTimeInMilliseconds())) {
            mAddToCalenderText.setText(StringUtils.underline(BrandIceDescriptions.get("reservationDetail", "addToCalendar")));
            mAddToCalenderText.setVisibility(View.VISIBLE);
            mAddToCalenderText.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(final View v) {
                    mViewModel.openCalenderAddReservationEvent(mContext);
                }
            });
        } else {
            mAddToCalenderText.setVisibility(View.GONE);
        }
    }


    /**
     * Chat and email are mutually exclusive: email shows only when chat is unavailable. Phone
     * depends on a dialer being present. The visibility of directions is set only in loadFragment,
     * so here it only gets its touch scale and listener. The container is revealed after every
     * action is configured.
     */
    private void setContactState() {
        boolean showChat = mViewModel.isChatAvailable();

        mContactChat.setVisibility(showChat ? View.VISIBLE : View.GONE);
        mContactChat.setTouchScale(0.15f);
        mContactChat.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                mViewModel.openChat(mContext);
            }
        });

        // Email is offered only when chat isn't available
        mContactEmail.setVisibility(showChat ? View.GONE : View.VISIBLE);
        mContactEmail.setTouchScale(0.15f);
        mContactEmail.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                mViewModel.openEmail(mContext);
            }
        });

        mContactPhone.setVisibility(Utility.isDialerAvailable(mContext) ? View.VISIBLE : View.GONE);
        mContactPhone.setTouchScale(0.15f);
        mContactPhone.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                mViewModel.openDialer(mContext);
            }
        });

        mDirections.setTouchScale(0.15f);
        mDirections.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                mViewModel.openMap(mContext);
            }
        });

        mContactContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the existing rows first, so repeated calls from onResume do not duplicate guests.
     * Each guest count entry of the first room becomes one row.
     */
    private void populateGuests() {
        mGuestsLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(mContext);

        ReservationRoom reservationRoom = null;

        if (mViewModel.mReservation.getReservationRooms().size() > 0) {
            reservationRoom = mViewModel.mReservation.getReservationRooms().get(0);
        }
        if (reservationRoom != null) {
            List<ReservationGuestCount> guestTypes = reservationRoom.getReservationGuestCounts();
            int guestTypesLength = guestTypes.size();
            ReservationGuestCount guestCount;

            for (int i = 0; i < guestTypesLength; i++) {
                guestCount = guestTypes.get(i);
                View guestTypeView = inflater.inflate(R.layout.item_reservation_detail_guest, null);

                TextView guestType = ButterKnife.findById(guestTypeView, R.id.itemreservationdetail_guesttype);
                // The row label is the count, a space and the localized description of the type.
                // For example, a count of 2 shows as "2 " followed by that description.
                guestType.setText(guestCount.mCount + " " + BrandIceDescriptions.get("reservationDetail", guestCount.mType.getIceDescription()));
                String guestNames = "";
                int count = 0;
                // Collects the full names of all reservation guests whose type equals this row's
                // type. count only records whether a name is already present, so that a newline
                // goes between names. For example, guests A and C of this type and B of another
                // type give "A\nC".
                for (int c = 0; c < mViewModel.mReservation.getReservationGuests().size(); c++) {
                    ReservationGuest guest = mViewModel.mReservation.getReservationGuests().get(c);
                    if (guest.mType.equals(guestCount.mType)) {
                        if (count > 0) {
                            guestNames += "\n";
                            guestNames += guest.mFullName;
                            count++;
                        } else {
                            guestNames += guest.mFullName;
                            count++;
                        }
                    }
                }
                TextView guestNamesTextView = ButterKnife.findById(guestTypeView, R.id.itemreservationdetail_guestname);
                guestNamesTextView.setText(guestNames);

                // The splitter in the last row is hidden, so no divider follows the final guest
                // type.
                if (i == guestTypesLength - 1) {
                    guestTypeView.findViewById(R.id.itemreservationdetail_splitter).setVisibility(View.GONE);
                }

                mGuestsLayout.addView(guestTypeView);
            }
        }
    }

    @Override public String getAnalyticsStateScreenName() {
        return "app:reservation_details";
    }

    @Override public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override public String getAnalyticsStateDataValue() {
        // The analytics value is derived from the property code taken from the fragment arguments,
        // which may be null if no arguments were given.
        return AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode);
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects mViewModel to be set once super.onCreate returns. Without arguments, the
        // property code and confirmation id keep their previous values.
        if (getArguments() != null) {
            mViewModel.mPropertyCode = getArguments().getString("propertyCode");
            mViewModel.mConfirmationId = getArguments().getString("reservationConfirmationId");
        }
    }
}
