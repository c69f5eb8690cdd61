/*
 * Binds ChatChannelDialogFragment's title, channel list and cancel button by id, casting each one
 * to its field type. The cancel button calls cancelDialog through a debouncing listener that
 * ignores rapid repeat taps. reset nulls the three fields.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obvavan.mobileapp.china.R;

public class ChatChannelDialogFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.ChatChannelDialogFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dfragchatchannel_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.dfragchatchannel_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dfragchatchannel_list, "field 'mChannels'");
    target.mChannels = finder.castView(view, R.id.dfragchatchannel_list, "field 'mChannels'");
    // One view serves both the field and the click binding, so the description names both in case
    // the lookup fails.
    view = finder.findRequiredView(source, R.id.dfragchatchannel_cancel, "field 'mCancel' and method 'cancelDialog'");
    target.mCancel = finder.castView(view, R.id.dfragchatchannel_cancel, "field 'mCancel'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancelDialog();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mChannels = null;
    target.mCancel = null;
  }
}
