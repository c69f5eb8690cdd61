package com.obvavan.mobile.domain;

import android.content.Context;

import com.obvavan.mobile.FSApplication;
import com.tornelia.icedroidplus.core.global.domain.Language;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import java.util.Locale;

/**
 * The app's languages (from the brand's languages.json) and the one the guest uses. The language
 * in use is kept in IceCache: "language" (its id), "languageCode" (e.g. "zh-CN") and
 * "languageOverriden" (true once the guest picked it in the settings).
 */
public class BrandLanguage extends Language<BrandLanguage> {

    public static final String TAG = "BrandLanguage";

    private static BrandLanguage sInstance;

    public static BrandLanguage getInstance() {
        if (sInstance == null) {
            sInstance = new BrandLanguage();
        }
        return sInstance;
    }

    public BrandLanguage() {
        super(BrandLanguage.class);
    }

    /**
     * The language part of the code in use ("zh" for "zh-CN"), the path segment of the brand's
     * content files. Null while no language is known.
     */
    public static String getLanguage() {
        String code = getInstance().getLanguageCode(FSApplication.getAppContext());
        return code != null ? code.split("-")[0] : null;
    }

    /**
     * The locale of the language in use ("zh-CN" gives zh_CN), or the device locale while no
     * language is known.
     */
    public static Locale getLocale() {
        String code = getInstance().getLanguageCode(FSApplication.getAppContext());
        if (code == null || code.length() == 0) {
            return Locale.getDefault();
        }
        String[] parts = code.split("-");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    @Override
    public void load(Context context, String url) {
        super.load(url);
        setupLanguages(context);
    }

    /**
     * Picks the default language (the one matching the device locale, else the first listed) and
     * the language in use: the guest's own pick while it is still listed, else the default. The
     * language in use is written back to the cache.
     */
    public void setupLanguages(Context context) {
        if (mLanguages == null || mLanguages.isEmpty()) {
            return;
        }

        BrandLanguage deviceLanguage = findByLocale(Locale.getDefault());
        mDefaultLanguage = deviceLanguage != null ? deviceLanguage : mLanguages.get(0);

        BrandLanguage current = null;
        if (IceCache.get(context, "languageOverriden", false)) {
            current = findListed(IceCache.get(context, "language", null));
        }
        if (current == null) {
            current = mDefaultLanguage;
        }

        IceCache.put(context, "language", current.mId);
        IceCache.put(context, "languageCode", current.mCode);
    }

    /**
     * The language in use, or the default when the cached one isn't listed.
     */
    public BrandLanguage getCurrentLanguage(Context context) {
        return findById(IceCache.get(context, "language", null));
    }

    /**
     * The position of the language in use in mLanguages, -1 if none.
     */
    public int getCurrentLanguageIndex(Context context) {
        if (mLanguages == null) {
            return -1;
        }
        return mLanguages.indexOf(getCurrentLanguage(context));
    }

    @Override
    public BrandLanguage findById(String languageId) {
        BrandLanguage language = findListed(languageId);
        return language != null ? language : mDefaultLanguage;
    }

    @Override
    public int getCount() {
        return mLanguages != null ? mLanguages.size() : 0;
    }

    /**
     * The id of the language in use; the cached id when the list isn't loaded.
     */
    @Override
    public String getLanguageId(Context context) {
        if (context == null) {
            return null;
        }
        String languageId = IceCache.get(context, "language", null);
        BrandLanguage language = findById(languageId);
        return language != null ? language.mId : languageId;
    }

    /**
     * The code of the language in use ("en-US"); the cached code when the list isn't loaded.
     */
    @Override
    public String getLanguageCode(Context context) {
        if (context == null) {
            return null;
        }
        BrandLanguage language = findById(IceCache.get(context, "language", null));
        return language != null ? language.mCode : IceCache.get(context, "languageCode", null);
    }

    private BrandLanguage findListed(String languageId) {
        if (mLanguages != null && languageId != null) {
            for (BrandLanguage language : mLanguages) {
                if (languageId.equals(language.mId)) {
                    return language;
                }
            }
        }
        return null;
    }

    /**
     * The language whose code is the locale's language and country ("zh-CN"), else the first whose
     * code starts with the locale's language ("zh").
     */
    private BrandLanguage findByLocale(Locale locale) {
        String tag = locale.getLanguage() + "-" + locale.getCountry();
        for (BrandLanguage language : mLanguages) {
            if (tag.equalsIgnoreCase(language.mCode)) {
                return language;
            }
        }
        for (BrandLanguage language : mLanguages) {
            if (language.mCode != null && language.mCode.split("-")[0].equalsIgnoreCase(locale.getLanguage())) {
                return language;
            }
        }
        return null;
    }
}
