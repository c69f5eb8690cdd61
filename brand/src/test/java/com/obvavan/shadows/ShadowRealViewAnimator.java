package com.obvavan.shadows;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets ViewAnimator (and so ViewSwitcher, TextSwitcher, ImageSwitcher) run its own code under
 * Robolectric. Robolectric's ShadowViewAnimator keeps the displayed child in a field of its own,
 * so ViewSwitcher.getNextView, which reads the real one, always hands out the same child: a
 * TextSwitcher's new text or an ImageSwitcher's new image then lands on a hidden view every other
 * time. Named in robolectric.properties (shadows=...), this shadow implements nothing.
 */
@Implements(ViewAnimator.class)
public class ShadowRealViewAnimator extends ShadowViewGroup {
}
