package com.obvavan.mobile.domain.residence;

/**
 * The services and amenities text (HTML) of the residential information.
 */
public class ResidentialInformationServicesAmenitiesSection extends ResidentialInformationSection {
    public String mContent;
}
