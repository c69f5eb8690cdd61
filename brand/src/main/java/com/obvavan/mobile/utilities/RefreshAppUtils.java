/*
 * Loads remote settings and language data from the local cache, and later refreshes from the
 * network any section still served from cache. The three public flags record whether settings,
 * property info and languages currently come from cache, and reloadData reads them to choose which
 * requests to issue. handleRemoteSettingsResponse and handleLanguages set the settings and
 * language flags from their isCache argument. Both handlers also write the raw JSON back into
 * IceCache under the keys loadSettingsAndLanguagesFromCache reads, so each network response
 * becomes the next startup's cache.
 */
package com.obvavan.mobile.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.obvavan.mobile.db.FSDaoManager;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.concurrent.Executors;

import rx.functions.Action1;

public class RefreshAppUtils
{
    private static final String TAG = RefreshAppUtils.class.getSimpleName();

    /**
     * These flags start true, so before any network response every section counts as cached and
     * reloadData requests it; a handler called with isCache false clears its own flag so later
     * reloads skip that section.
     */
    public static boolean remoteSettingsUsingCache = true;
    public static boolean propertiesInfoUsingCache = true;
    public static boolean languagesUsingCache = true;

    /**
     * Returns true only when both cached strings exist, and then applies both with isCache true so
     * the flags stay set and reloadData still fetches fresh copies. If either string is missing,
     * neither is applied.
     */
    public static boolean loadSettingsAndLanguagesFromCache(Context context)
    {
        String object = null;
        String languages = null;
        object = IceCache.get(context, "brandRemoteSettingsResponse", null);

        languages = IceCache.get(context, "languages.json", null);

        if (object != null && languages != null)
        {
            handleRemoteSettingsResponse(context, object, true);
            handleLanguages(context, languages, true);
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Used for both cached and network settings: stores the JSON through FSSettings and IceCache,
     * applies it to GlobalSettings, records its source, then registers for push notifications. On
     * a cache load the same string is written back under its own key.
     */
    public static void handleRemoteSettingsResponse(Context context, String responseObject, boolean isCache)
    {
        FSSettings.saveLemonadeSettings(context, responseObject);
        IceCache.put(context, "brandRemoteSettingsResponse", responseObject);
        GlobalSettings.getInstance().applyGuestSettings(responseObject);
        remoteSettingsUsingCache = isCache;
        FSUtility.registerToPushNotificationService();
    }

    /**
     * Caches the JSON, parses it into the BrandLanguage singleton and sets the languages up before
     * setLocal runs, so the locale is read only after the new data is in place.
     */
    public static void handleLanguages(Context context, String responseObject, boolean isCache)
    {
        IceCache.put(context, "languages.json", responseObject);
        BrandLanguage.getInstance().parseJson(responseObject);
        BrandLanguage.getInstance().setupLanguages(context);
        languagesUsingCache = isCache;
        setLocal(context);
    }

    /**
     * Parse settings in background. Note: responseObject need to be cached already.
     */
    public static void parseSettingsInBackground(final Context context){
        // Runs on a new cached thread pool created per call, not on the shared AsyncTask executor.
        // If nothing is cached under the key, applyGuestSettings receives null.
        new AsyncTask<Object,Object,Object>(){

            @Override
            protected Object doInBackground(Object... params) {
                if(context != null){
                    String responseObject = IceCache.get(context, "brandRemoteSettingsResponse", null);
                    GlobalSettings.getInstance().applyGuestSettings(responseObject);
                }

                return null;
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public static void setLocal(Context context)
    {
        String locale = BrandLanguage.getInstance().getLanguageCode(context);
        GlobalSettings.getInstance().setLocale(locale);
    }

    /**
     * Does nothing when context is null; otherwise sends a broadcast with the action
     * "propertiesInfoReloaded" to whatever receivers are registered for it.
     */
    public static void notifyPropertiesReloaded(Context context)
    {
        if (context != null)
        {
            Intent intent = new Intent();
            intent.setAction("propertiesInfoReloaded");
            context.sendBroadcast(intent);
        }
    }

    public static boolean hasCachedProperties()
    {
        return FSDaoManager.getFSDaoManager().getPropertyDao().hasCachedProperties();
    }

    /**
     * Wi-Fi authentication runs first on a background thread, then a request is started for each
     * section that is missing or flagged as cached. onPostExecute runs on the main thread, shows
     * the Wi-Fi upgrade dialog if authentication succeeded, then calls listener.dataLoaded, so
     * listener must be non-null.
     */
    public static void reloadData(final Context context, final OnDataLoadedListener listener)
    {

        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>()
        {
            // Set in doInBackground and read in onPostExecute; AsyncTask runs these in that order,
            // so the dialog decision uses this run's result.
            private boolean authenticatedWithWifi = false;

            @Override
            protected Object doInBackground(Object... params)
            {
                authenticatedWithWifi = WifiHotspotManager.getInstance().authenticateObvaVanWifi(context);
                LemonadeManager service = new LemonadeManager();

                // RemoteSettings
                if (remoteSettingsUsingCache)
                {
                    Action1<JsonObject> onSuccess = new Action1<JsonObject>()
                    {
                        @Override
                        public void call(JsonObject responseObject)
                        {
                            handleRemoteSettingsResponse(context, responseObject.toString(), false);
                        }
                    };

                    // Errors are ignored, so the cached copy and its flag stay in place and the
                    // section is requested again on the next reload.
                    Action1<Throwable> onError = new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable error)
                        {
                        }
                    };

                    service.getRemoteSettingsObservable().subscribe(onSuccess, onError);
                }

                // Languages
                if (languagesUsingCache)
                {
                    Action1<JsonArray> onSuccess = new Action1<JsonArray>()
                    {
                        @Override
                        public void call(JsonArray responseObject)
                        {
                            handleLanguages(context, responseObject.toString(), false);
                        }
                    };

                    Action1<Throwable> onError = new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable error)
                        {
                        }
                    };

                    service.getLanguagesObservable().subscribe(onSuccess, onError);
                }

                // Brand Info
                String language = BrandLanguage.getLanguage();
                // A null model means brand info was never loaded; usingCache means the loaded
                // model came from cache, so both cases request fresh data.
                if (BrandCache.getInstance().mBrandInfoModel == null || BrandCache.getInstance().mBrandInfoModel.usingCache)
                {
                    service.getBrandInfoRequestObservable(language, null);
                }

                // Profile
                if (BrandCache.getInstance().getUserModel() == null || BrandCache.getInstance().getUserModel().usingCache)
                {
                    BrandCache.getInstance().loadProfile(context);
                }

                // Brand ice descriptors
                if (BrandIceDescriptions.usingCache)
                {
                    service.getLocalizationRequestObservable(language, null);
                }

                // All properties
                if (propertiesInfoUsingCache)
                {
                    service.getAllPropertiesRequestObservable(language, null);
                }

                return null;
            }

            @Override
            protected void onPostExecute(Object o)
            {
                super.onPostExecute(o);
                if (authenticatedWithWifi)
                {
                    WifiHotspotManager.getInstance().showWifiUpgradeDialog(context);
                }
                listener.dataLoaded();
            }
        };
        // Uses the shared thread pool, so this task can run alongside other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
