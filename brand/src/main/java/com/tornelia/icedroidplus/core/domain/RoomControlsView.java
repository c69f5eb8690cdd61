package com.tornelia.icedroidplus.core.domain;

/**
 * viewType stays 0 until something assigns it.
 */
public class RoomControlsView {
    public int id;
    public int viewType;
}
