/*
 * Base for full-width, dimmed, frameless dialogs that bind a layout with ButterKnife, let
 * subclasses fill it, and keep its texts in step with loaded descriptions and language changes.
 * onCreate stores the host activity, and onCreateView styles the dialog window, inflates
 * getLayoutId, injects views, then calls loadFragment and setIceDescriptions before reporting the
 * screen to AnalyticsProxy. onStart registers the two listeners with BrandIceDescriptions and
 * BrandLanguage, and onDismiss unregisters them after notifying the optional dismiss listener. The
 * show overloads depend on BrandCache's foreground flag, while forceShow only checks for a
 * duplicate tag.
 */
package com.obvavan.mobile.base;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDialogDismissListener;
import com.obvavan.mobile.utilities.listeners.OnIceDescriptionsLoadedListener;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.domain.BrandLanguage;
import com.tornelia.icedroidplus.core.global.domain.Language.OnLanguageChangedListener;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public abstract class BaseDialogFragment<T> extends DialogFragment implements BaseAnalytics {

	public static final String TAG = "BaseBrandIceDialogFragment";
	
	public  Activity mContext;

	/**
	 * Runs while this base class is being constructed, before any subclass field initializers, so
	 * createViewModel must not rely on subclass fields.
	 */
	public T mViewModel = createViewModel();
	
	protected View mView;

	protected OnDialogDismissListener mOnDialogDismissListener;

	protected abstract int getLayoutId();
	
	protected abstract T createViewModel();
	
	protected abstract void loadFragment();
	
	protected abstract void setIceDescriptions();

	protected abstract void handleLanguageChange();
	
	/**
	 * Posts to the UI thread so setIceDescriptions can touch views whichever thread fires the
	 * callback; with no activity attached the update is dropped.
	 */
	private OnIceDescriptionsLoadedListener mOnIceDescriptionsLoadedListener = new OnIceDescriptionsLoadedListener() {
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
	
	/**
	 * Same pattern for language changes: handleLanguageChange runs on the UI thread, and only
	 * while an activity is attached.
	 */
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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = getActivity();

        // Theme 0 leaves the theme to the platform default for the no-frame style; the window's
        // look is set up in onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		   
		// Tablets keep the activity window from adjusting for the keyboard; phones leave the
		// dialog's keyboard state unspecified and lock the host activity to portrait.
		if (Utility.isTabletDevice(mContext)) {
			this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		} else {
			this.getDialog().getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
			this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		this.getDialog().getWindow().getAttributes().windowAnimations = R.style.MainTheme_DialogFragment;
		this.mView = inflater.inflate(getLayoutId(), container);
		
		// Injection must follow inflation so bound fields point into mView before loadFragment and
		// setIceDescriptions use them.
		ButterKnife.inject(this, this.mView);
		
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes(); 
		// 0.8 is a strong dim of what lies behind; it only takes effect because FLAG_DIM_BEHIND is
		// added below.
		params.dimAmount = 0.8f;
		params.gravity = Gravity.FILL_HORIZONTAL;
		getDialog().getWindow().setAttributes(params); 

		// A transparent window background leaves the inflated layout to draw its own background.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(this.mContext.getResources().getColor(R.color.transparent)));    
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		loadFragment();
		 
		setIceDescriptions();
		
		AnalyticsProxy.state(BaseDialogFragment.this);
		
		return this.mView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		BrandIceDescriptions.addOnIceDescriptionLoadedListener(mOnIceDescriptionsLoadedListener);
		BrandLanguage.addOnLanguageChangedListener(mOnLanguageChangedListener);
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// The dismiss listener is optional and fires before the description and language listeners
		// are removed.
		if (this.mOnDialogDismissListener != null) {
			mOnDialogDismissListener.onDismiss();
		}
        BrandIceDescriptions.removeOnIceDescriptionLoadedListener(mOnIceDescriptionsLoadedListener);
        BrandLanguage.removeOnLanguageChangedListener(mOnLanguageChangedListener);
	}

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        //if app is in foreground and we do not have this dialog fragment rendered, show it.
        if( BrandCache.getInstance().mAppInForeground  && fragmentManager.findFragmentByTag(tag) == null  ){
            super.show(fragmentManager, tag);
        } 
    }

    /**
     * Shows the dialog even if the app isn't marked as in the foreground,
     * ignoring the AppInForeground flag.
     */
    public void forceShow(FragmentManager fragmentManager, String tag){
        // Unlike show, this skips the foreground check, but it still refuses to add a second
        // dialog under a tag already present.
        if ( fragmentManager.findFragmentByTag(tag) == null  ){
            super.show(fragmentManager, tag);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Returns -1 in place of a commit id when the app is not in the foreground, and then
        // nothing is committed; this overload has no duplicate-tag check.
        return BrandCache.getInstance().mAppInForeground ? super.show(transaction, tag): -1;
    }
	
	public void setOnDialogDismissListener(OnDialogDismissListener onDialogDismissListener) {
		this.mOnDialogDismissListener = onDialogDismissListener;
	}
	
	/**
	 * Returns the host's Configuration orientation constant; needs onCreate to have set mContext
	 * first.
	 */
	protected int orientation(){
		return this.mContext.getResources().getConfiguration().orientation;
	}
}
