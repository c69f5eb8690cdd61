package com.tornelia.icedroidplus.core.domain;

import java.util.List;

/**
 * One page of a room's controls (e.g. lights). viewType stays 0 until something assigns it.
 */
public class RoomControlsView {
    public int id;
    public int viewType;
    public String name;
    public List<RoomControlsControl> controls;
}
