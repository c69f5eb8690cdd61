/*
 * Turns one JSON object into a GenericSubSection and carries it between components through a
 * Parcel. parse reads the required SectionTitle first, then the optional text keys, the five
 * BackgroundImages sizes and the SectionDetails array, whose elements SectionItemDetail.fromJson
 * parses one by one. The Parcel constructor and writeToParcel mirror each other field by field.
 * The details travel as a typed list, and hasAction travels last, as a one-element boolean array.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One sub-section of an information page, either an entry of a page's SubSections or a
 * sub-section page of its own with its details. hasAction shows the action button, which opens
 * the request named by buttonCategory.
 */
public class GenericSubSection implements Parcelable {
    /**
     * Android looks up this field by name when unparcelling; createFromParcel hands the work to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public GenericSubSection createFromParcel(Parcel in) {
            return new GenericSubSection(in);
        }

        public GenericSubSection[] newArray(int size) {
            return new GenericSubSection[size];
        }
    };
    public String sectionType;
    public String sectionId;
    public String sectionTitle;
    public String displayTitle;
    public String subTitle;
    public String description;
    public String leadTime;
    public String buttonText;
    /** The request type the action button opens, e.g. "Golf". */
    public String buttonCategory;
    public boolean hasAction;
    public String backgroundImage;
    public String backgroundImageOriginal;
    public String backgroundImageXLarge;
    public String backgroundImageLarge;
    public String backgroundImageMedium;
    public String backgroundImageSmall;
    public ArrayList<SectionItemDetail> sectionDetails;

    /**
     * Returns null only when the text is not a JSON object or has no SectionTitle. The other keys
     * are optional; sectionDetails stays null when SectionDetails is missing or null.
     */
    public static GenericSubSection parse(String json) {
        // section stays null until SectionTitle has been read, so only a failure up to that point
        // returns null. A failure after it returns the section with the fields set so far.
        GenericSubSection section = null;

        try {
            JSONObject object = new JSONObject(json);
            String title = object.getString("SectionTitle");
            section = new GenericSubSection();
            section.sectionTitle = title;
            // displayTitle starts as a copy of SectionTitle, as for restaurant sub-sections.
            section.displayTitle = title;
            // optString turns an absent key into an empty string, so these fields end up non-null.
            section.sectionType = object.optString("__type");
            section.sectionId = object.optString("SectionId");
            section.subTitle = object.optString("SubTitle");
            section.description = object.optString("Description");
            section.leadTime = object.optString("LeadTime");
            section.buttonText = object.optString("ButtonText");
            section.buttonCategory = object.optString("ButtonCategory");
            // Only the exact string "1" counts as true.
            section.hasAction = object.optString("IfAction").equals("1");
            section.backgroundImage = object.optString("BackgroundImage");
            JSONObject images = object.optJSONObject("BackgroundImages");
            // Without a BackgroundImages object the five size fields stay null, while the other
            // text fields get empty strings.
            if (images != null) {
                section.backgroundImageOriginal = images.optString("original");
                section.backgroundImageXLarge = images.optString("x_large");
                section.backgroundImageLarge = images.optString("large");
                section.backgroundImageMedium = images.optString("medium");
                section.backgroundImageSmall = images.optString("small");
            }
            // isNull is true both for a missing key and for a JSON null, so either case skips the
            // details. Any other value that is not an array makes getJSONArray throw, and the
            // section comes back with sectionDetails still null.
            if (!object.isNull("SectionDetails")) {
                JSONArray detailsArray = object.getJSONArray("SectionDetails");
                section.sectionDetails = new ArrayList<SectionItemDetail>(detailsArray.length());

                for (int index = 0; index < detailsArray.length(); ++index) {
                    section.sectionDetails.add(SectionItemDetail.fromJson(detailsArray.getJSONObject(index)));
                }
            }
        } catch (JSONException e) {
            // The error is logged at debug level and not rethrown; the caller tells a failure
            // apart only by a null result.
            IceLogger.debug("GenericSubSection", e.getMessage());
        }

        return section;
    }

    public GenericSubSection() {}

    /**
     * Reads in the exact order writeToParcel writes.
     */
    public GenericSubSection(Parcel parcel) {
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
        this.backgroundImageOriginal = parcel.readString();
        this.backgroundImageXLarge = parcel.readString();
        this.backgroundImageLarge = parcel.readString();
        this.backgroundImageMedium = parcel.readString();
        this.backgroundImageSmall = parcel.readString();
        // createTypedArrayList reads the list that writeTypedList wrote, and a null list written
        // there comes back as null.
        this.sectionDetails = parcel.createTypedArrayList(SectionItemDetail.CREATOR);
        // The array length must match the length that was written, which here is one.
        boolean[] flags = new boolean[1];
        parcel.readBooleanArray(flags);
        this.hasAction = flags[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Sixteen values, then the boolean array, in this exact order. sectionTitle is written
        // before sectionId, unlike the field declarations, and the Parcel constructor reads them
        // the same way.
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
        parcel.writeString(this.backgroundImageOriginal);
        parcel.writeString(this.backgroundImageXLarge);
        parcel.writeString(this.backgroundImageLarge);
        parcel.writeString(this.backgroundImageMedium);
        parcel.writeString(this.backgroundImageSmall);
        parcel.writeTypedList(this.sectionDetails);
        // hasAction has no single-boolean write here, so it is wrapped in an array of length one.
        parcel.writeBooleanArray(new boolean[]{this.hasAction});
    }
}
