package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN, not the real thing: what the app's check-in and check-out call, worked
 * out from the request, the server's state and stubs/server/data/checkin (checkin.json,
 * transportation.json):
 * <ul>
 * <li>at a property's ics_url + /Service/ (for the properties checkin.json's hotels names, whose
 * hotel is the stand-in's ICS hotel): WSGuestUser.asmx/getUserAccess (XML, as
 * {@link IceWebServices} answers it) and WSMyAccount.asmx/getFolioCharge (the charges
 * {@link AccountServices} posts to the guest's room, as the app reads them);</li>
 * <li>/ics/WSRequestService.asmx/getTransportationItems, saveCheckInRequest and
 * saveCheckOutRequest: a saved check-in makes the reservation INHOUSE, a saved check-out
 * CHECKEDOUT, in what the profile service answers ({@link ProfileServices#setStatus});</li>
 * <li>the brand API (android_settings.json fs_api_url, /fsapi/), form posts answered with plain
 * JSON: CheckInRequests/eligibility and register (the check-in contest) and
 * PreferenceRequests/update (marketing preferences, with a token of the e-mail).</li>
 * </ul>
 * Refusals are HTTP 400 with {"Message": why}; a guest getUserAccess doesn't know gets 401, a
 * preference update with a wrong token 403. The contest is open to a stay checked in at a hotel
 * of checkin.json's contestHotels, once; register answers {"registered": false, "errorCode":
 * "technical" | "eligibility" | "duplicate"} otherwise.
 */
public class CheckInServices {

    private static final String ICS = "/ics/";
    private static final String API = "/fsapi/";

    private final StandInServer server;
    private final List<Map<String, String>> checkIns = new ArrayList<>();
    private final List<Map<String, String>> checkOuts = new ArrayList<>();
    private final List<Map<String, String>> contestEntries = new ArrayList<>();
    private final Map<String, Map<String, String>> preferences = new LinkedHashMap<>();
    private int nextRequestId = 5000;

    CheckInServices(StandInServer server) {
        this.server = server;
        try {
            for (Map.Entry<String, JsonElement> hotel : settings("").getAsJsonObject("hotels").entrySet()) {
                String service = ICS + hotel.getValue().getAsString() + "/Service/";
                server.xml(service + "WSGuestUser.asmx/getUserAccess", call -> server.ice().getUserAccess(call));
                server.json(service + "WSMyAccount.asmx/getFolioCharge", this::getFolioCharge);
            }
        } catch (StandInServer.ServiceException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        server.json(ICS + "WSRequestService.asmx/getTransportationItems", this::getTransportationItems);
        server.json(ICS + "WSRequestService.asmx/saveCheckInRequest", this::saveCheckIn);
        server.json(ICS + "WSRequestService.asmx/saveCheckOutRequest", this::saveCheckOut);
        server.handle(API, this::api);
    }

    /** The check-in requests saved, oldest first: what the app sent, plus RequestId. */
    public synchronized List<Map<String, String>> checkIns() {
        return new ArrayList<>(checkIns);
    }

    /** The check-out requests saved, oldest first (TransportationRequests as its JSON). */
    public synchronized List<Map<String, String>> checkOuts() {
        return new ArrayList<>(checkOuts);
    }

    /** The contest entries, oldest first: reservationId, hotelCode, lastName. */
    public synchronized List<Map<String, String>> contestEntries() {
        return new ArrayList<>(contestEntries);
    }

    /** The marketing preferences last sent for an e-mail address, or null. */
    public synchronized Map<String, String> preferences(String email) {
        return preferences.get(email.toLowerCase(Locale.ROOT));
    }

    /* ---------------- folio ---------------- */

    /** {guestId}: the guest's folio as the app reads it (Description, Price, Gratuity, Tax, DueTime, Type). */
    private JsonElement getFolioCharge(StandInServer.Call call) throws StandInServer.ServiceException {
        String guestId = string(call.json(), "guestId");
        DateTimeFormatter format = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.US);
        ZoneId zone = server.ice().hotelZone(call.base).toZoneId();
        JsonArray answer = new JsonArray();
        for (AccountServices.Charge charge : server.account().folio(guestId, call.base)) {
            JsonObject item = new JsonObject();
            item.addProperty("__type", "ICS.FolioItem");
            item.addProperty("Description", charge.name);
            item.addProperty("Price", charge.subtotal);
            item.addProperty("Gratuity", charge.service);
            item.addProperty("Tax", charge.tax);
            item.addProperty("DueTime", format.format(ZonedDateTime.ofInstant(java.time.Instant.ofEpochMilli(charge.time), zone)));
            item.addProperty("Type", charge.type);
            answer.add(item);
        }
        return answer;
    }

    /* ---------------- transportation ---------------- */

    /** {propertyId, device, languageId}: the property's transportation and luggage services in the language. */
    private JsonElement getTransportationItems(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        propertyCode(string(request, "propertyId"), call.base);
        String code = languageCode(string(request, "languageId"), call.base);
        JsonObject data = server.data("checkin/transportation.json", call.base).getAsJsonObject();
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("items")) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("__type", "ICS.InfoItem");
            for (String key : new String[] { "MenuId", "SystemFunction", "SubFunction" }) {
                item.addProperty(key, string(seed, key));
            }
            for (String key : new String[] { "Title", "Label", "Description" }) {
                item.add(key, localized(seed.get(key), code));
            }
            item.addProperty("LeadTime", seed.get("LeadTime").getAsInt());
            JsonArray options = new JsonArray();
            if (seed.has("RequestItems")) {
                for (JsonElement option : seed.getAsJsonArray("RequestItems")) {
                    JsonObject requestItem = new JsonObject();
                    requestItem.add("ItemLabel", localized(option.getAsJsonObject().get("ItemLabel"), code));
                    requestItem.addProperty("ItemOrder", option.getAsJsonObject().get("ItemOrder").getAsInt());
                    options.add(requestItem);
                }
            }
            item.add("RequestItems", options);
            items.add(item);
        }
        JsonObject locals = data.getAsJsonObject("locals");
        JsonObject description = new JsonObject();
        description.add("locals", locals.has(code) ? locals.get(code) : locals.get("en-US"));
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.TransportationInfo");
        answer.add("InfoItems", items);
        answer.add("ICEDescription", description);
        return answer;
    }

    /* ---------------- check-in ---------------- */

    /**
     * {propertyId, guestId, guestName, reservationId (GNR id), arrivalTime (ISO with offset), ...}:
     * the guest of that reservation checks in, once, for a time on the day of arrival (the app
     * refuses a time already past).
     */
    private JsonElement saveCheckIn(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject reservation = guestReservation(request, call.base);
        String status = string(reservation, "status");
        if (!"RESERVED".equals(status) && !"CHANGED".equals(status)) {
            throw refused("The reservation is " + status + "; it can't be checked in.");
        }
        ZoneId zone = zone(string(reservation, "property"), call.base);
        ZonedDateTime arrival;
        try {
            arrival = OffsetDateTime.parse(string(request, "arrivalTime")).atZoneSameInstant(zone);
        } catch (DateTimeParseException e) {
            throw refused("The arrival time is missing.");
        }
        LocalDate arrivalDay = LocalDate.now(zone).plusDays(reservation.get("arrive").getAsInt());
        if (!arrival.toLocalDate().equals(arrivalDay)) {
            throw refused("The arrival time is not on the day of arrival.");
        }
        Map<String, String> saved = fields(request);
        int id = store(checkIns, saved);
        server.profiles().setStatus(string(reservation, "gnr"), "INHOUSE");
        return result(id);
    }

    /* ---------------- check-out ---------------- */

    /**
     * {propertyId, guestId, reservationId, total, departureTime, TransportationRequests[{menuId,
     * time, option, destination...}], ...}: the checked-in guest of that reservation checks out on
     * the day of departure, for the folio's total, each pick-up one of the property's services with
     * its time (the app keeps to each service's lead time).
     */
    private JsonElement saveCheckOut(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject reservation = guestReservation(request, call.base);
        if (!"INHOUSE".equals(string(reservation, "status"))) {
            throw refused("The reservation is " + string(reservation, "status") + "; it can't be checked out.");
        }
        ZoneId zone = zone(string(reservation, "property"), call.base);
        int departureDay = reservation.get("arrive").getAsInt() + reservation.get("nights").getAsInt();
        if (departureDay != 0) {
            throw refused("Check-out is open on the day of departure only.");
        }
        if (string(request, "departureTime").isEmpty()) {
            throw refused("The departure time is missing.");
        }
        BigDecimal total = BigDecimal.ZERO;
        for (AccountServices.Charge charge : server.account().folio(string(request, "guestId"), call.base)) {
            total = total.add(charge.total());
        }
        try {
            // The app sends the total as a Java double's text
            if (new BigDecimal(string(request, "total")).subtract(total).abs().compareTo(new BigDecimal("0.005")) > 0) {
                throw refused("The folio has changed; its total is now " + total + ".");
            }
        } catch (NumberFormatException e) {
            throw refused("The total is missing.");
        }
        JsonArray pickUps = request.has("TransportationRequests") ? request.getAsJsonArray("TransportationRequests") : new JsonArray();
        for (JsonElement element : pickUps) {
            JsonObject pickUp = element.getAsJsonObject();
            JsonObject item = transportationItem(string(pickUp, "menuId"), call.base);
            if (item == null) {
                throw refused("Unknown service " + string(pickUp, "menuId") + ".");
            }
            try {
                LocalTime.parse(string(pickUp, "time").toUpperCase(Locale.ROOT), DateTimeFormatter.ofPattern("h:mm a", Locale.US));
            } catch (DateTimeParseException e) {
                throw refused("The pick-up time of " + localized(item.get("Title"), "en-US").getAsString() + " is missing.");
            }
        }
        Map<String, String> saved = fields(request);
        int id = store(checkOuts, saved);
        server.profiles().setStatus(string(reservation, "gnr"), "CHECKEDOUT");
        return result(id);
    }

    /* ---------------- brand API: contest and preferences ---------------- */

    private void api(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(API.length() - 1);
            String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
            Map<String, String> form = form(StandInServer.read(exchange.getRequestBody()));
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 404, "{\"Message\":\"Not found\"}");
                return;
            }
            JsonObject answer;
            switch (path) {
                case "/CheckInRequests/eligibility":
                    answer = new JsonObject();
                    answer.addProperty("eligible", ineligibility(form, base) == null);
                    break;
                case "/CheckInRequests/register":
                    answer = register(form, base);
                    break;
                case "/PreferenceRequests/update":
                    answer = updatePreferences(form, base);
                    break;
                default:
                    send(exchange, 404, "{\"Message\":\"Not found\"}");
                    return;
            }
            send(exchange, 200, answer.toString());
        } catch (StandInServer.ServiceException e) {
            JsonObject error = new JsonObject();
            error.addProperty("Message", e.getMessage());
            send(exchange, e.status, error.toString());
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"Message\":\"" + e + "\"}");
        } finally {
            exchange.close();
        }
    }

    /**
     * Why the reservation {reservationId (confirmation number), hotelCode, lastName} can't enter
     * the contest: "technical" for a request that names none, "eligibility" when it isn't checked
     * in at a hotel holding the contest, "duplicate" when it entered already; null when it can.
     */
    private String ineligibility(Map<String, String> form, String base) throws StandInServer.ServiceException {
        String confirmation = form.getOrDefault("reservationId", "");
        String hotel = form.getOrDefault("hotelCode", "");
        if (confirmation.isEmpty() || hotel.isEmpty()) {
            return "technical";
        }
        JsonObject reservation = server.profiles().reservation(confirmation);
        boolean open = false;
        for (JsonElement code : settings(base).getAsJsonArray("contestHotels")) {
            open |= code.getAsString().equalsIgnoreCase(hotel);
        }
        if (reservation == null || !open || !hotel.equalsIgnoreCase(string(reservation, "property"))
                || !form.getOrDefault("lastName", "").equalsIgnoreCase(string(server.profiles().profile(string(reservation, "profileId")), "lastName"))
                || !"INHOUSE".equals(string(reservation, "status"))) {
            return "eligibility";
        }
        synchronized (this) {
            for (Map<String, String> entry : contestEntries) {
                if (confirmation.equals(entry.get("reservationId"))) {
                    return "duplicate";
                }
            }
        }
        return null;
    }

    private JsonObject register(Map<String, String> form, String base) throws StandInServer.ServiceException {
        JsonObject answer = new JsonObject();
        synchronized (this) {
            String why = ineligibility(form, base);
            answer.addProperty("registered", why == null);
            if (why == null) {
                contestEntries.add(new LinkedHashMap<>(form));
            } else {
                answer.addProperty("errorCode", why);
            }
        }
        return answer;
    }

    /** {firstName, lastName, email, token = sha256(email + salt), fsOffersPromotions, fsMagazine, fsResidenceClub, changeSource}. */
    private JsonObject updatePreferences(Map<String, String> form, String base) throws StandInServer.ServiceException {
        String email = form.getOrDefault("email", "");
        if (email.isEmpty() || !sha256(email + settings(base).get("preferenceTokenSalt").getAsString()).equals(form.get("token"))) {
            throw new StandInServer.ServiceException(403, "Invalid token");
        }
        synchronized (this) {
            preferences.put(email.toLowerCase(Locale.ROOT), new LinkedHashMap<>(form));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("updated", true);
        return answer;
    }

    /* ---------------- helpers ---------------- */

    /**
     * The profile service's reservation that the request's guest (the GNR id getUserAccess knew
     * the guest by) and reservationId name, at the property of propertyId.
     */
    private JsonObject guestReservation(JsonObject request, String base) throws StandInServer.ServiceException {
        String code = propertyCode(string(request, "propertyId"), base);
        JsonObject guest = server.data("ics/guests.json", base).getAsJsonObject().getAsJsonObject(string(request, "guestId"));
        if (guest == null || !guest.has("reservation")) {
            throw new StandInServer.ServiceException(401, "The guest's session has ended");
        }
        String gnr = string(guest.getAsJsonObject("reservation"), "id");
        JsonObject reservation = server.profiles().reservation(gnr);
        if (!gnr.equals(string(request, "reservationId")) || reservation == null || !code.equals(string(reservation, "property"))) {
            throw refused("No reservation " + string(request, "reservationId") + " for this guest at " + code + ".");
        }
        return reservation;
    }

    /** The property code of a brand ICS property id that the stand-in's hotel plays; refused otherwise. */
    private String propertyCode(String propertyId, String base) throws StandInServer.ServiceException {
        JsonObject hotels = settings(base).getAsJsonObject("hotels");
        if (!hotels.has(propertyId.toLowerCase(Locale.ROOT))) {
            throw refused("Unknown property " + propertyId + ".");
        }
        return hotels.get(propertyId.toLowerCase(Locale.ROOT)).getAsString();
    }

    private JsonObject transportationItem(String menuId, String base) throws StandInServer.ServiceException {
        for (JsonElement item : server.data("checkin/transportation.json", base).getAsJsonObject().getAsJsonArray("items")) {
            if (menuId.equals(string(item.getAsJsonObject(), "MenuId"))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject settings(String base) throws StandInServer.ServiceException {
        return server.data("checkin/checkin.json", base).getAsJsonObject();
    }

    /** The property's time zone (lemonade/en/properties.json). */
    private ZoneId zone(String code, String base) throws StandInServer.ServiceException {
        for (JsonElement element : server.data("lemonade/en/properties.json", base).getAsJsonArray()) {
            if (code.equals(string(element.getAsJsonObject(), "code"))) {
                return ZoneId.of(string(element.getAsJsonObject(), "time_zone"));
            }
        }
        throw refused("Unknown property " + code + ".");
    }

    /** The app's language code (lemonade/languages.json) of its language id; en-US for any other. */
    private String languageCode(String languageId, String base) throws StandInServer.ServiceException {
        for (JsonElement language : server.data("lemonade/languages.json", base).getAsJsonArray()) {
            if (languageId.equals(string(language.getAsJsonObject(), "languageId"))) {
                return string(language.getAsJsonObject(), "LanguageCode");
            }
        }
        return "en-US";
    }

    private static JsonElement localized(JsonElement texts, String code) {
        if (texts == null) {
            return new JsonPrimitive("");
        }
        if (!texts.isJsonObject()) {
            return texts;
        }
        JsonObject byCode = texts.getAsJsonObject();
        return byCode.has(code) ? byCode.get(code) : byCode.get("en-US");
    }

    private synchronized int store(List<Map<String, String>> list, Map<String, String> saved) {
        int id = nextRequestId++;
        saved.put("RequestId", String.valueOf(id));
        saved.put("Received", String.valueOf(System.currentTimeMillis()));
        list.add(saved);
        return id;
    }

    private static JsonObject result(int requestId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.RequestResult");
        answer.addProperty("Success", true);
        answer.addProperty("RequestId", requestId);
        answer.addProperty("Message", "Your request has been received.");
        return answer;
    }

    /** A JSON request's values as text (arrays and objects as their JSON). */
    private static Map<String, String> fields(JsonObject request) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : request.entrySet()) {
            JsonElement value = entry.getValue();
            fields.put(entry.getKey(), value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return fields;
    }

    private static StandInServer.ServiceException refused(String message) {
        return new StandInServer.ServiceException(400, message);
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                try {
                    form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return form;
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
