/*
 * Stand-in for io.smooch.core.Smooch of the chat SDK (not served by any registry here): a small
 * working client of the chat server, built on the SDK sources the tree has (api/*, marshal/*,
 * model/*, monitor/*). It keeps the names its callers use: c() = the conversation, a(userId) =
 * login, a() = logout. init is called once by the app with the server's host and the app token.
 *
 * The server is reached at https://{host}: POST /v1/init, PUT /v1/appusers/{id},
 * GET /v1/appusers/{id}/conversation and POST .../conversation/messages and .../read (see
 * AppUserApiClient); every request carries the headers "app-token" and "x-smooch-sdk".
 */
package io.smooch.core;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import io.smooch.core.api.ApiClientFactory;
import io.smooch.core.api.AppUserApiClient;
import io.smooch.core.api.BaseApiClient;
import io.smooch.core.api.Callback;
import io.smooch.core.api.PreferencesStore;
import io.smooch.core.api.StorageLevel;
import io.smooch.core.marshal.PlainGsonMarshaller;
import io.smooch.core.response.InitApiResponse;
import io.smooch.core.util.DeviceInfo;
import io.smooch.core.util.SdkVersion;
import io.smooch.core.util.StringUtils;
import io.smooch.ui.utils.MessageNotifier;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class Smooch {

    private static final Conversation conversation = new Conversation();

    static Application application;
    static String appToken;
    static String host;
    /** The activity a tap on a chat notification opens. */
    static Class<? extends Activity> notificationActivity;
    static Handler handler;
    static AppUserApiClient appUserClient;
    static PreferencesStore store;

    /** True once the server answered the init of the current user. */
    private static boolean ready;
    private static boolean initializing;
    /** Grows with each login and logout, so replies about the user before are dropped. */
    static int generation;

    private Smooch() {
    }

    /**
     * Starts the client: the conversation kept on the device is shown at once, and the server is
     * asked for the app user (POST /v1/init) and then for the conversation. Call it on the main
     * thread, once (a client started before is stopped first).
     *
     * @param host the chat server, "name:port" (reached over https)
     * @param notificationActivity what a tap on a chat notification opens
     */
    public static void init(Application app, String token, String serverHost,
                            Class<? extends Activity> notificationActivity) {
        destroy();
        application = app;
        appToken = token;
        host = serverHost;
        Smooch.notificationActivity = notificationActivity;
        handler = new Handler(Looper.getMainLooper());

        BaseApiClient apiClient = ApiClientFactory.createApiClient();
        apiClient.setHost(serverHost);
        Map<String, String> headers = new HashMap<>();
        headers.put("app-token", token);
        headers.put("x-smooch-sdk", "android/" + SdkVersion.getVersion());
        apiClient.headers = headers;
        appUserClient = new AppUserApiClient(apiClient);

        store = new PreferencesStore(app, new PlainGsonMarshaller());
        store.storeName = "smooch_" + StringUtils.normalize(token);
        store.userId = store.getUserId();

        MessageNotifier.createChannel(app);
        conversation.restore(store.getConversation());
        startInit();
    }

    /**
     * Stops the client: no more fetches, and replies still on their way are dropped. The
     * conversation and the screens showing it are forgotten in memory (the device keeps the
     * conversation for the next init).
     */
    public static void destroy() {
        generation++;
        ready = false;
        initializing = false;
        conversation.reset();
        conversation.forgetScreens();
        User.a().reset(false);
        appUserClient = null;
    }

    /**
     * The conversation of the current user (one per user). Never null, even before init.
     */
    public static Conversation c() {
        return conversation;
    }

    /**
     * Logs in as userId: the conversation and profile become that user's. Profile fields set on
     * this device before are sent to that user. May be called on any thread.
     */
    public static void a(final String userId) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (store == null || StringUtils.isNullOrEmpty(userId)) {
                    return;
                }
                if (userId.equals(store.userId)) {
                    // Already this user: only an init that failed is tried again.
                    startInit();
                    return;
                }
                switchUser(userId, true);
            }
        });
    }

    /**
     * Logs out: the profile and the conversation are forgotten on this device and the client goes
     * on as a new anonymous user. May be called on any thread.
     */
    public static void a() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (store == null) {
                    return;
                }
                switchUser(null, false);
            }
        });
    }

    private static void switchUser(String userId, boolean keepProfile) {
        generation++;
        ready = false;
        initializing = false;
        store.putString("userId", userId, StorageLevel.AppTokenLevel);
        store.userId = userId;
        User.a().reset(keepProfile);
        conversation.reset();
        conversation.restore(store.getConversation());
        startInit();
    }

    static boolean isReady() {
        return ready;
    }

    /**
     * Asks the server for the app user unless that is done or under way. Runs on the main thread.
     */
    static void startInit() {
        if (appUserClient == null || ready || initializing) {
            return;
        }
        initializing = true;
        final int initGeneration = generation;
        appUserClient.init(store.userId, getDeviceInfo(), new Callback<InitApiResponse>() {
            @Override
            public void onResult(InitApiResponse response) {
                if (initGeneration != generation) {
                    return;
                }
                initializing = false;
                boolean success = response.isSuccessful() && response.body != null
                        && response.body.appUser != null && response.body.appUser.appUserId != null;
                if (success) {
                    ready = true;
                    store.setInit(response.body);
                    User.a().applyServerUser(response.body.appUser);
                }
                Conversation.Delegate delegate = conversation.d;
                if (delegate != null) {
                    delegate.onInitializationStatusChanged(success
                            ? InitializationStatus.Success : InitializationStatus.Error);
                }
                conversation.onInitialized(success);
            }
        });
    }

    /**
     * The device part of the init: a random id kept on the device, the platform, the app version
     * and details of the device.
     */
    private static Map<String, Object> getDeviceInfo() {
        String deviceId = store.getString("deviceId", StorageLevel.AppTokenLevel);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            store.putString("deviceId", deviceId, StorageLevel.AppTokenLevel);
        }
        String appVersion = "";
        try {
            appVersion = StringUtils.nullToEmpty(application.getPackageManager()
                    .getPackageInfo(application.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // The running app always finds its own package.
        }

        Map<String, Object> info = new HashMap<>();
        info.put("sdkVersion", SdkVersion.getVersion());
        info.put("os", DeviceInfo.getPlatform());
        info.put("osVersion", DeviceInfo.getOsVersion());
        info.put("vendor", DeviceInfo.getManufacturer());
        info.put("model", DeviceInfo.getModel());
        info.put("carrier", DeviceInfo.getCarrierName(application));
        info.put("connectionType", DeviceInfo.getConnectionType(application));

        Map<String, Object> device = new HashMap<>();
        device.put("id", deviceId);
        device.put("platform", DeviceInfo.getOsName());
        device.put("appVersion", appVersion);
        device.put("info", info);
        return device;
    }

    /**
     * Runs the task now when on the main thread, else posts it there. Before init (no handler),
     * the task runs on the caller's thread.
     */
    static void runOnMain(Runnable task) {
        if (handler == null || Looper.myLooper() == handler.getLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
