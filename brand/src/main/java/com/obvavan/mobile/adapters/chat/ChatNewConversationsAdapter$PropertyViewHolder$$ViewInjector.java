/*
 * Binds a property row's name text view and clickable container onto a PropertyViewHolder when its
 * constructor calls ButterKnife.inject; reset nulls both references. Both lookups are required, so
 * a layout lacking either id makes inject fail.
 */
package com.obvavan.mobile.adapters.chat;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ChatNewConversationsAdapter$PropertyViewHolder$$ViewInjector<T extends ChatNewConversationsAdapter.PropertyViewHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_chat_new_conversations_property, "field 'mPropertyText'");
    target.mPropertyText = finder.castView(view, R.id.item_chat_new_conversations_property, "field 'mPropertyText'");
    view = finder.findRequiredView(source, R.id.item_chat_new_conversations_container, "field 'mContainer'");
    // The container keeps the plain View type, so no cast is applied.
    target.mContainer = view;
  }

  @Override public void reset(T target) {
    target.mPropertyText = null;
    target.mContainer = null;
  }
}
