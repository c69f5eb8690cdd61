/*
 * No-op mobile key provider: initialize only logs, and getKey always returns an empty string.
 */
package com.tornelia.icedroidplus.core.utility.mobilekey;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

public class MobileKeyInterfaceNone implements MobileKeyInterface
{
    @Override
    public final void initialize()
    {
        IceLogger.debug("MobileKeyInterfaceNone", "Initializing the blank Mobile Key Interface");
    }

    @Override
    public final String getKey()
    {
        return "";
    }
}
