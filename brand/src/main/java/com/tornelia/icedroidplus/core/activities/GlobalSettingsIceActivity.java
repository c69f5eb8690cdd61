/*
 * Settings screen that shows build, push-registration, mobile key and remote-configuration details
 * and lets staff edit the remote settings URL, user SID, logging and debug flags. On tablets it
 * also edits a room-controls room, registers that room with the room-controls server, and toggles
 * the navigation bar. Most values are read from IceCache and the GlobalSettings singleton in
 * initViews. setListeners then attaches handlers that depend on the views found there.
 * saveAndReturn writes the edited values back to IceCache, GlobalSettings and IceLogger before
 * relaunching IceApplication. Tablet-only views are looked up only on tablets, and every later use
 * of them is guarded by the same Utility.isTabletDevice check.
 */
package com.tornelia.icedroidplus.core.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.gcm.GCMRegistrar;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils.CornerRadiusOrientation;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyInterface;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyInterfaceNone;

/**
 * Activity whose fields are filled in initViews and then read by the listeners, the refresh task
 * and saveAndReturn, so initViews has to have run before any of those fire.
 */
public class GlobalSettingsIceActivity extends BaseIceActivity {

	private MobileKeyInterface mobileKeyInterface2;
	private TextViewPlus versionText;
	private TextViewPlus gcmStatusText;
	private TextView gcmIdText;
	TextView remoteSettingsUrl;
	private CheckBox debugIceDescriptionsCheckBox;
	TextView userSid;
	TextView roomControlsRoom;
	ButtonPlus saveButton;
	ButtonPlus remoteSettingsRefreshButton;
	CheckBox loggingEnabledCheckBox;
	CheckBox hideNavigationBarCheckBox;
	ButtonPlus setDensityButton;
	ButtonPlus registerRoomControlsButton;
	private TextViewPlus mobileKeyTypeText;
	private TextViewPlus mobileKeySdkVersionText;
	private TextViewPlus mobileKeyEndpointText;

	/**
	 * Baseline navigation-bar state read from the build property at load time; the checkbox
	 * listener and saveAndReturn compare the checkbox against it to tell whether the user really
	 * changed it.
	 */
	boolean navBarHiddenOriginally;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passes the layout to the base class, which owns the setup sequence; this class only
		// supplies initViews, setListeners and applyStrings.
		initActivity(savedInstanceState, R.layout.global_settings_activity_layout);
	}

	@Override
	protected final void initViews() {

		// Builds the label from string resources, for example version "2.1", build "45" and type
		// "beta" give "Version: 2.1.45-beta", while an empty type drops the dash suffix and gives
		// "Version: 2.1.45".
		String fullVersion = "";
		// Get App Version
		fullVersion = fullVersion + "Version: ";
		fullVersion = fullVersion + getString(R.string.version);

		// Get Build Version
		fullVersion = fullVersion + "." + getString(R.string.build);

		// Get "Type" info.
		fullVersion = fullVersion + (Utility.isStringNullOrEmpty(getString(R.string.type)) ? "" : "-" + getString(R.string.type));

		versionText = (TextViewPlus) findViewById(R.id.globalsettings_version);
		versionText.setText(fullVersion);

		gcmStatusText = (TextViewPlus) findViewById(R.id.globalsettings_gcm);
		// A non-empty registration ID is the only test for the registered state; the raw ID,
		// possibly empty, is shown just below.
		if (!Utility.isStringNullOrEmpty(GCMRegistrar.registrationId)) {
			gcmStatusText.setText("GCM Registered");
		} else {
			gcmStatusText.setText("GCM Unregistered");
		}

		gcmIdText = (TextView) findViewById(R.id.globalsettings_gcmid);
		gcmIdText.setText(GCMRegistrar.registrationId);

		// Shows the cached URL under "remoteSettingsURL", falling back to the bundled default when
		// nothing is cached.
		remoteSettingsUrl = (EditTextPlus) findViewById(R.id.globalsettings_remotesettingsurl);
		remoteSettingsUrl.setBackgroundDrawable(IceThemeUtils.getFieldBackground(context));
		remoteSettingsUrl.setText(IceCache.get(context, "remoteSettingsURL", getString(R.string.remote_settings_url)));

		remoteSettingsRefreshButton = (ButtonPlus) findViewById(R.id.globalsettings_remotesettingsurlrefresh);
		remoteSettingsRefreshButton.setBackgroundDrawable(IceThemeUtils.getButtonBackground(context, CornerRadiusOrientation.ALL_CORNERS));

		// Only tablets look up the room-controls field, register button and navigation-bar
		// checkbox, so on phones those fields stay null and every later use is wrapped in the same
		// tablet check.
		if (Utility.isTabletDevice(this)) {
			// 8 dp converted to pixels for the current screen, used as uniform padding on the
			// tablet input fields.
			int figmaSpacingValue = IceThemeUtils.dpToPx(this, 8);
			findViewById(R.id.globalsettings).requestFocus();

			gcmIdText.setBackgroundDrawable(IceThemeUtils.getFieldBackground(context));
			gcmIdText.setPadding(figmaSpacingValue, figmaSpacingValue, figmaSpacingValue, figmaSpacingValue);

			userSid = (EditTextPlus) findViewById(R.id.globalsettings_usersid);
			userSid.setBackgroundDrawable(IceThemeUtils.getFieldBackground(context));
			userSid.setPadding(figmaSpacingValue, figmaSpacingValue, figmaSpacingValue, figmaSpacingValue);
			userSid.setText(IceCache.get(context, "userSID", ""));

			roomControlsRoom = (EditTextPlus) findViewById(R.id.globalsettings_roomcontrolsroom);
			roomControlsRoom.setBackgroundDrawable(IceThemeUtils.getFieldBackground(context));
			roomControlsRoom.setPadding(figmaSpacingValue, figmaSpacingValue, figmaSpacingValue, figmaSpacingValue);
			roomControlsRoom.setText(IceCache.get(context, "roomControlsRoom", ""));
			
			// Register Room Controls Button
			registerRoomControlsButton = (ButtonPlus) findViewById(R.id.globalsettings_registerroomcontrols);
			registerRoomControlsButton.setBackgroundDrawable(IceThemeUtils.getButtonBackground(context, CornerRadiusOrientation.ALL_CORNERS));

			hideNavigationBarCheckBox = (CheckBox) findViewById(R.id.globalsettings_hidenavigationbar);
			// The code treats a value of "1" for this property as the navigation bar being hidden;
			// anything else counts as shown.
			navBarHiddenOriginally = Utility.readFromBuildProp("qemu.hw.mainkeys").equals("1");
			hideNavigationBarCheckBox.setChecked(navBarHiddenOriginally);
			// The navigation-bar toggle can only be changed while GlobalSettings reports the
			// device as in a room; the refresh handler re-applies this after new settings arrive.
			hideNavigationBarCheckBox.setEnabled(GlobalSettings.getInstance().inRoom);
		} else {
			// On phones the user SID is found as a read-only TextViewPlus; the field is typed as
			// TextView so either variant fits.
			userSid = (TextViewPlus) findViewById(R.id.globalsettings_usersid);
			userSid.setText(IceCache.get(context, "userSID", ""));
		}

		// Set default screen density button
		setDensityButton = (ButtonPlus) findViewById(R.id.globalsettings_setdensity);
		setDensityButton.setBackgroundDrawable(IceThemeUtils.getButtonBackground(context, CornerRadiusOrientation.ALL_CORNERS));

		boolean isNexus7 = Utility.isNexus7();
		String originalDensityNexus7 = Utility.getNexus7OriginalDensity();
		String targetDensityNexus7 = Utility.getNexus7TargetDensity();
		String currentDeviceDisplayDensity = Utility.readFromBuildProp("ro.sf.lcd_density");

		// The density button is enabled only on a Nexus 7 whose current density matches the
		// original or the target value, and its label names the density it will switch to; any
		// other density, or any other device, gives a disabled, half-transparent "NOT AVAILABLE"
		// button.
		if (isNexus7) {
			if (currentDeviceDisplayDensity.equals(originalDensityNexus7)) {
				setDensityButton.setText("SET TO TABLET");
				setDensityButton.setEnabled(true);
				setDensityButton.setAlpha(1f);
			} else if (currentDeviceDisplayDensity.equals(targetDensityNexus7)) {
				setDensityButton.setText("SET TO ORIGINAL");
				setDensityButton.setEnabled(true);
				setDensityButton.setAlpha(1f);
			} else {
				setDensityButton.setText("NOT AVAILABLE");
				setDensityButton.setEnabled(false);
				setDensityButton.setAlpha(0.5f);
			}
		} else {
			setDensityButton.setText("NOT AVAILABLE");
			setDensityButton.setEnabled(false);
			setDensityButton.setAlpha(0.5f);
		}

		debugIceDescriptionsCheckBox = (CheckBox) findViewById(R.id.globalsettings_debugicedescriptions);
		// Debug checkbox state comes from GlobalSettings, while logging comes from IceCache with
		// false as the default.
		debugIceDescriptionsCheckBox.setChecked(GlobalSettings.getInstance().isDebugEnabled());

		loggingEnabledCheckBox = (CheckBox) findViewById(R.id.globalsettings_loggingenabledbox);
		loggingEnabledCheckBox.setChecked(IceCache.get(context, "loggingEnabled", false));

		saveButton = (ButtonPlus) findViewById(R.id.globalsettings_savebutton);
		saveButton.setBackgroundDrawable(IceThemeUtils.getButtonBackground(context, CornerRadiusOrientation.ALL_CORNERS));

		// Fills the read-only remote settings labels from the current GlobalSettings values; the
		// refresh handler calls this again after new settings are applied.
		populateRemoteSettingsLabels();

		// Populate Mobile Key Data
		mobileKeyTypeText = (TextViewPlus)findViewById(R.id.globalsettings_mobilekeytype);
		mobileKeySdkVersionText = (TextViewPlus)findViewById(R.id.globalsettings_mobilekeysdkversion);
		mobileKeyEndpointText = (TextViewPlus)findViewById(R.id.globalsettings_mobilekeyendpoint);

		// The type label reads "None" in both branches below.
		mobileKeyTypeText.setText("None");

		// With no cached mobile key configuration, the SDK and endpoint labels show placeholders;
		// otherwise they keep whatever text the layout provides.
		String mobileKeyConfig = IceCache.get(context, "MobileKeyConfig", "");
		if(!mobileKeyConfig.isEmpty()) {
			mobileKeyInterface2 = new MobileKeyInterfaceNone();
		} else {
			mobileKeySdkVersionText.setText("NA");
			mobileKeyEndpointText.setText("No Credentials Found");
		}
	}

	@Override
	protected final void setListeners() {
		// Hides the keyboard and drops focus from the editable fields, then validates the URL
		// before saving and leaving.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
				remoteSettingsUrl.clearFocus();
				userSid.clearFocus();

				// Validate URL
				boolean validateUrl = true;

				if(remoteSettingsUrl.getText() == null || remoteSettingsUrl.getText().toString().isEmpty()) {
					remoteSettingsUrl.setText(R.string.remote_settings_url);
					IceCache.remove(context, "remoteSettingsURL");

					// Let the user know the remote settings URL is being reset
					Toast.makeText(GlobalSettingsIceActivity.this, "Resetting the remote settings URL", Toast.LENGTH_SHORT).show();
				}

				if(!remoteSettingsUrl.getText().toString().startsWith("https://")) {
					Toast.makeText(GlobalSettingsIceActivity.this, "A URL must start with 'https://'", Toast.LENGTH_LONG).show();
					validateUrl = false;
				}

				if(validateUrl) {
					// Saving always ends this screen by relaunching IceApplication.
					saveAndReturn(true);
				}
			}
		});

		// Asks for confirmation before changing the density build property; "Cancel" does nothing.
		setDensityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(GlobalSettingsIceActivity.this);
				builder.setTitle("Warning");
				builder.setMessage("Setting screen density will cause your device to restart. In addition, Ice Droid needs to be closed in order to set the screen density.\n\nAre you sure you want to continue?");
				builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String currentDeviceDisplayDensity = Utility.readFromBuildProp("ro.sf.lcd_density");
							String targetDensity = Utility.getNexus7TargetDensity();
							// Toggles between the two known densities: if the current value equals
							// the target, the original is written back, and in every other case
							// the target is written.
							String newDensity = (currentDeviceDisplayDensity.equals(Utility.getNexus7TargetDensity()) ? Utility.getNexus7OriginalDensity() : targetDensity);
							Utility.writeToBuildProp("ro.sf.lcd_density", newDensity);
						}
					}
				);
				builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}
				);
				AlertDialog alert = builder.show();
				// Touches outside the dialog do not dismiss it, so an accidental tap cannot skip
				// the choice.
				alert.setCanceledOnTouchOutside(false);
			}
		});

		// Same URL validation as the save button, but on success it downloads the settings instead
		// of saving and leaving.
		remoteSettingsRefreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				//Validate the URL
				boolean validateUrl = true;

				if(remoteSettingsUrl.getText() == null || remoteSettingsUrl.getText().toString().isEmpty()) {
					remoteSettingsUrl.setText(R.string.remote_settings_url);
					IceCache.remove(context, "remoteSettingsURL");

					// Let the user know the remote settings URL is being reset
					Toast.makeText(GlobalSettingsIceActivity.this, "Resetting the remote settings URL", Toast.LENGTH_SHORT).show();
				}

				if(!remoteSettingsUrl.getText().toString().startsWith("https://")) {
					Toast.makeText(GlobalSettingsIceActivity.this, "A URL must start with 'https://'", Toast.LENGTH_LONG).show();
					validateUrl = false;
				}
				if (validateUrl) {
					// Disable the button while the request runs
					remoteSettingsRefreshButton.setEnabled(false);

					new AsyncTask() {
						@Override
						protected void onPreExecute() {
							//Clear focus and hide keyboard
							remoteSettingsUrl.clearFocus();
							((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
						}

						@Override
						protected Object doInBackground(Object[] params) {
							// Runs on a worker thread; a successful response body is handed to
							// GlobalSettings, which updates the shared singleton that
							// populateRemoteSettingsLabels later reads.
							ServiceResponse response = Utility.get(remoteSettingsUrl.getText().toString());
							if (response.isSuccess()) {
								GlobalSettings.getInstance().applyStaffSettings(response.body);
								return true;
							} else {
								return false;
							}
						}

						@Override
						protected void onPostExecute(Object result) {
							// The Boolean returned by doInBackground selects the outcome; labels
							// and dependent controls are refreshed only after a successful
							// download.
							if ((Boolean)result) {
								populateRemoteSettingsLabels();
								// After a refresh the rule is stricter than at load. The button is
								// enabled only when in room, on a Nexus 7, and at one of the two
								// known densities.
								String density = Utility.readFromBuildProp("ro.sf.lcd_density");
								boolean densityToggleable = GlobalSettings.getInstance().inRoom && Utility.isNexus7() && (density.equals(Utility.getNexus7OriginalDensity()) || density.equals(Utility.getNexus7TargetDensity()));
								setDensityButton.setEnabled(densityToggleable);
								setDensityButton.setAlpha(densityToggleable ? 1f : 0.5f);
								// Force NavBar enabled state
								if(Utility.isTabletDevice(GlobalSettingsIceActivity.this)) {
									hideNavigationBarCheckBox.setEnabled(GlobalSettings.getInstance().inRoom);
								}

								Toast.makeText(getApplicationContext(), "Successfully retrieved remote settings configuration", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(getApplicationContext(), "There was a problem retrieving remote settings configuration", Toast.LENGTH_LONG).show();
							}

							// Re-enabled after either outcome so the user can retry.
							remoteSettingsRefreshButton.setEnabled(true);
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


				}
			}
		});

		// These listeners reference tablet-only views, which are null on phones.
		if (Utility.isTabletDevice(this)) {
			// UserSid on focus change listener
			userSid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					if (!hasFocus) {
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
			});

			// Hide Navigation Bar
			hideNavigationBarCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
					// Only a change away from the original state asks for confirmation; toggling
					// back to the original simply restores the "SAVE" label.
					if (isChecked != navBarHiddenOriginally) {
						AlertDialog.Builder builder = new AlertDialog.Builder(GlobalSettingsIceActivity.this);
						builder.setTitle("Warning");
						builder.setMessage("Changing this value will force the device to restart. Are you sure you want to change this?");
						builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Only relabels the save button; the property itself is written
								// later, in saveAndReturn.
								saveButton.setText("RESTART DEVICE");
							}
						}
						);
						builder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Reverting the checkbox fires this listener again with isChecked
								// equal to the original, which takes the else branch and sets the
								// label back to "SAVE".
								hideNavigationBarCheckBox.setChecked(navBarHiddenOriginally);
							}
						}
						);
						AlertDialog alert = builder.show();
						alert.setCanceledOnTouchOutside(false);
					} else {
						saveButton.setText("SAVE");
					}
				}
			});

			//LoggingEnabled On Check Changed listener
			loggingEnabledCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Re-apply the new checked state to the box
					loggingEnabledCheckBox.setChecked(isChecked);
				}
			});
			
			// Register Room Controls Button
			registerRoomControlsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					registerRoomControlsButton.setEnabled(false);

					// Registration needs both a room number and a push registration ID; if either
					// is empty, no request is sent and the task reports failure.
					new AsyncTask() {
						@Override
						protected Object doInBackground(Object[] params) {
							boolean result = false;

							// Check for a room number in text box and GCM ID
							if (!Utility.isStringNullOrEmpty(roomControlsRoom.getText().toString()) && !Utility.isStringNullOrEmpty(GCMRegistrar.registrationId)) {
								JSONBuilder jb = new JSONBuilder();
								jb.put("deviceID", GCMRegistrar.registrationId);
								jb.put("roomID", roomControlsRoom.getText().toString());

								// Posts a JSON body with deviceID and roomID to the
								// "/auth_requests" path of the room-controls server held in
								// GlobalSettings, and uses the response's success flag as the
								// result.
								ServiceResponse response = Utility.post(GlobalSettings.getInstance().roomControlsServer + "/auth_requests", jb.toString(), true);
								result = response.isSuccess();
							}
						
							return result;
						}
						
						@Override
						protected void onPostExecute(Object result) {
							if (((Boolean)result).booleanValue()) {
								Toast.makeText(getApplicationContext(), "Room controls registered successfully", Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(getApplicationContext(), "There was a problem registering room controls", Toast.LENGTH_LONG).show();
							}
							
							// The button was disabled before the task started and is re-enabled
							// whatever the result.
							registerRoomControlsButton.setEnabled(true);
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} );
		}
	}

	@Override
	protected final void applyStrings() {
		// Nothing to do here.
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back navigation relaunches IceApplication without writing any of the edited fields.
		saveAndReturn(false);
	}

	/**
	 * When save is true, the edited values are written to memory and to the cache; in both cases
	 * the method relaunches IceApplication and finishes this screen.
	 */
	private void saveAndReturn(boolean save) {
		if (save) {
			// Save off the user SID
			if (!Utility.isStringNullOrEmpty(userSid.getText().toString())) {
				GlobalSettings.getInstance().userSid = userSid.getText().toString();
			}

			// Room-control and SID caching happens only on tablets, because roomControlsRoom
			// exists only there.
			if (Utility.isTabletDevice(this)) {
				// Cache the user SID, or clear it when empty
				if (!Utility.isStringNullOrEmpty(userSid.getText().toString())) {
					IceCache.put(context, "userSID", userSid.getText().toString());
				} else {
					IceCache.remove(context, "userSID");
				}

				// Cache the Room Controls room, or clear it when empty
				if (!Utility.isStringNullOrEmpty(roomControlsRoom.getText().toString())) {
					IceCache.put(context, "roomControlsRoom", roomControlsRoom.getText().toString());
				} else {
					IceCache.remove(context, "roomControlsRoom");
				}
			}
		
			// Cache the remote settings URL
			IceCache.put(context, "remoteSettingsURL", remoteSettingsUrl.getText().toString());
			// The debug flag is only cached here, not pushed into GlobalSettings.
			IceCache.put(context, "debugICEDescriptions", debugIceDescriptionsCheckBox.isChecked());
			IceCache.put(context, "loggingEnabled", loggingEnabledCheckBox.isChecked());

			// The navigation-bar property is written only when the checkbox differs from the value
			// read at load time, writing "1" for hidden and "0" for shown.
			if (Utility.isTabletDevice(this) && hideNavigationBarCheckBox.isChecked() != navBarHiddenOriginally) {
				Utility.writeToBuildProp("qemu.hw.mainkeys", hideNavigationBarCheckBox.isChecked() ? "1" : "0");
			}

			// Applies the logging choice to the running logger as well as caching it, so it takes
			// effect without reloading the cache.
			IceLogger.enabled = loggingEnabledCheckBox.isChecked();
		}

		// Any extras this activity was started with are forwarded to IceApplication so the launch
		// context carries through.
		Intent intent = new Intent(GlobalSettingsIceActivity.this, IceApplication.class);

		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}

		startActivity(intent);
		finish();
	}

	/**
	 * Copies the current GlobalSettings remote values into their labels; printeronEnabled and
	 * printeronSearchDistance go through String.valueOf, and every other field is set directly.
	 */
	final void populateRemoteSettingsLabels() {
		((TextViewPlus) findViewById(R.id.globalsettings_remoteicsurl)).setText(GlobalSettings.getInstance().staffIcsUrlRaw);
		((TextViewPlus) findViewById(R.id.globalsettings_remotefeedsurl)).setText(GlobalSettings.getInstance().feedsUrlRaw);
		((TextViewPlus) findViewById(R.id.globalsettings_remoteroomcontrolsurl)).setText(GlobalSettings.getInstance().roomControlsServerSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remotetabletdeviceid)).setText(GlobalSettings.getInstance().tabletDeviceName);
		((TextViewPlus) findViewById(R.id.globalsettings_remotephonedeviceid)).setText(GlobalSettings.getInstance().phoneDeviceName);
		((TextViewPlus) findViewById(R.id.globalsettings_remoteguestsid)).setText(GlobalSettings.getInstance().sid);
		((TextViewPlus) findViewById(R.id.globalsettings_remoteplaywelcomevideo)).setText(GlobalSettings.getInstance().welcomeVideoPlayFrequency);
		((TextViewPlus) findViewById(R.id.globalsettings_remotedashboardenabled)).setText(GlobalSettings.getInstance().dashboard);
		((TextViewPlus) findViewById(R.id.globalsettings_remoteprinteronenabled)).setText(String.valueOf(GlobalSettings.getInstance().printeronEnabled));
		((TextViewPlus) findViewById(R.id.globalsettings_remoteprinteronsearchradius)).setText(String.valueOf(GlobalSettings.getInstance().printeronSearchDistance));
		((TextViewPlus) findViewById(R.id.globalsettings_remoteauthentication)).setText(GlobalSettings.getInstance().authentication);
		((TextViewPlus) findViewById(R.id.globalsettings_remotevenue)).setText(GlobalSettings.getInstance().venue);
		((TextViewPlus) findViewById(R.id.globalsettings_remotesmsnotification)).setText(GlobalSettings.getInstance().smsField);
		((TextViewPlus) findViewById(R.id.globalsettings_remotemessagetype)).setText(GlobalSettings.getInstance().messageType);
		((TextViewPlus) findViewById(R.id.globalsettings_remotepasscode)).setText(GlobalSettings.getInstance().passcodeSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remotemaxwebserviceretries)).setText(GlobalSettings.getInstance().webServiceRetriesSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remotecurrencycode)).setText(GlobalSettings.getInstance().currencyCodeSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remoteupdateinterval)).setText(GlobalSettings.getInstance().updateIntervalSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remotedarkontimeout)).setText(GlobalSettings.getInstance().darkOnTimeoutSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remoteidledimtimeout)).setText(GlobalSettings.getInstance().idleDimTimeoutSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remotecompletetimeout)).setText(GlobalSettings.getInstance().completeDimTimeoutSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remotebrightnesscontrolenabled)).setText(GlobalSettings.getInstance().brightnessControlSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remotedefaultbrightnesslevel)).setText(GlobalSettings.getInstance().defaultBrightnessSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_remoteradioenabled)).setText(GlobalSettings.getInstance().radioEnabledSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_guestservicesenabled)).setText(GlobalSettings.getInstance().guestServiceSetting);
		((TextViewPlus) findViewById(R.id.globalsettings_bingmapsapikey)).setText(GlobalSettings.getInstance().bingMapsApiKey);
	}
}
