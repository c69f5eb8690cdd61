package com.obvavan.mobile.domain.residence;

/**
 * The welcome text (HTML) of the residential information.
 */
public class ResidentialInformationWelcomeSection extends ResidentialInformationSection {
    public String mContent;
}
