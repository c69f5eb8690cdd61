/*
 * Plain holder for one mobile key string.
 */
package com.tornelia.icedroidplus.core.utility.mobilekey;

public class MobileKeyItem
{

	public String key;

}
