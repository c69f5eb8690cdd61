/*
 * Polls for updates in the background for as long as the device is in a room. Each start command
 * replaces the Timer with a new one that runs PollTask on the Timer's own thread. PollTask reads
 * the shared GlobalSettings singleton, then reloads IceDescriptions for the current language and
 * updates Session, using the application context saved in onStartCommand. When GlobalSettings
 * reports the device is not in a room, the task cancels the timer and stops the service; onDestroy
 * also cancels it.
 */
package com.tornelia.icedroidplus.core.utility;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.Timer;
import java.util.TimerTask;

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

        // A cancelled Timer cannot be scheduled again, so every start cancels any old timer and
        // builds a new one, leaving only one poll running.
        if (pollTimer == null) {
            IceLogger.debug("IceUpdateService", "timer was null");
            pollTimer = new Timer();
        } else {
            IceLogger.debug("IceUpdateService", "cancelling timer");
            pollTimer.cancel();
            pollTimer = new Timer();
        }

        // Delay and period are both the interval, so with 60000 the first poll runs one minute
        // after start and then every minute; Timer rejects a period of zero or less.
        pollTimer.schedule(new PollTask(this), GlobalSettings.getInstance().updateIntervalMillis, GlobalSettings.getInstance().updateIntervalMillis);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }

    static class PollTask extends TimerTask {
        final IceUpdateService service;

        PollTask(IceUpdateService service){
            super();
            this.service = service;
        }

        public void run() {
            IceLogger.debug("IceUpdateService", "In timer run");
            IceLogger.debug("IceUpdateService", "isAlive: " + GlobalSettings.getInstance().isAlive);

            IceLogger.debug("IceUpdateService", "isInRoomDevice: " + GlobalSettings.getInstance().inRoom);
            if (!GlobalSettings.getInstance().inRoom){
                IceLogger.debug("IceUpdateService", "Cancel self");
                service.pollTimer.cancel();
                service.stopSelf();
            }

            IceLogger.debug("IceUpdateService", "Update Ice Descriptions and session");
            IceDescriptions.loadDescriptions(service.context, PropertyLanguage.getInstance().getLanguageId(service.context));
            Session.update(service.context, true, "IceUpdateService");
        }
    }
}
