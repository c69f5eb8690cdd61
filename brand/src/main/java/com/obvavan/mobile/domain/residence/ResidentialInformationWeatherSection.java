package com.obvavan.mobile.domain.residence;

/**
 * The weather of the residence, shown from the page at mUrl.
 */
public class ResidentialInformationWeatherSection extends ResidentialInformationSection {
    public String mUrl;
}
