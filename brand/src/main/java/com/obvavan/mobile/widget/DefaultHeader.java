/*
 * Serves as a pull-to-refresh header for PtrFrameLayout. During a pull it shows two arrow views
 * that flip as the pull crosses the refresh offset. A progress bar appears while the refresh runs,
 * and the title text comes from BrandIceDescriptions. When a refresh completes, it saves that time
 * in SharedPreferences under mLastUpdateTimeKey and shows it as relative text;
 * LastUpdateTimeUpdater refreshes that text every second from prepare until refresh begins.
 * Without a key, no last-update text appears and the updater never starts.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobileapp.china.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.util.Date;

public class DefaultHeader extends FrameLayout implements PtrUIHandler {

	/**
	 * Name of the SharedPreferences file, holding one timestamp per last-update key.
	 */
	private static final String KEY_SharedPreferences = "cube_ptr_classic_last_update";

	private View mRotateView;
	private View mRotateView2;
	private View mProgressBar;
	private TextView mTitleTextView;
	private TextView mLastUpdateTextView;

	/**
	 * Gates the last-update text: reset and prepare set it true, and refresh begin sets it false
	 * so the text hides while loading.
	 */
	private boolean mShouldShowLastUpdate;

	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;
	private RotateAnimation mFlipAnimation2;
	private RotateAnimation mReverseFlipAnimation2;

	/**
	 * Builds the four arrow animations, all pivoting on the view centre. mFlipAnimation turns 0 to
	 * -180 and mFlipAnimation2 turns 0 to 180, and the reverse pair turn back to 0. fillAfter
	 * holds the end angle until the next animation or clearAnimation. Durations are fixed here, so
	 * this must be rerun after mRotateAniTime changes.
	 */
	private void buildAnimation() {
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(mRotateAniTime);
		mFlipAnimation.setFillAfter(true);

		mFlipAnimation2 = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation2.setInterpolator(new LinearInterpolator());
		mFlipAnimation2.setDuration(mRotateAniTime);
		mFlipAnimation2.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(mRotateAniTime);
		mReverseFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation2 = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation2.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation2.setDuration(mRotateAniTime);
		mReverseFlipAnimation2.setFillAfter(true);

	}

	private void resetView() {
		hideRotateView();
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	private void hideRotateView() {
		mRotateView.clearAnimation();
		mRotateView.setVisibility(View.INVISIBLE);

		mRotateView2.clearAnimation();
		mRotateView2.setVisibility(View.INVISIBLE);
	}

	public DefaultHeader(Context context) {
		super(context);
		initViews(null);
	}

	public DefaultHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public DefaultHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	/**
	 * Field initializers run after super() but before the constructor body, so initViews sees 150
	 * unless the styled attribute overrides it.
	 */
	private int mRotateAniTime = 150;
	private long mLastUpdateTime = -1;
	private LastUpdateTimeUpdater mLastUpdateTimeUpdater = new LastUpdateTimeUpdater(this);
	/**
	 * Package-private so LastUpdateTimeUpdater can test it; it is null until setLastUpdateTimeKey
	 * receives a non-empty key.
	 */
	String mLastUpdateTimeKey;

	protected void initViews(AttributeSet attrs) {
		TypedArray arr = getContext().obtainStyledAttributes(attrs, com.obvavan.mobile.R.styleable.PtrClassicHeader, 0, 0);
		if (arr != null) {
			// index 0: rotate animation time
			mRotateAniTime = arr.getInt(0, mRotateAniTime);
			arr.recycle();
		}

		// Must follow the attribute read so the animations use the styled duration.
		buildAnimation();

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Passing this as root attaches the inflated layout to this FrameLayout and returns this
		// view, so the lookups below search the header itself.
		View header = inflater.inflate(R.layout.item_header_pull_to_refresh, this);
		mRotateView = header.findViewById(R.id.ptr_classic_header_rotate_view);
		mRotateView2 = header.findViewById(R.id.ptr_classic_header_rotate_view2);
		mTitleTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
		mLastUpdateTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
		mProgressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);

        resetView();
	}

	public void setRotateAniTime(int time) {
		// A zero or unchanged time is ignored, and the old animations are kept.
		if (time == mRotateAniTime || time == 0) {
			return;
		}
		mRotateAniTime = time;
		buildAnimation();
	}

	public void setLastUpdateTimeKey(String key) {
		if (!TextUtils.isEmpty(key)) {
			mLastUpdateTimeKey = key;
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		// The class name becomes the key, so every object of the same class shares one stored
		// timestamp; object must not be null.
		setLastUpdateTimeKey(object.getClass().getName());
	}


	@Override
	public void onUIReset(PtrFrameLayout frame) {
		resetView();
		mShouldShowLastUpdate = true;
		tryUpdateLastUpdateTime();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		mShouldShowLastUpdate = true;
		tryUpdateLastUpdateTime();
		// Starts the one-second ticker, which returns at once when no key is set.
		mLastUpdateTimeUpdater.start();
		mProgressBar.setVisibility(View.INVISIBLE);
        mRotateView.setVisibility(View.VISIBLE);
        mRotateView2.setVisibility(View.VISIBLE);

        mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(BrandIceDescriptions.get("pullToRefresh", "updateReservations"));
	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		// With the flag false, tryUpdateLastUpdateTime hides the last-update text; the ticker is
		// then stopped so it cannot show the text again during loading.
		mShouldShowLastUpdate = false;
		hideRotateView();
		mProgressBar.setVisibility(View.VISIBLE);
		mTitleTextView.setVisibility(VISIBLE);
		mTitleTextView.setText("");
		tryUpdateLastUpdateTime();
		mLastUpdateTimeUpdater.stop();
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		hideRotateView();
		mProgressBar.setVisibility(View.INVISIBLE);
		mTitleTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setText(BrandIceDescriptions.get("pullToRefresh", "updated"));
		// update last update time
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(KEY_SharedPreferences, Context.MODE_PRIVATE);
		// The time is saved only with a key set, and it is also kept in mLastUpdateTime so the
		// next display needs no reread; commit writes synchronously.
		if (!TextUtils.isEmpty(mLastUpdateTimeKey)) {
			mLastUpdateTime = new Date().getTime();
			sharedPreferences.edit().putLong(mLastUpdateTimeKey, mLastUpdateTime).commit();
		}

	}


	/**
	 * Called here and on each updater tick. It hides the text when there is no key, when the flag
	 * is false, or when getLastUpdateTime gives no displayable time.
	 */
	final void tryUpdateLastUpdateTime() {
		if (TextUtils.isEmpty(mLastUpdateTimeKey) || !mShouldShowLastUpdate) {
			mLastUpdateTextView.setVisibility(GONE);
		} else {
			String time = getLastUpdateTime();
			if (TextUtils.isEmpty(time)) {
				mLastUpdateTextView.setVisibility(GONE);
			} else {
				mLastUpdateTextView.setVisibility(VISIBLE);
				mLastUpdateTextView.setText(time);
			}
		}
	}

	private String getLastUpdateTime() {
		// Loads the stored time lazily; -1 means none, and while nothing is stored the load
		// repeats on later calls.
		if (mLastUpdateTime == -1 && !TextUtils.isEmpty(mLastUpdateTimeKey)) {
			mLastUpdateTime = getContext().getSharedPreferences(KEY_SharedPreferences, Context.MODE_PRIVATE).getLong(mLastUpdateTimeKey, -1);
		}
		if (mLastUpdateTime == -1) {
			return null;
		}
		// Example: a difference of 800 ms gives seconds 0 and null, so the text stays hidden for
		// the first second; a negative difference also gives null.
		long diffTime = new Date().getTime() - mLastUpdateTime;
		int seconds = (int) (diffTime / 1000);
		if (diffTime < 0) {
			return null;
		}
		if (seconds <= 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(BrandIceDescriptions.get("pullToRefresh", "lastUpdate"));
		// Example: 45000 ms gives 45 seconds and the justNow text; 300000 ms gives 300 seconds and
		// a relative span phrase such as five minutes ago.
		if (seconds < 60) {
			sb.append(BrandIceDescriptions.get("pullToRefresh", "justNow"));
		} else {
			DateUtils dateUtils = new DateUtils();
			sb.append(dateUtils.getRelativeTimeSpanString(mLastUpdateTime, System.currentTimeMillis(), 0));
		}
		return sb.toString();
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {

		// An arrow flips only on the move that crosses the offset. Example: with an offset of 120,
		// a last position of 125 and a current one of 118 means moving back above the threshold,
		// so the reverse animations run. A move from 118 to 125 runs the forward flips.
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();
		// status 2: pull in progress, refresh not started yet
		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
			if (isUnderTouch && status == 2) {
				crossRotateLineFromBottomUnderTouch(frame);
				if (mRotateView != null) {
					mRotateView.clearAnimation();
					mRotateView.startAnimation(mReverseFlipAnimation);
				}
				if (mRotateView2 != null) {
					mRotateView2.clearAnimation();
					mRotateView2.startAnimation(mReverseFlipAnimation2);
				}
			}
		} else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
			if (isUnderTouch && status == 2) {
				crossRotateLineFromTopUnderTouch(frame);
				if (mRotateView != null) {
					mRotateView.clearAnimation();
					mRotateView.startAnimation(mFlipAnimation);
				}
				if (mRotateView2 != null) {
					mRotateView2.clearAnimation();
					mRotateView2.startAnimation(mFlipAnimation2);
				}
			}
		}
	}

	/**
	 * Sets the title only when frame.isPullToRefresh() is false; otherwise the title is left
	 * unchanged.
	 */
	private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
		if (!frame.isPullToRefresh()) {
			mTitleTextView.setVisibility(VISIBLE);
            mTitleTextView.setText(BrandIceDescriptions.get("pullToRefresh", "updateReservations"));
		}
	}

	private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
		mTitleTextView.setVisibility(VISIBLE);
        mTitleTextView.setText(BrandIceDescriptions.get("pullToRefresh", "updateReservations"));
	}
}
