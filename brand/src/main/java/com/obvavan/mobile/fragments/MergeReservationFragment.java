/*
 * Shows a found reservation's property name, arrival date and confirmation number, with a continue
 * button that calls navigateBackCompletely and, where the device can dial, a button to call
 * reservations. The reservation comes from the parcelable arguments in onCreate. loadFragment
 * either fills in the details at once, or, when a dialer is present and no property model is
 * loaded yet, first loads data and fills them in from the callback. The call button stays disabled
 * until a property is present. Pressing it opens the dialer and logs a tel action with the
 * property's phone and code.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.MergeReservationViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class MergeReservationFragment extends BaseFragment<MergeReservationViewModel> {

    public static final String TAG = "MergeReservationFragment";

    TextView    mTitle                  ;
    Button      mContinue               ;
    Button      mCallReservations       ;
    TextView    mCallReservationsText   ;
    TextView    mProperty               ;
    TextView    mArrival                ;
    TextView    mConfirmation           ;
    TextView    mMessage                ;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setReservationData reads mReservation without a null check, so showing the details
        // depends on this argument being present.
        if(getArguments() != null)
            mViewModel.mReservation = (Reservation) getArguments().getParcelable("reservation");

    }

    @Override
    protected MergeReservationViewModel createViewModel() {
        // An existing view model is returned rather than replaced, so state already in it, such as
        // mPropertyModel, is kept and loadFragment can skip the request.
        return mViewModel != null ? mViewModel : new MergeReservationViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_merge_reservation;
    }

    @Override
    protected void loadFragment() {

        if(Utility.isDialerAvailable(mContext)) {

            //the call button is enabled once the data has loaded
            mCallReservations.setEnabled(mViewModel.mPropertyModel != null && mViewModel.mPropertyModel.mProperty != null);

            // Data is requested only while mPropertyModel is absent. The reservation details are
            // filled in from this callback, or at once when the data is already loaded.
            if(mViewModel.mPropertyModel == null) {
                mViewModel.loadData(mContext, new OnDataLoadedListener() {
                    @Override
                    public void dataLoaded() {
                        mCallReservations.setEnabled(true);
                        setReservationData();
                    }

                    // On error the call button stays disabled and the reservation details are not
                    // filled in, because only dataLoaded calls setReservationData on this path.
                    @Override
                    public void error() {}
                });
            } else {
                setReservationData();
            }

            mCallReservations.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A click relies on mPropertyModel and its mProperty being set, since the
                    // analytics call reads them without a check; the enabling logic above ties the
                    // button to that state.
                    mViewModel.openDialer(mContext);
                    //phone call action event
                    AnalyticsProxy.action("tel", "tel",
                            mViewModel.mPropertyModel.mProperty.mPhone,
                            mViewModel.mPropertyModel.mProperty.mCode
                    );

                }
            });

        } else {
            //hide any UI related to calling
            mCallReservationsText.setVisibility(View.GONE);
            mCallReservations.setVisibility(View.GONE);
            // Without a dialer no data is requested, and the details come only from the
            // reservation argument.
            setReservationData();
        }

        //bind continue button
        mContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewModel.navigateBackCompletely(mContext);
            }
        });

    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("mergeReservation", "title"));
        mMessage.setText(BrandIceDescriptions.get("mergeReservation", "message"));
        mContinue.setText(BrandIceDescriptions.get("mergeReservation", "continue"));
        mCallReservationsText.setText(BrandIceDescriptions.get("mergeReservation", "callReservationsHeader"));
        mCallReservations.setText(BrandIceDescriptions.get("mergeReservation", "callReservations"));
    }

    /**
     * build data and set it to the UI elements
     */
    public void setReservationData() {
        mProperty.setText(            mViewModel.mReservation.getPropertyName());
        mArrival.setText(             mViewModel.formatDate(mViewModel.mReservation.mArrivalDate));
        // The confirmation line is the localized label, then a space, then the number; for
        // example, the label "Confirmation" and the number 123 give "Confirmation 123".
        mConfirmation.setText(        BrandIceDescriptions.get("mergeReservation", "confirmationNumber") + " " + mViewModel.mReservation.mConfirmationNumber);
    }

    @Override
    protected void handleLanguageChange() {}

    @Override
    public String getAnalyticsStateScreenName() {
        return "app:found_reservation";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        // With no reservation, an empty key is passed to fromKey instead of reading a null
        // reservation.
        return AnalyticsPropertyType.fromKey(mViewModel.mReservation != null ? mViewModel.mReservation.mPropertyCode : "");
    }

}
