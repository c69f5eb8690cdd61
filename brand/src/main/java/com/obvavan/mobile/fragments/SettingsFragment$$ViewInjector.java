/*
 * Binds and clears the four view fields of a SettingsFragment. inject looks up each required view
 * by id in source and casts it to the field's type, failing with the quoted field name when a view
 * is missing, and reset sets the same four fields back to null.
 */
package com.obvavan.mobile.fragments;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class SettingsFragment$$ViewInjector<T extends com.obvavan.mobile.fragments.SettingsFragment> implements Injector<T> {
  /**
   * Has to run before loadFragment or setIceDescriptions touch these fields.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    target.mTitle = finder.castView(finder.findRequiredView(source, R.id.fragsettings_title, "field 'mTitle'"), R.id.fragsettings_title, "field 'mTitle'");
    target.mLanguageContainer = finder.castView(finder.findRequiredView(source, R.id.fragsettings_language_container, "field 'mLanguageContainer'"), R.id.fragsettings_language_container, "field 'mLanguageContainer'");
    target.mLanguageText = finder.castView(finder.findRequiredView(source, R.id.fragsettings_language_text, "field 'mLanguageText'"), R.id.fragsettings_language_text, "field 'mLanguageText'");
    target.mLanguage = finder.castView(finder.findRequiredView(source, R.id.fragsettings_language, "field 'mLanguage'"), R.id.fragsettings_language, "field 'mLanguage'");
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mLanguageContainer = null;
    target.mLanguageText = null;
    target.mLanguage = null;
  }
}
