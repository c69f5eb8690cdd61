/*
 * Builds the list of reservations and properties a user can start a chat about, and splits it into
 * titled sections for a sectioned recycler view. loadData filters the cached reservations and
 * properties through ChatRules inside an AsyncTask, stores the results in two public fields, then
 * notifies the listener from onPostExecute. getInitialItems puts reservations first and properties
 * after, and getSections places each section header by that same order, so the two must stay in
 * step. getSectionsForSearch derives the counts again from a filtered list, and setupSearch
 * connects a ConversationSearchableModel to an input field.
 */
package com.obvavan.mobile.viewmodels;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.EditText;

import com.obvavan.mobile.adapters.chat.SectionedRecyclerViewAdapter;
import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.ConversationSearchableModel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ChatRules;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.tornelia.icedroidplus.core.global.listeners.OnSearchCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class ChatNewConversationsViewModel extends BaseViewModel {

    /**
     * Both lists stay null until the background load has run; the count getters treat null as
     * zero, so callers can ask for counts before loading.
     */
    public List<Property> mPropertiesWithChatEnabled;
    public List<Reservation> mReservationsWithChatEnabled;
    public ConversationSearchableModel mSearchableModel;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener) {
        execute(new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] params) {
                // Both fields are written in doInBackground, before onPostExecute fires the
                // listener, so a listener can read them once dataLoaded arrives.
                mReservationsWithChatEnabled = loadReservationsWithChatEnabled();
                mPropertiesWithChatEnabled = loadPropertiesWithChatEnabled();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // A null listener only skips the notification; the fields are still filled.
                if (listener != null) listener.dataLoaded();
            }
        });

    }

    /**
     * Keeps each cached reservation that ChatRules accepts when checked together with the
     * reservation's own property. A null cache list yields an empty list rather than null.
     */
    final List<Reservation> loadReservationsWithChatEnabled() {
        List<Reservation> reservationsWithChatEnabled = new ArrayList<>();
        List<Reservation> reservations = BrandCache.getInstance().getAllReservations();

        if (reservations != null) {
            for (Reservation reservation : reservations) {
                Property property = reservation.getReservationProperty();
                if (ChatRules.isChatAvailable(reservation, property)) {
                    reservationsWithChatEnabled.add(reservation);
                }
            }
        }

        return reservationsWithChatEnabled;
    }

    /**
     * Creates a fresh PropertyModel only to read every cached property, keeping those that
     * ChatRules.isChatAvailable accepts on the property alone.
     */
    final List<Property> loadPropertiesWithChatEnabled() {
        List<Property> propertiesWithChatEnabled = new ArrayList<>();
        PropertyModel propertyModel = new PropertyModel();
        List<Property> properties = propertyModel.fetchAllPropertiesInfoFromCache();
        for (Property property : properties) {
            if (ChatRules.isChatAvailable(property))
                propertiesWithChatEnabled.add(property);
        }

        return propertiesWithChatEnabled;
    }

    /**
     * Reservations go in before properties, and getSections starts the property header at
     * reservationCount. For example, 2 reservations and 3 properties give reservations at
     * positions 0 and 1 and properties at 2 to 4.
     */
    public List<Object> getInitialItems() {
        List<Object> items = new ArrayList<>();
        if (getReservationCount() > 0) {
            items.addAll(mReservationsWithChatEnabled);
        }

        if (getPropertyCount() > 0) {
            items.addAll(mPropertiesWithChatEnabled);
        }

        return items;
    }

    public int getReservationCount() {
        return (mReservationsWithChatEnabled != null) ? mReservationsWithChatEnabled.size() : 0;
    }

    public int getPropertyCount() {
        return (mPropertiesWithChatEnabled != null) ? mPropertiesWithChatEnabled.size() : 0;
    }

    /**
     * The reservation section always starts at 0 and the property section at reservationCount, so
     * with no reservations the property header sits at 0. Sections with a zero count are left out,
     * so the array holds zero, one or two entries.
     */
    public SectionedRecyclerViewAdapter.Section[] getSections(int reservationCount,
            int propertyCount) {
        List<SectionedRecyclerViewAdapter.Section> sections = new ArrayList<>();

        if (reservationCount > 0) {
            sections.add(new SectionedRecyclerViewAdapter.Section(0, getReservationSectionTitle()));
        }

        if (propertyCount > 0) {
            sections.add(new SectionedRecyclerViewAdapter.Section(reservationCount, getPropertySectionTitle()));
        }

        return sections.toArray(new SectionedRecyclerViewAdapter.Section[sections.size()]);
    }

    public SectionedRecyclerViewAdapter.Section[] getSectionsForSearch(List<Object> items) {

        // The last 1-based position of each item kind is taken as that kind's count
        int reservationCount = 0;
        int propertyCount = 0;
        // For example, items [R, R, P, P, P] end reservations at position 2 and properties at 5,
        // giving counts 2 and 5. getSections only tests propertyCount for being above zero, so the
        // property header still starts at 2. Objects of any other type are skipped.
        for (int i = 1;i <= items.size();i++) {
            Object obj = items.get(i -1);
            if (obj instanceof Reservation) {
                reservationCount = i;
            } else if (obj instanceof Property) {
                propertyCount = i;
            }
        }
        return getSections(reservationCount, propertyCount);
    }

    /**
     * Section titles are localized text looked up in BrandIceDescriptions under the
     * "chatNewConversation" group.
     */
    private String getReservationSectionTitle() {
        return BrandIceDescriptions.get("chatNewConversation", "myReservationsTitle");
    }

    private String getPropertySectionTitle() {
        return BrandIceDescriptions.get("chatNewConversation", "allDestinationsTitle");
    }

    /**
     * Stores the new model in mSearchableModel, replacing any model from an earlier call.
     */
    public void setupSearch(EditText input, List<Object> items,
            OnSearchCompleteListener listener) {
        mSearchableModel = new ConversationSearchableModel(input, items, listener);
    }
}
