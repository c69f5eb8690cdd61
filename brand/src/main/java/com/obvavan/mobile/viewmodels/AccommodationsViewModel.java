/*
 * Backs an accommodations screen: loadData fetches accommodation JSON from mContentUrl, turns it
 * into room collections grouped by type, stores them in mRoomCollections on the main thread and
 * then notifies the listener. mContentUrl and isUsProperty must be set before loadData is called.
 * The other two methods move the user on, either to the reservation screen for mPropertyApiCode
 * or, after a restriction message is dismissed, all the way back.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.accommodations.AccommodationRules;
import com.obvavan.mobile.domain.accommodations.RoomCollection;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.MakeReservationFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.RetrofitHelper;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnDialogDismissListener;
import com.google.gson.JsonObject;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccommodationsViewModel extends BaseViewModel
{
    public static final String TAG = "AccommodationsViewModel";

    public String mPropertyCode;

    public String mPropertyApiCode;

    public boolean isUsProperty;

    public String mContentUrl;

    /* The room collections loaded from the API */
    public List<RoomCollection> mRoomCollections;

    public String mInformationTitle;

    @Override
    public void loadData(Context context, final OnDataLoadedListener listener)
    {
        // With no content URL, no request is made and the listener gets error() straight away, on
        // the calling thread.
        if (TextUtils.isEmpty(mContentUrl))
        {
            listener.error();
            return;
        }

        // The request runs on the io scheduler and the parsing on the computation scheduler, so
        // both callbacks below run on the main thread.
        RetrofitHelper.createLemonadeApiService().getAccommodation(mContentUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Func1<JsonObject, List<RoomCollection>>()
                {
                    @Override
                    public List<RoomCollection> call(final JsonObject jsonObject)
                    {
                        // isUsProperty is read when the response arrives, not when the request is
                        // made.
                        return AccommodationRules.roomsCategorisedByType(AccommodationRules.convertResponseToAccommodations(jsonObject), isUsProperty);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                new Action1<List<RoomCollection>>()
                {
                    @Override
                    public void call(final List<RoomCollection> roomCollections)
                    {
                        // The field is set before dataLoaded() so the listener can read the new
                        // collections.
                        mRoomCollections = roomCollections;
                        listener.dataLoaded();
                    }
                },
                new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // A failure in either the request or the conversion ends here, and
                        // mRoomCollections keeps its earlier value.
                        listener.error();
                    }
                });
    }

    public void navigateToMakeReservation(Activity activity, OnDataLoadedListener listener)
    {
        // When the device is offline, nothing navigates and the listener is not called.
        if (showErrorIfOffline(activity))
        {
            return;
        }

        Bundle bundle = new Bundle();
        // The fragment gets the API code under "propertyCode", not mPropertyCode.
        bundle.putString("propertyCode", this.mPropertyApiCode);

        MakeReservationFragment reservationFragment = new MakeReservationFragment();
        navigateToFragment(activity, reservationFragment, "MakeReservationFragment", bundle);

        // The listener is called only after navigation has been requested.
        if (listener != null)
        {
            listener.dataLoaded();
        }
    }

    public void showRestrictedDialog(final Activity activity, String message)
    {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString(
                "close",
                BrandIceDescriptions.get("global", "ok"));

        InformationDialogFragment dialogFragment= new InformationDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.setOnDialogDismissListener(new OnDialogDismissListener()
        {
            @Override
            public void onDismiss()
            {
                // Dismissing the dialog leaves the screen entirely instead of returning to it.
                navigateBackCompletely(activity);
            }
        });
        dialogFragment.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

}
