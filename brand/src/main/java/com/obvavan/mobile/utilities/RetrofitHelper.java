/*
 * Builds and caches one Retrofit client per remote API, each with its own OkHttp client from
 * createHttpClientBuilder and an RxJava call adapter that runs calls on the io scheduler. Both
 * factory methods are synchronized on the class, so the null check and the first build happen once
 * even when several threads call them. Every later call returns the same instance. Base URLs are
 * read from the application context only on the first build, so later changes to them are not
 * picked up. Lemonade responses parse Property through PropertyDeserializer, while messenger
 * responses use a default Gson.
 */
package com.obvavan.mobile.utilities;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.apiService.LemonadeApiService;
import com.obvavan.mobile.utilities.apiService.MessengerApiService;
import com.obvavan.mobile.utilities.gson.PropertyDeserializer;
import com.obvavan.mobileapp.china.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

public class RetrofitHelper {


    /**
     * Cached service instances: each is null until its create method first runs and is never reset
     * afterwards.
     */
    private static LemonadeApiService mLemonadeService;
    private static MessengerApiService mMessengerService;

    synchronized public static LemonadeApiService createLemonadeApiService() {


        // Initialize just once
        if (mLemonadeService == null) {
            // Property values in responses are built by PropertyDeserializer instead of by Gson's
            // reflective mapping.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Property.class, new PropertyDeserializer())
                    .create();

            OkHttpClient httpClient = createHttpClientBuilder().build();

            // With createWithScheduler, Observable-returning service calls subscribe on
            // Schedulers.io(), so callers need no subscribeOn of their own.
            RxJavaCallAdapterFactory rxJava =
                    RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

            Retrofit retrofit =
                    new Retrofit.Builder()
                            .baseUrl(FSApplication.getAppContext().getString(R.string.brand_lemonade_url))
                            .addConverterFactory(GsonConverterFactory.create(gson))
                            .addCallAdapterFactory(rxJava)
                            .client(httpClient)
                            .build();

            mLemonadeService = retrofit.create(LemonadeApiService.class);
        }

        return mLemonadeService;
    }

    synchronized public static MessengerApiService createMessengerApiService() {

        if (mMessengerService == null) {

            OkHttpClient httpClient = createHttpClientBuilder().build();
            RxJavaCallAdapterFactory rxJava =
                    RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io());

            Retrofit retrofit =
                    new Retrofit.Builder()
                            .baseUrl(FSSettings.getFsMessengerUrl(FSApplication.getAppContext()))
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(rxJava)
                            .client(httpClient)
                            .build();

            mMessengerService = retrofit.create(MessengerApiService.class);
            return mMessengerService;
        }

        return mMessengerService;
    }

    /**
     * Each call returns a fresh builder, so the two services share no client object.
     */
    private static OkHttpClient.Builder createHttpClientBuilder() {

        // HTTP logging is turned off
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();

        // Level.NONE makes the interceptor pass requests through unlogged; raising it here would
        // log traffic for both services.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.interceptors().add(logging);

        // Use the app's own TLS socket factory and trust manager
        httpClient.sslSocketFactory(new TLSSocketFactory(), TLSSocketFactory.getTrustManager());
        return httpClient;
    }


}
