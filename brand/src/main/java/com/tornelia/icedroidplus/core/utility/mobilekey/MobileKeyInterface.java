/*
 * Contract for a mobile key provider: initialize it, then read its key.
 */
package com.tornelia.icedroidplus.core.utility.mobilekey;

public interface MobileKeyInterface
{
    public void initialize();
    public String getKey();

}
