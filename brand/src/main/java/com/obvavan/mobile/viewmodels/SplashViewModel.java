/*
 * Drives the splash screen. It gates the app on EULA acceptance, which is stored in IceCache. It
 * moves to get-started, sign-in, sign-up, all-properties or MainActivity. fadeToFragment swaps the
 * main container with fade animations and postpones the commit until the app is in the foreground
 * again. It also builds the splash image pager adapter and error dialogs.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.adapters.SplashImagePagerAdapter;
import com.obvavan.mobile.base.BaseActivity;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.SplashImage;
import com.obvavan.mobile.fragments.AllPropertiesFragment;
import com.obvavan.mobile.fragments.ChinaSignInFragment;
import com.obvavan.mobile.fragments.EULADialogFragment;
import com.obvavan.mobile.fragments.GetStartedFragment;
import com.obvavan.mobile.fragments.InformationDialogFragment;
import com.obvavan.mobile.fragments.SignInFragment;
import com.obvavan.mobile.fragments.SignUpFragment;
import com.obvavan.mobile.fragments.TermsFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.DelayedNavigationListener;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnEULAActionListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.List;

public class SplashViewModel extends BaseViewModel {
    @Override
    public void loadData(Context context, OnDataLoadedListener listener) {

    }

    public void navigateToGetStarted(Activity activity) {
        GetStartedFragment f = new GetStartedFragment();
        navigateToFragment(activity, f, "GetStartedFragment", null, true, false);
    }

    public void navigateToSignIn(Activity activity) {
        // The China build gets its own sign-in fragment but the same back-stack name and tag, so
        // lookups by "SignInFragment" find either variant.
        if (FSApplication.isChinaApp()) {
            ChinaSignInFragment signInFragment = new ChinaSignInFragment();
            fadeToFragment(activity, signInFragment, "SignInFragment", null);
        } else {
            SignInFragment f = new SignInFragment();
            fadeToFragment(activity, f, "SignInFragment", null);
        }

    }

    public void navigateToSignUp(Activity activity) {
        SignUpFragment f = new SignUpFragment();
        fadeToFragment(activity, f, "SignUpFragment", null);
    }

    public void navigateToMain(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // Incoming extras are forwarded unchanged. Unlike the sign-in path, no refresh_profile
        // flag is set here.
        intent.putExtras(activity.getIntent());
        activity.startActivity(intent);
        activity.finish();
    }

    public void navigateToAllHotels(Activity activity) {
        AllPropertiesFragment f = new AllPropertiesFragment();
        navigateToFragment(activity, f, "AllPropertiesFragment", null);
    }

    public void handleEULA(final Activity activity) {
        // A missing flag reads as false, so the dialog appears on first launch and after every
        // launch until accepted is called.
        if (!IceCache.get(activity, "eulaAccepted", false)) {
            EULADialogFragment eulaFragment = new EULADialogFragment();
            eulaFragment.setOnEULAActionListener(new OnEULAActionListener() {
                @Override
                public void accepted() {
                    // Acceptance is persisted before the deep link route runs, so the route runs
                    // with the flag already set.
                    IceCache.put(activity, "eulaAccepted", true);
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity)activity).executeDeepLinkRoute();
                    }
                }

                @Override
                public void declined() {
                    // Declining closes the activity; nothing is stored, so the dialog shows again
                    // on the next launch.
                    activity.finish();
                }

                @Override
                public void read() {
                    // The terms page opens with the global menu hidden.
                    Bundle args = new Bundle();
                    args.putBoolean("hideGlobalMenu", true);

                    TermsFragment f = new TermsFragment();
                    navigateToFragment(activity, f, "TermsFragment", args);
                }
            });
            // Not cancelable, so Back or a tap outside cannot dismiss it; the user has to pick one
            // of the listener's actions.
            eulaFragment.setCancelable(false);
            eulaFragment.show(activity.getFragmentManager(), "EULADialogFragment");
        }
    }

    public SplashImagePagerAdapter getSplashImagePagerAdapter(final FragmentManager fm, List<SplashImage> splashImageList) {
        return new SplashImagePagerAdapter(fm, splashImageList);
    }

    public void showError(Activity activity, String errorMessage) {
        Bundle args = new Bundle();
        args.putString("title", BrandIceDescriptions.get("global", "error"));
        args.putString("message", errorMessage);
        args.putString("close", BrandIceDescriptions.get("global", "ok"));
        InformationDialogFragment f = new InformationDialogFragment();
        f.setArguments(args);
        f.show(activity.getFragmentManager(), "InformationDialogFragment");
    }

    /**
     * Arguments may be null. The fragment replaces whatever is in main_fragment, and the same fade
     * pair is used for entering, exiting and back-stack pops. The back-stack entry name equals the
     * fragment tag.
     */
    public void fadeToFragment(Activity activity, Fragment fragment, String backstackName, Bundle args) {
        fragment.setArguments(args);

        final FragmentManager fm = activity.getFragmentManager();

        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(R.animator.fragment_fade_in, R.animator.fragment_fade_out, R.animator.fragment_fade_in, R.animator.fragment_fade_out);
        transaction.replace(R.id.main_fragment, fragment, backstackName).addToBackStack(backstackName);

        BrandCache cache = BrandCache.getInstance();

        // Committing after the activity has saved its state throws IllegalStateException. So while
        // the app is in the background, the prepared transaction is handed to the BaseActivity's
        // navigation queue and committed later.
        if (cache.mAppInForeground){
            transaction.commit();
        } else{
            // Commit once the activity is back in the foreground
            if (activity instanceof BaseActivity){
                ((BaseActivity) activity).queueNavigation(new DelayedNavigationListener() {
                    @Override
                    public void execute() {
                        transaction.commit();
                    }
                });
            }
        }
    }
}
