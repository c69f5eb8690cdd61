package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.models.BrandInfoModel;
import com.obvavan.mobile.fragments.FeedbackFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnSuccessListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;

/**
 * View model for the About screen. It exposes the brand About text and sends user feedback.
 */
public class AboutViewModel extends BaseViewModel
{
    /**
     * The class tag.
     */
    public static final String TAG = "AboutViewModel";

    /**
     * The About info.
     */
    public String mAbout;

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener)
    {
        // execute runs doInBackground off the main thread and onPostExecute on it, so the listener
        // is always called on the UI thread.
        execute(new AsyncTask<Object, Object, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Object[] params)
            {
                BrandInfoModel infoModel = BrandCache.getInstance().mBrandInfoModel;

                // The cached brand model is reused only if it already has terms. Otherwise the
                // brand info is parsed again from the cached "/brandinfo.json". A cached model
                // with About text but null terms is still re-parsed.
                if(infoModel == null || infoModel.mBrandInfo == null || infoModel.mBrandInfo.mTerms == null)
                {
                    String infoJson = IceCache.get(context, "/brandinfo.json", null);
                    infoModel = new BrandInfoModel();
                    infoModel.parseBrandInfo(infoJson);
                }

                // mAbout is written on the background thread; read it only after dataLoaded.
                mAbout = infoModel.mBrandInfo.mAbout;

               // Only a null About text counts as failure; an empty string still reports
               // dataLoaded.
               return mAbout != null;
            }

            @Override
            protected void onPostExecute(Boolean isSuccessful)
            {
                super.onPostExecute(isSuccessful);
                if (isSuccessful)
                {
                    // listener is not null-checked here, so callers must always pass one.
                    listener.dataLoaded();
                } else
                {
                    listener.error();
                }
            }
        });
    }

    /**
     * Used to send the Feedback.
     *
     * @param activity The Activity that is used to post the data.
     * @param subject The subject of the Feedback.
     * @param feedback The feedback that is to be posted.
     * @param listener The listener that is notified on completion of send feedback.
     */
    public void submitFeedback(final Activity activity, final String subject, final String feedback, final OnSuccessListener listener)
    {
        execute(new AsyncTask<Object, Object, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Object[] params)
            {
                // Create the json object to send the feedback.
                JSONBuilder builder = new JSONBuilder();
                builder.put("subject", subject);
                builder.put("body", feedback);

                // POST the Feedback data to the server and retrieve the response
                return UtilityProxy.post(
                        activity,
                        GlobalSettings.getInstance().guestIcsUrl + "WSBrandService.asmx/SendFeedback",
                        builder.toString()).isSuccess();
            }

            @Override
            protected void onPostExecute(Boolean isSuccessful)
            {
                // The listener is optional; with null, the post result is discarded.
                if(listener != null)
                {
                    if (isSuccessful)
                    {
                        listener.successful();
                    } else
                    {
                        listener.unsuccessful();
                    }
                }
            }
        });
    }

    /**
     * Used to navigate to the feedback screen.
     *
     * @param activity The activity that is navigating.
     */
    public void navigateToFeedback(Activity activity)
    {
        FeedbackFragment feedbackFragment = new FeedbackFragment();

        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // Custom animations apply only to operations added after this call, so this must stay
        // before replace(). The right-slide pair plays when Back pops the transaction.
        transaction.setCustomAnimations(
                R.animator.fragment_slide_left_enter,
                R.animator.fragment_slide_left_exit,
                R.animator.fragment_slide_right_enter,
                R.animator.fragment_slide_right_exit);
        // The transaction goes on the back stack under "FeedbackFragment", so Back returns to the
        // screen it replaced.
        transaction.replace(R.id.main_fragment, feedbackFragment, "FeedbackFragment").addToBackStack("FeedbackFragment");
        transaction.commit();
    }
}
