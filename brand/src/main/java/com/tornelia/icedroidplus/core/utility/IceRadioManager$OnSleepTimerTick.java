package com.tornelia.icedroidplus.core.utility;

/**
 * Told the whole minutes left on the sleep timer, once a minute, and 0 when it ends or is switched off.
 */
public interface IceRadioManager$OnSleepTimerTick
{
    void onSleepTimerTick(Long remainingMinutes);
}
