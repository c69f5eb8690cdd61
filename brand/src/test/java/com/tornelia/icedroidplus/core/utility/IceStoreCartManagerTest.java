package com.tornelia.icedroidplus.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.OptionSet;
import com.tornelia.icedroidplus.core.domain.OptionSetModifier;
import com.tornelia.icedroidplus.core.domain.StoreInfo;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreItemUpgrade;
import com.tornelia.icedroidplus.core.domain.StoreMenuTime;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cart's money and time rules, as the order dialog and the menus use them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IceStoreCartManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void totalsAddTaxGratuityAndDeliveryFeeByTheStoreRules() {
        // Rates come as percentages: 10 % tax, 20 % gratuity, a flat 5.00 fee that is taxed too.
        StoreIceActivity.storeInfo = StoreInfo.fromJson("{\"TaxRate\":\"10\",\"GratuityType\":\"%\",\"Gratuity\":\"20\","
                + "\"DeliveryFeeType\":\"\",\"DeliveryFee\":\"5.00\",\"TaxDeliveryFee\":true,\"TaxGratuity\":\"0\"}");
        IceStoreCartManager cart = new IceStoreCartManager(app, StoreType.DINING);

        // 12.00 with picks of 1.00, 2.00 and 3.00 (weights 1, 1, 2) of a set with one free pick:
        // the lightest (1.00, listed first) is free, so 12 + 2 + 3 = 17.00 a unit, tax 1.70.
        StoreItem burger = item("12.00", "1.20", 2);
        burger.optionSets.add(set(1, modifier("1.00", 1, true), modifier("2.00", 1, true), modifier("3.00", 2, true),
                modifier("9.00", 1, false)));
        // A unit price at or below the item's minimum pays no tax.
        StoreItem water = item("4.00", "0.40", 3);
        water.minimum = new Money("4.00");
        cart.items.addAll(Arrays.asList(burger, water));

        assertEquals("34.00", burger.calculateTotal().value.toString());
        assertEquals("12.00", water.calculateTotal().value.toString());
        assertEquals("9.20", cart.getGratuity().value.toString());
        // (1.20 + 0.20 + 0.30) x 2 items' tax, plus 10 % of the fee; nothing for the water.
        assertEquals("3.90", cart.getItemsPrice().value.toString());
        assertEquals("5.00", cart.getDeliveryFee().value.toString());
        assertEquals("64.10", cart.getTotal().value.toString());

        // A percentage fee is taken of the items; a flat gratuity is added once, untaxed.
        StoreIceActivity.storeInfo = StoreInfo.fromJson("{\"TaxRate\":\"10\",\"GratuityType\":\"$\",\"Gratuity\":\"3\","
                + "\"DeliveryFeeType\":\"%\",\"DeliveryFee\":\"10\"}");
        assertEquals("3.00", cart.getGratuity().value.toString());
        assertEquals("4.60", cart.getDeliveryFee().value.toString());
        assertEquals("3.40", cart.getItemsPrice().value.toString());
        assertEquals("57.00", cart.getTotal().value.toString());

        // An active upgrade's price replaces the item's own, and its converted price is taxed.
        StoreItemUpgrade upgrade = new StoreItemUpgrade();
        upgrade.price = new Money("20.00");
        upgrade.convertedPrice = new Money("1.50");
        upgrade.active = true;
        water.upgrades = new ArrayList<>(Arrays.asList(upgrade));
        water.minimum = new Money(0);
        assertEquals("60.00", water.calculateTotal().value.toString());
        assertEquals("7.90", cart.getItemsPrice().value.toString());
    }

    @Test
    public void anItemFedWithoutTaxesCopiesParcelsAndTotalsUntaxed() {
        StoreIceActivity.storeInfo = StoreInfo.fromJson("{\"TaxRate\":\"10\",\"GratuityType\":\"%\",\"Gratuity\":\"0\",\"DeliveryFee\":\"0\"}");
        // A dining item whose feed leaves Taxes empty.
        StoreItem water = StoreItem.parseList("[{\"ItemId\":\"DIN-113\",\"ItemName\":\"Still Water\",\"ItemDescription\":\"\",\"Price\":\"4.00\","
                + "\"LeadTime\":\"15\",\"DiningCategory\":\"Drinks\",\"Taxes\":\"\",\"Minimum\":\"\",\"IfNurtrional\":0}]", StoreType.DINING).get(0);
        IceStoreCartManager cart = new IceStoreCartManager(app, StoreType.DINING);
        cart.items.add(water.copy());
        assertEquals("0.00", cart.getItemsPrice().value.toString());
        assertEquals("4.00", cart.getTotal().value.toString());
        Parcel parcel = Parcel.obtain();
        water.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("Still Water", ((StoreItem) StoreItem.CREATOR.createFromParcel(parcel)).itemName);
    }

    @Test
    public void menuTimesPreferTheWeekdayAndIncludeBothEnds() {
        IceStoreCartManager cart = new IceStoreCartManager(app, StoreType.DINING);
        cart.menuTimes = Arrays.asList(time("DAILY", "6:30 AM", "10:30 AM"), time("SATURDAY", "7:00 AM", "11:30 AM"));
        DateTime saturday = new DateTime(2026, 12, 19, 9, 0, IceCalendarManager.deviceDateTimeZone());
        DateTime monday = saturday.plusDays(2);

        assertEquals("SATURDAY", cart.findMenuTime(saturday).period);
        assertEquals("DAILY", cart.findMenuTime(monday).period);

        StoreMenuTime weekend = cart.findMenuTime(saturday);
        assertTrue(cart.isWithinTime(saturday.withTime(7, 0, 0, 0), weekend));
        assertTrue(cart.isWithinTime(saturday.withTime(11, 30, 0, 0), weekend));
        assertFalse(cart.isWithinTime(saturday.withTime(11, 31, 0, 0), weekend));
        assertFalse(cart.isWithinTime(saturday.withTime(6, 45, 0, 0), weekend));

        // Without an order time every menu is open; a dining order's time closes the menus with
        // no window of that day (daily or the weekday's) around it.
        assertTrue(cart.isAvailable(cart.menuTimes));
        cart.dateTime = monday.withTime(18, 0, 0, 0);
        assertFalse(cart.isAvailable(cart.menuTimes));
        cart.dateTime = monday.withTime(10, 30, 0, 0);
        assertTrue(cart.isAvailable(cart.menuTimes));
        cart.dateTime = monday.withTime(11, 15, 0, 0);
        assertFalse(cart.isAvailable(cart.menuTimes));
        cart.dateTime = saturday.withTime(11, 15, 0, 0);
        assertTrue(cart.isAvailable(cart.menuTimes));
        IceStoreCartManager laundry = new IceStoreCartManager(app, StoreType.LAUNDRY_VALET);
        laundry.dateTime = cart.dateTime;
        assertTrue(laundry.isAvailable(cart.menuTimes));
    }

    private static StoreItem item(String price, String tax, int quantity) {
        StoreItem item = new StoreItem();
        item.itemId = price;
        item.price = new Money(price);
        item.taxes = new Money(tax);
        item.quantity = quantity;
        return item;
    }

    /** A set with one free pick; each modifier's tax is a tenth of its price. */
    private static OptionSet set(int free, OptionSetModifier... modifiers) {
        OptionSet set = new OptionSet();
        set.id = "set";
        set.freeCount = free;
        set.modifiers = new ArrayList<>(Arrays.asList(modifiers));
        return set;
    }

    private static OptionSetModifier modifier(String price, int weight, boolean selected) {
        OptionSetModifier modifier = new OptionSetModifier();
        modifier.price = new Money(price);
        modifier.tax = new Money(modifier.price.value.movePointLeft(1));
        modifier.weight = weight;
        modifier.selected = selected;
        modifier.options = new ArrayList<>();
        return modifier;
    }

    private static StoreMenuTime time(String period, String start, String end) {
        StoreMenuTime time = new StoreMenuTime();
        time.period = period;
        time.startTime = start;
        time.endTime = end;
        return time;
    }
}
