package com.obvavan.mobile.domain.residence;

import java.util.ArrayList;
import java.util.List;

/**
 * The residential information of a property: its sections in the order the content lists them.
 * ResidentialInformationDeserializer fills the list from the "sections" array; it is never null.
 */
public class ResidentialInformation {
    public List<ResidentialInformationSection> mSectionList = new ArrayList<>();
}
