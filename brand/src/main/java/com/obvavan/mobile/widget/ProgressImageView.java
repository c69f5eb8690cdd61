/*
 * Wraps the progress_image_view layout in a LinearLayout and exposes its image view as a public
 * field, with setScaleType passing straight through to it.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvavan.mobileapp.china.R;

public class ProgressImageView extends LinearLayout {

    private View mView;

    public ImageView mImageView;

    public ProgressImageView(Context context) {
        super(context);
        build();
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build(){
        // Inflating with this as root attaches the layout and returns this view, so the binding
        // searches the widget's own children. Every constructor calls build, so mImageView is set
        // before setScaleType can run.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.progress_image_view, this);
        ButterKnife.inject(this, mView);
    }

    public void setScaleType(ImageView.ScaleType scaleType){
        mImageView.setScaleType(scaleType);
    }

}
