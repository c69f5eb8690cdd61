/*
 * Parses a properties list the way the app does, with a Gson whose only registered adapter is
 * PropertyDeserializer, and checks the fields it derives rather than copies. The first test covers
 * API code, country, time zone, type, information-page card type, chat channels and chat hours.
 * Telephony is switched off on the shadow package manager there, so a text-message channel must be
 * dropped. The second test shows that one bad entry makes the whole parse throw instead of being
 * skipped.
 */
package com.obvavan.mobile.utilities.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.enums.CardType;
import com.obvavan.mobile.enums.FSWeekday;
import com.obvavan.mobile.enums.PropertyType;

import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** {lan}/properties.json as the launch reads it (Gson with PropertyDeserializer, as RetrofitHelper builds it). */
@RunWith(RobolectricTestRunner.class)
public class PropertyDeserializerTest {

    /**
     * Only Property is registered, so the list wrapper goes through Gson's default handling and
     * each element goes through the deserializer.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapter(Property.class, new PropertyDeserializer()).create();

    private List<Property> parse(String json) {
        // The anonymous TypeToken subclass keeps the generic type List<Property> at run time, so
        // Gson knows to build Property elements.
        return gson.fromJson(json, new TypeToken<List<Property>>() { }.getType());
    }

    @Test
    public void derivesCountryApiCodeAndTimeZoneAndKeepsOnlyChatChannelsTheDeviceCanUse() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        List<Property> properties = parse("[{\"code\":\"SHA-2\",\"apiCode\":\"X\",\"name\":\"Harbour\",\"type\":\"RESORT\","
                + "\"time_zone\":\"Asia/Shanghai\",\"country\":{\"name\":\"China\",\"code\":\"CN\"},"
                + "\"information_pages\":[{\"type\":\"Photo and Video\",\"title\":\"Gallery\"}],"
                + "\"chat_channels\":[{\"chatName\":\"Text\",\"chatUrl\":\"sms://+8621\"},{\"chatName\":\"Web\",\"chatUrl\":\"https://chat.example/\"}],"
                + "\"chat_available_time\":[{\"day\":\"SUN\",\"start\":\"08:00\",\"end\":\"22:00\"}]},"
                + "{\"code\":\"TYO\",\"name\":\"Riverside\",\"country\":{\"name\":\"Japan\",\"code\":null}}]");

        Property shanghai = properties.get(0);
        // The API code is the code up to the hyphen, so SHA-2 gives SHA; the JSON's own apiCode of
        // X is not used.
        assertEquals("SHA", shanghai.mApiCode);
        assertEquals("SHA-2", shanghai.mCode);
        assertEquals("China", shanghai.mCountry);
        assertEquals("CN", shanghai.mCountryCode);
        assertEquals("Asia/Shanghai", shanghai.mTimeZone);
        assertEquals(PropertyType.RESORT, shanghai.mType);
        // An information page of type "Photo and Video" is mapped to CardType.MEDIA.
        assertEquals(CardType.MEDIA, shanghai.getPropertyInformationPages().get(0).mType);
        assertEquals(1, shanghai.getChatChannels().size());
        assertEquals("Web", shanghai.getChatChannels().get(0).chatName);
        assertEquals(FSWeekday.SUNDAY, shanghai.getChatAvailabilities().get(0).mWeekday);

        Property tokyo = properties.get(1);
        // Without a hyphen, the whole code TYO is the API code.
        assertEquals("TYO", tokyo.mApiCode);
        assertNull(tokyo.mCountryCode);
        // With no time_zone in the JSON, the property falls back to the device's default zone ID.
        assertEquals(TimeZone.getDefault().getID(), tokyo.mTimeZone);
        // Chat lists missing from the JSON become empty lists, not null.
        assertEquals(0, tokyo.getChatChannels().size());
        assertEquals(0, tokyo.getChatAvailabilities().size());
    }

    @Test
    public void aPropertyWithoutCountryOrCodeFailsTheWholeList() {
        // The first list fails on its second entry, which has no country at all, even though the
        // first entry is complete; a country without its code is accepted, as the Tokyo entry
        // showed.
        assertThrows(RuntimeException.class, () -> parse("[{\"code\":\"SHA\",\"country\":{\"name\":\"China\"}},{\"code\":\"TYO\"}]"));
        // Here the lone entry has a country but no code.
        assertThrows(RuntimeException.class, () -> parse("[{\"country\":{\"name\":\"China\"}}]"));
    }
}
