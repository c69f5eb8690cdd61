/*
 * Binds a reservation row of the new-conversations list onto a ReservationViewHolder. inject finds
 * the confirmation number, property name and date text views plus the row container by id in the
 * source view, casting the text views to their field types. reset clears all four.
 * ReservationViewHolder's constructor triggers this through ButterKnife.inject.
 */
package com.obvavan.mobile.adapters.chat;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ChatNewConversationsAdapter$ReservationViewHolder$$ViewInjector<T extends ChatNewConversationsAdapter.ReservationViewHolder> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_chat_new_conversations_res_number, "field 'mReservationNumberText'");
    target.mReservationNumberText = finder.castView(view, R.id.item_chat_new_conversations_res_number, "field 'mReservationNumberText'");
    // This id is the same one the property row binds, so both holder types fill mPropertyText from
    // a view with the same id.
    view = finder.findRequiredView(source, R.id.item_chat_new_conversations_property, "field 'mPropertyText'");
    target.mPropertyText = finder.castView(view, R.id.item_chat_new_conversations_property, "field 'mPropertyText'");
    view = finder.findRequiredView(source, R.id.item_chat_new_conversations_date, "field 'mReservationDate'");
    target.mReservationDate = finder.castView(view, R.id.item_chat_new_conversations_date, "field 'mReservationDate'");
    view = finder.findRequiredView(source, R.id.item_chat_new_conversations_container, "field 'mContainer'");
    target.mContainer = view;
  }

  @Override public void reset(T target) {
    target.mReservationNumberText = null;
    target.mPropertyText = null;
    target.mReservationDate = null;
    target.mContainer = null;
  }
}
