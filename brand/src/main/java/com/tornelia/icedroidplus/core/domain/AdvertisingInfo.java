/*
 * Parses a JSON array of advertisement records into AdvertisingInfo objects and keeps the ones
 * currently showable in `ads` on a shared instance obtained from getInstance. loadFromJson clears
 * the list and reads every field of each record. It keeps a record if the record is flagged for
 * all dates, or if the device time falls within its start and end dates. The same class serves
 * both as the list holder and as the type of each entry.
 */
package com.tornelia.icedroidplus.core.domain;

import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisingInfo {
    public String type;
    public String advertisingId;
    public String advertisingName;
    public String title;
    public String subTitle;
    public String fullImage;
    public String ifFullServiceButton;
    public String fullButtonText;
    public String sectionId;
    public String linkUrl;
    public String advertiser;
    public String cost;
    public String recipientType;
    public boolean allImpressions;
    public boolean allDates;
    public int impressions;
    public int perUser;
    public String startDate;
    public String endDate;
    public String rateCodes;
    public String sysFunctionName;
    public String extraDestInfo;

    public List<AdvertisingInfo> ads = new ArrayList<AdvertisingInfo>();
    /** On the shared instance: the position in `ads` of the announcement the guest opened. */
    public int currentIndex;

    /**
     * Created lazily by getInstance. Nothing here resets it, so the object lives on between loads
     * and only `ads` is cleared at the start of loadFromJson.
     */
    public static AdvertisingInfo instance = null;
    
    public static AdvertisingInfo getInstance() {
    	if (AdvertisingInfo.instance == null)
    		AdvertisingInfo.instance = new AdvertisingInfo();
    	
    	return AdvertisingInfo.instance;
	}
    
    public final void loadFromJson(String json) {
        try {
            // Clearing first makes each load replace earlier results. If parsing fails midway, the
            // list keeps only the records accepted before the failure, since the catch just logs.
            ads.clear();

            JSONArray ary = new JSONArray(json);
            AdvertisingInfo advertisingInfo;

            // Accepted records keep the array's order in `ads`, which is the order currentIndex
            // counts in.
            for (int i = 0; i < ary.length(); i++) {
                JSONObject jObj = ary.getJSONObject(i);
                IceLogger.debug("AdvertisingInfo", "element " + i + ": " + jObj.toString());

                advertisingInfo = new AdvertisingInfo();

                advertisingInfo.type = jObj.getString("__type");
                advertisingInfo.advertisingId = jObj.getString("AdvertisingId");
                advertisingInfo.advertisingName = jObj.getString("AdvertisingName");
                advertisingInfo.title = jObj.getString("Title");
                advertisingInfo.subTitle = jObj.getString("SubTitle");
                advertisingInfo.fullImage = jObj.getString("FullImage");
                advertisingInfo.ifFullServiceButton = jObj.getString("IfFullServiceButton");
                advertisingInfo.fullButtonText = jObj.getString("FullButtonText");
                advertisingInfo.sectionId = jObj.getString("SectionId");
                advertisingInfo.linkUrl = jObj.getString("LinkUrl");
                advertisingInfo.advertiser = jObj.getString("Advertiser");
                advertisingInfo.cost = jObj.getString("Cost");
                advertisingInfo.recipientType = jObj.getString("RecipientType");
                // These two flags arrive as integers, and only the value 1 counts as true.
                advertisingInfo.allImpressions = jObj.getInt("AllImpressions") == 1;
                advertisingInfo.allDates = jObj.getInt("AllDates") == 1;
                advertisingInfo.impressions = jObj.getInt("Impressions");
                advertisingInfo.perUser = jObj.getInt("PerUser");
                advertisingInfo.startDate = jObj.getString("StartDate");
                advertisingInfo.endDate = jObj.getString("EndDate");
                advertisingInfo.rateCodes = jObj.getString("RateCodes");
                advertisingInfo.sysFunctionName = jObj.getString("SysFunctionName");
                advertisingInfo.extraDestInfo = jObj.getString("ExtraDestInfo");

                if (advertisingInfo.allDates) {
                    ads.add(advertisingInfo);
                    continue;
                }

                // Both dates must match this month/day/year 12-hour pattern. A mismatch throws, is
                // caught below, and ends the whole load.
                DateTimeFormatter df = IceCalendarManager.createJodaFormatter("M/d/yyyy h:mm:ss a");
                DateTime now = IceCalendarManager.currentDeviceTime();
                DateTime startDate = df.parseDateTime(advertisingInfo.startDate);
                DateTime endDate = df.parseDateTime(advertisingInfo.endDate);

                // Both bounds are inclusive: a record whose end equals the current millisecond is
                // still kept. Records with allDates set never reach this parsing step.
                if (startDate.getMillis() <= now.getMillis() &&  now.getMillis() <= endDate.getMillis()) {
                    ads.add(advertisingInfo);
                }
            }
        }
        catch (Exception e) {
            IceLogger.error("AdvertisingInfo", e.toString());
        }
        return;
    }
}
