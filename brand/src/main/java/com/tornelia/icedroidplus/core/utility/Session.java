package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.CardMenu;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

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

        // Non-tablet in-room devices start not ready, and LanguagesLoadTask then skips the guest load.
        if (!Utility.isTabletDevice(context) && GlobalSettings.getInstance().inRoom){
            instance.ready = false;
        }

        // These run in parallel. Created listeners fire only once languages, hotel info, home info
        // and user are all flagged. DescriptionsLoadTask sets no flag.
        new LanguagesLoadTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new HotelInfoLoadTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new HomeInfoLoadTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new DescriptionsLoadTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

            new SessionUpdateTask(elapsedShort, needUpdate, context, now, elapsedLong, long_update).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

    static final class LanguagesLoadTask extends AsyncTask<Object, Object, Object> {
        final Context context;

        LanguagesLoadTask(Context context){
            super();
            this.context = context;
        }

        /**
         * Loads languages, then reloads the guest while still ready. In-room devices skip loadGuest by
         * short-circuit and count the user as loaded.
         */
        protected final Object doInBackground(Object[] args) {
            PropertyLanguage.getInstance().load(context, GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/getLanguages");
            Session.instance.languagesLoaded = true;
            // Not ready when the current language id is not among the loaded languages.
            Session.instance.ready = Session.instance.ready && PropertyLanguage.getInstance().findLanguage(PropertyLanguage.getInstance().getLanguageId(context)) != null;

            if (Session.instance.ready) {
                GuestUserInfo.getInstance().clear();
                boolean userLoaded = GlobalSettings.getInstance().inRoom || Session.instance.loadGuest(context, PropertyLanguage.getInstance().getLanguageId(context));
                Session.instance.ready = Session.instance.ready & userLoaded;
            }
            // Set when not ready as well, so the created listeners hear about the failure.
            Session.instance.userLoaded = true;

            Session.instance.notifySessionCreated();

            return null;
        }
    }

    static final class HotelInfoLoadTask extends AsyncTask<Object, Object, Object> {
        final Context context;

        HotelInfoLoadTask(Context context){
            super();
            this.context = context;
        }
        /**
         * Fetches hotel info into HotelInformation and caches a few fields. hotelInfoLoaded is set
         * even after a failed request or parse error.
         */
        protected final Object doInBackground(Object[] args) {
            HotelInformation hotelInformation = HotelInformation.getInstance();

            ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/getHotelInfo", null);

            if (response.isSuccess()) {
                String body = response.body;
                JSONObject jsonObject = null;
                // getString throws on a missing key. Fields before the failing key keep their new
                // values, later ones their old, and the cache below stores that mix.
                try {
                    jsonObject = new JSONObject(body);
                    hotelInformation.typeName = jsonObject.getString("__type");
                    hotelInformation.hotelName = jsonObject.getString("HotelName");
                    hotelInformation.hotelCountry = jsonObject.getString("HotelCountry");
                    hotelInformation.hotelAddress = jsonObject.getString("HotelAddress");
                    hotelInformation.hotelCity = jsonObject.getString("HotelCity");
                    hotelInformation.hotelState = jsonObject.getString("HotelState");
                    hotelInformation.hotelZip = jsonObject.getString("HotelZip");
                    hotelInformation.hotelLevel = jsonObject.getString("HotelLevel");
                    hotelInformation.hotelType = jsonObject.getString("HotelType");
                    hotelInformation.hotelSize = jsonObject.getString("HotelSize");
                    hotelInformation.loginTimeOut = jsonObject.getString("LoginTimeOut");
                    hotelInformation.logoUrl = jsonObject.getString("HotelLogo");
                    hotelInformation.timeZoneOffset = jsonObject.getString("HotelTimeZoneOffset");
                    hotelInformation.appUseReminder = jsonObject.optBoolean("AppUseReminder", false);
                    hotelInformation.premiumUnlockPrice = jsonObject.optString("premiumUnlockPrice");

                    // Minutes to milliseconds: "30" gives 1800000. Non-numeric text throws
                    // NumberFormatException, which is not caught here.
                    if (!Utility.isStringNullOrEmpty(hotelInformation.loginTimeOut))
                        hotelInformation.loginTimeoutMillis = Integer.parseInt(hotelInformation.loginTimeOut) * 60 * 1000;

                    // Normalised to 9 characters. "UTC-05:00" becomes "GMT-05:00", and "UTC05:00"
                    // becomes "GMT+05:00". Shorter results throw StringIndexOutOfBoundsException.
                    if (hotelInformation.timeZoneOffset == null) {
                        hotelInformation.timeZoneOffset = "GMT+00:00";
                    } else if (hotelInformation.timeZoneOffset.contains("-")) {
                        hotelInformation.timeZoneOffset = hotelInformation.timeZoneOffset.replace("UTC", "GMT").substring(0, 9);
                    } else {
                        hotelInformation.timeZoneOffset = hotelInformation.timeZoneOffset.replace("UTC", "GMT+").substring(0, 9);
                    }

                    String coordinates = jsonObject.getString("Coordinates");
                    // "lat,lng" is split at the first comma: "40.7, -74.0" gives 40.7 and -74.0.
                    // Without a comma the previous coordinates stay.
                    if (!Utility.isStringNullOrEmpty(coordinates) && coordinates.contains(",")) {
                        String[] array = coordinates.split(",");
                        hotelInformation.latitude = Double.parseDouble(array[0].trim());
                        hotelInformation.longitude = Double.parseDouble(array[1].trim());
                    }

                    hotelInformation.radius = jsonObject.getInt("Radius");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                IceCache.put(context, "hotelName", HotelInformation.getInstance().hotelName);
                // Stored as float, so coordinates keep about 7 significant digits. The radius is read
                // back as a float too.
                IceCache.put(context, "hotelLat", (float) HotelInformation.getInstance().latitude);
                IceCache.put(context, "hotelLng", (float) HotelInformation.getInstance().longitude);
                IceCache.put(context, "hotelRad", (float) HotelInformation.getInstance().radius);
                IceCache.put(context, "hotelAppReminder", HotelInformation.getInstance().appUseReminder);
            }

            Session.instance.hotelInfoLoaded = true;

            Session.instance.notifySessionCreated();

            return null;
        }
    }

    static final class HomeInfoLoadTask extends AsyncTask<Object, Object, Object> {
        final Context context;

        HomeInfoLoadTask(Context context){
            super();
            this.context = context;
        }

        /**
         * Loads home info for the current language and its slideshow images. homeInfoLoaded is set
         * whatever the outcome, as one
         * of the four flags gating session-created.
         */
        protected final Object doInBackground(Object[] args) {
            HomeInfo.getInstance().loadFromServer(PropertyLanguage.getInstance().getLanguageId(context));
            HomeInfo.getInstance().loadImages(context);

            Session.instance.homeInfoLoaded = true;

            Session.instance.notifySessionCreated();

            return null;
        }
    }

    static final class DescriptionsLoadTask extends AsyncTask<Object, Object, Object> {
        final Context context;
        DescriptionsLoadTask(Context context){
            super();
            this.context = context;
        }

        /**
         * Loads descriptions only. It sets no flag, so session-created does not wait for it.
         */
        protected final Object doInBackground(Object[] args) {
            IceDescriptions.loadDescriptions(context, PropertyLanguage.getInstance().getLanguageId(context));

            return null;
        }
    }

    static final class SessionUpdateTask extends AsyncTask<Object, Object, Object> {
        final DateTime now;
        final Context context;
        final boolean needUpdate;
        final long elapsedShort;
        final long elapsedLong;
        final boolean forceLong;

        SessionUpdateTask(long elapsedShort, boolean needUpdate, Context context, DateTime now, long elapsedLong, boolean forceLong){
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
                // MessageBankLoadTask and MainMenusLoadTask do it when done.
                Session.instance.ready &= Session.instance.guestLoaded;

                Session.instance.notifySessionUpdated(context);

                new MessageBankLoadTask(Session.instance, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                new MainMenusLoadTask(Session.instance, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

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

    static class MessageBankLoadTask extends AsyncTask<Object, Object, Object> {
        final Session session;
        final Context context;

        MessageBankLoadTask(Session session, Context context){
            super();
            this.session = session;
            this.context = context;
        }

        /**
         * Fetches the message bank for the current guest and language. A failed request clears ready
         * and keeps the previous messages.
         */
        protected Object doInBackground(Object... objects) {
            JSONBuilder jb = new JSONBuilder();
            jb.put("guestId", GuestUserInfo.getInstance().guestUserId);
            jb.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));

            ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getUserMessageBank", jb.toString());

            Session.instance.ready = Session.instance.ready && response.isSuccess();
            if (response.isSuccess()) {
                Session.instance.messages = Message.parseMessages(response.body);

                // The second request runs only when guestMessages is set and reuses the same request
                // body.
                if (GlobalSettings.getInstance().guestMessages) {
                    ServiceResponse responseMessageList = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getUserMessages", jb.toString());
                    if (responseMessageList.isSuccess()) {
                        Session.instance.messages.addAll(Message.parseMessages(responseMessageList.body));
                    }
                }
            }

            // Set even on failure, so update listeners are never held waiting for messages.
            Session.instance.messagesLoaded = true;
            Session.instance.notifySessionUpdated(context);

            return null;
        }
    }

    static class MainMenusLoadTask extends AsyncTask<Object, Object, Object> {
        final Session session;
        final Context context;

        MainMenusLoadTask(Session session, Context context){
            super();
            this.session = session;
            this.context = context;
        }

        /**
         * Fetches main menus for the guest, language and device name. A failed request clears ready
         * and keeps the previous menus.
         */
        protected Object doInBackground(Object... objects) {
            JSONBuilder jb = new JSONBuilder();
            jb.put("guestId", GuestUserInfo.getInstance().guestUserId);
            jb.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
            jb.put("device", GlobalSettings.getInstance().deviceName);

            ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/getUserMainMenus", jb.toString());

            Session.instance.ready = Session.instance.ready && response.isSuccess();
            if (response.isSuccess()) {
                Session.instance.menus = CardMenu.parseList(response.body);
            }

            // Set even on failure, so update listeners are never held waiting for menus.
            Session.instance.menusLoaded = true;
            Session.instance.notifySessionUpdated(context);

            return null;
        }
    }
}
