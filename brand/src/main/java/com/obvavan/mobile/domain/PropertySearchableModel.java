/*
 * Subclasses BaseSearchableModel for a list of Property, passing the EditText, list and listener
 * straight to the base class. It supplies one text string per Property built from name, city,
 * region and state.
 */
package com.obvavan.mobile.domain;

import android.widget.EditText;

import com.tornelia.icedroidplus.core.global.domain.BaseSearchableModel;
import com.tornelia.icedroidplus.core.global.listeners.OnSearchCompleteListener;

import java.util.List;

public class PropertySearchableModel extends BaseSearchableModel<Property> {

    public static final String TAG = "PropertySearchableModel";

    public PropertySearchableModel(EditText editText, List<Property> list, OnSearchCompleteListener listener) {
        super(editText, list, listener);
    }

    @Override
    public String getCandidate(Property hotel) {
        // Joins four fields with single spaces, and Java string concatenation writes a null field
        // as "null". For example, "Grand", "Paris", "Europe" and a null state give "Grand Paris
        // Europe null".
        return hotel.mName+" "+hotel.mCity+" "+hotel.mRegion+" "+hotel.mState;
    }
}
