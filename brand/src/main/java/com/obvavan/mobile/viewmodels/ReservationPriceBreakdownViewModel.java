/*
 * Loads one reservation for the price breakdown screen from the local reservation DAO by
 * confirmation id, on a background task, then calls dataLoaded or error on the main thread.
 */
package com.obvavan.mobile.viewmodels;

import android.content.Context;
import android.os.AsyncTask;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.db.FSDaoManager;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class ReservationPriceBreakdownViewModel extends BaseViewModel {

    public Reservation mReservation;

    public String mConfirmationId;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {
        execute(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object... params) {
                // With a null or empty id the lookup is skipped and mReservation keeps its earlier
                // value, which is null on a first load.
                if (!Utility.isStringNullOrEmpty(mConfirmationId)) {
                    mReservation = FSDaoManager.getFSDaoManager().getReservationDao().findReservationByConfirmationId(mConfirmationId);
                }
                return mReservation != null;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    listener.dataLoaded();
                } else {
                    listener.error();
                }
            }
        });
    }
}
