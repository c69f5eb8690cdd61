/*
 * Shows a titled list of media items for one property. onCreate copies values from the arguments
 * into the view model, and loadFragment sets the title and asks the view model to load data. On
 * success the list gets the view model's adapter, and each item click is forwarded to displayMedia
 * by position. On error the content is hidden and the error text is shown. Both paths hide the
 * progress bar, and the property code also drives the analytics screen name and data value.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.adapters.MediaAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.constants.AnalyticsKeys;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.MediaViewModel;
import com.obvavan.mobileapp.china.R;

public class MediaFragment extends BaseFragment<MediaViewModel> {

    public static final String TAG = "MediaFragment";

    TextView mTitle;
    ListView mMedia;
    TextView mError;
    View     mContent;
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
    protected MediaViewModel createViewModel() {
        return new MediaViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media;
    }

    @Override
    protected void loadFragment() {

        mTitle.setText(mViewModel.mInformationTitle);

        mViewModel.loadData(getActivity(), new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                //create an adapter
                final MediaAdapter adapter = mViewModel.getAdapter(mContext, FSApplication.isChinaApp());
                //set the list adapter
                mMedia.setAdapter(adapter);
                //setup item click events
                mMedia.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the list position is passed, so it must match the order in which
                        // the adapter from getAdapter holds the view model's items.
                        mViewModel.displayMedia(mContext, position);
                    }
                });

                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void error() {
                //show error state and hide loader spinner
                mContent.setVisibility(View.GONE);
                mError.setVisibility(View.VISIBLE);
                // The spinner is hidden on both the success and the error path, so loading never
                // leaves it showing once a callback fires.
                mProgressBar.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void setIceDescriptions() {
        mError.setText(BrandIceDescriptions.get("photosVideos", "noData"));
    }

    @Override
    protected void handleLanguageChange() {}

    @Override
    public String getAnalyticsStateScreenName() {
        // The type that AnalyticsPropertyType.fromKey gives for the property code fills the {1}
        // placeholder of the photos_and_videos screen name.
        return AnalyticsKeys.replaceToken("app:{1}:photos_and_videos", AnalyticsPropertyType.fromKey(mViewModel.mPropertyCode));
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
