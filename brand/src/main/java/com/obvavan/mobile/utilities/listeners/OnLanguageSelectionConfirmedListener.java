/*
 * Callback interface passing one BrandLanguage to languageSelectionConfirmed.
 */
package com.obvavan.mobile.utilities.listeners;

import com.obvavan.mobile.domain.BrandLanguage;

public interface OnLanguageSelectionConfirmedListener {
    public void languageSelectionConfirmed(BrandLanguage language);
}
