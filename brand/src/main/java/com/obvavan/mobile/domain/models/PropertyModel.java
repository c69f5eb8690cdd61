/*
 * Loads, caches and parses property records, wrapping the property DAO from FSDaoManager and
 * turning server JSON into Property objects and their information-page trees. Results are kept in
 * the public fields mProperty and mProperties, so later calls such as saveProperties and
 * findPropertyByCode act on whatever the last parse or cache fetch left there. The page parser
 * descends from page to section, then to gallery images and dynamic sections, then to the dynamic
 * page. Each level reads an element as a string and builds a fresh JSONObject from it. Gson with
 * custom deserializers handles the property list and the offer and media payloads instead.
 */
package com.obvavan.mobile.domain.models;

import android.location.Location;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseModel;
import com.obvavan.mobile.db.FSDaoManager;
import com.obvavan.mobile.domain.DynamicPage;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.PropertyDynamicSection;
import com.obvavan.mobile.domain.PropertyGalleryImage;
import com.obvavan.mobile.domain.PropertyInformationPage;
import com.obvavan.mobile.domain.PropertyInformationSection;
import com.obvavan.mobile.enums.CardType;
import com.obvavan.mobile.enums.InformationSectionType;
import com.obvavan.mobile.enums.MediaType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.gson.PropertyDeserializer;
import com.obvavan.mobile.utilities.gson.PropertyMediaDeserializer;
import com.obvavan.mobile.utilities.gson.PropertyOfferDeserializer;
import com.obvavan.mobileapp.china.R;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyModel extends BaseModel<Property> {

    /**
     * Log tag passed to FSLogger in the error paths below.
     */
    public static final String TAG = "PropertyModel";

    /**
     * Last single property produced by getNearestProperty or fetchPropertyByCodeFromCache; each of
     * those overwrites it, so it is shared across calls, not per call.
     */
    public Property mProperty;

    public PropertyModel() {
    }

    /**
     * Last list set by parsePropertyInfoList or fetchAllPropertiesInfoFromCache; saveProperties
     * writes it and findPropertyByCode searches it, so one of those must run first.
     */
    public List<Property> mProperties;

    public Property getNearestProperty(final Location location) {

        // Clearing first means a null location, a null list from the DAO, an empty list or a sort
        // failure all return null instead of a stale earlier result.
        this.mProperty = null;

        if (location != null) {

            final List<Property> propertyList = this.fetchAllPropertyLocations();

            if (propertyList != null) {

                try {
                    // Sorts the whole location list in place by distance to the given point,
                    // recomputing both distances on every comparison; e.g. properties 5 km, 1 km
                    // and 3 km away end up ordered 1, 3, 5 and the 1 km one is picked.
                    Collections.sort(propertyList, new Comparator<Property>() {

                        @Override
                        public int compare(Property lhs, Property rhs) {
                            return Float.compare(distanceBetween(location, lhs), distanceBetween(location, rhs));
                        }
                    });

                    if (propertyList.size() > 0) {
                        this.mProperty = propertyList.get(0);
                    }
                } catch(IllegalArgumentException e) {
                    // The sort throws before any element is picked, so mProperty stays null after
                    // this log.
                    FSLogger.e(TAG, "fail to work out nearest property " + e);
                }
            }
        }

        return this.mProperty;
    }

    public float distanceBetween(Location location, Property lhs) {

        // A throwaway Location with an empty provider name only carries the property's coordinates
        // so Android's distanceTo can compute the distance in meters.
        Location gotoLocation = new Location("");
        gotoLocation.setLatitude(lhs.mLatitude);
        gotoLocation.setLongitude(lhs.mLongitude);

        float distance = location.distanceTo(gotoLocation);

        return distance;
    }

    public List<Property> parsePropertyInfoList(String properties) {

        this.mProperties = new ArrayList<Property>();

        // Gson turns a JSON array into Property objects via PropertyDeserializer; a null or empty
        // input string makes Gson return null, which leaves mProperties null.
        this.mProperties = new GsonBuilder()
                .registerTypeAdapter(Property.class, new PropertyDeserializer())
                .create()
                .fromJson(properties, new TypeToken<List<Property>>() {
                }.getType());

        return this.mProperties;
    }

    public boolean saveProperties() {

        // Persists whatever mProperties holds at call time, so it must follow
        // parsePropertyInfoList or a cache fetch; the boolean is the DAO's result.
        return FSDaoManager.getFSDaoManager().getPropertyDao().createProperties(this.mProperties);
    }

    public Property fetchPropertyByCodeFromCache(String propertyCode) {

        // Overwrites mProperty with the DAO's lookup result, replacing any nearest-property result
        // kept there.
        this.mProperty = FSDaoManager.getFSDaoManager().getPropertyDao().queryPropertyByPropertyCode(propertyCode);

        return this.mProperty;
    }

    public static Property createEliteProperty() {

        // A fresh synthetic property on each call, not stored in the cache, with the fixed code
        // "ELITE" and a name looked up from BrandIceDescriptions under "chat" and "eliteTitle".
        Property elite = new Property();
        elite.mCode = "ELITE";
        elite.mName = BrandIceDescriptions.get("chat", "eliteTitle");
        return elite;
    }

    public List<Property> fetchAllPropertiesInfoFromCache() {

        this.mProperties = FSDaoManager.getFSDaoManager().getPropertyDao().getAllProperties();
        return this.mProperties;
    }

    public List<Property> fetchAllPropertyLocations() {
        // Unlike the cache fetch above, this does not touch mProperties; getNearestProperty sorts
        // this returned list directly.
        return FSDaoManager.getFSDaoManager().getPropertyDao().getAllPropertyLocations();
    }

    public void parsePropertyInfo(Property property, String propertyInfo) {

        if (!Utility.isStringNullOrEmpty(propertyInfo)) {
            try {
                // Only the first array element is read; it is fetched as a string and re-parsed as
                // an object, and its "InformationPages" field feeds the page parser.
                JSONArray array = new JSONArray(propertyInfo);

                if (array.length() > 0) {
                    JSONObject object = new JSONObject(array.getString(0));

                    property.setPropertyInformationPage(parsePropertyInformationPages(object.optString("InformationPages")));
                }
            } catch (JSONException e) {
                // Any JSONException from the nested parsers lands here, before the setter runs, so
                // the property keeps whatever pages it had.
                FSLogger.e(TAG, e.toString());
            }
        }
    }

    public List<PropertyInformationPage> parsePropertyInformationPages(String propertyInfoPages) throws JSONException {
        List<PropertyInformationPage> propertyInformationPageList = new ArrayList<>();

        if (!Utility.isStringNullOrEmpty(propertyInfoPages)) {

            JSONArray array = new JSONArray(propertyInfoPages);

            for (int i = 0; i < array.length(); i++) {
                // Each element is turned into text and re-parsed, so an element that is not an
                // object becomes text that new JSONObject rejects with JSONException.
                JSONObject object = new JSONObject(array.optString(i));
                // keep only the accommodations pages
                if (CardType.fromString(object.optString("InfoPageType")) == CardType.ACCOMMODATIONS) {
                    propertyInformationPageList.add(parsePropertyInformationPage(object));
                }
            }
        }

        return propertyInformationPageList;
    }

    public PropertyInformationPage parsePropertyInformationPage(JSONObject jsonObj) throws JSONException {
        PropertyInformationPage propertyInformationPage = new PropertyInformationPage();

        if (jsonObj != null) {
            // Fields use optString, so a missing key yields an empty string rather than an error;
            // a null jsonObj returns an empty page.
            propertyInformationPage.mType = CardType.fromString(jsonObj.optString("InfoPageType"));
            propertyInformationPage.mTitle = jsonObj.optString("Title");
            propertyInformationPage.mPropertyInformationSections = parsePropertyInformationSections(jsonObj.optString("InformationSections"));
        }

        return propertyInformationPage;
    }

    private List<PropertyInformationSection> parsePropertyInformationSections(String propertyInfoSections) throws JSONException {

        List<PropertyInformationSection> propertyInformationSections = new ArrayList<>();

        if (!Utility.isStringNullOrEmpty(propertyInfoSections)) {
            JSONArray array = new JSONArray(propertyInfoSections);

            for (int i = 0; i < array.length(); i++) {
                // Sections keep the order of the JSON array; they are not sorted, unlike gallery
                // images and dynamic sections.
                propertyInformationSections.add(parsePropertyInformationSection(array.optString(i)));
            }
        }

        return propertyInformationSections;
    }

    private PropertyInformationSection parsePropertyInformationSection(String propertyInfoSection) throws JSONException {
        PropertyInformationSection propertyInformationSection = new PropertyInformationSection();

        if (!Utility.isStringNullOrEmpty(propertyInfoSection)) {
            JSONObject object = new JSONObject(propertyInfoSection);

            // The section type is parsed first because parsePropertyDynamicSections needs it to
            // pick which fields each dynamic page reads.
            propertyInformationSection.mType = InformationSectionType.fromType(object.optString("InfoSectionType"));
            propertyInformationSection.mTitle = object.optString("Title");
            propertyInformationSection.mDescription = object.optString("Decription");
            propertyInformationSection.mImages = parseImages(object.optString("ImageFiles"));
            propertyInformationSection.mPropertyGalleryImages = parsePropertyGalleryImages(object.optString("GalleryImages"));
            propertyInformationSection.mPropertyDynamicSections = parsePropertyDynamicSections(object.optString("DynamicSections"), propertyInformationSection.mType);
        }

        return propertyInformationSection;
    }

    private List<PropertyGalleryImage>parsePropertyGalleryImages(String galleryImages) throws JSONException {
        List<PropertyGalleryImage> propertyGalleryImages = new ArrayList<>();

        if (!Utility.isStringNullOrEmpty(galleryImages)) {
            JSONArray array = new JSONArray(galleryImages);

            for (int i = 0; i < array.length(); i++) {
                propertyGalleryImages.add(parsePropertyGalleryImage(array.optString(i)));
            }

            // Ascending by ImageOrder; Collections.sort is stable, so images with equal order,
            // including those missing the key (optInt gives 0), keep their JSON order.
            Collections.sort(propertyGalleryImages, new Comparator<PropertyGalleryImage>() {
                @Override
                public int compare(PropertyGalleryImage o1, PropertyGalleryImage o2) {
                    return o1.mImageOrder < o2.mImageOrder ? -1 : (o1.mImageOrder == o2.mImageOrder ? 0 : 1);
                }
            });
        }

        // Caps the gallery at the 10 lowest-ordered images; e.g. 14 images with orders 1 to 14
        // keep orders 1 to 10. Copying the subList keeps the result independent of the larger
        // list.
        return propertyGalleryImages.size() > 10 ? new ArrayList<>(propertyGalleryImages.subList(0, 10)) : propertyGalleryImages;
    }

    private PropertyGalleryImage parsePropertyGalleryImage(String propertyGalleryImage) throws JSONException {
        PropertyGalleryImage galleryImage = new PropertyGalleryImage();

        if (!Utility.isStringNullOrEmpty(propertyGalleryImage)) {
            JSONObject jsonObject = new JSONObject(propertyGalleryImage);

            galleryImage.mImageName = jsonObject.optString("ImageName");
            galleryImage.mYouTubeId = jsonObject.optString("YouTubeId");
            galleryImage.mImageOrder = jsonObject.optInt("ImageOrder");
            galleryImage.mImageFiles = parseImages(jsonObject.optString("ImageFiles"));
            // An entry counts as video whenever YouTubeId is non-empty and as a plain image
            // otherwise, regardless of ImageFiles.
            galleryImage.mType = Utility.isStringNullOrEmpty(galleryImage.mYouTubeId) ? MediaType.IMAGE : MediaType.VIDEO;
        }

        return galleryImage;
    }

    private List<PropertyDynamicSection>parsePropertyDynamicSections(String propertyDynamicSections, InformationSectionType sectionType) throws JSONException {
        List<PropertyDynamicSection> dynamicSections = new ArrayList<>();

        if (!Utility.isStringNullOrEmpty(propertyDynamicSections)) {
            JSONArray array = new JSONArray(propertyDynamicSections);

            for (int i = 0; i < array.length(); i++) {
                dynamicSections.add(parsePropertyDynamicSection(array.optString(i), sectionType));
            }

            Collections.sort(dynamicSections, new Comparator<PropertyDynamicSection>() {
                @Override
                public int compare(PropertyDynamicSection o1, PropertyDynamicSection o2) {
                    // Same stable ascending sort as the gallery, by Order; e.g. orders 3, 1, 2
                    // become 1, 2, 3.
                    return o1.mOrder < o2.mOrder ? -1 : (o1.mOrder == o2.mOrder ? 0 : 1);
                }
            });
        }

        return dynamicSections;
    }

    private PropertyDynamicSection parsePropertyDynamicSection(String propertyDynamicSection, InformationSectionType sectionType) throws JSONException {
        PropertyDynamicSection dynamicSection = new PropertyDynamicSection();

        if (!Utility.isStringNullOrEmpty(propertyDynamicSection)) {
            JSONObject jsonObject = new JSONObject(propertyDynamicSection);

            dynamicSection.mTitle = jsonObject.optString("Title");
            dynamicSection.mOrder = jsonObject.optInt("Order");
            // The nested page comes from the "info" key, and which fields it reads depends on the
            // owning section's type.
            dynamicSection.mDynamicPage = parseDynamicPage(jsonObject.optString("info"), sectionType);
        }

        return dynamicSection;
    }

    private DynamicPage parseDynamicPage(String dynamicPage, InformationSectionType sectionType) throws JSONException {
        DynamicPage dynamicPageObj = new DynamicPage();

        if (!Utility.isStringNullOrEmpty(dynamicPage)) {
            JSONObject jsonObject = new JSONObject(dynamicPage);

            // Section types other than these three leave the page with only its defaults.
            switch (sectionType) {
                case PROPERTY_STATS:
                    dynamicPageObj.mStatNumber = jsonObject.optString("number");
                    dynamicPageObj.mStatText = jsonObject.optString("text");
                    break;
                case AMENITIES:
                    Iterator<String> itr = jsonObject.keys();
                    dynamicPageObj.mAmenityTitles = new HashMap<>();

                    while (itr.hasNext()) {
                        String key = itr.next();
                        // Amenity keys are expected as "title" plus a number, e.g. "title3" maps
                        // to index 3; a key that leaves non-digits after removing "title" throws
                        // NumberFormatException, which the JSONException handler in
                        // parsePropertyInfo does not catch.
                        int keyIndex = Integer.parseInt(key.replace("title", ""));
                        dynamicPageObj.mAmenityTitles.put(keyIndex, jsonObject.optString(key));
                        itr.remove();
                    }
                    break;
                case OFFERS:
                    dynamicPageObj.mOfferTitle = jsonObject.optString("entityTitle");
                    dynamicPageObj.mOfferDescription = jsonObject.optString("description");
                    dynamicPageObj.mOfferShortDescription = jsonObject.optString("shortDescription");
                    dynamicPageObj.mOfferUrl = jsonObject.optString("offerUrl");
                    break;
            }
        }

        return dynamicPageObj;
    }

    public Property findPropertyByCode(String propertyCode) {

        if (propertyCode != null && this.mProperties != null && this.mProperties.size() > 0) {

            // Linear scan returning the first property whose code equals the argument exactly;
            // null when nothing matches, the code is null, or the list is null or empty.
            for (Property property : mProperties) {

                if (propertyCode.equals(property.mCode)) {

                    return property;
                }
            }
        }

        return null;
    }

    public boolean isZHLiteProperty(String code) {

        // The resource array is read on every call and matched with exact, case-sensitive
        // equality.
        String[] propertyList = FSApplication.getAppContext().getResources().getStringArray(R.array.zh_lite_translation_prop);

        return Arrays.asList(propertyList).contains(code);
    }

    public boolean isZHOurStayProperty(String code) {
        // Same exact-match lookup against a separate resource list.
        String[] properties = FSApplication.getAppContext().getResources().getStringArray(R.array.zh_ourstay_properties);

        return Arrays.asList(properties).contains(code);
    }

    public PropertyInformationSection parseLemonadePropertyOffers(String propertyDynamicSections) {
        // The offer shape is decided entirely by PropertyOfferDeserializer; a new Gson instance is
        // built per call.
        return new GsonBuilder().registerTypeAdapter(PropertyInformationSection.class, new PropertyOfferDeserializer()).create()
                .fromJson(propertyDynamicSections, PropertyInformationSection.class);
    }

    public PropertyInformationSection parseLemonadePropertyMedia(String propertyDynamicSections, String propCode) {
        // PropertyMediaDeserializer receives the property code, so the parsed media can be tied to
        // that property.
        return new GsonBuilder().registerTypeAdapter(PropertyInformationSection.class, new PropertyMediaDeserializer(propCode)).create()
                .fromJson(propertyDynamicSections, PropertyInformationSection.class);
    }
}
