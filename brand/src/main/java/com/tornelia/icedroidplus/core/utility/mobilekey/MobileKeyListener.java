/*
 * Empty interface that declares no methods.
 */
package com.tornelia.icedroidplus.core.utility.mobilekey;

public interface MobileKeyListener
{

}
