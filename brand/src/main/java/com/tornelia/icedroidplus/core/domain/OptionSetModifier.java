/*
 * Represents one choice inside an OptionSet, with its price, tax, weight, selected flag and nested
 * option sets. For dining data, parseModifier reads nested groups through OptionSet.parseList. For
 * other store types it calculates tax from the price and StoreIceActivity.storeInfo, which must
 * therefore be set before parsing. The Parcel constructor, writeToParcel and copy all cover the
 * same fields.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionSetModifier implements Parcelable {

    public String id;
    public String name;
    /**
     * Defaults to 1 when the JSON gives no usable weight. OptionSet sorts selections by this
     * value, lowest first, when choosing which ones are free.
     */
    public int weight = 1;
    public Money price;
    public Money tax;
    public List<OptionSet> options;
    public boolean selected = false;

    public OptionSetModifier() {
    }

    /**
     * Money values come back from the text that writeToParcel stored. The read order must match
     * writeToParcel field by field.
     */
    public OptionSetModifier(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.weight = in.readInt();
        this.price = new Money(in.readString());
        this.tax = new Money(in.readString());
        // The flag travels as a one-element boolean array, matching writeBooleanArray on the
        // writing side.
        boolean[] arr = new boolean[]{false};
        in.readBooleanArray(arr);
        this.selected = arr[0];
        this.options = new ArrayList<>();
        in.readTypedList(this.options, OptionSet.CREATOR);
    }

    /**
     * Each element is re-parsed by parseModifier. A failure in the array stops the loop and
     * returns the modifiers built so far.
     */
    public static List<OptionSetModifier> parseList(String jsonData, StoreType storeType) {
        List<OptionSetModifier> modifierList = new ArrayList<>();
        try {
            JSONArray items = new JSONArray(jsonData);
            for (int i = 0; i < items.length(); i++) {
                modifierList.add(parseModifier(items.getString(i), storeType));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return modifierList;
    }

    /**
     * Errors are caught per entry, so a malformed entry still yields a modifier whose fields that
     * were not reached keep their defaults.
     */
    private static OptionSetModifier parseModifier(String jsonData, StoreType storeType) {
        OptionSetModifier modifier = new OptionSetModifier();
        try {
            JSONObject object = new JSONObject(jsonData);
            switch (storeType) {

                case DINING:

                    modifier.id = object.getString("ItemId");
                    modifier.name = object.getString("ItemName");
                    modifier.price = new Money(object.getString("Price"));
                    modifier.tax = new Money(object.getString("Tax"));
                    // Nested groups are parsed with the same store type, so dining modifiers can
                    // nest to any depth the JSON has.
                    modifier.options = OptionSet.parseList(object.getString("ArrayOfModifierGroupInfo"), storeType);

                    // Weight is read last. If the key is missing, getString throws and the
                    // modifier keeps weight 1 while its other fields are already set. An empty
                    // value also leaves 1. Text such as "x" throws NumberFormatException, which
                    // the outer catch handles, so the weight again stays 1.
                    if (!Utility.isStringNullOrEmpty(object.getString("Weight"))) {
                        modifier.weight = Integer.parseInt(object.getString("Weight"));
                    }

                    break;

                case LAUNDRY_VALET:
                case SPA:
                case CUSTOM:

                    modifier.id = object.getString("OptionName");
                    modifier.name = object.getString("OptionName");
                    modifier.price = new Money(object.getString("Price"));
                    // A fresh Money is needed so the tax gets its own value instead of sharing the
                    // price object.
                    modifier.tax = new Money();

                    // Tax is derived from the price using the store's rate
                    modifier.tax.value = modifier.price.multiply(StoreIceActivity.storeInfo.taxRate);
                    // An empty list, not null, so totals and copy can iterate over it without
                    // special cases.
                    modifier.options = new ArrayList<>();

                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return modifier;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.weight);
        // Requires price and tax to be non-null. Their values are written as text and rebuilt
        // through the Money(String) constructor when read.
        dest.writeString(this.price.value.toString());
        dest.writeString(this.tax.value.toString());
        dest.writeBooleanArray(new boolean[]{this.selected});
        dest.writeTypedList(this.options);
    }

    public static final Parcelable.Creator<OptionSetModifier> CREATOR = new Parcelable.Creator<OptionSetModifier>() {
        public OptionSetModifier createFromParcel(Parcel source) {
            return new OptionSetModifier(source);
        }

        public OptionSetModifier[] newArray(int size) {
            return new OptionSetModifier[size];
        }
    };

    /**
     * Nested option sets are copied deeply, and a null option list becomes an empty one. The copy
     * shares the same price and tax Money objects with the original.
     */
    public final OptionSetModifier copy() {
        OptionSetModifier modifier = new OptionSetModifier();
        modifier.id = this.id;
        modifier.name = this.name;
        modifier.weight = this.weight;
        modifier.price = this.price;
        modifier.tax = this.tax;
        modifier.selected = this.selected;
        modifier.options = new ArrayList<>();
        if (this.options != null) {
            for (OptionSet optionSet : this.options) {
                modifier.options.add(optionSet.copy());
            }
        }
        return modifier;
    }

}
