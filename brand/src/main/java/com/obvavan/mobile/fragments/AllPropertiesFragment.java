/*
 * Shows a searchable list of properties and opens a property's detail when one is tapped.
 * loadFragment keeps the search input disabled until data is present, either loading it through
 * the view model on first use or reusing data the view model already holds and restoring the last
 * search text. Both paths end in setupSearch, which shows the regional adapter by default and
 * hooks the view model's search to the input. Each completed search switches the list between a
 * no-results message, the regional list and a search-results adapter. While the fragment is
 * resumed, a broadcast asks the view model to reload properties.
 */
package com.obvavan.mobile.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.obvavan.mobile.adapters.PropertySearchAdapter;
import com.obvavan.mobile.adapters.RegionalPropertyAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.AllPropertiesViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.listeners.OnSearchCompleteListener;

public class AllPropertiesFragment extends BaseFragment<AllPropertiesViewModel>
{
    public static final String TAG = "AllPropertiesFragment";

    @InjectView(R.id.fragallproperties_clear)        Button   mClear;
    @InjectView(R.id.fragallproperties_properties)   ListView mProperties;
    @InjectView(R.id.fragallproperties_search_input) EditText mSearchInput;
    @InjectView(R.id.fragallproperties_error)        TextView mErrorText;
    @InjectView(R.id.fragallproperties_title)        TextView mTitle;
    @InjectView(R.id.fragallproperties_no_results)   TextView mNoResults;
    @InjectView(R.id.fragallproperties_progress)     ProgressBar mProgress;

    /**
     * Last input text captured when a search completes, put back into the input when the fragment
     * reloads with data already loaded.
     */
    String                 mSearchString;
    PropertySearchAdapter  mPropertySearchAdapter;
    RegionalPropertyAdapter mRegionalPropertyAdapter;

    /**
     * Keeps an existing view model so its loaded data survives view recreation, which is what lets
     * loadFragment take the branch without loading.
     */
    @Override protected AllPropertiesViewModel createViewModel ()
    {
        return mViewModel == null ? new AllPropertiesViewModel () : mViewModel;
    }

    @Override protected int getLayoutId () {return R.layout.fragment_all_properties;}

    @Override protected void loadFragment ()
    {
        // Resize mode makes the window shrink when the soft keyboard opens, so the list stays
        // visible above it instead of being covered.
        getActivity().getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Stays disabled until setupSearch has run, so no search can start before the property
        // data exists.
        mSearchInput.setEnabled (false);

        mClear.setOnClickListener (new View.OnClickListener()
        {
            @Override public void onClick (View v)
            {
                // Null text on an EditText is shown as empty, so this clears the search.
                mSearchInput.setText (null);
            }
        });

        // A null property model means nothing has been loaded yet.
        if (mViewModel.mPropertyModel == null)
        {
            // Drops any search adapter built from earlier data, so searchComplete does not notify
            // a stale adapter.
            mPropertySearchAdapter = null;
            mViewModel.loadData (mContext, new OnDataLoadedListener()
            {
                @Override public void dataLoaded ()
                {
                    mSearchInput.setText ("");
                    setupSearch ();
                    mProgress.setVisibility (View.GONE);
                    mSearchInput.setEnabled (true);
                }

                @Override public void error ()
                {
                    // On failure the input stays disabled, so the user sees only the error text
                    // and cannot search.
                    mProgress.setVisibility (View.GONE);
                    mErrorText.setVisibility (View.VISIBLE);
                }
            });
        }
        else
        {
            setupSearch ();
            mProgress.setVisibility (View.GONE);
            mSearchInput.setEnabled (true);
            // Restores the text captured by the last searchComplete, after the search wiring above
            // is in place.
            mSearchInput.setText (mSearchString);
        }
    }

    @Override protected void setIceDescriptions ()
    {
        mTitle.setText (BrandIceDescriptions.get ("allProperties", "title"));

        mSearchInput.setHint (BrandIceDescriptions.get ("allProperties", "searchHint"));
        mClear.setText (BrandIceDescriptions.get ("allProperties", "clear"));
        mNoResults.setText (BrandIceDescriptions.get ("allProperties", "noResults"));

        mErrorText.setText (BrandIceDescriptions.get ("allProperties", "noResults"));
    }

    @Override protected void handleLanguageChange () {}

    /**
     * Requires mViewModel.mPropertyModel to be loaded, since its property list is read right away
     * to build the default adapter.
     */
    final void setupSearch ()
    {

        mRegionalPropertyAdapter = mViewModel.getRegionalPropertyAdapter (mContext, mViewModel.mPropertyModel.mProperties);
        mProperties.setAdapter (mRegionalPropertyAdapter);
        mViewModel.setupSearch (mSearchInput, new OnSearchCompleteListener()
        {
            @Override public void searchComplete ()
            {
                // Saved here so loadFragment can restore it when the view is recreated.
                mSearchString = mSearchInput.getText().toString();

                // Example: typing "xyz" with zero results hides the list and shows the no-results
                // text; an empty input with zero results falls to the next branch instead.
                if (mViewModel.mPropertySearchableModel.mResults.size() == 0 && mSearchInput.getText().length() > 0)
                {
                    mProperties.setVisibility (View.GONE);
                    mNoResults.setVisibility (View.VISIBLE);
                }
                else if (mSearchInput.getText().length() == 0 && mRegionalPropertyAdapter != null)
                {
                    // An empty input always returns to the regional list, whatever the last
                    // results were.
                    mProperties.setAdapter (mRegionalPropertyAdapter);
                    mNoResults.setVisibility (View.GONE);
                    mProperties.setVisibility (View.VISIBLE);
                }
                else
                {
                    if (mRegionalPropertyAdapter != null)
                        mViewModel.sortSearchResults (mViewModel.mPropertySearchableModel.mResults, mSearchInput.getText().toString());

                    // A fresh adapter is built for every non-empty search that has results, with
                    // the current text passed in and also set as its predicate.
                    mPropertySearchAdapter = mViewModel.getPropertySearchAdapter (mContext, mViewModel.mPropertySearchableModel.mResults,
                                                                                  mSearchInput.getText().toString());
                    mProperties.setAdapter (mPropertySearchAdapter);
                    mPropertySearchAdapter.setPredicate (mSearchInput.getText().toString());

                    mNoResults.setVisibility (View.GONE);
                    mProperties.setVisibility (View.VISIBLE);
                }

                // Runs after every branch whenever a search adapter has ever been built, even when
                // the list is showing the regional adapter or is hidden.
                if (mPropertySearchAdapter != null)
                    mPropertySearchAdapter.notifyDataSetChanged();
            }
        });

        mProperties.setOnItemClickListener (new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick (AdapterView<?> parent, View view, int position, long id)
            {
                // Rows are either Property objects or, otherwise, strings; a property opens its
                // detail, and any other row's string is copied into the search input.
                if (parent.getItemAtPosition (position) instanceof Property)
                    mViewModel.navigateToPropertyDetail (mContext, (Property)parent.getItemAtPosition (position));
                else
                    mSearchInput.setText ((String)parent.getItemAtPosition (position));
            }
        });
    }

    /**
     * ANALYTICS
     */
    @Override public String getAnalyticsStateScreenName ()
    {
        return "app:all_hotels_and_resorts";
    }

    @Override public String getAnalyticsStateDataLabel ()
    {
        return null;
    }

    @Override public String getAnalyticsStateDataValue ()
    {
        return null;
    }

    /**
     * Reloads properties through the view model on the "propertiesInfoReloaded" broadcast; it is
     * registered only while the fragment is resumed.
     */
    private BroadcastReceiver propertiesReloadedReceiver = new BroadcastReceiver()
    {
        @Override public void onReceive (Context context, Intent intent)
        {
            mViewModel.loadProperties();
        }
    };

    @Override public void onResume ()
    {
        super.onResume();
        // Registered here and unregistered in onPause, so each registration has exactly one
        // matching unregister.
        getActivity().registerReceiver (propertiesReloadedReceiver, new IntentFilter ("propertiesInfoReloaded"));
    }

    @Override public void onPause ()
    {
        super.onPause();
        getActivity().unregisterReceiver (propertiesReloadedReceiver);
    }
}
