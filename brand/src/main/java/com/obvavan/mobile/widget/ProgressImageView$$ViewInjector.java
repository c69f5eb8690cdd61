/*
 * Looks up the required image view by id in the inflated ProgressImageView content and assigns it
 * to mImageView after checking its type; reset clears the reference.
 */
package com.obvavan.mobile.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ProgressImageView$$ViewInjector<T extends ProgressImageView> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.mImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.progressimageview_image, "field 'mImageView'"), R.id.progressimageview_image, "field 'mImageView'");
    }

    public void reset(T target) {
        target.mImageView = null;
    }
}
