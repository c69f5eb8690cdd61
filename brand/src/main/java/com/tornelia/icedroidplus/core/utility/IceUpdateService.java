package com.tornelia.icedroidplus.core.utility;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.Timer;

/**
 * Polling service that reloads descriptions and refreshes the session on a fixed-delay timer. It
 * is not bindable.
 */
public class IceUpdateService extends Service {
    Context context;
    Timer pollTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        IceLogger.debug("IceUpdateService", "onStartCommand, interval: " + GlobalSettings.getInstance().updateIntervalMillis);
        context = getApplicationContext();

        IceLogger.debug("IceUpdateService", "beginPolling()");

        // A cancelled Timer cannot be rescheduled, so every start command replaces any running
        // timer with a new one and never stacks two.
        if (pollTimer == null) {
            IceLogger.debug("IceUpdateService", "timer was null");
            pollTimer = new Timer();
        } else {
            IceLogger.debug("IceUpdateService", "cancelling timer");
            pollTimer.cancel();
            pollTimer = new Timer();
        }

        // The first run waits one full interval, then repeats at that delay. For example, 60000 ms
        // gives runs at 1, 2 and 3 minutes.
        pollTimer.schedule(new IceUpdateService$1(this), GlobalSettings.getInstance().updateIntervalMillis, GlobalSettings.getInstance().updateIntervalMillis);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }
}
