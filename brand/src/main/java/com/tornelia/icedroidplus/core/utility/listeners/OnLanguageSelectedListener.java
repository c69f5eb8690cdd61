package com.tornelia.icedroidplus.core.utility.listeners;

import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;

/**
 * Told which language was picked in the language list.
 */
public interface OnLanguageSelectedListener {
    void onLanguageSelected(PropertyLanguage language);
}
