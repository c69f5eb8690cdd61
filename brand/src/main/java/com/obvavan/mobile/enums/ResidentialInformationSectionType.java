/*
 * Turns a section name string into its constant by comparing it, case-sensitively, against each
 * constant's name.
 */
package com.obvavan.mobile.enums;

public enum ResidentialInformationSectionType {

    WELCOME,
    DAILY_ACTIVITIES,
    WEATHER,
    SERVICES_AMENITIES,
    UNKNOWN;

    public static ResidentialInformationSectionType fromType(String type) {
        for (ResidentialInformationSectionType residentialInformationSectionType: ResidentialInformationSectionType.values())
        {
            if (residentialInformationSectionType.name().equals(type))
                return residentialInformationSectionType;
        }

        // Any other input, including "weather" in lower case or null, falls back to UNKNOWN.
        return UNKNOWN;
    }
}
