/*
 * Display texts for a switch control's on and off states.
 */
package com.tornelia.icedroidplus.core.domain;

public class RoomControlsSwitchExtra {
    public String onValue;
    public String offValue;
}
