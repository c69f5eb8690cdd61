/*
 * Loads a property from cache on a background task and, when Chinese is selected and the property
 * is a ZH lite one, re-sorts its information pages by card type before telling a listener whether
 * loading worked. The remaining methods turn a tapped information page into a fragment, a dialog,
 * an external intent or the guest services activity, with several destinations gated on sign-in.
 * mPropertyCode must be set before loadData runs, and mPropertyModel, filled by loadData, is read
 * by most navigation methods, so they assume a successful load.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.adapters.PropertyInformationPageAdapter;
import com.obvavan.mobile.base.BaseAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.PropertyInformationPage;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.ReservationId;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.domain.models.ReservationPropertyModel;
import com.obvavan.mobile.enums.CardType;
import com.obvavan.mobile.enums.PropertyType;
import com.obvavan.mobile.fragments.AlertDialogFragment;
import com.obvavan.mobile.fragments.AlertLanguageDialogFragment;
import com.obvavan.mobile.fragments.BrowserFragment;
import com.obvavan.mobile.fragments.ContactBarFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.MakeReservationFragment;
import com.obvavan.mobile.fragments.MediaFragment;
import com.obvavan.mobile.fragments.OffersFragment;
import com.obvavan.mobile.fragments.ResidentialInformationFragment;
import com.obvavan.mobile.fragments.accommodations.NewAccommodationsFragment;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.DeepLinkRouter;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnDialogDismissListener;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.activities.IceApplication;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PropertyDetailViewModel extends BaseViewModel
{
    public static final String        TAG       = "PropertyDetailViewModel";

    /**
     * Caller-assigned cache key for the property; also sent with analytics events and compared
     * against reservation property codes.
     */
    public               String       mPropertyCode;
    /**
     * Null until loadData runs; replaced by a fresh model on each load, from the background
     * thread.
     */
    public               PropertyModel mPropertyModel;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {
        // The cache lookup and page sorting run off the main thread; the Boolean result is true
        // only when the cache returned a property.
        execute(new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] objects) {
                // A new model each call, so any previously loaded property is dropped before the
                // lookup.
                mPropertyModel = new PropertyModel();
                mPropertyModel.fetchPropertyByCodeFromCache(mPropertyCode);

                if (mPropertyModel.mProperty != null) {
                    //check full feature, basic or lite property (ZH)
                    mPropertyModel.mProperty.mIsZHLiteProperty = mPropertyModel.isZHLiteProperty(mPropertyCode);

                    if (FSApplication.isChineseLanguageSelected() && mPropertyModel.mProperty.mIsZHLiteProperty) {
                        // set order index based on card type
                        List<PropertyInformationPage> pageList = mPropertyModel.mProperty.getPropertyInformationPages();
                        for (PropertyInformationPage page : pageList) {
                            // Pages with a null type keep whatever mImageOrder they already had,
                            // but still take part in the sort below.
                            if (page.mType != null) {
                                page.mImageOrder = CardType.orderIndexZHForLiteProperty(page.mType);
                            }
                        }
                        // sort to order index
                        Collections.sort(pageList, new Comparator<PropertyInformationPage>() {
                            @Override
                            public int compare(PropertyInformationPage lhs, PropertyInformationPage rhs) {
                                // Three-way comparison rather than subtraction, which avoids int
                                // overflow on extreme values; for example lhs 2 and rhs 5 gives
                                // -1, so lhs sorts first.
                                return (lhs.mImageOrder < rhs.mImageOrder ? -1 : (lhs.mImageOrder == rhs.mImageOrder ? 0 : 1));
                            }
                        });
                        mPropertyModel.mProperty.setPropertyInformationPage(pageList);
                    }
                }

                return (mPropertyModel.mProperty != null);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread, so the listener callbacks can touch views
                // directly.
                if (result) {
                    listener.dataLoaded();
                } else {
                    listener.error();
                }
            }
        });
    }

    public void addContactBarFragment(final Activity activity,
                                      final FragmentManager fragmentManager,
                                      final ContactBarFragment contactBarFragment) {
        try {
            // Skipped while the activity is finishing. commitAllowingStateLoss avoids the
            // exception a plain commit throws after state is saved, at the cost of the add
            // possibly being lost on restore. Any IllegalStateException that still occurs is only
            // logged.
            if (!activity.isFinishing()) {
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                // Arguments are enter, exit, popEnter and popExit; only the enter animation is
                // set.
                ft.setCustomAnimations(R.animator.keep_child_fragment, 0, 0,0);
                ft.add(R.id.fragpropertydetail_contact_bar_container, contactBarFragment);
                ft.commitAllowingStateLoss();
            }
        } catch (IllegalStateException e) {
            FSLogger.d(TAG, "addContactBarFragment " + e);
        }
    }

    public BaseAdapter getPropertyInformationPageAdapter(Activity activity) {
        // Requires a successful loadData, since mPropertyModel is dereferenced directly.
        return new PropertyInformationPageAdapter(activity, mPropertyModel.mProperty);
    }

    public boolean isNewBuild() {
        // True when a new-opening URL exists or the type is NEW_BUILD_RESIDENCE; the type check
        // runs only when hasNewBuildLink is false, and it needs a loaded property.
        return hasNewBuildLink() || PropertyType.NEW_BUILD_RESIDENCE.equals(mPropertyModel.mProperty.mType);
    }

    public boolean hasNewBuildLink() {
        // False when the model or property is missing, or when the URL is null or empty.
        return mPropertyModel != null && mPropertyModel.mProperty != null && !TextUtils.isEmpty(mPropertyModel.mProperty.mNewOpeningUrl);
    }

    public void navigateToPropertyInformationPage(Activity activity, PropertyInformationPage page, View.OnClickListener onClickListener) {
        // When showErrorIfOffline returns true, nothing is navigated.
        if (showErrorIfOffline(activity)) {
            return;
        }

        // Switching on an enum throws NullPointerException if page.mType is null; types without a
        // case do nothing.
        switch (page.mType) {
            case MEDIA:
                Bundle mediaBundle = new Bundle();
                mediaBundle.putString("propertyInformationTitle", page.mTitle);
                mediaBundle.putString("propertyTileContentUrl", page.mContentUrl);
                navigateToFragment(activity, new MediaFragment(), "MediaFragment", mediaBundle);
                break;
            case OFFERS:
                // Offers are for signed-in users only; otherwise a restricted dialog is shown, and
                // dismissing it backs out of the screen.
                if (BrandCache.getInstance().isSignedIn()) {
                    Bundle offersBundle = new Bundle();
                    offersBundle.putString("propertyCode", mPropertyCode);
                    offersBundle.putString("propertyInformationTitle", page.mTitle);
                    offersBundle.putString("propertyTileContentUrl", page.mContentUrl);
                    navigateToFragment(activity, new OffersFragment(), "OffersFragment", offersBundle);
                } else {
                    showRestrictedDialog(activity, BrandIceDescriptions.get("propertyDetail", "restrictOffers"));
                }
                break;
            case ACCOMMODATIONS:
                Bundle bundle = new Bundle();
                bundle.putString("propertyTileContentUrl", page.mContentUrl);
                // The property fields are added only when a property is loaded; otherwise the
                // fragment receives just the URL and the title.
                if (mPropertyModel != null && mPropertyModel.mProperty != null) {
                    bundle.putBoolean("isUSProperty", mPropertyModel.mProperty.isUsProperty());
                    bundle.putString("propertyApiCode", mPropertyModel.mProperty.mApiCode);
                    bundle.putString("propertyCode", mPropertyModel.mProperty.mCode);
                }
                bundle.putString("propertyInformationTitle", page.mTitle);
                navigateToFragment(activity, new NewAccommodationsFragment(), "AccommodationsFragment", bundle);
                break;
            case MAKE_RESERVATION:
                if (BrandCache.getInstance().isSignedIn()) {
                    launchMakeReservation(activity, page);
                } else {
                    showRestrictedDialog(activity, BrandIceDescriptions.get("propertyDetail", "restrictMakeReservation"));
                    // This analytics event is recorded only in the signed-out branch.
                    AnalyticsProxy.action("make_reservation", null, null, mPropertyCode);
                }
                break;
            case GUEST_SERVICES:
                navigateToHotelService(activity, mPropertyCode);
                break;
            case URL_TYPE:
                navigateToWebView(activity, page);
                break;
            case RESIDENCE_INFORMATION:
                // For ZH lite properties under Chinese, a language alert is shown first, and
                // navigation happens only on its positive button.
                if (FSApplication.isChineseLanguageSelected() && mPropertyModel.isZHLiteProperty(mPropertyCode)) {
                    final AlertLanguageDialogFragment alertLanguageDialogFragment = new AlertLanguageDialogFragment();
                    alertLanguageDialogFragment.setOnPositiveButtonClickListener(new OnPositiveButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            navigateToResidentialInformation(activity, page);
                        }
                    });
                    alertLanguageDialogFragment.show(activity.getFragmentManager(), "BaseBrandIceDialogFragment");
                } else {
                    navigateToResidentialInformation(activity, page);
                }
                break;
            case DEEP_LINK:
            // Both deep-link types share one handler, which picks the action by URI scheme.
            case PROPERTY_DEEP_LINK:
                navigateToDeepLink(activity, page);
                break;
        }
    }

    /**
     * The lite check uses the propertyCode argument, but analytics always uses mPropertyCode. The
     * event at the end is sent on every call, whether the user is signed out, sees the dialog or
     * goes straight through.
     */
    public void navigateToHotelService(final Activity activity, String propertyCode) {
        if (BrandCache.getInstance().isSignedIn()) {
            if (FSApplication.isChineseLanguageSelected() && mPropertyModel.isZHLiteProperty(propertyCode)) {
                final AlertLanguageDialogFragment alertLanguageDialogFragment = new AlertLanguageDialogFragment();
                alertLanguageDialogFragment.setOnPositiveButtonClickListener(new OnPositiveButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        launchGuestServices(activity);
                    }
                });
                alertLanguageDialogFragment.show(activity.getFragmentManager(), "BaseBrandIceDialogFragment");
            } else {
                launchGuestServices(activity);
            }
        } else {
            showRestrictedDialog(activity, BrandIceDescriptions.get("propertyDetail", "restrictHotelServices"));
        }
        AnalyticsProxy.action("hotel_services", null, null, mPropertyCode);
    }

    public void navigateToDeepLink(final Activity activity, final PropertyInformationPage page) {
        if (page != null) {
            // An "obvavan" scheme is routed inside the app, and a "blkresapp" scheme is opened in
            // an external app. Any other scheme, or a null page, does nothing.
            Uri uri = Uri.parse(page.mContentUrl);
            if ("obvavan".equals(uri.getScheme())) {
                new DeepLinkRouter().route(activity, uri);
            } else if ("blkresapp".equals(uri.getScheme())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // resolveActivity returns null when no installed app can handle the URI; the user
                // is then offered the store page instead.
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                } else {
                    Bundle dialogBundle = new Bundle();
                    dialogBundle.putString("message", BrandIceDescriptions.get("resiDeepLinkDialog", "visitGooglePlay"));
                    dialogBundle.putString("positive", BrandIceDescriptions.get("resiDeepLinkDialog", "yes"));
                    dialogBundle.putString("negative", BrandIceDescriptions.get("resiDeepLinkDialog", "no"));
                    AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
                    alertDialogFragment.setArguments(dialogBundle);
                    alertDialogFragment.setOnPositiveButtonClickListener(new OnPositiveButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            navigateToAppStore(activity);
                        }
                    });
                    alertDialogFragment.show(activity.getFragmentManager(), "BaseBrandIceDialogFragment");
                }
            }
        }
    }

    private void navigateToWebView(Activity activity, PropertyInformationPage page) {
        Bundle bundle = new Bundle();
        bundle.putString("url", page.mContentUrl);
        // The browser opens with its bottom navigation hidden.
        bundle.putBoolean("showBrowserBottomNavigation", false);
        navigateToFragment(activity, new BrowserFragment(), "BrowserFragment", bundle);
    }

    private void showRestrictedDialog(final Activity activity, String message) {
        Bundle dialogData = new Bundle();
        dialogData.putString("message", message);
        dialogData.putString("close", BrandIceDescriptions.get("global", "ok"));
        InformationDialogFragment ldf = new InformationDialogFragment();
        ldf.setArguments(dialogData);
        ldf.setOnDialogDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                // When the dialog reports dismissal, the user is taken all the way back off this
                // screen.
                navigateBackCompletely(activity);
            }
        });
        ldf.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

    private void launchMakeReservation(Activity activity, PropertyInformationPage page) {
        Bundle bundle = new Bundle();
        // The url key is omitted when the content URL is null or empty, so the fragment sees no
        // entry at all.
        if (!TextUtils.isEmpty(page.mContentUrl)) {
            bundle.putString("url", page.mContentUrl);
        }
        // Under the key "propertyCode" this destination passes the API code, whereas the other
        // destinations pass mCode.
        bundle.putString("propertyCode", mPropertyModel.mProperty.mApiCode);
        navigateToFragment(activity, new MakeReservationFragment(), "MakeReservationFragment", bundle);
    }

    final void launchGuestServices(final Activity activity) {
        Intent intent = new Intent(activity, IceApplication.class);
        // A null or empty remote settings string is sent as "" so the extra is never null.
        intent.putExtra("propertyTheme", R.style.MainTheme);
        intent.putExtra("enableActivityBackNavigation", true);
        intent.putExtra("propertyRemoteSettings",
                        Utility.isStringNullOrEmpty(mPropertyModel.mProperty.mRemoteSettings) ? "" : mPropertyModel.mProperty.mRemoteSettings);

        // check if user has checked in/reserved with property
        if (BrandCache.getInstance().isSignedIn()) {
            // A checked-in reservation is preferred; if there is none, the next upcoming
            // reservation is used.
            ReservationPropertyModel reservationPropertyModel = BrandCache.getInstance().mReservationPropertyModel;

            Reservation reservation = ReservationRules.findCheckedInReservation(reservationPropertyModel);
            if (reservation == null) {
                reservation = ReservationRules.findNextReservation(reservationPropertyModel);
            }
            // if the reservation is at this property, get reservation id
            if (reservation != null && reservation.mPropertyCode.equals(mPropertyCode)) {
                // Reached only when the chosen reservation belongs to this property. If the
                // reservation id is also null, the activity starts without the guestReservation
                // extra.
                ReservationId reservationId = reservation.getReservationIdForGNR();
                // if id exist, build guest reservation for GNR
                if (reservationId != null) {
                    // The guest reservation is filled from the reservation id, the access code,
                    // the guest's first and last names, and the arrival and departure dates.
                    GuestReservation guestReservation = new GuestReservation();
                    guestReservation.reservationId = reservationId.mId;
                    guestReservation.accessCode = reservationId.mAccessCode;
                    guestReservation.firstName = reservation.mReservationFirstName;
                    guestReservation.lastName = reservation.mReservationLastName;
                    guestReservation.checkIn = reservation.mArrivalDate;
                    guestReservation.checkOut = reservation.mDepartureDate;
                    // put extra to intent for GNR
                    intent.putExtra("guestReservation", guestReservation);
                }
            }
        }
        // Started in every case, with or without reservation data attached.
        activity.startActivity(intent);
    }

    public void navigateToResidentialInformation(Activity activity, PropertyInformationPage page) {
        Bundle propertyBundle = new Bundle();
        // The whole property is passed as a Parcelable, along with its code and name as separate
        // strings; null page fields are passed as "".
        propertyBundle.putParcelable("property", mPropertyModel.mProperty);
        propertyBundle.putString("propertyCode", mPropertyModel.mProperty.mCode);
        propertyBundle.putString("propertyName", mPropertyModel.mProperty.mName);
        propertyBundle.putString("propertyTileImageUrl", page.mImageUrl != null ? page.mImageUrl : "");
        propertyBundle.putString("propertyTileContentUrl", page.mContentUrl != null ? page.mContentUrl : "");
        propertyBundle.putString("propertyInformationTitle", page.mTitle != null ? page.mTitle : "");
        navigateToFragment(activity, new ResidentialInformationFragment(), "ResidentialInformationFragment", propertyBundle);
    }

    public boolean isContactBarVisible() {
        // Hidden only for residence-type properties where the user is not a residential guest, the
        // property is not a new build and its type is not RESIDENCE_HOTEL. For example, a
        // residence with a non-resident user and no new-opening URL hides the bar.
        return !ReservationRules.isResidenceProperty(mPropertyModel.mProperty.mType) ||
                BrandCache.getInstance().getUserModel().isResidentialGuest() ||
                isNewBuild() ||
                PropertyType.RESIDENCE_HOTEL.equals(mPropertyModel.mProperty.mType);
    }

    public void navigateToAppStore(Context context) {
        String appPackageName = "com.buildinglink.mainapp";
        // Tries the store app URI first. If no activity handles it, the web URL is used instead,
        // and it is started only if something resolves; otherwise nothing happens.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException ignored) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }
}
