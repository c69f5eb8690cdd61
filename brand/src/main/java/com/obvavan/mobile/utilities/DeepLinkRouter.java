/*
 * Routes an incoming deep-link URI to a screen. The fourseasonschat scheme opens embedded chat for
 * signed-in users outside the China app, and the /property path opens property details. Other
 * links open chat for signed-in users through the mobileapp path with action=chat; for signed-out
 * users they open the reservation finder or the chat-unavailable dialog. Screens change through
 * fragment replacement on the host activity. The intent's data is cleared after any non-null URI
 * so the link is not handled twice.
 */
package com.obvavan.mobile.utilities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.FindReservationFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.viewmodels.GlobalMenuViewModel;
import com.obvavan.mobileapp.china.R;

public class DeepLinkRouter {

    public final static String MOBILE_APP = "/mobileapp";
    public final static String ZH_MOBILE_APP = "/zh/mobileapp";
    public final static String PROPERTY_ROUTE = "/property";
    public final static String RESERVATION_ROUTE = "/reservation";
    public final static String CHECK_IN_ROUTE = "/check-in";
    public final static String ZH_CHECK_IN_ROUTE = "/zh/check-in";
    public final static String HOTEL_CODE = "hotelCode";

    /**
     * Null data does nothing and leaves the intent's data as it is.
     */
    public void route(Activity hostActivity, Uri data) {

        if (data != null) {

            if ("fourseasonschat".equals(data.getScheme())) {
                // deep link for chat
                String code = data.getQueryParameter("hotelCode");
                // The if statements have no braces, so the else below pairs with the isSignedIn
                // check. As a result the China app ignores this scheme, while signed-out users
                // elsewhere see the unavailable dialog.
                if (!FSApplication.isChinaApp())
                    if (BrandCache.getInstance().isSignedIn()) {
                        // The code ELITE gets a property built by PropertyModel rather than a
                        // cache lookup, and only when elite chat is available.
                        if ("ELITE".equals(code)) {
                            if (GlobalMenuViewModel.isEliteChatAvailable()) {
                                ChatManager.openEmbeddedChatChannel(hostActivity, getEliteProperty());
                                AnalyticsProxy.action("deeplink_embeddedchat", null, null, code);
                            } else
                                showChatUnavailableDialog(hostActivity, code);
                        } else {
                            // Unlike the mobileapp path, this branch checks neither the cached
                            // property nor its chat hours before launching, and a missing
                            // hotelCode is passed on as null.
                            ChatManager.openEmbeddedChatChannel(hostActivity, code);
                            AnalyticsProxy.action("deeplink_embeddedchat", null, null, code);
                        }
                    } else
                        showChatUnavailableDialog(hostActivity, code);
            } else if (PROPERTY_ROUTE.equals(data.getPath())) {
                Property property = getProperty(data.getQueryParameter(HOTEL_CODE));
                if (property != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("property", property.mCode);
                    PropertyDetailFragment propertyDetailFragment = new PropertyDetailFragment();
                    navigate(hostActivity, propertyDetailFragment, "PropertyDetailFragment", bundle);
                }
            } else {
                // Every query parameter is copied as a string for the reservation screen; for
                // repeated names only the first value is kept.
                Bundle bundle = new Bundle();
                bundle.putBoolean("hideGlobalMenu", true);
                for (String s : data.getQueryParameterNames()) {
                    bundle.putString(s, data.getQueryParameter(s));
                }
                String path = data.getPath();

                // Signed-in users reach only the chat branch here, so other paths such as
                // /reservation do nothing for them.
                if (BrandCache.getInstance().isSignedIn()) {
                    // embedded chat deep links are not handled in the China app
                    if (!FSApplication.isChinaApp() && (MOBILE_APP.equals(data.getPath()) || ZH_MOBILE_APP.equals(data.getPath())) && "chat".equals(data.getQueryParameter("action"))) {
                        String code = data.getQueryParameter("hotelCode");
                        if ("ELITE".equals(code)) {
                            if (GlobalMenuViewModel.isEliteChatAvailable()) {
                                ChatManager.openEmbeddedChatChannel(hostActivity, getEliteProperty());
                                AnalyticsProxy.action("deeplink_embeddedchat", null, null, code);
                            } else
                                showChatUnavailableDialog(hostActivity, code);
                        } else {
                            Property property = getProperty(code);

                            // Requires a cached property that supports embedded chat and is inside
                            // its chat hours at this moment.
                            if (property != null && ChatRules.isEmbeddedChatAvailable(property)) {
                                ChatManager.openEmbeddedChatChannel(hostActivity, code);
                                AnalyticsProxy.action("deeplink_embeddedchat", null, null, code);
                            } else
                                showChatUnavailableDialog(hostActivity, code);
                        }
                    }
                } else {
                    // Signed-out users are sent to find their reservation, and the query
                    // parameters travel with them in the bundle.
                    if (RESERVATION_ROUTE.equals(path) || CHECK_IN_ROUTE.equals(path) || ZH_CHECK_IN_ROUTE.equals(path)) {
                        FindReservationFragment findReservationFragment = new FindReservationFragment();
                        findReservationFragment.setMode(1);
                        navigate(hostActivity, findReservationFragment, "FindReservationFragment", bundle);
                    } else if ("chat".equals(data.getQueryParameter("action"))) {
                        showChatUnavailableDialog(hostActivity, data.getQueryParameter("hotelCode"));
                    }
                }
            }
            // clear intent
            hostActivity.getIntent().setData(null);
        }
    }

    /**
     * Replaces the main container and records the transaction under the tag, so Back returns to
     * the previous screen with the reverse slide animations.
     */
    private void navigate(Activity hostActivity, Fragment fragment, String tag, Bundle extras) {
        fragment.setArguments(extras);
        FragmentManager fragmentManager = hostActivity.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_right_enter,
                R.animator.fragment_slide_right_exit);
        ft.replace(R.id.main_fragment, fragment, tag)
                .addToBackStack(tag);
        ft.commit();
    }

    /**
     * Null or empty codes skip the cache and return null.
     */
    private Property getProperty(String code) {
        Property property = null;
        if (!TextUtils.isEmpty(code)) {
            PropertyModel propertyModel = new PropertyModel();
            property = propertyModel.fetchPropertyByCodeFromCache(code);
        }
        return property;
    }

    private Property getEliteProperty() {
        return PropertyModel.createEliteProperty();
    }

    private void showChatUnavailableDialog(Activity hostActivity, String code) {
        String message = BrandIceDescriptions.get("embeddedChatUnavailable", "message");
        String title = BrandIceDescriptions.get("embeddedChatUnavailable", "title");
        // A finishing activity gets no dialog and no error event.
        if (!hostActivity.isFinishing()) {
            // show an information dialog instead of the chat
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            bundle.putString("close", BrandIceDescriptions.get("global", "ok"));

            InformationDialogFragment informationDialogFragment = new InformationDialogFragment();
            informationDialogFragment.setArguments(bundle);
            informationDialogFragment.forceShow(hostActivity.getFragmentManager(), "InformationDialogFragment");
            // The error event is logged only when the dialog was shown, with the hotel code as
            // context.
            AnalyticsProxy.error(message, code);
        }
    }
}
