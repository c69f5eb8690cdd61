package com.tornelia.icedroidplus.core.utility;

/**
 * Told when a station could not be opened or prepared.
 */
public interface IceRadioManager$OnPlaybackFailedListener
{
    void onPlaybackFailed();
}
