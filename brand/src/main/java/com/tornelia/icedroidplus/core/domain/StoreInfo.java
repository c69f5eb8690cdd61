package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings of one in-room store: lead time, tax, gratuity and delivery fee rules, and which order
 * fields it asks for.
 * <p>
 * taxRate, and gratuity or deliveryFee when their type is "%", hold fractions (8.25 percent is
 * 0.0825); they are kept unrounded because the cart multiplies amounts by them. A fee of any other
 * type is a flat amount. conversionRate multiplies upgrade prices and defaults to 1.
 */
public class StoreInfo {
	public int leadTime;
	public Money taxRate = new Money();
	public boolean taxGratuity;
	public boolean taxDeliveryFee;
	public String gratuityType = "";
	public Money gratuity = new Money();
	public String deliveryFeeType = "";
	public Money deliveryFee = new Money();
	public Money conversionRate = new Money(1);
	public boolean integrated;
	public boolean phoneEnabled;
	public boolean phoneRequired;
	public boolean hideZeroCharges;
	public boolean reservationRequired;

	/**
	 * Returns null when the text is not a JSON object. Absent keys keep their defaults; an empty
	 * or absent LeadTime means 0, and a non-numeric amount throws NumberFormatException.
	 */
	public static StoreInfo fromJson(String json) {
		StoreInfo info = null;
		try {
			JSONObject object = new JSONObject(json);
			info = new StoreInfo();
			String leadTime = object.optString("LeadTime");
			if (!leadTime.isEmpty()) {
				info.leadTime = Integer.parseInt(leadTime);
			}
			// Rates come as percentages, so "8.25" becomes 0.0825.
			info.taxRate = exact(percentage(object.optString("TaxRate")));
			info.taxGratuity = isSet(object, "TaxGratuity");
			info.taxDeliveryFee = isSet(object, "TaxDeliveryFee");

			info.gratuityType = object.optString("GratuityType");
			BigDecimal gratuity = amount(object.optString("Gratuity"));
			info.gratuity = info.gratuityType.equals("%") ? exact(gratuity.movePointLeft(2)) : new Money(gratuity);

			info.deliveryFeeType = object.optString("DeliveryFeeType");
			BigDecimal deliveryFee = amount(object.optString("DeliveryFee"));
			info.deliveryFee = info.deliveryFeeType.equals("%") ? exact(deliveryFee.movePointLeft(2)) : new Money(deliveryFee);

			String conversionRate = object.optString("ConversionRate");
			if (!conversionRate.isEmpty()) {
				info.conversionRate = exact(new BigDecimal(conversionRate));
			}

			info.integrated = isSet(object, "Integrate");
			info.phoneEnabled = isSet(object, "PhoneEnabled");
			info.phoneRequired = isSet(object, "PhoneRequired");
			info.hideZeroCharges = isSet(object, "HideZeroCharges");
			info.reservationRequired = isSet(object, "ReservationRequired");
		} catch (JSONException e) {
			IceLogger.error("StoreInfo", e.getMessage());
		}
		return info;
	}

	/** A flag is set by JSON true, the text "true" or the text "1". */
	private static boolean isSet(JSONObject object, String key) {
		return object.optBoolean(key) || object.optString(key).equals("1");
	}

	/** An empty amount counts as zero. */
	private static BigDecimal amount(String text) {
		return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
	}

	private static BigDecimal percentage(String text) {
		return amount(text).movePointLeft(2);
	}

	/** Money holding the value as it is, without Money's rounding to two places. */
	private static Money exact(BigDecimal value) {
		Money money = new Money();
		money.value = value;
		return money;
	}
}
