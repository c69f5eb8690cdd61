/*
 * Connects the seven widget fields of the request assistance fragment to views in its layout.
 * inject finds each required view by id and casts it, and reset clears the fields again.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class RequestAssistanceFragment$$ViewInjector<T extends RequestAssistanceFragment> implements Injector<T> {
  /**
   * Each lookup fails with the quoted field name if its id is absent from source. The two bullet
   * views are bound one after the other, like the other fields.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragrequestassistance_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragrequestassistance_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragrequestassistance_header, "field 'mHeader'");
    target.mHeader = finder.castView(view, R.id.fragrequestassistance_header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.fragrequestassistance_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.fragrequestassistance_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.fragrequestassistance_bullet1, "field 'mBullet1'");
    target.mBullet1 = finder.castView(view, R.id.fragrequestassistance_bullet1, "field 'mBullet1'");
    view = finder.findRequiredView(source, R.id.fragrequestassistance_bullet2, "field 'mBullet2'");
    target.mBullet2 = finder.castView(view, R.id.fragrequestassistance_bullet2, "field 'mBullet2'");
    view = finder.findRequiredView(source, R.id.fragrequestassistance_retry, "field 'mRetry'");
    target.mRetry = finder.castView(view, R.id.fragrequestassistance_retry, "field 'mRetry'");
    view = finder.findRequiredView(source, R.id.fragrequestassistance_request, "field 'mRequest'");
    target.mRequest = finder.castView(view, R.id.fragrequestassistance_request, "field 'mRequest'");
  }

  /**
   * Clears exactly the seven fields that inject assigns. Any new field must be added to both
   * methods.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mHeader = null;
    target.mDescription = null;
    target.mBullet1 = null;
    target.mBullet2 = null;
    target.mRetry = null;
    target.mRequest = null;
  }
}
