package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

/**
 * Binds mChatChannelTitle to itemchatchannel_title. A missing id, or a view there that is not a
 * TextView, throws during injection.
 */
public class ChatChannelAdapter$Holder$$ViewInjector<T extends ChatChannelAdapter.Holder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemchatchannel_title, "field 'mChatChannelTitle'");
    target.mChatChannelTitle = finder.castView(view, R.id.itemchatchannel_title, "field 'mChatChannelTitle'");
  }

  @Override public void reset(T target) {
    target.mChatChannelTitle = null;
  }
}
