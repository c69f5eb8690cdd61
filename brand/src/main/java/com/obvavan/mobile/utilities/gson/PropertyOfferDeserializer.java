/*
 * Parses a property information section, then maps its offerItems array into dynamic sections, one
 * per offer. Each section wraps a DynamicPage holding the offer title, short description,
 * description and URL. A plain Gson does the base mapping so this adapter is not re-entered.
 */
package com.obvavan.mobile.utilities.gson;

import com.obvavan.mobile.domain.DynamicPage;
import com.obvavan.mobile.domain.PropertyDynamicSection;
import com.obvavan.mobile.domain.PropertyInformationSection;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PropertyOfferDeserializer implements JsonDeserializer<PropertyInformationSection> {
    @Override
    public PropertyInformationSection deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        PropertyInformationSection propertyInformationSection = gson.fromJson(json, typeOfT);
        JsonObject object = json.getAsJsonObject();

        JsonArray jsonOffers = object.getAsJsonArray("offerItems");

        // When offerItems is absent, the sections keep whatever the default parse set. When it is
        // present but empty, the field becomes an empty list.
        if(jsonOffers != null){
            List<PropertyDynamicSection> propertyDynamicSections = new ArrayList<>();

            for (int i = 0; i < jsonOffers.size(); i++) {
                JsonObject jsonOffer = jsonOffers.get(i).getAsJsonObject();
                PropertyDynamicSection propertyDynamicSection = new PropertyDynamicSection();

                DynamicPage dynamicPage = new DynamicPage();
                // All four keys are read without checks, so each offer must hold them as strings.
                // A missing key or a JSON null makes the parse throw.
                dynamicPage.mOfferTitle = jsonOffer.get("entityTitle").getAsString();
                dynamicPage.mOfferShortDescription  = jsonOffer.get("shortDescription").getAsString();
                dynamicPage.mOfferDescription = jsonOffer.get("description").getAsString();
                dynamicPage.mOfferUrl = jsonOffer.get("offerUrl").getAsString();
                propertyDynamicSection.mDynamicPage = dynamicPage;

                propertyDynamicSections.add(propertyDynamicSection);
            }
            propertyInformationSection.mPropertyDynamicSections = propertyDynamicSections;
        }
        return propertyInformationSection;
    }
}
