package com.obvavan.mobile.utilities;

import android.content.Context;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.utilities.apiService.LemonadeApiService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Wraps the remote API calls and cache reads used at startup. Each Boolean observable here emits
 * one value and never calls onCompleted, so subscribers must not wait for completion.
 */
public class LemonadeManager {

    /**
     * Returns an observable that attempts to auto-authenticate (the result is delivered on the main thread)
     * @param context the activity context
     * @return  an observable object that will respond once an attempt to authenticate has completed
     */

    public static Observable<Boolean> getWifiAuthenticationObservable(final Context context){
        // Authentication runs on an IO thread and the result arrives on the main thread, so the
        // subscriber may touch views. Exactly one value is emitted.
        return Observable.create(
                new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public final void call(Subscriber<? super Boolean> subscriber) {
                        boolean success =
                                WifiHotspotManager.getInstance().authenticateObvaVanWifi(context);

                        subscriber.onNext(success);

                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Returns an observable that gets remote settings.
     *
     * @return an observable object with the remote settings
     * */

    public Observable<JsonObject> getRemoteSettingsObservable(){

        // Both subscription and delivery stay on IO threads, so callers that update UI must switch
        // to the main thread themselves. A new service is built on each call.
        return RetrofitHelper.createLemonadeApiService()
                .getRemoteSettings().subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Returns an observable that gets a list of languages
     * @return an observable object with the languages
     */

    public Observable<JsonArray> getLanguagesObservable(){
        // Same threading as remote settings: results arrive off the main thread.
        return RetrofitHelper.createLemonadeApiService()
                .getLanguages().subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }

    /**
     * Returns an observable that will contain the result of a localization request/response for the
     * specificed locale. (must not be on the main thread)
     * @param lanCode the locale for which the caller wishes to receive localizations for
     * @return  an Observable that will contain the result of the localization request
     * (true if localizations have been updated; false otherwise)
     */
    public Observable<Boolean> getLocalizationObservable(final String lanCode) {

        // If cached localizations exist, the subscriber gets true at once and the request still
        // runs to refresh them, but its result is not passed on. Without a cache, the subscriber's
        // only value is the request outcome.
        return Observable.create(
                new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {

                        boolean newLocalizations = IceCache.get(FSApplication.getAppContext(), "/localizations.json", false);

                        if (newLocalizations) {
                            subscriber.onNext(true);
                        }

                        // Passing null detaches the request from the subscriber, so it is notified
                        // only once. The returned Subscription is dropped, so the request cannot
                        // be cancelled from here.
                        getLocalizationRequestObservable(lanCode, !newLocalizations ? subscriber : null);
                    }
                }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Returns a subscription to the localizations api with the given locale, and sends the result to
     * BrandIceDescriptions for processing (must not be on the main thread)
     * @param lanCode the locale for which the caller wishes to receive localizations for
     * @param subscriber the subscriber that represents the calling context
     * @return  a Subscription that contains the result of the localization request
     */
    public Subscription getLocalizationRequestObservable(String lanCode, final Subscriber<? super Boolean> subscriber) {

        LemonadeApiService apiService = RetrofitHelper.createLemonadeApiService();

        // No scheduler is set here. Callbacks run on whichever thread the service's observable
        // emits on, which is why callers keep this off the main thread.
        Subscription subscription =
                apiService
                        .getLocalization(lanCode)
                        .subscribe(
                                new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject jsonObject) {

                                        // Strings are stored before the subscriber hears true, so
                                        // a subscriber reading them on true sees the new set.
                                        BrandIceDescriptions.parseAndSaveLocalizationStrings(jsonObject);

                                        // if user wants notified
                                        if (subscriber != null) {
                                            subscriber.onNext(true);
                                        }

                                    }
                                }
                                ,
                                // handle error
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                        // if user wants notified
                                        if (subscriber != null) {
                                            // Failures are reported as false rather than onError,
                                            // so subscribers never receive the exception from this
                                            // request.
                                            subscriber.onNext(false);
                                        }

                                    }
                                }
                        );

        return subscription;
    }

    /**
     * Returns an Observable which will contain the result of the properties api call for the
     * given locale
     * @param lanCode the locale for which the caller needs the proper propert data for
     * @return the result of the api call (true if data has successfully been refreshed, false otherwise)
     */
    public Observable<Boolean> getAllPropertiesObservable(final String lanCode){

        return Observable.create(
                        new Observable.OnSubscribe<Boolean>(){
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {

                                // Same pattern as localization. A cached set yields an immediate
                                // true and a background refresh with no second value.
                                boolean newProperties = RefreshAppUtils.hasCachedProperties();

                                // if new properties have been cached, notify subscriber
                                if (newProperties){
                                    subscriber.onNext(true);
                                }

                                getAllPropertiesRequestObservable(lanCode, !newProperties ? subscriber : null);

                            }
                        }
        )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

    }

    /**
     * Returns a subscription to the properties api with the given locale (must not be on the main thread)
     * @param lanCode the locale for which the caller wishes to receive property data for
     * @param subscriber the subscriber that represents the calling context
     * @return  a Subscription that contains the result of the Properties results
     */
    public Subscription getAllPropertiesRequestObservable(String lanCode, final  Subscriber<? super Boolean> subscriber){

        LemonadeApiService apiService = RetrofitHelper.createLemonadeApiService();

        Subscription subscription =

                apiService

                        .getAllProperties(lanCode)

                        .subscribe(
                                new Action1<List<Property>>() {
                                    @Override
                                    public void call(List<Property> properties) {

                                        PropertyModel model = new PropertyModel();
                                        model.mProperties = properties;
                                        // The subscriber gets the save result, which may be false
                                        // even though the request succeeded.
                                        boolean success = model.saveProperties(); //TODO: proper error handling on response.

                                        // if client wants notified
                                        if (subscriber != null){
                                            subscriber.onNext(success);
                                        }

                                        // The reload broadcast and the flag reset run whether or
                                        // not the save succeeded. On a request error neither runs
                                        // and the flag keeps its value.
                                        RefreshAppUtils.notifyPropertiesReloaded(FSApplication.getAppContext());
                                        RefreshAppUtils.propertiesInfoUsingCache = false;

                                    }
                                },
                                // handle error
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                        // if client wants notified
                                        if (subscriber != null){
                                            subscriber.onNext(false);
                                        }
                                    }

                                }

                        );

        return subscription;
    }

    /**
     * Returns an Observable which will contain the result of the brandinfo api call for the
     * given locale
     * @param lanCode the locale for which the caller needs the proper data for
     * @return the result of the api call (true if data has successfully been refreshed, false otherwise)
     */
    public Observable<Boolean> getBrandInfoObservable(final String lanCode){

        return Observable
                .create(
                        new Observable.OnSubscribe<Boolean>() {
                            @Override
                            public void call(Subscriber<? super Boolean> subscriber) {

                                Context appContext = FSApplication.getAppContext();
                                // Any non-null stored string, even an empty one, counts as cached
                                // brand info.
                                String cachedData = IceCache.get(appContext, "/brandinfo.json", null);

                                boolean newBrandInfo = (cachedData != null) ? true : false;

                                // if brand info has been cached, notify subscriber
                                if (newBrandInfo) {
                                    // Cached data is parsed with true and network data with false.
                                    // The cache is applied before the subscriber is told true.
                                    BrandCache.getInstance().parseBrandInfo(cachedData, true);
                                    subscriber.onNext(true);
                                }

                                // The request always runs. When a cache exists, it only refreshes
                                // the stored data.
                                getBrandInfoRequestObservable(lanCode, !newBrandInfo ? subscriber: null);

                            }
                        }
                )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

    }

    /**
     * Returns a subscription to the brand info api with the given locale (must not be on the main thread)
     * @param lanCode the locale for which the caller wishes to receive brandinfo for
     * @param subscriber the subscriber that represents the calling context
     * @return  a Subscription that contains the result of the BrandInfo results
     */
    public Subscription getBrandInfoRequestObservable(final String lanCode, final Subscriber<? super Boolean> subscriber){

        LemonadeApiService apiService = RetrofitHelper.createLemonadeApiService();

        Subscription subscription =

                apiService

                        .getBrandInfo(lanCode)

                        .subscribe(
                                new Action1<JsonObject>() {
                                    @Override
                                    public void call(JsonObject jsonObject) {

                                        /* populate brand cache using result */
                                        BrandCache.getInstance().parseBrandInfo(jsonObject.toString(), false);

                                        // if client wants notified
                                        if (subscriber != null){
                                            subscriber.onNext(true);
                                        }
                                        // The response is written only after the subscriber is
                                        // notified. The next getBrandInfoObservable call reads
                                        // this copy before any request.
                                        IceCache.put(FSApplication.getAppContext(), "/brandinfo.json", jsonObject.toString());

                                    }
                                },
                                // handle error
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {

                                        // if client wants notified
                                        if (subscriber != null){
                                            subscriber.onNext(false);
                                        }
                                    }

                                }

                        );

        return subscription;
    }

    /**
     * Returns an Observable which will update the brandcache using existing cached resources and
     * then it will populate the user (backend provisioning) related models using cached data
     * @return an Observable indicating whether or not local init data has been loaded from cache (true or false)
     */
    public Observable<Boolean> loadProfileFromCacheObservable(){

        // Always emits true once cache loading returns, and an exception from loading goes to
        // onError instead. There is no observeOn, so the value arrives on the IO thread.
        return Observable.create(
                new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {

                        BrandCache cache = BrandCache.getInstance();

                        cache.loadProfileFromCache(FSApplication.getAppContext());

                        subscriber.onNext(true);

                    }
                }
        )
                .subscribeOn(Schedulers.io());

    }



}
