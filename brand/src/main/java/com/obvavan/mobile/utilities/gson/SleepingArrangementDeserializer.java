/*
 * Parses a sleeping arrangement with a plain Gson, then fills the fields the default mapping
 * cannot. Arrangements of one literal type are dropped by returning null. The floor plan path and
 * each image path get the host chosen by getImageBaseUrl, and image paths also get a fixed
 * rendition suffix. minSizeMeters is parsed from its string form, and amenity groups come from the
 * nested servicesAndAmenities object.
 */
package com.obvavan.mobile.utilities.gson;

import android.text.TextUtils;

import com.obvavan.mobile.domain.accommodations.SleepingArrangement;
import com.obvavan.mobile.domain.accommodations.SleepingArrangementAmenity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SleepingArrangementDeserializer implements JsonDeserializer<SleepingArrangement> {
    @Override
    public SleepingArrangement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        SleepingArrangement sleepingArrangement = gson.fromJson(json, typeOfT);

        // This check runs before any URL building, so dropped arrangements cost nothing more.
        // Callers receive null for them.
        if("Accommodations - Redesigned".equals(sleepingArrangement.mType)){
            return null;
        }

        // The environment name is fixed, so the production host is always used here.
        String baseUrl = getImageBaseUrl("production_china");
        JsonObject object = json.getAsJsonObject();

        // A null or empty floor plan path stays unchanged instead of becoming the bare host.
        if(!TextUtils.isEmpty(sleepingArrangement.mFloorPlanUrl)) {
            sleepingArrangement.mFloorPlanUrl = baseUrl + sleepingArrangement.mFloorPlanUrl;
        }
        //image urls
        if(object.has("images") && !object.get("images").isJsonNull()){
            JsonArray jsonArrayImages = object.getAsJsonArray("images");
            List<String> images = new ArrayList<>();
            for(int position = 0; position < jsonArrayImages.size(); position++){
                JsonElement jsonElement = jsonArrayImages.get(position);
                // Null entries, entries without imagePath, and entries whose imagePath is JSON
                // null are skipped, so the list can be shorter than the array.
                if(jsonElement == null || jsonElement instanceof JsonNull) continue;
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if(!jsonObject.has("imagePath")) continue;
                JsonElement image = jsonObject.get("imagePath");
                if(image == null || image instanceof JsonNull) continue;
                // The host is concatenated into the format pattern, and the path fills %1$s. For
                // example, imagePath /p/a becomes host + /p/a + the rendition suffix.
                images.add(String.format(baseUrl + "%1$s/jcr:content/renditions/cq5dam.web.720.405.jpeg", jsonObject.get("imagePath").getAsString()));
            }
            // Set only when the images key holds a non-null value. Otherwise the value from the default parse
            // stays.
            sleepingArrangement.mImages = images;
        }

        if(object.has("minSizeMeters")){
            JsonElement jsonElement = object.get("minSizeMeters");
            if(jsonElement != null &&
                    !(jsonElement instanceof JsonNull)){
                // getAsString accepts a JSON number or a string, so 24.5 and "24.5" both give
                // 24.5f. A non-numeric string throws NumberFormatException.
                sleepingArrangement.mMinSizeMeters = Float.parseFloat(jsonElement.getAsString());
            }
        }

        if(object.has("servicesAndAmenities") && !object.get("servicesAndAmenities").isJsonNull()) {
            JsonObject jsonServices = object.getAsJsonObject("servicesAndAmenities");
            Gson gsonSections = new Gson();
            Type collectionType = new TypeToken<List<SleepingArrangementAmenity>>() {
            }.getType();
            // If amenityGroups is missing, Gson's fromJson on a null element returns null, so
            // mAmenities becomes null.
            sleepingArrangement.mAmenities  = gsonSections.fromJson(jsonServices.get("amenityGroups"), collectionType);
        }
        return sleepingArrangement;
    }
    /**
     * Maps an environment name to a host. base and the staging names give the staging host. Every
     * other name, including unknown ones, gives the production host.
     */
    public String getImageBaseUrl(String environment) {

        String baseUrl;

        switch (environment) {
            case "base":
            case "staging":
            case "staging_china":
                baseUrl = "https://secure-stage.hotel.example";
                break;

            case "preprod":
            case "preprod_china":
            case "production":
            case "production_china":
                baseUrl = "https://secure.hotel.example";
                break;

            default:
                baseUrl = "https://secure.hotel.example";
                break;
        }
        return baseUrl;
    }
}
