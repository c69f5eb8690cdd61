/*
 * Shows a reservation's folio: the guest name, one row per folio item with its formatted price,
 * the balance as the total, and a confirm button that closes the folio. onCreate copies the
 * reservation, property, item list and balance from the fragment arguments into a FolioViewModel.
 * loadFragment later reads them back to fill the views the injector bound, or leaves the screen
 * when no reservation arrived. Labels come from BrandIceDescriptions, and onDestroyView removes
 * the contact footer child fragment that loading added.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.FolioItem;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.viewmodels.FolioViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.domain.Money;

public class FolioFragment extends BaseFragment<FolioViewModel> {

    // -----------------------------------------------------------------------------------
    // Fragment TAG
    // -----------------------------------------------------------------------------------
    public static final String TAG = "FolioFragment";

    // -----------------------------------------------------------------------------------
    // Bindings
    // -----------------------------------------------------------------------------------
    TextView mTitle;
    /**
     * Package-private so the injector in the same package can assign them; they hold null until
     * injection and again after reset.
     */
    TextView mGuestName;
    TextView mTotalHeader;
    TextView mTotal;
    Button mConfirm;
    LinearLayout mFolioItemContainer;

    // -----------------------------------------------------------------------------------
    // Fragment Life-Cycle Methods
    // -----------------------------------------------------------------------------------
    @Override
    protected FolioViewModel createViewModel() {
        // Each fragment instance gets its own view model, which onCreate fills from the arguments.
        return new FolioViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_folio;
    }

    @Override
    protected void loadFragment() {
        // A reservation is null when there were no arguments, the key was absent, or reading it
        // threw in onCreate; in each case nothing is shown and the screen navigates back.
        if (mViewModel.mReservation == null) {
            mViewModel.navigateBackCompletely(getActivity());
        } else {

            // Set Guest Name
            mGuestName.setText(mViewModel.mReservation.getGuestFullName());

            // Contact Footer
            mViewModel.loadContactFooter(getActivity(), getChildFragmentManager());

            // Click Listeners
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing is left to the view model; the fragment only forwards the click.
                    mViewModel.closeFolio(mContext);
                }
            });

            // Inflate Folio Items
            inflateAndDisplayFolioItems();
        }
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("folio", "title"));
        mTotalHeader.setText(BrandIceDescriptions.get("folio", "totalHeader"));
        mConfirm.setText(BrandIceDescriptions.get("folio", "submit"));
    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    public void onDestroyView() {
        // Removes the footer that loadContactFooter placed in contact_footer_container once the
        // view is gone.
        super.onDestroyView();
        mViewModel.removeChildFragment(mContext, getChildFragmentManager(), R.id.contact_footer_container);
    }

    // -----------------------------------------------------------------------------------
    // Helper Methods
    // -----------------------------------------------------------------------------------
    private void inflateAndDisplayFolioItems() {
        LayoutInflater inflator = LayoutInflater.from(mContext);
        // Rows are added in list order to whatever the container already holds; an empty list adds
        // no rows and only the total is shown.
        for (FolioItem item : mViewModel.mFolioItems) {
            // With a null parent, the row's root layout params from the XML are not applied;
            // addView gives it the container's defaults.
            View itemView = inflator.inflate(R.layout.item_folio, null);
            TextView name = (TextView) itemView.findViewById(R.id.itemfolio_name);
            TextView amount = (TextView) itemView.findViewById(R.id.itemfolio_price);

            name.setText(item.mName);
            // The price goes through String.valueOf before Money formats it; for example, a price
            // of 12.5 reaches Money as "12.5".
            amount.setText(new Money(String.valueOf(item.mPrice)).format());
            mFolioItemContainer.addView(itemView);
        }
        // The total is the balance passed in the arguments, not a sum of the item prices.
        mTotal.setText(new Money(String.valueOf(mViewModel.mBalance)).format());
    }

    // -----------------------------------------------------------------------------------
    // Fragment Life-Cycle Methods
    // -----------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Without arguments nothing is copied, so loadFragment then finds no reservation.
            if (getArguments() != null) {
                mViewModel.mReservation = getArguments().getParcelable("reservation");
                mViewModel.mProperty = getArguments().getParcelable("property");
                mViewModel.mFolioItems = getArguments().getParcelableArrayList("folioItems");
                // Bundle.getDouble returns 0.0 when "balance" is absent, so a missing balance
                // shows as a zero total.
                mViewModel.mBalance = getArguments().getDouble("balance");
            }
        } catch (RuntimeException e) {
            // The exception is logged and swallowed; fields assigned before the failing read keep
            // their values and the rest stay unset.
            FSLogger.e(TAG, "RuntimeException " + e);
        }
    }

    // -----------------------------------------------------------------------------------
    // Analytics - Required method
    // -----------------------------------------------------------------------------------
    @Override
    public String getAnalyticsStateScreenName() {
        return "app:your_folio";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        // Stays empty when there is no reservation; fromKey turns the property code into the
        // reported analytics value.
        String propertyKey = "";
        if (mViewModel.mReservation != null) {
            propertyKey = mViewModel.mReservation.mPropertyCode;
        }

        return AnalyticsPropertyType.fromKey(propertyKey);
    }
}
