/*
 * Shows an about screen whose body is HTML text loaded through the view model, plus a button that
 * hands off to a feedback screen. The widget fields are filled by the view injector. The view
 * model holds the loaded text in its mAbout field, which is read once the load reports success.
 * The title and button labels come from the description lookup under the "about" group.
 */
package com.obvavan.mobile.fragments;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.CustomLinkMovementMethod;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.AboutViewModel;
import com.obvavan.mobileapp.china.R;

public class AboutFragment extends BaseFragment<AboutViewModel> {

    public static final String TAG = "AboutFragment";

    /**
     * These fields are package-private rather than private so the injector in this package can
     * assign them.
     */
    TextView mTitle;
    TextView mAbout;
    Button mFeedback;
    ProgressBar mProgressBar;

    @Override
    protected AboutViewModel createViewModel() {
        return new AboutViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    protected void loadFragment() {

        // Loading reports back through the listener. The progress bar is hidden on both the
        // success path and the error path, so it stops spinning whichever result arrives.
        mViewModel.loadData(mContext, new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                // The custom movement method lets links inside the rendered HTML respond to taps.
                // Without a movement method, link spans are drawn but do not react to touches.
                mAbout.setMovementMethod(new CustomLinkMovementMethod(mContext));
                String html = mViewModel.mAbout;
                mAbout.setText(Html.fromHtml(html));
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void error() {
                // On failure the body is emptied rather than left showing whatever text the layout
                // held.
                mAbout.setText("");
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewModel.navigateToFeedback(mContext);
            }
        });

    }

    @Override
    protected void setIceDescriptions() {

        mTitle.setText(BrandIceDescriptions.get("about", "title"));
        mFeedback.setText(BrandIceDescriptions.get("about", "feedback"));

    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    public String getAnalyticsStateScreenName() {
        // No analytics screen name, label or value is reported for this screen.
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
