/*
 * Holds the property's language list and maps the cached "language" selection to one of its
 * entries, by the same rules as the brand list. getInstance adds a lazily created shared instance.
 * Call load on that instance before any lookup, or every lookup falls back to a still-null
 * mDefaultLanguage.
 */
package com.tornelia.icedroidplus.core.global.domain;

import android.content.Context;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

public class PropertyLanguage extends Language<PropertyLanguage> {
	private static PropertyLanguage instance;

	public static PropertyLanguage getInstance() {
		// The public constructor still allows other, independent instances, each with its own list
		// and default.
		if (instance == null) {
			instance = new PropertyLanguage();
		}

		return instance;
	}

	public PropertyLanguage() {
		super(PropertyLanguage.class);
	}

	@Override
	public void load(Context context, String url) {
		super.load(url);
		if (mLanguages != null) {
			for (int i = 0; i < mLanguages.size(); i++) {
				// If several entries carry the default GUID, the last one wins, since the loop
				// never breaks.
				if (mLanguages.get(i).mId.equals(context.getResources().getString(
						R.string.language_default_guid))) {
					mDefaultLanguage = mLanguages.get(i);
				}
			}
		}
	}

	@Override
	public PropertyLanguage findById(String languageId) {
		return findLanguage(languageId);
	}

	@Override
	public int getCount() {
		return mLanguages != null ? mLanguages.size() : 0;
	}

	/**
	 * Public here, so callers can resolve an id directly. Any id not found, including null, yields
	 * mDefaultLanguage.
	 */
	public final PropertyLanguage findLanguage(String languageId) {
		if (mLanguages != null) {
			for (PropertyLanguage language : mLanguages) {
				if (language.mId.equals(languageId)) {
					return language;
				}
			}

			return mDefaultLanguage;
		} else {
			return mDefaultLanguage;
		}
	}

	@Override
	public String getLanguageId(Context context) {
		if (context != null) {
			String currentLanguageId = IceCache.get(context, "language",
					context.getString(R.string.language_default_guid));
			PropertyLanguage language = findLanguage(currentLanguageId);
			if (language != null) {
				return language.mId;
			}
			return currentLanguageId;
		}

		return null;
	}

	@Override
	public String getLanguageCode(Context context) {
		if (context != null) {
			String currentLanguageId = IceCache.get(context, "language",
					context.getString(R.string.language_default_guid));
			PropertyLanguage language = findLanguage(currentLanguageId);
			// With no match and no default this returns null, while getLanguageId returns the
			// cached id itself.
			if (language != null) {
				return language.mCode;
			}
		}

		return null;
	}
}
