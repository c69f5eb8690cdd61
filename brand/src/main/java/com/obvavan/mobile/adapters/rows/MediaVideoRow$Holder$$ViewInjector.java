/*
 * Binds the YouTube thumbnail view (itemmedia_thumbnail) and the play overlay (itemmedia_play)
 * from the video row layout into a MediaVideoRow holder, and nulls both on reset. The holder's
 * loader field is left untouched.
 */
package com.obvavan.mobile.adapters.rows;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class MediaVideoRow$Holder$$ViewInjector<T extends MediaVideoRow.Holder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemmedia_thumbnail, "field 'mThumbnail'");
    target.mThumbnail = finder.castView(view, R.id.itemmedia_thumbnail, "field 'mThumbnail'");
    view = finder.findRequiredView(source, R.id.itemmedia_play, "field 'mPlay'");
    target.mPlay = finder.castView(view, R.id.itemmedia_play, "field 'mPlay'");
  }

  @Override public void reset(T target) {
    target.mThumbnail = null;
    target.mPlay = null;
  }
}
