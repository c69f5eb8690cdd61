/*
 * Backs a contact bar for one property: each action builds a platform intent for the dialer, email
 * or map, starts it only if some app can handle it, and logs an analytics action with the property
 * code. mProperty must be set before any action, and only loadChat checks it for null. loadData
 * does nothing here.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.ChatManager;
import com.obvavan.mobile.utilities.ChatRules;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class ContactBarViewModel extends BaseViewModel {

    public Property mProperty;

    /**
     * Shown only when the user is signed in and ChatRules allows chat for this property.
     */
    public boolean isChatVisible() {

        BrandCache brandCache = BrandCache.getInstance();

        return brandCache.isSignedIn() && ChatRules.isChatAvailable(mProperty);
    }

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {

    }

    public void loadDialer(Activity activity) {

        // A null or empty property phone falls back to the fs_phone string resource, and that same
        // value is dialed and logged.
        String phone = Utility.isStringNullOrEmpty(mProperty.mPhone) ? activity.getString(R.string.fs_phone) : mProperty.mPhone;

        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        // Checking resolveActivity first avoids starting an intent no app handles; the analytics
        // action is logged either way.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        AnalyticsProxy.action("tel", "tel", phone, mProperty.mCode);
    }

    public void loadEmail(Activity activity) {

        String email = Utility.isStringNullOrEmpty(mProperty.mEmail) ? activity.getString(R.string.fs_email) : mProperty.mEmail;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse(email));
        // The recipient follows the same fallback rule as the email value above, using fs_email
        // when the property has none.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ Utility.isStringNullOrEmpty(mProperty.mEmail) ? activity.getString(R.string.fs_email) : mProperty.mEmail });
        intent.setType("message/rfc822");

        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        AnalyticsProxy.action("mailto", "mailto", email, mProperty.mCode);
    }

    public void loadChat(Activity activity) {

        if (mProperty != null) {
            ChatManager.loadChat(activity, mProperty);
        }
    }

    public void loadMap(Activity activity) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a geo URI with the coordinates and the URL-encoded name as label; latitude 1.5,
        // longitude 2.5 and name "A B" give geo:0,0?q=1.5,2.5(A%20B).
        intent.setData(Uri.parse("geo:0,0?q=" + mProperty.mLatitude + "," + mProperty.mLongitude + "(" + Uri.encode(mProperty.mName) + ")"));
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }

        AnalyticsProxy.action("directions", null, null, mProperty.mCode);
    }
}
