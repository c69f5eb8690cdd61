/*
 * Shows one image page whose drawable resource id comes from the "image" argument. onCreateView
 * inflates the layout, binds mImage through ButterKnife and then sets the image.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class SplashImageFragment extends ViewPagerFragment {
    View mView;

    ImageView mImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mView = inflater.inflate(R.layout.fragment_image_page, null);
        ButterKnife.inject(this, mView);

        // Without arguments the image is left unset here.
        if (getArguments() != null) {
            mImage.setImageResource(getArguments().getInt("image"));
        }

        return mView;
    }
}
