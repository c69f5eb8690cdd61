/*
 * Lists a property's offers. onCreate copies the content URL, property code and title from the
 * arguments into the view model, and loadFragment shows the title and starts the load. When data
 * arrives, the list takes the view model's offers adapter, and a tapped row's
 * PropertyDynamicSection is passed to navigateToOffer. On error the list is hidden and the no-data
 * text is shown. The spinner is hidden in both cases, and the property code also feeds the
 * analytics screen name and data value.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.constants.AnalyticsKeys;
import com.obvavan.mobile.domain.PropertyDynamicSection;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.OffersViewModel;
import com.obvavan.mobileapp.china.R;

public class OffersFragment extends BaseFragment<OffersViewModel> {

    public static final String TAG = "OffersFragment";
    TextView mTitle;
    ListView mOffers;
    TextView mError;
    ProgressBar mProgressBar;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // mViewModel is dereferenced right after super.onCreate, so the base class must have
        // created it by then; any key missing from the arguments gives null.
        if(getArguments() != null) {
            mViewModel.mContentUrl          = getArguments().getString("propertyTileContentUrl");
            mViewModel.mPropertyCode        = getArguments().getString("propertyCode");
            mViewModel.mInformationTitle    = getArguments().getString("propertyInformationTitle");
        }

    }

    @Override
    protected OffersViewModel createViewModel() {
        return new OffersViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_offers;
    }

    @Override
    protected void loadFragment() {
        //set the fragment title
        mTitle.setText(mViewModel.mInformationTitle);
        //start back-end request
        mViewModel.loadData(getActivity(), new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                //set the list adapter
                mOffers.setAdapter(mViewModel.getOffersAdapter(mContext));
                //setup item click events
                mOffers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped item is fetched through getItemAtPosition and cast, so the
                        // adapter must hold PropertyDynamicSection items or the cast fails on
                        // click.
                        mViewModel.navigateToOffer(mContext, (PropertyDynamicSection) parent.getItemAtPosition(position));
                    }
                });
                //hide the spinner
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void error() {
                //show error state and hide loader spinner
                mOffers.setVisibility(View.GONE);
                mError.setVisibility(View.VISIBLE);
                // The spinner is hidden on both paths, so a finished load never leaves it showing.
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void setIceDescriptions() {
        mError.setText(BrandIceDescriptions.get("offers", "noData"));
    }

    @Override
    protected void handleLanguageChange() {}

    @Override
    public String getAnalyticsStateScreenName() {
        // The type that AnalyticsPropertyType.fromKey gives for the property code fills the {1}
        // placeholder of the offers screen name, and the same type is returned as the data value
        // below.
        return AnalyticsKeys.replaceToken("app:{1}:offers", AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode));
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode);
    }

}
