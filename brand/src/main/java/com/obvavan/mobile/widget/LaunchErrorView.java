/*
 * Full-screen error view with a blurred background, a message and a single action button. Butter
 * Knife binds the three child views in onFinishInflate. build, setMessage and dismissAction
 * therefore need the view to have been inflated from XML first. build draws the blurred default
 * image and wires the button to whatever listener setOnActionButtonClickListener stored.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.obvavan.mobile.utilities.FsBlur;
import com.obvavan.mobile.utilities.listeners.OnPositiveButtonClickListener;
import com.obvavan.mobileapp.china.R;

public class LaunchErrorView extends RelativeLayout {
    @InjectView(R.id.view_launch_error_background_image)
    ImageView mBackgroundImage;
    @InjectView(R.id.view_launch_error_message)
    TextView mMessage;
    @InjectView(R.id.view_launch_error_action)
    Button mAction;

    /**
     * Read at click time, not at build time, so the listener may be set before or after build and
     * may be replaced later.
     */
    OnPositiveButtonClickListener mClickListener;

    public LaunchErrorView(Context context) {
        super(context);
    }

    public LaunchErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LaunchErrorView(Context context, AttributeSet attrs, int defStyleInt) {
        super(context, attrs, defStyleInt);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding here means the children exist only after XML inflation; a view made with the
        // plain constructor and never inflated keeps null fields.
        ButterKnife.inject(this);
    }

    public void build() {
        // The default image is scaled to 100x100 without keeping its aspect ratio and without
        // filtering, which makes the blur cheap.
        Bitmap blurTarget = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.img_bg_default), 100, 100, false);
        Bitmap blur = FsBlur.fastBlur(getContext(), blurTarget);

        mBackgroundImage.setImageBitmap(blur);

        mBackgroundImage.setAlpha(0.9f);
        // Moves the image up by 45 pixels and leaves its layout bounds unchanged.
        mBackgroundImage.setTranslationY(-45f);

        mAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With no listener set, a click on the action button does nothing.
                if (mClickListener != null) {
                    mClickListener.onButtonClick();
                }
            }
        });
    }

    /**
     * Hides the button and frees its space (GONE). No method here shows it again.
     */
    public void dismissAction() {
        mAction.setVisibility(GONE);
    }

    public void setMessage(String message, String action) {
        mMessage.setText(message);
        mAction.setText(action);
    }

    public void setOnActionButtonClickListener(OnPositiveButtonClickListener listener) {
        mClickListener = listener;
    }

    /**
     * Returns the layout for this view; nothing in this class inflates it itself.
     */
    public int getLayoutId() {
        return R.layout.view_launch_error;
    }
}
