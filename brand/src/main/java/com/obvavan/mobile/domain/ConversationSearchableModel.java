package com.obvavan.mobile.domain;

import android.widget.EditText;

import com.tornelia.icedroidplus.core.global.domain.BaseSearchableModel;
import com.tornelia.icedroidplus.core.global.listeners.OnSearchCompleteListener;

import java.util.List;

/**
 * Searches the rows of the new-conversation list as the guest types: reservations by property
 * name and confirmation number, properties by name and place. The matches keep the list order,
 * so reservations stay before properties.
 */
public class ConversationSearchableModel extends BaseSearchableModel<Object> {

    public static final String TAG = "ConversationSearchableModel";

    public ConversationSearchableModel(EditText editText, List<Object> items, OnSearchCompleteListener listener) {
        super(editText, items, listener);
    }

    @Override
    public String getCandidate(Object item) {
        if (item instanceof Reservation) {
            Reservation reservation = (Reservation) item;
            return reservation.getPropertyName() + " " + reservation.mConfirmationNumber;
        } else if (item instanceof Property) {
            Property property = (Property) item;
            return property.mName + " " + property.mCity + " " + property.mRegion + " " + property.mState;
        }
        return null;
    }
}
