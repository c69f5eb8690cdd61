/*
 * Parses a property with a plain Gson, then fills the fields the default mapping leaves out. A
 * missing time zone falls back to the device zone. The country name and an optional country code
 * come from the nested country object. The API code is the part of code before the first hyphen.
 * Chat channels are computed last from the finished property.
 */
package com.obvavan.mobile.utilities.gson;

import android.text.TextUtils;

import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.ChatManager;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.TimeZone;

public class PropertyDeserializer implements JsonDeserializer<Property> {


    @Override
    public Property deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        // A new Gson without this adapter does the field mapping, so the call does not loop back
        // into deserialize.
        Property property = gson.fromJson(json, typeOfT);
        JsonObject object = json.getAsJsonObject();

        if(TextUtils.isEmpty(property.mTimeZone)){
            property.mTimeZone = TimeZone.getDefault().getID();
        }

        //country
        JsonObject jsonObjectCountry = object.getAsJsonObject("country");
        property.mCountry = jsonObjectCountry.get("name").getAsString();
        final JsonElement code = jsonObjectCountry.get("code");
        if (code != null && !(code instanceof JsonNull)) {
            property.mCountryCode = code.getAsString();
        }

        // For example, "ABC-12-X" gives "ABC". A code with no hyphen is kept whole.
        property.mApiCode = object.get("code").getAsString().split("-")[0];

        // Runs after every other field is set, so whatever it reads from the property is already
        // final.
        property.setChatChannels(ChatManager.getAvailableChatChannels(property));

        return property;
    }

}
