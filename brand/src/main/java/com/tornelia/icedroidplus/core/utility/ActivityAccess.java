package com.tornelia.icedroidplus.core.utility;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

public class ActivityAccess
{
	public static boolean sendActivityAccess(String baseUrl, String functionName, String functionId, String userId)
	{
		Runnable sendActivityAccess;

		IceLogger.debug("ActivityAccess", "Activity Access: " + functionName + "\nFunction Id: " + functionId);

		// Set up runnable
		sendActivityAccess = new ActivityAccess$1(baseUrl, functionName, userId, functionId);

		// The post runs on its own thread so the caller never waits; true is returned before the
		// request completes.
		new Thread(null, sendActivityAccess, "BackgroundSendActivityAccess").start();
		return true;
	}
}
