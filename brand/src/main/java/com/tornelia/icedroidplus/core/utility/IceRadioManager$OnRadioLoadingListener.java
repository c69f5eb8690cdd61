package com.tornelia.icedroidplus.core.utility;

/**
 * Told when a station starts loading, before it plays.
 */
public interface IceRadioManager$OnRadioLoadingListener
{
    void onRadioLoading();
}
