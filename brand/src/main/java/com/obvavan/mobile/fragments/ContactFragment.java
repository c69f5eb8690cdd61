/*
 * Shows the contact screen: a title, a toll-free link with its value, an email value and a
 * message. BaseFragment gets its view model from createViewModel and its layout from getLayoutId.
 * loadFragment underlines the email and wires the two click handlers to the view model.
 * setIceDescriptions fills the remaining texts from the "contact" section of BrandIceDescriptions.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.viewmodels.ContactViewModel;
import com.obvavan.mobileapp.china.R;

public class ContactFragment extends BaseFragment<ContactViewModel> 
{
	
    /**
     * These fields stay package-visible because the generated injector in this package assigns
     * them directly, so their names must match its field names.
     */
    TextView mTitle;
    TextView mTollFreeLink;
    TextView mTollFreeLinkValue;
    TextView mEmailValue;
    TextView mMessage;


    @Override
    protected ContactViewModel createViewModel()
    {
        return new ContactViewModel();
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_contact;
    }

    @Override
    protected void loadFragment()
    {
        //underline data
        mEmailValue.setText(StringUtils.underline(mEmailValue.getText().toString()));
        mEmailValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view model opens email using the fragment's context; the address is not
                // passed from here.
                mViewModel.openEmail(mContext);
            }
        });


        mTollFreeLinkValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser target comes from the fs_toll_free_numbers string resource, not from
                // the text shown in this view, which setIceDescriptions sets from the
                // "tollFreeLink" key.
                mViewModel.openBrowser(mContext, mContext.getString(R.string.fs_toll_free_numbers));
            }
        });
    }

    @Override
    protected void setIceDescriptions()
    {
        // Each text is read from the "contact" section by its own key, while the email value keeps
        // its layout text.
        mTitle.setText(BrandIceDescriptions.get("contact", "title"));
        mTollFreeLink.setText(BrandIceDescriptions.get("contact", "globalTollFree"));
        mMessage.setText(BrandIceDescriptions.get("contact", "message"));
        mTollFreeLinkValue.setText(BrandIceDescriptions.get("contact", "tollFreeLink"));
    }


    /**
     * Left empty, so a language change updates none of these texts here.
     */
    @Override
    protected void handleLanguageChange()
    {
    }


    @Override
    public String getAnalyticsStateScreenName() {
        // Only the screen name is reported; the data label and value below are null.
        return "app:contact";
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
