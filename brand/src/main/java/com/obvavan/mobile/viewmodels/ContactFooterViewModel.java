/*
 * Holds contact details handed to a footer and opens email or the dialer with them. Each action
 * logs to analytics under mPropertyCode. All fields are public and filled by the caller, and no
 * fallback applies here, so an empty mPhone dials "tel:" alone.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;

public class ContactFooterViewModel extends BaseViewModel {

    public String mPropertyCode;

    public String mPhone;
    public String mEmail;
    public String mSubgroup;
    public String mHeaderId;
    public String mHomeId;
    public String mEmailId;
    public String mCallId;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {

    }

    public void openEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse(mEmail));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ mEmail });
        intent.setType("message/rfc822");
        // The intent starts only when some app can handle it, but the analytics action below is
        // logged either way.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        AnalyticsProxy.action("mailto", "mailto", mEmail, mPropertyCode);
    }
    public void openDialer(Activity activity) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        // mPhone is appended as is, so a null value yields "tel:null".
        intent.setData(Uri.parse("tel:" + mPhone));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        AnalyticsProxy.action("tel", "tel", mPhone, mPropertyCode);
    }
}
