package com.tornelia.icedroidplus.core.global.domain;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.utility.json.JSONException;
import com.tornelia.icedroidplus.core.utility.json.JSONObject;
import com.tornelia.icedroidplus.core.utility.json.XML;

import java.util.Iterator;

/**
 * The outcome of an XML web service call (Utility.makeCallXML).
 * <ul>
 * <li>status: whether the HTTP exchange worked (a 2xx reply that could be read);</li>
 * <li>statusCode: the HTTP status, e.g. 401 once the guest's session has ended;</li>
 * <li>result: the server's answer, the root element of the reply, e.g.
 * {@code <ResResponse><Success>true</Success><Message/></ResResponse>}.</li>
 * </ul>
 */
public class ServiceXmlResponse {

	public static class Status {
		public boolean success;
		/** The transport error, or null. */
		public String message;
	}

	public static class Result {
		/** The reply's Success element. */
		public boolean success;
		/** The reply's Message element, or "". */
		public String message = "";
		/** All elements of the reply's root, or null when there was no readable reply. */
		public JSONObject values;
	}

	public Status status = new Status();
	public Result result = new Result();
	public int statusCode;
	/** The reply as sent. */
	public String body;

	/**
	 * Reads an XML service reply.
	 */
	public static ServiceXmlResponse from(ServiceResponse response) {
		ServiceXmlResponse xmlResponse = new ServiceXmlResponse();
		xmlResponse.statusCode = response.statusCode;
		xmlResponse.body = response.body;
		if (!response.isSuccess()) {
			xmlResponse.status.message = response.errorMessage;
			return xmlResponse;
		}
		try {
			JSONObject document = XML.toJSONObject(response.body == null ? "" : response.body);
			Iterator<String> keys = document.keys();
			if (!keys.hasNext()) {
				xmlResponse.status.message = "Empty reply";
				return xmlResponse;
			}
			xmlResponse.status.success = true;
			Object root = document.opt(keys.next());
			if (root instanceof JSONObject) {
				JSONObject values = (JSONObject) root;
				xmlResponse.result.values = values;
				// A service answering a bare value, e.g. <boolean>true</boolean>, has it as content.
				xmlResponse.result.success = values.has("Success") ? values.optBoolean("Success")
						: values.optBoolean("content");
				xmlResponse.result.message = values.optString("Message");
			} else if (root instanceof Boolean) {
				xmlResponse.result.success = (Boolean) root;
			}
		} catch (JSONException e) {
			IceLogger.error("ServiceXmlResponse", "unreadable reply: " + e.getMessage());
			xmlResponse.status.message = e.getMessage();
		}
		return xmlResponse;
	}
}
