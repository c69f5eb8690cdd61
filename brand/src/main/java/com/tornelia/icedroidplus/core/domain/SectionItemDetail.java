/*
 * Name-and-description pair for one entry of a section, built from a JSON object and passed
 * through Parcels as two strings in a fixed order.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SectionItemDetail implements Parcelable {
    /**
     * Raw creator the framework uses; it delegates to the Parcel constructor.
     */
    public static final Creator CREATOR = new SectionItemDetailCreator();
    public String itemDescription;
    public String itemName;

    /**
     * Never returns null, since the object is created before any lookup; a missing "ItemName"
     * leaves both strings null, a missing "ItemDescription" only the description.
     */
    public static SectionItemDetail fromJson(JSONObject object) {
        SectionItemDetail detail = null;

        try {
            detail = new SectionItemDetail();
            detail.itemName = object.getString("ItemName");
            detail.itemDescription = object.getString("ItemDescription");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return detail;
    }

    public SectionItemDetail() {
    }

    /**
     * Reads itemName then itemDescription, the order writeToParcel uses.
     */
    public SectionItemDetail(Parcel parcel) {
        this.itemName = parcel.readString();
        this.itemDescription = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.itemName);
        parcel.writeString(this.itemDescription);
    }

    /**
     * Parcelable creator for SectionItemDetail; rebuilds it with its Parcel constructor.
     */
    static final class SectionItemDetailCreator implements Parcelable.Creator<SectionItemDetail> {

        public SectionItemDetail createFromParcel(Parcel source) {
            return new SectionItemDetail(source);
        }

        public SectionItemDetail[] newArray(int size) {
            return new SectionItemDetail[size];
        }
    }
}
