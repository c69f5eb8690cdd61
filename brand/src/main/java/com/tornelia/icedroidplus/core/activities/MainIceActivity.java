/*
 * Runs the home screen: a background slideshow and a rotating announcement bar, both driven by
 * runnables on one Handler, plus an optional welcome video and a profile panel that slides in from
 * the right. Announcements are fetched once per activity, in the background on the first onStart;
 * onResume restarts both loops and onPause, onStop and onDestroy remove them. On tablets, menu
 * screens replace a content fragment, and a title stack and a page-offset stack move in step with
 * the fragment back stack and set the content height and positions. On phones, menu screens are
 * added over the home screen and a scroll listener fades the background. The handler and both
 * runnables exist only after the first onStart, so the resume and teardown code depends on that
 * order.
 */
package com.tornelia.icedroidplus.core.activities;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.AdvertisingInfo;
import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.fragments.AnnouncementDetailDialogFragment;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.MainMenuFragment;
import com.tornelia.icedroidplus.core.fragments.ProfileFragment;
import com.tornelia.icedroidplus.core.fragments.VideoDialogFragment;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.BatteryStatusMonitor;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.Stack;

/**
 * All view work happens on the main thread. Only the doInBackground bodies of the AsyncTasks run
 * elsewhere, and of those only the announcement request and the card image load do real work.
 */
public class MainIceActivity extends BaseIceActivity {

	// main
	RelativeLayout parentContentLayout, profileWrapper;
	/**
	 * modalOverlay catches touches that close an open profile panel; fadingOverlay is the dimming
	 * layer faded to 0.8 alpha while the panel is open and hidden again when it closes.
	 */
	FrameLayout modalOverlay, fadingOverlay;
	ProgressBar menuProgress;
	LinearLayout contentWrapper;
	TextSwitcher titleSwitcher, announcementTitleSwitcher, announcementSubtitleSwitcher;
	ImageButton backButton;
	private ImageButton dashboardButton;
	ButtonPlus weatherButton;
	ImageSwitcher backgroundSwitcher;
	private ImageView logoImage;
	View topBar;
	String selectedValue;
	/**
	 * Index into the AdvertisingInfo ad list, advanced modulo the list size by
	 * announcementRunnable and read by the announcement click listener, so a click opens the ad
	 * currently shown.
	 */
	int announcementIndex = 0;
	/**
	 * titleStack holds one title per open tablet screen: its bottom entry is the home title, which
	 * pushTopTitle replaces. modalTitleStack is filled by showAnnouncement and popped on back.
	 */
	Stack<String> titleStack, modalTitleStack;
	LinearLayout announcementLayout;
	private LinearLayout contentLayout, guestInfoLayout;
	private TextViewPlus guestNameView, roomView;
	private RelativeLayout imageContainer, imageTitleContainer;
	ImageView batteryLevelIndicator, batteryChargeIndicator;

	// state
	int currentState = 0;
	/**
	 * The current page offset, passed to computeOffsetRatio; it always equals the value last
	 * pushed or restored from offsetStack. Tablets start at 2.
	 */
	float contentOffset = 0f;
	/**
	 * 0 while the profile panel is closed; otherwise the share of viewport width the panel takes:
	 * 0.5 in landscape and 0.85 in portrait. Back, gestures and the overlay all test it.
	 */
	private float profileOffset = 0f;
	/**
	 * True once ads are known to exist, so initViews can show the current ad right away.
	 */
	boolean hasAnnouncement;
	float lastOffset = 0f;
	float slideOffset = 0f;
	/**
	 * startedOnce guards the one-time setup in onStart and also switches the status-bar lookups in
	 * getContentHeight and the fling handlers; navigateToMessages comes from the intent and is
	 * consumed once in initViews.
	 */
	private boolean startedOnce, navigateToMessages;

	// handlers/runnables
	Runnable slideshowRunnable;
	/**
	 * Created in the first onStart together with slideshowRunnable and handler; all three stay
	 * null before that.
	 */
	Runnable announcementRunnable;
	Handler handler;
	/**
	 * An AsyncTask instance can be executed only once, so this task is started only from the
	 * guarded first-start block in onStart.
	 */
	private AsyncTask profileLoadTask;

	// stacks
	private Stack<Float> offsetStack;
	/**
	 * Hidden by animateContentOut when the content leaves the page-1 state.
	 */
	Button hiddenSettingsButton;

	boolean enableBackNavigation;

	/** LIFETIME METHODS **/
	// ------------------------------------------
	{
		// The instance initializer only builds the task; nothing runs until onStart executes it.
		profileLoadTask = new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				// the guest's current announcements
				JSONBuilder jb = new JSONBuilder();
				jb.put("guestId", guestUser.guestUserId);
				jb.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
				jb.put("device", GlobalSettings.getInstance().deviceName);
				AdvertisingInfo.getInstance().loadFromJson(Utility.post(GlobalSettings.getInstance().staffIcsUrl
						+ "WSAdvertisingService.asmx/GetAdvertisingInfo", jb.toString()).body);
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// The bar shows the first announcement, as initViews does, and the rotation moves on
				// every 5 s.
				hasAnnouncement = AdvertisingInfo.getInstance().ads.size() > 0;
				if (hasAnnouncement) {
					announcementLayout.setVisibility(View.VISIBLE);
					announcementTitleSwitcher
							.setText(AdvertisingInfo.getInstance().ads.get(
									announcementIndex).title);
					announcementSubtitleSwitcher
							.setText(AdvertisingInfo.getInstance().ads.get(
									announcementIndex).subTitle);
					// handler was created in onStart before this task was started, so it is
					// non-null when onPostExecute runs on the main thread.
					handler.postDelayed(announcementRunnable, 5000);
				}
			}
		};
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both flags default to false when the extra is absent; navigateToMessages is later used
		// in initViews to open the profile panel once.
		enableBackNavigation = getIntent().getBooleanExtra(
				"enableActivityBackNavigation", false);
		navigateToMessages = getIntent().getBooleanExtra("navigateToMessages",
				false);
		// Make sure home images exist
		if (HomeInfo.getInstance() == null
				|| HomeInfo.getInstance().homeImages == null) {
			IceLogger.debug("MainIceActivity", "Home images is null");
			restartApp();
		}
		super.initActivity(savedInstanceState, R.layout.main);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Later onStart calls, for example on returning from another activity, skip this block
		// entirely; onResume restarts the loops instead.
		if (!startedOnce) {
			announcementRunnable = new Runnable() {
				@Override
				public void run() {
					if (AdvertisingInfo.getInstance().ads != null) {
						AdvertisingInfo adInfo = AdvertisingInfo.getInstance();
						if (adInfo.ads.size() > 0) {
							// Advances first and then shows the ad. With 3 ads and index 2, the
							// index becomes (2 + 1) % 3 = 0 and the first ad appears; the runnable
							// then reposts itself 5000 ms later.
							announcementIndex = (announcementIndex + 1)
									% (adInfo.ads.size());
							announcementTitleSwitcher
									.setText(adInfo.ads.get(announcementIndex).title);
							announcementSubtitleSwitcher
									.setText(adInfo.ads.get(announcementIndex).subTitle);
							handler.postDelayed(this, 5000);
						} else {
							if (!Utility.isTabletDevice(context)) {
								imageTitleContainer.setVisibility(View.GONE);
							}
						}
					}
				}
			};
			slideshowRunnable = new Runnable() {
				@Override
				public void run() {
					// currentState is the slideshow position. It is checked against homeImages but
					// used to index currentImages, and it advances modulo the homeImages size even
					// when nothing is shown. With 3 images and state 2, image 2 is shown, the
					// state becomes 0 and the next frame comes after imageDuration.
					if (HomeInfo.getInstance().homeImages.size() > 0) {
						if (currentState < HomeInfo.getInstance().homeImages
								.size()) {
							backgroundSwitcher.setImageDrawable(Utility
									.bitmapToDrawable(context,
											HomeInfo.getInstance().currentImages
													.get(currentState),
											R.dimen.small_avatar_size,
											R.dimen.small_avatar_size));
							currentState = (currentState + 1)
									% HomeInfo.getInstance().homeImages.size();
							handler.postDelayed(this,
									HomeInfo.getInstance().imageDuration);
						} else {
							currentState = (currentState + 1)
									% HomeInfo.getInstance().homeImages.size();
							handler.postDelayed(this,
									HomeInfo.getInstance().imageDuration);
						}
					} else if (HomeInfo.getInstance().currentImages.size() > 0) {
						backgroundSwitcher.setImageDrawable(Utility
								.bitmapToDrawable(context,
										HomeInfo.getInstance().currentImages
												.get(0),
										R.dimen.small_avatar_size,
										R.dimen.small_avatar_size));
					}
				}
			};
			// The handler is created on the main thread, so it is bound to the main looper and
			// every posted runnable runs on the UI thread. MainHandler itself ignores messages;
			// only post and postDelayed are used.
			handler = new MainHandler();
			// The first slideshow post happens only if images exist; onResume then removes this
			// callback and posts it again.
			if (HomeInfo.getInstance().homeImages.size() > 0) {
				handler.post(slideshowRunnable);
			}
			// On the first start the list is emptied before onResume checks it; profileLoadTask
			// refills it and starts the rotation.
			AdvertisingInfo.getInstance().ads.clear();
			// The list is cleared just before the request starts. Using executeOnExecutor with the
			// thread pool lets the request run alongside other AsyncTasks instead of waiting in
			// the default serial queue.
			profileLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			// The welcome video needs a non-empty URL and the feature switch. welcomeVideoAlways
			// shows it on every first start of the activity; otherwise it is shown only if it has
			// not been seen for this guest.
			if (guestUser.welcomeVideoUrl != null
					&& guestUser.welcomeVideoUrl.isEmpty() == false
					&& GlobalSettings.getInstance().welcomeVideoEnabled == true) {
				if (GlobalSettings.getInstance().welcomeVideoAlways == true) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isWelcomeVideo", true);
					bundle.putString("url", guestUser.welcomeVideoUrl);
					VideoDialogFragment videoDialog = new VideoDialogFragment();
					videoDialog.setArguments(bundle);
					videoDialog.show(getFragmentManager(),
							"VideoDialogFragment");
				} else {
					// check here if we've seen this video for this user
					String id = IceCache.get(context, "welcomeVideoID",
							"");
					String lastVideoGuest = IceCache.get(
							context, "welcomeVideoUser", "");
					if (guestUser.welcomeVideoId.equals(id) == false
							|| guestUser.guestUserId.equals(lastVideoGuest) == false) {
						Bundle bundle = new Bundle();
						bundle.putBoolean("isWelcomeVideo", true);
						bundle.putString("url", guestUser.welcomeVideoUrl);
						VideoDialogFragment videoDialog = new VideoDialogFragment();
						videoDialog.setArguments(bundle);
						videoDialog.show(getFragmentManager(),
								"VideoDialogFragment");
					}
				}
			}

			// Set last, so that every one-time step above has run before any later onStart skips
			// them.
			startedOnce = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Removing before posting leaves exactly one slideshow chain queued, even though onStart
		// may already have posted one.
		handler.removeCallbacks(slideshowRunnable);
		handler.post(slideshowRunnable);

		// The runnable is posted immediately rather than after 5 s, so it advances the index by
		// one, updates both switchers at once and then keeps rotating every 5 s.
		if (AdvertisingInfo.getInstance().ads != null
				&& AdvertisingInfo.getInstance().ads.size() > 0) {
			// force recalculate and set current title text
			handler.post(announcementRunnable);
			hasAnnouncement = true;
		}

		loadGuestData();
		// load battery status if it's a tablet
		if (Utility.isTabletDevice(context)) {
			BatteryStatusMonitor.createInstance(context).addListener(
					"MainIceActivity", batteryListener);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler exists only after the first onStart, so the check covers teardown that
		// happens before then. removeCallbacks does nothing when the runnable is not queued, which
		// is why onPause, onStop and onDestroy can all repeat it.
		if (handler != null) {
			handler.removeCallbacks(announcementRunnable);
			handler.removeCallbacks(slideshowRunnable);
		}

		// stop monitoring battery
		if (Utility.isTabletDevice(context)
				&& BatteryStatusMonitor.getInstance() != null) {
			BatteryStatusMonitor.getInstance().stopMonitoring();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (handler != null) {
			handler.removeCallbacks(announcementRunnable);
			handler.removeCallbacks(slideshowRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeCallbacks(announcementRunnable);
			handler.removeCallbacks(slideshowRunnable);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Tablets only: every offset-based position is recomputed from the current contentOffset
		// for the new orientation. Example: portrait, offset 2, content height 1200 gives a
		// wrapper 0.23 * 1200 = 276 px tall and an image container Y of -0.115 * 1200 = -138.
		if (Utility.isTabletDevice(this)) {
			// recalculate the positions again
			float offset;

			// set new scroll offset;
			contentWrapper.getLayoutParams().height = (int) (computeOffsetRatio(contentOffset) * getContentHeight());

			// set new text position
			contentLayout
					.setY((1.0f - computeOffsetRatio(contentOffset))
							* getContentHeight() - guestInfoLayout.getHeight());

			// set new image position
			imageContainer
					.setY((computeOffsetRatio(contentOffset) / 2 * -1 * getContentHeight()));

			// set new profile offset
			if (profileOffset == 0.50f) { // if was landscape
				profileOffset = 0.85f;
				offset = 0.85f;
			} else if (profileOffset == 0.85f) { // portrait
				profileOffset = 0.50f;
				offset = 0.5f;
			} else { // not visible, nothing changes
				offset = 0f;
			}
			// An open panel keeps its share of width in the new orientation by swapping 0.5 and
			// 0.85; a closed panel gets width 0 and no shift. Example: opened in landscape, after
			// rotation profileOffset is 0.85 and, on a 800 px viewport, the panel is 680 px wide
			// and the content sits at X = -680.
			profileWrapper.getLayoutParams().width = (int) (Utility
					.getViewportWidth(context) * offset);
			parentContentLayout.setX(-1.0f * offset
					* Utility.getViewportWidth(context));
			// reload profile fragment
			loadProfileFragment();
		}
	}

	@Override
	public void onBackPressed() {
		// An open profile panel takes the back press first, and only closes; no screen is popped.
		if (profileOffset != 0.0f) {
			closeProfile();
		} else {
			if (Utility.isTabletDevice(this)) {
				// Tablet screens live on the fragment back stack. The pop, the height change and
				// the title change wait for the fade-out to end, so the user never sees the swap.
				if (getFragmentManager().getBackStackEntryCount() > 0) {
					final Animation fadeIn = AnimationUtils.loadAnimation(this,
							android.R.anim.fade_in);
					Animation fadeOut = AnimationUtils.loadAnimation(this,
							android.R.anim.fade_out);
					// The fade-in waits 250 ms, and it is started only from the fade-out's end.
					// The screen and title are swapped while the content is invisible.
					fadeIn.setStartOffset(250);
					fadeOut.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// popBackStack comes first; the height is then computed from
							// contentOffset, which the offset pop below has already restored
							// before the fade-out ended.
							getFragmentManager().popBackStack();
							contentWrapper.getLayoutParams().height = (int) (computeOffsetRatio(contentOffset) * getContentHeight());
							contentWrapper.requestLayout();
							popTitle();
							contentWrapper.startAnimation(fadeIn);
						}
					});

					// pop off offset
					if (!offsetStack.isEmpty()) {
						IceLogger.debug("MainIceActivity", "popping value: "
								+ offsetStack.pop());
						if (!offsetStack.isEmpty()) {
							contentOffset = offsetStack.peek();
						}
					}
					// pop off modal titles
					if (modalTitleStack != null
							&& !modalTitleStack.isEmpty()) {
						IceLogger
								.debug("MainIceActivity", "popping value: "
										+ modalTitleStack.pop());
						if (!modalTitleStack.isEmpty()) {
							// The task does no background work; it only runs animateContentOut
							// again on a later main-thread turn, and only while modal titles
							// remain.
							AsyncTask task = new AsyncTask<Void, Void, Void>() {
								@Override
								protected Void doInBackground(Void... params) {
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									animateContentOut();
								}
							};
							task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						}
					}
					// The fade-out starts now, and animateContentOut also starts now with the
					// restored offset. Its 250 ms start delay lines the movement up with the fade.
					contentWrapper.startAnimation(fadeOut);
					animateContentOut();
				} else {
					// With no tablet screen left, the default back handling leaves the activity.
					super.onBackPressed();
				}
			} else {
				// On phones, the default Activity back handling pops the fragment pushed by
				// phoneFragmentStackListener if there is one, and otherwise finishes the activity.
				super.onBackPressed();
			}
		}
	}

	/** STARTUP METHODS **/
	// ------------------------------------------

	@Override
	protected final void initViews() {
		// Layout-dependent setup for both form factors. The tablet branch builds the offset and
		// title stacks and the content fragment; the phone branch wires the scroll view, progress
		// bar and menu listeners. Both branches end by loading the profile fragment.
		contentWrapper = (LinearLayout) findViewById(R.id.MainLayout_ContentWrapper);
		parentContentLayout = (RelativeLayout) findViewById(R.id.MainLayout_ParentContentLayout);
		profileWrapper = (RelativeLayout) findViewById(R.id.MainLayout_ProfileWrapper);
		// Hardware layers are set on views that are animated with alpha or translation.
		profileWrapper.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// The profile panel starts transparent and gone; openProfile makes it visible and fades it
		// in.
		profileWrapper.setAlpha(0f);
		profileWrapper.setVisibility(View.GONE);
		modalOverlay = (FrameLayout) findViewById(R.id.MainLayout_ModalOverlay);
		fadingOverlay = (FrameLayout) findViewById(R.id.MainLayout_FadingOverlay);
		fadingOverlay.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		announcementLayout = (LinearLayout) findViewById(R.id.MainLayout_Announcement);
		announcementLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		announcementTitleSwitcher = (TextSwitcher) findViewById(R.id.MainLayout_AnouncementTitle);
		announcementTitleSwitcher.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		((TextView) findViewById(R.id.MainLayout_AnouncementTitle1))
				.setTextColor(themeUtils.getAnnouncementTextColor(context));
		((TextView) findViewById(R.id.MainLayout_AnouncementTitle2))
				.setTextColor(themeUtils.getAnnouncementTextColor(context));
		announcementSubtitleSwitcher = (TextSwitcher) findViewById(R.id.MainLayout_AnouncementSubtitle);
		announcementSubtitleSwitcher.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		((TextView) findViewById(R.id.MainLayout_AnouncementSubtitle1))
				.setTextColor(themeUtils.getAnnouncementTextColor(context));
		((TextView) findViewById(R.id.MainLayout_AnouncementSubtitle2))
				.setTextColor(themeUtils.getAnnouncementTextColor(context));
		// This runs only when hasAnnouncement was already set; otherwise the bar is filled later
		// by profileLoadTask or onResume.
		if (hasAnnouncement) {
			announcementLayout.setVisibility(View.VISIBLE);
			announcementTitleSwitcher
					.setText(AdvertisingInfo.getInstance().ads.get(
							announcementIndex).title);
			announcementSubtitleSwitcher
					.setText(AdvertisingInfo.getInstance().ads.get(
							announcementIndex).subTitle);
		}
		titleSwitcher = (TextSwitcher) findViewById(R.id.MainLayout_TitleText);
		backgroundSwitcher = (ImageSwitcher) findViewById(R.id.MainLayout_BackgroundImage);
		backgroundSwitcher.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		logoImage = (ImageView) findViewById(R.id.MainLayout_LogoImage);
		// Without a logo URL the logo is hidden, and on tablets its placeholder too, so the layout
		// closes the gap.
		if (!Utility.isStringNullOrEmpty(HotelInformation.getInstance().logoUrl)) {
			IceImageManager.getInstance().displayImageWithBackground(this,
					HotelInformation.getInstance().logoUrl, logoImage,
					getResources().getColor(R.color.trans));
		} else {
			logoImage.setVisibility(View.GONE);

			// if we are a tablet
			if (Utility.isTabletDevice(context)) {
				findViewById(R.id.MainLayout_LogoPlaceholder)
						.setVisibility(View.GONE);
			}
		}

		// debugging hidden settings button
		hiddenSettingsButton = (Button) findViewById(R.id.MainLayout_HiddenSettings);

		// Tablet views such as contentLayout, guestInfoLayout, imageContainer and topBar are
		// looked up only here; the offset and animation methods depend on them, and they are used
		// only on tablets.
		if (Utility.isTabletDevice(this)) {

			// set frame bg

			findViewById(R.id.MainLayout_FragmentBg).setBackgroundDrawable(
					themeUtils.getBackgroundDrawable(context));

			// set announcement bar bg
			themeUtils.loadThemeColors(context);
			// loadThemeColors is called before the gradient, which reads the tablet announcement
			// colors from themeUtils.
			announcementLayout
					.setBackgroundDrawable(new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] {
									themeUtils.tabletAnnouncementStartColor,
									themeUtils.tabletAnnouncementEndColor }));

			// build the content base dimensions
			contentWrapper.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			contentLayout = (LinearLayout) findViewById(R.id.MainLayout_Content);
			imageContainer = (RelativeLayout) findViewById(R.id.MainLayout_ImageContainer);
			guestNameView = (TextViewPlus) findViewById(R.id.MainLayout_GuestName);
			// Guest name and room are hidden together when hideGuestInfo is set, but their text is
			// still filled in.
			guestNameView
					.setVisibility(GlobalSettings.getInstance().hideGuestInfo ? View.GONE
							: View.VISIBLE);
			guestNameView.setText(guestUser.guestName);
			guestInfoLayout = (LinearLayout) findViewById(R.id.MainLayout_GuestInfo);
			guestInfoLayout.setBackgroundDrawable(IceThemeUtils
					.getImageGradientDrawable(context));
			roomView = (TextViewPlus) findViewById(R.id.MainLayout_Room);
			roomView.setVisibility(GlobalSettings.getInstance().hideGuestInfo ? View.GONE
					: View.VISIBLE);
			roomView.setText(guestUser.roomNo);
			dashboardButton = (ImageButton) findViewById(R.id.MainLayout_DashboardQuickLaunch);
			dashboardButton.setImageDrawable(IceThemeUtils.getSelectorDrawable(
					context, R.drawable.dashboard, R.drawable.dashboard_press));
			// The dashboard shortcut shows only when the device is in a room and the dashboard is
			// enabled.
			dashboardButton
					.setVisibility(GlobalSettings.getInstance().inRoom
							&& GlobalSettings.getInstance().dashboardEnabled == true ? View.VISIBLE
							: View.GONE);
			weatherButton = (ButtonPlus) findViewById(R.id.MainLayout_WeatherQuickLaunch);
			weatherButton.setVisibility(View.GONE);
			backButton = (ImageButton) findViewById(R.id.MainLayout_Back);
			backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));
			backButton.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			// title transition
			final Animation titleInAnimation = AnimationUtils.loadAnimation(
					this, android.R.anim.fade_in);
			Animation titleOutAnimation = AnimationUtils.loadAnimation(this,
					android.R.anim.fade_out);
			// Both title fades last 250 ms. After the first fade-in ends, its listener swaps in a
			// fresh fade_in with the default duration for later title changes.
			titleInAnimation.setDuration(250);
			titleOutAnimation.setDuration(250);
			titleInAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Set the new animation to the one from main menu (base)
					// so that we don't reload every time
					titleSwitcher.setInAnimation(AnimationUtils.loadAnimation(
							context, android.R.anim.fade_in));
				}
			});
			titleSwitcher.setInAnimation(titleInAnimation);
			titleSwitcher.setOutAnimation(titleOutAnimation);

			// debugging touch listener
			if (GlobalSettings.getInstance().venue.equalsIgnoreCase("public")) {
				titleSwitcher.setOnTouchListener(new View.OnTouchListener() {

					GestureDetector gesture = new GestureDetector(context,
							new GestureDetector.OnGestureListener() {
								float direction;
								private float start;
								private float end;

								@Override
								public boolean onSingleTapUp(MotionEvent e) {
									return false;
								}

								@Override
								public void onShowPress(MotionEvent e) {

								}

								@Override
								public boolean onScroll(MotionEvent e1,
										MotionEvent e2, float distanceX,
										float distanceY) {
									return false;
								}

								@Override
								public void onLongPress(MotionEvent e) {

								}

								@Override
								public boolean onFling(MotionEvent e1,
										MotionEvent e2, float velocityX,
										float velocityY) {
									// width is the smaller of the usable height and the screen
									// width; the usable height is the pixel height minus the
									// status bar and the state_bar_height dimension. Example: 1920
									// x 1200 with 50 + 60 px of bars gives 1090 < 1920, so width
									// is 1090.
									Intent intent;
									int width;
									boolean isHeightSmaller = false;
									boolean didMove = false;
									if (getResources().getDisplayMetrics().heightPixels
											- (int) Utility.getStatusBarHeight(
													context,
													startedOnce ? null
															: MainIceActivity.this)
											- Utility.getDimension(context,
													R.dimen.state_bar_height) < getResources().getDisplayMetrics().widthPixels) {
										isHeightSmaller = true;
									}
									if (isHeightSmaller) {
										width = getResources().getDisplayMetrics().heightPixels
												- (int) Utility
														.getStatusBarHeight(
																context,
																startedOnce ? null
																		: MainIceActivity.this)
												- Utility
														.getDimension(
																context,
																R.dimen.state_bar_height);
									} else {
										width = getResources().getDisplayMetrics().widthPixels;
									}
									// Here end is taken from the up event, while start keeps
									// whatever an earlier down event stored; its initial value is
									// 0.
									switch (e2.getAction()) {
									case MotionEvent.ACTION_DOWN:
										start = e2.getRawX();
										break;
									case MotionEvent.ACTION_UP:
										end = e2.getRawX();
										direction = end - start;
										didMove = true;
										break;
									case MotionEvent.ACTION_CANCEL:
										start = 0f;
										end = 0f;
										direction = 0f;
										break;
									default:
										break;
									}
									// A left swipe is a start more than 30% of width to the right
									// of end, or an end past 85% of width. Example with width
									// 1090: start 800 and end 300 gives 800 > 300 + 327, so the
									// profile closes or back is pressed.
									if (didMove) {
										if (((start > end + (0.3f * width)) || (end > width * 0.85f))
												&& e2.getRawX() < width) {
											if (profileOffset > 0.0f) {
												closeProfile();
											} else {
												onBackPressed();
											}
										} else if (((start < end - (0.3f * width)) || (end < width * 0.15f))
												&& e2.getRawX() >= 0f) {
											if (profileOffset > 0.0f) {
												closeProfile();
											} else {
												if (GlobalSettings.getInstance().venue
														.equalsIgnoreCase("public")
														|| GlobalSettings.getInstance().venue
																.equalsIgnoreCase("demo")) {
													intent = new Intent(
															context,
															MainIceActivity.class);
												} else {
													intent = new Intent(
															context,
															MainIceActivity.class);
												}
												startActivity(intent);
												finish();
											}
										}
									}
									// Returning false leaves the fling unconsumed; onTouch
									// consumes the raw events regardless.
									return false;
								}

								@Override
								public boolean onDown(MotionEvent e) {
									return false;
								}
							});

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Every event is fed to the detector, and true is returned so that the
						// title receives the whole gesture stream.
						gesture.onTouchEvent(event);
						return true;
					}
				});
			}

			topBar = findViewById(R.id.MainLayout_TopBar);
			topBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);

			// The first page offset is 2. It is pushed before any position is computed, and it is
			// the bottom entry that back never reapplies.
			pushOffset(2f);
			// A fixed 100 dp is used here in place of guestInfoLayout's height, which the later
			// layout updates use.
			float temp = TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
							.getDisplayMetrics());
			// Example in portrait with content height 1200 px and 100 dp = 200 px: ratio 0.23
			// gives a text Y of 0.77 * 1200 - 200 = 724 and an image Y of -0.115 * 1200 = -138.
			contentLayout
					.setY((1.0f - computeOffsetRatio(contentOffset))
							* getContentHeight() - temp);
			imageContainer
					.setY((computeOffsetRatio(contentOffset) / 2 * -1 * getContentHeight()));

			// initialize battery indicators
			batteryLevelIndicator = (ImageView) findViewById(R.id.MainLayout_batterylevelindicator);
			batteryChargeIndicator = (ImageView) findViewById(R.id.MainLayout_batterychargeindicator);

			// The home title becomes the bottom entry of titleStack, which back navigation never
			// pops.
			pushTopTitle(IceDescriptions.getDescription("home", "welcomeLabel"));
			// Initialize child fragment
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			MainMenuFragment menuFragment = new MainMenuFragment();
			// The fragment reports a gesture, and the activity restarts itself with a fresh main
			// screen.
			menuFragment.setOnGestureDetected(new MainMenuFragment.OnGestureDetected() {
				@Override
				public void onGesture(Object object) {
					Intent intent;
					if (GlobalSettings.getInstance().venue.equalsIgnoreCase("public")
							|| GlobalSettings.getInstance().venue
									.equalsIgnoreCase("demo")) {
						// Every venue returns to a fresh main screen. finish keeps this screen off the
						// back stack.
						intent = new Intent(context, MainIceActivity.class);
					} else {
						intent = new Intent(context, MainIceActivity.class);
					}
					startActivity(intent);
					finish();
				}
			});

			// Menu clicks open their screens in the content area.
			menuFragment.setChangeFragmentListener(changeFragmentListener);

			// The wrapper starts transparent at the page-2 height and fades to full alpha once the
			// menu fragment is committed.
			contentWrapper.setAlpha(0f);
			contentWrapper.getLayoutParams().height = (int) (computeOffsetRatio(contentOffset) * getContentHeight());
			fragmentTransaction.replace(R.id.MainLayout_ContentFragment,
					menuFragment, "MainMenuFragment");
			fragmentTransaction.commit();

			contentWrapper.animate().alpha(1.0f);
			// Registered once here; from then on, every back-stack change on tablets checks
			// whether the main menu is showing again.
			fragmentManager.addOnBackStackChangedListener(slideshowRestarter);
		} else {

			// set bgs for base layout
			findViewById(R.id.MainLayout_ParentContentLayout)
					.setBackgroundDrawable(themeUtils.getBackgroundDrawable(context));
			// Phone layout: theme backgrounds are set on the parent, the header and the image
			// gradient before the scroll view and slideshow setup.
			findViewById(R.id.MainLayout_Header).setBackgroundDrawable(
					themeUtils.getHeaderBackground(context));
			((ImageView) findViewById(R.id.MainLayout_ImageGradient))
					.setImageDrawable(IceThemeUtils.getImageGradientDrawable(context));
			imageTitleContainer = (RelativeLayout) findViewById(R.id.MainLayout_ImageTitleContainer);
			// set announcement bar bg
			themeUtils.loadThemeColors(context);
			announcementLayout
					.setBackgroundDrawable(new GradientDrawable(
							GradientDrawable.Orientation.TOP_BOTTOM,
							new int[] {
									themeUtils.announcementStartColor,
									themeUtils.announcementEndColor }));
			// end set bgs

			// set up scroll view
			scrollView = (IceScrollView) findViewById(R.id.MainLayout_ScrollView);
			parallaxView = backgroundSwitcher;

			// set up slide show logic
			if (HomeInfo.getInstance().homeImages != null
					&& HomeInfo.getInstance().homeImages.size() > 0) {
				// One of two progress bars is chosen, depending on whether home images exist; the
				// menu fragment's data-loaded callback hides whichever is shown.
				menuProgress = (ProgressBar) findViewById(R.id.MainLayout_MenuProgress);
			} else {
				menuProgress = (ProgressBar) findViewById(R.id.MainLayout_MenuProgressNoImage);
			}
			menuProgress.setVisibility(View.VISIBLE);

			// This pushes the home title as the first and bottom entry; later titles replace it
			// through pushTopTitle.
			pushTopTitle(IceDescriptions.getDescription("home", "welcomeLabel"));
			// Initialize child fragment
			MainMenuFragment menuFragment = new MainMenuFragment();

			// set gesture listener
			menuFragment.setOnGestureDetected(new MainMenuFragment.OnGestureDetected() {
				@Override
				public void onGesture(Object object) {
					Intent intent;
					if (GlobalSettings.getInstance().venue.equalsIgnoreCase("public")
							|| GlobalSettings.getInstance().venue
									.equalsIgnoreCase("demo")) {
						intent = new Intent(context, MainIceActivity.class);
					} else {
						intent = new Intent(context, MainIceActivity.class);
					}
					startActivity(intent);
					finish();
				}
			});

			// set scroll listener
			menuFragment.setOnScrollEvent(new MainMenuFragment.OnScrollEvent() {
				@Override
				public void onScroll(Object object) {
					// The scroll amount is scaled by the first image's height and the screen
					// density. Example: 200 px scroll, a 600 px image and density 2 give 200 / 600
					// / 2 * 1.5 = 0.25.
					int temp = (Integer) object;
					float scroll = temp
							/ (float) HomeInfo.getInstance().currentImages
									.get(0).getBitmap().getHeight()
							/ getResources().getDisplayMetrics().density * 1.5f;
					// Alpha is changed only while it is exactly 1.0, so the first positive value
					// sticks until something sets it back to 1.0.
					if (scroll > 0 && backgroundSwitcher.getAlpha() == 1.0f) {
						backgroundSwitcher.setAlpha(scroll);
					}
				}
			});

			// Menu clicks push their screens over the home screen.
			menuFragment.setPhoneFragmentStackListener(phoneFragmentStackListener);
			// The menus are in (or there are none): the home screen's spinner goes.
			menuFragment.setOnDataLoadedListener(new BaseIceFragment.OnDataLoadedListener() {
				@Override
				public void onDataLoaded(BaseIceFragment fragment) {
					menuProgress.setVisibility(View.GONE);
				}
			});

			// The menu replaces the content fragment without a back-stack entry, so back never
			// removes the menu itself.
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(R.id.MainLayout_ContentFragment,
					menuFragment, "MainMenuFragment");
			fragmentTransaction.commit();

			fragmentManager
					.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
						@Override
						public void onBackStackChanged() {
							IceLogger.debug("MainIceActivity",
									"Backstack changed");

							// The first current image's bitmap height is the threshold; this
							// assumes currentImages is non-empty.
							int imageSize = HomeInfo.getInstance().currentImages
									.get(0).getBitmap().getHeight();
							// When the scroll position is still inside the image, the scroll view
							// is reset to the top on a later turn. The background alpha is
							// restored only if it is exactly 0.35.
							if (scrollView.getScrollY() < imageSize) {
								scrollView.post(new Runnable() {

									@Override
									public void run() {
										scrollView.scrollTo(0, 0);

										if (backgroundSwitcher.getAlpha() == 0.35f) {
											backgroundSwitcher
													.setAlpha(1.0f);
										}
									}

								});
							}

						}

					});
		}

		// Both form factors load the profile panel's fragment and set its width for the current
		// orientation.
		loadProfileFragment();

		// The panel is opened once for an intent that asked for messages. The flag is then
		// cleared, so a later initViews does not open it again.
		if (navigateToMessages) {
			openProfile();
			navigateToMessages = false;
		}

	}

	@Override
	protected final void setListeners() {

		// This relies on the views found in initViews; the tablet-only buttons are null on phones,
		// so they are wired only in this branch.
		if (Utility.isTabletDevice(this)) {

			dashboardButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, DashboardIceActivity.class);
					startActivity(intent);
				}
			});

			weatherButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The weather screen receives the current title text and previousClass set to
					// this activity.
					GlobalSettings.getInstance().previousClass = MainIceActivity.class;
					Intent intent = new Intent(context,
							WeatherActivity.class);
					intent.putExtra("activityTitle", ((TextView) titleSwitcher
							.getCurrentView()).getText().toString());
					startActivity(intent);
				}
			});

			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});

			// pass the gesture to the gesture listener
			backgroundSwitcher.setOnTouchListener(gestureTouchListener);

			// An empty click listener makes the title view consume clicks.
			titleSwitcher.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// consumes title clicks
				}
			});

			logoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent homeIntent;
					if (GlobalSettings.getInstance().venue.equalsIgnoreCase("public")
							|| GlobalSettings.getInstance().venue
									.equalsIgnoreCase("demo")) {
						homeIntent = new Intent(context, MainIceActivity.class);
					} else {
						homeIntent = new Intent(context, MainIceActivity.class);
					}
					// CLEAR_TOP returns to an existing main screen in the task if there is one,
					// closing the activities above it, instead of stacking a new copy.
					homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(homeIntent);
				}
			});

		} else {
			// Phones route swipes through a dedicated overlay view instead of the background
			// switcher.
			findViewById(R.id.MainLayout_GestureOverlay).setOnTouchListener(
					gestureTouchListener);
		}

		// profile listeners
		modalOverlay.setOnTouchListener(overlayTouchListener);

		// general announcement click
		announcementLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index is recorded both in the singleton and in the dialog arguments, so
				// either can be read by the detail dialog.
				AdvertisingInfo.getInstance().currentIndex = announcementIndex;
				Bundle args = new Bundle();
				args.putInt("announcementIndex", announcementIndex);
				AnnouncementDetailDialogFragment announcementDialog = new AnnouncementDetailDialogFragment();
				announcementDialog.setArguments(args);
				announcementDialog.show(getFragmentManager(), "AnnouncementDetailDialogFragment");
			}
		});

		// open hidden settings
		if (!Utility.isTabletDevice(this)) {
			// Phones only: here the logo opens the settings screen, while on tablets it returns
			// home.
			logoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, GlobalSettingsIceActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected final void applyStrings() {
		// Replaces the bottom title with the text for the current language and leaves deeper
		// titles in place.
		pushTopTitle(IceDescriptions.getDescription("home", "welcomeLabel"));
	}

	/** MISC METHODS **/
	// ------------------------------------------
	private void loadProfileFragment() {
		// Load profile fragment
		IceLogger.debug("MainIceActivity", "loading profile fragment");
		// A new ProfileFragment replaces the old one each time, including after a rotation.
		// commitAllowingStateLoss does not throw when the activity state has already been saved.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		ProfileFragment profileFragment = new ProfileFragment();
		fragmentTransaction.replace(R.id.MainLayout_ProfileFragment,
				profileFragment, "ProfileFragment");
		fragmentTransaction.commitAllowingStateLoss();

		// set the width for profile wrapper
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The panel takes half the viewport in landscape and 85% in portrait; a 1280 px
			// landscape viewport gives 640 px.
			profileWrapper.getLayoutParams().width = (int) (0.50f * Utility
					.getViewportWidth(context));
		} else {
			profileWrapper.getLayoutParams().width = (int) (0.85f * Utility
					.getViewportWidth(context));
		}
	}

	/**
	 * Show profile
	 */
	final void openProfile() {
		// Sets profileOffset for the current orientation, then slides the content left by the same
		// share of viewport width while the panel fades and scales to full size.
		profileWrapper.setVisibility(View.VISIBLE);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			profileOffset = 0.50f;
		} else {
			profileOffset = 0.85f;
		}

		fadingOverlay.setVisibility(View.VISIBLE);
		modalOverlay.setVisibility(View.VISIBLE);
		// setListener(null) clears the end listener that closeProfile leaves on this view's
		// animator; otherwise this opening slide would hide the overlays when it ends.
		parentContentLayout.animate().setDuration(250).setListener(null)
				.translationX(-1 * (int) (profileOffset * Utility.getViewportWidth(context)));
		profileWrapper.animate().setDuration(250).alpha(1f);
		profileWrapper.animate().setDuration(250).scaleX(1f);
		profileWrapper.animate().setDuration(250).scaleY(1f);
		fadingOverlay.animate().setDuration(250).alpha(0.8f);
	}

	/**
	 * Hide profile
	 */
	final void closeProfile() {
		// profileOffset drops to 0 at once, so back, gestures and the overlay treat the panel as
		// closed during its 250 ms fade.
		profileOffset = 0.0f;
		profileWrapper.animate().setDuration(250).alpha(0f);
		profileWrapper.animate().setDuration(250).scaleX(0.75f);
		profileWrapper.animate().setDuration(250).scaleY(0.75f);
		fadingOverlay.animate().setDuration(250).alpha(0f);
		// The overlays are hidden only when the slide back to X 0 ends, so they keep catching
		// touches until then.
		ViewPropertyAnimator animator = parentContentLayout.animate().setDuration(250);
		animator.setListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				fadingOverlay.setVisibility(View.GONE);
				modalOverlay.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animator.translationX(0);
	}

	/**
	 * Refreshes the guest name and room text. It does nothing on phones or when the dashboard is
	 * enabled, since the views it touches exist only on tablets.
	 */
	public final void loadGuestData() {
		// load guest data for tablets only
		if (Utility.isTabletDevice(this) == false
				|| GlobalSettings.getInstance().dashboardEnabled == true) {
			return;
		}
		// The background step is empty; onPostExecute only moves the text update to a later
		// main-thread turn.
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				guestNameView.setText(guestUser.guestName);
				roomView.setText(guestUser.roomNo);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Toggles the profile panel for button clicks and ignores every other view type.
	 */
	public void onFragmentProfileClick(View v) {
		// don't respond to other views than buttons
		if (!(v instanceof Button || v instanceof ImageButton)) {
			return;
		}

		// Unlike closeProfile alone, closing here sets the panel to GONE at once, without waiting
		// for its fade.
		if (profileOffset == 0f) {
			openProfile();
			profileWrapper.setVisibility(View.VISIBLE);
		} else {
			closeProfile();
			profileWrapper.setVisibility(View.GONE);
		}
	}

	/**
	 * Announcement display method that is built around the stack,
	 * so it handles the replace/dupe issue correctly
	 */
	public final void showAnnouncement(final String value, boolean replace) {
		// A non-empty value is shown in both announcement switchers on phones and recorded in
		// modalTitleStack. An empty or null value hides the image title area on phones and leaves
		// the stack unchanged.
		if (!Utility.isStringNullOrEmpty(value)) {
			if (!Utility.isTabletDevice(context)) {
				imageTitleContainer.setVisibility(View.VISIBLE);
			}
			// The task does no background work; onPostExecute sets the text on a later main-thread
			// turn, and only on phones.
			AsyncTask<Void, Void, Void> announceTask = new AsyncTask<Void, Void, Void>() {
				String text = value;

				@Override
				protected Void doInBackground(Void... params) {
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					super.onPostExecute(result);
					if (!Utility.isTabletDevice(context)) {
						announcementTitleSwitcher.setText(text);
						announcementSubtitleSwitcher.setText(text);
					}
				}
			};
			announceTask
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			if (modalTitleStack == null) {
				modalTitleStack = new Stack<String>();
			}
			// replace swaps the bottom entry (index 0), not the top. Example: [A, B] with replace
			// C gives [C, B]; without replace it gives [A, B, C]. On an empty stack both give [C].
			if (replace) {
				if (!modalTitleStack.isEmpty()) {
					modalTitleStack.remove(0);
				}
				modalTitleStack.add(0, value);
			} else {
				modalTitleStack.push(value);
			}
		} else {
			if (!Utility.isTabletDevice(context)) {
				imageTitleContainer.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Moves the tablet text and image to the positions for the current contentOffset after a 250
	 * ms delay. It is called after every push or pop of the offset.
	 */
	final void animateContentOut() {
		// reset menu/scroll view state
		if (contentOffset == 1f && topBar.getAlpha() == 1f) { // Animate if we
																// were on grid
			// state
			topBar.animate().alpha(0f);
			// Only when leaving the page-1 state with the top bar fully shown: the bar fades out
			// and moves up 150 dp, and the hidden settings button goes.
			topBar.animate().yBy(
					IceThemeUtils.dpToPx(context, -150));
			hiddenSettingsButton.setVisibility(View.GONE);
		}
		// The text ends at (1 - ratio) * content height minus the guest info height. Example:
		// ratio 0.23, height 1200 and 100 px of guest info give 824 px.
		contentLayout.animate().setStartDelay(250)
				.translationY(
						(1.0f - computeOffsetRatio(contentOffset))
								* getContentHeight()
								- guestInfoLayout.getHeight())
				.setListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator arg0) {
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						// Once the text settles, the guest info gradient is removed if no
						// announcement bar is showing.
						if (announcementLayout.getVisibility() == View.GONE) {
							guestInfoLayout.setBackgroundDrawable(null);
						}
					}

					@Override
					public void onAnimationCancel(Animator arg0) {
					}
				});
		// The image moves up by half the ratio times the content height: at ratio 0.6 and height
		// 1200 that is -360 px.
		imageContainer.animate().setStartDelay(250)
				.translationY(computeOffsetRatio(contentOffset) / 2 * -1
						* getContentHeight());
	}

	/**
	 * Computes a translation ratio multiplier for animation positions
	 *
	 * @param offset
	 *            float of the current "page" offset
	 * @return a float of the translation ratio multiplier
	 */
	private float computeOffsetRatio(float offset) {
		// Page 1 fills everything but the guest info strip, in either orientation. Example: a 100
		// px strip in 1200 px gives 1 - 100 / 1200 ≈ 0.917, using float division because
		// getContentHeight returns a float. Offsets other than 1, 2 or 3 give 0.
		float result = 0.0f;
		if (offset == 1f) {
			// guestInfoLayout is set only on tablets, so offset 1 may be used only there.
			result = 1.0f - guestInfoLayout.getHeight() / getContentHeight();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // landscape
			if (offset == 2.0f) {
				result = 0.38f;
			} else if (offset == 3.0f) {
				result = 0.55f;
			}
		} else {
			if (offset == 2.0f) {
				result = 0.23f;
			} else if (offset == 3.0f) {
				result = 0.60f;
			}
		}
		return result;
	}

	final float getContentHeight() {
		// get status bar height
		int status = 0;
		// In a room, the full pixel height is used; otherwise the content view's top plus its top
		// padding is subtracted.
		if (!GlobalSettings.getInstance().inRoom) {
			Window w = getWindow();
			View vw = w.findViewById(android.R.id.content);
			status = vw.getTop() + vw.getPaddingTop();
			// Before the first onStart has finished the content view may still report 0, so the
			// platform status_bar_height dimension is used as a fallback when the resource exists.
			if (startedOnce == false && status == 0) {
				// fall back to the system status bar dimension
				int resourceId = getResources().getIdentifier(
						"status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					status = getResources().getDimensionPixelSize(resourceId);
				}
			}
		}
		// Example: 1200 px high with a 50 px offset gives 1150.
		return context.getResources().getDisplayMetrics().heightPixels - status;
	}

	/** HANDLER **/
	// ------------------------------------------
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(final Message message) {

		}
	}

	/**
	 * The bottom title is replaced and shown right away, even while deeper screens are open; only
	 * an empty stack receives an actual push. Null values are ignored.
	 */
	private void pushTopTitle(String value) {
		// initialize title stack
		if (titleStack == null) {
			titleStack = new Stack<String>();
		}
		if (value != null) {
			IceLogger.debug("MainIceActivity", "pushing value to top: " + value);
			// Example: [Home, Spa] with "Welcome" gives [Welcome, Spa], and the switcher shows
			// "Welcome".
			if (titleStack.size() > 0) {
				titleStack.remove(0);
				titleStack.add(0, value);
				titleSwitcher.setText(value);
			} else {
				pushTitle(value);
			}
		}
	}

	/**
	 * Handle pushing title through the system
	 */
	final void pushTitle(String value) {
		if (titleStack == null) {
			titleStack = new Stack<String>();
		}
		String title = value;
		// A null value pushes the current top again, keeping one title per back-stack entry. It
		// needs a non-empty stack, since Stack.peek throws EmptyStackException when empty.
		if (value == null) {
			title = titleStack.peek();
			IceLogger.debug("MainIceActivity", "value was null, using: " + title);
		}
		IceLogger.debug("MainIceActivity", "pushing value: " + title);
		titleSwitcher.setText(title);
		titleStack.push(title);
	}

	private void popTitle() {
		// The top title is popped and the one below it shown; an empty stack is left untouched.
		if (!titleStack.isEmpty()) {
			IceLogger.debug("MainIceActivity", "popping value: " + titleStack.pop());
			if (!titleStack.isEmpty()) {
				titleSwitcher.setText(titleStack.peek());
			}
		}
	}

	/**
	 * The offset becomes current and is pushed, so onBackPressed can restore the previous one by
	 * popping.
	 */
	private void pushOffset(float value) {
		// initialize offset stack
		if (offsetStack == null) {
			offsetStack = new Stack<Float>();
		}
		IceLogger.debug("MainIceActivity", "pushing value: " + value);
		contentOffset = value;
		offsetStack.push(value);
	}

	/** LISTENERS **/
	// ------------------------------------------

	/**
	 * Tablets: a menu screen replaces the content fragment, its title and page offset are pushed
	 * (onBackPressed pops them again) and the card image, if any, replaces the slideshow until the
	 * guest is back on the main menu.
	 */
	private final BaseIceFragment.ChangeFragmentListener changeFragmentListener = new BaseIceFragment.ChangeFragmentListener() {
		@Override
		public void changeFragment(BaseIceFragment fragment, String title, final String cardImage, float offset) {
			// Screens opened from this one open theirs here too
			fragment.setChangeFragmentListener(this);
			// The new screen is given this same listener before the transaction is built, so
			// screens it opens also land in the content area.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
					android.R.animator.fade_in, android.R.animator.fade_out);
			// Each screen replaces the content fragment with fades and gets its own back-stack
			// entry named after the fragment; onBackPressed pops one entry per back press.
			transaction.replace(R.id.MainLayout_ContentFragment, fragment, fragment.getFragmentName());
			transaction.addToBackStack(fragment.getFragmentName());
			transaction.commit();

			// The title and offset are pushed in step with the back-stack entry; the wrapper
			// height and positions then follow the new offset.
			pushTitle(title);
			pushOffset(offset);
			contentWrapper.getLayoutParams().height = (int) (computeOffsetRatio(contentOffset) * getContentHeight());
			contentWrapper.requestLayout();
			animateContentOut();

			if (!Utility.isStringNullOrEmpty(cardImage)) {
				// The slideshow is stopped before the card image loads so that it cannot overwrite
				// the image. slideshowRestarter starts it again when the back stack empties.
				handler.removeCallbacks(slideshowRunnable);
				new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						return IceImageManager.getInstance().loadBitmap(context, cardImage);
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						// The guest may have gone back to the main menu meanwhile.
						if (bitmap != null && getFragmentManager().getBackStackEntryCount() > 0) {
							backgroundSwitcher.setImageDrawable(new BitmapDrawable(getResources(), bitmap));
						}
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	};

	/**
	 * Tablets: back on the main menu the slideshow runs again.
	 */
	private final FragmentManager.OnBackStackChangedListener slideshowRestarter = new FragmentManager.OnBackStackChangedListener() {
		@Override
		public void onBackStackChanged() {
			// The slideshow restarts only when no screen is left on the back stack. Removing first
			// keeps a single chain queued.
			if (getFragmentManager().getBackStackEntryCount() == 0) {
				handler.removeCallbacks(slideshowRunnable);
				handler.post(slideshowRunnable);
			}
		}
	};

	/**
	 * Phones: a menu screen is pushed over the home screen, and back pops it.
	 */
	private final BaseIceFragment.PhoneFragmentStackListener phoneFragmentStackListener = new BaseIceFragment.PhoneFragmentStackListener() {
		@Override
		public void pushFragment(BaseIceFragment fragment, Bitmap bitmap) {
			// The bitmap is handed to the fragment before the commit, so it is set before the
			// fragment is attached.
			fragment.bitmap = bitmap;
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
					android.R.animator.fade_in, android.R.animator.fade_out);
			// add, not replace, keeps the home screen underneath; each pushed screen gets a
			// back-stack entry that back pops.
			transaction.add(R.id.MainLayout_PhoneFragmentContainer, fragment, fragment.getFragmentName());
			transaction.addToBackStack(fragment.getFragmentName());
			transaction.commit();
		}
	};

	// Handle gestures
	private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {

		// The detector is created lazily on the first touch and then reused for every later event.
		GestureDetector gesture;

		// Fling handler shared by the tablet background switcher and the phone gesture overlay; it
		// uses the same width and thresholds as the title-bar fling handler.
		private final GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
			float direction;
			private float start;
			private float end;

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {

			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				Intent intent;
				int width;
				boolean isHeightSmaller = false;
				boolean didMove = false;
				// width is the smaller of the usable height and the screen width. Example: on a
				// 1200 x 1920 portrait screen the usable height exceeds 1200, so width is 1200.
				if (getResources().getDisplayMetrics().heightPixels
						- (int) Utility
								.getStatusBarHeight(
										context,
										startedOnce ? null
												: MainIceActivity.this)
						- Utility.getDimension(context,
								R.dimen.state_bar_height) < getResources()
							.getDisplayMetrics().widthPixels) {
					isHeightSmaller = true;
				}
				if (isHeightSmaller) {
					width = getResources().getDisplayMetrics().heightPixels
							- (int) Utility
									.getStatusBarHeight(
											context,
											startedOnce ? null
													: MainIceActivity.this)
							- Utility.getDimension(context,
									R.dimen.state_bar_height);
				} else {
					width = getResources().getDisplayMetrics().widthPixels;
				}
				switch (e2.getAction()) {
				case MotionEvent.ACTION_DOWN:
					start = e2.getRawX();
					break;
				case MotionEvent.ACTION_UP:
					// On the up event, start comes from the fling's first event and end from the
					// last, so each fling is measured on its own.
					start = e1.getRawX();
					end = e2.getRawX();
					direction = end - start;
					didMove = true;
					break;
				case MotionEvent.ACTION_CANCEL:
					start = 0f;
					end = 0f;
					direction = 0f;
					break;
				default:
					break;
				}
				if (didMove) {
					// Example with width 1000: start 900 and end 500 gives 900 > 500 + 300, a left
					// swipe that closes the profile or acts as back. Start 100 and end 600 gives
					// 100 < 600 - 300, a right swipe.
					if (((start > end + (0.3f * width)) || (end > width * 0.85f))
							&& e2.getRawX() < width) {
						// swipe left
						if (profileOffset > 0f) {
							closeProfile();
						} else {
							onBackPressed();
						}
					} else if (((start < end - (0.3f * width)) || (end < width * 0.15f))
							&& e2.getRawX() >= 0f) {
						// swipe right
						if (profileOffset == 0f) { // prevent
													// multiple
													// openings
							// go to main
							if (GlobalSettings.getInstance().venue
									.equalsIgnoreCase("public")
									|| GlobalSettings.getInstance().venue
											.equalsIgnoreCase("demo")) {
								intent = new Intent(
										context,
										MainIceActivity.class);
							} else {
								intent = new Intent(context,
										MainIceActivity.class);
							}
							// When the profile is closed, a right swipe returns to a fresh main
							// screen and finishes this one.
							startActivity(intent);
							finish();
						} else if (profileOffset > 0f) {
							closeProfile();
						}
					}
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		};

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// created on first touch, once the activity has a context
			if (gesture == null) {
				gesture = new GestureDetector(MainIceActivity.this, gestureListener);
			}
			gesture.onTouchEvent(event);
			return true;
		}
	};

	// Listen for touch on overlays
	private View.OnTouchListener overlayTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Every touch on the overlay is consumed; an open panel closes on any touch, and
			// nothing passes through to the content below.
			if (profileOffset != 0f) {
				closeProfile();
			}
			return true;
		}
	};

	// listen for battery state changes
	private BatteryStatusMonitor.BatteryStatusListener batteryListener = new BatteryStatusMonitor.BatteryStatusListener() {
		@Override
		public void onBatteryStatusChanged(int batteryLevel, boolean charging) {
			// The monitor reports 1 to 4 bars; the level drawables count tenths.
			onBatteryLevelChanged(batteryLevel * 10 / 4);
			onBatteryChargeChanged(charging);
		}

		public void onBatteryLevelChanged(int current) {
			// Each value from 0 to 10 selects its own level drawable; anything else leaves the
			// current image unchanged.
			switch (current) {
			case 0:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_0);
				break;
			case 1:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_1);
				break;
			case 2:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_2);
				break;
			case 3:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_3);
				break;
			case 4:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_4);
				break;
			case 5:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_5);
				break;
			case 6:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_6);
				break;
			case 7:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_7);
				break;
			case 8:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_8);
				break;
			case 9:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_9);
				break;
			case 10:
				batteryLevelIndicator
						.setImageResource(R.drawable.batterystatus_level_10);
				break;
			default:
				break;
			}
		}

		public void onBatteryChargeChanged(boolean charging) {
			// While charging, the charge icon is shown; otherwise it is replaced with the trans_60
			// drawable.
			if (charging == true) {
				batteryChargeIndicator
						.setImageResource(R.drawable.batterystatus_charging);
			} else {
				batteryChargeIndicator.setImageResource(R.drawable.trans_60);
			}
		}
	};
}
