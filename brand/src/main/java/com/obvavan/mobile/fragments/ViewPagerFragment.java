package com.obvavan.mobile.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Fragment;

/**
 * Overrides Fragment to use a different animation when the fragment is being
 * removed while it belongs to a parent fragment (such as a ViewPager page):
 * it stays fully opaque for one second.
 */
public class ViewPagerFragment extends Fragment {
    /**
     * As a child fragment leaving the screen, it returns an animator from alpha 1 to alpha 1
     * lasting 1000 ms. Every other case gets the default animation.
     */
    @Override public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        if (!enter && getParentFragment() != null) {
            return ObjectAnimator.ofFloat(this, "alpha", 1f, 1f).setDuration(1000);
        }
        return super.onCreateAnimator(transit, enter, nextAnim);
    }
}
