package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.adapters.PropertySearchAdapter;
import com.obvavan.mobile.adapters.RegionalPropertyAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.PropertySearchableModel;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.PropertyDetailFragment;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.tornelia.icedroidplus.core.global.listeners.OnSearchCompleteListener;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

/**
 * The ViewModel that loads and searches all properties.
 */
public class AllPropertiesViewModel extends BaseViewModel
{
    /**
     * The PropertySearchableModel
     */
    public PropertySearchableModel mPropertySearchableModel;

    /**
     * The Property Model to use.
     */
    public PropertyModel mPropertyModel;

    /**
     * The listener may be null; the loaded data then stays only in mPropertyModel.
     */
    @Override
    public void loadData(Context context, final OnDataLoadedListener listener)
    {
        execute(new AsyncTask<Object, Object, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Object[] params)
            {
                return loadProperties();
            }

            @Override
            protected void onPostExecute(Boolean isSuccessful)
            {
                if(listener != null)
                {
                    if (isSuccessful)
                    {
                        listener.dataLoaded();
                    }
                    else
                    {
                        listener.error();
                    }
                }
            }
        });
    }

    /**
     * Used to load the properties for this page.
     *
     * @return True if loading was successful, false otherwise.
     */
    public boolean loadProperties()
    {
        // Load the properties from the cache.
        mPropertyModel = new PropertyModel();
        // A fresh PropertyModel replaces the old one on every call, on the background thread.
        mPropertyModel.fetchAllPropertiesInfoFromCache();

        // Check if the properties have been loaded.
        return (mPropertyModel.mProperties != null && mPropertyModel.mProperties.size() > 0);
    }

    /**
     * Used to setup the SearchView header.
     *
     * @param edtSearch The EditText that is to be used to search.
     * @param listener The listener that is notified when the search is complete.
     */
    public void setupSearch(EditText edtSearch, OnSearchCompleteListener listener)
    {
        // Precondition: loadProperties must have run first, because mPropertyModel is only created
        // there.
        mPropertySearchableModel = new PropertySearchableModel(edtSearch, mPropertyModel.mProperties, listener);
    }

    /**
     * Used to get the Adapter for the Property Search.
     *
     * @param activity The activity that the Adapter is attached to.
     * @param properties The properties to be populated in the adapter.
     * @return The PropertySearchAdapter that holds the data for the search.
     */
    public PropertySearchAdapter getPropertySearchAdapter(Activity activity, List<Property> properties, String favoritePropertyCode)
    {
        // Return the newly created PropertySearchAdapter
        return new PropertySearchAdapter(activity, properties, favoritePropertyCode);
    }

    /**
     *  Used to get the RegionalPropertyAdapter for the properties.
     *
     * @param context The context that is used to create the adapter.
     * @param properties The properties that are to be populated in the adapter.
     * @return The RegionalPropertyAdapter that holds the regional properties.
     */
    public RegionalPropertyAdapter getRegionalPropertyAdapter(Activity context, List<Property> properties)
    {
        // Create a list of the Regions of the properties
        Set<String> regions = new TreeSet<>();
        // The TreeSet drops duplicate regions and keeps them in String natural order, e.g.
        // "Americas", "Asia", "Europe".
        List<String> regionList = new ArrayList<>();

        // Loop through the properties and add each region to the list
        for(Property property : properties)
        {
            // Properties with a null or empty region get no region entry.
            if(!TextUtils.isEmpty(property.mRegion))
            {
                regions.add(property.mRegion);
            }
        }

        // Copied into a list so it can be re-sorted below; outside the China app the TreeSet order
        // is kept.
        regionList.addAll(regions);

        // Sort the region list
        if(FSApplication.isChinaApp())
        {
            // In the China app, regions are re-sorted with a locale-sensitive Collator for
            // Locale.CHINA instead of plain char order.
            final Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(regionList, new Comparator<String>()
            {
                @Override
                public int compare(String lhs, String rhs)
                {
                    return collator.compare(lhs, rhs);
                }
            });
        }

        // Create the RegionalPropertyAdapter to be returned.
        return new RegionalPropertyAdapter(context, regionList);
    }

    /**
     * Used to navigate to a property detail for the given Property.
     *
     * @param activity The Activity that is navigating.
     */
    public void navigateToPropertyDetail(Activity activity, Property property)
    {
        // Only navigate if the property is not null.
        if(property != null)
        {
            // Create a PropertyDetailFragment instance
            PropertyDetailFragment propertyFragment = new PropertyDetailFragment();

            // Pass the property code to the fragment
            Bundle propertyBundle = new Bundle();
            // The detail fragment receives the property code under the key "property".
            propertyBundle.putString("property", property.mCode);

            // Call navigate to the next fragment.
            navigateToFragment(activity, propertyFragment, "PropertyDetailFragment", propertyBundle);
        }
    }

    /**
     * Used to sort the search results according to each items startWith string.
     *
     * @param properties The properties that are to be sorted.
     * @param searchTerm The search term to be used in sorting.
     */
    public void sortSearchResults(List<Property> properties, String searchTerm)
    {
        // Sorts in place as a stable partition: names starting with the term move ahead, and order
        // within each group is kept. Example: [Paris, Lisbon, Langkawi] with "l" gives [Lisbon,
        // Langkawi, Paris]. Names are lowercased but searchTerm is not, so pass it lowercase. Cost
        // is O(n²) in list size.
        int listSize = properties.size();

        // For all of the properties in the list sort the list and place all starting matches at the front.
        for(int i=0; i<listSize; i++)
        {
            // Run through the list and move each starting match ahead of a non-matching item.
            for(int j=1; j<listSize-i; j++)
            {
                // Swap only when the previous name does not start with the term and the current one does.
                if(!properties.get(j-1).mName.toLowerCase().startsWith(searchTerm) &&
                        properties.get(j).mName.toLowerCase().startsWith(searchTerm))
                {
                    // Swap the two Property elements.
                    Property tempItem = properties.get(j-1);
                    properties.set(j-1, properties.get(j));
                    properties.set(j, tempItem);
                }
            }
        }
    }
}
