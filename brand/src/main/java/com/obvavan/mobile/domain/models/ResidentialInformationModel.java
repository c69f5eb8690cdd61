/*
 * Turns a JSON string into a ResidentialInformation object with Gson, registering
 * ResidentialInformationDeserializer for that type, and builds a new Gson instance on each call.
 */
package com.obvavan.mobile.domain.models;

import com.obvavan.mobile.domain.residence.ResidentialInformation;
import com.obvavan.mobile.utilities.gson.ResidentialInformationDeserializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ResidentialInformationModel
{
    public ResidentialInformation parseResidentialInformation( String content)
    {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter( ResidentialInformation.class, new ResidentialInformationDeserializer() )
                .create();
        return gson.fromJson( content, ResidentialInformation.class);
    }
}
