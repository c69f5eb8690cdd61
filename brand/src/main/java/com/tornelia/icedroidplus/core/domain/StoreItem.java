/*
 * Catalog item of a store, together with the selection state set on it after parsing: quantity,
 * notes, option sets and upgrades. parseList feeds each JSON element to parseItem, which reads the
 * shared fields, then one branch per StoreType, then the image URLs. calculateTotal prices the
 * item from its price, its first active upgrade, its option sets and its quantity. copy returns an
 * independent item with new Money objects and copied lists, clone and the Parcel pair carry the
 * same field set, and equality depends only on itemId.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.domain.Money;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreItem implements Parcelable {
    public String category;
    public String itemDescription;
    public String itemId;
    public String itemName;
    public String calories;
    public String carbs;
    /**
     * minimum and taxes default to zero, but price starts null; copy() and writeToParcel() read
     * all three, so it must be set first.
     */
    public Money minimum = new Money(0);
    public Money price;
    public Money taxes = new Money(0);
    public String ticketNote;
    public boolean taxable;
    public int leadTime;
    public int serviceLength;
    public List<StoreItemUpgrade> upgrades;
    public String chargeCode;
    public DateTime availableDate;
    public String endTime;
    public String fat;
    public String imageLarge;
    public String imageMedium;
    public String imageOriginal;
    public String imageSmall;
    public String imageXLarge;
    public boolean nutritional;
    public String startTime;
    public boolean allDay;
    /**
     * Stays true except for spa items, whose "ifItem" value decides it.
     */
    public boolean available = true;
    public boolean enabled;
    /**
     * calculateTotal multiplies by this, so the default of 1 gives the single-unit total.
     */
    public int quantity = 1;
    public String customLabel;
    public String customerNote = "";
    public String comment = "";
    public String priceLabel = "";
    public String unitLabel = "";
    public String extraNote;
    /**
     * Both lists start empty rather than null because the Parcel constructor fills them in place
     * with readTypedList.
     */
    public List<OptionSet> optionSets = new ArrayList();
    public List<StoreMenuTime> menuTimes = new ArrayList();
    public static final Creator CREATOR = new StoreItemCreator();

    /**
     * Returns copy() instead of a field-by-field Object.clone, so option sets, upgrades and money
     * are duplicated and the declared exception is never thrown.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public StoreItem() {
    }

    /**
     * Reads every field in the exact order writeToParcel writes it; a change on one side must be
     * made on the other at the same position.
     */
    public StoreItem(Parcel parcel) {
        this.itemId = parcel.readString();
        this.itemName = parcel.readString();
        this.category = parcel.readString();
        this.itemDescription = parcel.readString();
        this.imageOriginal = parcel.readString();
        this.imageXLarge = parcel.readString();
        this.imageLarge = parcel.readString();
        this.imageMedium = parcel.readString();
        this.imageSmall = parcel.readString();
        this.startTime = parcel.readString();
        this.endTime = parcel.readString();
        // Money values travel as the string form of their decimal value and are rebuilt here, so
        // price is non-null after unparceling.
        this.price = new Money(parcel.readString());
        this.taxes = new Money(parcel.readString());
        this.minimum = new Money(parcel.readString());
        this.calories = parcel.readString();
        this.fat = parcel.readString();
        this.carbs = parcel.readString();
        this.chargeCode = parcel.readString();
        this.availableDate = (DateTime)parcel.readSerializable();
        this.ticketNote = parcel.readString();
        this.leadTime = parcel.readInt();
        this.serviceLength = parcel.readInt();
        this.upgrades = parcel.createTypedArrayList(StoreItemUpgrade.CREATOR);
        // Five flags in the order taxable, allDay, nutritional, available, enabled; the array
        // length must match the five written or readBooleanArray throws.
        boolean[] flags = new boolean[5];
        parcel.readBooleanArray(flags);
        this.taxable = flags[0];
        this.allDay = flags[1];
        this.nutritional = flags[2];
        this.available = flags[3];
        this.enabled = flags[4];
        this.quantity = parcel.readInt();
        this.customLabel = parcel.readString();
        this.customerNote = parcel.readString();
        this.comment = parcel.readString();
        this.priceLabel = parcel.readString();
        this.unitLabel = parcel.readString();
        this.extraNote = parcel.readString();
        parcel.readTypedList(this.optionSets, OptionSet.CREATOR);
        parcel.readTypedList(this.menuTimes, StoreMenuTime.CREATOR);
    }

    /**
     * Invalid JSON gives an empty list; a parse error midway keeps the items read before it. type
     * decides which category key and type-specific keys are read for every element.
     */
    public static List<StoreItem> parseList(String json, StoreType type) {
        ArrayList items = new ArrayList();

        try {
            JSONArray array = new JSONArray(json);

            for(int index = 0; index < array.length(); ++index) {
                items.add(parseItem(array.getString(index), type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }

    /**
     * Always returns an item: a JSONException is caught and the item keeps whatever was set before
     * the failing key. A non-numeric "LeadTime" throws NumberFormatException, which that handler
     * does not catch.
     */
    private static StoreItem parseItem(String json, StoreType type) {
        // Starts true and is cleared at most once; only one switch branch runs, so it serves as
        // the single flag that branch derives.
        boolean flag = true;
        StoreItem item = new StoreItem();

        try {
            JSONObject object = new JSONObject(json);
            item.itemId = object.getString("ItemId");
            item.itemName = object.getString("ItemName");
            item.itemDescription = object.getString("ItemDescription");
            String priceString = object.getString("Price");
            String leadTimeString = object.getString("LeadTime");
            // An empty "Price" leaves price null; each custom-tax step below checks for that and
            // keeps taxes at zero.
            if(priceString != null && !priceString.isEmpty()) {
                item.price = new Money(priceString);
            }

            if(leadTimeString != null && !leadTimeString.isEmpty()) {
                item.leadTime = Integer.parseInt(leadTimeString);
            }

            // Price must be parsed before this switch because each branch's custom tax is computed
            // from it. A type with no case here gets only the shared fields and the images.
            switch(type) {
                case DINING:
                    // Dining items take "Taxes" and "Minimum" as ready amounts rather than
                    // percentages; an empty string keeps the zero default.
                    item.category = object.getString("DiningCategory");
                    String taxesString = object.getString("Taxes");
                    String minimumString = object.getString("Minimum");
                    if(taxesString != null && !taxesString.isEmpty()) {
                        item.taxes = new Money(taxesString);
                    }

                    if(minimumString != null && !minimumString.isEmpty()) {
                        item.minimum = new Money(minimumString);
                    }

                    // A missing or non-integer "IfNurtrional" is caught here so the rest of the
                    // item still parses; nutritional then stays false.
                    try {
                        if(object.getInt("IfNurtrional") != 1) {
                            flag = false;
                        }

                        item.nutritional = flag;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    item.calories = object.getString("Calories");
                    item.fat = object.getString("Fat");
                    item.carbs = object.getString("Carbs");
                    break;
                case REQUEST_ITEM:
                    item.category = object.getString("RequestCategory");
                    item.taxable = object.getInt("IfTaxable") == 1;
                    item.allDay = object.getInt("IfAllDay") == 1;
                    // Upgrades arrive as a JSON string that StoreItemUpgrade parses on its own.
                    item.upgrades = StoreItemUpgrade.parseList(object.getString("Upgrades"));
                    // All-day items get the fixed range 12:00 AM to 11:59 PM, and the start and
                    // end keys are then not read.
                    if(!item.allDay) {
                        item.startTime = getStartTime(object);
                        item.endTime = getEndTime(object);
                    } else {
                        item.startTime = "12:00 AM";
                        item.endTime = "11:59 PM";
                    }

                    // Applies only when both the tax text and the price are present; otherwise
                    // taxes keeps its zero default, and this branch never reads "Taxes" or
                    // "Minimum".
                    String requestCustomTax = object.getString("CustomTax");
                    if(requestCustomTax != null && !requestCustomTax.isEmpty() && item.price != null) {
                        // custom tax is a percentage of the price
                        item.taxes = new Money(requestCustomTax);
                        // movePointRight(-2) turns the percentage into a rate, "8.5" into 0.085;
                        // with a price of 20 the next line makes taxes 0.085 × 20 = 1.7.
                        item.taxes.value = item.taxes.value.movePointRight(-2);
                        item.taxes.value = item.taxes.multiply(item.price);
                    }

                    try {
                        // Here the value is read as text and matched against "1" ignoring case; an
                        // exception leaves nutritional false.
                        String nutritionalString = object.getString("IfNurtrional");
                        if(nutritionalString == null || !nutritionalString.equalsIgnoreCase("1")) {
                            flag = false;
                        }

                        item.nutritional = flag;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    item.calories = object.getString("Calories");
                    item.fat = object.getString("Fat");
                    item.carbs = object.getString("Carbs");
                    break;
                case LAUNDRY_VALET:
                    // Laundry-valet items read the same keys as request items except
                    // "IfNurtrional" and the calorie, fat and carb fields.
                    item.category = object.getString("LaundreValetCategory");
                    item.taxable = object.getInt("IfTaxable") == 1;
                    if(object.getInt("IfAllDay") != 1) {
                        flag = false;
                    }

                    item.allDay = flag;
                    item.upgrades = StoreItemUpgrade.parseList(object.getString("Upgrades"));
                    if(!item.allDay) {
                        item.startTime = getStartTime(object);
                        item.endTime = getEndTime(object);
                    } else {
                        item.startTime = "12:00 AM";
                        item.endTime = "11:59 PM";
                    }

                    // Same percentage tax as in the request branch: "10" on a price of 5 gives
                    // taxes 0.10 × 5 = 0.5.
                    String laundryCustomTax = object.getString("CustomTax");
                    if(laundryCustomTax != null && !laundryCustomTax.isEmpty() && item.price != null) {
                        item.taxes = new Money(laundryCustomTax);
                        item.taxes.value = item.taxes.value.movePointRight(-2);
                        item.taxes.value = item.taxes.multiply(item.price);
                    }
                    break;
                case CUSTOM:
                    // Custom store items follow the laundry-valet reading, with the category taken
                    // from "StoreCategory".
                    item.category = object.getString("StoreCategory");
                    item.taxable = object.getInt("IfTaxable") == 1;
                    if(object.getInt("IfAllDay") != 1) {
                        flag = false;
                    }

                    item.allDay = flag;
                    item.upgrades = StoreItemUpgrade.parseList(object.getString("Upgrades"));
                    if(!item.allDay) {
                        item.startTime = getStartTime(object);
                        item.endTime = getEndTime(object);
                    } else {
                        item.startTime = "12:00 AM";
                        item.endTime = "11:59 PM";
                    }

                    String storeCustomTax = object.getString("CustomTax");
                    if(storeCustomTax != null && !storeCustomTax.isEmpty() && item.price != null) {
                        item.taxes = new Money(storeCustomTax);
                        item.taxes.value = item.taxes.value.movePointRight(-2);
                        item.taxes.value = item.taxes.multiply(item.price);
                    }
                    break;
                case SPA:
                    // Spa items also read "ServiceLength" and "ChargeCode", and only here is
                    // available set: true only when "ifItem" is exactly "Y".
                    item.category = object.getString("SpaCategory");
                    item.taxable = object.getInt("IfTaxable") == 1;
                    item.allDay = object.getInt("IfAllDay") == 1;
                    item.serviceLength = object.getInt("ServiceLength");
                    item.chargeCode = object.getString("ChargeCode");
                    if(!object.getString("ifItem").equals("Y")) {
                        flag = false;
                    }

                    item.available = flag;
                    item.upgrades = StoreItemUpgrade.parseList(object.getString("Upgrades"));
                    if(!item.allDay) {
                        item.startTime = getStartTime(object);
                        item.endTime = getEndTime(object);
                    } else {
                        item.startTime = "12:00 AM";
                        item.endTime = "11:59 PM";
                    }

                    String spaCustomTax = object.getString("CustomTax");
                    if(spaCustomTax != null && !spaCustomTax.isEmpty() && item.price != null) {
                        item.taxes = new Money(spaCustomTax);
                        item.taxes.value = item.taxes.value.movePointRight(-2);
                        item.taxes.value = item.taxes.multiply(item.price);
                    }
            }

            // Images are read after the switch, so any JSONException inside a branch leaves all
            // five image URLs null; "Images" must be an object holding all five sizes.
            item.imageOriginal = object.getJSONObject("Images").getString("original");
            item.imageXLarge = object.getJSONObject("Images").getString("x_large");
            item.imageLarge = object.getJSONObject("Images").getString("large");
            item.imageMedium = object.getJSONObject("Images").getString("medium");
            item.imageSmall = object.getJSONObject("Images").getString("small");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return item;
    }

    /**
     * Precondition: price is set, since the total starts from price.value. Worked example: price
     * 10, an active upgrade at 12, option sets totalling 3 and quantity 2 give (12 + 3) × 2 = 30;
     * with no active upgrade it is (10 + 3) × 2 = 26.
     */
    public final Money calculateTotal() {
        Money total = new Money();
        total.value = total.addDecimal(this.price.value);
        if(this.upgrades != null) {
            Iterator<StoreItemUpgrade> upgradeIterator = this.upgrades.iterator();

            while(upgradeIterator.hasNext()) {
                StoreItemUpgrade upgrade = upgradeIterator.next();
                // Only the first active upgrade counts; the loop stops at it.
                if(upgrade.active) {
                    // the active upgrade's price replaces the base price
                    total = new Money();
                    total.value = total.addMoney(upgrade.price);
                    break;
                }
            }
        }

        // Each option set contributes its own totalPrice, added once per unit before the quantity
        // multiply.
        if(this.optionSets != null) {
            Iterator<OptionSet> optionIterator = this.optionSets.iterator();

            while(optionIterator.hasNext()) {
                OptionSet optionSet = optionIterator.next();
                total.value = total.addDecimal(optionSet.totalPrice().value);
            }
        }

        // The whole unit price, upgrade and options included, is scaled by quantity; a quantity of
        // 0 gives a zero total.
        Money quantityMoney = new Money(this.quantity);
        total = new Money(total.multiply(quantityMoney));
        return total;
    }

    /**
     * Returns the upgradeId of the first active upgrade, or "" when none is active or the list is
     * empty; upgrades must not be null.
     */
    public final String getDefaultUpgradeId() {
        Iterator<StoreItemUpgrade> iterator = this.upgrades.iterator();

        StoreItemUpgrade upgrade;
        do {
            if(!iterator.hasNext()) {
                return "";
            }

            upgrade = iterator.next();
        } while(!upgrade.active);

        return upgrade.upgradeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the Parcel layout the Parcel constructor reads; price, taxes and minimum
     * must be non-null because their values are written as strings.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.itemId);
        parcel.writeString(this.itemName);
        parcel.writeString(this.category);
        parcel.writeString(this.itemDescription);
        parcel.writeString(this.imageOriginal);
        parcel.writeString(this.imageXLarge);
        parcel.writeString(this.imageLarge);
        parcel.writeString(this.imageMedium);
        parcel.writeString(this.imageSmall);
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.price.value.toString());
        parcel.writeString(this.taxes.value.toString());
        parcel.writeString(this.minimum.value.toString());
        parcel.writeString(this.calories);
        parcel.writeString(this.fat);
        parcel.writeString(this.carbs);
        parcel.writeString(this.chargeCode);
        parcel.writeSerializable(this.availableDate);
        parcel.writeString(this.ticketNote);
        parcel.writeInt(this.leadTime);
        parcel.writeInt(this.serviceLength);
        // A null upgrades list is written as a marker that createTypedArrayList turns back into
        // null.
        parcel.writeTypedList(this.upgrades);
        parcel.writeBooleanArray(new boolean[]{this.taxable, this.allDay, this.nutritional, this.available, this.enabled});
        parcel.writeInt(this.quantity);
        parcel.writeString(this.customLabel);
        parcel.writeString(this.customerNote);
        parcel.writeString(this.comment);
        parcel.writeString(this.priceLabel);
        parcel.writeString(this.unitLabel);
        parcel.writeString(this.extraNote);
        parcel.writeTypedList(this.optionSets);
        parcel.writeTypedList(this.menuTimes);
    }

    /**
     * Money fields get new Money objects, and option sets, menu times and upgrades get new lists
     * of copied elements, so changing the copy's selections leaves this item alone; strings and
     * availableDate are shared. When a source list is null the copy keeps its own default: empty
     * optionSets and menuTimes, null upgrades.
     */
    public final StoreItem copy() {
        StoreItem item = new StoreItem();
        item.itemId = this.itemId;
        item.itemName = this.itemName;
        item.category = this.category;
        item.itemDescription = this.itemDescription;
        item.imageOriginal = this.imageOriginal;
        item.imageXLarge = this.imageXLarge;
        item.imageLarge = this.imageLarge;
        item.imageMedium = this.imageMedium;
        item.imageSmall = this.imageSmall;
        item.startTime = this.startTime;
        item.endTime = this.endTime;
        item.price = new Money(this.price.value);
        item.taxes = new Money(this.taxes.value);
        item.minimum = new Money(this.minimum.value);
        item.calories = this.calories;
        item.fat = this.fat;
        item.carbs = this.carbs;
        item.leadTime = this.leadTime;
        item.serviceLength = this.serviceLength;
        item.chargeCode = this.chargeCode;
        item.availableDate = this.availableDate;
        item.ticketNote = this.ticketNote;
        item.taxable = this.taxable;
        item.allDay = this.allDay;
        item.nutritional = this.nutritional;
        item.available = this.available;
        item.quantity = this.quantity;
        item.customLabel = this.customLabel;
        item.customerNote = this.customerNote;
        item.comment = this.comment;
        item.priceLabel = this.priceLabel;
        item.unitLabel = this.unitLabel;
        item.extraNote = this.extraNote;
        item.enabled = this.enabled;
        if(this.optionSets != null) {
            item.optionSets = new ArrayList();
            Iterator<OptionSet> optionIterator = this.optionSets.iterator();

            while(optionIterator.hasNext()) {
                OptionSet optionSet = optionIterator.next();
                item.optionSets.add(optionSet.copy());
            }
        }

        if(this.menuTimes != null) {
            item.menuTimes = new ArrayList();
            Iterator<StoreMenuTime> menuTimeIterator = this.menuTimes.iterator();

            while(menuTimeIterator.hasNext()) {
                StoreMenuTime menuTime = menuTimeIterator.next();
                StoreMenuTime menuTimeCopy = new StoreMenuTime();
                menuTimeCopy.period = menuTime.period;
                menuTimeCopy.startTime = menuTime.startTime;
                menuTimeCopy.endTime = menuTime.endTime;
                item.menuTimes.add(menuTimeCopy);
            }
        }

        if(this.upgrades != null) {
            item.upgrades = new ArrayList();
            Iterator<StoreItemUpgrade> upgradeIterator = this.upgrades.iterator();

            while(upgradeIterator.hasNext()) {
                StoreItemUpgrade upgrade = upgradeIterator.next();
                item.upgrades.add(upgrade.copy());
            }
        }

        return item;
    }

    /**
     * Two items are equal when their itemIds are equal, whatever their quantity, options or notes,
     * so a copy with other selections still matches the original in lists and sets.
     */
    @Override
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof StoreItem)) {
            return false;
        } else {
            StoreItem otherItem = (StoreItem)other;
            return this.itemId.equals(otherItem.itemId);
        }
    }

    /**
     * Consistent with equals, which uses only itemId; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return this.itemId == null ? 0 : this.itemId.hashCode();
    }

    /**
     * Builds "hour:minute AMPM" from three separate keys; a missing key throws JSONException out
     * to parseItem's handler.
     */
    private static String getEndTime(JSONObject object) throws JSONException {
        String hour = object.getString("EndHour");
        // hour "00" is shown as 12
        if(hour.equals("00")) {
            hour = "12";
        }

        return hour + ":" + object.getString("EndMinute") + " " + object.getString("EndAMPM");
    }

    private static String getStartTime(JSONObject object) throws JSONException {
        String hour = object.getString("StartHour");
        // hour "00" is shown as 12
        if(hour.equals("00")) {
            hour = "12";
        }

        // Example: "00", "30" and "AM" give "12:30 AM"; the minute is used as received, with no
        // padding.
        return hour + ":" + object.getString("StartMinute") + " " + object.getString("StartAMPM");
    }

    /**
     * Parcelable creator for StoreItem; rebuilds it with its Parcel constructor.
     */
    static final class StoreItemCreator implements Parcelable.Creator<StoreItem> {

        public StoreItem createFromParcel(Parcel source) {
            return new StoreItem(source);
        }

        public StoreItem[] newArray(int size) {
            return new StoreItem[size];
        }
    }
}
