package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the guest's order and request history: what was requested, when, its status and
 * the request's details as text.
 */
public class RequestInfo implements Parcelable {
    public String requestType;
    public String requestDate;
    public String requestTime;
    public String status;
    public String description;

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public RequestInfo createFromParcel(Parcel in) {
            return new RequestInfo(in);
        }

        public RequestInfo[] newArray(int size) {
            return new RequestInfo[size];
        }
    };

    /**
     * Never returns null. A non-object entry or an entry without RequestType stops the loop, and
     * the list keeps the requests parsed before it. The other keys default to empty strings.
     */
    public static List<RequestInfo> parseList(String json) {
        List<RequestInfo> requests = new ArrayList<RequestInfo>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                RequestInfo request = new RequestInfo();
                request.requestType = object.getString("RequestType");
                request.requestDate = object.optString("RequestDate");
                request.requestTime = object.optString("RequestTime");
                request.status = object.optString("Status");
                request.description = object.optString("Description");
                requests.add(request);
            }
        } catch (JSONException e) {
            IceLogger.error("RequestInfo", e.getMessage());
        }
        return requests;
    }

    public RequestInfo() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public RequestInfo(Parcel in) {
        this.requestType = in.readString();
        this.requestDate = in.readString();
        this.requestTime = in.readString();
        this.status = in.readString();
        this.description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestType);
        dest.writeString(this.requestDate);
        dest.writeString(this.requestTime);
        dest.writeString(this.status);
        dest.writeString(this.description);
    }
}
