/*
 * Parses a property information section and rebuilds its gallery from the mediaItem array. Each
 * item becomes a gallery entry. Its large 16x9 image URL is the base URL given at construction
 * joined to mediaPath. Its type is VIDEO when a non-empty youTubeId is present and IMAGE
 * otherwise. The gallery list is always replaced, so anything the default parse put there is
 * discarded.
 */
package com.obvavan.mobile.utilities.gson;

import com.obvavan.mobile.domain.ImageContainer;
import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.domain.PropertyInformationSection;
import com.obvavan.mobile.enums.MediaType;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PropertyMediaDeserializer implements JsonDeserializer<PropertyInformationSection> {
    /**
     * Joined by plain string concatenation. For example, base B and mediaPath /a.jpg give B/a.jpg.
     */
    private String mBaseUrl = null;

    public PropertyMediaDeserializer(String baseUrl) {
        this.mBaseUrl = baseUrl;
    }

    @Override
    public PropertyInformationSection deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        // A plain Gson without this adapter maps the simple fields, so this does not re-enter
        // deserialize.
        PropertyInformationSection propertyInformationSection = gson.fromJson(json, typeOfT);
        JsonObject object = json.getAsJsonObject();

        // Required: the loop reads its size with no null check.
        JsonArray jsonContactPhones = object.getAsJsonArray("mediaItem");

        propertyInformationSection.mPropertyGalleryImages = new ArrayList<>();
        for (int i = 0; i < jsonContactPhones.size(); i++) {
            JsonObject jsonMediaObject = jsonContactPhones.get(i).getAsJsonObject();
            PropertyGalleryImage propertyGalleryImage = new PropertyGalleryImage();

            JsonElement entityTitle = jsonMediaObject.get("entityTitle");
            if (entityTitle != null) {
                propertyGalleryImage.mImageName = entityTitle.getAsString();
            }

            JsonElement youTubeId = jsonMediaObject.get("youTubeId");
            if (youTubeId != null) {
                propertyGalleryImage.mYouTubeId = youTubeId.getAsString();
            }

            propertyGalleryImage.mImageFiles = new ImageContainer();
            // mediaPath has no null check, so every media item must carry it.
            propertyGalleryImage.mImageFiles.mImage16x9Large = mBaseUrl + jsonMediaObject.get("mediaPath").getAsString();
            // An empty youTubeId string still yields an image, not a video.
            propertyGalleryImage.mType = Utility.isStringNullOrEmpty(propertyGalleryImage.mYouTubeId) ? MediaType.IMAGE : MediaType.VIDEO;
            propertyInformationSection.mPropertyGalleryImages.add(propertyGalleryImage);
        }

        return propertyInformationSection;
    }
}
