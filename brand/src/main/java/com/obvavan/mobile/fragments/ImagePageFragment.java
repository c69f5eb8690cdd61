/*
 * A view pager page that inflates its own layout, binds mImage with ButterKnife, and loads the URL
 * from its "image" argument into it using the shared Picasso instance.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobileapp.china.R;

/**
 * Displays a single image as a view pager page.
 */

public class ImagePageFragment
        extends ViewPagerFragment {
    ImageView mImage;

    View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super is discarded; this fragment returns its own inflated layout
        // instead.
        super.onCreateView(inflater, container, savedInstanceState);
        mView = inflater.inflate(R.layout.fragment_image_page, null);
        // Must run before mImage is used below, since the injector is what assigns it.
        ButterKnife.inject(this, mView);

        if (getArguments() != null) {
            String url = getArguments().getString("image");

            // A null or empty URL clears the image with resource 0. Without arguments, the
            // layout's own image stays.
            if (!TextUtils.isEmpty(url)) {
                FSIceImageManager.getInstance().getPicasso(getActivity()).load(url).into(mImage);
            } else {
                mImage.setImageResource(0);
            }
        }
        return mView;
    }
}
