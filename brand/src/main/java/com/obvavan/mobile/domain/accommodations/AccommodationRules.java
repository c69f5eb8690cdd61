package com.obvavan.mobile.domain.accommodations;

import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.gson.SleepingArrangementDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Converts REST endpoint data to a sorted list of Rooms to be displayed in the accommodations view.
 * Special rules for categorising {@see SleepingArrangement}s apply.
 */
public class AccommodationRules {

    /**
     * With excludePromoCodes true, accessible arrangements are dropped. With false, every
     * arrangement is kept, accessible ones included.
     */
    public static List<SleepingArrangement> getStandardSleepingArrangement(List<SleepingArrangement> all, boolean excludePromoCodes) {
        List<SleepingArrangement> standard = new ArrayList<>();
        for (SleepingArrangement sa : all) {
            if (excludePromoCodes) {
                if (!sa.mIsAccessible) {
                    standard.add(sa);
                }
            } else {
                standard.add(sa);
            }
        }
        return standard;
    }

    public static List<SleepingArrangement> getAccessibleSleepingArrangement(List<SleepingArrangement> all) {
        List<SleepingArrangement> accessible = new ArrayList<>();
        for (SleepingArrangement a : all) {
            if (a.mIsAccessible) {
                accessible.add(a);
            }
        }
        return accessible;
    }

    /**
     * Converts a simple list of {@see SleepingArrangement}s to a list of {@see Room}s grouped by title.
     */
    public static List<Room> roomsFromSleepingArrangements(List<SleepingArrangement> all) {
        List<Room> rooms = new ArrayList<>();
        for (SleepingArrangement sa : all) {
            Room room = new Room();
            room.mTitle =  sa.mTitle;

            if (rooms.contains(room)) {
                int index = rooms.indexOf(room);
                if (index != -1 && index < rooms.size()) {
                    rooms.get(index).mVariants.add(sa);
                }
                continue;
            }
            room.mVariants.add(sa);
            rooms.add(room);
        }

        return rooms;
    }

    /**
     * Converts a list of {@see Accommodation}s to {@see RoomCollection}s.
     * A {@see RoomCollection} is always an Accessible Rooms collection, or a set of rooms categorised by type.
     */
    public static List<RoomCollection> roomsCategorisedByType(List<Accommodation> accommodations, boolean excludePromoCodes) {
        List<RoomCollection> collections = new ArrayList<>();
        RoomCollection accessibleCollection = new RoomCollection();
        accessibleCollection.mTitle = BrandIceDescriptions.get("accommodations", "accessibleRoomsTitle");

        // categorise the rooms
        for (Accommodation ac : accommodations) {
            for (Room room : ac.getStandardRooms(excludePromoCodes)) {
                RoomCollection collection = new RoomCollection();
                // Groups by the type of the room's first variant.
                collection.mTitle = room.getType();

                if (collections.contains(collection)) {
                    int index = collections.indexOf(collection);
                    if (index != -1 && index < collections.size()) {
                        collections.get(index).mRooms.add(room);
                    }
                    continue;
                }
                collections.add(collection);
                collection.mRooms.add(room);
            }

            if (ac.getAccessibleRooms().size() > 0) {
                accessibleCollection.mRooms.addAll(ac.getAccessibleRooms());
            }
        }

        if (accessibleCollection.mRooms.size() > 0) {
            collections.add(accessibleCollection);
        }

        // sort the rooms by minimum size, then by title
        for (RoomCollection collection : collections) {
            // Ascending by minimum size, with ties broken by title. A room with no variants counts
            // as size 0 and sorts first.
            Collections.sort(collection.mRooms, new Comparator<Room>() {
                @Override
                public int compare(Room r1, Room r2) {
                    float d1 = r1.getMinRoomSizeMetres();
                    float d2 = r2.getMinRoomSizeMetres();

                    if (d1 != d2) {
                        return d1 > d2 ? 1 : -1;
                    }

                    return r1.mTitle.compareTo(r2.mTitle);
                }
            });
        }
        return collections;
    }

    /**
     * @param response The response holding the bookableAccommodations array
     * @return A List of {@see Accommodation}.
     */
    public static List<Accommodation> convertResponseToAccommodations(JsonObject response) {
        JsonArray array = response.getAsJsonArray("bookableAccommodations");

        // Every SleepingArrangement, including those inside the accommodation list, goes through
        // this deserializer.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SleepingArrangement.class, new SleepingArrangementDeserializer())
                .create();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // Accommodation objects.
        Type listType = new TypeToken<List<Accommodation>>(){}.getType();

        List<Accommodation> accommodations = gson.fromJson(array, listType);

        for (Accommodation ac : accommodations) {
            // drop null entries left by the deserializer
            ac.mSleepingArrangements.removeAll(Collections.singleton(null));
        }

        return accommodations;
    }
}
