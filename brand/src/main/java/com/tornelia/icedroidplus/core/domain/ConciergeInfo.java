/*
 * Builds a concierge request screen description from JSON: titles, labels, background images in
 * five sizes and the list of request type names. Fields shared with other request types are filled
 * by CommonRequestInfo.parseCommonFields. Any exception is printed and swallowed; because info is
 * created only after the JSON parses, invalid JSON returns null while a missing key returns a
 * partly filled object.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** Concierge object */
public class ConciergeInfo extends CommonRequestInfo
{
	/** Type of information. */
	public String		type;
	public String		mainTitle;
	public String		subTitle;
	public String		conciergeImage;
	public String		confirmTitle;
	public String		confirmSubTitle;
	public String		thanksTitle;
	public String		thanksSubTitle;
	public String		requestTypeLabel;
	public String		requestCommentLabel;
	public String		fieldDescription;
	public List<String>	requestTypes;

	public static ConciergeInfo fromJson(String json)
	{
		ConciergeInfo info = null;
		try
		{
			JSONObject jsonInfo = new JSONObject(json);
			info = new ConciergeInfo();
			info.type = jsonInfo.getString("Type");
			info.mainTitle = jsonInfo.getString("MainTitle");
			info.subTitle = jsonInfo.getString("SubTitle");
			info.conciergeImage = jsonInfo.getString("ConciergeImage");
			info.confirmTitle = jsonInfo.getString("ConfirmTitle");
			info.confirmSubTitle = jsonInfo.getString("ConfirmSubTitle");
			info.thanksTitle = jsonInfo.getString("ThanksTitle");
			info.thanksSubTitle = jsonInfo.getString("ThanksSubTitle");
			info.requestTypeLabel = jsonInfo.getString("RequestTypeLabel");
			info.requestCommentLabel = jsonInfo.getString("RequestCommentLabel");
			info.fieldDescription = jsonInfo.getString("FieldDescription");
			// The result is cast back, so parseCommonFields has to return a ConciergeInfo; any
			// other type would throw ClassCastException and be swallowed by the catch below.
			info = (ConciergeInfo) CommonRequestInfo.parseCommonFields(jsonInfo, info);

			// BackgroundImages is required; without it getJSONObject throws and requestTypes stays
			// null.
			info.backgroundImageOriginal = jsonInfo.getJSONObject("BackgroundImages").getString("original");
			info.backgroundImageXLarge = jsonInfo.getJSONObject("BackgroundImages").getString("x_large");
			info.backgroundImageLarge = jsonInfo.getJSONObject("BackgroundImages").getString("large");
			info.backgroundImageMedium = jsonInfo.getJSONObject("BackgroundImages").getString("medium");
			info.backgroundImageSmall = jsonInfo.getJSONObject("BackgroundImages").getString("small");

			// Get request types
			JSONArray typeInfo = jsonInfo.getJSONArray("RequestTypes");
			final int numTypes = typeInfo.length();
			info.requestTypes = new ArrayList<String>(numTypes);
			for (int i = 0; i < numTypes; i++)
			{
				// Only each request type's ItemName is kept; other keys of the type objects are
				// ignored.
				String type = typeInfo.getJSONObject(i).getString("ItemName");
				info.requestTypes.add(type);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return info;
	}
}
