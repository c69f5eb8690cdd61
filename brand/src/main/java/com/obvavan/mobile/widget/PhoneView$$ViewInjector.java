/*
 * Binds the four child views of a PhoneView layout to its package-private fields, and reset nulls
 * them again. inject is reached through ButterKnife.inject in PhoneView.onFinishInflate, so these
 * fields are only set for a PhoneView built from inflated XML.
 */
package com.obvavan.mobile.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

public class PhoneView$$ViewInjector<T extends PhoneView> implements Injector<T> {

    @Override
    public void inject(Finder finder, T target, Object source) {
        // mContainer stays a plain View, so it skips the castView step; the three views below are
        // checked against their field types before being assigned.
        target.mContainer = (View) finder.findRequiredView(source, R.id.phone_container, "field 'mContainer'");
        target.mPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.phone_field_content, "field 'mPhone'"), R.id.phone_field_content, "field 'mPhone'");
        target.mArrow = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.phone_field_dropdown_arrow, "field 'mArrow'"), R.id.phone_field_dropdown_arrow, "field 'mArrow'");
        target.mPhonePrefix = (Spinner) finder.castView((View) finder.findRequiredView(source, R.id.phone_field_dropdown, "field 'mPhonePrefix'"), R.id.phone_field_dropdown, "field 'mPhonePrefix'");
    }

    public void reset(T target) {
        target.mContainer = null;
        target.mPhone = null;
        target.mArrow = null;
        target.mPhonePrefix = null;
    }
}
