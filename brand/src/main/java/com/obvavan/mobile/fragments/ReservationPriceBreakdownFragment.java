/*
 * Shows the price breakdown of one reservation: the subtotal before tax, one row per tax, and the
 * total after tax. Every amount is converted through the first room's rate. onCreate copies the
 * confirmation id from the arguments into the view model. loadFragment then either has the view
 * model load the reservation and fills the views in its callback, or fills them at once when a
 * reservation is already held. setIceDescriptions sets the labels separately from the amounts.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.ReservationRoom;
import com.obvavan.mobile.domain.ReservationRoomTax;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.ReservationPriceBreakdownViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class ReservationPriceBreakdownFragment extends
        BaseFragment<ReservationPriceBreakdownViewModel> {

    public static final String TAG = ReservationPriceBreakdownFragment.class
            .getSimpleName();

    /**
     * The fields are package-private and carry no annotations, because the generated injector in
     * the same package assigns them directly.
     */
    TextView mTitle;

    TextView mBaseRateTitle;

    TextView mBaseRate;

    LinearLayout mTaxesContainer;

    TextView mTotalTitle;

    TextView mTotal;

    TextView mEstimatedTotalExplanation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the confirmation id stays whatever the view model already held.
        if (getArguments() != null) {
            // The view model loads the reservation by its confirmation id.
            mViewModel.mConfirmationId = getArguments().getString(
                    "reservationConfirmationId");
        }
    }

    @Override
    protected ReservationPriceBreakdownViewModel createViewModel() {
        // Returns the existing view model when one is set, so a reservation it already loaded lets
        // loadFragment skip the reload.
        return mViewModel == null ? new ReservationPriceBreakdownViewModel()
                : mViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reservation_price_breakdown;
    }

    /**
     * Load the reservation information needed for the view model
     */
    @Override
    protected void loadFragment() {
        // A null reservation is the only thing that triggers a load. The error callback is empty,
        // so a failed load leaves every amount unset.
        if (mViewModel.mReservation == null) {
            mViewModel.loadData(mContext, new OnDataLoadedListener() {

                @Override
                public void dataLoaded() {
                    setUpData();
                }

                @Override
                public void error() {
                }
            });
        } else {
            setUpData();
        }
    }

    /**
     * This reads mViewModel.mReservation without a null check, so it must only run once a
     * reservation is present. Only room 0 is shown: with two rooms, the second room's rate and
     * taxes never appear. An empty room list leaves all amounts blank.
     */
    public void setUpData() {

        if (mViewModel.mReservation.getReservationRooms().size() > 0) {

            ReservationRoom room = mViewModel.mReservation
                    .getReservationRooms().get(0);

            // A null room or a missing rate also skips the taxes, because populateTaxes
            // dereferences mRoomRate.
            if (room != null && room.mRoomRate != null) {
                mBaseRate.setText(room.mRoomRate
                        .applyCurrencyConversion(room.mRoomRate.mTotalBeforeTax));

                mTotal.setText(room.mRoomRate
                        .applyCurrencyConversion(room.mRoomRate.mTotalAfterTax));

                populateTaxes(room);
            }
        }
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get(
                "reservationPriceDetails",
                "title"));
        mBaseRateTitle
                .setText(BrandIceDescriptions
                        .get("reservationPriceDetails",
                                "subtotal"));
        mTotalTitle.setText(BrandIceDescriptions.get(
                "reservationPriceDetails",
                "total"));

        // The two footnote parts are joined with no separator, so any spacing must be inside the
        // strings themselves.
        mEstimatedTotalExplanation.setText(BrandIceDescriptions.get(
                        "reservationPriceDetails",
                        "totalFootnote1")+
                BrandIceDescriptions.get(
                        "reservationPriceDetails",
                        "totalFootnote2"));
    }

    @Override
    protected void handleLanguageChange() {
    }

    /**
     * Inflates one row per tax and appends it to mTaxesContainer. The container is not cleared
     * first, so this expects it to be empty when called.
     */
    private void populateTaxes(final ReservationRoom room) {

        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Create taxes
        for (ReservationRoomTax tax : room.mRoomRate
                .getReservationRoomTaxes()) {
            // The row is inflated with a null parent, so the layout parameters on its root element
            // are ignored. addView then gives it default ones.
            View tempLayout = inflater.inflate(
                    R.layout.item_price_breakdown_tax, null);
            TextView taxTitle = (TextView) ButterKnife
                    .findById(tempLayout, R.id.itemreservationpricebreakdown_tax_title);

            TextView taxAmount = (TextView) ButterKnife
                    .findById(tempLayout, R.id.itemreservationpricebreakdown_tax);

            // For example, description "City tax" with percent "10" gives "City tax (10%)". A null
            // or empty percent shows the description alone.
            if (!Utility.isStringNullOrEmpty(tax.mPercent)) {
                taxTitle.setText(tax.mDescription + " (" + tax.mPercent + "%)");
            } else {
                taxTitle.setText(tax.mDescription);
            }

            // The same room rate converts the tax amount as it does the subtotal and total, so
            // every row shows the same currency.
            taxAmount.setText(room.mRoomRate.applyCurrencyConversion(tax.mAmount));
            mTaxesContainer.addView(tempLayout);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The analytics screen name is fixed. The data label and value are null because this screen
     * reports no per-item data.
     */
    @Override
    public String getAnalyticsStateScreenName() {
        return "app:price_breakdown";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
