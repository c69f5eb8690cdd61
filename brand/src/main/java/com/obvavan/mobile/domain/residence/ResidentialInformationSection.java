/*
 * Base section type that gives each residential information section a title.
 */
package com.obvavan.mobile.domain.residence;

public class ResidentialInformationSection {
    public String mTitle;
}
