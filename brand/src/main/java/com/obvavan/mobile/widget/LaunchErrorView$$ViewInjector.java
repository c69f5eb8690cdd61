/*
 * Binds a LaunchErrorView's background image, message text and action button to the views with
 * matching ids under a source. A missing id stops injection with an error. reset nulls all three
 * fields again.
 */
package com.obvavan.mobile.widget;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class LaunchErrorView$$ViewInjector<T extends LaunchErrorView> implements Injector<T> {
    @Override
    public void inject(Finder finder, final T target, Object source) {
        View view;
        // mBackgroundImage is an ImageView, so the view under this id must be one for the cast to
        // succeed.
        view = finder.findRequiredView(source, R.id.view_launch_error_background_image, "field 'mBackgroundImage'");
        target.mBackgroundImage = finder.castView(view, R.id.view_launch_error_background_image, "field 'mBackgroundImage'");
        view = finder.findRequiredView(source, R.id.view_launch_error_message, "field 'mMessage'");
        target.mMessage = finder.castView(view, R.id.view_launch_error_message, "field 'mMessage'");
        view = finder.findRequiredView(source, R.id.view_launch_error_action, "field 'mAction'");
        target.mAction = finder.castView(view, R.id.view_launch_error_action, "field 'mAction'");
    }

    /**
     * Clears the same three fields that inject assigns.
     */
    @Override
    public void reset(T target) {
        target.mBackgroundImage = null;
        target.mMessage = null;
        target.mAction = null;
    }
}
