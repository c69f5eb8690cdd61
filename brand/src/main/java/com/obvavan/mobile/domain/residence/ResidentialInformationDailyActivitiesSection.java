/*
 * Residential information section that holds daily activities both as one flat list and grouped
 * into nested lists.
 */
package com.obvavan.mobile.domain.residence;

import java.util.List;

public class ResidentialInformationDailyActivitiesSection extends ResidentialInformationSection {
    public List<ResidentialInformationDailyActivity> mDailyActivityList;
    public List<List<ResidentialInformationDailyActivity>> mDailyActivities;
}
