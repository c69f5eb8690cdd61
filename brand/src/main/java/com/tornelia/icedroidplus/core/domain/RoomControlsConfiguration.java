package com.tornelia.icedroidplus.core.domain;

import java.util.List;

/**
 * A named list of views; nothing here initialises views, so it may be null.
 */
public class RoomControlsConfiguration {
    public String name;
    public List<RoomControlsView> views;
}
