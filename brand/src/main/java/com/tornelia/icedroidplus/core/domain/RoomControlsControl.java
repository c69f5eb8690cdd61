package com.tornelia.icedroidplus.core.domain;

/**
 * Control with an id, a type and optional on/off switch values.
 */
public class RoomControlsControl {
    public String controlId;
    public String controlType;
    public RoomControlsSwitchExtra switchExtra;
}
