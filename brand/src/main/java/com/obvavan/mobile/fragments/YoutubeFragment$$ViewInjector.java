/*
 * ButterKnife binding for YoutubeFragment. inject looks up the required player view by id, casts
 * it and stores it in mPlayerView; reset sets that field back to null.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.obvavan.mobileapp.china.R;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeFragment$$ViewInjector<T extends YoutubeFragment> implements ButterKnife.Injector<T> {
  public void reset(T target) {
    target.mPlayerView = null;
  }

  public void inject(Finder finder, T target, Object source) {
    target.mPlayerView = (YouTubePlayerView) finder.castView(finder.findRequiredView(source, R.id.fragyoutube_video, "field 'mPlayerView'"), R.id.fragyoutube_video, "field 'mPlayerView'");
  }
}
