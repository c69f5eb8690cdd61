/*
 * Parses a JSON array of comment card questions into a list, one question object per element. Each
 * element is fetched as a string and parsed on its own, so one bad element still yields a question
 * holding the fields read before the error.
 */
package com.tornelia.icedroidplus.core.domain;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentCardQuestion
{
	public String			questionId;
	public int				number;
	public String			text;
	public String			type;
	public String			answer	= "";
	public String			rating	= "";

	public static List<CommentCardQuestion> parseList(String jsonArray)
	{
		List<CommentCardQuestion> list = new ArrayList<CommentCardQuestion>();
		try
		{
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++)
			{
				list.add(parse(array.getString(i)));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	private static CommentCardQuestion parse(String jsonObject)
	{
		CommentCardQuestion question = new CommentCardQuestion();
		try
		{
			JSONObject object = new JSONObject(jsonObject);
			question.questionId = object.getString("QuestionId");
			question.text = object.getString("QuestionText");
			question.type = object.getString("QuestionType");
			// QuestionNumber arrives as a string; a non-numeric value is caught and leaves number
			// at 0.
			question.number = Integer.parseInt(object.getString("QuestionNumber"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return question;
	}
}
