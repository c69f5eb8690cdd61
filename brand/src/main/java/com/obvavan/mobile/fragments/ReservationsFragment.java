/*
 * Lists the user's reservations and offers the actions around them. loadFragment inflates a footer
 * holding the make, find and folio controls plus a divider, and attaches it to the list. It wires
 * list-item and button clicks to navigation calls on the view model. It then either loads
 * reservations or shows the ones already present. setReservationsData hides the progress bar and
 * shows either the adapter-backed list or the empty message.
 */
package com.obvavan.mobile.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.ReservationsViewModel;
import com.obvavan.mobileapp.china.R;

public class ReservationsFragment extends BaseFragment<ReservationsViewModel> {

    public static final String TAG = ReservationsFragment.class.getSimpleName();

    TextView mTitle;

    ProgressBar mProgress;

    ListView mReservations;

    TextView mNoReservations;

    /**
     * The footer views are not injected; loadFragment assigns them from the footer layout. They
     * stay null until then, yet setIceDescriptions dereferences them, so it relies on loadFragment
     * having run first.
     */
    Button mMakeReservation;

    Button mFolioRequest;

    TextView mFindReservation;

    View mLineDivider;

    @Override
    protected ReservationsViewModel createViewModel() {
        return mViewModel == null ? new ReservationsViewModel() : mViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reservations;
    }

    @Override
    protected void loadFragment() {

        LayoutInflater inflater = mContext.getLayoutInflater();
        View view = inflater.inflate(R.layout.fragment_reservations_footer,
                null);
        // The footer is added as not selectable, so clicking it never reaches the item listener as
        // a row. A ListView with footers wraps even a null adapter, so the footer buttons show
        // while the data is still loading.
        mReservations.addFooterView(view, null, false);
        mReservations.setAdapter(null);

        mMakeReservation = (Button) ButterKnife.findById(view,
                R.id.fragreservations_makereservation);

        mFolioRequest = (Button) ButterKnife.findById(view,
                R.id.fragreservations_requestfolio);

        mFindReservation = (TextView) ButterKnife.findById(view,
                R.id.fragreservations_findreservation);

        mLineDivider = ButterKnife
                .findById(view, R.id.fragreservations_line);

        // GONE rather than INVISIBLE, so a hidden folio button takes no space in the footer.
        if (mViewModel.isFolioRequestAvailable(mContext))
            mFolioRequest.setVisibility(View.VISIBLE);
        else
            mFolioRequest.setVisibility(View.GONE);

        // list item click navigation
        mReservations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, final long id) {
                // Only reservation rows arrive here, since the footer is not selectable, so the
                // cast to Reservation holds.
                final Reservation reservation = (Reservation) parent
                        .getItemAtPosition(position);

                // display different detail view for private residences
                // reservations
                if (ReservationRules
                        .isPrivateResidenceReservation(reservation)) {
                    mViewModel.navigateToPropertyDetail(mContext, reservation);
                } else {
                    mViewModel.navigateToReservationDetail(mContext,
                            reservation);
                }
            }
        });

        // button click navigation

        // make reservation button
        mMakeReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mViewModel.navigateToMakeReservation(mContext, null);
            }
        });

        // find reservation button
        mFindReservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mViewModel.navigateToFindReservation(mContext);
            }
        });

        // request folio button
        mFolioRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                mViewModel.navigateToFolioRequest(mContext);
            }
        });

        // A load is started only when the view model has no reservations. On error, the empty
        // message shows and the progress bar hides, the same end state as a load that returns
        // nothing.
        if (!mViewModel.hasReservations()) {
            mViewModel.loadData(mContext, new OnDataLoadedListener() {

                @Override
                public void dataLoaded() {
                    setReservationsData();
                }

                @Override
                public void error() {
                    mNoReservations.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                }
            });
        } else {
            setReservationsData();
        }
    }

    /**
     * The choice between list and message uses BrandCache.getInstance().hasReservations(), not the
     * view model check in loadFragment, while the adapter itself comes from the view model.
     */
    final void setReservationsData() {

        mProgress.setVisibility(View.GONE);

        if (BrandCache.getInstance().hasReservations()) {

            // The divider above the footer appears only when there is a list to separate from it.
            mLineDivider.setVisibility(View.VISIBLE);

            mReservations.setAdapter(mViewModel
                    .getReservationsAdapter(mContext));
        } else {
            mNoReservations.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get(
                "reservationList",
                "myReservations"));
        mNoReservations.setText(BrandIceDescriptions.get(
                "reservationList",
                "noReservations"));

        mMakeReservation
                .setText(BrandIceDescriptions
                        .get("reservationList",
                                "makeReservation"));
        mFindReservation.setText(BrandIceDescriptions.get(
                "reservationList",
                "findReservation"));
        // The folio button takes its text from the requestFolio section rather than
        // reservationList.
        mFolioRequest
                .setText(BrandIceDescriptions
                        .get("requestFolio",
                                "submit"));

    }

    @Override
    protected void handleLanguageChange() {
    }

    /**
     * The analytics screen name is fixed, and the data label and value are null.
     */
    @Override
    public String getAnalyticsStateScreenName() {
        return "app:my_reservations";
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
