/*
 * Base class for the app's activities: it sets up the window, session and timers, and gives
 * subclasses three hooks. A subclass's onCreate calls initActivity, which calls Activity.onCreate
 * itself, configures the window, inflates the layout, then calls initViews, setListeners and
 * applyStrings in that order. It also registers the session and description listeners. Shared
 * state lives in the GlobalSettings singleton (currentActivity, appInForeground, activityRunning)
 * and in Session. Broadcast receivers are registered in onResume and unregistered in onPause and
 * again in onDestroy. Push message and mobile key extras are handled from onStart and onNewIntent.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tornelia.android.widget.IceDialog;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.IceScrollView.ScrollViewListener;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.config.IceConfiguration;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.fragments.IceMessageDialogFragment;
import com.tornelia.icedroidplus.core.global.constants.IceIntentFilters;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.HiddenSettingsUtils;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceRadioManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.IceTimeoutManager;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.json.JSONException;
import com.tornelia.icedroidplus.core.utility.json.JSONObject;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyInterface;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyInterfaceNone;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeySyncListener;

import java.util.Locale;

public abstract class BaseIceActivity extends Activity {

    private HiddenSettingsUtils settingsUtils;
    protected IceScrollView scrollView;
    protected View parallaxView;

    protected IceThemeUtils themeUtils = new IceThemeUtils();
    protected Context       context;
    protected PropertyLanguage       language;
    protected GuestUserInfo guestUser;
    protected SharedPreferences generalPrefs;

    protected boolean radioEnabled;
    /**
     * Starts at 0, so the first interaction always exceeds the update interval and forces a
     * session update.
     */
    private long lastInteractionTime = 0;

    TextViewPlus messageCountView;
    
    protected boolean roomControlsCheckPending;

    /* This method is called whenever the user does ANYTHING with the device. */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Each interaction compares the time since the previous one with the refresh interval;
        // if it is greater, the session is updated.
        if (System.currentTimeMillis() > lastInteractionTime + GlobalSettings.getInstance().updateIntervalMillis) {
            IceLogger.debug("BaseIceActivity", "Force update on interaction");
            Session.update(context, true, "BaseIceActivity");
        }
        lastInteractionTime = System.currentTimeMillis();

        // Sets brightness level 2, then reschedules the timeout alarms and dimming, so idle timers
        // restart from each interaction.
        IceTimeoutManager.getInstance().setBrightnessLevel(this, getWindow(), 2);
        IceTimeoutManager.getInstance().scheduleTimeoutAlarms(this);
        IceTimeoutManager.getInstance().scheduleDimming(this, getWindow());
        
    }

    protected IceDescriptions.OnIceDescriptionsLoadedListener descriptionsLoadedListener = new IceDescriptions.OnIceDescriptionsLoadedListener() {

		@Override
		public void onIceDescriptionsLoaded() {
			// applyStrings changes views, so it is posted to the UI thread whatever thread reports
			// the load.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					applyStrings();
				}
			});
		}
    	
    };

    private BroadcastReceiver primaryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A geofence transition forces a session update, but only once a Session exists.
            if (Session.getInstance() != null) {
                Session.update(context, true, "BaseIceActivity");
            }
        }
    };

    private BroadcastReceiver secondaryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Session.getInstance() != null) {
                // A session update broadcast uses the session's debugForce flag as the force
                // argument, and the activity as the context.
                Session.update(BaseIceActivity.this, Session.getInstance().debugForce, "BaseIceActivity");
            }
        }
    };

    MobileKeyInterface mobileKeyInterface;

    private OnSessionUpdatedListener sessionListener = new OnSessionUpdatedListener() {

        @Override
        public void onSessionUpdateFinished(boolean success) { }

        @Override
        public void onUnreadCountUpdated(boolean success, final int unreadCount) {
            runOnUiThread(new Runnable() {

                public void run() {
                    // Not every layout has a messagescount view. A count of 0 or less hides the
                    // badge, and a positive count shows it formatted by IceNumberManager.
                    if (messageCountView != null) {
                        if (unreadCount > 0) {
                            messageCountView.setVisibility(View.VISIBLE);
                            messageCountView.setText(IceNumberManager.formatIntegerString(Integer.toString(unreadCount)));
                        } else {
                            messageCountView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        @Override
        public void onSessionUpdated(boolean success) { }

        @Override
        public void onNoGuestUser() { }

    };
    
    MobileKeySyncListener mobileKeySyncListener = new MobileKeySyncListener() {
		
	};
    
    Runnable syncRetryTask = new Runnable() {
		
		@Override
		public void run() {
			if (mobileKeyInterface != null && context != null) {
				// Logs only when a retry count is stored and the status is 0. A missing status
				// reads as 99, so it never matches.
				if (IceCache.get(context, "MobileKeyBackgroundSyncRetryCount", 0) != 0 && IceCache.get(context, "MobileKeyStatus", 99) == 0) {
					IceLogger.debug("BaseIceActivity", "Retrying background sync");
				}
			}
		}
	};

    /**
     * initActivity calls the three hooks in this order: initViews must bind the views that
     * setListeners then uses. applyStrings runs again whenever descriptions finish loading.
     */
    protected abstract void initViews();

    protected abstract void setListeners();

    protected abstract void applyStrings();
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets the default locale to US on every configuration change, as initActivity does at
        // startup.
        Locale.setDefault(Locale.US);
    }

    @Override
    protected void onUserLeaveHint() {
    	super.onUserLeaveHint();
    	// Marks the app as backgrounded when the user leaves, and flags a room controls check for
    	// later.
    	GlobalSettings.getInstance().appInForeground = false;
    	roomControlsCheckPending = true;
    }

    
    /**************************
     * STARTING AND STOPPING *
     *************************/
    public final void initActivity(Bundle savedInstanceState, int contentViewRes) {
    	Locale.setDefault(Locale.US);
        GlobalSettings.getInstance().currentActivity = this;

        // A created session with no staffIcsUrl sends the app through restartApp. super.onCreate
        // must still be called before returning, because Android requires it on every onCreate
        // path.
        if (GlobalSettings.getInstance().sessionCreated && GlobalSettings.getInstance().staffIcsUrl == null) {
            restartApp();
            super.onCreate(savedInstanceState);
            return;
        }

        super.onCreate(savedInstanceState);

        // finish only schedules teardown, so the rest of the setup below still runs for an EXIT
        // intent.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        setTheme(IceThemeUtils.currentTheme);

        // The theme and the no-title feature must be set before setContentView, because Android
        // rejects window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Tablets in a room run fullscreen, keep the screen on and show over the lock screen.
        // Phones are locked to portrait.
        if (Utility.isTabletDevice(this)) {
            if (GlobalSettings.getInstance().inRoom) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        context = this;
        guestUser = GuestUserInfo.getInstance();
        generalPrefs = getSharedPreferences(getString(R.string.general_preferences), Context.MODE_PRIVATE);
        language = PropertyLanguage.getInstance().findLanguage(PropertyLanguage.getInstance().getLanguageId(context));

        // Passing 0 skips inflation, for subclasses that set their own content.
        if (contentViewRes > 0) {
            setContentView(contentViewRes);
        }

        ImageButton profileButton = (ImageButton) findViewById(R.id.profile);
        if (profileButton != null) {
            profileButton.setImageDrawable(themeUtils.getProfileDrawable(context));
        }

        // The unread badge starts from the Session's cached count. sessionListener keeps it
        // current after that.
        messageCountView = (TextViewPlus) findViewById(R.id.messagescount);
        if (messageCountView != null) {
            messageCountView.setBackgroundDrawable(themeUtils.getCountBadgeBackground(context));
            if (Session.getInstance() != null && Session.getInstance().unreadCount > 0) {
                messageCountView.setVisibility(View.VISIBLE);
                messageCountView.setText(IceNumberManager.formatIntegerString(Integer.toString(Session.getInstance().unreadCount)));
            } else {
                messageCountView.setVisibility(View.GONE);
            }
        }

        Session.addUpdatedListener(sessionListener);

        /******************************
         * INFLATE CONTROLS          *
         * REGISTER EVENT LISTENERS */
        initViews();
        setListeners();

        // Runs after initViews because that is where subclasses assign scrollView and
        // parallaxView. Phones only.
        if (!Utility.isTabletDevice(this) && scrollView != null && parallaxView != null) {
            scrollView.setScrollViewListener(new ScrollViewListener() {

                @Override
                public void onScrollChanged(IceScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // Integer division moves the header at half the scroll speed. For example,
                    // y=101 sets 50.
                    parallaxView.setY(y / 2);
                }
            });
        }

        // APPLY TEXT STRINGS
        applyStrings();

        IceDescriptions.addLoadedListener(descriptionsLoadedListener);

        // Every activity start restarts the screen timeout and dimming timers.
        IceTimeoutManager.getInstance().scheduleTimeoutAlarms(this);
        IceTimeoutManager.getInstance().scheduleDimming(this, getWindow());

        GlobalSettings.getInstance().appInForeground = true;
        GlobalSettings.getInstance().activityRunning = true;
        roomControlsCheckPending = getIntent().getBooleanExtra("checkRoomControls", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Intents delivered to a running activity get the same push and mobile key handling as a
    	// fresh start.
    	handleMessageIntent(intent);
    	handleMobileKeyIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each handler removes its extra after use, so a later onStart on the same intent does not
        // repeat the dialog or the key setup.
        handleMessageIntent(getIntent());
        handleMobileKeyIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The try keeps a registration failure from crashing resume. It is only logged.
        try {
            registerReceiver(primaryReceiver, new IntentFilter(IceIntentFilters.GEOFENCE_TRANSITION_ACTION));
            registerReceiver(secondaryReceiver, new IntentFilter(IceIntentFilters.SESSION_UPDATE_ACTION));
        } catch (Exception e) {
            IceLogger.error("BaseIceActivity", "error on geofence receiver registration");
        }

        IceLogger.debug( "BaseIceActivity", "onResume updating the session." );
        // Every resume forces a session update.
        Session.update(context, true, "BaseIceActivity");

        GlobalSettings.getInstance().appInForeground = true;
        //restore the brightness level.
    	if (Utility.isTabletDevice(this) && GlobalSettings.getInstance().inRoom) {
    		IceTimeoutManager.getInstance().setBrightnessLevel(context, getWindow(), IceTimeoutManager.getInstance().brightnessMode);
    	}
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Pairs with the registration in onResume, so receivers are only active while the
            // activity is in the foreground.
            unregisterReceiver(primaryReceiver);
            unregisterReceiver(secondaryReceiver);
        } catch (Exception e) {
            IceLogger.error("BaseIceActivity", "error on geofence receiver unregistration");
        }
    }

    @Override
    protected void onDestroy() {
    	IceLogger.debug("BaseIceActivity", "onDestroy called");
    	super.onDestroy();
    	
    	// Detaches from the static listener lists, so the singletons stop calling back into a
    	// destroyed activity.
    	IceDescriptions.removeLoadedListener(descriptionsLoadedListener);
    	Session.removeUpdatedListener(sessionListener);

    	GlobalSettings.getInstance().appInForeground = false;
        GlobalSettings.getInstance().activityRunning = false;
        
        // The radio player is released only by activities that set radioEnabled.
        if (radioEnabled) {
	        IceRadioManager.getInstance().releasePlayer();
        }

        // The receivers are normally already unregistered in onPause. A second unregister throws
        // IllegalArgumentException, which the try absorbs.
        try {
            unregisterReceiver(primaryReceiver);
            unregisterReceiver(secondaryReceiver);
        } catch (Exception e) {
            IceLogger.error("BaseIceActivity", "error on geofence receiver unregistration");
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Both starting and finishing use a fade transition instead of the platform default.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /******************************************
     * HIDDEN SETTINGS                       */
    public void onHiddenSettingsClick(View v) {
        // Created on first tap and reused, so handleTap sees every tap through the same instance.
        if (settingsUtils == null) {
            settingsUtils = new HiddenSettingsUtils(this, GlobalSettingsIceActivity.class);
        }
        settingsUtils.handleTap(IceConfiguration.getApiKey());
    }


    /*********
     * Push *
     ********/
    public final void clearBackStack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every back stack entry.
            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public final void showMessage(String message) {
        // A null dialog type always takes the IceDialog path.
        showDialog(null, message, null);
    }

    private void showDialog(String title, String message, String dialogType) {
        // Push messages of type "ics_message" use a dialog fragment. Every other call builds an
        // IceDialog with an optional title, an optional message and an OK button that dismisses
        // it.
        if (dialogType != null && dialogType.equals("ics_message")) {
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("message", message);
            IceMessageDialogFragment fragment = new IceMessageDialogFragment();
            fragment.setArguments(bundle);
            fragment.show(getFragmentManager(), "IceMessageDialogFragment");
        } else {
            final IceDialog dialog = new IceDialog(context);

            if ( !Utility.isStringNullOrEmpty(title)) {
                TextView titleTV = (TextView) dialog.findViewById(R.id.icealertdialog_title);
                titleTV.setText(title);
                titleTV.setVisibility(View.VISIBLE);
            }
            if ( !Utility.isStringNullOrEmpty(message)) {
                dialog.setMessage(message);
            }

            dialog.setGrayButtonText(IceDescriptions.getDescription("global", "okLabel"));
            dialog.setGrayButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /*************
     * InvokeICS *
     ************/
    private void handleMobileKeyIntent(Intent intent) {
        if (intent.getExtras() != null && intent.getExtras().getString("mobile-key") != null) {
            String info = (String) intent.getExtras().getString("mobile-key");
            // Removed at once, so the same key info is not processed again on a later onStart.
            intent.removeExtra("mobile-key");
            IceLogger.debug("BaseIceActivity", "Has mobile key info");

            IceLogger.debug("TAG", "Going to init mobile key interface and sync");

            // Clear previous retry waits
            IceCache.put(context, "MobileKeyBackgroundSyncRetryCount", 0);

            try {
                JSONObject jo = new JSONObject(info);
                Object jo_status = jo.opt("invitation-status");

                // opt returns null for a missing key, so both the missing and the non-string cases
                // are turned into JSONExceptions and end in the catch below.
                if (jo_status == null) {
                    throw new JSONException("JSONObject[" + JSONObject.quote("invitation-status") + "] not found.");
                }

                if (!(jo_status instanceof String)) {
                    throw new JSONException("JSONObject[" + JSONObject.quote("invitation-status") + "] not a string.");
                }

                // Only a "roomAssigned" status, in any letter case, initializes a key interface.
                // Any other status is ignored.
                if (((String) jo_status).equalsIgnoreCase("roomAssigned") ) {
                    mobileKeyInterface = new MobileKeyInterfaceNone();
                    mobileKeyInterface.initialize();
                }
            } catch (JSONException e) {
                IceLogger.errorWithThrowable("BaseIceActivity", "Error in mobile key json message date", e);
            }
        }
    }

    /*************
     * PUSH *
     ***********/
    private void handleMessageIntent(Intent intent) {
        if ("ics_message".equals(intent.getStringExtra("type"))) {
            showDialog(
                intent.getStringExtra("title"),
                intent.getStringExtra("message"),
                "ics_message"
            );
            // Removing the type stops the dialog from showing again when onStart runs again on
            // this intent.
            intent.removeExtra("type");
        }
    }

    protected final void restartApp() {
        IceLogger.error("BaseIceActivity", "OH NO! WE GOT GC'D SO WE NEED TO RESTART!!!");
        // Clears fragments, launches IceApplication and finishes this activity.
        clearBackStack();
        Intent i = new Intent(this, IceApplication.class);
        startActivity(i);
        finish();
    }
    
}
