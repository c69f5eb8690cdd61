/*
 * Reports a function access by posting the function name, function id and user id as JSON to the
 * QA service's ActivityAccess endpoint on a new background thread, so the caller returns at once.
 */
package com.tornelia.icedroidplus.core.utility;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class ActivityAccess
{
	public static boolean sendActivityAccess(String baseUrl, String functionName, String functionId, String userId)
	{
		Runnable sendActivityAccess;

		IceLogger.debug("ActivityAccess", "Activity Access: " + functionName + "\nFunction Id: " + functionId);

		// Set up runnable
		sendActivityAccess = new SendActivityAccessRunnable(baseUrl, functionName, userId, functionId);

		// The thread is started and never joined, so true comes back before the post is made and
		// whatever its result.
		new Thread(null, sendActivityAccess, "BackgroundSendActivityAccess").start();
		return true;
	}

	static final class SendActivityAccessRunnable
		implements Runnable
	{
		final String baseUrl;
		final String functionId;
		final String functionName;
		final String userId;

		 /**
		  * Takes userId before functionId, the reverse of sendActivityAccess's parameters, so
		  * callers must keep this order.
		  */
		 SendActivityAccessRunnable(String baseUrl, String functionName, String userId, String functionId)
		{
			this.baseUrl = baseUrl;
			this.functionName = functionName;
			this.userId = userId;
			this.functionId = functionId;
		}

		@Override
		public final void run()
		{
			// The body is a JSON object with three string fields, each value JSON-escaped; a null
			// value goes as the text "null".
			JSONBuilder body = new JSONBuilder();
			body.put("functionName", String.valueOf(functionName));
			body.put("userId", String.valueOf(userId));
			body.put("functionId", String.valueOf(functionId));
			// baseUrl is prefixed exactly as given and so needs its own trailing separator; the
			// response of the post is discarded.
			Utility.post(baseUrl + "QA.asmx/ActivityAccess", body.toString());
		}
	}
}
