package com.tornelia.icedroidplus.core.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tornelia.android.widget.IceDialog;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.IceScrollView.ScrollViewListener;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceDescriptions.OnIceDescriptionsLoadedListener;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;

/**
 * Base for screens that build their view through createFragmentView from onCreateView. Subclasses
 * find their views in setupViews and set text in setLabels. setLabels runs again whenever
 * descriptions finish loading.
 */
public abstract class BaseIceFragment extends Fragment {
	protected IceScrollView scrollView;
	protected View parallaxView;
	protected Context context;
	protected Resources resources;
	protected View rootView;
	protected IceThemeUtils themeUtils;
	protected GuestUserInfo guestUserInfo;
	protected PropertyLanguage propertyLanguage;
	protected SharedPreferences generalPreferences;
	protected SharedPreferences messagesReadCache;
	
	protected BaseIceFragment.ChangeFragmentListener changeFragmentListener;
	protected BaseIceFragment.PhoneFragmentStackListener phoneFragmentStackListener;
	protected BaseIceFragment.OnDataLoadedListener dataLoadedListener;
	
	public Bitmap bitmap;
	
	public BaseIceFragment() {
		themeUtils = new IceThemeUtils();
	}

	/**
	 * Returns null and removes this fragment when staffIcsUrl is null. Otherwise the shared fields
	 * are filled before setupViews runs, so subclasses can use context, resources, rootView and
	 * the preferences there.
	 */
	public final View createFragmentView(LayoutInflater inflater,
			ViewGroup container, int itemId) {
		// Without a service URL the fragment removes itself
		if (GlobalSettings.getInstance().staffIcsUrl == null) {
			IceLogger.error("BaseIceFragment", "REMOVING FRAGMENT: " + toString());
			
			getFragmentManager().beginTransaction().remove(this).commit();
			
			return null;
		}
		
		rootView = inflater.inflate(itemId, container,false);
		context = getActivity();
		guestUserInfo = GuestUserInfo.getInstance();
		propertyLanguage = PropertyLanguage.getInstance();
		resources = context.getResources();
		generalPreferences = getActivity().getSharedPreferences(
				getString(R.string.general_preferences), Context.MODE_PRIVATE);
		messagesReadCache = getActivity().getSharedPreferences(
				getString(R.string.messages_read_cache), Context.MODE_PRIVATE);
		
		ImageButton profileButton = (ImageButton) rootView.findViewById(R.id.profile);
		if (profileButton != null) {
			profileButton.setImageDrawable(themeUtils.getProfileDrawable(context));
		}

		TextView messagesCountTextView = (TextView) rootView.findViewById(R.id.messagescount);
		if (messagesCountTextView != null) {
			messagesCountTextView.setBackgroundDrawable(themeUtils.getCountBadgeBackground(context));
			
			// Zero or a negative count hides the badge. This must match the handling in
			// onUnreadCountUpdated.
			if (Session.getInstance().unreadCount > 0) {
				messagesCountTextView.setVisibility(View.VISIBLE);
				messagesCountTextView.setText(IceNumberManager.formatIntegerString(Integer.toString(Session.getInstance().unreadCount)));
			} else {
				messagesCountTextView.setVisibility(View.GONE);
			}
		}
		
		// Removed again in onDestroy, together with the descriptions listener.
		Session.addUpdatedListener(sessionListener);
		
		// Close the soft keyboard when the view is touched
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				
				// Nothing may have focus, so there is then no window token to hide the keyboard
				// from.
				if (getActivity().getCurrentFocus() != null) {
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
				}
				
				// Returning false leaves the touch unconsumed, so child views and other handlers
				// still receive it.
				return false;
			}
		});
		
		// On phones the window resizes to make room for the keyboard. On tablets the layout is
		// left as it is.
		if (!Utility.isTabletDevice(context)) {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		} else {
			getActivity().getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		}

		// Must run before the parallax check below, because subclasses assign scrollView and
		// parallaxView here.
		setupViews();
		
		// Parallax applies only on phones, and only when the subclass set both views.
		if (!Utility.isTabletDevice(context) && scrollView != null && parallaxView != null) {
			scrollView.setScrollViewListener(new ScrollViewListener() {
				@Override
				public void onScrollChanged(IceScrollView scrollView, int x, int y, int oldX, int oldY) {
					// Move the view at half the scroll speed
					parallaxView.setY(y / 2);
				}
			});
		}
		
		// Runs after setupViews because it sets text on the views found there.
		setLabels();
		
		// Loads that finish later call setLabels again, posted to the UI thread.
		IceDescriptions.addLoadedListener(descriptionsListener);
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		IceDescriptions.removeLoadedListener(descriptionsListener);
		Session.removeUpdatedListener(sessionListener);
	}
	
	/**
	 * When the fragment is detached and getActivity() is null, the runnable is dropped, not
	 * queued.
	 */
	protected final void runOnUiThread(Runnable runnable) {
		if (getActivity() != null) {
			getActivity().runOnUiThread(runnable);
		}
	}
	
	public final void setChangeFragmentListener(BaseIceFragment.ChangeFragmentListener changeFragmentListener) {
		this.changeFragmentListener = changeFragmentListener;
	}
	
	public final void setPhoneFragmentStackListener(BaseIceFragment.PhoneFragmentStackListener phoneFragmentStackListener) {
		this.phoneFragmentStackListener = phoneFragmentStackListener;
	}
	
	public final void setOnDataLoadedListener(BaseIceFragment.OnDataLoadedListener dataLoadedListener) {
		this.dataLoadedListener = dataLoadedListener;
	}
	
	public String getFragmentName() {
		return "BaseIceFragment";
	}
	
	protected abstract void setupViews();
	
	protected abstract void setLabels();
	
	/**
	 * Tablet navigation: shows fragment in the content area under title. offset is the content
	 * page the host slides to (2 for menus, 3 for detail screens); cardImage may be null.
	 */
	public interface ChangeFragmentListener {
		void changeFragment(BaseIceFragment fragment, String title, String cardImage, float offset);
	}
	
	/**
	 * Phone navigation: pushes fragment on the host's stack; bitmap is its header image, or null.
	 */
	public interface PhoneFragmentStackListener {
		void pushFragment(BaseIceFragment fragment, Bitmap bitmap);
	}
	
	public interface OnDataLoadedListener {
		void onDataLoaded(BaseIceFragment fragment);
	}
	
	private OnIceDescriptionsLoadedListener descriptionsListener = new OnIceDescriptionsLoadedListener() {
		@Override
		public void onIceDescriptionsLoaded() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setLabels();
				}
			});
		}
	};
	
	private OnSessionUpdatedListener sessionListener = new OnSessionUpdatedListener() {
		@Override
		public void onSessionUpdateFinished(boolean success) {
		}
		
		@Override
		public void onSessionUpdated(boolean success) {
		}
		
		@Override
		public void onUnreadCountUpdated(boolean refresh, final int unreadCount) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					TextView messagesCountTextView = (TextView) rootView.findViewById(R.id.messagescount);
					if (messagesCountTextView != null) {
						if (unreadCount > 0) {
							messagesCountTextView.setVisibility(View.VISIBLE);
							messagesCountTextView.setText(IceNumberManager.formatIntegerString(Integer.toString(unreadCount)));
						} else {
							messagesCountTextView.setVisibility(View.GONE);
						}
					}
				}
			});
		}
		
		@Override
		public void onNoGuestUser() {
		}
	};
	
	/**
	 * Uses context, which is set only in createFragmentView, so call this after the view exists.
	 */
	protected final void showDialog(String msg) {
		final IceDialog dialog = new IceDialog(context);
		dialog.setMessage(msg);
		dialog.setGrayButtonText(IceDescriptions.getDescription("global", "okLabel"));
		dialog.setGrayButtonListener(new IceDialog.OnGrayButtonClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
}
