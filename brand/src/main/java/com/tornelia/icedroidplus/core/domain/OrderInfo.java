package com.tornelia.icedroidplus.core.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One charge on the guest folio. orderDate ("MM.dd.yy") and orderTime ("h:mm a") are kept as the
 * server sends them; description lists the order's amounts as text. charge is the order total.
 */
public class OrderInfo implements Parcelable {
    public String itemName;
    public String orderDate;
    public String orderTime;
    public String description;
    public BigDecimal serviceChargeAmount = BigDecimal.ZERO;
    public BigDecimal taxAmount = BigDecimal.ZERO;
    public BigDecimal subtotalAmount = BigDecimal.ZERO;
    public BigDecimal totalAmount = BigDecimal.ZERO;
    public Money charge = new Money();

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public OrderInfo createFromParcel(Parcel in) {
            return new OrderInfo(in);
        }

        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    /**
     * Never returns null. A malformed entry stops the loop and the list keeps the orders parsed
     * before it.
     */
    public static List<OrderInfo> fromJsonArray(String json) {
        List<OrderInfo> orders = new ArrayList<OrderInfo>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                orders.add(fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            IceLogger.error("OrderInfo", e.getMessage());
        } catch (NumberFormatException e) {
            IceLogger.error("OrderInfo", e.getMessage());
        }
        return orders;
    }

    /**
     * The item, date and time keys are required. A missing or empty amount counts as zero.
     */
    private static OrderInfo fromJson(JSONObject object) throws JSONException {
        OrderInfo order = new OrderInfo();
        order.itemName = object.getString("ItemName");
        order.orderDate = object.getString("OrderDate");
        order.orderTime = object.getString("OrderTime");
        order.description = object.optString("Description");
        order.serviceChargeAmount = parseAmount(object.optString("ServiceCharge"));
        order.taxAmount = parseAmount(object.optString("Tax"));
        order.subtotalAmount = parseAmount(object.optString("SubTotal"));
        order.totalAmount = parseAmount(object.optString("Total"));
        order.charge = new Money(order.totalAmount);
        return order;
    }

    private static BigDecimal parseAmount(String amount) {
        if (amount == null || amount.isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(amount);
    }

    public OrderInfo() {
    }

    /**
     * Reads in the order writeToParcel writes; the amounts travel as decimal text.
     */
    public OrderInfo(Parcel in) {
        this.itemName = in.readString();
        this.orderDate = in.readString();
        this.orderTime = in.readString();
        this.description = in.readString();
        this.serviceChargeAmount = new BigDecimal(in.readString());
        this.taxAmount = new BigDecimal(in.readString());
        this.subtotalAmount = new BigDecimal(in.readString());
        this.totalAmount = new BigDecimal(in.readString());
        this.charge = new Money(this.totalAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemName);
        dest.writeString(this.orderDate);
        dest.writeString(this.orderTime);
        dest.writeString(this.description);
        dest.writeString(this.serviceChargeAmount.toString());
        dest.writeString(this.taxAmount.toString());
        dest.writeString(this.subtotalAmount.toString());
        dest.writeString(this.totalAmount.toString());
    }
}
