/*
 * Builds a comment card from a JSON string by copying five text fields and passing the question
 * list on to CommentCardQuestion.parseList. A JSONException is printed and swallowed, so the card
 * comes back with the fields before the failing key set; a missing "Link" leaves link and
 * questions null.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCard
{
	public String mainTitle;
	public String subTitle;
	public String destinationEmailAddress;
	public String description;
	public String link;
	public List<CommentCardQuestion> questions;
	
	public static CommentCard fromJson(String json)
	{
		CommentCard info = new CommentCard();
		try
		{
			JSONObject jsonInfo = new JSONObject(json);
			info.mainTitle = jsonInfo.getString("MainTitle");
			info.subTitle = jsonInfo.getString("SubTitle");
			info.destinationEmailAddress = jsonInfo.getString("DestinationEmailAddress");
			info.description = jsonInfo.getString("Description");
			info.link = jsonInfo.getString("Link");
			// The list is read with getString, so it arrives as JSON text that parseList parses
			// again.
			info.questions = CommentCardQuestion.parseList(jsonInfo.getString("CommentCardInfoList"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return info;
	}
}
