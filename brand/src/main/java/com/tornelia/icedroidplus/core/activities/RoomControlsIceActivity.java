/*
 * Shows a room's controls, grouped into views the user pages through, and keeps them in step with
 * a Socket.IO gateway. onResume starts connectTask on a background thread. On success,
 * connectCallback stores the client in the RoomControlsGateway singleton, registers the
 * configuration, state and disconnect handlers, and subscribes to the configured room. The
 * configuration event replaces the configuration and redraws the current view, state events update
 * single switches, and control clicks go back as "command" events. Later retries wait longer and
 * put up the dimmer; onPause clears keepConnecting, unsubscribes and disconnects with
 * disconnectRequested set.
 */
package com.tornelia.icedroidplus.core.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.DynamicGridLayout;
import com.tornelia.android.widget.RadioButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.RoomControlsConfiguration;
import com.tornelia.icedroidplus.core.domain.RoomControlsControl;
import com.tornelia.icedroidplus.core.domain.RoomControlsView;
import com.tornelia.icedroidplus.core.domain.ThermostatStatus;
import com.tornelia.icedroidplus.core.global.gcm.GCMRegistrar;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.edison.RoomControlsGateway;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.DisconnectCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.koushikdutta.async.http.socketio.SocketIORequest;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoomControlsIceActivity extends BaseIceActivity
{

	private ButtonPlus closeButton;
	private DynamicGridLayout gridLayout;
	private TextViewPlus viewLabel;
	private ImageButton previousViewButton;
	private ImageButton nextViewButton;
	private TextViewPlus noDataText;
	private TextViewPlus connectionLostText;
	/**
	 * Saved to and restored from the instance state under the key "thermstatus".
	 */
	private ThermostatStatus thermostatStatus;
	/**
	 * Null until a configuration event or a retained instance supplies it; showView and the click
	 * and state handlers read it on the UI thread.
	 */
	RoomControlsConfiguration configuration;
	/**
	 * Index into configuration.views of the view on screen; the arrows keep it within 0 to size-1,
	 * and a new configuration resets it to 0 when it falls outside.
	 */
	int currentViewIndex = 0;
	private float startX = 0;
	private float startY = 0;
	RelativeLayout dimmerLayout;
	private ButtonPlus connectionLostCloseButton;
	/**
	 * Starts at -1 before the first connect run; each run that tries to connect adds one and picks
	 * its wait from it, and a run that finds 4 closes the activity instead.
	 */
	int connectionAttempts = -1;
	/**
	 * Set by onResume and cleared by onPause; while false, a failed connect starts no retry and
	 * connectTask closes the activity.
	 */
	boolean keepConnecting = true;

	// Deals with the controls being pressed
	private View.OnClickListener controlClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// showView tags each control's view with its RoomControlsControl.
			RoomControlsControl control = (RoomControlsControl) v.getTag();

			JSONBuilder builder = new JSONBuilder();
			builder.put("roomID", configuration.name);
			// The id of the view on screen, sent as a string.
			builder.put("viewID", Integer.toString(configuration.views.get(currentViewIndex).id));
			builder.put("controlID", control.controlId);

			if (control.controlType.equals("switch"))
			{
				builder.put("commandType", "state");

				// The switch flips on screen at once and sends the new value, but control.state is
				// left alone, so it still holds the gateway's last reported state. Example: an off
				// switch (not selected) sends "1" and shows onValue.
				if (((RadioButtonPlus) v).isSelected())
				{
					builder.put("value", "0");

					((RadioButtonPlus) v).setSelected(false);
					((RadioButtonPlus) v).setChecked(false);
					((RadioButtonPlus) v).setText(control.switchExtra.offValue);
				}
				else
				{
					builder.put("value", "1");

					((RadioButtonPlus) v).setSelected(true);
					((RadioButtonPlus) v).setChecked(true);
					((RadioButtonPlus) v).setText(control.switchExtra.onValue);
				}
			}
			else
			{
				// Push buttons always send value "1" with commandType "button".
				builder.put("value", "1");
				builder.put("commandType", "button");
			}

			RoomControlsGateway gateway = RoomControlsGateway.getInstance();
			String command = builder.toString();
			// When the gateway is not connected the command is dropped, and a switch is put
			// back to its last known state on screen.
			if (gateway.isConnected())
			{
				// The command goes as a JSON string, not an object, as the only element of the
				// event's argument array.
				JSONArray array = new JSONArray();
				array.put(command);
				gateway.client.emit("command", array);
			}
			else if (v instanceof RadioButtonPlus)
			{
				showSwitchState((RadioButtonPlus) v, control);
			}
		}
	};

	// Handles the result of connecting to the server
	ConnectCallback connectCallback = new ConnectCallback()
	{

		@Override
		public void onConnectCompleted(Exception ex, SocketIOClient client)
		{
			// Subscribes to the configured room only when the connection actually succeeded.
			// A failure starts another connect run, which waits before retrying. The gateway
			// answers the subscription with the room's configuration and later tells each
			// control's new state.
			if (ex == null && client != null && client.isConnected())
			{
				// Stored on the singleton so the click handler and onPause reach it through
				// isConnected and client; handlers are registered before subscribing so the
				// configuration answer has somewhere to go.
				RoomControlsGateway.getInstance().client = client;
				client.on("configuration", configurationCallback);
				client.on("state", stateCallback);
				client.setDisconnectCallback(disconnectCallback);

				JSONArray array = new JSONArray();

				// The same GlobalSettings room that onPause unsubscribes from.
				array.put(GlobalSettings.getInstance().roomControlsRoom);
				client.emit("subscribe", array);
			}
			else if (keepConnecting)
			{
				reconnect();
			}
		}
	};

	// The room's views and controls, with their states, as the gateway answers a subscription
	EventCallback configurationCallback = new EventCallback()
	{
		@Override
		public void onEvent(JSONArray arguments, Acknowledge acknowledge)
		{
			// Parsed on the socket thread; only the swap and redraw run on the UI thread, so the
			// views are touched only there.
			final RoomControlsConfiguration received = RoomControlsConfiguration.fromJson(arguments.optJSONObject(0));
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					configuration = received;
					// Example: on view index 3 when the new configuration has 2 views, the index
					// goes back to 0.
					if (currentViewIndex >= configuration.views.size())
						currentViewIndex = 0;
					// Run directly since this is already the UI thread; a configuration arriving
					// after a dropped connection takes the dimmer down.
					restoreScreenTask.run();
					showView();
				}
			});
		}
	};

	// A control's new state, whichever client switched it: {roomID, viewID, controlID, value}
	EventCallback stateCallback = new EventCallback()
	{
		@Override
		public void onEvent(JSONArray arguments, Acknowledge acknowledge)
		{
			final JSONObject state = arguments.optJSONObject(0);
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Only controlID is used for the lookup; a state that arrives before any
					// configuration is dropped.
					RoomControlsControl control = configuration == null ? null : configuration.findControl(state.optString("controlID"));
					if (control == null)
						return;
					control.state = state.optString("value");
					// Found only when the control is drawn in the view on screen; other views pick
					// up the new state when showView draws them.
					View view = gridLayout.findViewWithTag(control);
					// Push buttons show no state, so only switches are redrawn.
					if (view instanceof RadioButtonPlus)
						showSwitchState((RadioButtonPlus) view, control);
				}
			});
		}
	};

	// A connection lost without being asked for puts the dimmer up with its message
	DisconnectCallback disconnectCallback = new DisconnectCallback()
	{
		@Override
		public void onDisconnect(Exception e)
		{
			// onPause sets disconnectRequested before disconnecting, so leaving the screen does
			// not dim it.
			if (!RoomControlsGateway.getInstance().disconnectRequested)
			{
				runOnUiThread(showDimmerTask);
			}
		}
	};

	// Attempts to connect to the server, waiting longer before each retry
	Runnable connectTask = new Runnable()
	{

		@Override
		public void run()
		{
			IceLogger.debug("RoomControlsActivity", "Starting connection attempt");
			// With attempts counted from -1, the first two runs leave the screen as it is and the
			// third and later runs dim it.
			if (connectionAttempts > 0)
				runOnUiThread(showDimmerTask);

			// When the gateway is already connected, or after onPause, the run closes the activity
			// instead of connecting (the final else).
			if (!RoomControlsGateway.getInstance().isConnected() && keepConnecting)
			{
				if (connectionAttempts < 4)
				{
					UUID id = UUID.randomUUID();
					
					// Waits: the run at -1 none, at 0 1000 ms, then at 1, 2 and 3 5000, 10000 and
					// 15000 ms; the run at 4 closes the activity, so at most five connects are
					// tried.
					if (connectionAttempts != -1)
					{
						try
						{
							if (connectionAttempts == 0)
							{
								IceLogger.debug("RoomControlsActivity", "sleeping 1000ms");
								Thread.sleep(1000);
							}
							else
							{
								IceLogger.debug("RoomControlsActivity", "sleeping " + Integer.toString(connectionAttempts * 5000) + "ms");
								Thread.sleep(connectionAttempts * 5000);
							}
						}
						catch (InterruptedException e)
						{
							// An interrupted wait is logged and the connect goes ahead at once.
							IceLogger.error("RoomControlsActivity", "Thread Interrupted.");
						}
					}
					
					IceLogger.debug("RoomControlsActivity", "Attempting to connect to(" + Integer.toString(connectionAttempts) + "): " + GlobalSettings.getInstance().roomControlsServer + " id: " + id.toString());

					RoomControlsGateway gateway = RoomControlsGateway.getInstance();
					String server = GlobalSettings.getInstance().roomControlsServer;
					String version = RoomControlsIceActivity.this.getString(R.string.version);
					ConnectCallback callback = connectCallback;
					try
					{
						// init gets null key and trust managers, so the new TLS context uses the
						// platform defaults; it is set on the shared client before each connect.
						SSLContext context = SSLContext.getInstance("TLS");
						context.init(null, null, new SecureRandom());
						AsyncHttpClient.getDefaultInstance().getSSLSocketMiddleware().setSSLContext(context);
						AsyncHttpClient.getDefaultInstance().getSSLSocketMiddleware().setTrustManagers((TrustManager[]) null);

						SocketIORequest request = new SocketIORequest(server);
						// The headers carry the auth token, app version string, SDK level and this
						// attempt's random GUID, which the log line above also shows so attempts
						// can be matched.
						request.addHeader("authToken", GCMRegistrar.authToken);
						request.addHeader("clientVersion", version);
						request.addHeader("osSDKVersion", Integer.toString(Build.VERSION.SDK_INT));
						request.addHeader("connectionGUID", id.toString());
						// Returns at once; the outcome arrives in connectCallback, which may start
						// another run.
						SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), request, callback);
						// Cleared so a later drop of this connection that nobody asked for dims
						// the screen.
						gateway.disconnectRequested = false;
					}
					catch (NoSuchAlgorithmException | KeyManagementException e)
					{
						IceLogger.error("RoomControlsGateway", "An error occured while attempting to connect to room controls");
						e.printStackTrace();
					}

					// Counted even when the TLS setup threw.
					connectionAttempts++;
				}
				else
				{
					IceLogger.debug("RoomControlsActivity", "No need to attempt to connect");
					RoomControlsIceActivity.this.finish();
				}
			}
			else
			{
				IceLogger.debug("RoomControlsActivity", "No need to attempt to connect");
				RoomControlsIceActivity.this.finish();
			}
		}
	};

	// Puts up the dimmer over the screen
	Runnable showDimmerTask = new Runnable()
	{
		@Override
		public void run()
		{
			dimmerLayout.setVisibility(View.VISIBLE);

			dimmerLayout.setOnClickListener(new View.OnClickListener()
			{
				// Do nothing. This is to prevent touches from going through to
				// the view
				@Override
				public void onClick(View v)
				{
				}
			});
		}
	};

	// Runs if we take the dimmer off
	Runnable restoreScreenTask = new Runnable()
	{
		@Override
		public void run()
		{
			IceLogger.debug("RoomControlsActivity", "Restoring screen");
			dimmerLayout.setVisibility(View.INVISIBLE);
			dimmerLayout.setOnClickListener(null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.initActivity(savedInstanceState, R.layout.room_controls_activity_layout);

		if (savedInstanceState != null)
		{
			// Written by onSaveInstanceState under the same key.
			thermostatStatus = savedInstanceState.getParcelable("thermstatus");
		}

		// Restore the state retained across a configuration change
		HashMap<String, Object> HashMap = (HashMap<String, Object>) getLastNonConfigurationInstance();

		// Present only after onRetainNonConfigurationInstance, which always sets both keys, so the
		// Integer unboxes safely even when the retained configuration is null.
		if (HashMap != null)
		{
			configuration = (RoomControlsConfiguration) HashMap.get("configuration");
			currentViewIndex = (Integer) HashMap.get("currentViewIndex");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		IceLogger.debug("RoomControlsActivity", "Calling reconnect from onResume");
		// Must be set before reconnect, because connectTask closes the activity while it is false.
		keepConnecting = true;
		RoomControlsIceActivity.this.reconnect();
	}

	private void reconnect()
	{
		// Each call starts its own thread because connectTask sleeps between attempts.
		Thread connectThread = new Thread(connectTask);
		connectThread.start();
	}

	@Override
	protected void onPause()
	{
		IceLogger.debug("RoomControlsActivity", "onPause called");
		// Cleared first so a connect failing in flight starts no further run.
		keepConnecting = false;

		RoomControlsGateway gateway = RoomControlsGateway.getInstance();
		String room = GlobalSettings.getInstance().roomControlsRoom;
		if (gateway.isConnected())
		{
			gateway.roomId = room;
			JSONArray array = new JSONArray();
			array.put(room);
			gateway.client.emit("unsubscribe", array);
		}

		RoomControlsGateway disconnectingGateway = RoomControlsGateway.getInstance();
		disconnectingGateway.disconnectRequested = true;
		// client stays null until a connect has succeeded.
		if (disconnectingGateway.client != null)
		{
			disconnectingGateway.client.disconnect();
		}
		IceLogger.debug("RoomControlsGateway", "disconnected");
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		IceLogger.debug("RoomControlsActivity", "onDestroy called");

		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		super.onRetainNonConfigurationInstance();

		HashMap<String, Object> hm = new HashMap<String, Object>();
		// Read back in onCreate under the same keys after a configuration change.
		hm.put("configuration", configuration);
		hm.put("currentViewIndex", new Integer(currentViewIndex));

		return hm;
	}

	@Override
	protected final void initViews()
	{
		closeButton = (ButtonPlus) this.findViewById(R.id.roomcontrols_close);
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RoomControlsIceActivity.this.finish();
			}
		});

		// Like the close button, this only finishes the activity; onPause then unsubscribes and
		// disconnects.
		connectionLostCloseButton = (ButtonPlus) this.findViewById(R.id.roomcontrols_connection_lost_close);
		connectionLostCloseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				RoomControlsIceActivity.this.finish();
			}
		});

		gridLayout = (DynamicGridLayout) findViewById(R.id.roomcontrols_grid);
		viewLabel = (TextViewPlus) findViewById(R.id.roomcontrols_view);
		previousViewButton = (ImageButton) findViewById(R.id.roomcontrols_viewprevious);
		nextViewButton = (ImageButton) findViewById(R.id.roomcontrols_viewnext);
		noDataText = (TextViewPlus) findViewById(R.id.roomcontrols_nodata);
		connectionLostText = (TextViewPlus) findViewById(R.id.roomcontrols_connection_lost);
		dimmerLayout = (RelativeLayout) findViewById(R.id.roomcontrols_dimmer_layout);
	}

	@Override
	protected final void setListeners()
	{
		previousViewButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stops at the first view; the arrow is hidden there by showView.
				if (currentViewIndex > 0)
				{
					currentViewIndex--;
					showView();
				}
			}
		});

		nextViewButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Example: with 3 views the index stops at 2; a null configuration allows no
				// paging.
				if (configuration != null && currentViewIndex < configuration.views.size() - 1)
				{
					currentViewIndex++;
					showView();
				}
			}
		});
	}

	/**
	 * Lays out the controls of the current view: a switch shows its name over its on or off text, a
	 * button its name. Each control is tagged with its RoomControlsControl for the click listener.
	 */
	final void showView()
	{
		gridLayout.removeAllViews();
		// A null configuration, a null views list and an empty one all show the no-data text and
		// hide both arrows.
		boolean hasViews = configuration != null && configuration.views != null && !configuration.views.isEmpty();
		noDataText.setVisibility(hasViews ? View.GONE : View.VISIBLE);
		previousViewButton.setVisibility(hasViews && currentViewIndex > 0 ? View.VISIBLE : View.INVISIBLE);
		// The short-circuit keeps configuration from being read when it is null.
		nextViewButton.setVisibility(hasViews && currentViewIndex < configuration.views.size() - 1 ? View.VISIBLE : View.INVISIBLE);
		if (!hasViews)
		{
			viewLabel.setText("");
			return;
		}

		// The arrows and configurationCallback keep currentViewIndex in range here.
		RoomControlsView view = configuration.views.get(currentViewIndex);
		viewLabel.setText(view.name);
		for (RoomControlsControl control : view.controls)
		{
			LinearLayout cell = new LinearLayout(this);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			View button;
			// Any type other than "switch" is drawn as a push button.
			if (control.controlType.equals("switch"))
			{
				TextViewPlus name = new TextViewPlus(this);
				name.setText(control.name);
				name.setTextColor(getResources().getColor(R.color.ice_text_color));
				name.setGravity(Gravity.CENTER);
				cell.addView(name);
				RadioButtonPlus switchButton = new RadioButtonPlus(this);
				switchButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
				switchButton.setGravity(Gravity.CENTER);
				switchButton.setTag(control);
				showSwitchState(switchButton, control);
				button = switchButton;
			}
			else
			{
				ButtonPlus pushButton = new ButtonPlus(this);
				pushButton.setText(control.name);
				button = pushButton;
			}
			// Pressed, and a switch that is on, show the themed background
			button.setBackgroundDrawable(IceThemeUtils.createStateListDrawable(
				new int[] { android.R.attr.state_pressed, android.R.attr.state_selected },
				themeUtils.getThemedButtonBackground(context), IceThemeUtils.getButtonBackground(context)));
			button.setTag(control);
			button.setOnClickListener(controlClickListener);
			// Each control is 120 by 56 dp inside its centred cell.
			cell.addView(button, new LinearLayout.LayoutParams(IceThemeUtils.dpToPx(this, 120), IceThemeUtils.dpToPx(this, 56)));
			gridLayout.addToGrid(cell, 3, 160, 112);
		}
	}

	/**
	 * A selected switch counts as on, as the click listener reads it.
	 */
	final void showSwitchState(RadioButtonPlus switchButton, RoomControlsControl control)
	{
		// Only the string "1" counts as on; "0", any other value or a null state shows offValue.
		// Example: state "1" selects the button, so the themed background marks it, and shows
		// onValue.
		boolean on = "1".equals(control.state);
		switchButton.setSelected(on);
		switchButton.setChecked(on);
		switchButton.setText(on ? control.switchExtra.onValue : control.switchExtra.offValue);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written only when there is a status, so getParcelable in onCreate can return null.
		if (thermostatStatus != null)
			outState.putParcelable("thermstatus", thermostatStatus);
	}

	@Override
	protected final void applyStrings()
	{
		// Both texts come from IceDescriptions, under the "dashboard" and "roomControls" groups.
		noDataText.setText(IceDescriptions.getDescription("dashboard", "roomControlsNoDataText"));
		connectionLostText.setText(IceDescriptions.getDescription("roomControls", "connectionLost"));
	}
}
