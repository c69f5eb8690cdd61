package com.tornelia.icedroidplus.core.domain;

/**
 * Control with an id, a type ("switch" or "button") and optional on/off switch values; a switch's
 * state is "1" when on.
 */
public class RoomControlsControl {
    public String controlId;
    public String controlType;
    public RoomControlsSwitchExtra switchExtra;
    public String name;
    public String state;
}
