package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;

/**
 * Process-wide session kept in a static instance. create() starts four background loads, and
 * update() refreshes the guest, messages and menus. The loaded flags decide when listeners are
 * told.
 */
public class Session {
    public GuestReservation reservation;
    public List<Message> messages;
    public List<GenericMenu> menus;
    public int unreadCount;
    /**
     * Passed as long_update by screens that refresh on a session-update broadcast.
     */
    public boolean debugForce;
    /**
     * Loaders only ever AND this down. update() sets it back to true.
     */
    boolean ready = true;
    boolean userLoaded;
    boolean hotelInfoLoaded;
    boolean homeInfoLoaded;
    boolean languagesLoaded;
    boolean messagesLoaded;
    boolean menusLoaded;
    boolean guestLoaded;

    static List<OnSessionCreatedListener> createdListeners;
    static List<OnSessionUpdatedListener> updatedListeners;
    static Session instance;
    /**
     * Time of the last update() per cid, used to drop rapid repeats.
     */
    private Map<String, Long> lastUpdateTimes;

    public static Session getInstance() {
        return instance;
    }

    /**
     * Tasks read Session.instance when they write. A second create() while they run makes them
     * fill in the new instance.
     */
    public static void create(final Context context) {
        instance = new Session();

        // Non-tablet in-room devices start not ready, and Session$1 then skips the guest load.
        if (!Utility.isTabletDevice(context) && GlobalSettings.getInstance().inRoom){
            instance.ready = false;
        }

        // These run in parallel. Created listeners fire only once languages, hotel info, home info
        // and user are all flagged. Session$4 sets no flag.
        new Session$1(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new Session$2(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new Session$3(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new Session$4(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Does nothing but log when create() has not run. Calls with the same cid less than 1000 ms
     * apart are dropped, while different cids are tracked separately.
     */
    public static void update(final Context context, final boolean long_update, final String cid) {
        if (instance != null) {
            // Set before the repeat check, so even a dropped call resets ready.
            instance.ready = true;

            long millis = DateTime.now().getMillis();
            if (instance.lastUpdateTimes == null) {
                instance.lastUpdateTimes = new HashMap<>();
            } else if (instance.lastUpdateTimes.containsKey(cid)) {
                long last = instance.lastUpdateTimes.get(cid);
                // For example, last 10000 ms and now 10600 ms: 600 < 1000, so return.
                if ((millis - last) < 1000) return;
            }
            instance.lastUpdateTimes.put(cid, millis);

            // A full refresh is forced with no guest id, missing messages or menus, or a long
            // update.
            final boolean needUpdate = Utility.isStringNullOrEmpty(GuestUserInfo.getInstance().guestUserId) || instance.messages == null || instance.menus == null || long_update;

            final DateTime now = DateTime.now();

            // A missing key counts as epoch 0, which makes the elapsed time huge, so a refresh is
            // due.
            DateTime lastSessionUpdateShort = IceCache.contains(context, "lastSessionUpdateShort") ? new DateTime(IceCache.get(context, "lastSessionUpdateShort", null)) : new DateTime().withMillis(0);
            DateTime lastSessionUpdateLong = IceCache.contains(context, "lastSessionUpdateLong") ? new DateTime(IceCache.get(context, "lastSessionUpdateLong", null)) : new DateTime().withMillis(0);

            // Whole seconds, truncated: 90500 ms gives 90.
            final long elapsedShort = (now.getMillis() - lastSessionUpdateShort.getMillis())/1000;
            final long elapsedLong = (now.getMillis() - lastSessionUpdateLong.getMillis())/1000;

            new Session$5(elapsedShort, needUpdate, context, now, elapsedLong, long_update).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            IceLogger.debug("Session", "Session is null in updater.");
        }
    }

    // Notifies the created listeners once languages, hotel info, home info and the user are loaded
    void notifySessionCreated() {
        // Each loader calls this; only calls that find all four flags set notify.
        if (homeInfoLoaded && hotelInfoLoaded && languagesLoaded && userLoaded && createdListeners != null) {
            for (OnSessionCreatedListener l : createdListeners) l.onSessionCreated(ready);
        }
    }

    // Notifies the updated listeners once guest, messages and menus are loaded, counting unread messages
    void notifySessionUpdated(Context context) {
        // Per listener the order is onSessionUpdated, then the unread count, then
        // onSessionUpdateFinished. The read cache is checked again for each listener.
        if (guestLoaded && messagesLoaded && menusLoaded && updatedListeners != null) {
            for (OnSessionUpdatedListener l : updatedListeners) {
                l.onSessionUpdated(instance.ready);
                boolean currentReady = instance.ready;
                Session session = instance;

                SharedPreferences readMessages = context.getSharedPreferences(context.getString(R.string.messages_read_cache), Context.MODE_PRIVATE);
                String t = readMessages.getString("currentUser", null);

                // Reset Message Cache
                if (t == null || !GuestUserInfo.getInstance().guestUserId.equals(t)) {
                    IceLogger.debug("Session", "Resetting Message Cache");
                    SharedPreferences.Editor editor = readMessages.edit();
                    editor.clear();
                    editor.putString("currentUser", GuestUserInfo.getInstance().guestUserId);
                    editor.apply();
                }

                // Messages without an entry in the read cache are unread
                int unread = 0;
                if (session.messages != null) {
                    for (Message message : session.messages) {
                        if (readMessages.getString(message.id, null) == null) {
                            unread++;
                        }
                    }
                }
                session.unreadCount = unread;

                l.onUnreadCountUpdated(currentReady, unread);
                l.onSessionUpdateFinished(instance.ready);
            }
        }
    }

    /**
     * Loads through reservation access when a reservation exists, otherwise by language. Returns
     * true only when a non-empty guest id results.
     */
    public final boolean loadGuest(Context context, String langId) {
        boolean users = reservation != null ?
                GuestUserInfoStorage.loadGuestUserAccess(reservation, GlobalSettings.getInstance().staffIcsUrl, langId) :
                GuestUserInfoStorage.loadGuestUser(langId);

        IceLogger.debug("Session", "user: " + GuestUserInfo.getInstance().guestUserId);
        IceLogger.debug("Session", "name: " + GuestUserInfo.getInstance().guestName);
        IceLogger.debug("Session", "error: " + GuestUserInfo.getInstance().errorMessage);

        if (!Utility.isStringNullOrEmpty(GuestUserInfo.getInstance().guestUserId)) {

            SharedPreferences readMessages = context.getSharedPreferences(context.getString(R.string.messages_read_cache), Context.MODE_PRIVATE);
            String t = readMessages.getString("currentUser", null);

            // Reset Message Cache
            if (t == null || !GuestUserInfo.getInstance().guestUserId.equals(t)) {

                IceLogger.debug("Session", "Resetting Message Cache");
                SharedPreferences.Editor editor = readMessages.edit();
                editor.clear();
                editor.putString("currentUser", GuestUserInfo.getInstance().guestUserId);
                editor.apply();
            }

            return true;

        } else {
            // onNoGuestUser is sent only when the loader reported success but gave no guest id.
            if (users) {
                notifyUpdated();
            }

            return false;
        }
    }

    private static void notifyUpdated() {
        if (updatedListeners != null) {
            for (OnSessionUpdatedListener l : updatedListeners) l.onNoGuestUser();
        }
    }

    /**
     * Lists are created lazily as copy-on-write, so loops in background tasks see a snapshot while
     * listeners are added or removed. Duplicates are ignored.
     */
    public static void addCreatedListener(OnSessionCreatedListener listener) {
        if (createdListeners == null) {
            createdListeners = new CopyOnWriteArrayList<>();
        }

        if (!createdListeners.contains(listener)) {
            createdListeners.add(listener);
        }
    }

    public static void addUpdatedListener(OnSessionUpdatedListener listener) {
        if (updatedListeners == null) {
            updatedListeners = new CopyOnWriteArrayList<>();
        }

        if (!updatedListeners.contains(listener)) {
            updatedListeners.add(listener);
        }
    }

    public static void removeCreatedListener(OnSessionCreatedListener listener) {
        if (createdListeners != null) {
            createdListeners.remove(listener);
        }
    }

    public static void removeUpdatedListener(OnSessionUpdatedListener listener) {
        if (updatedListeners != null) {
            updatedListeners.remove(listener);
        }
    }
}
