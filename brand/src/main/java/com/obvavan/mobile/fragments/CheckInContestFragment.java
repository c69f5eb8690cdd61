/*
 * Shows a check-in contest screen for one reservation and property and switches between a
 * pre-registration and a post-registration layout. onCreate copies the reservation and property
 * parcelables from the arguments into the view model. loadFragment then picks a layout from the
 * view model's registration flag and, after the first layout pass, gives the post container the
 * measured height of the top container. The enter button runs registerContest: until registration
 * succeeds it registers through the view model with progress shown, and afterwards it navigates to
 * property details. While the fragment is resumed, it installs a back-press listener on
 * MainActivity and removes it again on pause.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.RequestManager;
import com.obvavan.mobile.utilities.listeners.OnBackPressedListener;
import com.obvavan.mobile.viewmodels.CheckInContestViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

/**
 * The view fields are package-private so that the ViewInjector in the same package can assign and
 * clear them.
 */
public class CheckInContestFragment extends BaseFragment<CheckInContestViewModel> {

    public static final String TAG = "CheckInContestFragment";

    TextView mPageTitle;

    TextView mHeader;

    TextView mSubHeader;

    TextView mSkipContest;

    TextView mContestInfo;

    TextView mTermsAndConditions;

    RelativeLayout mTopContainer;

    RelativeLayout mPostTopContainer;

    TextView mPostHeader;

    TextView mPostSubHeader;

    PrimaryCtaProgressButton mEnterContestButton;

    /**
     * Starts at 0 and is updated only when the top container is visible during its first layout
     * pass. For example, if the fragment loads already registered, the top container is GONE, so
     * the post container is given a height of 0.
     */
    int mTopContainerHeight = 0;

    @Override
    protected CheckInContestViewModel createViewModel() {
        return new CheckInContestViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_in_contest;
    }

    @Override
    protected void handleLanguageChange() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them the view model keeps whatever reservation and
        // property it already had.
        if (getArguments() != null) {
            mViewModel.mReservation = (Reservation) getArguments().getParcelable("reservation");
            mViewModel.mProperty = (Property) getArguments().getParcelable("property");
        }
    }

    @Override
    protected void loadFragment() {
        if (mViewModel.mHasRegistered)
            configRegisterContestSuccess();
        else
            configRegisterContest();

        /*
        * once laid out, the post-registration container takes the measured height of the top container
        * */
        mTopContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, and the setLayoutParams call below
                // causes another pass. Removing the listener first makes it run exactly once
                // instead of re-running on each pass.
                mTopContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mTopContainer.getVisibility() == View.VISIBLE)
                    mTopContainerHeight = mTopContainer.getMeasuredHeight();

                // Full width, with the height copied from the top container so both states take
                // the same vertical space; a top container measured at 600 px gives a 600 px post
                // container.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mTopContainerHeight);
                mPostTopContainer.setLayoutParams(params);
            }
        });
    }

    void registerContest() {
        if (mViewModel.mHasRegistered)
            mViewModel.navigateToPropertyDetail(mContext);
        else {
            // Only skip and terms are disabled while the request runs; the enter button shows
            // progress and relies on its debouncing listener.
            mEnterContestButton.showProgress();
            configWidgets(false);

            mViewModel.registerContest(mContext, new RequestManager.SuccessListener() {
                @Override
                public void onSuccess(boolean successful) {
                    // Progress and the widgets are restored whether or not registration succeeded.
                    // On failure the flag stays false, so the next tap tries again.
                    mEnterContestButton.hideProgress();
                    configWidgets(true);
                    if (successful) {
                        // The flag is set before the layout switches, so a later tap on the same
                        // button navigates instead of registering again, and back then leaves the
                        // contest completely.
                        mViewModel.mHasRegistered = true;

                        configRegisterContestSuccess();

                        AnalyticsProxy.action("check_in_contest_enter", "property", mViewModel.getPropertyCode());
                    }
                }
            });
        }
    }
    void skipContest() {
        mViewModel.navigateToPropertyDetail(mContext);
        AnalyticsProxy.action("check_in_contest_skip", "property", mViewModel.getPropertyCode());
    }

    void viewTermsAndConditions() {
        mViewModel.navigateToContestTerms(mContext);
    }

    /**
     * Toggles only the skip and terms views; the enter button is not affected.
     */
    public void configWidgets(boolean enabled) {
        mSkipContest.setEnabled(enabled);
        mTermsAndConditions.setEnabled(enabled);
    }

    /**
     * Relabels the enter button to continue and swaps the containers. Skip is made INVISIBLE
     * rather than GONE, so its space is kept.
     */
    public void configRegisterContestSuccess() {
        mEnterContestButton.setText(BrandIceDescriptions.get("checkInContest", "continue"));
        mPostTopContainer.setVisibility(View.VISIBLE);
        mTopContainer.setVisibility(View.GONE);
        mSkipContest.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores the pre-registration labels and containers; skip visibility is left as it was.
     */
    public void configRegisterContest() {
        mSkipContest.setText(BrandIceDescriptions.get("checkInContest", "cancel"));
        mEnterContestButton.setText(getEnterNow());

        mTopContainer.setVisibility(View.VISIBLE);
        mPostTopContainer.setVisibility(View.GONE);
    }

    @Override
    protected void setIceDescriptions() {
        // Fixed texts are set here; the skip and enter labels depend on the state and are set by
        // the two config methods.
        mPageTitle.setText(BrandIceDescriptions.get("checkInContest", "title"));
        mHeader.setText(BrandIceDescriptions.getPlain(mContext, "checkInContest", "preHeading"));
        mSubHeader.setText(BrandIceDescriptions.get("checkInContest", "preSubheading"));
        mContestInfo.setText(BrandIceDescriptions.get("checkInContest", "terms"));
        mTermsAndConditions.setText(BrandIceDescriptions.get("checkInContest", "termsButton"));
        mPostHeader.setText(BrandIceDescriptions.get("checkInContest", "postHeading"));
        mPostSubHeader.setText(BrandIceDescriptions.get("checkInContest", "postSubheading"));
    }

    public String getEnterNow() {
        return BrandIceDescriptions.get("checkInContest", "enter");
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return "app:check_in_contest";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        // Paired with the "property" label above, so analytics records the view model's property
        // code for this screen.
        return mViewModel.getPropertyCode();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Installed on resume and cleared on pause, so MainActivity routes back presses here only
        // while this fragment is in the foreground.
        setOnBackPressedListener(new OnBackPressedListener() {
            @Override
            public boolean canGoBack() {
                // Always true, so goBack handles every back press while the listener is installed.
                return true;
            }

            @Override
            public void goBack() {
                /*
                * Once registered, leave the contest completely; otherwise show the exit contest warning.
                * */
                if (mViewModel.mHasRegistered)
                    mViewModel.navigateBackCompletely(mContext);
                else
                    mViewModel.showExitContestWarningDialog(mContext);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        setOnBackPressedListener(null);
    }

    public void setOnBackPressedListener(OnBackPressedListener listener) {
        // The listener is passed on only when the host is a MainActivity; any other host ignores
        // it.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setOnBackPressedListener(listener);
    }
}
