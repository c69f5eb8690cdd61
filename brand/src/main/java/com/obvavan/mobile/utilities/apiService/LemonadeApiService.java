/*
 * Retrofit endpoint declarations that return RxJava observables of raw Gson trees or of property
 * lists. Files scoped to a language take the language code as the first path segment. For example,
 * getBrandInfo("en") requests en/brandinfo.json relative to the configured base URL.
 */
package com.obvavan.mobile.utilities.apiService;

import com.obvavan.mobile.domain.Property;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

import rx.Observable;

public interface LemonadeApiService {
    @GET("languages.json")
    Observable<JsonArray> getLanguages();

    @GET("{lan}/brandinfo.json")
    Observable<JsonObject> getBrandInfo(@Path("lan") String lan);

    @GET("android_settings.json")
    Observable<JsonObject> getRemoteSettings();

    @GET("{lan}/localizations.json")
    Observable<JsonObject> getLocalization(@Path("lan") String lan);

    /**
     * The whole request address comes from the caller, so any base URL is bypassed when the given
     * URL is absolute.
     */
    @GET
    Observable<JsonObject> getAccommodation(@Url String url);

    @GET("{lan}/properties.json")
    Observable<List<Property>> getAllProperties(@Path("lan") String language);
}
