/*
 * Binds the five text views of the contact layout to the fields of ContactFragment, and clears
 * them again. inject looks up each resource id under the given source and casts the view to the
 * field's type. reset nulls the same fields, so the fragment keeps no view references after
 * teardown.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class ContactFragment$$ViewInjector<T extends ContactFragment> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the error ButterKnife raises when a required id is
    // missing from the inflated layout.
    view = finder.findRequiredView(source, R.id.fragcontact_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragcontact_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragcontact_tollfreelink, "field 'mTollFreeLink'");
    target.mTollFreeLink = finder.castView(view, R.id.fragcontact_tollfreelink, "field 'mTollFreeLink'");
    view = finder.findRequiredView(source, R.id.fragcontact_tollfreelink_value, "field 'mTollFreeLinkValue'");
    target.mTollFreeLinkValue = finder.castView(view, R.id.fragcontact_tollfreelink_value, "field 'mTollFreeLinkValue'");
    view = finder.findRequiredView(source, R.id.fragcontact_email_value, "field 'mEmailValue'");
    target.mEmailValue = finder.castView(view, R.id.fragcontact_email_value, "field 'mEmailValue'");
    view = finder.findRequiredView(source, R.id.fragcontact_message, "field 'mMessage'");
    target.mMessage = finder.castView(view, R.id.fragcontact_message, "field 'mMessage'");
  }

  /**
   * Nulls exactly the fields that inject assigns, so the two methods must list the same fields.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mTollFreeLink = null;
    target.mTollFreeLinkValue = null;
    target.mEmailValue = null;
    target.mMessage = null;
  }
}
