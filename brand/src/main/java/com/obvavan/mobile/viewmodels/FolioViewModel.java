/*
 * Backs the folio screen with a reservation, property, folio items and balance set by the caller,
 * since loadData does nothing. It closes the screen by popping the back stack and builds the
 * contact footer shown beneath it.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.FolioItem;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.fragments.ContactFooterFragment;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;

import java.util.List;

public class FolioViewModel extends BaseViewModel {

    public Reservation mReservation;
    public Property mProperty;

    public List<FolioItem> mFolioItems;
    public double mBalance;

    @Override
    public void loadData(Context context, OnDataLoadedListener listener) {

    }

    public void closeFolio(Activity activity) {

        // Pops synchronously rather than scheduling the pop; the boolean result, false when
        // nothing is on the stack, is ignored.
        activity.getFragmentManager().popBackStackImmediate();
    }

    public void loadContactFooter(Activity activity, FragmentManager fragmentManager) {

        ContactFooterFragment fragment = new ContactFooterFragment();

        Bundle bundle = new Bundle();
        // The phone falls back to the fs_phone string resource when no property is set, but
        // mReservation is read with no null check, so it must be set.
        bundle.putString("phone", mProperty != null ? mProperty.mPhone : activity.getString(R.string.fs_phone));
        bundle.putString("propertyCode", mReservation.mPropertyCode);
        // Fixed subgroup and element id values are handed to the footer along with phone and
        // property code.
        bundle.putString("subgroup", "folio");
        bundle.putString("headerId", "contactHeader");
        bundle.putString("emailId", "contactEmail");
        bundle.putString("callId", "contactPhone");

        // The bundle goes to the fragment's loadData directly rather than through setArguments,
        // before the fragment is attached by the base view model.
        fragment.loadData(bundle);

        addContactFooterFragment(activity, fragmentManager, fragment);
    }
}
