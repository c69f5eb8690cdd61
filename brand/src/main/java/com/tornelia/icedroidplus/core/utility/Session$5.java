package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import org.joda.time.DateTime;

final class Session$5 extends AsyncTask<Object, Object, Object> {
    final DateTime now;
    final Context context;
    final boolean needUpdate;
    final long elapsedShort;
    final long elapsedLong;
    final boolean forceLong;

    Session$5(long elapsedShort, boolean needUpdate, Context context, DateTime now, long elapsedLong, boolean forceLong){
        super();
        this.elapsedShort = elapsedShort;
        this.needUpdate = needUpdate;
        this.context = context;
        this.now = now;
        this.elapsedLong = elapsedLong;
        this.forceLong = forceLong;
    }

    /**
     * Within the update interval and without needUpdate, listeners just get the current state. The
     * interval is in ms, elapsedShort in s: 300000 ms compares against 300.
     */
    protected final Object doInBackground(Object... args) {
        // elapsedShort is in seconds, the update interval in milliseconds
        if (elapsedShort < GlobalSettings.getInstance().updateIntervalMillis / 1000 && !this.needUpdate) {
            Session.instance.notifySessionUpdated(context);
        } else {
            // Cleared first so that no notifySessionUpdated call passes until the new guest,
            // messages and menus are in.
            Session.instance.guestLoaded = false;
            Session.instance.messagesLoaded = false;
            Session.instance.menusLoaded = false;
            String guestId = GuestUserInfo.getInstance().guestUserId;
            Session.instance.guestLoaded = Session.instance.loadGuest(context, PropertyLanguage.getInstance().getLanguageId(context));

            // A guest change drops the per-guest caches. A null previous id, as on first load,
            // does not count as a change.
            if (Session.instance.guestLoaded && guestId != null && !guestId.equals(GuestUserInfo.getInstance().guestUserId)) {
                GuestUserInfo guestUserInfo = GuestUserInfo.getInstance();
                guestUserInfo.cachedProfile = null;
                guestUserInfo.cachedPreferences = null;
                guestUserInfo.cachedReservations = null;
                guestUserInfo.cachedRequests = null;

                // Setup default preferences when the guest changes on an in-room device
                if (GlobalSettings.getInstance().inRoom) {
                    // The setting may be null. Only "24" selects 24-hour time.
                    String u = Settings.System.getString(context.getContentResolver(), Settings.System.TIME_12_24);
                    boolean time24 = u != null && u.equals("24");

                    IceCache.put(context, "locationEnabled", true);
                    IceCache.put(context, "weatherUnit", true);
                    IceCache.put(context, "distanceUnit", true);

                    IceCache.put(context, "time24Hour", time24);
                    IceCache.put(context, "language", context.getString(R.string.language_default_guid));
                    IceCache.put(context, "brightnessLevel", GlobalSettings.getInstance().defaultBrightness);

                    PropertyLanguage.notifyLanguageChanged();
                }
            }

            // messagesLoaded and menusLoaded are still false, so the call below notifies nothing.
            // Session$6 and Session$7 do it when done.
            Session.instance.ready &= Session.instance.guestLoaded;

            Session.instance.notifySessionUpdated(context);

            new Session$6(Session.instance, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            new Session$7(Session.instance, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // Written once the loads are started, not when they finish.
            IceCache.put(context, "lastSessionUpdateShort", now.toString());
        }

        // Written hourly (3600 s) or when forced, whether or not the short refresh ran.
        if (elapsedLong >= 3600 || forceLong) {
            IceCache.put(context, "lastSessionUpdateLong", now.toString());
        }

        return null;
    }
}
