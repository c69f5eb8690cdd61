/*
 * Models a group of choices for an item, where each choice (an OptionSetModifier) may hold further
 * option sets, forming a tree. parseList and parseSet build this tree together with
 * OptionSetModifier.parseList; the field names in the JSON depend on the StoreType. totalPrice and
 * totalTax walk the tree, adding nested totals for selected choices. The lowest-weight selections
 * up to freeCount are not charged. The Parcel constructor and writeToParcel must keep the same
 * field order, and copy and copyFrom mirror the same tree shape.
 */
package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.domain.Money;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OptionSet implements Parcelable {

    public String id;
    public String title;
    public int minCount;
    public int maxCount;
    /**
     * The number of selected modifiers in this set that are not charged. totalPrice and totalTax
     * choose them by ascending weight.
     */
    public int freeCount;
    public List<OptionSetModifier> modifiers ;

    /**
     * Needs a non-null id. It gives a non-negative number derived from the id string.
     */
    public final int absoluteIdHash() {
        return Math.abs(id.hashCode());
    }

    /**
     * Each array element is read as text and parsed again by parseSet. A failure in the array
     * itself stops the loop and returns the sets built so far, so the result is never null.
     */
    public static List<OptionSet> parseList(String jsonData, StoreType storeType) {
        List<OptionSet> optionSetList = new ArrayList<>();
        try {
            JSONArray items = new JSONArray(jsonData);
            for (int i = 0; i < items.length(); i++) {
                optionSetList.add(parseSet(items.getString(i), storeType));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return optionSetList;
    }

    /**
     * Errors are caught here, so a malformed entry still produces an OptionSet. Its fields keep
     * their defaults: null id, title and modifiers, and zero counts.
     */
    private static OptionSet parseSet(String jsonData, StoreType storeType) {
        OptionSet optionSet = new OptionSet();
        try {
            JSONObject object = new JSONObject(jsonData);
            switch (storeType) {
                // Dining groups carry their own Min, Max and Free counts. Their modifiers may nest
                // further groups through OptionSetModifier.
                case DINING:
                    optionSet.id = object.getString("ModGrpId");
                    optionSet.title = object.getString("Title");
                    optionSet.minCount = object.getInt("Min");
                    optionSet.maxCount = object.getInt("Max");
                    optionSet.freeCount = object.getInt("Free");
                    optionSet.modifiers =
                            OptionSetModifier.parseList(object.getString("Modifiers"), storeType);
                    break;
                // These store types have no counts in the JSON. The set name serves as both id and
                // title, and exactly one choice is required, with none free.
                case LAUNDRY_VALET:
                case SPA:
                case CUSTOM:
                    optionSet.id = object.getString("OptionSetName");
                    optionSet.title = object.getString("OptionSetName");
                    optionSet.minCount = 1;
                    optionSet.maxCount = 1;
                    optionSet.freeCount = 0;
                    optionSet.modifiers = OptionSetModifier.parseList(object.getString("OptionSetOptions"), storeType);
                    break;
                // Any other store type returns an OptionSet with default fields and a null
                // modifier list.
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return optionSet;
    }

    /**
     * Adds the price totals of nested sets under every selected modifier, including free ones.
     * Then it charges the selected modifiers themselves beyond freeCount. Example: freeCount 1,
     * selected A (weight 2, price 3) and B (weight 1, price 5). After sorting, the order is B then
     * A. B is removed as free and the total becomes 3.
     */
    public final Money totalPrice() {
        Money total = new Money();
        List<OptionSetModifier> selection = new ArrayList<>();
        for (OptionSetModifier modifier : this.modifiers) {
            if (modifier.selected) {
                selection.add(modifier);
                for (OptionSet r : modifier.options) {
                    total.value = total.addMoney(r.totalPrice());
                }
            }
        }
        if (selection.size() > this.freeCount) {
            // Collections.sort is stable, so modifiers with equal weight keep their list order.
            // The earlier one in the list is then the one made free.
            Collections.sort(selection, new Comparator<OptionSetModifier>() {
                @Override
                public int compare(OptionSetModifier lhs, OptionSetModifier rhs) {
                    return lhs.weight - rhs.weight;
                }
            });
            // Removes the freeCount lowest-weight selections. The size check above guarantees
            // there are enough entries to remove.
            for (int i = 0; i < this.freeCount; i++) {
                selection.remove(0);
            }
            for (OptionSetModifier m : selection) {
                total.value = total.addMoney(m.price);
            }
        }
        return total;
    }

    /**
     * Mirrors totalPrice with tax, picking the same free modifiers. A modifier that costs nothing
     * in totalPrice therefore adds no tax here either.
     */
    public final Money totalTax() {
        Money total = new Money();
        List<OptionSetModifier> selection = new ArrayList<>();
        for (OptionSetModifier modifier : this.modifiers) {
            if (modifier.selected) {
                selection.add(modifier);
                for (OptionSet r : modifier.options) {
                    total.value = total.addMoney(r.totalTax());
                }
            }
        }
        if (selection.size() > this.freeCount) {
            Collections.sort(selection, new Comparator<OptionSetModifier>() {
                @Override
                public int compare(OptionSetModifier lhs, OptionSetModifier rhs) {
                    return lhs.weight - rhs.weight;
                }
            });
            for (int i = 0; i < this.freeCount; i++) {
                selection.remove(0);
            }
            for (OptionSetModifier m : selection) {
                total.value = total.addMoney(m.tax);
            }
        }
        return total;
    }

    public OptionSet() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one without the other corrupts
     * every later field.
     */
    public OptionSet(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.minCount = in.readInt();
        this.maxCount = in.readInt();
        this.freeCount = in.readInt();
        this.modifiers = new ArrayList<>();
        in.readTypedList(this.modifiers, OptionSetModifier.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The modifiers are written last; each one writes its own nested sets, so the whole tree is
     * carried in the parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeInt(this.minCount);
        dest.writeInt(this.maxCount);
        dest.writeInt(this.freeCount);
        dest.writeTypedList(this.modifiers);
    }

    public static final Parcelable.Creator<OptionSet> CREATOR = new Parcelable.Creator<OptionSet>() {
        public OptionSet createFromParcel(Parcel source) {
            return new OptionSet(source);
        }

        public OptionSet[] newArray(int size) {
            return new OptionSet[size];
        }
    };

    /**
     * Builds a new tree: modifiers and their nested sets are copied through
     * OptionSetModifier.copy, so changing a selection on the copy leaves the original unchanged.
     */
    public final OptionSet copy() {
        OptionSet optionSet = new OptionSet();
        optionSet.id = this.id;
        optionSet.title = this.title;
        optionSet.minCount = this.minCount;
        optionSet.maxCount = this.maxCount;
        optionSet.freeCount = this.freeCount;
        optionSet.modifiers = new ArrayList<>();
        for (OptionSetModifier modifier : this.modifiers) {
            optionSet.modifiers.add(modifier.copy());
        }
        return optionSet;
    }

    /**
     * Updates this tree in place rather than replacing lists. Existing modifier and nested set
     * objects keep their identity, so anything holding them sees the new values. It requires this
     * tree to have at least as many modifiers and nested sets at each position as the source.
     * Price and tax references are shared with the source.
     */
    public final void copyFrom(OptionSet optionSet) {
        this.id = optionSet.id;
        this.title = optionSet.title;
        this.minCount = optionSet.minCount;
        this.maxCount = optionSet.maxCount;
        this.freeCount = optionSet.freeCount;
        for (int i = 0; i < optionSet.modifiers.size(); i++) {
            OptionSetModifier modifier = this.modifiers.get(i);
            OptionSetModifier fromModifier = optionSet.modifiers.get(i);
            modifier.id = fromModifier.id;
            modifier.name = fromModifier.name;
            modifier.weight = fromModifier.weight;
            modifier.price = fromModifier.price;
            modifier.tax = fromModifier.tax;
            modifier.selected = fromModifier.selected;
            for (int j = 0; j < fromModifier.options.size(); j++) {
                OptionSet optionSetOld = modifier.options.get(j);
                OptionSet optionSetNew = fromModifier.options.get(j);
                optionSetOld.copyFrom(optionSetNew);
            }
        }
    }

    /**
     * Clears the selected flag on every modifier at every depth; ids, prices and counts are left
     * unchanged.
     */
    public final void clearSelection() {
        for (OptionSetModifier modifier : this.modifiers) {
            modifier.selected = false;
            for (OptionSet optionSet : modifier.options) {
                optionSet.clearSelection();
            }
        }
    }
}
