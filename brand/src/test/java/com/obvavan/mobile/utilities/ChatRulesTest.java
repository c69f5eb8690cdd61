/*
 * Checks ChatRules and a Property's chat channels, with properties parsed from JSON through
 * PropertyDeserializer as the app reads them. Helpers build a Tokyo property from a type, chat
 * switch, channel objects and hours, plus an hours entry for Tokyo's current weekday and a Tokyo
 * time of day on that date. The first test covers the hour-window edges and the three conditions
 * isChatAvailable combines. The second shows how the device's telephony feature filters channels
 * by URL, and that neither embedded nor residence chat is offered.
 */
package com.obvavan.mobile.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.google.gson.GsonBuilder;
import com.obvavan.mobile.domain.ChatChannel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.utilities.gson.PropertyDeserializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules chat rests on: a property's chat hours in its own time zone, and its channels. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    /**
     * Weekday names and test instants are both taken in this zone, matching the property's
     * time_zone. This keeps the hours entry and the tested time on the same day.
     */
    private static final DateTimeZone TOKYO = DateTimeZone.forID("Asia/Tokyo");

    @After
    public void realClock() {
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** A property of {lan}/properties.json as the launch parses it. */
    private static Property property(String type, boolean chat, String channels, String hours) {
        // A fresh Gson with the app's deserializer, so chat_channels and chat_available_time go
        // through the same parsing as real data. Passing "" for channels or hours yields an empty
        // JSON array.
        return new GsonBuilder().registerTypeAdapter(Property.class, new PropertyDeserializer()).create().fromJson(
                "{\"code\":\"TYO\",\"name\":\"Riverside\",\"type\":\"" + type + "\",\"time_zone\":\"Asia/Tokyo\",\"country\":{\"name\":\"Japan\",\"code\":\"JP\"},"
                        + "\"chat_available\":" + chat + ",\"chat_channels\":[" + channels + "],"
                        + "\"chat_available_time\":[" + hours + "]}", Property.class);
    }

    private static String today(String start, String end) {
        // Gives the weekday as an upper-case English short name, for example "MON" on a Monday.
        // Locale.ENGLISH keeps the name the same whatever the device locale. Using Tokyo time
        // names Tokyo's day even when the host zone is already on another date.
        String day = new DateTime(TOKYO).dayOfWeek().getAsShortText(Locale.ENGLISH).toUpperCase(Locale.ENGLISH);
        return "{\"day\":\"" + day + "\",\"start\":\"" + start + "\",\"end\":\"" + end + "\"}";
    }

    private static DateTime todayAt(int hour, int minute, int second) {
        // Built from the same Tokyo date as today(), so the instant and the hours entry always
        // refer to one day.
        return new DateTime(TOKYO).withTime(hour, minute, second, 0);
    }

    private static final String WEB = "{\"chatName\":\"Web chat\",\"chatUrl\":\"https://chat.example/tyo\"}";

    @Test
    public void chatIsOpenWithinTodaysHoursInThePropertysZoneBothEndsIncluded() {
        Property property = property("URBAN", true, WEB, today("09:00", "17:00"));
        // Both ends count to the second: 09:00:00 and 17:00:00 are open, while 08:59:59 and
        // 17:00:30 are closed.
        assertFalse(ChatRules.isChatOperating(property, todayAt(8, 59, 59)));
        assertTrue(ChatRules.isChatOperating(property, todayAt(9, 0, 0)));
        assertTrue(ChatRules.isChatOperating(property, todayAt(17, 0, 0)));
        assertFalse(ChatRules.isChatOperating(property, todayAt(17, 0, 30)));
        // Blank hours: open all day; no entry for the day: closed.
        assertTrue(ChatRules.isChatOperating(property("URBAN", true, WEB, today("", "")), todayAt(3, 0, 0)));
        // An empty hours array has no entry for today, so even noon is closed.
        assertFalse(ChatRules.isChatOperating(property("URBAN", true, WEB, ""), todayAt(12, 0, 0)));

        // Now is noon in Tokyo: chat is offered when switched on, with a channel, within the hours.
        DateTimeUtils.setCurrentMillisFixed(todayAt(12, 0, 0).getMillis());
        assertTrue(ChatRules.isChatAvailable(property));
        // The next three checks each turn off one condition of the passing case: the chat switch,
        // every channel, and the hours, which here start an hour after noon.
        assertFalse(ChatRules.isChatAvailable(property("URBAN", false, WEB, today("09:00", "17:00"))));
        assertFalse(ChatRules.isChatAvailable(property("URBAN", true, "", today("09:00", "17:00"))));
        assertFalse(ChatRules.isChatAvailable(property("URBAN", true, WEB, today("13:00", "17:00"))));
    }

    @Test
    public void thisFlavourOffersNeitherEmbeddedNorResidenceChatAndSmsOnlyOnAPhone() {
        // Three channels: an sms URL, an in-app chat scheme, and the web channel.
        String channels = "{\"chatName\":\"Text\",\"chatUrl\":\"sms://+81355500100\"},"
                + "{\"chatName\":\"Chat\",\"chatUrl\":\"fourseasonschat://app/chat\"}," + WEB;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // With telephony, the text channel stays and the in-app chat channel is dropped. The
        // surviving channels keep their JSON order.
        assertEquals(names("Text", "Web chat"), names(property("URBAN", true, channels, "").getChatChannels()));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        Property property = property("URBAN", true, channels, today("", ""));
        // With telephony off, the property built afterwards keeps only the web channel.
        assertEquals(names("Web chat"), names(property.getChatChannels()));
        // The in-app chat channel in the JSON does not make embedded chat supported in this build.
        assertFalse(property.isEmbeddedChatSupported());

        Property residence = property("PRIVATE_RESIDENCE", true, channels, today("", ""));
        // Even a residence with chat on, channels and all-day hours gets no residence chat for an
        // empty reservation.
        assertFalse(ChatRules.isChatAvailableForResidenceProperty(residence, new Reservation()));
    }

    private static List<String> names(String... names) {
        // Returned as a List so assertEquals compares it, in order, with the names read from
        // channels.
        List<String> list = new ArrayList<>();
        for (String name : names) {
            list.add(name);
        }
        return list;
    }

    private static List<String> names(List<ChatChannel> channels) {
        List<String> list = new ArrayList<>();
        for (ChatChannel channel : channels) {
            list.add(channel.chatName);
        }
        return list;
    }
}
