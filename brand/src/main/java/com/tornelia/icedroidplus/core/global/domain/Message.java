package com.tornelia.icedroidplus.core.global.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message to the guest from getUserMessageBank or getUserMessages. Date ("M/d/yyyy") and time
 * ("h:mm a") come as the hotel writes them; status is the server's read state.
 */
public class Message implements Parcelable {
	public String id;
	public String title;
	public String date;
	public String time;
	public String content;
	public String status;

	public Message() {
	}

	/**
	 * Parses a JSON array of messages.
	 * @return the messages read; an unreadable body gives the ones read so far.
	 */
	public static List<Message> parseMessages(String json) {
		List<Message> messages = new ArrayList<Message>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				Message message = new Message();
				message.id = object.optString("MessageId");
				message.title = object.optString("Title");
				message.date = object.optString("Date");
				message.time = object.optString("Time");
				message.content = object.optString("Content");
				message.status = object.optString("Status");
				messages.add(message);
			}
		} catch (JSONException e) {
			IceLogger.error("Message", "unable to parse messages: " + e.getMessage());
		}
		return messages;
	}

	protected Message(Parcel in) {
		id = in.readString();
		title = in.readString();
		date = in.readString();
		time = in.readString();
		content = in.readString();
		status = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);
		dest.writeString(date);
		dest.writeString(time);
		dest.writeString(content);
		dest.writeString(status);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Message> CREATOR = new Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			return new Message(in);
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}
