package com.tornelia.icedroidplus.core.global.domain;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tornelia.icedroidplus.core.global.listeners.OnSearchCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches a list as the user types into a field. An item matches when its candidate text holds
 * every word of the query, ignoring case; an empty query matches every item. After each change
 * the matches are in mResults and the listener is told.
 */
public abstract class BaseSearchableModel<T> {

    /** The items matching the current query, in list order. */
    public List<T> mResults = new ArrayList<T>();

    protected final List<T> mItems;
    protected final OnSearchCompleteListener mListener;

    public BaseSearchableModel(EditText editText, List<T> items, OnSearchCompleteListener listener) {
        mItems = items != null ? items : new ArrayList<T>();
        mListener = listener;
        mResults.addAll(mItems);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    /** The text an item is searched by. */
    public abstract String getCandidate(T item);

    public final void search(String query) {
        String[] words = query.trim().toLowerCase(Locale.getDefault()).split("\\s+");
        List<T> results = new ArrayList<T>();
        for (T item : mItems) {
            String candidate = getCandidate(item);
            candidate = candidate == null ? "" : candidate.toLowerCase(Locale.getDefault());
            boolean match = true;
            for (String word : words) {
                if (!candidate.contains(word)) {
                    match = false;
                    break;
                }
            }
            if (match) {
                results.add(item);
            }
        }
        mResults = results;
        if (mListener != null) {
            mListener.searchComplete();
        }
    }
}
