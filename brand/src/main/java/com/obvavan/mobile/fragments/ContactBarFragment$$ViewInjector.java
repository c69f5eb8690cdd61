/*
 * ButterKnife injector for the contact bar. inject looks up each of the ten views by id in the
 * source and casts it to the type of its target field, and reset nulls the same ten fields. It has
 * no parent injector, so it binds and clears every field itself.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ContactBarFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.ContactBarFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {

    View view;
    // Each required lookup throws if its id is missing from the source, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.fragcontactbar_call, "field 'mCall'");
    target.mCall = finder.castView(view, R.id.fragcontactbar_call, "field 'mCall'");
    view = finder.findRequiredView(source, R.id.fragcontactbar_call_label, "field 'mCallLabel'");
    target.mCallLabel = finder.castView(view, R.id.fragcontactbar_call_label, "field 'mCallLabel'");
    view = finder.findRequiredView(source, R.id.fragcontactbar_email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.fragcontactbar_email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.fragcontactbar_email_label, "field 'mEmailLabel'");
    target.mEmailLabel = finder.castView(view, R.id.fragcontactbar_email_label, "field 'mEmailLabel'");
    view = finder.findRequiredView(source, R.id.fragcontactbar_chat, "field 'mChat'");
    target.mChat = finder.castView(view, R.id.fragcontactbar_chat, "field 'mChat'");
    view = finder.findRequiredView(source, R.id.fragcontactbar_chat_label, "field 'mChatLabel'");
    target.mChatLabel = finder.castView(view, R.id.fragcontactbar_chat_label, "field 'mChatLabel'");
    view = finder.findRequiredView(source, R.id.fragcontactbar_directions, "field 'mDirections'");
    target.mDirections = finder.castView(view, R.id.fragcontactbar_directions, "field 'mDirections'");
    view = finder.findRequiredView(source, R.id.fragcontactbar_directions_label, "field 'mDirectionsLabel'");
    target.mDirectionsLabel = finder.castView(view, R.id.fragcontactbar_directions_label, "field 'mDirectionsLabel'");
    // mAddress takes its view from the fragpropertydetail_more id rather than a fragcontactbar
    // one; the fragment attaches the host's address click listener to it.
    view = finder.findRequiredView(source, R.id.fragpropertydetail_more, "field 'mAddress'");
    target.mAddress = finder.castView(view, R.id.fragpropertydetail_more, "field 'mAddress'");
    view = finder.findRequiredView(source, R.id.fragcontactbar_more_label, "field 'mMoreLabel'");
    target.mMoreLabel = finder.castView(view, R.id.fragcontactbar_more_label, "field 'mMoreLabel'");
  }

  @Override public void reset(T target) {
    // After this, the fragment no longer holds the views, and any method that touches these fields
    // would throw a NullPointerException.
    target.mCall = null;
    target.mCallLabel = null;
    target.mEmail = null;
    target.mEmailLabel = null;
    target.mChat = null;
    target.mChatLabel = null;
    target.mDirections = null;
    target.mDirectionsLabel = null;
    target.mAddress = null;
    target.mMoreLabel = null;
  }
}
