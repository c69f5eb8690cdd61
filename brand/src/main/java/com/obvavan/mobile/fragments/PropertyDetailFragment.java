/*
 * Shows one property, chosen by the code in the "property" argument. The content is either a web
 * page for a new-build link or a list of information page cards, with an optional contact bar and
 * a sliding address panel. onCreate stores the code on the view model, and loadFragment sets the
 * card click handler and adds a fresh ContactBarFragment as a child. Each onResume either leaves
 * the property screens after a language change, or loads the property model and fills the views
 * through setLoadedData and setPropertyData. The analytics state is sent once a property name is
 * known.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.constants.AnalyticsKeys;
import com.obvavan.mobile.domain.PropertyInformationPage;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobile.viewmodels.PropertyDetailViewModel;
import com.obvavan.mobile.widget.PropertyAddressView;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class PropertyDetailFragment extends BaseFragment<PropertyDetailViewModel> {
    public static final String TAG = "PropertyDetailFragment";

    TextView mHotelTitle;
    TextView mHotelName;
    ProgressBar mProgressBar;
    ListView mCards;
    WebView mWebView;
    TextView mOfflineLabel;
    PropertyAddressView mPropertyAddressView;
    View mContactBarContainer;

    /**
     * Created in loadFragment and used in setLoadedData, which would fail on a null reference if
     * it ran first.
     */
    private ContactBarFragment mContactBarFragment;
    private boolean mLanguageChanged;
    /**
     * Empty until the first setPropertyData; once it holds a name, the analytics state is not sent
     * again.
     */
    private String mAnalyticsPropertyName;

    /**
     * Reuses an existing model, so a loaded mPropertyModel and mPropertyCode survive another call.
     */
    @Override
    protected PropertyDetailViewModel createViewModel() {
        return mViewModel == null ? new PropertyDetailViewModel() : mViewModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mViewModel.mPropertyCode = getArguments().getString("property");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_property_detail;
    }

    @Override
    protected void loadFragment() {
        mCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PropertyInformationPage propertyInformationPage = (PropertyInformationPage) parent.getItemAtPosition(position);
                mViewModel.navigateToPropertyInformationPage(mContext, propertyInformationPage, mGlobalMenuOnClickListener);
            }
        });

        mContactBarFragment = new ContactBarFragment();
        mViewModel.addContactBarFragment(mContext, getChildFragmentManager(), mContactBarFragment);
    }

    @Override
    protected void setIceDescriptions() {
        mOfflineLabel.setText(BrandIceDescriptions.get("global", "connectionError"));
    }

    @Override
    protected void handleLanguageChange() {
        mLanguageChanged = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // After a language change, leave the property screens entirely instead of showing the loaded content.
        if (mLanguageChanged) {
            mViewModel.navigateBackCompletely(mContext);
        }

        else {
            loadPropertyModel();
        }
    }

    private void loadPropertyModel() {
        // Loads only when the model or its property is missing. A model the view model already
        // holds, for example when the fragment resumes again, is shown without another request.
        if ((mViewModel.mPropertyModel == null) || (mViewModel.mPropertyModel.mProperty == null)) {
            mViewModel.loadData(mContext, new OnDataLoadedListener() {
                @Override
                public void dataLoaded() {
                    setLoadedData();
                }

                @Override
                public void error() {
                    // On error only the progress bar is hidden; no property data is filled in.
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }

        else {
            setLoadedData();
        }
    }

    final void setLoadedData() {
        if (mViewModel.isContactBarVisible()) {
            mPropertyAddressView.setProperty(mViewModel.mPropertyModel.mProperty);
            mContactBarContainer.setVisibility(View.VISIBLE);
            mContactBarFragment.setUp(mViewModel.mPropertyModel.mProperty);
            mContactBarFragment.setOnAddressListener(new OnPositiveButtonClickListener() {
                @Override
                public void onButtonClick() {
                    // The animating flag is set before the open or close call, so taps that arrive
                    // while the panel is still moving are ignored. The tap closes the panel when
                    // it is open and opens it otherwise.
                    if (!mPropertyAddressView.mIsAddressAnimating) {
                        mPropertyAddressView.mIsAddressAnimating = true;

                        if (mPropertyAddressView.mIsAddressOpen) {
                            mPropertyAddressView.closeAddress(-1.0F);
                        }

                        else {
                            mPropertyAddressView.openAddress();
                        }
                    }
                }
            });
        }

        else {
            mContactBarContainer.setVisibility(View.GONE);
        }

        // Runs in both branches, resetting the panel's vertical offset to 2000 pixels upward on
        // every load.
        mPropertyAddressView.setTranslationY(-2000);

        setPropertyData();
        FSTracker.addKey(R.string.label_property_code, mViewModel.mPropertyCode);
    }

    private void setPropertyData() {
        mHotelTitle.setText(mViewModel.mPropertyModel.mProperty.mTitle);
        mHotelName.setText(mViewModel.mPropertyModel.mProperty.mName);

        mOfflineLabel.setVisibility(View.GONE);

        // With a new-build link the cards are hidden. When online, the page loads with JavaScript
        // enabled and the progress bar hides once it finishes. When offline, the connection error
        // label is shown and the progress bar hides at once.
        if (mViewModel.hasNewBuildLink()) {
            mCards.setVisibility(View.GONE);

            if (UtilityProxy.isConnected(getActivity())) {
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.loadUrl(mViewModel.mPropertyModel.mProperty.mNewOpeningUrl);
                mWebView.setVisibility(View.VISIBLE);

                mWebView.setWebViewClient(new WebViewClient() {
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }

            else {
                mOfflineLabel.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        }

        else {
            mWebView.setVisibility(View.GONE);

            // An adapter is set only when there are pages; with none, the list is still shown with
            // whatever adapter it already had.
            if (mViewModel.mPropertyModel.mProperty.getPropertyInformationPages().size() > 0) {
                mCards.setAdapter(mViewModel.getPropertyInformationPageAdapter(mContext));
            }

            mCards.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        }

        // Only record analytics state once property model is set because we need property name.
        if (Utility.isStringNullOrEmpty(mAnalyticsPropertyName)) {
            // If fromKey yields a null or empty name, the state is still sent here, but the check
            // passes again on the next call, so it is sent again.
            mAnalyticsPropertyName = AnalyticsPropertyType.fromKey(mViewModel.mPropertyModel.mProperty.mCode);
            AnalyticsProxy.state(this);
        }
    }

    @Override
    public String getAnalyticsStateScreenName() {
        // Returns null until the property name is known, so no screen name exists before the data
        // loads.
        return !Utility.isStringNullOrEmpty(mAnalyticsPropertyName) ? AnalyticsKeys.replaceToken("app:{1}:home", mAnalyticsPropertyName) : null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return mAnalyticsPropertyName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Removes the contact bar child fragment by its container id when the view is torn down;
        // loadFragment adds a fresh one the next time it runs.
        mViewModel.removeChildFragment(mContext, getChildFragmentManager(), R.id.fragpropertydetail_contact_bar_container);
    }
}
