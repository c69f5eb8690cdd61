/*
 * Parses one daily activity with a plain Gson and stamps it with the weekday last set through
 * setWeekDay. A single instance is registered once and reused for several lists, so the caller
 * must set the weekday before each list is parsed.
 */
package com.obvavan.mobile.utilities.gson;

import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.enums.FSWeekday;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ResidentialInformationDailyActivityDeserializer implements JsonDeserializer<ResidentialInformationDailyActivity>  {
    /**
     * Null until setWeekDay is first called. It is then copied into every activity parsed until
     * the next call.
     */
    private FSWeekday mWeekDay;

    @Override
    public ResidentialInformationDailyActivity deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        ResidentialInformationDailyActivity residentialInformationDailyActivity = gson.fromJson(json, typeOfT);
        residentialInformationDailyActivity.mWeekDay = mWeekDay;
        return residentialInformationDailyActivity;
    }

    public void setWeekDay(FSWeekday weekDay) {
        mWeekDay = weekDay;
    }
}
