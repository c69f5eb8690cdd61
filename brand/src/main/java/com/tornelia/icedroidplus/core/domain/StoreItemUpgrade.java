/*
 * Models one purchasable upgrade, parsed from a JSON list and passed between Android components as
 * a Parcelable. parseList turns a JSON array into upgrades through fromJson, which also derives a
 * converted price from the store's shared conversion rate, so that rate must be loaded before
 * parsing starts. The Parcel constructor must read fields in exactly the order writeToParcel
 * writes them. copy gives clone a version with its own Money objects.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.global.domain.Money;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreItemUpgrade implements Parcelable {

	public String upgradeId;
	public String upgradeName;
	public Money price;
	public Money convertedPrice;
	/**
	 * fromJson never sets this, so parsed upgrades start as false; only the parcel and copy paths
	 * carry a value through.
	 */
	public boolean active;
	
	/* Parcelable implementation */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public StoreItemUpgrade createFromParcel(Parcel in) {
			return new StoreItemUpgrade(in);
		}

		public StoreItemUpgrade[] newArray(int size) {
			return new StoreItemUpgrade[size];
		}
	};

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Returns copy() instead of calling super.clone, so the result gets new Money instances
		// rather than sharing them.
		return copy();
	}

	public StoreItemUpgrade() {

	}

	public StoreItemUpgrade(Parcel in) {
		
		upgradeId = in.readString();
		upgradeName = in.readString();
		// Money values cross the parcel as strings; writeToParcel must write price, converted
		// price and then the flag in this same order.
		price = new Money(in.readString());
		convertedPrice = new Money(in.readString());
		// one flag is written by writeToParcel
		boolean[] temp = new boolean[1];
		in.readBooleanArray(temp);
		active = temp[0];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeString(upgradeId);
		dest.writeString(upgradeName);
		// Both Money fields must be non-null here, which holds for objects from fromJson or the
		// Parcel constructor but not for a bare new StoreItemUpgrade().
		dest.writeString(price.value.toString());
		dest.writeString(convertedPrice.value.toString());
		dest.writeBooleanArray(new boolean[] { active });
	}

	public final StoreItemUpgrade copy() {
		StoreItemUpgrade copy = new StoreItemUpgrade();

		copy.upgradeId = upgradeId;
		copy.upgradeName = upgradeName;
		copy.price = new Money(price.value);
		copy.convertedPrice = new Money(convertedPrice.value);
		copy.active = active;

		return copy;
	}
	
	/**
	 * Never returns null. If the JSON is malformed, the list holds only the items parsed before
	 * the error. Entries that fail to parse are left out.
	 */
	public static List<StoreItemUpgrade> parseList(String json) {
		
		List<StoreItemUpgrade> storeItemUpgradeList = new ArrayList<StoreItemUpgrade>();
		try {
			JSONArray jsonList = new JSONArray(json);
			for (int i = 0; i < jsonList.length(); i++) {
				// Each array element is read back as text and parsed as its own JSON object; a
				// null from fromJson drops only that entry.
				StoreItemUpgrade upgrade = fromJson(jsonList.getString(i));
				if (upgrade != null)
					storeItemUpgradeList.add(upgrade);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return storeItemUpgradeList;
	}
	
	/**
	 * On a JSONException, returns null instead of a partly filled object.
	 */
	private static StoreItemUpgrade fromJson(String json) {
		
		StoreItemUpgrade storeItemUpgrade = new StoreItemUpgrade();
		
		try {
			JSONObject response = new JSONObject(json);
			storeItemUpgrade.upgradeId = response.getString("UpgradeId");
			storeItemUpgrade.upgradeName = response.getString("UpgradeName");
			storeItemUpgrade.price = new Money(response.getString("Price"));
			// The rate comes from the static StoreIceActivity.storeInfo, so that must be set
			// before parsing; a null there throws a NullPointerException, which the JSONException
			// catch below does not handle.
			storeItemUpgrade.convertedPrice = new Money(
					storeItemUpgrade.price.multiply(StoreIceActivity.storeInfo.conversionRate));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		
		return storeItemUpgrade;
	}

}
