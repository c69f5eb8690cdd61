package com.tornelia.icedroidplus.core.utility;

/**
 * Told when playback is paused.
 */
public interface IceRadioManager$OnRadioPauseListener
{
    void onRadioPause();
}
