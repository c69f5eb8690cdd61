package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STAND-IN, not the real thing: the hotel's guest-request web services, as the request dialog of
 * the guest services calls them. Answers come from the data files in stubs/server/data/requests:
 * <ul>
 * <li>wakeup.json, valet-parking.json, concierge.json, engineering.json: the forms of the
 * wake-up call, valet parking, concierge and engineering requests;</li>
 * <li>custom.json (custom concierge and miscellaneous), custom-valet.json, transportation.json,
 * housekeeping-sections.json: forms by the menu, detail or section id the app sends;</li>
 * <li>sms-providers.json: the SMS providers; access-codes.json: each guest's access code.</li>
 * </ul>
 * A text given as {"en-US": ..., "zh-CN": ...} is answered in the language asked for (the hotel's
 * default language filling gaps). The Save...Request paths check the guest and the requested time
 * against the form's lead time, then store the request with the other saved requests
 * ({@link IceWebServices#saved(String)}); a time inside the lead time is refused with Success false.
 */
public class RequestServices {

    private static final String ICS = "/ics/";
    /** The request time as the app writes it, always in UTC, e.g. "Thu Dec 17 14:05:00 2026 UTC". */
    static final String REQUEST_DATE_TIME = "E MMM d H:mm:ss yyyy z";
    /** How late a request may arrive after the time it was checked on the device. */
    private static final long CLOCK_SLACK = TimeUnit.MINUTES.toMillis(1);
    private static final Pattern LANGUAGE_CODE = Pattern.compile("[a-z]{2}-[A-Z]{2}");

    private final StandInServer server;

    RequestServices(StandInServer server) {
        this.server = server;
        server.json(ICS + "WSWakeupService.asmx/getWakeupInfo", call -> form(call, "requests/wakeup.json", null));
        server.json(ICS + "WSValetParking.asmx/getValetParkingInfo", call -> form(call, "requests/valet-parking.json", null));
        server.json(ICS + "WSValetParking.asmx/getCustomInfo", call -> form(call, "requests/custom-valet.json", "menuId"));
        server.json(ICS + "WSGuestService.asmx/getConciergeInfo", call -> form(call, "requests/concierge.json", null));
        server.json(ICS + "WSGuestService.asmx/getCustomInfo", call -> form(call, "requests/custom.json", "menuId"));
        server.json(ICS + "WSHouseKeeping.asmx/getEngineeringInfo", call -> form(call, "requests/engineering.json", null));
        server.json(ICS + "WSHouseKeeping.asmx/getHKSectionInfo", call -> form(call, "requests/housekeeping-sections.json", "sectionId"));
        server.json(ICS + "WSTransportationService.asmx/getTransportationDetail",
                call -> form(call, "requests/transportation.json", "detailId"));
        server.json(ICS + "WSSystemFunction.asmx/getSMSProviders", this::smsProviders);
        server.json(ICS + "WSGuestUser.asmx/getAccessLastName", this::accessLastName);
        server.json(ICS + "WSGuestUser.asmx/getAccess", this::access);

        // The requests whose form gives a lead time that a request must respect
        server.xml(ICS + "WSWakeupService.asmx/SaveWakeupRequest", call -> save(call, leadTime(call, "requests/wakeup.json", null)));
        server.xml(ICS + "WSValetParking.asmx/SaveParkingRequest", call -> save(call, leadTime(call, "requests/valet-parking.json", null)));
        server.xml(ICS + "WSValetParking.asmx/SaveCustomRequest",
                call -> save(call, leadTime(call, "requests/custom-valet.json", readRequest(call).get("MenuId"))));
        server.xml(ICS + "WSHouseKeeping.asmx/SaveEngineeringRequest", call -> save(call, leadTime(call, "requests/engineering.json", null)));
    }

    /* ---------------- forms ---------------- */

    /**
     * {languageId, device[, KEY]}: the form in the file, or, with KEY, the form stored under the id
     * the request gives for it (unknown ids are refused as the ICS refuses them).
     */
    private JsonElement form(StandInServer.Call call, String file, String key) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonElement form = server.data(file, call.base);
        if (key != null) {
            String id = string(request, key);
            JsonObject forms = form.getAsJsonObject();
            if (!forms.has(id)) {
                throw new StandInServer.ServiceException(500, "No " + key + " " + id);
            }
            form = forms.get(id);
        }
        return localize(form, languageCode(server, string(request, "languageId"), call.base), defaultLanguageCode(server, call.base));
    }

    /** {languageId}: the providers a guest can have text messages sent through. */
    private JsonElement smsProviders(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonArray answer = new JsonArray();
        for (JsonElement provider : localize(server.data("requests/sms-providers.json", call.base),
                languageCode(server, string(request, "languageId"), call.base), defaultLanguageCode(server, call.base)).getAsJsonArray()) {
            JsonObject item = provider.getAsJsonObject().deepCopy();
            item.addProperty("__type", "ICS.SMSProvider");
            answer.add(item);
        }
        return answer;
    }

    /* ---------------- public-mode guest checks ---------------- */

    /**
     * {lastName, roomNo}: Result is true when a guest staying today in that room has that last
     * name (the last word of the guest's name, in any case).
     */
    private JsonElement accessLastName(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String lastName = string(request, "lastName").trim();
        String roomNo = string(request, "roomNo").trim();
        boolean found = false;
        JsonObject guests = server.data("ics/guests.json", call.base).getAsJsonObject();
        for (Map.Entry<String, JsonElement> room : server.data("ics/rooms.json", call.base).getAsJsonObject().entrySet()) {
            JsonObject info = room.getValue().getAsJsonObject();
            if (!info.has("guest") || !info.get("room").getAsString().equals(roomNo)) {
                continue;
            }
            JsonObject guest = guests.getAsJsonObject(info.get("guest").getAsString());
            if (guest != null && staysToday(guest) && !lastName.isEmpty()
                    && surname(guest.get("GuestName").getAsString()).equalsIgnoreCase(lastName)) {
                found = true;
            }
        }
        return result(found);
    }

    /** {AccessCode}: Result is true when the code is the access code of a guest staying today. */
    private JsonElement access(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = string(call.json(), "AccessCode").trim();
        JsonObject guests = server.data("ics/guests.json", call.base).getAsJsonObject();
        boolean found = false;
        for (Map.Entry<String, JsonElement> entry : server.data("requests/access-codes.json", call.base).getAsJsonObject().entrySet()) {
            JsonObject guest = guests.getAsJsonObject(entry.getKey());
            if (!code.isEmpty() && entry.getValue().getAsString().equalsIgnoreCase(code) && guest != null && staysToday(guest)) {
                found = true;
            }
        }
        return result(found);
    }

    private static JsonElement result(boolean value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.AccessResult");
        answer.addProperty("Result", value);
        return answer;
    }

    /* ---------------- saving ---------------- */

    /**
     * The form's lead time in minutes (its LeadTime, "" meaning none); the form of a keyed file is
     * the one under ID. Null when there is no such form.
     */
    private Integer leadTime(StandInServer.Call call, String file, String id) throws StandInServer.ServiceException {
        JsonElement form = server.data(file, call.base);
        if (id != null) {
            form = form.getAsJsonObject().get(id);
        }
        if (form == null || !form.getAsJsonObject().has("LeadTime")) {
            return null;
        }
        String leadTime = form.getAsJsonObject().get("LeadTime").getAsString();
        return leadTime.isEmpty() ? 0 : Integer.parseInt(leadTime);
    }

    /**
     * Refuses a RequestDateTime before now plus LEAD_TIME minutes (give or take the clock slack),
     * then stores the request like every Save... request.
     */
    private String save(StandInServer.Call call, Integer leadTime) throws StandInServer.ServiceException {
        Map<String, String> fields = readRequest(call);
        String requested = fields.get("RequestDateTime");
        if (leadTime != null && requested != null) {
            long time = parseRequestTime(requested);
            long earliest = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(leadTime) - CLOCK_SLACK;
            if (time < earliest) {
                return "<?xml version=\"1.0\" encoding=\"utf-8\"?><ResResponse><Success>false</Success><Message>"
                        + IceWebServices.escape("Requests need " + leadTime + " minutes' notice.") + "</Message></ResResponse>";
            }
        }
        return server.ice().save(call);
    }

    /* ---------------- helpers, also used by AccountServices ---------------- */

    /** A ResRequest's elements: text as it is, nested elements as their XML. */
    static Map<String, String> readRequest(StandInServer.Call call) throws StandInServer.ServiceException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(call.body.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
        } catch (Exception e) {
            throw new StandInServer.ServiceException(400, "Unreadable request: " + e.getMessage());
        }
        Map<String, String> fields = new LinkedHashMap<>();
        NodeList children = root.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                fields.put(((Element) node).getTagName(), node.getTextContent());
            }
        }
        return fields;
    }

    /** The elements of a ResRequest's list element NAME (e.g. items of CommentCardRecorderItems), each as name to text. */
    static java.util.List<Map<String, String>> readList(StandInServer.Call call, String name) throws StandInServer.ServiceException {
        java.util.List<Map<String, String>> items = new java.util.ArrayList<>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            NodeList lists = factory.newDocumentBuilder().parse(new ByteArrayInputStream(call.body.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement().getElementsByTagName(name);
            for (int l = 0; l < lists.getLength(); l++) {
                NodeList children = lists.item(l).getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i) instanceof Element) {
                        Map<String, String> item = new LinkedHashMap<>();
                        NodeList values = children.item(i).getChildNodes();
                        for (int v = 0; v < values.getLength(); v++) {
                            if (values.item(v) instanceof Element) {
                                item.put(((Element) values.item(v)).getTagName(), values.item(v).getTextContent());
                            }
                        }
                        items.add(item);
                    }
                }
            }
        } catch (Exception e) {
            throw new StandInServer.ServiceException(400, "Unreadable request: " + e.getMessage());
        }
        return items;
    }

    /** A RequestDateTime as milliseconds. */
    static long parseRequestTime(String text) throws StandInServer.ServiceException {
        SimpleDateFormat format = new SimpleDateFormat(REQUEST_DATE_TIME, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(text).getTime();
        } catch (ParseException e) {
            throw new StandInServer.ServiceException(400, "Unreadable RequestDateTime " + text);
        }
    }

    /**
     * Texts given per language ({"en-US": ..., ...}) in the language CODE, else the default
     * language's; everything else as it is.
     */
    static JsonElement localize(JsonElement element, String code, String defaultCode) {
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(localize(item, code, defaultCode));
            }
            return array;
        }
        if (!element.isJsonObject()) {
            return element;
        }
        JsonObject object = element.getAsJsonObject();
        boolean perLanguage = object.size() > 0;
        for (String key : object.keySet()) {
            perLanguage &= LANGUAGE_CODE.matcher(key).matches();
        }
        if (perLanguage) {
            JsonElement text = object.has(code) ? object.get(code) : object.get(defaultCode);
            return text == null ? new JsonPrimitive("") : text;
        }
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            copy.add(entry.getKey(), localize(entry.getValue(), code, defaultCode));
        }
        return copy;
    }

    /** The code (e.g. en-US) of a language id; an unknown id gives the default language's. */
    static String languageCode(StandInServer server, String languageId, String base) throws StandInServer.ServiceException {
        for (JsonElement language : server.data("ics/languages.json", base).getAsJsonArray()) {
            if (language.getAsJsonObject().get("languageId").getAsString().equalsIgnoreCase(languageId)) {
                return language.getAsJsonObject().get("LanguageCode").getAsString();
            }
        }
        return defaultLanguageCode(server, base);
    }

    static String defaultLanguageCode(StandInServer server, String base) throws StandInServer.ServiceException {
        return server.data("ics/languages.json", base).getAsJsonArray().get(0).getAsJsonObject().get("LanguageCode").getAsString();
    }

    /** Whether today is inside the guest's stay (arrivalDay..departureDay, in days from today). */
    static boolean staysToday(JsonObject guest) {
        return guest.get("arrivalDay").getAsInt() <= 0 && guest.get("departureDay").getAsInt() >= 0;
    }

    /** The last word of a name. */
    static String surname(String name) {
        String[] words = name.trim().split("\\s+");
        return words[words.length - 1];
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** Milliseconds as M/d/yyyy h:mm a in the given zone. */
    static String format(long millis, String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format.format(new Date(millis));
    }
}
