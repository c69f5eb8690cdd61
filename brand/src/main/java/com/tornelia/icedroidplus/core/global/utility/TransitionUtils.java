package com.tornelia.icedroidplus.core.global.utility;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * Fragment transitions shared by the screens.
 */
public class TransitionUtils {

    /**
     * Shows the fragment in the container, fading it in over whatever was there, under the tag
     * by which it can be found again.
     */
    public static void showFragment(FragmentManager fragmentManager, Fragment fragment, int containerId, String tag) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                .replace(containerId, fragment, tag)
                .commit();
    }
}
