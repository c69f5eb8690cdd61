/*
 * Row of contact actions for a property: call, email or chat, directions, and an address item.
 * Nothing happens on load; instead the host calls setUp with a property. setUp stores it on the
 * view model, hides the actions that the view model or the device cannot support, and wires each
 * tap to a view model method. The address tap runs whatever listener the host passes to
 * setOnAddressListener.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSUtility;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobile.viewmodels.ContactBarViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class ContactBarFragment extends BaseFragment<ContactBarViewModel> {


    LinearLayout mCall;
    TextView mCallLabel;
    LinearLayout mEmail;
    TextView mEmailLabel;
    LinearLayout mChat;
    TextView mChatLabel;

    LinearLayout mDirections;
    TextView mDirectionsLabel;
    LinearLayout mAddress;
    TextView mMoreLabel;

    @Override
    protected ContactBarViewModel createViewModel() {
        return new ContactBarViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact_bar;
    }

    @Override
    protected void loadFragment() {

    }

    public void setUp(Property property){

        // Stored before the calls below, so the view model already holds this property when
        // configureContactBar queries it and when the click handlers call into it.
        mViewModel.mProperty = property;
        configureContactBar();
        setupListeners();

    }

    private void configureContactBar(){

        // Email and chat are mutually exclusive: when the view model reports chat as visible, the
        // email action is hidden; otherwise chat is hidden.
        boolean isAppToUse = mViewModel.isChatVisible();
        mEmail.setVisibility(isAppToUse ? View.GONE : View.VISIBLE);
        mChat.setVisibility(isAppToUse ? View.VISIBLE : View.GONE);
        // Call and directions depend only on the device: each is shown when Utility reports a
        // dialer or FSUtility reports navigation. The address item is never hidden here.
        mCall.setVisibility(Utility.isDialerAvailable(mContext) ? View.VISIBLE : View.GONE);
        mDirections.setVisibility(FSUtility.isNavigationAvailable(mContext) ? View.VISIBLE : View.GONE);
    }

    private void setupListeners(){
        // Listeners are set even on hidden actions, and calling setUp again replaces them rather
        // than adding more.
        mEmail.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {mViewModel.loadEmail(mContext);}});
        mDirections.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {mViewModel.loadMap(mContext);}});
        mCall.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {mViewModel.loadDialer(mContext);}});
        mChat.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {mViewModel.loadChat(mContext);
            }
        });
    }
    public void setOnAddressListener(final OnPositiveButtonClickListener listener){
        mAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used as given, so a null listener fails only when the address is
                // tapped.
                listener.onButtonClick();
            }
        });
    }

    @Override
    protected void setIceDescriptions(){
        mCallLabel.setText(BrandIceDescriptions.get("propertyDetail", "call"));
        mEmailLabel.setText(BrandIceDescriptions.get("propertyDetail","email"));
        mDirectionsLabel.setText(BrandIceDescriptions.get("propertyDetail","directions"));
        mMoreLabel.setText(BrandIceDescriptions.get("propertyDetail","address"));
        mChatLabel.setText(BrandIceDescriptions.get("propertyDetail","chat"));
    }

    @Override
    protected void handleLanguageChange() {
        // no implementation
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
