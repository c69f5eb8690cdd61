/*
 * Smoothly scrolls the fragment's scroll view to the vertical offset stored first in
 * errorFieldIds, which must be non-empty or get(0) throws.
 */
package com.tornelia.icedroidplus.core.fragments;

class ScrollToErrorRunnable implements Runnable {
    final RequestDialogFragment fragment;

    ScrollToErrorRunnable(RequestDialogFragment parent) {
        fragment = parent;
    }

    public void run() {
        fragment.scrollView.smoothScrollTo(0, ((Integer) fragment.errorFieldIds.get(0)).intValue());
    }
}
