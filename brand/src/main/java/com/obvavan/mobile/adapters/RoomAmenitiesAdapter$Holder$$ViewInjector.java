/*
 * Binds RoomAmenitiesAdapter.Holder's title and description texts from an amenity section row.
 * inject finds each required view by id and casts it to its field type, failing with the quoted
 * field name when a view is missing. reset clears both fields.
 */
package com.obvavan.mobile.adapters;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class RoomAmenitiesAdapter$Holder$$ViewInjector<T extends RoomAmenitiesAdapter.Holder>
    implements Injector<T> {

  @Override public void inject(final Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.itemamenitysection_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.itemamenitysection_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.itemamenitysection_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.itemamenitysection_description, "field 'mDescription'"
        );
  }

  public void reset(T target) {
    target.mTitle = null;
    target.mDescription = null;
  }

}
