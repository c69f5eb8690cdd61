/*
 * Callback interface passing one PaymentCard to paymentCardSelected.
 */
package com.obvavan.mobile.utilities.listeners;

import com.obvavan.mobile.domain.PaymentCard;

public interface OnPaymentCardSelectedListener {
	void paymentCardSelected(final PaymentCard paymentCard);
}
