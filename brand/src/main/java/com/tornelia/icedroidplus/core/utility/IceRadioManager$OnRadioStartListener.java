package com.tornelia.icedroidplus.core.utility;

/**
 * Told when a station has been prepared and starts playing.
 */
public interface IceRadioManager$OnRadioStartListener
{
    void onRadioStart();
}
