/*
 * Base for full-screen fragments that wraps the subclass layout in an IceDialogContainer, binds it
 * with ButterKnife and wires shared behaviour before handing off to the subclass. onCreate reads
 * the hideGlobalMenu argument. onCreateView builds the view, hides the keyboard on touch, sets up
 * the global menu button and an optional phone-only parallax, then calls loadFragment,
 * setIceDescriptions and AnalyticsProxy.state. onStart registers description and language
 * listeners, which run the subclass hooks on the UI thread. onDestroy removes them and then
 * notifies the optional destroyed listener.
 */
package com.obvavan.mobile.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnFragmentDestroyedListener;
import com.obvavan.mobile.utilities.listeners.OnIceDescriptionsLoadedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.IceDialogContainer;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.IceScrollView.ScrollViewListener;
import com.tornelia.icedroidplus.core.global.domain.BrandLanguage;
import com.tornelia.icedroidplus.core.global.domain.Language.OnLanguageChangedListener;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public abstract class BaseFragment<T> extends Fragment implements BaseAnalytics {

	public static final String TAG = "BaseFragment";

	public Activity mContext;

	/**
	 * Called during base-class construction, before subclass field initializers run, so it must
	 * not depend on subclass fields.
	 */
	public T mViewModel = createViewModel();

    protected View mBaseImage;

    protected IceScrollView mBaseScrollView;

	protected int mLayoutId;

	protected OnFragmentDestroyedListener mOnFragmentDestroyedListener;
	
	private boolean mHideGlobalMenu;

	public View.OnClickListener mGlobalMenuOnClickListener;

	protected abstract int getLayoutId();

	protected abstract void loadFragment();

	protected abstract T createViewModel();
	
	protected abstract void setIceDescriptions();

	protected abstract void handleLanguageChange();
	
	/**
	 * Runs setIceDescriptions on the UI thread, and only while an activity is attached; otherwise
	 * the update is dropped.
	 */
	protected OnIceDescriptionsLoadedListener mOnIceDescriptionsLoadedListener = new OnIceDescriptionsLoadedListener() {
		@Override
		public void onIceDescriptionsLoaded() {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setIceDescriptions();
					}
				});
			}
		}
	};
	
	protected OnLanguageChangedListener mOnLanguageChangedListener = new OnLanguageChangedListener() {
		
		@Override
		public void onLanguageChanged() {
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						handleLanguageChange();
					}
				});
			}
		}
	};

    public View mView;

	public void setOnFragmentDestroyedListener(OnFragmentDestroyedListener onFragmentDestroyedListener) {
		this.mOnFragmentDestroyedListener = onFragmentDestroyedListener;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.getArguments() != null) {
			try {
				// getBoolean yields false for a missing key, so the menu is hidden only when the
				// caller passes true; an exception also leaves it shown.
				this.mHideGlobalMenu = this.getArguments().getBoolean("hideGlobalMenu");
			} catch ( Exception e){
				this.mHideGlobalMenu = false; }
		}
		
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		IceDialogContainer rootContainer = new IceDialogContainer(getActivity());
        rootContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Inflating into rootContainer makes the container the fragment's root view, which is what
		// mView holds and what is returned.
		inflater.inflate(getLayoutId(), rootContainer);
        mView = rootContainer;

		this.mLayoutId = getLayoutId();
		this.mContext = this.getActivity();
			
		ButterKnife.inject(this, this.mView);
		
		// Returning true consumes touches that reach the root, so tapping empty space only hides
		// the keyboard.
		this.mView.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	InputMethodManager mgr = (InputMethodManager)BaseFragment.this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(BaseFragment.this.mView.getWindowToken(), 0);
		        return true; 
		    }
		});

		// Layouts without a globalmenu button skip the whole menu setup.
		ImageButton globalMenuButton = ButterKnife.findById(this.mView, R.id.globalmenu);

		if (globalMenuButton != null) {
			// Shown only to signed-in users whose arguments do not hide it; INVISIBLE keeps its
			// space in the layout. A click opens the menu only when the host is a MainActivity.
			if (BrandCache.getInstance().isSignedIn() && this.mHideGlobalMenu== false) {
				globalMenuButton.setVisibility(View.VISIBLE);
				this.mGlobalMenuOnClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (BaseFragment.this.mContext instanceof MainActivity) {
							((MainActivity) BaseFragment.this.mContext).openMenu();
						}
					}
				};
				globalMenuButton.setOnClickListener(BaseFragment.this.mGlobalMenuOnClickListener);
			} else {
				globalMenuButton.setVisibility(View.INVISIBLE);
			}
		}
		// Pans the activity window when the keyboard opens instead of resizing it.
		this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		// mBaseScrollView and mBaseImage must be set by this point, through injection or
		// loadFragment, for the parallax check below to pass.
		loadFragment();
		setIceDescriptions();

        // Phone-only parallax: the image moves by half the scroll offset using integer division,
        // so scrolling to y=101 places it at y=50.
        if (!Utility.isTabletDevice(BaseFragment.this.mContext) && BaseFragment.this.mBaseScrollView != null && BaseFragment.this.mBaseImage != null ) {
            BaseFragment.this.mBaseScrollView.setScrollViewListener(new ScrollViewListener() {
                @Override
                public void onScrollChanged(IceScrollView pScrollView, int pX, int pY, int pOldX, int pOldY) {
                    BaseFragment.this.mBaseImage.setY(pY / 2);
                }
            });
        }

		AnalyticsProxy.state(BaseFragment.this);
		return rootContainer;

	}
	
	protected int orientation() {
		return BaseFragment.this.mContext.getResources().getConfiguration().orientation;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		BrandIceDescriptions.addOnIceDescriptionLoadedListener(mOnIceDescriptionsLoadedListener);
		BrandLanguage.addOnLanguageChangedListener(mOnLanguageChangedListener);
	}
	
	@Override
	public void onDestroy() {
        super.onDestroy();

		// Removed here rather than in onStop, so the subclass hooks can still run after onStop
		// until the fragment is destroyed.
		BrandIceDescriptions.removeOnIceDescriptionLoadedListener(mOnIceDescriptionsLoadedListener);
		BrandLanguage.removeOnLanguageChangedListener(mOnLanguageChangedListener);

        if (this.mOnFragmentDestroyedListener != null) {
            this.mOnFragmentDestroyedListener.onFragmentDestroyed();
        }
	}

}
