/*
 * Runs the dashboard screen: initViews builds either a full dashboard (clock, weather, optional
 * radio, messages, settings and language controls) or a reduced lock-screen layout, chosen by
 * GlobalSettings.dashboardEnabled, and setListeners wires buttons that open messages, settings and
 * language fragments inside fading overlays. Guest data arrives through a session listener that is
 * registered at the end of initViews and removed in onDestroy; its callbacks move to the UI thread
 * to fill in the greeting, room number and unread count. onNewIntent and onUserInteraction drive
 * dimming through IceTimeoutManager and a dim overlay. onResume and onPause start and stop battery
 * monitoring, and onResume also refreshes weather, clock format and the language badge. The views
 * are looked up in initViews, so the listener, lifecycle and string methods need it to have run
 * first.
 */
package com.tornelia.icedroidplus.core.activities;

import android.animation.Animator;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.IceDialog;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestSidInfo;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.fragments.AlarmTimeDisplayFragment;
import com.tornelia.icedroidplus.core.fragments.LanguagesFragment;
import com.tornelia.icedroidplus.core.fragments.MessagesFragment;
import com.tornelia.icedroidplus.core.fragments.RadioFragment;
import com.tornelia.icedroidplus.core.fragments.SettingsFragment;
import com.tornelia.icedroidplus.core.fragments.WeatherFragment;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.TransitionUtils;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.BatteryStatusMonitor;
import com.tornelia.icedroidplus.core.utility.BatteryStatusMonitor.BatteryStatusListener;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.IceTimeoutManager;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.OnLanguageSelectedListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleAnimatorListener;
import com.squareup.picasso.Picasso;

/**
 * Dashboard hosting the alarm clock, weather and radio. <br/>
 */
public class DashboardIceActivity extends BaseIceActivity
{
	/**
	 * Full-screen dimming layer whose alpha alone decides how dark the screen looks: onNewIntent
	 * fades it in on a timeout and onUserInteraction fades it back to 0.
	 */
	private LinearLayout dimOverlay;
	RelativeLayout messagesOverlay;
	RelativeLayout settingsOverlay;
	RelativeLayout languageOverlay;
	TextViewPlus guestNameView;
	TextViewPlus languageNameView;
	TextViewPlus messagesCountView;
	TextViewPlus roomLabelView;
	TextViewPlus roomNumberView;
	ImageButton messagesCloseButton;
	ImageButton settingsCloseButton;
	ImageButton languageCloseButton;
	LinearLayout languageLayout;
	ImageView languageFlagView;
	
	// alarmTimeFragment
	public AlarmTimeDisplayFragment alarmTimeFragment;
	/**
	 * Only looked up when radio is disabled on the full dashboard, so that it can be hidden; in
	 * every other case it stays null.
	 */
	private FrameLayout radioFragmentFrame;
	
	// weatherFragment
	public WeatherFragment weatherFragment;
	
	// radioFragment
	private RadioFragment radioFragment;
	/**
	 * Optional wrapper around the radio frame; it may be missing from the layout, which is why it
	 * is null-checked before it is hidden.
	 */
	private LinearLayout radioFragmentLayout;
	/**
	 * Container holding weather and radio; when radio is off it gets new LinearLayout params so
	 * that weather fills the freed space.
	 */
	private LinearLayout weatherAndRadioLayout;
	
	ButtonPlus messagesButton;
	ButtonPlus settingsButton;

	// Layouts
	private RelativeLayout dashboardGradient;
	private RelativeLayout lockScreenGradient;
	private RelativeLayout floatingBottomBar;
	private LinearLayout roomControlsLayout;
	private LinearLayout mainMenuLayout;
	private LinearLayout dashboardContent;

	private ImageView logoView;
	private ImageView roomControlsButton;
	ImageView mainMenuButton;

	private TextViewPlus roomControlsLabel;
	private TextViewPlus mainMenuLabel;

	private ImageView backgroundImage;
	ImageView batteryLevelIndicator;
	ImageView batteryChargeIndicator;

	/**
	 * Set to the inherited language once the full dashboard is built; onResume compares and
	 * replaces the inherited language field, not this one.
	 */
	private PropertyLanguage currentLanguage;

	// Strings
	private String celsiusLabel;
	private String fahrenheitLabel;
	/**
	 * Greeting prefix placed before the guest name; it starts empty so that concatenation never
	 * meets null before the first description lookup.
	 */
	String greeting = "";

	/**
	 * Maps the monitor's level steps to icons: 1 to 25%, 2 to 50%, 3 to 75%, 4 to 100%; any other
	 * value leaves the current icon untouched. The charge indicator uses INVISIBLE rather than
	 * GONE, so the layout keeps its space and nothing shifts when charging starts or stops.
	 */
	private BatteryStatusListener batteryListener = new BatteryStatusListener()
		{
			@Override
			public final void onBatteryStatusChanged(int batteryLevel, boolean isCharging)
			{
				// Apply new battery values to views
				switch (batteryLevel)
				{
				case 1:
					Picasso.with(context)
						.load(R.drawable.battery_25_light)
						.into(batteryLevelIndicator);
					break;
				case 2:
					Picasso.with(context)
						.load(R.drawable.battery_50_light)
						.into(batteryLevelIndicator);
					break;
				case 3:
					Picasso.with(context)
						.load(R.drawable.battery_75_light)
						.into(batteryLevelIndicator);
					break;
				case 4:
					Picasso.with(context)
						.load(R.drawable.battery_100_light)
						.into(batteryLevelIndicator);
					break;
				default:
					break;
				}

				batteryChargeIndicator.setVisibility(
					isCharging ? View.VISIBLE : View.INVISIBLE);
			}
		};

	/*************************
	 * AUTO GENERATED METHODS
	 ************************/

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base class's initActivity takes the dashboard layout resource; the view lookups in
		// initViews assume that layout is the one in use.
		super.initActivity(savedInstanceState, R.layout.dashboard);
	}

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Cleared before the instance is retained across a configuration change; finish sets the
        // same inherited flag back to true.
        radioEnabled = false;
        return super.onRetainNonConfigurationInstance();
    }

    @Override
	public void onUserInteraction()
	{
		// Every touch passes through here, so any interaction fades the dim overlay back out,
		// whatever state the timeout logic left it in.
		super.onUserInteraction();

		// Make sure dim is disabled
		dimOverlay.animate().alpha(0);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// A reset pops the back stack and dismisses the alarm and radio-station dialogs, found by
		// their fragment tags, so the dashboard comes back without leftovers; without the setting,
		// open dialogs survive the new intent.
		if (GlobalSettings.getInstance().resetOnNewIntent == true)
		{
			clearBackStack();

			// Dismiss any dialog fragments
			DialogFragment alarmTimeSettingDialog = (DialogFragment)getFragmentManager()
				.findFragmentByTag("AlarmSettingDialogFragment");
			if (alarmTimeSettingDialog != null)
			{
				alarmTimeSettingDialog.dismiss();
			}

			DialogFragment radioStationDialog = (DialogFragment)getFragmentManager()
				.findFragmentByTag("RadioStationDialogFragment");
			if (radioStationDialog != null)
			{
				radioStationDialog.dismiss();
			}
		}

		// Check if dim timer was reset
		int flag = intent.getIntExtra("timeoutFlag", 1);
		// The timeout flag defaults to 1 when the extra is missing, so a plain intent only
		// reschedules dimming. Flag 2 sets brightness level 0 and fades the overlay to 0.90 alpha
		// if dark-on-timeout is on, otherwise to 0; any other value, for example 3, sets
		// brightness level 2.
		if (flag == 1)
		{
			IceTimeoutManager.getInstance().scheduleDimming(this, getWindow());
		}
		else if (flag == 2)
		{
			IceTimeoutManager.getInstance().setBrightnessLevel(this, getWindow(), 0);

			// Make sure dim is enabled
			if (GlobalSettings.getInstance().darkOnTimeoutEnabled == true)
			{
				// 0.90 alpha leaves the content faintly visible under the overlay instead of fully
				// covering it.
				dimOverlay.animate().alpha((float)0.90);
			}
			else
			{
				dimOverlay.animate().alpha(0);
			}
		}
		else
		{
			IceTimeoutManager.getInstance().setBrightnessLevel(this, getWindow(), 2);
		}
	}

	/*************************
	 * INITIALIZATION METHODS
	 ************************/

	@Override
	protected final void initViews()
	{
		dashboardGradient = ButterKnife.findById(this, R.id.dashboard_dashboardgradient);
		// The top, middle and bottom theme colors are spread evenly from top to bottom across the
		// dashboard background.
		dashboardGradient.setBackgroundDrawable(new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] {
				themeUtils.gradientTopColor,
				themeUtils.gradientMiddleColor,
				themeUtils.gradientBottomColor }));
		dashboardContent = ButterKnife.findById(this, R.id.dashboard_content);

		// Inflate the lock screen gradient state
		lockScreenGradient = ButterKnife.findById(this, R.id.dashboard_lockscreengradient);
		// The lock-screen gradient uses fixed color resources instead of theme colors, ending in
		// plain black at the bottom.
		GradientDrawable lockScreenGradientDrawable = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM,
			new int[] {
				IceThemeUtils.getColor(context, R.color.black_15_percent),
				IceThemeUtils.getColor(context, R.color.black_35_percent),
				IceThemeUtils.getColor(context, R.color.black) });

		lockScreenGradient.setBackgroundDrawable(lockScreenGradientDrawable);
		roomControlsLayout = ButterKnife.findById(this, R.id.dashboardlayout_roomcontrolslayout);
		roomControlsLabel = ButterKnife.findById(this, R.id.dashboardlayout_roomcontrolslabel);
		roomControlsButton = ButterKnife.findById(this, R.id.dashboardlayout_roomcontrolsbutton);

		// Room controls icon on the plain and the themed button background
		LayerDrawable roomControlsPlain = new LayerDrawable(new Drawable[] {
			IceThemeUtils.getButtonBackground(context),
			new InsetDrawable(context.getResources().getDrawable(R.drawable.rc_icon_dark),
				IceThemeUtils.dpToPx(context, 12), IceThemeUtils.dpToPx(context, 12),
				IceThemeUtils.dpToPx(context, 12), IceThemeUtils.dpToPx(context, 12)) });
		// Both variants put the same icon, inset 12dp on each side, over a button background;
		// createStateDrawable receives the plain layer first and the themed layer second.
		LayerDrawable roomControlsThemed = new LayerDrawable(new Drawable[] {
			themeUtils.getThemedButtonBackground(context),
			new InsetDrawable(context.getResources().getDrawable(R.drawable.rc_icon_dark),
				IceThemeUtils.dpToPx(context, 12), IceThemeUtils.dpToPx(context, 12),
				IceThemeUtils.dpToPx(context, 12), IceThemeUtils.dpToPx(context, 12)) });
		roomControlsButton.setBackgroundDrawable(
			IceThemeUtils.createStateDrawable(roomControlsPlain, roomControlsThemed));
		// GONE rather than INVISIBLE, so a disabled room-controls entry takes no room in the
		// layout.
		roomControlsLayout.setVisibility(
			GlobalSettings.getInstance().roomControlsEnabled ? View.VISIBLE : View.GONE);
		floatingBottomBar = ButterKnife.findById(this, R.id.dashboard_floatingbottombar);

		// Overlays
		messagesOverlay = ButterKnife.findById(this, R.id.dashboard_messagesoverlay);
		messagesCloseButton = ButterKnife.findById(this, R.id.dashboard_messagesclose);
		settingsOverlay = ButterKnife.findById(this, R.id.dashboard_settingsoverlay);
		settingsCloseButton = ButterKnife.findById(this, R.id.dashboard_settingsclose);
		languageOverlay = ButterKnife.findById(this, R.id.dashboard_languageoverlay);
		languageCloseButton = ButterKnife.findById(this, R.id.dashboard_languageclose);
		languageLayout = ButterKnife.findById(this, R.id.dashboardlayout_language);
		roomLabelView = ButterKnife.findById(this, R.id.dashboard_roomlabel);
		roomNumberView = ButterKnife.findById(this, R.id.dashboard_roomnumber);

		// Init components and display state
		if (GlobalSettings.getInstance().dashboardEnabled) // Full dashboard
		{
			// Full mode shows the content, the theme gradient and the bottom bar and hides the
			// lock-screen gradient; the else branch does the exact opposite.
			dashboardContent.setVisibility(View.VISIBLE);
			dashboardGradient.setVisibility(View.VISIBLE);
			floatingBottomBar.setVisibility(View.VISIBLE);
			lockScreenGradient.setVisibility(View.GONE);
			alarmTimeFragment = new AlarmTimeDisplayFragment();
			weatherFragment = new WeatherFragment();
			radioFragment = new RadioFragment();
			weatherAndRadioLayout = ButterKnife.findById(
				this, R.id.dashboard_weatherandradiolayout);

			// All fragment replacements go into one transaction, so clock, weather and, if
			// enabled, radio are attached together at the single commit below.
			FragmentManager fm = getFragmentManager();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			fragmentTransaction.replace(R.id.dashboard_timefragment,
				alarmTimeFragment);
			fragmentTransaction.replace(R.id.dashboard_weatherfragment,
				weatherFragment);

			// When radio is off, its fragment is never attached, and the weather container is
			// resized and the radio views hidden instead.
			if (GlobalSettings.getInstance().radioEnabled) // Show radio fragment if enabled
			{
				fragmentTransaction.replace(R.id.dashboard_radiofragment,
					radioFragment);
			}
			else // Hide radio fragment if disabled and resize weather fragment
			{
				if (weatherAndRadioLayout != null)
				{
					// A height of 0 with weight 0.6 makes the parent LinearLayout give this
					// container 0.6 of the weighted space; the margins of 20 and 150 are raw
					// pixels, not dp. The parent must be a LinearLayout for these params to apply.
					LinearLayout.LayoutParams weatherLayoutParams =
						new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
					weatherLayoutParams.weight = (float)0.6;
					weatherLayoutParams.topMargin = 20;
					weatherLayoutParams.leftMargin = 150;
					weatherLayoutParams.rightMargin = 150;
	
					weatherAndRadioLayout.setLayoutParams(weatherLayoutParams);
				}
	
				// The lookups take place only in this branch, so both radio view fields stay null
				// when radio is enabled.
				radioFragmentLayout = ButterKnife.findById(
					this, R.id.dashboard_radiofragmentlayout);
				radioFragmentFrame = ButterKnife.findById(
					DashboardIceActivity.this, R.id.dashboard_radiofragment);
	
				if (radioFragmentLayout != null)
				{
					radioFragmentLayout.setVisibility(View.GONE);
				}
				radioFragmentFrame.setVisibility(View.GONE);
			}
			// Commit is asynchronous, so the fragments may not yet be attached when initViews
			// returns; onResume later calls weatherFragment and alarmTimeFragment directly.
			fragmentTransaction.commit();

			messagesButton = ButterKnife.findById(this, R.id.dashboardlayout_messagesbutton);
			themeUtils.loadThemeColors(context);
			Drawable messagesDrawable = context.getResources().getDrawable(R.drawable.messages_white);
			// mutate gives this drawable its own state, so the tint color filter does not leak
			// into other users of the same drawable resource.
			messagesDrawable.mutate();
			messagesDrawable.setColorFilter(themeUtils.iconTintColor, PorterDuff.Mode.SRC_ATOP);
			messagesButton.setBackground(messagesDrawable);
			settingsButton = ButterKnife.findById(this, R.id.dashboardlayout_settingsbutton);
			themeUtils.loadThemeColors(context);
			Drawable settingsDrawable = context.getResources().getDrawable(R.drawable.settings_white);
			settingsDrawable.mutate();
			settingsDrawable.setColorFilter(themeUtils.iconTintColor, PorterDuff.Mode.SRC_ATOP);
			settingsButton.setBackground(settingsDrawable);

			messagesCountView = ButterKnife.findById(this, R.id.messagescount);
			messagesCountView.setBackgroundDrawable(
				themeUtils.getCountBadgeBackground(context));

			languageNameView = ButterKnife.findById(this, R.id.dashboardlayout_languagename);
			// The inherited language supplies the initial badge; onResume swaps it if the stored
			// language changes while the screen is away.
			languageNameView.setText(language.mDisplayName);
			languageFlagView = ButterKnife.findById(this, R.id.dashboardlayout_languageflag);
			IceImageManager.getInstance().displayImage(
				this, language.mFlag, languageFlagView);
			currentLanguage = language;

			// With fewer than two languages, for example exactly one, the language picker is
			// disabled because there is nothing to switch to.
			if (PropertyLanguage.getInstance().getCount() < 2) // Disable language button if only 1 language
			{
				languageLayout.setEnabled(false);
			}

			guestNameView = ButterKnife.findById(this, R.id.dashboardlayout_guestname);
		}
		else // Lock screen dashboard
		{
			dashboardContent.setVisibility(View.GONE);
			dashboardGradient.setVisibility(View.GONE);
			floatingBottomBar.setVisibility(View.GONE);
			lockScreenGradient.setVisibility(View.VISIBLE);

			// The lock-screen mode still looks up the settings and messages buttons, only to hide
			// them, so these fields are never null when setListeners and onResume use them.
			settingsButton = ButterKnife.findById(this, R.id.dashboardlayout_settingsbutton);
			settingsButton.setVisibility(View.GONE);
			messagesButton = ButterKnife.findById(this, R.id.dashboardlayout_messagesbutton);
			messagesButton.setVisibility(View.GONE);
		}
		// The main menu entry is built in both modes and hidden with GONE when guest service is
		// disabled.
		mainMenuLayout = ButterKnife.findById(this, R.id.dashboardlayout_mainmenulayout);
		mainMenuButton = ButterKnife.findById(this, R.id.dashboardlayout_mainmenubutton);

		// Main menu icon on the plain and the themed button background
		LayerDrawable mainMenuPlain = new LayerDrawable(new Drawable[] {
			IceThemeUtils.getButtonBackground(context),
			new InsetDrawable(context.getResources().getDrawable(R.drawable.services_dark),
				IceThemeUtils.dpToPx(context, 12), IceThemeUtils.dpToPx(context, 12),
				IceThemeUtils.dpToPx(context, 12), IceThemeUtils.dpToPx(context, 12)) });
		LayerDrawable mainMenuThemed = new LayerDrawable(new Drawable[] {
			themeUtils.getThemedButtonBackground(context),
			new InsetDrawable(context.getResources().getDrawable(R.drawable.services_dark),
				IceThemeUtils.dpToPx(context, 12), IceThemeUtils.dpToPx(context, 12),
				IceThemeUtils.dpToPx(context, 12), IceThemeUtils.dpToPx(context, 12)) });
		mainMenuButton.setBackgroundDrawable(
			IceThemeUtils.createStateDrawable(mainMenuPlain, mainMenuThemed));
		mainMenuLabel = ButterKnife.findById(this, R.id.dashboardlayout_mainmenulabel);
		mainMenuLayout.setVisibility(
			GlobalSettings.getInstance().guestServiceEnabled ? View.VISIBLE : View.GONE);

		backgroundImage = ButterKnife.findById(this, R.id.dashboardlayout_backgroundimage);
		// The background always uses the first image URL from HomeInfo.
		IceImageManager.getInstance().displayImage(
			this, HomeInfo.getInstance()
				.getImageUrl(0),
			backgroundImage);

		// Initialize battery images
		batteryLevelIndicator = ButterKnife.findById(this, R.id.dashboard_batterylevelindicator);
		batteryChargeIndicator = ButterKnife.findById(this, R.id.dashboard_batterychargeindicator);

		// Manage dim overlay visibility
		dimOverlay = ButterKnife.findById(this, R.id.dashboard_dimoverlay);

		// Set transparent color for logo
		logoView = ButterKnife.findById(this, R.id.dashboard_logo);
		// The logo is drawn over the transparent color, so whatever lies behind it shows through.
		IceImageManager.getInstance().displayImageWithBackground(
			this, HotelInformation.getInstance().logoUrl, logoView, this.context.getResources().getColor(
				R.color.trans));

		// Ice service for data manipulation/retrieval
		Session.addUpdatedListener(sessionUpdatedListener);
		// The listener is added before the update is requested, so the session callbacks for this
		// update can reach the dashboard.
		Session.update(context, true, "DashboardIceActivity");
	}

	/**
	 * Session callbacks may come from outside the UI thread, so each one that touches views posts
	 * its work with runOnUiThread.
	 */
	private OnSessionUpdatedListener sessionUpdatedListener =
		new OnSessionUpdatedListener()
		{
			@Override
			public final void onSessionUpdated(boolean success)
			{
				if (success == true)
				{
					// A failed update changes nothing here; only success refreshes the guest
					// fields.
					runOnUiThread(
						new Runnable()
						{
							@Override
							public void run()
							{
								// Only required on full dashboard
								if (GlobalSettings.getInstance().dashboardEnabled)
								{
									greeting = IceDescriptions.getDescription("dashboard",
										"dashboardGreeting");
									// With no guest name the view is made INVISIBLE, yet its text
									// is still set to the greeting followed by a space and the
									// name.
									guestNameView.setVisibility(Utility.isStringNullOrEmpty(
										GuestUserInfo.getInstance()
											.guestName) ? View.INVISIBLE : View.VISIBLE);
									guestNameView.setText(greeting + " "
										+ (GuestUserInfo.getInstance()
											.guestName));

									// A room number shows both the number and its label; without
									// one, only the number is hidden and the label keeps its
									// previous visibility.
									if (Utility.isStringNullOrEmpty(
										GuestUserInfo.getInstance()
											.roomNo) == false) // Show room number if available
									{
										roomNumberView.setText(
											GuestUserInfo.getInstance()
												.roomNo);
										roomNumberView.setVisibility(View.VISIBLE);
										roomLabelView.setVisibility(View.VISIBLE);
									}
									else
									{
										roomNumberView.setVisibility(View.GONE);
									}

									// Guest-only controls exist only on the full dashboard, which
									// is why these updates sit inside the dashboardEnabled check.
									messagesCountView.setVisibility(View.VISIBLE);
									messagesButton.setEnabled(true);
								}

								// A successful session restores full opacity and re-enables the
								// main menu. onNoGuestUser dims it to half opacity.
								mainMenuButton.setEnabled(true);
								// The main menu is re-enabled in both modes, because onNoGuestUser
								// disables it in both.
								mainMenuButton.setAlpha(1);
							}
						});
				}
			}

			@Override
			public final void onUnreadCountUpdated(boolean success, final int messageCount)
			{
				// On the lock screen the count view is never looked up, so this callback does
				// nothing there.
				if ((success == true)
					&& (GlobalSettings.getInstance().dashboardEnabled == true))
				{
					runOnUiThread(
						new Runnable()
						{
							@Override
							public void run()
							{
								messagesCountView.setText(
									IceNumberManager.formatNumber((long)messageCount));
								// A count of 0 hides the badge; for example 3 is formatted through
								// IceNumberManager and shown.
								messagesCountView.setVisibility(
									((messageCount)
										> 0) ? View.VISIBLE : View.INVISIBLE);
							}
						});
				}
			}

			@Override
			public final void onNoGuestUser()
			{
				// Without a guest user the dashboard falls back to the room number from
				// GuestSidInfo and blocks messages and the main menu.
				runOnUiThread(
					new Runnable()
					{
						@Override
						public void run()
						{
							// Only required on full dashboard
							if (GlobalSettings.getInstance().dashboardEnabled)
							{
								guestNameView.setVisibility(View.INVISIBLE);
								messagesCountView.setVisibility(View.INVISIBLE);
								messagesButton.setEnabled(false);
								roomNumberView.setText(
									GuestSidInfo.getInstance().roomNumber);
								roomNumberView.setVisibility(View.VISIBLE);
							}

							// The half alpha is the visual cue that pairs with the disabled state;
							// onSessionUpdated restores alpha 1.
							mainMenuButton.setEnabled(false);
							mainMenuButton.setAlpha((float)0.5);
						}
					});
			}

			@Override
			public final void onSessionUpdateFinished(boolean success)
			{}
		};

	@Override
	protected final void setListeners()
	{
		// Each overlay follows the same pattern: a tap on the overlay background is forwarded to
		// its close button, so both paths run the same closing steps.
		messagesOverlay.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					messagesCloseButton.performClick();
				}
			});

		// Closing re-enables the opener and disables the close button and overlay at once, so
		// repeated taps during the fade cannot start another close; the view becomes GONE only
		// when the fade ends.
		messagesCloseButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					messagesButton.setEnabled(true);
					messagesCloseButton.setEnabled(false);
					messagesOverlay.setEnabled(false);
					messagesOverlay.animate()
						.alpha(0)
						.setListener(new SimpleAnimatorListener()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								super.onAnimationEnd(animation);
								// The view is made GONE after the fade so that the now invisible
								// overlay no longer receives touches.
								messagesOverlay.setVisibility(View.GONE);
								// The listener is removed from the finished animation so it does
								// not run again at the end of a later one.
								animation.removeAllListeners();
							}
						});
				}
			});

		// Opening disables the button first to prevent double opens, attaches the fragment, makes
		// the overlay VISIBLE before fading to alpha 1, and enables the overlay and close button
		// only once the fade ends.
		messagesButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					messagesButton.setEnabled(false);
					MessagesFragment messagesFragment = new MessagesFragment();

					TransitionUtils.showFragment(
						getFragmentManager(),
						messagesFragment,
						R.id.dashboard_messagesfragment,
						"MessagesFragment");
					// The overlay must be VISIBLE before the alpha animation, otherwise a GONE
					// view would fade in without ever being drawn.
					messagesOverlay.setVisibility(View.VISIBLE);
					messagesOverlay.animate()
						.alpha(1)
						.setListener(new SimpleAnimatorListener()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								super.onAnimationEnd(animation);
								messagesOverlay.setEnabled(true);
								messagesCloseButton.setEnabled(true);
								animation.removeAllListeners();
							}
						});
				}
			});

		// Settings uses the same open and close sequence as messages, with its own overlay,
		// fragment container and tag.
		settingsOverlay.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					settingsCloseButton.performClick();
				}
			});

		settingsCloseButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					settingsButton.setEnabled(true);
					settingsCloseButton.setEnabled(false);
					settingsOverlay.setEnabled(false);
					settingsOverlay.animate()
						.alpha(0)
						.setListener(new SimpleAnimatorListener()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								super.onAnimationEnd(animation);
								settingsOverlay.setVisibility(View.GONE);
								animation.removeAllListeners();
							}
						});
				}
			});

		settingsButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					settingsButton.setEnabled(false);
					SettingsFragment settingsFragment = new SettingsFragment();

					TransitionUtils.showFragment(
						getFragmentManager(),
						settingsFragment,
						R.id.dashboard_settingsfragment,
						"SettingsFragment");
					settingsOverlay.setVisibility(View.VISIBLE);
					settingsOverlay.animate()
						.alpha(1)
						.setListener(new SimpleAnimatorListener()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								super.onAnimationEnd(animation);
								settingsOverlay.setEnabled(true);
								settingsCloseButton.setEnabled(true);
								animation.removeAllListeners();
							}
						});
				}
			});

		// The close button is null-checked here, although its own listener is registered without
		// such a check.
		languageOverlay.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (languageCloseButton != null)
					{
						languageCloseButton.performClick();
					}

				}
			});

		languageCloseButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					languageLayout.setEnabled(true);
					languageCloseButton.setEnabled(false);
					languageOverlay.setEnabled(false);
					languageOverlay.animate()
						.alpha(0)
						.setListener(new SimpleAnimatorListener()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								super.onAnimationEnd(animation);
								languageOverlay.setVisibility(View.GONE);
								animation.removeAllListeners();
							}
						});
				}
			});

		// The picker is disabled while its overlay is open; the language close button enables it
		// again.
		languageLayout.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					languageLayout.setEnabled(false);

					LanguagesFragment languagesFragment = new LanguagesFragment();

					// The callback updates the badge at once, stores the picked id, and restarts
					// the app only when the id changed.
					languagesFragment.languageListener = new OnLanguageSelectedListener()
						{
							@Override
							public final void onLanguageSelected(PropertyLanguage language)
							{
								languageNameView.setText(language.mDisplayName);

								IceImageManager.getInstance().displayImage(
									DashboardIceActivity.this, language.mFlag, languageFlagView);

								// This local String shadows the field of the same name; it is read
								// before the new id is written to the cache, and the comparison
								// below is against this value.
								String currentLanguage = PropertyLanguage.getInstance()
									.getLanguageId(context);

								IceCache.put(context, "language", language.mId);

								// Picking the same language only refreshes the name, the flag and
								// the cache entry; a different id notifies listeners and
								// relaunches.
								if (
									(language.mId.equals(currentLanguage)
										== false))
								{
									PropertyLanguage.notifyLanguageChanged();

									// The relaunch carries over the extras of this activity's
									// intent, then finish runs, which also sets the radio flag
									// back to true.
									Intent launcherIntent = new Intent(DashboardIceActivity.this, IceApplication.class);
									launcherIntent.putExtras(getIntent());
									startActivity(launcherIntent);
									finish();
								}
							}
						};

					TransitionUtils.showFragment(
						getFragmentManager(),
						languagesFragment,
						R.id.dashboard_languagefragment,
						"LanguagesFragment");
					// Same fade-in order as the other overlays: VISIBLE first, then input is
					// enabled once the fade ends.
					languageOverlay.setVisibility(View.VISIBLE);
					languageOverlay.animate()
						.alpha(1)
						.setListener(new SimpleAnimatorListener()
						{
							@Override
							public void onAnimationEnd(Animator animation)
							{
								super.onAnimationEnd(animation);
								languageOverlay.setEnabled(true);
								languageCloseButton.setEnabled(true);
								animation.removeAllListeners();
							}
						});
				}
			});

		roomControlsButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A missing or empty configured room shows a described message instead of
					// opening room controls.
					if (Utility.isStringNullOrEmpty(
						GlobalSettings.getInstance().roomControlsRoom) == true)
					{
						showMessage(
							IceDescriptions.getDescription("dashboard",
								"roomControlsNoRoomText"));
					}
					else
					{
						Intent roomControlsIntent = new Intent(DashboardIceActivity.this, RoomControlsIceActivity.class);
						startActivity(roomControlsIntent);
					}
				}
			});

		mainMenuButton.setOnClickListener(
			new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Both buttons are disabled to block double taps; when navigation succeeds
					// they stay disabled until onResume enables them again.
					mainMenuButton.setEnabled(false);
					messagesButton.setEnabled(false);

					// Navigation needs a guest user id; the back stack is cleared first so the
					// main menu starts from a clean stack.
					if (Utility.isStringNullOrEmpty(
						GuestUserInfo.getInstance()
							.guestUserId) == false)
					{
						clearBackStack();

						Intent mainMenuIntent =
							new Intent(DashboardIceActivity.this, MainIceActivity.class).putExtra("enableActivityBackNavigation", true);
						startActivity(mainMenuIntent);
					}
					else
					{
						// Show dialog indicating that user is unavailable
						final IceDialog userUnavailableDialog = new IceDialog(context);
						userUnavailableDialog.setMessage(IceDescriptions.getDescription("dashboard",
							"userUnavailableText"));
						userUnavailableDialog.setGrayButtonText(IceDescriptions.getDescription("dashboard",
							"confirmLabel"));
						userUnavailableDialog.setGrayButtonListener(
							new View.OnClickListener()
							{
								@Override
								public void onClick(View v)
								{
									userUnavailableDialog.dismiss();
								}
							});
						// Without a guest user the dialog is shown and both buttons are re-enabled
						// right away, since no navigation takes place.
						userUnavailableDialog.show();

						// Re-enable buttons
						mainMenuButton.setEnabled(true);
						messagesButton.setEnabled(true);
					}
				}
			});
	}

    @Override
    public void finish() {
        // Set back to true on every finish, the counterpart of clearing it in
        // onRetainNonConfigurationInstance.
        radioEnabled = true;
        super.finish();
    }

    /*************************
	 * LIFECYCLE METHODS
	 ************************/

	@Override
	protected void onResume()
	{
		super.onResume();

		// Visibility and enabled state are restored on each resume, undoing the disabling done by
		// the main menu click.
		mainMenuButton.setVisibility(View.VISIBLE);

		// Make sure main menu button is enabled
		mainMenuButton.setEnabled(true);
		// On the lock screen this button is hidden, so enabling it has no visible effect.
		messagesButton.setEnabled(true);

		// Start battery monitor
		BatteryStatusMonitor
			.createInstance(context)
			.addListener(
				"DashboardIceActivity", batteryListener);

		// The weather and clock fragments exist only on the full dashboard, so this guard keeps
		// onResume from calling them on the lock screen.
		if (GlobalSettings.getInstance().dashboardEnabled == true)
		{
			// Manually update the weather fragment
			weatherFragment.loadWeather();

			// Update clock type
			alarmTimeFragment.setClockType(GlobalSettings.getInstance().is24HourTime());

			// Check if language has changed
			if (languageFlagView != null)
			{
				PropertyLanguage newLanguage = PropertyLanguage
					.getInstance().findLanguage(
						PropertyLanguage
							.getInstance().getLanguageId(
								context));

				// The change is detected by comparing display names, not ids; a lookup that finds
				// nothing leaves the badge unchanged.
				if ((newLanguage != null)
					&& ((language.mDisplayName.equals(
							newLanguage.mDisplayName)) == false))
				{
					language = newLanguage;
					IceImageManager
						.getInstance()
						.displayImage(
							this, language.mFlag,
							languageFlagView);
					languageNameView.setText(
						language.mDisplayName);
				}
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Stop battery monitor
		if (BatteryStatusMonitor.getInstance() != null)
		{
			// The monitor instance may not exist, so it is null-checked before stopMonitoring is
			// called.
			BatteryStatusMonitor.getInstance().stopMonitoring();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		IceTimeoutManager.getInstance();
		// Timeout alarms are cancelled so no dimming intents are scheduled for this screen after
		// it is destroyed.
		IceTimeoutManager.cancelTimeoutAlarms(this);

		// Clear initial dashboard load flag
		GlobalSettings.getInstance()
			.initialDashboardLoad = false;

		// Remove dashboard listener
		Session.removeUpdatedListener(
			sessionUpdatedListener);
	}

	/**************************
	 * STRING UPDATE METHODS *
	 *************************/

	@Override
	protected final void applyStrings()
	{
		mainMenuLabel.setText(IceDescriptions.getDescription("dashboard", "mainMenu"));
		roomControlsLabel.setText(IceDescriptions.getDescription("dashboard", "roomControlsLabel"));
		// An empty or missing description falls back to the fixed "ROOM:" label.
		if (Utility.isStringNullOrEmpty(
			IceDescriptions.getDescription("dashboard", "roomLabel")) == true)
		{
			roomLabelView.setText("ROOM:");
		}
		else
		{
			roomLabelView.setText(IceDescriptions.getDescription("dashboard", "roomLabel"));
		}

		// Only run on full dashboard
		if (GlobalSettings.getInstance().dashboardEnabled)
		{
			// The temperature labels and greeting are read only on the full dashboard, because
			// guestNameView exists only there.
			celsiusLabel = IceDescriptions.getDescription("settings", "temperatureCelsiusLabel");
			fahrenheitLabel = IceDescriptions.getDescription("settings", "temperatureFahrenheitLabel");
			greeting = IceDescriptions.getDescription("dashboard", "dashboardGreeting");
			// An empty or null guest name becomes "", so the text is the greeting plus a trailing
			// space and the view is hidden.
			String rawGuestName = Utility.isStringNullOrEmpty(
				GuestUserInfo.getInstance().guestName) ? ""
				: (GuestUserInfo
					.getInstance()
					.guestName);
			guestNameView.setVisibility(Utility.isStringNullOrEmpty(GuestUserInfo
				.getInstance().guestName) ? View.INVISIBLE : View.VISIBLE);
			guestNameView.setText(greeting + " "
				+ rawGuestName);
		}
	}
}
