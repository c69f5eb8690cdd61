/*
 * Loads a property's media section from a JSON endpoint and parses it off the main thread into
 * mPropertyInformationSection. It then exposes that section to a gallery adapter and a full-screen
 * viewer. mContentUrl must be set before loadData. getAdapter and displayMedia both need a
 * successful load. displayMedia expects getAdapter to have run first, so that its index matches
 * the trimmed list the adapter shows.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.Request;
import com.obvavan.mobile.activities.MediaDisplayActivity;
import com.obvavan.mobile.adapters.MediaAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.domain.PropertyInformationSection;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.RequestManager;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MediaViewModel extends BaseViewModel
{
    /**
     * Upper bound on gallery items passed to the adapter; items past the tenth are dropped.
     */
    public static final int MAX = 10;
    public static final String TAG = "MediaViewModel";
    public String mContentUrl;
    public String mPropertyCode;
    public String mInformationTitle;
    public PropertyInformationSection mPropertyInformationSection;

    public MediaViewModel()
    {
    }

    /**
     * The request is built first and then queued. When a response arrives, parsing runs in an
     * AsyncTask, and its result maps to dataLoaded or error on the main thread. Image paths are
     * resolved against the scheme and authority of mContentUrl.
     */
    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener)
    {
        Request request = RequestManager.getInstance(context).getJSONObject(mContentUrl, new RequestManager.DataListener() {
            @Override
            public void onDataReceived(final String response) {

                new AsyncTask<Object, Object, Boolean>()
                {
                    @Override
                    protected Boolean doInBackground(Object... params)
                    {
                        // An empty response skips parsing, so the outcome then depends on what
                        // mPropertyInformationSection already held.
                        if (!TextUtils.isEmpty(response))
                        {
                            PropertyModel model = new PropertyModel();
                            mPropertyInformationSection = model.parseLemonadePropertyMedia(response, getBaseImageUrl(mContentUrl));
                        }

                        return mPropertyInformationSection != null;
                    }

                    @Override
                    protected void onPostExecute(Boolean success)
                    {
                        if (success)
                        {
                            listener.dataLoaded();
                        }
                        else
                        {
                            listener.error();
                        }
                    }
                }.execute();
            }
        });

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Takes the first min(size, MAX) items; for example, 14 items with 3 videos among the first 10
     * yield 7 entries when filterVideos is true. The section's list is then replaced with this
     * ArrayList, so displayMedia sends the same items the adapter shows. A null gallery list
     * becomes an empty one.
     */
    public MediaAdapter getAdapter(Activity activity, boolean filterVideos)
    {
        List<PropertyGalleryImage> mediaList = new ArrayList<>();

        if (mPropertyInformationSection.mPropertyGalleryImages != null)
        {
            int max = mPropertyInformationSection.mPropertyGalleryImages.size() > MAX ? MAX : mPropertyInformationSection.mPropertyGalleryImages.size();

            if (filterVideos)
            {
                // filterOutVideos removes through the subList view, so the videos also leave the
                // original list before that list is replaced.
                mediaList.addAll(filterOutVideos(mPropertyInformationSection.mPropertyGalleryImages.subList(0, max)));
            }
            else
            {
                mediaList.addAll(mPropertyInformationSection.mPropertyGalleryImages.subList(0, max));
            }
        }

        mPropertyInformationSection.mPropertyGalleryImages = mediaList;
        return new MediaAdapter(activity, mediaList);
    }

    /**
     * Removes entries whose type name is VIDEO from the given list in place and returns that same
     * list, so the list must support removal.
     */
    public List<PropertyGalleryImage> filterOutVideos(List<PropertyGalleryImage> images)
    {
        Iterator<PropertyGalleryImage> iterator = images.iterator();

        while (iterator.hasNext())
        {
            if ("VIDEO".equals(iterator.next().mType.name()))
            {
                iterator.remove();
            }
        }

        return images;
    }

    public void displayMedia(Activity activity, int index)
    {
        Intent intent = new Intent(activity, MediaDisplayActivity.class);

        // The cast holds once getAdapter has stored its ArrayList in the section.
        intent.putParcelableArrayListExtra("mediaList", (ArrayList<PropertyGalleryImage>) mPropertyInformationSection.mPropertyGalleryImages);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    public String getBaseImageUrl(String imageUrl) {
        String base = "";
        try {
            URL url = new URL(imageUrl);
            // The authority keeps a port the content URL names, so the images come from the same server.
            base = url.getProtocol() + "://" + url.getAuthority();
        } catch (MalformedURLException e) {
            // A malformed URL is logged and yields an empty base, so image paths then get no
            // scheme or host prefix.
            FSLogger.e(TAG, e.toString());
        }

        return base;
    }
}
