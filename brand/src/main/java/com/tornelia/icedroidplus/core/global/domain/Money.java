/*
 * Wraps an amount held at two decimal places with half-up rounding. The arithmetic returns new
 * BigDecimals and leaves value unchanged. format renders the amount in the currency and locale
 * taken from GlobalSettings.
 */
package com.tornelia.icedroidplus.core.global.domain;

import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

public class Money {
	public BigDecimal value;

	public Money() {
		value = new BigDecimal(0).setScale(2, RoundingMode.HALF_UP);
	}

	public Money(String value) {
		// Example: "1.005" becomes 1.01 and "7" becomes 7.00; a non-numeric string throws
		// NumberFormatException.
		this.value = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
	}

	public Money(int value) {
		this.value = new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
	}

	public Money(final BigDecimal value) {
		this.value = new BigDecimal(value.toString()).setScale(2, RoundingMode.HALF_UP);
	}

	public final BigDecimal addMoney(final Money money) {
		return value.add(money.value).setScale(2, RoundingMode.HALF_UP);
	}

	public final BigDecimal addDecimal(final BigDecimal decimal) {
		return value.add(decimal).setScale(2, RoundingMode.HALF_UP);
	}

	public final BigDecimal multiply(final Money money) {
		// Example: 2.50 times 3.00 gives 7.5000, rounded back to 7.50.
		return value.multiply(money.value).setScale(2, RoundingMode.HALF_UP);
	}

	public final String format() {
		BigDecimal decimalValue = new BigDecimal(value.toString());
		Currency currency = Currency.getInstance(GlobalSettings.getInstance().currency);
		NumberFormat format = NumberFormat.getCurrencyInstance(GlobalSettings.getInstance()
				.getLocale());

		format.setCurrency(currency);
		// Whole amounts print with no fraction digits and others with the currency's default
		// count. For a two-digit currency, 12.00 prints as 12 and 12.50 with two digits.
		format.setMaximumFractionDigits(isWholeAmount(decimalValue) ? 0 : currency
				.getDefaultFractionDigits());
		format.setMinimumFractionDigits(!isWholeAmount(decimalValue) ? currency
				.getDefaultFractionDigits() : 0);

		// Rounding to the chosen count happens before formatting, so for a zero-digit currency
		// 12.50 becomes 13.
		decimalValue = decimalValue.setScale(format.getMaximumFractionDigits(),
				RoundingMode.HALF_UP);
		return format.format(decimalValue);
	}

	private static boolean isWholeAmount(final BigDecimal decimal) {
		return decimal.signum() == 0 || decimal.scale() <= 0
				|| decimal.stripTrailingZeros().scale() <= 0;
	}
}
