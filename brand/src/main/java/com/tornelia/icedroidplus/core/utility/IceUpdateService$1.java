package com.tornelia.icedroidplus.core.utility;

import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.TimerTask;

/**
 * Timer task that only keeps polling on in-room devices.
 */
class IceUpdateService$1 extends TimerTask {
    final IceUpdateService service;

    IceUpdateService$1(IceUpdateService service){
        super();
        this.service = service;
    }

    public void run() {
        IceLogger.debug("IceUpdateService", "In timer run");
        IceLogger.debug("IceUpdateService", "isAlive: " + GlobalSettings.getInstance().isAlive);

        IceLogger.debug("IceUpdateService", "isInRoomDevice: " + GlobalSettings.getInstance().inRoom);
        // Cancelling and stopSelf do not end this run, so descriptions and the session are still
        // reloaded once more below.
        if (!GlobalSettings.getInstance().inRoom){
            IceLogger.debug("IceUpdateService", "Cancel self");
            service.pollTimer.cancel();
            service.stopSelf();
        }

        IceLogger.debug("IceUpdateService", "Update Ice Descriptions and session");
        IceDescriptions.loadDescriptions(service.context, PropertyLanguage.getInstance().getLanguageId(service.context));
        // The fixed cid groups these calls, so Session.update drops any that arrive under one
        // second after the previous one.
        Session.update(service.context, true, "IceUpdateService");
    }
}
