/*
 * Supplies the actions of a room-detail screen for the room in mRoom and the property in
 * mPropertyCode: the header image height, dialing a booking number, opening the reservation and
 * gallery screens, and a dialog that leaves the screen when dismissed. loadData does nothing, so
 * callers set both fields directly before these methods need them.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.accommodations.Room;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.MakeReservationFragment;
import com.obvavan.mobile.fragments.accommodations.RoomGalleryFragment;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnDialogDismissListener;

import java.util.ArrayList;
import java.util.List;

public class RoomDetailViewModel extends BaseViewModel {

    public Room mRoom;
    public String mPropertyCode;

    @Override
    public void loadData(Context context, OnDataLoadedListener listener) {

    }

    public int getImageViewPagerHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A 16:9 height for the full screen width, using int math: a 1080 px width gives 9720 / 16
        // = 607.
        return 9 * metrics.widthPixels / 16;
    }

    public void callToBook(Context context, String phoneNumber) {
        // validate there is an intent receiver
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // The dialer opens only when some app handles ACTION_DIAL; otherwise nothing happens and
        // no analytics event is sent.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            AnalyticsProxy.action("tel", "tel", phoneNumber, mPropertyCode);
        }
    }

    public void navigateToMakeReservation(Activity activity) {
        // The reservation screen opens only when showErrorIfOffline returns false.
        if (!showErrorIfOffline(activity)) {
            Bundle aruments = new Bundle();
            aruments.putString("propertyCode", mPropertyCode);
            // The OWS codes go as one comma-joined string, for example "A,B", or an empty string
            // when mRoom is null.
            aruments.putString("owsCodes", getOWSCodes());

            Fragment fragment = new MakeReservationFragment();
            navigateToFragment(activity, fragment, "MakeReservationFragment", aruments);
        }
    }

    public void showRestrictedDialog(final Activity activity, String message) {
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        arguments.putString("close", BrandIceDescriptions.get("global","ok"));
        InformationDialogFragment informationDialogFragment = new InformationDialogFragment();
        informationDialogFragment.setArguments(arguments);
        informationDialogFragment.setOnDialogDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal of the dialog leaves the screen completely, not just the dialog.
                navigateBackCompletely(activity);
            }
        });
        informationDialogFragment.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

    public void navigateToGallery(Activity activity, List<String> urls, int indexToRun) {
        Bundle arguments = new Bundle();
        arguments.putInt("index", indexToRun);
        if(urls != null) {
            // The cast needs an ArrayList; the index is stored even when urls is null.
            arguments.putStringArrayList("urls", (ArrayList<String>) urls);
        }

        Fragment fragment = new RoomGalleryFragment();
        navigateToFragment(activity, fragment, "RoomGalleryFragment", arguments);
    }

    // Convenience
    private String getOWSCodes(){
        if(mRoom != null) {
            return TextUtils.join(",", mRoom.getOwsCodes());
        }
        else {
            return "";
        }
    }
}
