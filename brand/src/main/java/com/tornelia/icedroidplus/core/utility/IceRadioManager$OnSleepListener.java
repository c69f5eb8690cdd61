package com.tornelia.icedroidplus.core.utility;

/**
 * Told when the sleep timer ran out and the player was released.
 */
public interface IceRadioManager$OnSleepListener
{
    void onSleep();
}
