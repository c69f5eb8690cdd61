/*
 * Turns ACTION_BATTERY_CHANGED broadcasts into a 1-to-4 bar level and a charging flag, stores both
 * in public fields and passes them to named listeners. createInstance stops any earlier monitor
 * and makes a new one on the application context; getInstance returns null until that has been
 * called. The first addListener registers the receiver, and stopMonitoring unregisters it and
 * drops every listener.
 */
package com.tornelia.icedroidplus.core.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
	/**
	 * Keyed by name, so a second listener added under the same name replaces the first; null
	 * entries are skipped on dispatch.
	 */
	HashMap<String, BatteryStatusListener> listeners;

	private BatteryStatusMonitor(Context context)
	{
		this.context = context;

		filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		listeners = new HashMap<>();
	}

	private BroadcastReceiver receiver = new BatteryReceiver(this);

	public final void addListener(String name, BatteryStatusListener listener) {

		// The receiverRegistered check keeps repeated calls from registering the same receiver
		// twice.
		if (!receiverRegistered)
			context.registerReceiver(receiver, filter);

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

	public static BatteryStatusMonitor getInstance() {
		return instance;
	}

	public static BatteryStatusMonitor createInstance(Context context) {
		if(instance != null)
			instance.stopMonitoring();
		instance = new BatteryStatusMonitor(context.getApplicationContext());
		return instance;
	}

	static class BatteryReceiver extends BroadcastReceiver {
		final BatteryStatusMonitor monitor;

		BatteryReceiver(BatteryStatusMonitor monitor) {
			super();
			this.monitor = monitor;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			float batteryPct = (float)level / (float)scale;
			// Rounds the fraction times four half-up: a level of 60 on a scale of 100 gives 2.4,
			// so 2 bars, while 63 gives 2.52, so 3. With both extras missing, -1 over -1 gives 1.0
			// and so 4 bars.
			int numBars = BigDecimal.valueOf(batteryPct).multiply(BigDecimal.valueOf(4)).setScale(0, RoundingMode.HALF_UP).intValue();

			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			monitor.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

			switch(numBars) {
				case 1: monitor.batteryLevel = 1; break;
				case 2: monitor.batteryLevel = 2;break;
				case 3: monitor.batteryLevel = 3; break;
				case 4: monitor.batteryLevel = 4; break;
				// Zero bars, under 12.5 percent, still shows as 1, as does any other value outside
				// 1 to 4.
				default: monitor.batteryLevel = 1; break;
			}

			for (BatteryStatusMonitor.BatteryStatusListener listener : monitor.listeners.values())
				if (listener != null)
					listener.onBatteryStatusChanged(monitor.batteryLevel, monitor.charging);
		}
	}
}
