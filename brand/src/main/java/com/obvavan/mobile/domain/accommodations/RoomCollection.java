package com.obvavan.mobile.domain.accommodations;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds rooms under one title: either a room type or the accessible-rooms heading.
 */
public class RoomCollection {
    public String mTitle;
    public List<Room> mRooms = new ArrayList<>();

    /**
     * Two room collections are equal if they have the same mTitle
     */
    @Override
    public boolean equals(Object o) {
        return mTitle.equals(((RoomCollection) o).mTitle);
    }
}
