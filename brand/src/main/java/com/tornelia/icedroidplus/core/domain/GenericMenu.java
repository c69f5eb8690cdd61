/*
 * Holds one menu entry: labels, target and action, images in five sizes, ordering, and premium and
 * PIN access flags. It can be sent between Android components as a Parcelable, and two entries
 * count as equal when their menuId matches.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.utility.Utility;

import org.json.JSONObject;

public class GenericMenu implements Parcelable {
	public String menuName;
	public String menuId;
	public String menuType;
	public String menuTarget;
	public String menuDescription;
	public String menuSubtitle;
	public String menuTitle;
	public String menuIcon;
	public String menuAction;
	public String menuLabel;
	public String originalImage;
	public String xLargeImage;
	public String largeImage;
	public String mediumImage;
	public String smallImage;	
	public String sectionOrder;	
	public String menuKey;
	public boolean premiumContent;
	public String pin;
	public boolean overrideAccessCode;
	public boolean enabled = false;
	
	/**
	 * Sets only the image URLs, section order and the premium, access-code and PIN fields on the
	 * given item and returns that same item. If the "Images" object is missing, the optional
	 * fields below are not reached. Absent optional keys give null for SectionOrder, an empty
	 * string for PIN and false for both flags.
	 */
	protected static GenericMenu applyJson(JSONObject json, GenericMenu item){
		
		try {
			item.originalImage = json.getJSONObject("Images").getString("original");
			item.xLargeImage = json.getJSONObject("Images").getString("x_large");
			item.largeImage = json.getJSONObject("Images").getString("large");
			item.mediumImage = json.getJSONObject("Images").getString("medium");
			item.smallImage = json.getJSONObject("Images").getString("small");

			item.sectionOrder = json.optString("SectionOrder", null);
			item.premiumContent = json.optBoolean("IsPremiumContent");
			item.overrideAccessCode = json.optBoolean("OverrideAccessCode");
			item.pin = json.optString("PIN");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}
	
	public GenericMenu(){}
	
	/**
	 * The reads must follow writeToParcel field for field, because a parcel holds only values and
	 * no names. menuTitle, sectionOrder and enabled are not carried, so a copy made here has null,
	 * null and false for them.
	 */
	public GenericMenu(Parcel source) {
		this.menuName = source.readString();
		this.menuId = source.readString();
		this.menuType = source.readString();
		this.menuIcon = source.readString();
		this.menuLabel = source.readString();
		this.menuTarget = source.readString();
		this.menuAction = source.readString();
		this.menuDescription = source.readString();
		this.menuSubtitle = source.readString();
		this.originalImage = source.readString();
		this.xLargeImage = source.readString();
		this.largeImage = source.readString();
		this.mediumImage = source.readString();
		this.smallImage = source.readString();
		this.menuKey = source.readString();
		this.pin = source.readString();
		// The two flags travel as one two-slot array: slot 0 is premiumContent and slot 1 is
		// overrideAccessCode, the same layout that writeToParcel fills.
		boolean[] parcelData = new boolean[2];
		source.readBooleanArray(parcelData);
		this.premiumContent = parcelData[0];
		this.overrideAccessCode = parcelData[1];	
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Changing this order, or adding a field, requires the same change in the Parcel
		// constructor.
		dest.writeString(this.menuName);
		dest.writeString(this.menuId);
		dest.writeString(this.menuType);
		dest.writeString(this.menuIcon);
		dest.writeString(this.menuLabel);
		dest.writeString(this.menuTarget);
		dest.writeString(this.menuAction);
		dest.writeString(this.menuDescription);
		dest.writeString(this.menuSubtitle);
		dest.writeString(this.originalImage);
		dest.writeString(this.xLargeImage);
		dest.writeString(this.largeImage);
		dest.writeString(this.mediumImage);
		dest.writeString(this.smallImage);
		dest.writeString(this.menuKey);
		dest.writeString(this.pin);
		boolean[] parcelData = new boolean[2];
		parcelData[0] = this.premiumContent;
		parcelData[1] = this.overrideAccessCode;
		dest.writeBooleanArray(parcelData);		
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public GenericMenu createFromParcel(Parcel in) {
			return new GenericMenu(in);
		}

		@Override
		public Object[] newArray(int size) {
			return null;
		}
	};
	
	/**
	 * True when Utility.isStringNullOrEmpty does not report the PIN. An entry parsed without a
	 * "PIN" key holds an empty string.
	 */
	public final boolean hasPin(){
		return !Utility.isStringNullOrEmpty(pin);
	}

	@Override
	public boolean equals(Object other){
	    // The same-object check runs after the type check. As a result, an entry with a null
	    // menuId is still equal to itself but to no other entry.
	    if (!(other instanceof GenericMenu)) {
	    	return false;
	    }
	    if (other == this) {
	    	return true;
	    }
	    GenericMenu genericMenu = (GenericMenu)other;
	    if(genericMenu.menuId == null) {
	    	return false;
	    }
	    return genericMenu.menuId.equals(menuId);
	}

	@Override
	public int hashCode(){
	    // Gives 0 for a null id. This matches equals, which compares only menuId.
	    return menuId == null ? 0 : menuId.hashCode();
	}
}
