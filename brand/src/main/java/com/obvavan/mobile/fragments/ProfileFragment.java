/*
 * Displays the cached user's name, email, phone and address, with tap targets to edit each one,
 * open reservations, or open a browser from the contact header. setIceDescriptions fills the fixed
 * labels from the viewProfile descriptions, while loadFragment fills in the user values and
 * attaches the click listeners. Each edit tap goes through editProfileProxy, which hands the
 * current cached user data and the edit type to ProfileViewModel. When that call reports success,
 * loadFragment runs again so the screen shows the updated cache. The view fields are assigned by
 * ProfileFragment$$ViewInjector.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.models.UserModel;
import com.obvavan.mobile.enums.CountryCodeType;
import com.obvavan.mobile.enums.ProfileEditType;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.ProfileViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class ProfileFragment extends BaseFragment<ProfileViewModel> {
    public static String TAG = ProfileFragment.class.getSimpleName();

    /**
     * Package-private so the injector in this package can assign them.
     */
    TextView mTitle;
    TextView mName;
    TextView mHeader;

    TextView mEmailHeader;
    TextView mEmail;
    LinearLayout mEmailContainer;

    TextView mPhoneHeader;
    TextView mPhone;
    LinearLayout mPhoneContainer;

    TextView mAddressHeader;
    TextView mAddress;
    LinearLayout mAddressContainer;

    LinearLayout mMyReservationsContainer;
    TextView mMyReservationsHeader;

    @Override
    protected ProfileViewModel createViewModel() { return new ProfileViewModel(); }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("viewProfile", "title"));

        mEmailHeader.setText(BrandIceDescriptions.get("viewProfile", "emailHeader"));

        mPhoneHeader.setText(BrandIceDescriptions.get("viewProfile", "phoneHeader"));

        mAddressHeader.setText(BrandIceDescriptions.get("viewProfile", "addressHeader"));

        mMyReservationsHeader.setText(BrandIceDescriptions.get("viewProfile", "reservations"));

        // Only the contact header goes through StringUtils.linkify; its tap handler is set in
        // loadFragment.
        mHeader.setText(StringUtils.linkify(mContext, BrandIceDescriptions.get("viewProfile", "contactHeader")));
    }

    @Override
    protected void loadFragment() {
        // The user is read on every call, so running this again after an edit picks up the new
        // values. A null user here would throw at the first field access.
        UserModel user = BrandCache.getInstance().getUserModel();

        mName.setText(user.getFirstAndLastName());

        mEmail.setText(StringUtils.underline(user.mUser.mEmail));
        mEmailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editProfileProxy(ProfileEditType.EMAIL, BrandIceDescriptions.get("viewProfile", "emailHeader"));
            }
        });

        // Only the phone is guarded: a null or empty number shows an empty string instead of being
        // underlined, while email and address are underlined as they are.
        mPhone.setText(Utility.isStringNullOrEmpty(user.mUser.mPhone) ? "" : StringUtils.underline(user.mUser.mPhone));
        mPhoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editProfileProxy(ProfileEditType.PHONE, BrandIceDescriptions.get("viewProfile", "phoneHeader"));
            }
        });

        mAddress.setText(StringUtils.underline(user.getMultilineAddress()));
        mAddressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editProfileProxy(ProfileEditType.ADDRESS, BrandIceDescriptions.get("viewProfile", "addressHeader"));
            }
        });

        mMyReservationsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.navigateToMyReservations(mContext);
            }
        });

        // Tapping the contact header opens the toll-free numbers string resource in a browser
        // through the view model.
        mHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.openBrowser(mContext, mContext.getString(R.string.fs_toll_free_numbers));
            }
        });
    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    public String getAnalyticsStateScreenName() {
        // A fixed screen name; this screen sends no data label or value.
        return "app:my_profile";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }

    /**
     * Rereads the user from BrandCache instead of using the displayed text, and converts the
     * stored country code to its name through CountryCodeType before the call. The address object
     * must be present, since its fields are read without a check. On success the listener reloads
     * the whole screen and reattaches all listeners; on error the screen stays as it was.
     */
    final void editProfileProxy(ProfileEditType editType, String title) {
        UserModel user = BrandCache.getInstance().getUserModel();

        mViewModel.editProfile(mContext, title, user.mUser.mEmail, user.mUser.mPhone,
                user.mUser.mAddress.mStreet1, user.mUser.mAddress.mCity, user.mUser.mAddress.mState, user.mUser.mAddress.mZip,
                CountryCodeType.fromCode(user.mUser.mAddress.mCountryCode).getName(), editType, new OnDataLoadedListener() {
                    @Override
                    public void dataLoaded() {
                        loadFragment();
                    }

                    @Override
                    public void error() {
                        // do nothing
                    }
                });
    }
}
