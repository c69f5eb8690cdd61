package com.tornelia.icedroidplus.core.global.domain;

import android.content.Context;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance plays two roles. It holds the loaded list and default, and each entry in that list
 * is itself a T with its own id, code and names.
 */
public abstract class Language<T extends Language> {
	public static final String TAG = "Language";

	/**
	 * An interface for components to be notified when the current language has
	 * changed
	 */
	public interface OnLanguageChangedListener {
		public void onLanguageChanged();
	}

	/**
	 * A list of all registered components that listen for language changes
	 */
	protected static HashSet<OnLanguageChangedListener> mOnLanguageChangedListeners;

	/**
	 * The list of languages
	 */
	public List<T> mLanguages;

	/**
	 * The default language
	 */
	public T mDefaultLanguage;

	/**
	 * The language ID
	 */
	public String mId;

	/**
	 * The language name
	 */
	public String mName;

	/**
	 * The language code
	 */
	public String mCode;

	/**
	 * The flag for the language
	 */
	public String mFlag;

	/**
	 * The display name for the language
	 */
	public String mDisplayName;

	/**
	 * The class to use when parsing the given JSON
	 */
	private Class<T> mClazz;

	/**
	 * Creates a new instance and sets the parse class type
	 * 
	 * @param clazz
	 *            The class to set at the parse class
	 */
	public Language(Class<T> clazz) {
		mClazz = clazz;
	}

	/**
	 * Tries to parse the given JSON and loads the entities into a list
	 * 
	 * @param result
	 *            The JSON to parse
	 */
	public void parseJson(String result) {
		// The list is replaced before parsing. A failure leaves a partial or empty list, never the
		// earlier one.
		mLanguages = new ArrayList<T>();

		try {
			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// T needs an accessible no-argument constructor. Otherwise the reflection
				// exceptions below end parsing with the entries read so far.
				T language = mClazz.newInstance();
				// optString gives an empty string for absent keys, so entries are kept even with
				// missing fields. Key names are case-sensitive, including the lower-case-first
				// languageId.
				language.mId = object.optString("languageId");
				language.mCode = object.optString("LanguageCode");
				language.mName = object.optString("LanguageName");
				language.mFlag = object.optString("LanguageFlag");
				language.mDisplayName = object.optString("LanguageDisplayName");
				if (Utility.isStringNullOrEmpty(language.mDisplayName)) {
					language.mDisplayName = language.mName;
				}

				mLanguages.add(language);
			}
		} catch (JSONException e) {
			IceLogger.error(TAG, e.getMessage());
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attempts to load the language list from the given url
	 * 
	 * @param url
	 *            The call to use to retrieve the languages
	 */
	public void load(String url) {

		// Posts an empty JSON object. On failure mLanguages is left as it was, which is null if
		// nothing loaded before.
		ServiceResponse result = Utility.post(url, "{}");
		if (result.isSuccess()) {
			parseJson(result.body);
		}
	}

	public abstract void load(Context context, String url);

	public abstract String getLanguageId(Context context);

	public abstract String getLanguageCode(Context context);

	/**
	 * Adds a component to the list of components waiting for the language to
	 * change
	 * 
	 * @param listener
	 *            The component to be notified
	 */
	public static void addOnLanguageChangedListener(OnLanguageChangedListener listener) {
		// The listener set is static, so it is shared by every subclass and instance. Being a set,
		// it registers a listener once even if added twice.
		if (mOnLanguageChangedListeners == null) {
			mOnLanguageChangedListeners = new HashSet<OnLanguageChangedListener>();
		}
		mOnLanguageChangedListeners.add(listener);
	}

	/**
	 * Removes a component from the list of components waiting for the language
	 * to change
	 * 
	 * @param listener
	 *            The component to remove
	 */
	public static void removeOnLanguageChangedListener(
			OnLanguageChangedListener listener) {
		if (mOnLanguageChangedListeners != null) {
			mOnLanguageChangedListeners.remove(listener);
		}
	}

	/**
	 * Notifies all listeners that the language has changed
	 */
	public static void notifyLanguageChanged() {
		if (mOnLanguageChangedListeners != null) {
			// HashSet iteration has no fixed order. Adding or removing a listener from inside
			// onLanguageChanged would throw ConcurrentModificationException.
			for (OnLanguageChangedListener listener : mOnLanguageChangedListeners) {
				listener.onLanguageChanged();
			}
		}
	}

	public abstract T findById(String languageId);

	public abstract int getCount();
}
