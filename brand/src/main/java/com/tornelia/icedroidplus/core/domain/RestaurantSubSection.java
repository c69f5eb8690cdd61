/*
 * Restaurant section model built from a server JSON string or rebuilt from a Parcel. fromJson
 * copies the section's titles, its five background-image sizes, two flags set from "1" strings and
 * an optional list of SectionItemDetail entries. writeToParcel and the Parcel constructor carry
 * the same state, plus the inherited sectionType, subTitle and description, in one fixed order
 * that both sides must keep.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantSubSection extends GenericSubSection {
    /**
     * Raw creator the Android framework uses to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new RestaurantSubSectionCreator();
    /**
     * True only when the JSON "Integrate" value is exactly the string "1".
     */
    public boolean integrate;
    public String revenueCenterCode;

    /**
     * Returns null when the string is not a JSON object. If a later key is missing or has the
     * wrong type, the section comes back with the fields set before that key and the rest at their
     * defaults. Both sectionTitle and displayTitle take "SectionTitle"; sectionType, subTitle and
     * description are not read here.
     */
    public static GenericSubSection fromJson(String json) {
        RestaurantSubSection section = null;

        try {
            JSONObject object = new JSONObject(json);
            section = new RestaurantSubSection();
            section.sectionId = object.getString("SectionId");
            section.sectionTitle = object.getString("SectionTitle");
            section.displayTitle = object.getString("SectionTitle");
            section.backgroundImage = object.getString("BackgroundImage");
            // All five sizes come from the nested "BackgroundImages" object, which must exist, or
            // the first lookup throws and every field after backgroundImage stays unset.
            section.backgroundImageXLarge = object.getJSONObject("BackgroundImages").getString("x_large");
            section.backgroundImageLarge = object.getJSONObject("BackgroundImages").getString("large");
            section.backgroundImageMedium = object.getJSONObject("BackgroundImages").getString("medium");
            section.backgroundImageSmall = object.getJSONObject("BackgroundImages").getString("small");
            section.backgroundImageOriginal = object.getJSONObject("BackgroundImages").getString("original");
            section.buttonCategory = object.getString("ButtonCategory");
            section.buttonText = object.getString("ButtonText");
            section.leadTime = object.getString("LeadTime");
            section.integrate = object.getString("Integrate").equals("1");
            section.hasAction = object.getString("IfAction").equals("1");
            section.revenueCenterCode = object.getString("RevenueCenterCode");
            // isNull is true both for a missing key and for an explicit JSON null, so in either
            // case sectionDetails keeps whatever it held.
            if(!object.isNull("RestaurantSectionDetails")) {
                JSONArray detailsArray = object.getJSONArray("RestaurantSectionDetails");
                // A new list replaces the old one, and SectionItemDetail.fromJson never returns
                // null, so no null entries are added.
                section.sectionDetails = new ArrayList();

                for(int index = 0; index < detailsArray.length(); ++index) {
                    section.sectionDetails.add(SectionItemDetail.fromJson(detailsArray.getJSONObject(index)));
                }
            }
        } catch (JSONException e) {
            IceLogger.debug("GenericSubSection", e.getMessage());
        }

        return section;
    }

    public RestaurantSubSection() {}

    /**
     * Reads in exactly the order writeToParcel writes; moving or adding a field on one side only
     * shifts every later read.
     */
    public RestaurantSubSection(Parcel parcel) {
        this.sectionType = parcel.readString();
        this.sectionTitle = parcel.readString();
        this.displayTitle = parcel.readString();
        this.subTitle = parcel.readString();
        this.sectionId = parcel.readString();
        this.description = parcel.readString();
        this.leadTime = parcel.readString();
        this.buttonText = parcel.readString();
        this.buttonCategory = parcel.readString();
        this.backgroundImage = parcel.readString();
        this.backgroundImageXLarge = parcel.readString();
        this.backgroundImageLarge = parcel.readString();
        this.backgroundImageMedium = parcel.readString();
        this.backgroundImageSmall = parcel.readString();
        this.backgroundImageOriginal = parcel.readString();
        this.revenueCenterCode = parcel.readString();
        this.sectionDetails = parcel.createTypedArrayList(SectionItemDetail.CREATOR);
        // The array must have the same length as the one written, two, or readBooleanArray throws.
        boolean[] flags = new boolean[2];
        parcel.readBooleanArray(flags);
        this.integrate = flags[0];
        this.hasAction = flags[1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.sectionType);
        parcel.writeString(this.sectionTitle);
        parcel.writeString(this.displayTitle);
        parcel.writeString(this.subTitle);
        parcel.writeString(this.sectionId);
        parcel.writeString(this.description);
        parcel.writeString(this.leadTime);
        parcel.writeString(this.buttonText);
        parcel.writeString(this.buttonCategory);
        parcel.writeString(this.backgroundImage);
        parcel.writeString(this.backgroundImageXLarge);
        parcel.writeString(this.backgroundImageLarge);
        parcel.writeString(this.backgroundImageMedium);
        parcel.writeString(this.backgroundImageSmall);
        parcel.writeString(this.backgroundImageOriginal);
        parcel.writeString(this.revenueCenterCode);
        // A null list is written as a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(this.sectionDetails);
        // Both flags go in one boolean array, integrate first and hasAction second, which the
        // Parcel constructor unpacks in that order.
        parcel.writeBooleanArray(new boolean[]{this.integrate, this.hasAction});
    }

    /**
     * Parcelable creator for RestaurantSubSection; rebuilds it with its Parcel constructor.
     */
    static final class RestaurantSubSectionCreator implements Parcelable.Creator<RestaurantSubSection> {

        public RestaurantSubSection createFromParcel(Parcel source) {
            return new RestaurantSubSection(source);
        }

        public RestaurantSubSection[] newArray(int size) {
            return new RestaurantSubSection[size];
        }
    }
}
