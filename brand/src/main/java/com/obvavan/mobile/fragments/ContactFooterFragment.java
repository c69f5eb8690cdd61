/*
 * Footer offering email and phone contact, configured entirely from a Bundle. loadData copies the
 * bundle's strings onto the view model. loadFragment then shows each row only when its data is
 * present, and setIceDescriptions looks up the row texts using the bundled subgroup and ids. Taps
 * on the rows hand off to the view model's email and dialer actions.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.viewmodels.ContactFooterViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class ContactFooterFragment extends BaseFragment<ContactFooterViewModel> {

    public static final String TAG = "ContactFooterFragment";

    TextView mContactHeader;
    LinearLayout mContactEmail;
    TextView mContactEmailText;
    LinearLayout mContactPhone;
    TextView mContactPhoneText;

    public void loadData(Bundle bundle) {
        // Bundle.getString returns null for an absent key, which the checks in loadFragment treat
        // the same as an empty value. Those checks and the lookups in setIceDescriptions read
        // these fields, so they see only what was loaded before they ran.
        mViewModel.mEmail = bundle.getString("email");
        mViewModel.mPhone = bundle.getString("phone");
        mViewModel.mSubgroup = bundle.getString("subgroup");
        mViewModel.mHeaderId = bundle.getString("headerId");
        mViewModel.mEmailId = bundle.getString("emailId");
        mViewModel.mCallId = bundle.getString("callId");
        mViewModel.mPropertyCode = bundle.getString("propertyCode");
    }

    @Override
    protected ContactFooterViewModel createViewModel() {
        return new ContactFooterViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_footer;
    }

    @Override
    protected void loadFragment() {
        if (Utility.isStringNullOrEmpty(mViewModel.mEmail)) {
            mContactEmail.setVisibility(View.GONE);
        }
        else {
            mContactEmail.setVisibility(View.VISIBLE);
        }

        // The phone row needs both a dialer on the device and a non-empty number; for example, a
        // number with no dialer still hides the row.
        if (Utility.isDialerAvailable(mContext) && !Utility.isStringNullOrEmpty(mViewModel.mPhone)) {
            mContactPhone.setVisibility(View.VISIBLE);
        }
        else {
            mContactPhone.setVisibility(View.GONE);
        }

        if (Utility.isStringNullOrEmpty(mViewModel.mHeaderId)) {
            mContactHeader.setVisibility(View.GONE);
        }
        else {
            mContactHeader.setVisibility(View.VISIBLE);
        }

        // Click listeners are attached even to hidden rows.
        mContactEmail.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            mViewModel.openEmail(mContext);
        }});
        mContactPhone.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {
            mViewModel.openDialer(mContext);
        }});
    }

    @Override
    protected void setIceDescriptions() {
        // The subgroup serves as the description group, and each id serves as the key within it.
        mContactHeader.setText(BrandIceDescriptions.get(mViewModel.mSubgroup, mViewModel.mHeaderId));
        mContactEmailText.setText(BrandIceDescriptions.get(mViewModel.mSubgroup, mViewModel.mEmailId));
        mContactPhoneText.setText(BrandIceDescriptions.get(mViewModel.mSubgroup, mViewModel.mCallId));
    }

    @Override
    protected void handleLanguageChange() {
        // no implementation
    }

    public void setEnabled(boolean enabled) {
        // Only the two action rows are toggled; the header is left as it is.
        mContactEmail.setEnabled(enabled);
        mContactPhone.setEnabled(enabled);
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
