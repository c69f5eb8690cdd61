/*
 * Binds the address label, the two map widgets, the container of the web map and the progress bar
 * of a PropertyAddressView to its fields, and nulls them in reset. PropertyAddressView.build calls
 * inject during construction, so all five ids must exist in property_address_view or the lookup
 * fails with the field name in its message.
 */
package com.obvavan.mobile.widget;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

import org.osmdroid.views.MapView;

public class PropertyAddressView$$ViewInjector<T extends PropertyAddressView> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        target.mAddressLabel = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.fragpropertydetail_address_label, "field 'mAddressLabel'"), R.id.fragpropertydetail_address_label, "field 'mAddressLabel'");
        // The container is kept as a plain View because the map setup methods only toggle its
        // visibility.
        target.mLbsMapViewContainer = (View) finder.findRequiredView(source, R.id.fragpropertydetail_lbs_map_view_container, "field 'mLbsMapViewContainer'");
        target.mLbsMapView = (WebView) finder.castView((View) finder.findRequiredView(source, R.id.fragpropertydetail_lbs_map_view, "field 'mLbsMapView'"), R.id.fragpropertydetail_lbs_map_view, "field 'mLbsMapView'");
        target.mOsmdroidMapView = (MapView) finder.castView((View) finder.findRequiredView(source, R.id.fragpropertydetail_osmdroid_map_view, "field 'mOsmdroidMapView'"), R.id.fragpropertydetail_osmdroid_map_view, "field 'mOsmdroidMapView'");
        target.mMapProgress = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.fragpropertydetail_map_progress, "field 'mMapProgress'"), R.id.fragpropertydetail_map_progress, "field 'mMapProgress'");
    }

    /**
     * Dropping the references lets the views be released once the target no longer holds them.
     */
    public void reset(T target) {
        target.mAddressLabel = null;
        target.mLbsMapViewContainer = null;
        target.mLbsMapView = null;
        target.mOsmdroidMapView = null;
        target.mMapProgress = null;
    }
}
