/*
 * Manages the app's language. loadData fetches the list of languages and hands it to
 * RefreshAppUtils. A change runs three steps in order: changeLanguage fetches brand info,
 * properties and localization strings for the new language at the same time and stores them;
 * postDataLoaded then loads the brand profile on a background thread; updateLanguageSettings saves
 * the choice to IceCache and switches the default, resource and database locales before calling
 * dataLoaded. A failure in any of the three fetches calls error and skips the later steps. Network
 * work runs on Rx io threads, and results arrive on the main thread.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.db.FSDatabaseHelper;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.LanguageSelectionDialogFragment;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.RefreshAppUtils;
import com.obvavan.mobile.utilities.RetrofitHelper;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnLanguageSelectionConfirmedListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.schedulers.Schedulers;

public class SettingsViewModel extends BaseViewModel {
    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {
        RetrofitHelper.createLemonadeApiService()
                .getLanguages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<JsonArray>() {
                            @Override
                            public void call(JsonArray jsonArray) {
                                RefreshAppUtils.handleLanguages(context, jsonArray.toString(), false);
                                listener.dataLoaded();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                listener.error();
                            }
                        }
                );
    }

    //update language info, BrandCache, iceSettings
    public void changeLanguage(final BrandLanguage brandLanguage, final OnDataLoadedListener listener) {
        String fullCode = brandLanguage.mCode;
        // Requests use only the part before the first hyphen, so a code of "zh-CN" fetches with
        // "zh", while the full code is saved later in updateLanguageSettings.
        String code = fullCode.split("-")[0];
        // zip waits until all three requests have emitted and only then runs the combiner, which
        // stores the brand info, the localization strings and the property list; an error from any
        // request goes to the error callback.
        Observable zipObservable =  Observable.zip(RetrofitHelper.createLemonadeApiService().getBrandInfo(code),
                RetrofitHelper.createLemonadeApiService().getAllProperties(code),
                RetrofitHelper.createLemonadeApiService().getLocalization(code),
                new Func3<JsonObject, List<Property>, JsonObject, Boolean>() {
                    @Override
                    public Boolean call(
                            JsonObject brandInfoJsonObject,
                            List<Property> properties,
                            JsonObject localizationJsonObject) {

                        BrandCache.getInstance().parseBrandInfo(brandInfoJsonObject.toString(), false);
                        BrandIceDescriptions.parseAndSaveLocalizationStrings(localizationJsonObject);
                        PropertyModel propertyModel = new PropertyModel();
                        propertyModel.mProperties = properties;
                        propertyModel.saveProperties();

                        // The success callback ignores this value, so the null return carries no
                        // meaning.
                        return null;
                    }
                });
        zipObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        postDataLoaded(brandLanguage, listener);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        listener.error();
                    }
                });
    }

    // after changeLanguage(), load the brand profile in the background, then apply the language settings
    final void postDataLoaded( BrandLanguage brandLanguage, final OnDataLoadedListener listener) {
        final BrandLanguage finalBrandLanguage = brandLanguage;
        // THREAD_POOL_EXECUTOR runs the profile load in parallel with other AsyncTasks instead of
        // waiting on the default serial executor.
        new AsyncTask(){
            @Override
            protected Boolean doInBackground(Object... params) {
                BrandCache.getInstance().loadProfile(FSApplication.getAppContext(), finalBrandLanguage.mId);
                return null;
            }
            @Override
            protected void onPostExecute(Object aBoolean) {
                super.onPostExecute(aBoolean);
                // onPostExecute runs on the main thread, so the locale and configuration change
                // below happens on the UI thread, after the profile load finishes.
                updateLanguageSettings(finalBrandLanguage, listener);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // set ICE settings to store the new language
    public void updateLanguageSettings(final BrandLanguage brandLanguage, final OnDataLoadedListener listener) {
        Context context = FSApplication.getAppContext();//iceSettings live at app level

        // properties for content provider
        IceCache.put(context, "language", brandLanguage.mId);
        // Besides the language id and code, a flag marks that the language was chosen by the user.
        IceCache.put(context, "languageOverriden", true);
        IceCache.put(context, "languageCode", brandLanguage.mCode);

        // update application context with new locale, set explicitly
        GlobalSettings.getInstance().setLocale(brandLanguage.mCode);
        // The Locale is read back from GlobalSettings after being set from the code, so the
        // default locale, the resources and the database all use the same Locale object.
        Locale locale = GlobalSettings.getInstance().getLocale();
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.locale = locale;
        context.getResources().updateConfiguration(configuration, null);

        // apply the new locale to the database
        FSDatabaseHelper.getHelper().getReadableDatabase().setLocale(locale);

        // dataLoaded is called only after every setting above has been applied.
        listener.dataLoaded();
    }

    public void displayLanguageSelectionDialog(Activity activity,
                                               final OnLanguageSelectionConfirmedListener listener) {

        LanguageSelectionDialogFragment languageSelectionDialogFragment =
                new LanguageSelectionDialogFragment();

        // The listener is attached before show so a confirmation in the dialog reaches the caller.
        languageSelectionDialogFragment.setOnLanguageSelectionConfirmedListener(listener);

        languageSelectionDialogFragment.show(activity.getFragmentManager(), "LanguageSelectionDialogFragment");
    }

}
