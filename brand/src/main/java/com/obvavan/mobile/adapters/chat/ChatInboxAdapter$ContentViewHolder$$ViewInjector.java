/*
 * Binds the four views of a chat inbox row onto a ContentViewHolder. inject looks up each required
 * view by resource id in the source view and casts the three text views to their field types.
 * reset clears all four references. ChatInboxAdapter.ContentViewHolder reaches inject through
 * ButterKnife.inject in its constructor.
 */
package com.obvavan.mobile.adapters.chat;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ChatInboxAdapter$ContentViewHolder$$ViewInjector<T extends ChatInboxAdapter.ContentViewHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws rather than returning null when the id is missing, so each field is
    // non-null once inject returns. The quoted string names the field in that failure message.
    view = finder.findRequiredView(source, R.id.item_chat_inbox_message_property, "field 'mMessagePropertyText'");
    target.mMessagePropertyText = finder.castView(view, R.id.item_chat_inbox_message_property, "field 'mMessagePropertyText'");
    view = finder.findRequiredView(source, R.id.item_chat_inbox_message_text, "field 'mMessageText'");
    target.mMessageText = finder.castView(view, R.id.item_chat_inbox_message_text, "field 'mMessageText'");
    view = finder.findRequiredView(source, R.id.item_chat_inbox_message_date, "field 'mMessageDateText'");
    target.mMessageDateText = finder.castView(view, R.id.item_chat_inbox_message_date, "field 'mMessageDateText'");
    view = finder.findRequiredView(source, R.id.item_chat_inbox_message_container, "field 'mContainer'");
    // mContainer is declared as a plain View, so no cast is needed.
    target.mContainer = view;
  }

  @Override public void reset(T target) {
    target.mMessagePropertyText = null;
    target.mMessageText = null;
    target.mMessageDateText = null;
    target.mContainer = null;
  }
}
