/*
 * Opens a mail app addressed to the brand contact email, the dialer for a given phone number, or
 * an in-app browser screen for a given URL, and logs email and phone actions to analytics. The
 * methods share no state, and loadData does nothing.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.fragments.BrowserFragment;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;

/**
 * Uses fixed brand contact resources, not per-property values.
 */
public class ContactViewModel extends BaseViewModel {

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {

    }

    public void openEmail(Activity activity) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        // setType below clears this data URI; EXTRA_EMAIL carries the address.
        intent.setData(Uri.parse(activity.getString(R.string.fs_contact_email)));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ activity.getString(R.string.fs_contact_email) });
        intent.setType("message/rfc822");

        // Unlike openDialer, which checks resolveActivity first, this catches
        // ActivityNotFoundException when no app can handle the intent. The early return means no
        // analytics is logged in that case.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return;
        }

        AnalyticsProxy.action("mailto", "mailto", activity.getString(R.string.fs_contact_email));
    }

    public void openDialer(Activity activity, String phone) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));

        // The dialer opens only if some app handles ACTION_DIAL, but the tel action below is
        // logged either way.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        // This analytics overload records no property code.
        AnalyticsProxy.action("tel", "tel", phone);
    }

    public void openBrowser(Activity activity, String url) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        // The URL reaches BrowserFragment under the "url" key.
        navigateToFragment(activity, new BrowserFragment(), "BrowserFragment", bundle);
    }
}
