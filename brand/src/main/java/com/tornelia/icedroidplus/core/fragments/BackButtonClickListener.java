package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

/**
 * Phone back button of a screen laid over the profile: removes that fragment, uncovering the
 * screen below.
 */
class BackButtonClickListener implements View.OnClickListener {

    final BaseIceFragment fragment;

    BackButtonClickListener(BaseIceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
