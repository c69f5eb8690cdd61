package com.tornelia.icedroidplus.core.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;

public class BatteryStatusMonitor
{
	/**
	 * Told on every battery broadcast: the level in bars, 1 to 4, and whether the battery is
	 * charging or full.
	 */
	public interface BatteryStatusListener {
		void onBatteryStatusChanged(int batteryLevel, boolean charging);
	}

	private static BatteryStatusMonitor instance;
	private Context context;
	private IntentFilter filter;
	public boolean receiverRegistered;
	public boolean charging;
	public int batteryLevel;
	HashMap<String, BatteryStatusListener> listeners;

	private BatteryStatusMonitor(Context context)
	{
		this.context = context;

		filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		listeners = new HashMap<>();
	}

	private BroadcastReceiver receiver = new BatteryStatusMonitor$1(this);

	public final void addListener(String name, BatteryStatusListener listener) {

		// Register the receiver only once; every later listener shares it.
		if (!receiverRegistered)
			context.registerReceiver(receiver, filter);

		// A listener added under an existing name replaces the earlier one.
		listeners.put(name, listener);
		receiverRegistered = true;
	}

	public final void stopMonitoring() {
		if(receiverRegistered) {
			context.unregisterReceiver(receiver);
		}

		listeners.clear();
		receiverRegistered = false;
	}

	/**
	 * Returns null until createInstance has been called.
	 */
	public static BatteryStatusMonitor getInstance() {
		return instance;
	}

	/**
	 * Any previous instance stops monitoring first so its receiver is unregistered; only the
	 * application context is kept.
	 */
	public static BatteryStatusMonitor createInstance(Context context) {
		if(instance != null)
			instance.stopMonitoring();
		instance = new BatteryStatusMonitor(context.getApplicationContext());
		return instance;
	}
}
