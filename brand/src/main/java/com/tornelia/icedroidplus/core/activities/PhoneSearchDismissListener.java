/*
 * Turns a closed phone search dialog into a directions screen. Unless the dialog was cancelled,
 * the typed origin and destination serve as both names and addresses for a MapDirectionsFragment.
 * That fragment replaces the directions container, with the map fragment detached, and is pushed
 * onto the back stack. backStackListener is registered so that popping it reattaches the map.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.fragments.BaseIceDialogFragment.OnIceDialogDismissListener;
import com.tornelia.icedroidplus.core.fragments.MapDirectionsFragment;
import com.tornelia.icedroidplus.core.fragments.MapSearchDialogFragment;

class PhoneSearchDismissListener implements OnIceDialogDismissListener {
    final PhoneSearchClickListener clickListener;
    final MapSearchDialogFragment fragment;

    PhoneSearchDismissListener(PhoneSearchClickListener clickListener, MapSearchDialogFragment fragment) {
        this.clickListener = clickListener;
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        if (!this.fragment.cancelled) {
            // Text is passed as typed, without the comma stripping or encoding used on tablets.
            String originQuery = this.fragment.originInput.getText().toString();

            String destinationQuery = this.fragment.destinationInput.getText().toString();

            Bundle args = new Bundle();
            args.putString("titleText", this.clickListener.activity.title);
            args.putString("originName", originQuery);
            args.putString("originAddress", originQuery);
            args.putString("destinationName", destinationQuery);
            args.putString("destinationAddress", destinationQuery);

            MapDirectionsFragment dialog = new MapDirectionsFragment();
            dialog.setArguments(args);

            FragmentTransaction transaction = this.clickListener.activity.getFragmentManager().beginTransaction();
            transaction.detach(this.clickListener.activity.getFragmentManager().findFragmentById(
                    R.id.mapsactivity_mapfragment));
            transaction.replace(R.id.mapsactivity_directionsfragment, dialog)
                    .addToBackStack(null);
            transaction
                    .commit();

            // Registered on every push; DirectionsBackStackListener removes itself once the
            // directions container is empty again.
            this.clickListener.activity.getFragmentManager().addOnBackStackChangedListener(
                    this.clickListener.activity.backStackListener);
        }
    }
}
