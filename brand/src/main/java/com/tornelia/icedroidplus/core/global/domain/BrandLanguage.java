/*
 * Holds the brand's language list, filled by the inherited post-and-parse load, and resolves the
 * user's choice, cached under the "language" key, to one of its entries. Until load has run there
 * is no list, so every lookup falls back to mDefaultLanguage, which is still null.
 */
package com.tornelia.icedroidplus.core.global.domain;

import android.content.Context;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

public class BrandLanguage extends Language<BrandLanguage> {

	public BrandLanguage() {
		super(BrandLanguage.class);
	}

	@Override
	public void load(Context context, String url) {
		super.load(url);
		if (mLanguages != null) {
			for (int i = 0; i < mLanguages.size(); i++) {
				// The loop does not stop at a match, so the last entry carrying the default GUID
				// becomes mDefaultLanguage; with no match the field keeps its earlier value.
				if (mLanguages.get(i).mId.equals(context.getResources().getString(
						R.string.language_default_guid))) {
					mDefaultLanguage = mLanguages.get(i);
				}
			}
		}
	}

	@Override
	public BrandLanguage findById(String languageId) {
		return findLanguage(languageId);
	}

	@Override
	public int getCount() {
		return mLanguages != null ? mLanguages.size() : 0;
	}

	/**
	 * An id not in the list, including null, yields mDefaultLanguage, which may itself be null.
	 */
	private BrandLanguage findLanguage(String languageId) {
		if (mLanguages != null) {
			for (BrandLanguage language : mLanguages) {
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
			BrandLanguage language = findLanguage(currentLanguageId);
			if (language != null) {
				return language.mId;
			}
			// With no match and no default, the cached id itself is returned, whereas
			// getLanguageCode returns null in the same case.
			return currentLanguageId;
		}

		return null;
	}

	@Override
	public String getLanguageCode(Context context) {
		if (context != null) {
			String currentLanguageId = IceCache.get(context, "language",
					context.getString(R.string.language_default_guid));
			BrandLanguage language = findLanguage(currentLanguageId);
			if (language != null) {
				return language.mCode;
			}
		}

		return null;
	}
}
