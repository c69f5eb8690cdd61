/*
 * Binds the twelve view fields of GlobalSettingsFragment to views looked up by resource id in a
 * ButterKnife source, and clears them again. inject handles each field in two steps:
 * findRequiredView looks up the id, and castView converts the result to the field's declared type.
 * The quoted field description is used in the error that ButterKnife raises when a view is missing
 * or has the wrong type. reset sets the same twelve fields back to null, so the fragment holds no
 * views once it is torn down.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.obvavan.mobileapp.china.R;

public class GlobalSettingsFragment$$ViewInjector<T extends GlobalSettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * The target's fields are package-private, so this class in the same package assigns them
   * directly. Any missing id stops injection at that field, and the fields after it stay
   * unassigned.
   */
  @Override public void inject(Finder finder, final T target, Object source) {
    // A single scratch reference is reused for every lookup; each field is assigned from it right
    // after its own findRequiredView call.
    View view;
    view = finder.findRequiredView(source, R.id.fragglobalsettings_main, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.fragglobalsettings_main, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_main_notes, "field 'mMainNotes'");
    target.mMainNotes = finder.castView(view, R.id.fragglobalsettings_main_notes, "field 'mMainNotes'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_settings, "field 'mSettingsLayout'");
    target.mSettingsLayout = finder.castView(view, R.id.fragglobalsettings_settings, "field 'mSettingsLayout'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_settings_remotesettingsurl, "field 'mSettingsRemoteSettingsUrl'");
    target.mSettingsRemoteSettingsUrl = finder.castView(view, R.id.fragglobalsettings_settings_remotesettingsurl, "field 'mSettingsRemoteSettingsUrl'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_settings_checkremotesettings, "field 'mSettingsCheckRemoteSettings'");
    target.mSettingsCheckRemoteSettings = finder.castView(view, R.id.fragglobalsettings_settings_checkremotesettings, "field 'mSettingsCheckRemoteSettings'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_settings_clearremotesettings, "field 'mSettingsClearRemoteSettings'");
    target.mSettingsClearRemoteSettings = finder.castView(view, R.id.fragglobalsettings_settings_clearremotesettings, "field 'mSettingsClearRemoteSettings'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_settings_saveremotesettings, "field 'mSettingsSaveRemoteSettings'");
    target.mSettingsSaveRemoteSettings = finder.castView(view, R.id.fragglobalsettings_settings_saveremotesettings, "field 'mSettingsSaveRemoteSettings'");
    // The development panel and its four checkboxes are bound like the settings panel above, so
    // all three panels exist in the layout whichever one the fragment shows.
    view = finder.findRequiredView(source, R.id.fragglobalsettings_development, "field 'mDevelopmentLayout'");
    target.mDevelopmentLayout = finder.castView(view, R.id.fragglobalsettings_development, "field 'mDevelopmentLayout'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_development_debugicedescriptions, "field 'mDevelopmentDebugIceDescriptions'");
    target.mDevelopmentDebugIceDescriptions = finder.castView(view, R.id.fragglobalsettings_development_debugicedescriptions, "field 'mDevelopmentDebugIceDescriptions'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_development_enablelogging, "field 'mDevelopmentEnableLogging'");
    target.mDevelopmentEnableLogging = finder.castView(view, R.id.fragglobalsettings_development_enablelogging, "field 'mDevelopmentEnableLogging'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_development_enablemockdata, "field 'mDevelopmentEnableMockData'");
    target.mDevelopmentEnableMockData = finder.castView(view, R.id.fragglobalsettings_development_enablemockdata, "field 'mDevelopmentEnableMockData'");
    view = finder.findRequiredView(source, R.id.fragglobalsettings_development_debugicsrequests, "field 'mDevelopmentDebugICSRequests'");
    target.mDevelopmentDebugICSRequests = finder.castView(view, R.id.fragglobalsettings_development_debugicsrequests, "field 'mDevelopmentDebugICSRequests'");
  }

  /**
   * Undoes inject field by field, covering the same twelve fields. After this, any code that
   * touches these fields before the next inject gets null.
   */
  @Override public void reset(T target) {
    target.mMainLayout = null;
    target.mMainNotes = null;
    target.mSettingsLayout = null;
    target.mSettingsRemoteSettingsUrl = null;
    target.mSettingsCheckRemoteSettings = null;
    target.mSettingsClearRemoteSettings = null;
    target.mSettingsSaveRemoteSettings = null;
    target.mDevelopmentLayout = null;
    target.mDevelopmentDebugIceDescriptions = null;
    target.mDevelopmentEnableLogging = null;
    target.mDevelopmentEnableMockData = null;
    target.mDevelopmentDebugICSRequests = null;
  }
}
