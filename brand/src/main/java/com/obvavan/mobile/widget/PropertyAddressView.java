/*
 * Slide-down panel showing a property's address above a map: a web map for China properties, an
 * osmdroid tile map for the rest. setProperty must come before openAddress, because the first open
 * from the closed state runs setupMap, which loads the map, fills the label, logs an analytics
 * action and only then installs touch handling. After that, drags move the panel up, an upward
 * fling closes it through closeAddress, and any other release springs it back with openAddress.
 */
package com.obvavan.mobile.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleAnimatorListener;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class PropertyAddressView extends RelativeLayout {

    /**
     * mIsAddressOpen changes as soon as an open or close starts, not when its animation ends;
     * mIsAddressAnimating is only cleared, in the animation end listeners.
     */
    public boolean mIsAddressOpen;
    public boolean mIsAddressAnimating;
    View mContentView;

    private Property mProperty;

    TextView mAddressLabel;

    View mLbsMapViewContainer;

    WebView mLbsMapView;

    MapView mOsmdroidMapView;

    ProgressBar mMapProgress;

    GestureDetector mGestureDetector;
    
    public PropertyAddressView(Context context) {
        super(context);
        build();
    }

    public PropertyAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    public PropertyAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        build();
    }

    public void build() {
        // Inflating with this as root returns this view, so mContentView is the widget itself, and
        // the touch code that translates mContentView moves the same view the animations move.
        mContentView = LayoutInflater.from(this.getContext()).inflate(R.layout.property_address_view, this);
        ButterKnife.inject(this, mContentView);
    }

    public void setProperty(Property property){
        mProperty = property;
    }

    private void setupMap() {
        // Without a property nothing is loaded and no touch listener is installed, so the panel
        // ignores drags.
        if (mProperty != null) {

            if (mProperty.isChinaProperty()) {
                setupLbsMap(mProperty.mLatitude, mProperty.mLongitude);
            }
            else {
                setupOsmdroidMap(mProperty.mLatitude, mProperty.mLongitude);
            }

            String addressString = mProperty.fullAddress();

            mAddressLabel.setText(addressString);

            AnalyticsProxy.action("interaction", "int", "property_address", mProperty.mCode);
            setupGestureDetector();
        }
    }

    private void setupLbsMap(double latitude, double longitude) {
        mLbsMapViewContainer.setVisibility(View.VISIBLE);
        mOsmdroidMapView.setVisibility(View.GONE);

        mLbsMapView.setWebChromeClient(new WebChromeClient());
        mLbsMapView.getSettings().setJavaScriptEnabled(true);
        // The URL is the lbs_web_api string with "latitude,longitude" appended, e.g. 31.2 and
        // 121.5 give the prefix followed by "31.2,121.5"; the progress bar stays up until the page
        // finishes.
        String url = getResources().getString(R.string.lbs_web_api) + latitude + "," + longitude;
        mLbsMapView.loadUrl(url);

        mLbsMapView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mMapProgress.setVisibility(View.GONE);
            }
        });
    }

    private void setupOsmdroidMap(double latitude, double longitude) {
        mLbsMapViewContainer.setVisibility(View.GONE);
        mOsmdroidMapView.setVisibility(View.VISIBLE);

        IMapController mapController;
        mapController = mOsmdroidMapView.getController();
        mOsmdroidMapView.setMultiTouchControls(true);
        // Clearing the overlays before adding the fresh one keeps repeated opens from stacking
        // markers; no tile loading is tracked, so the progress bar is hidden at once.
        mapController.setZoom(16);
        mOsmdroidMapView.setTilesScaledToDpi(true);

        ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();
        GeoPoint address = new GeoPoint(latitude, longitude);

        OverlayItem propertyPlace = new OverlayItem("","", address);
        propertyPlace.setMarker(getResources().getDrawable(R.drawable.ic_address_marker));
        items.add(propertyPlace);
        mapController.setCenter(address);
        mapController.animateTo(address);

        ItemizedIconOverlay<OverlayItem> mLocationOverlay = new ItemizedIconOverlay(this.getContext(), items, null);
        mOsmdroidMapView.getOverlays().clear();
        mOsmdroidMapView.getOverlays().add(mLocationOverlay);
        mMapProgress.setVisibility(View.GONE);
    }

    public void closeAddress(float velocityY){
        final ViewPropertyAnimator animator = this.animate();
        // The default duration is saved so the shortened one can be undone when the animation
        // ends, since this animator is shared with later open and close calls.
        final long defaultDuration = animator.getDuration();
        long startTime = defaultDuration;

        // A velocityY of -1 skips the speed estimate and keeps the default duration. Otherwise,
        // with height 600, translation -200 and velocity -2000: distanceTraversed is 400, speed is
        // 600/400*2000/1000 = 3 pixels per millisecond, and the drop takes (600-400)/3, about 66
        // ms, used only if shorter than the default.
        if(velocityY != -1){
            float distanceTraversed = (float) mContentView.getHeight() - Math.abs(this.getTranslationY());

            float speed = Math.abs(
                    (mContentView.getHeight() / distanceTraversed) * Math.abs(velocityY)
            ) / 1000;

            float durationToDrop = (long) ((mContentView.getHeight() - distanceTraversed) / speed);

            if(durationToDrop < startTime){
                startTime = (long) durationToDrop;
            }

        }

        animator.setDuration(startTime).translationY(-mContentView.getHeight())
                .setListener(new SimpleAnimatorListener(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mIsAddressAnimating = false;
                        animator.setDuration(defaultDuration);
                    }
                });
        mIsAddressOpen = false;
    }

    public void openAddress() {
        boolean wasOpen = mIsAddressOpen;
        // The decelerate interpolator stays set on the shared animator for later closes too, and
        // this listener replaces the close listener.
        this.animate().setInterpolator(new DecelerateInterpolator()).translationY(0f).setListener(new SimpleAnimatorListener(){
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAddressAnimating = false;
            }
        });
        mIsAddressOpen = true;
        // Only an open from the closed state reruns setupMap, which reloads the map and the label;
        // the reopen after a touch release keeps them.
        if (!wasOpen) {
            setupMap();
        }
    }

    private void setupGestureDetector(){

        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Fling velocity is in pixels per second and negative when moving up, so only an
                // upward fling faster than 100 closes the panel; slower or downward flings reopen
                // it.
                if (velocityY < -100) {
                    closeAddress(velocityY);
                } else {
                    openAddress();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so subtracting it follows the
                // finger. The result is capped at 0, so the panel never moves below its open
                // position: translation -50 with distanceY -80 gives 30, which is clamped to 0.
                float position = mContentView.getTranslationY();
                if (position - distanceY <= 0) {
                    mContentView.setTranslationY(position - distanceY);
                } else {
                    mContentView.setTranslationY(0);
                }
                return true;
            }

        });

        mContentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A release the detector did not take as a fling falls through to ACTION_UP and
                // snaps the panel back open; every event is consumed, so no touches pass through
                // to views beneath.
                if(mGestureDetector.onTouchEvent(event)){
                    return true;
                }
                if(event.getAction() == MotionEvent.ACTION_UP){
                    openAddress();
                }
                return true;
            }
        });
    }

}
