/*
 * Holds one store order in memory for a single store type and turns it into money figures and a
 * saved order. The cart keeps the chosen items, a requested date-time that stays null until the
 * first item arrives, a lead time in minutes that grows with slower items, and a party size.
 * addItem sets that time on the first item, either directly for spa stores or through a date-time
 * dialog, and later items can push it back; each addition and each clear reaches registered
 * listeners through notifyItemsChanged. The menu-time lookups and isWithinTime compare the
 * requested time with a store's opening windows. The money helpers read store settings from
 * StoreIceActivity.storeInfo, and saveOrder sends their results and the item list as XML to the
 * store type's save-order endpoint.
 */
package com.tornelia.icedroidplus.core.utility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.OptionSet;
import com.tornelia.icedroidplus.core.domain.OptionSetModifier;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreItemUpgrade;
import com.tornelia.icedroidplus.core.domain.StoreMenuTime;
import com.tornelia.icedroidplus.core.enums.DayOfWeek;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.fragments.StoreDateTimeDialogFragment;
import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

/**
 * The type Ice store cart manager.
 */
public class IceStoreCartManager {
    /**
     * The Items.
     */
    public List<StoreItem> items;
    /**
     * The Date time.
     */
    public DateTime dateTime;
    /**
     * The Num people.
     */
    public int numPeople = 1;
    /**
     * The Lead time.
     */
    public int leadTime = 0;
    /**
     * The Menu times.
     */
    public List<StoreMenuTime> menuTimes;
    private SharedPreferences preferences;
    private Context context;
    private DateTimeFormatter displayFormatter;
    /**
     * The Store type.
     */
    public StoreType storeType;
    /**
     * Listeners run in the order they were added. notifyItemsChanged walks this ArrayList with a
     * for-each, so a listener that adds or removes listeners from inside onItemsChanged makes that
     * loop throw ConcurrentModificationException.
     */
    private List<OnItemsChangedListener> listeners = new ArrayList<>();

    /**
     * Instantiates a new Ice store cart manager.
     *
     * @param context   the context
     * @param storeType the store type
     */
    public IceStoreCartManager(Context context, StoreType storeType) {
        this.context = context;
        this.storeType = storeType;
        items = new ArrayList<>();
        preferences = context.getSharedPreferences(context.getString(R
                .string.general_preferences), Context.MODE_PRIVATE);
        // The time pattern follows the global 24-hour setting as read once here, so changing that
        // setting later has no effect on an existing manager.
        if (GlobalSettings.getInstance().is24HourTime()) {
            displayFormatter = IceCalendarManager.createLocalizedFormatter("yyyy-MM-dd H:mm");
        } else {
            displayFormatter = IceCalendarManager.createLocalizedFormatter("yyyy-MM-dd h:mm a");
        }
    }

    /**
     * Gets the total quantity of all items in the cart.
     *
     * @return the item count
     */
    public final int getTotalQuantity() {
        // Counts units, not lines: two lines with quantities 2 and 3 give 5, and an empty cart
        // gives 0.
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            count += items.get(i).quantity;
        }
        return count;
    }

    /**
     * Add item.
     *
     * @param item    the item
     * @param upsell  the upsell
     */
    public final void addItem(final StoreItem item, final boolean upsell) {
        IceLogger.debug("IceStoreCartManager", "adding " + item
                .quantity + " item(s) to the " + storeType.name() + " store: " + item
                .itemName + " lead time: " + item.leadTime + " isUpsell: " + upsell);
        // Only the first item fixes the cart's requested date-time; later items can only move it.
        if (dateTime == null) {
            if (storeType.equals(StoreType.SPA)) {
                // Spa orders skip the picker: the time becomes now plus the current cart lead time
                // and is then moved to now plus the item's lead time when that is longer. For
                // example, cart lead 30 and item lead 45 give now + 45 and leadTime 45.
                dateTime = IceCalendarManager
                        .currentDeviceTime().plusMinutes(leadTime);
                if (item.leadTime > leadTime) {
                    dateTime = dateTime.minusMinutes(leadTime).plusMinutes
                            (item.leadTime);
                    leadTime = item.leadTime;
                }
                items.add(item);
                notifyItemsChanged(item, true, !upsell);
            } else {
                // Other store types ask the guest for a time. The dialog gets the larger of the
                // item and cart lead times and an opening window: for dining, the menu time
                // matching the current day; for the other listed types, the item's own start and
                // end times.
                final Bundle data = new Bundle();
                data.putInt("leadTime", item.leadTime > leadTime ? item
                        .leadTime : leadTime);
                switch (storeType) {
                    case DINING:
                        StoreMenuTime menuTime = findMenuTime(IceCalendarManager
                                .currentDeviceTime());
                        if (menuTime != null) {
                            data.putString("startTime", menuTime.startTime);
                            data.putString("endTime", menuTime.endTime);
                        }
                        break;
                    case LAUNDRY_VALET:
                    case REQUEST_ITEM:
                    case SPA:
                    case CUSTOM:
                        data.putString("startTime", item.startTime);
                        data.putString("endTime", item.endTime);
                        break;
                    default:
                        break;
                }
                StoreDateTimeDialogFragment dialog = new StoreDateTimeDialogFragment();
                dialog.setArguments(data);
                dialog.listener = new StoreDateTimeDialogFragment
                        .OnDateTimeSelectedListener() {
                    @Override
                    public void onDateTimeSelected(DateTime dateTime) {
                        // The qualified name is required because the callback parameter shadows
                        // the field; a bare dateTime here would only reassign the parameter.
                        IceStoreCartManager.this.dateTime = dateTime;
                        if (item.leadTime > leadTime) {
                            leadTime = item.leadTime;
                        }
                        items.add(item);
                        notifyItemsChanged(item, true, !upsell);
                    }
                };
                // On this path the context given to the constructor must be an Activity, or the
                // cast fails. The item is added and listeners are told only inside
                // onDateTimeSelected, so the cart stays unchanged until a time is chosen.
                dialog.show(((Activity) context).
                        getFragmentManager(), dialog.getTag());
            }
        } else {
            // An existing time moves only when the item's lead is longer than the cart's and the
            // time falls before now plus that lead; it then shifts by the difference between the
            // leads. Example: leadTime 15, dateTime now + 20, item lead 60 gives now + 20 − 15 +
            // 60 = now + 65 and leadTime 60. A time already after now + 60 stays put, although
            // leadTime still rises.
            if (item.leadTime > leadTime) {
                if (dateTime.isBefore(IceCalendarManager.currentDeviceTime
                        ().plusMinutes(item.leadTime))) {
                    dateTime = dateTime.minusMinutes(leadTime)
                            .plusMinutes(item.leadTime);
                }
                leadTime = item.leadTime;
            }
            items.add(item);
            // The third argument is the negation of upsell: listeners get true for a normal
            // addition and false for an upsell.
            notifyItemsChanged(item, true, !upsell);
        }
    }

    /**
     * Clear.
     */
    public final void clear() {
        // Resets items, party size and date-time but keeps leadTime and menuTimes. Listeners
        // receive a null item with both flags false, so they must accept a null item.
        items.clear();
        numPeople = 1;
        dateTime = null;
        notifyItemsChanged(null, false, false);
    }

    /**
     * Gets current menu time.
     *
     * @return the current menu time
     */
    public final StoreMenuTime getCurrentMenuTime() {
        // Uses the cart's date-time, or now when none is set, to pick a day. Entries are scanned
        // in order: each DAILY entry replaces the fallback, and the first entry whose period
        // equals that day's DayOfWeek name ends the scan and wins. With a DAILY entry followed by
        // one for the day, the day's entry is returned; with no day entry, the last DAILY one seen
        // is returned. A null or empty list gives null.
        StoreMenuTime dayMatch = null, result = null;
        if (menuTimes != null && menuTimes.size() > 0) {
            DateTime now = IceCalendarManager.currentDeviceTime();
            DayOfWeek dayOfWeek = DayOfWeek.fromValue((dateTime != null ?
                    dateTime : now).getDayOfWeek());
            for (StoreMenuTime t : menuTimes) {
                if (t.period.equals("DAILY")) {
                    result = t;
                }
                if (dayOfWeek.getName().equals(t.period)) {
                    dayMatch = t;
                    break;
                }
            }
            if (dayMatch != null) {
                result = dayMatch;
            }
        }
        return result;
    }

    /**
     * Find menu time in store menu time.
     *
     * @param menuTimes the menu times
     * @return the store menu time
     */
    public final StoreMenuTime findMenuTimeIn(List<StoreMenuTime> menuTimes) {
        // Uses the same selection rule as getCurrentMenuTime, but over the list passed in rather
        // than the menuTimes field.
        StoreMenuTime dayMatch = null, result = null;
        if (menuTimes != null && menuTimes.size() > 0) {
            DateTime now = IceCalendarManager.currentDeviceTime();
            DayOfWeek dayOfWeek = DayOfWeek.fromValue((dateTime != null ?
                    dateTime : now).getDayOfWeek());
            for (StoreMenuTime t : menuTimes) {
                if (t.period.equals("DAILY")) {
                    result = t;
                }
                if (dayOfWeek.getName().equals(t.period)) {
                    dayMatch = t;
                    break;
                }
            }
            if (dayMatch != null) {
                result = dayMatch;
            }
        }
        return result;
    }

    /**
     * Find menu time store menu time.
     *
     * @param dateTime the date time
     * @return the store menu time
     */
    public final StoreMenuTime findMenuTime(DateTime dateTime) {
        // Uses the same selection rule over the menuTimes field, but for the given date rather
        // than the cart's. That date must be non-null whenever menuTimes has entries.
        StoreMenuTime dayMatch = null, result = null;
        if (menuTimes != null && menuTimes.size() > 0) {
            DayOfWeek dayOfWeek = DayOfWeek.fromValue(dateTime.getDayOfWeek());
            for (StoreMenuTime t : menuTimes) {
                if (t.period.equals("DAILY")) {
                    result = t;
                }
                if (dayOfWeek.getName().equals(t.period)) {
                    dayMatch = t;
                    break;
                }
            }
            if (dayMatch != null) {
                result = dayMatch;
            }
        }
        return result;
    }

    /**
     * Is available boolean.
     *
     * @param menuTimes the menu times
     * @return the boolean
     */
    public final boolean isAvailable(List<StoreMenuTime> menuTimes) {
        boolean available = false;
        // Only dining carts with a chosen time are checked; any other store type, or a cart with
        // no time yet, counts as available.
        if (dateTime != null) {
            if (storeType.equals(StoreType.DINING)) {
                DayOfWeek dayOfWeek = DayOfWeek.fromValue(dateTime.getDayOfWeek());
                // A DAILY window that contains the time ends the scan with true, while one that
                // does not lets the scan go on. The first entry named for the day decides the
                // result on its own, and an empty list leaves false.
                for (StoreMenuTime t : menuTimes) {
                    if (t.period.equals("DAILY")) {
                        if ((available = isWithinTime(null, t))) {
                            break;
                        }
                    }
                    if (dayOfWeek.getName().equals(t.period)) {
                        available = isWithinTime(null, t);
                        break;
                    }
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return available;
    }

    /**
     * Is within time boolean.
     *
     * @param dateTime the date time
     * @param menuTime the menu time
     * @return the boolean
     */
    public final boolean isWithinTime(DateTime dateTime, StoreMenuTime
            menuTime) {
        // A null argument means the cart's own date-time, which must then be set.
        if (dateTime == null) {
            dateTime = this.dateTime;
        }
        // The window strings hold only a time of day. Their date comes from dateTime by applying
        // its day of year and then its year to the parsed value; in leap years, day numbers from
        // 60 on are first lowered by one.
        int doy = dateTime.getDayOfYear();
        if (dateTime.year().isLeap()) {
            if (doy >= 60) {
                doy--;
            }
        }
        DateTime startTime = IceCalendarManager
                .createJodaFormatter("h:m a").parseDateTime(menuTime
                        .startTime).withDayOfYear(doy).withYear
                (dateTime.getYear());
        IceLogger.debug("IceStoreCartManager", "start date: " +
                IceCalendarManager.formatDateTimeStamp(startTime));
        DateTime endTime = IceCalendarManager.createJodaFormatter
                ("h:m a").parseDateTime(menuTime.endTime).withDayOfYear
                (doy).withYear(dateTime.getYear());
        IceLogger.debug("IceStoreCartManager", "end date: " + IceCalendarManager
                .formatDateTimeStamp(endTime));
        // Both ends count, so a time equal to the window's start or its end is inside the window.
        if (dateTime.isEqual(startTime)) {
            return true;
        } else if (dateTime.isAfter(startTime) &&
                dateTime.isBefore(endTime)) {
            return true;
        } else if (dateTime.isEqual(endTime)) {
            return true;
        }
        return false;
    }

    /**
     * Gets total.
     *
     * @return the total
     */
    public final Money getTotal() {
        // The total is the item totals plus gratuity, plus the tax from getItemsPrice, plus the
        // delivery fee. Each helper recomputes from items and storeInfo. Example: items 20.00,
        // flat gratuity 2.00, tax 1.50 and a flat fee of 3.00 give 26.50.
        Money total = new Money();
        for (StoreItem item : items) {
            // The result of addMoney is written back into value; every sum in this class follows
            // that pattern.
            total.value = total.addMoney(item.calculateTotal());
        }
        total.value = total.addMoney(getGratuity());
        total.value = total.addMoney(getItemsPrice());
        total.value = total.addMoney(getDeliveryFee());
        return total;
    }

    private Money getSubtotal() {
        // Adds only the item totals, with no gratuity, tax or fee; it is the base for a percentage
        // delivery fee and is sent as SubTotal.
        Money subtotal = new Money();
        for (StoreItem item : items) {
            subtotal.value = subtotal.addMoney(item.calculateTotal());
        }
        return subtotal;
    }

    /**
     * Gets the tax of the cart.
     *
     * @return the tax
     */
    public final Money getItemsPrice() {
        // Computes the order's tax, which saveOrder sends as Tax. For each item, the figure starts
        // at item.taxes, is replaced by the convertedPrice of the first active upgrade, and then
        // has each option set's totalTax added.
        Money gratuity = new Money();
        for (StoreItem item : items) {
            Money price = new Money();
            price.value = price.addMoney(item.taxes);
            if (item.upgrades != null) {
                for (StoreItemUpgrade upgrade : item.upgrades) {
                    if (upgrade.active) {
                        price = new Money();
                        price.value = price.addMoney(upgrade
                                .convertedPrice);
                        break;
                    }
                }
            }
            if (item.optionSets != null) {
                for (OptionSet optionSet : item.optionSets) {
                    price.value = price.addMoney(optionSet.totalTax());
                }
            }
            // An item whose unit price is at or below item.minimum adds no tax; the unit price is
            // the item total divided by quantity, rounded half-up to two places. Example: taxes
            // 1.00, option tax 0.20, total 20.00 for quantity 2 gives a unit price of 10.00. With
            // minimum 5.00 the item adds 1.20 × 2 = 2.40; with minimum 10.00 it adds 0.
            Money total = item.calculateTotal();
            Money unitPrice = new Money(total.value.divide(new Money
                    (item.quantity).value).setScale(2, RoundingMode.HALF_UP));
            if (unitPrice.value.compareTo(item.minimum.value) <=
                    0) {
                price = new Money(0);
            }
            price = new Money(price.multiply(new Money(item.quantity)));
            gratuity.value = gratuity.addMoney(price);
        }
        // Gratuity and delivery fee are taxed at storeInfo.taxRate only when the store's matching
        // flag is set.
        if (StoreIceActivity.storeInfo.taxGratuity) {
            gratuity.value = gratuity.addDecimal(getGratuity()
                    .multiply(StoreIceActivity.storeInfo.taxRate));
        }
        if (StoreIceActivity.storeInfo.taxDeliveryFee) {
            gratuity.value = gratuity.addDecimal(getDeliveryFee()
                    .multiply(StoreIceActivity.storeInfo.taxRate));
        }
        return gratuity;
    }

    /**
     * Gets gratuity.
     *
     * @return the gratuity
     */
    public final Money getGratuity() {
        Money gratuity = new Money();
        // A "%" type scales the sum of item totals by storeInfo.gratuity as stored. Any other type
        // uses storeInfo.gratuity as a flat amount, even for an empty cart.
        if (StoreIceActivity.storeInfo.gratuityType.equals("%")) {
            for (StoreItem item : items) {
                gratuity.value = gratuity.addMoney(item.calculateTotal());
            }
            gratuity.value = gratuity.multiply(StoreIceActivity.storeInfo.gratuity);
        } else {
            gratuity.value = StoreIceActivity.storeInfo.gratuity
                    .value;
        }
        return gratuity;
    }

    /**
     * Gets delivery fee.
     *
     * @return the delivery fee
     */
    public final Money getDeliveryFee() {
        Money gratuity = new Money();
        // Applies the same rule to the delivery fee: "%" scales getSubtotal(), and anything else
        // is a flat fee.
        if (StoreIceActivity.storeInfo.deliveryFeeType.equals("%")) {
            gratuity.value = StoreIceActivity.storeInfo
                    .deliveryFee.multiply(getSubtotal());
        } else {
            gratuity.value = gratuity.addMoney(StoreIceActivity.storeInfo
                    .deliveryFee);
        }
        return gratuity;
    }

    public final void notifyItemsChanged(final StoreItem item, boolean added,
                                    final boolean removed) {
        // Listeners run synchronously on the calling thread; on the dialog path that is the
        // dialog's selection callback.
        for (OnItemsChangedListener listener : listeners) {
            listener.onItemsChanged(item, added, removed);
        }
    }

    /**
     * Save order boolean.
     *
     * @param guestName    the guest name
     * @param roomNumber   the room number
     * @param smsNumber    the sms number
     * @param smsProvider  the sms provider
     * @param guestContact the guest contact
     * @return the boolean
     */
    public final boolean saveOrder(String guestName, String roomNumber,
                                   String smsNumber, String smsProvider,
                                   String guestContact) {
        boolean success = false;
        // RequestDateTime is printed in UTC with this pattern, whatever the device's time zone.
        DateTimeFormatter requestFormatter = IceCalendarManager
                .createJodaFormatter("E MMM d H:mm:ss yyyy z").withZoneUTC();
        XMLBuilder x = new XMLBuilder();
        x.addElement("GuestId", GuestUserInfo.getInstance().guestUserId);
        x.addElement("GuestName", guestName);
        x.addElement("RoomNumber", roomNumber);
        // IfSmsRequest is "1" only when an SMS number is given; SmsPhone and SmsProvider are sent
        // either way.
        x.addElement("IfSmsRequest", Utility.isStringNullOrEmpty(smsNumber)
                ? "0" : "1");
        x.addElement("SmsPhone", smsNumber);
        x.addElement("SmsProvider", smsProvider);
        x.addElement("IfPreRequest", "");
        x.addElement("LanguageId", PropertyLanguage.getInstance()
                .getLanguageId(context));
        // Each figure is recomputed here, and getTotal repeats the other helpers, so the five
        // values agree with each other.
        x.addElement("SubTotal", getSubtotal().value.toString());
        x.addElement("Gratuity", getGratuity().value.toString());
        x.addElement("DeliveryFee", getDeliveryFee().value.toString());
        x.addElement("Tax", getItemsPrice().value.toString());
        x.addElement("TotalPrice", getTotal().value.toString());
        // The list element and its fields depend on the store type; a type not handled below sends
        // only the header fields and RequestDateTime.
        switch (storeType) {
            case DINING:
                x.addElement("NumPeople", Integer.toString(numPeople));
                x.openTag("diningList");
                for (StoreItem item : items) {
                    x.openTag("selectedItemData");
                    x.addElement("ItemId", item.itemId);
                    x.addElement("ItemName", item.itemName);
                    x.addElement("ItemNum", Integer.toString(item.quantity));
                    x.addElement("Price", item.price.value.toString());
                    x.addElement("Tax", item.taxes.value.toString());
                    x.addElement("subMenuId", item.priceLabel);
                    x.addElement("topMenuId", item.customerNote);
                    x.addElement("instruction", item.customLabel);
                    x.addElement("Upsell", item.enabled ? "true" : "false");
                    // Dining sends empty upgrade fields and the full modifier tree through
                    // appendModifiers. The other types send the default upgrade id and a flat
                    // option list.
                    x.addElement("selectedUpgradeId", "");
                    x.addElement("selectedUpgradeName", "");
                    x.addElement("selectedUpgradePrice", "");
                    appendModifiers(item.optionSets, x);
                    // close tag
                    x.closeTag("selectedItemData");
                }
                x.closeTag("diningList");
                break;
            case REQUEST_ITEM:
                x.openTag("reqItemList");
                for (StoreItem item : items) {
                    x.openTag("selectedItemData");
                    x.addElement("ItemId", item.itemId);
                    x.addElement("ItemNum", Integer.toString(item.quantity));
                    x.addElement("instruction", item.customLabel);
                    // close tag
                    x.closeTag("selectedItemData");
                }
                x.closeTag("reqItemList");
                break;
            case LAUNDRY_VALET:
                x.openTag("laundryList");
                for (StoreItem item : items) {
                    x.openTag("selectedItemData");
                    x.addElement("ItemId", item.itemId);
                    x.addElement("ItemNum", Integer.toString(item.quantity));
                    x.addElement("instruction", item.customLabel);
                    x.addElement("selectedUpgradeId", item.getDefaultUpgradeId());
                    x.openTag("OptionSetList");
                    // Only the first selected modifier of each option set is written, because of
                    // the break; later selections in the same set are not included.
                    for (OptionSet optionSet : item.optionSets) {
                        for (OptionSetModifier modifier : optionSet.modifiers) {
                            if (modifier.selected) {
                                x.openTag("selectedOptionData");
                                x.addElement("selectedOption", optionSet.title);
                                x.addElement("selectedContent", modifier.name);
                                x.addElement("selectedOptionPrice", modifier.price.value
                                        .toString());
                                // close tag
                                x.closeTag("selectedOptionData");
                                break;
                            }
                        }
                    }
                    x.closeTag("OptionSetList");
                    // close tag
                    x.closeTag("selectedItemData");
                }
                x.closeTag("laundryList");
                break;
            case SPA:
                // Spa orders also carry the integration flag and the guest's phone, and each item
                // sends its availableDate as separate date and time strings in US patterns.
                x.addElement("Integrate", StoreIceActivity.storeInfo.integrated ? "1" : "0");
                x.addElement("GuestPhone", guestContact);
                x.openTag("spaList");
                for (StoreItem item : items) {
                    x.openTag("selectedItemData");
                    x.addElement("ItemId", item.itemId);
                    x.addElement("ItemNum", Integer.toString(item.quantity));
                    x.addElement("instruction", item.customLabel);
                    x.addElement("spaDate", IceCalendarManager.formatUsPattern(item
                            .availableDate, "MMM dd, yyyy"));
                    x.addElement("spaTime", IceCalendarManager.formatUsPattern(item
                            .availableDate, "h:m a"));
                    x.addElement("subMenuId", item.priceLabel);
                    x.addElement("topMenuId", item.customerNote);
                    x.addElement("ReservationId", item.extraNote);
                    x.addElement("selectedUpgradeId", item.getDefaultUpgradeId());
                    x.openTag("OptionSetList");
                    for (OptionSet optionSet : item.optionSets) {
                        for (OptionSetModifier modifier : optionSet.modifiers) {
                            if (modifier.selected) {
                                x.openTag("selectedOptionData");
                                x.addElement("selectedOption", optionSet.title);
                                x.addElement("selectedContent", modifier.name);
                                x.addElement("selectedOptionPrice", modifier.price.value
                                        .toString());
                                // close tag
                                x.closeTag("selectedOptionData");
                                break;
                            }
                        }
                    }
                    x.closeTag("OptionSetList");
                    // close tag
                    x.closeTag("selectedItemData");
                }
                x.closeTag("spaList");
                break;
            case CUSTOM:
                // CUSTOM orders name their menu through StoreIceActivity.menuId.
                x.addElement("MainMenuId", StoreIceActivity.menuId);
                x.openTag("StoreList");
                for (StoreItem item : items) {
                    x.openTag("selectedItemData");
                    x.addElement("ItemId", item.itemId);
                    x.addElement("ItemNum", Integer.toString(item.quantity));
                    x.addElement("instruction", item.customLabel);
                    x.addElement("selectedUpgradeId", item.getDefaultUpgradeId());
                    x.openTag("OptionSetList");
                    for (OptionSet optionSet : item.optionSets) {
                        for (OptionSetModifier modifier : optionSet.modifiers) {
                            if (modifier.selected) {
                                x.openTag("selectedOptionData");
                                x.addElement("selectedOption", optionSet.title);
                                x.addElement("selectedContent", modifier.name);
                                x.addElement("selectedOptionPrice", modifier.price.value
                                        .toString());
                                // close tag
                                x.closeTag("selectedOptionData");
                                break;
                            }
                        }
                    }
                    x.closeTag("OptionSetList");
                    // close tag
                    x.closeTag("selectedItemData");
                }
                x.closeTag("StoreList");
                break;
            default:
                break;
        }
        // Written after the item list, so it is the last element of the body.
        x.addElement("RequestDateTime", requestFormatter.print(dateTime));
        // The endpoint is the staff URL followed by the store type's path; the method returns true
        // only when makeCallXML reports success.
        String url = GlobalSettings.getInstance().staffIcsUrl + storeType
                .getStoreSaveOrder();
        if (Utility.makeCallXML(url, x
                .toString()).status.success) {
            success = true;
        }
        return success;
    }

    private void appendModifiers(List<OptionSet> optionSets, XMLBuilder x) {
        // Writes one ModifierList. A ModifierGroup with its id and title appears only for an
        // option set that has at least one selected modifier, and it holds each selected
        // modifier's id, name, price and tax.
        x.openTag("ModifierList");
        for (OptionSet optionSet : optionSets) {
            boolean groupOpened = false;
            for (OptionSetModifier modifier : optionSet.modifiers) {
                if (modifier.selected) {
                    // The group tags are opened lazily on the first selection and closed below
                    // only if opened, which keeps the tags balanced and omits empty groups.
                    if (!groupOpened) {
                        x.openTag("ModifierGroup");
                        x.addElement("ModGrpId", optionSet.id);
                        x.addElement("Title", optionSet.title);
                        x.openTag("Modifiers");
                        groupOpened = true;
                    }
                    x.openTag("ModifierInfo");
                    x.addElement("ItemId", modifier.id);
                    x.addElement("ItemName", modifier.name);
                    x.addElement("Price", modifier.price.value.toString());
                    x.addElement("Tax", modifier.tax.value.toString());
                    // Recursion nests a full ModifierList inside each ModifierInfo; it contains no
                    // groups when nothing below is selected.
                    appendModifiers(modifier.options, x);
                    x.closeTag("ModifierInfo");
                }
            }
            if (groupOpened) {
                // close Modifiers tag
                x.closeTag("Modifiers");
                // close ModifierGroup tag
                x.closeTag("ModifierGroup");
            }
        }
        x.closeTag("ModifierList");
    }

    /**
     * Add on items changed listener.
     *
     * @param listener the listener
     */
    public final void addOnItemsChangedListener(OnItemsChangedListener
                                                        listener) {
        // Duplicates are allowed: a listener added twice is called twice per change, and it takes
        // two removals to detach it, since ArrayList.remove drops only the first match.
        listeners.add(listener);
    }

    /**
     * Remove on items changed listener.
     *
     * @param listener the listener
     */
    public final void removeOnItemsChangedListener(OnItemsChangedListener
                                                           listener) {
        listeners.remove(listener);
    }

    /**
     * The interface On items changed listener.
     */
    public interface OnItemsChangedListener {
        /**
         * On items changed.
         *
         * @param itemName the item
         * @param added    the added
         * @param upsell   the upsell
         */
        void onItemsChanged(final StoreItem itemName,
                            final boolean added, final boolean upsell);
    }
}
