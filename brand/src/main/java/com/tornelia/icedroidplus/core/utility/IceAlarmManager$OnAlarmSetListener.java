package com.tornelia.icedroidplus.core.utility;

/**
 * Told when the current alarm was set or cleared.
 */
public interface IceAlarmManager$OnAlarmSetListener
{
    void onAlarmSet();
}
