/*
 * Builds residential information from JSON. A plain Gson first fills the simple fields. Each entry
 * of the sections array is then turned into a typed section object by its type string and appended
 * to mSectionList in array order. A daily activities section parses one list per weekday key plus
 * a NONE key, using a second Gson whose registered deserializer stamps each activity with the day
 * currently set on it. Services, weather and welcome sections copy a title plus content or a URL.
 */
package com.obvavan.mobile.utilities.gson;

import com.obvavan.mobile.domain.residence.ResidentialInformation;
import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivitiesSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationDailyActivity;
import com.obvavan.mobile.domain.residence.ResidentialInformationServicesAmenitiesSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationWeatherSection;
import com.obvavan.mobile.domain.residence.ResidentialInformationWelcomeSection;
import com.obvavan.mobile.enums.FSWeekday;
import com.obvavan.mobile.enums.ResidentialInformationSectionType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ResidentialInformationDeserializer implements JsonDeserializer<ResidentialInformation> {

    @Override
    public ResidentialInformation deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        // A new Gson without this adapter avoids re-entering deserialize.
        ResidentialInformation residentialInformation = gson.fromJson(json, typeOfT);
        JsonObject object = json.getAsJsonObject();

        //modules
        JsonArray jsonArrayModules = object.getAsJsonArray("sections");

        // sections must exist, because its size is read without a null check. Each entry must
        // carry a string type.
        for (int index = 0; index < jsonArrayModules.size(); index++) {
            JsonObject jsonObject = jsonArrayModules.get(index).getAsJsonObject();

            // The mapping from type string to enum lives in fromType. Only the four cases below
            // produce a section.
            ResidentialInformationSectionType sectionType = ResidentialInformationSectionType.fromType(jsonObject.get("type").getAsString());

            switch(sectionType) {
                case DAILY_ACTIVITIES:
                    ResidentialInformationDailyActivitiesSection residentialInformationDailyActivitiesSection = new ResidentialInformationDailyActivitiesSection();

                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds ResidentialInformationDailyActivity items instead of plain maps.
                    Type collectionType = new TypeToken<List<ResidentialInformationDailyActivity>>() {}.getType();
                    residentialInformationDailyActivitiesSection.mTitle = jsonObject.get("title").getAsString();

                    // activities must be a JSON object keyed by day codes: NONE, SUN, and MON
                    // through SAT.
                    JsonObject jsonDailyActivities = jsonObject.get("activities").getAsJsonObject();
                    residentialInformationDailyActivitiesSection.mDailyActivities = new ArrayList<>();

                    ResidentialInformationDailyActivityDeserializer deserializer = new ResidentialInformationDailyActivityDeserializer();
                    // Gson invokes the registered deserializer for every list element, so the
                    // weekday held by this single instance decides the day of each element.
                    Gson customGson = new GsonBuilder()
                            .registerTypeAdapter(ResidentialInformationDailyActivity.class, deserializer)
                            .create();
                    // Each setWeekDay must come directly before its fromJson, because the
                    // deserializer keeps only the latest value. Swapping a pair would stamp a list
                    // with the neighbouring day. A missing day key gives a null array, and
                    // fromJson then returns null for that list slot.
                    deserializer.setWeekDay(FSWeekday.NONE);
                    List<ResidentialInformationDailyActivity> residentialInformationDailyActivities = customGson.fromJson(jsonDailyActivities.getAsJsonArray("NONE"), collectionType);
                    deserializer.setWeekDay(FSWeekday.SUNDAY);
                    List<ResidentialInformationDailyActivity> residentialInformationDailyActivitiesSudnay =customGson.fromJson(jsonDailyActivities.getAsJsonArray("SUN"), collectionType);
                    deserializer.setWeekDay(FSWeekday.MONDAY);
                    List<ResidentialInformationDailyActivity> residentialInformationDailyActivitiesMonday =customGson.fromJson(jsonDailyActivities.getAsJsonArray("MON"), collectionType);
                    deserializer.setWeekDay(FSWeekday.TUESDAY);
                    List<ResidentialInformationDailyActivity> residentialInformationDailyActivitiesTuesday =customGson.fromJson(jsonDailyActivities.getAsJsonArray("TUE"), collectionType);
                    deserializer.setWeekDay(FSWeekday.WEDNESDAY);
                    List<ResidentialInformationDailyActivity> residentialInformationDailyActivitiesWednesday =customGson.fromJson(jsonDailyActivities.getAsJsonArray("WED"), collectionType);
                    deserializer.setWeekDay(FSWeekday.THURSDAY);
                    List<ResidentialInformationDailyActivity> residentialInformationDailyActivitiesThursday =customGson.fromJson(jsonDailyActivities.getAsJsonArray("THU"), collectionType);
                    deserializer.setWeekDay(FSWeekday.FRIDAY);
                    List<ResidentialInformationDailyActivity> residentialInformationDailyActivitiesFriday =customGson.fromJson(jsonDailyActivities.getAsJsonArray("FRI"), collectionType);
                    deserializer.setWeekDay(FSWeekday.SATURDAY);
                    List<ResidentialInformationDailyActivity> residentialInformationDailyActivitiesSaturday =customGson.fromJson(jsonDailyActivities.getAsJsonArray("SAT"), collectionType);

                    // index 0 holds the activities for every day, Sunday goes last
                    residentialInformationDailyActivitiesSection.mDailyActivities.add(0, residentialInformationDailyActivities);
                    // Indexes are added in rising order on a list that started empty, each equal
                    // to the current size. Adding out of sequence would throw
                    // IndexOutOfBoundsException. For example, SUN is parsed second but stored at
                    // 7, and MON is stored at 1.
                    residentialInformationDailyActivitiesSection.mDailyActivities.add(1, residentialInformationDailyActivitiesMonday);
                    residentialInformationDailyActivitiesSection.mDailyActivities.add(2, residentialInformationDailyActivitiesTuesday);
                    residentialInformationDailyActivitiesSection.mDailyActivities.add(3, residentialInformationDailyActivitiesWednesday);
                    residentialInformationDailyActivitiesSection.mDailyActivities.add(4, residentialInformationDailyActivitiesThursday);
                    residentialInformationDailyActivitiesSection.mDailyActivities.add(5, residentialInformationDailyActivitiesFriday);
                    residentialInformationDailyActivitiesSection.mDailyActivities.add(6, residentialInformationDailyActivitiesSaturday);
                    residentialInformationDailyActivitiesSection.mDailyActivities.add(7, residentialInformationDailyActivitiesSudnay);

                    // One section is added per daily activities entry, so two such entries in the
                    // array give two sections.
                    residentialInformation.mSectionList.add(residentialInformationDailyActivitiesSection);
                    break;

                // content and title are required strings. A missing key or a JSON null makes
                // getAsString throw.
                case SERVICES_AMENITIES:
                    ResidentialInformationServicesAmenitiesSection residentialInformationServicesAmenitiesSection = new ResidentialInformationServicesAmenitiesSection();
                    residentialInformationServicesAmenitiesSection.mContent = jsonObject.get("content").getAsString();
                    residentialInformationServicesAmenitiesSection.mTitle = jsonObject.get("title").getAsString();
                    residentialInformation.mSectionList.add(residentialInformationServicesAmenitiesSection);
                    break;
                // Same pattern, with url in place of content.
                case WEATHER:
                    ResidentialInformationWeatherSection residentialInformationWeatherSection = new ResidentialInformationWeatherSection();
                    residentialInformationWeatherSection.mUrl = jsonObject.get("url").getAsString();
                    residentialInformationWeatherSection.mTitle = jsonObject.get("title").getAsString();
                    residentialInformation.mSectionList.add(residentialInformationWeatherSection);
                    break;

                case WELCOME:
                    ResidentialInformationWelcomeSection residentialInformationWelcomeSection = new ResidentialInformationWelcomeSection();
                    residentialInformationWelcomeSection.mContent = jsonObject.get("content").getAsString();
                    residentialInformationWelcomeSection.mTitle = jsonObject.get("title").getAsString();
                    residentialInformation.mSectionList.add(residentialInformationWelcomeSection);
                    break;

                // Any other enum value adds nothing to the section list.
                default:
                    break;
            }

        }

        return residentialInformation;
    }
}
