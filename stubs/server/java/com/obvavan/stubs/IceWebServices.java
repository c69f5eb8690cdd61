package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STAND-IN, not the real thing: the hotel's ICS web services (ASP.NET .asmx) under /ics/, as
 * the guest-services code calls them. Answers are worked out from the request and the data files
 * in stubs/server/data/ics:
 * <ul>
 * <li>languages.json: the hotel's languages (the first is the default);</li>
 * <li>hotel.json: the hotel's details;</li>
 * <li>home.json: home screen images, weather zip and welcome text per language code;</li>
 * <li>descriptions/CODE.json: the app's texts per language code ("module.key": text);</li>
 * <li>rooms.json: device SIDs to rooms, and which guest stays in each room;</li>
 * <li>guests.json: the guests, with their stay given in days from today, and for a guest who
 * booked through the app the reservation (id, access code) getUserAccess knows the guest by;</li>
 * <li>devices.json: the oldest app version each device name may run.</li>
 * </ul>
 * State: push registrations, each guest's last sign-in, and every Save... request (XML) it was
 * sent, kept per method.
 */
public class IceWebServices {

    private static final String ICS = "/ics/";
    /** ASP.NET's DateTime as the ICS writes it for guests. */
    private static final String US_DATE_TIME = "M/d/yyyy h:mm:ss a";

    private final StandInServer server;
    private final List<JsonObject> pushDevices = new ArrayList<>();
    private final Map<String, String> lastLogins = new HashMap<>();
    private final Map<String, List<Map<String, String>>> savedRequests = new LinkedHashMap<>();
    private int nextRequestId = 1000;

    IceWebServices(StandInServer server) {
        this.server = server;
        server.json(ICS + "IceService.asmx/CheckDeviceVersion", this::checkDeviceVersion);
        server.json(ICS + "IceService.asmx/RegisterICEPushDevice", this::registerPushDevice);
        server.json(ICS + "WSSystemFunction.asmx/getLanguages", call -> server.data("ics/languages.json", call.base));
        server.json(ICS + "WSSystemFunction.asmx/getHotelInfo", this::getHotelInfo);
        server.json(ICS + "WSSystemFunction.asmx/getHomeInfo", this::getHomeInfo);
        server.json(ICS + "WSSystemFunction.asmx/GetIceDescriptions", this::getIceDescriptions);
        server.json(ICS + "WSGuestUser.asmx/getUser", this::getUser);
        server.json(ICS + "WSGuestUser.asmx/getSidInfo", this::getSidInfo);
        server.xml(ICS + "WSGuestUser.asmx/getUserAccess", this::getUserAccess);
    }

    /** The XML service for a path no one registered: every X.asmx/Save... stores its request. */
    StandInServer.XmlService xmlFallback(String path) {
        int slash = path.lastIndexOf('/');
        if (path.startsWith(ICS) && path.substring(slash + 1).startsWith("Save")) {
            return this::save;
        }
        return null;
    }

    /** The Save... requests stored for METHOD (e.g. "SaveWakeupRequest"), oldest first. */
    public synchronized List<Map<String, String>> saved(String method) {
        List<Map<String, String>> list = savedRequests.get(method);
        return list == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<>(list);
    }

    /** Every Save... request stored, by method, each list oldest first (RequestId grows across all). */
    public synchronized Map<String, List<Map<String, String>>> saved() {
        Map<String, List<Map<String, String>>> all = new LinkedHashMap<>();
        for (Map.Entry<String, List<Map<String, String>>> entry : savedRequests.entrySet()) {
            all.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
        return all;
    }

    public synchronized List<JsonObject> pushDevices() {
        return new ArrayList<>(pushDevices);
    }

    /* ---------------- IceService ---------------- */

    /** {device, version}: valid when the version is at least the device's minimum. */
    private JsonElement checkDeviceVersion(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String device = string(request, "device");
        String version = string(request, "version");
        JsonObject devices = server.data("ics/devices.json", call.base).getAsJsonObject();
        JsonObject minimums = devices.getAsJsonObject("minimumVersions");
        String minimum = minimums.has(device) ? minimums.get(device).getAsString() : null;

        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.DeviceVersionResult");
        boolean valid = minimum == null || compareVersions(version, minimum) >= 0;
        answer.addProperty("valid", valid);
        answer.addProperty("message", valid ? "" : String.format(devices.get("updateMessage").getAsString(), minimum));
        return answer;
    }

    private JsonElement registerPushDevice(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        if (string(request, "deviceType").isEmpty()) {
            throw new StandInServer.ServiceException(500, "deviceType is required");
        }
        synchronized (this) {
            pushDevices.add(request);
        }
        return new JsonPrimitive(true);
    }

    /* ---------------- WSSystemFunction ---------------- */

    private JsonElement getHotelInfo(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject hotel = server.data("ics/hotel.json", call.base).getAsJsonObject();
        hotel.addProperty("__type", "ICS.HotelInfo");
        return hotel;
    }

    /** {languageId, device}: the home screen in the language, images ordered. */
    private JsonElement getHomeInfo(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String code = languageCode(string(request, "languageId"), call.base);
        JsonObject home = server.data("ics/home.json", call.base).getAsJsonObject();
        JsonObject hotel = server.data("ics/hotel.json", call.base).getAsJsonObject();

        JsonArray images = home.getAsJsonArray("images");
        List<JsonObject> ordered = new ArrayList<>();
        for (JsonElement image : images) {
            ordered.add(image.getAsJsonObject());
        }
        ordered.sort((a, b) -> Integer.compare(a.get("ImageOrder").getAsInt(), b.get("ImageOrder").getAsInt()));
        JsonArray imageInfo = new JsonArray();
        for (JsonObject image : ordered) {
            JsonObject item = image.deepCopy();
            item.addProperty("__type", "ICS.HomeImageInfo");
            imageInfo.add(item);
        }

        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.HomeInfo");
        answer.addProperty("WelcomeMessage", localized(home.getAsJsonObject("welcome"), code, call.base)
                .replace("{hotel}", hotel.get("HotelName").getAsString()));
        answer.addProperty("WeatherZip", hotel.get("HotelZip").getAsString());
        answer.add("HomeImageInfo", imageInfo);
        return answer;
    }

    /** {languageId}: the texts in the language, the default language's filling any gaps. */
    private JsonElement getIceDescriptions(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = languageCode(string(call.json(), "languageId"), call.base);
        String defaultCode = defaultLanguage(call.base).get("LanguageCode").getAsString();
        JsonObject locals = server.data("ics/descriptions/" + defaultCode + ".json", call.base).getAsJsonObject();
        if (!code.equals(defaultCode)) {
            JsonObject translated = server.data("ics/descriptions/" + code + ".json", call.base).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : translated.entrySet()) {
                locals.add(entry.getKey(), entry.getValue());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.IceDescriptions");
        answer.add("locals", locals);
        return answer;
    }

    /* ---------------- WSGuestUser ---------------- */

    /**
     * {languageId, device, loginId, password, sid}: the guest staying in the room of the SID.
     * With no guest there, GuestUserId is empty and ErrorMessage says why.
     */
    private JsonObject getUser(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String sid = string(request, "sid");
        String code = languageCode(string(request, "languageId"), call.base);
        JsonObject room = room(sid, call.base);

        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.GuestUserInfo");
        String guestId = room == null || !room.has("guest") ? null : room.get("guest").getAsString();
        JsonObject guest = guestId == null ? null : server.data("ics/guests.json", call.base).getAsJsonObject().getAsJsonObject(guestId);
        if (guest == null) {
            answer.addProperty("GuestUserId", "");
            answer.addProperty("RoomNo", room == null ? "" : room.get("room").getAsString());
            answer.addProperty("MessageNumber", 0);
            answer.addProperty("PremiumBlocked", false);
            answer.addProperty("ErrorMessage", room == null ? "Unknown device" : "No guest is checked in to this room");
            return answer;
        }

        long now = System.currentTimeMillis();
        // Days and times are the hotel's, as the app reads them
        TimeZone zone = hotelZone(call.base);
        long arrival = startOfToday(zone) + TimeUnit.DAYS.toMillis(guest.get("arrivalDay").getAsLong()) + TimeUnit.HOURS.toMillis(15);
        long departure = startOfToday(zone) + TimeUnit.DAYS.toMillis(guest.get("departureDay").getAsLong()) + TimeUnit.HOURS.toMillis(11);
        SimpleDateFormat format = new SimpleDateFormat(US_DATE_TIME, Locale.US);
        format.setTimeZone(zone);

        String lastLogin;
        synchronized (this) {
            lastLogin = lastLogins.get(guestId);
            lastLogins.put(guestId, format.format(new Date(now)));
        }

        answer.addProperty("GuestUserId", guestId);
        answer.addProperty("LoginId", guest.get("LoginId").getAsString());
        answer.addProperty("GuestName", guest.get("GuestName").getAsString());
        answer.addProperty("Telephone", guest.get("Telephone").getAsString());
        answer.addProperty("PhoneCarrier", guest.get("PhoneCarrier").getAsString());
        answer.addProperty("Email", guest.get("Email").getAsString());
        answer.addProperty("RoomNo", room.get("room").getAsString());
        answer.addProperty("RateCode", guest.get("RateCode").getAsString());
        answer.addProperty("Status", arrival <= now && now < departure ? "In House" : now < arrival ? "Due In" : "Due Out");
        answer.addProperty("Description", guest.get("Description").getAsString());
        answer.addProperty("CheckinDate", format.format(new Date(arrival)));
        answer.addProperty("CheckoutDate", format.format(new Date(departure)));
        answer.addProperty("LastLoginDate", lastLogin == null ? "" : lastLogin);
        answer.addProperty("WelcomeMessage", localized(guest.getAsJsonObject("welcome"), code, call.base)
                .replace("{name}", guest.get("GuestName").getAsString()));
        answer.addProperty("HomeVideo", guest.has("HomeVideo") ? guest.get("HomeVideo").getAsString() : "");
        answer.addProperty("MessageNumber", guest.getAsJsonArray("messages").size());
        answer.addProperty("ErrorMessage", "");
        boolean blocked = guest.get("PremiumBlocked").getAsBoolean();
        answer.addProperty("PremiumBlocked", blocked);
        // Premium lasts the given hours from the guest's arrival; ASP.NET writes dates as /Date(ms)/,
        // a guest who never had premium as DateTime.MinValue.
        answer.addProperty("PremiumExpireTime", "/Date(" + (!blocked && guest.has("premiumHours")
                ? arrival + TimeUnit.HOURS.toMillis(guest.get("premiumHours").getAsLong()) : -62135596800000L) + ")/");
        return answer;
    }

    /**
     * A ResRequest (ReservationID, AccessCode, LanguageId, ...) from the app's signed-in guest: the
     * guest staying on that reservation, as getUser answers for the guest's room, in XML
     * (GuestUserInfo). With no match GuestUserId is empty and ErrorMessage says why.
     */
    String getUserAccess(StandInServer.Call call) throws StandInServer.ServiceException {
        Map<String, String> fields = resRequest(call);
        String guestId = null;
        for (Map.Entry<String, JsonElement> guest : server.data("ics/guests.json", call.base).getAsJsonObject().entrySet()) {
            JsonObject reservation = guest.getValue().getAsJsonObject().getAsJsonObject("reservation");
            if (reservation != null && string(reservation, "id").equals(fields.get("ReservationID"))
                    && string(reservation, "accessCode").equals(fields.get("AccessCode"))) {
                guestId = guest.getKey();
            }
        }
        String sid = "";
        for (Map.Entry<String, JsonElement> room : server.data("ics/rooms.json", call.base).getAsJsonObject().entrySet()) {
            if (guestId != null && guestId.equals(string(room.getValue().getAsJsonObject(), "guest"))) {
                sid = room.getKey();
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("sid", sid);
        request.addProperty("languageId", fields.get("LanguageId"));
        JsonObject user = getUser(new StandInServer.Call(call.method, call.path, "application/json", request.toString(), call.base))
                .getAsJsonObject();
        if (guestId == null) {
            user.addProperty("ErrorMessage", "No reservation matches");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><GuestUserInfo>");
        for (Map.Entry<String, JsonElement> field : user.entrySet()) {
            if (!field.getKey().startsWith("__")) {
                xml.append('<').append(field.getKey()).append('>').append(escape(field.getValue().getAsString()))
                        .append("</").append(field.getKey()).append('>');
            }
        }
        return xml.append("</GuestUserInfo>").toString();
    }

    /** {sid}: the room of the device. */
    private JsonElement getSidInfo(StandInServer.Call call) throws StandInServer.ServiceException {
        String sid = string(call.json(), "sid");
        JsonObject room = room(sid, call.base);
        if (room == null) {
            throw new StandInServer.ServiceException(500, "Unknown sid " + sid);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.SidInfo");
        answer.addProperty("Sid", sid);
        answer.addProperty("RoomNum", room.get("room").getAsString());
        return answer;
    }

    /* ---------------- Save... requests (XML) ---------------- */

    /**
     * Stores a ResRequest document: its elements as text, nested lists as their XML. It needs the
     * GuestId of a guest staying at the hotel; anyone else gets 401.
     */
    String save(StandInServer.Call call) throws StandInServer.ServiceException {
        Map<String, String> fields = resRequest(call);

        String guestId = fields.get("GuestId");
        JsonObject guests = server.data("ics/guests.json", call.base).getAsJsonObject();
        if (guestId == null || !guests.has(guestId)) {
            throw new StandInServer.ServiceException(401, "The guest's session has ended");
        }

        String method = call.path.substring(call.path.lastIndexOf('/') + 1);
        int requestId;
        synchronized (this) {
            requestId = nextRequestId++;
            fields.put("RequestId", String.valueOf(requestId));
            fields.put("Received", String.valueOf(System.currentTimeMillis()));
            savedRequests.computeIfAbsent(method, key -> new ArrayList<>()).add(fields);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ResResponse><Success>true</Success><RequestId>" + requestId
                + "</RequestId><Message>Your request has been received.</Message></ResResponse>";
    }

    /* ---------------- helpers ---------------- */

    /** A ResRequest document's elements: their text, nested lists as their XML. */
    private Map<String, String> resRequest(StandInServer.Call call) throws StandInServer.ServiceException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(call.body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new StandInServer.ServiceException(400, "Unreadable request: " + e.getMessage());
        }
        Element root = document.getDocumentElement();
        if (!"ResRequest".equals(root.getTagName())) {
            throw new StandInServer.ServiceException(400, "Expected a ResRequest");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                fields.put(element.getTagName(), hasElements(element) ? innerXml(element) : element.getTextContent());
            }
        }
        return fields;
    }

    private JsonObject room(String sid, String base) throws StandInServer.ServiceException {
        JsonObject rooms = server.data("ics/rooms.json", base).getAsJsonObject();
        return rooms.has(sid) ? rooms.getAsJsonObject(sid) : null;
    }

    private JsonObject defaultLanguage(String base) throws StandInServer.ServiceException {
        return server.data("ics/languages.json", base).getAsJsonArray().get(0).getAsJsonObject();
    }

    /** The code (e.g. en-US) of a language id; an unknown id gives the default language's. */
    private String languageCode(String languageId, String base) throws StandInServer.ServiceException {
        for (JsonElement language : server.data("ics/languages.json", base).getAsJsonArray()) {
            if (language.getAsJsonObject().get("languageId").getAsString().equalsIgnoreCase(languageId)) {
                return language.getAsJsonObject().get("LanguageCode").getAsString();
            }
        }
        return defaultLanguage(base).get("LanguageCode").getAsString();
    }

    /** The text for a language code, else the default language's. */
    private String localized(JsonObject texts, String code, String base) throws StandInServer.ServiceException {
        if (texts.has(code)) {
            return texts.get(code).getAsString();
        }
        return texts.get(defaultLanguage(base).get("LanguageCode").getAsString()).getAsString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Compares dotted versions number by number, e.g. 1.10.0 is above 1.9. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The hotel's time zone, from hotel.json's HotelTimeZoneOffset, e.g. "UTC08:00:00" or "UTC-05:00:00". */
    TimeZone hotelZone(String base) throws StandInServer.ServiceException {
        String offset = server.data("ics/hotel.json", base).getAsJsonObject().get("HotelTimeZoneOffset").getAsString().replace("UTC", "");
        String[] parts = offset.replace("-", "").replace("+", "").split(":");
        return TimeZone.getTimeZone("GMT" + (offset.startsWith("-") ? "-" : "+") + parts[0] + ":" + parts[1]);
    }

    private static long startOfToday(TimeZone zone) {
        java.util.Calendar calendar = java.util.Calendar.getInstance(zone);
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static boolean hasElements(Element element) {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) {
                return true;
            }
        }
        return false;
    }

    private static String innerXml(Element element) {
        StringBuilder xml = new StringBuilder();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                xml.append('<').append(child.getTagName()).append('>')
                        .append(hasElements(child) ? innerXml(child) : escape(child.getTextContent()))
                        .append("</").append(child.getTagName()).append('>');
            }
        }
        return xml.toString();
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
