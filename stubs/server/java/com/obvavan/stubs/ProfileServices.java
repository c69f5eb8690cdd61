package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN, not the real thing: the hotel's guest profile service (WSProfileService.asmx under
 * /ics/) as the app calls it: sign in, reservations, finding a reservation, creating and
 * activating a profile, saving a profile. It starts from the seed in
 * stubs/server/data/profile/guests.json and keeps what it is sent: profiles created or
 * activated, pins, profile changes, reservations linked to a profile, the confirmation e-mails
 * it was asked to send and the reservations it was asked to look for (assistance requests).
 * <p>
 * Errors: a refused sign-in answers HTTP 400 with ASP.NET's {"Message": "Invalid username"} or
 * {"Message": "Invalid password"}; a refused create/activate/save answers HTTP 400 with
 * {"Message": CODE, "Error": {"ShortText": CODE, "Tag": ...}}, CODE being one of
 * USER_EMAIL_ALREADY_EXISTS, USER_MOBILE_PHONE#_ALREADY_EXISTS, PASSWORD_TOO_SHORT,
 * PASSWORD_TOO_LONG, SYSTEM_ERROR_NO_RESPONSES.
 */
public class ProfileServices {

    private static final String PATH = "/ics/WSProfileService.asmx/";
    private static final int PIN_MIN = 6;
    private static final int PIN_MAX = 20;

    private final StandInServer server;
    /** Profiles by id, each as the seed gives it plus "pin" once it can sign in. */
    private Map<String, JsonObject> profiles;
    /** Reservations as the seed gives them; "linked" holds the ids of profiles they were added to. */
    private List<JsonObject> reservations;
    private final List<JsonObject> emailsSent = new ArrayList<>();
    private final List<JsonObject> assistanceRequests = new ArrayList<>();
    private int nextProfileId = 200001;

    ProfileServices(StandInServer server) {
        this.server = server;
        server.json(PATH + "guestProfile", this::guestProfile);
        server.json(PATH + "getReservations", this::getReservations);
        server.json(PATH + "findReservEmailSend", this::findReservation);
        server.json(PATH + "createProfile", this::createProfile);
        server.json(PATH + "createGuest", this::createGuest);
        server.json(PATH + "saveProfile", this::saveProfile);
    }

    /** A copy of the profile with this id as stored now (pin included), or null. */
    public synchronized JsonObject profile(String id) {
        try {
            JsonObject profile = profiles().get(id);
            return profile == null ? null : profile.deepCopy();
        } catch (StandInServer.ServiceException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** A copy of the profile that signs in with this e-mail address, or null. */
    public synchronized JsonObject profileByEmail(String email) {
        try {
            JsonObject profile = findActive(1, email);
            return profile == null ? null : profile.deepCopy();
        } catch (StandInServer.ServiceException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * A copy of the profile that signs in with this user name (USERNAMETYPE 1 e-mail, 2 phone, 3
     * membership id) and pin, or null; as the brand's web sites sign a guest in.
     */
    public synchronized JsonObject signIn(int usernameType, String username, String pin) {
        try {
            JsonObject profile = findActive(usernameType, username);
            return profile == null || !string(profile, "pin").equals(pin) ? null : profile.deepCopy();
        } catch (StandInServer.ServiceException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** A copy of the seed reservation with this confirmation number or GNR id as stored now (its status too), or null. */
    public synchronized JsonObject reservation(String number) throws StandInServer.ServiceException {
        for (JsonObject reservation : reservations()) {
            if (number.equals(string(reservation, "confirmationId")) || number.equals(string(reservation, "gnr"))) {
                return reservation.deepCopy();
            }
        }
        return null;
    }

    /** Sets the status of the reservation with this GNR id (check-in and check-out change it). */
    public synchronized void setStatus(String gnr, String status) throws StandInServer.ServiceException {
        for (JsonObject reservation : reservations()) {
            if (gnr.equals(string(reservation, "gnr"))) {
                reservation.addProperty("status", status);
            }
        }
    }

    /** The confirmation e-mails asked for by findReservEmailSend: {to, confirmationNumber}. */
    public synchronized List<JsonObject> emailsSent() {
        return new ArrayList<>(emailsSent);
    }

    /**
     * The reservations createProfile was asked to find for a new profile and could not (the
     * reservations office looks for them): {profileId, confirmationNumber, lastName,
     * propertyCode}.
     */
    public synchronized List<JsonObject> assistanceRequests() {
        return new ArrayList<>(assistanceRequests);
    }

    /* ---------------- web methods ---------------- */

    /** {username, pin, usernameType (1 e-mail, 2 phone, 3 membership id)} → the profile. */
    private synchronized JsonElement guestProfile(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject profile = findActive(integer(request, "usernameType"), string(request, "username"));
        if (profile == null) {
            throw new StandInServer.ServiceException(400, "Invalid username");
        }
        if (!string(profile, "pin").equals(string(request, "pin"))) {
            throw new StandInServer.ServiceException(400, "Invalid password");
        }
        return publicProfile(profile);
    }

    /** {profileid, language} → {reservations: [...]}: the profile's own and those added to it. */
    private synchronized JsonElement getReservations(StandInServer.Call call) throws StandInServer.ServiceException {
        String profileId = string(call.json(), "profileid");
        if (!profiles().containsKey(profileId)) {
            throw new StandInServer.ServiceException(400, "Unknown profile " + profileId);
        }
        JsonArray list = new JsonArray();
        for (JsonObject reservation : reservations()) {
            if (belongsTo(reservation, profileId)) {
                list.add(reservationJson(reservation, call.base));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("reservations", list);
        return answer;
    }

    /**
     * {confirmationNumber (or the GNR id), lastName, propertyId, language, guestInfoEnter{NameID,
     * GuestName}, sendEmail} → the reservation. With sendEmail and a NameID the reservation is
     * added to that profile and a confirmation e-mail is sent to it.
     */
    private synchronized JsonElement findReservation(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject reservation = findReservation(string(request, "confirmationNumber"), string(request, "lastName"),
                string(request, "propertyId"));
        if (reservation == null) {
            throw new StandInServer.ServiceException(400, "Reservation not found");
        }
        JsonObject guestInfo = request.has("guestInfoEnter") && request.get("guestInfoEnter").isJsonObject()
                ? request.getAsJsonObject("guestInfoEnter") : new JsonObject();
        String nameId = string(guestInfo, "NameID");
        if (request.has("sendEmail") && request.get("sendEmail").getAsBoolean() && profiles().containsKey(nameId)) {
            link(reservation, nameId);
            JsonObject email = new JsonObject();
            email.addProperty("to", string(profiles().get(nameId), "email"));
            email.addProperty("confirmationNumber", string(reservation, "confirmationId"));
            emailsSent.add(email);
        }
        return reservationJson(reservation, call.base);
    }

    /**
     * {username, pin, confirmationNumber, profile{firstName, lastName, email, phone, phoneExtension,
     * phoneType, address{...}}, searchLastName, searchPropertyCode} → the new profile. A
     * reservation named by confirmationNumber, searchLastName and searchPropertyCode is added to it;
     * one that can't be found is left to the reservations office (an assistance request).
     */
    private synchronized JsonElement createProfile(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject given = request.has("profile") && request.get("profile").isJsonObject()
                ? request.getAsJsonObject("profile") : new JsonObject();
        String email = string(request, "username").isEmpty() ? string(given, "email") : string(request, "username");
        String phone = string(given, "phone");
        checkNewCredentials(null, email, phone, string(request, "pin"), "CreateUser");

        JsonObject profile = new JsonObject();
        profile.addProperty("id", String.valueOf(nextProfileId++));
        profile.addProperty("prefix", "");
        profile.addProperty("firstName", string(given, "firstName"));
        profile.addProperty("lastName", string(given, "lastName"));
        profile.addProperty("email", email);
        profile.addProperty("phone", phone);
        profile.addProperty("phoneExtension", "true".equals(string(given, "phoneExtension")));
        profile.addProperty("phoneRPH", "1");
        profile.add("address", address(given));
        profile.add("paymentCards", new JsonArray());
        profile.add("custloyalty", new JsonArray());
        profile.addProperty("pin", string(request, "pin"));
        profiles().put(string(profile, "id"), profile);

        JsonObject reservation = findReservation(string(request, "confirmationNumber"),
                string(request, "searchLastName"), string(request, "searchPropertyCode"));
        if (reservation != null) {
            link(reservation, string(profile, "id"));
        } else if (!string(request, "confirmationNumber").trim().isEmpty()) {
            JsonObject assistance = new JsonObject();
            assistance.addProperty("profileId", string(profile, "id"));
            assistance.addProperty("confirmationNumber", string(request, "confirmationNumber").trim());
            assistance.addProperty("lastName", string(request, "searchLastName"));
            assistance.addProperty("propertyCode", string(request, "searchPropertyCode"));
            assistanceRequests.add(assistance);
        }
        return publicProfile(profile);
    }

    /**
     * Activates the profile of the guest on a reservation: {id, lastName, propertyId,
     * confirmationNumber, pin, email, phoneInfo{phone, phoneType, phoneExtension}, address{...}}
     * → the profile, which can sign in from now on.
     */
    private synchronized JsonElement createGuest(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject reservation = findReservation(string(request, "confirmationNumber"), string(request, "lastName"),
                string(request, "propertyId"));
        String id = string(request, "id");
        if (reservation == null || !id.equals(string(reservation, "profileId"))) {
            throw profileError("SYSTEM_ERROR_NO_RESPONSES", "CreateGuest:Reservation not found");
        }
        JsonObject profile = profiles().get(id);
        if (profile.has("pin")) {
            throw profileError("SYSTEM_ERROR_NO_RESPONSES", "CreateUser:User already exists");
        }
        JsonObject phoneInfo = request.has("phoneInfo") && request.get("phoneInfo").isJsonObject()
                ? request.getAsJsonObject("phoneInfo") : new JsonObject();
        String email = string(request, "email");
        String phone = string(phoneInfo, "phone");
        checkNewCredentials(id, email, phone, string(request, "pin"), "CreateGuest");

        profile.addProperty("email", email);
        if (!phone.isEmpty()) {
            profile.addProperty("phone", phone);
            profile.addProperty("phoneExtension", "true".equals(string(phoneInfo, "phoneExtension")));
        }
        JsonObject address = address(request);
        if (!string(address, "streetLine1").isEmpty() || !string(address, "city").isEmpty()) {
            profile.add("address", address);
        }
        profile.addProperty("pin", string(request, "pin"));
        return publicProfile(profile);
    }

    /**
     * {username, pin, profile{id, email, phone, firstName, lastName, phoneExtension, phoneRPH,
     * phoneType, address{...}}}: the profile named by its id (else by the user name) and the pin
     * takes the new details → true.
     */
    private synchronized JsonElement saveProfile(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        JsonObject given = request.has("profile") && request.get("profile").isJsonObject()
                ? request.getAsJsonObject("profile") : new JsonObject();
        JsonObject profile = string(given, "id").isEmpty() ? findActive(1, string(request, "username"))
                : profiles().get(string(given, "id"));
        if (profile == null || !profile.has("pin")) {
            throw new StandInServer.ServiceException(400, "Invalid username");
        }
        if (!string(profile, "pin").equals(string(request, "pin"))) {
            throw new StandInServer.ServiceException(400, "Invalid password");
        }
        String email = string(given, "email");
        String phone = string(given, "phone");
        JsonObject other = findActive(1, email);
        if (other != null && other != profile) {
            throw profileError("USER_EMAIL_ALREADY_EXISTS", "SaveProfile:Duplicate email");
        }
        other = phone.isEmpty() ? null : findActive(2, phone);
        if (other != null && other != profile) {
            throw profileError("USER_MOBILE_PHONE#_ALREADY_EXISTS", "SaveProfile:Duplicate mobile phone");
        }
        if (!email.isEmpty()) {
            profile.addProperty("email", email);
        }
        profile.addProperty("phone", phone);
        for (String key : new String[] { "firstName", "lastName", "phoneRPH" }) {
            if (!string(given, key).isEmpty()) {
                profile.addProperty(key, string(given, key));
            }
        }
        JsonObject address = address(given);
        profile.add("address", address);
        return new JsonPrimitive(true);
    }

    /* ---------------- rules ---------------- */

    /**
     * The e-mail and phone must not be another signed-up profile's; the pin must be 6 to 20
     * characters.
     */
    private void checkNewCredentials(String ownId, String email, String phone, String pin, String tagPrefix)
            throws StandInServer.ServiceException {
        JsonObject other = findActive(1, email);
        if (other != null && !string(other, "id").equals(ownId)) {
            throw profileError("USER_EMAIL_ALREADY_EXISTS", tagPrefix + ":Duplicate email");
        }
        other = phone.isEmpty() ? null : findActive(2, phone);
        if (other != null && !string(other, "id").equals(ownId)) {
            throw profileError("USER_MOBILE_PHONE#_ALREADY_EXISTS", tagPrefix + ":Duplicate mobile phone");
        }
        if (pin.length() < PIN_MIN) {
            throw profileError("PASSWORD_TOO_SHORT", tagPrefix + ":Password shorter than " + PIN_MIN);
        }
        if (pin.length() > PIN_MAX) {
            throw profileError("PASSWORD_TOO_LONG", tagPrefix + ":Password longer than " + PIN_MAX);
        }
    }

    /**
     * The profile that can sign in (has a pin) under this user name: e-mail ignoring case (type
     * 1), phone by its digits (type 2), membership id (type 3).
     */
    private JsonObject findActive(int usernameType, String username) throws StandInServer.ServiceException {
        String name = username.trim();
        if (name.isEmpty()) {
            return null;
        }
        for (JsonObject profile : profiles().values()) {
            if (!profile.has("pin")) {
                continue;
            }
            if (usernameType == 1 && name.equalsIgnoreCase(string(profile, "email"))) {
                return profile;
            }
            if (usernameType == 2 && !digits(name).isEmpty() && digits(name).equals(digits(string(profile, "phone")))) {
                return profile;
            }
            if (usernameType == 3) {
                for (JsonElement membership : profile.getAsJsonArray("custloyalty")) {
                    if (name.equalsIgnoreCase(string(membership.getAsJsonObject(), "membershipId"))) {
                        return profile;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The reservation with this confirmation number (or GNR id), surname (ignoring case) and
     * property code, or null.
     */
    private JsonObject findReservation(String number, String lastName, String propertyCode)
            throws StandInServer.ServiceException {
        String confirmation = number.trim();
        if (confirmation.isEmpty()) {
            return null;
        }
        for (JsonObject reservation : reservations()) {
            boolean numberMatches = confirmation.equals(string(reservation, "confirmationId"))
                    || confirmation.equals(string(reservation, "gnr"));
            JsonObject guest = profiles().get(string(reservation, "profileId"));
            if (numberMatches && lastName.trim().equalsIgnoreCase(string(guest, "lastName"))
                    && propertyCode.trim().equalsIgnoreCase(string(reservation, "property"))) {
                return reservation;
            }
        }
        return null;
    }

    private static boolean belongsTo(JsonObject reservation, String profileId) {
        if (profileId.equals(string(reservation, "profileId"))) {
            return true;
        }
        for (JsonElement linked : reservation.getAsJsonArray("linked")) {
            if (profileId.equals(linked.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static void link(JsonObject reservation, String profileId) {
        if (!belongsTo(reservation, profileId)) {
            reservation.getAsJsonArray("linked").add(profileId);
        }
    }

    /* ---------------- answers ---------------- */

    private static JsonObject publicProfile(JsonObject profile) {
        JsonObject answer = profile.deepCopy();
        answer.remove("pin");
        return answer;
    }

    /**
     * A reservation as getReservations and findReservEmailSend answer it: dates (ISO local date
     * times) worked out from today in the property's time zone, one room stay with its nightly
     * rates and taxes, the guest, the ids (the GNR id under the app's gnr_source_name).
     */
    private JsonObject reservationJson(JsonObject seed, String base) throws StandInServer.ServiceException {
        JsonObject guest = profiles().get(string(seed, "profileId"));
        String propertyCode = string(seed, "property");
        LocalDate arrival = LocalDate.now(propertyZone(propertyCode, base)).plusDays(seed.get("arrive").getAsInt());
        int nights = seed.get("nights").getAsInt();
        int decimals = seed.get("decimals").getAsInt();

        JsonObject answer = new JsonObject();
        answer.addProperty("status", string(seed, "status"));
        answer.addProperty("arrivalDate", arrival + "T00:00:00");
        answer.addProperty("departureDate", arrival.plusDays(nights) + "T00:00:00");
        JsonObject property = new JsonObject();
        property.addProperty("code", propertyCode);
        answer.add("property", property);

        JsonArray ids = new JsonArray();
        ids.add(reservationId(string(seed, "confirmationId"), "CONF", "CRS", ""));
        ids.add(reservationId(string(seed, "gnr"), "GNR", gnrSourceName(base), string(seed, "accessCode")));
        answer.add("reservationIds", ids);

        BigDecimal nightly = new BigDecimal(string(seed, "nightlyRate"));
        JsonArray dailyRates = new JsonArray();
        for (int night = 0; night < nights; night++) {
            JsonObject rate = new JsonObject();
            rate.addProperty("effectiveDate", arrival.plusDays(night) + "T00:00:00");
            rate.addProperty("amount", money(nightly, decimals));
            dailyRates.add(rate);
        }
        BigDecimal beforeTax = nightly.multiply(BigDecimal.valueOf(nights));
        BigDecimal afterTax = beforeTax;
        JsonArray taxes = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("taxes")) {
            JsonObject seedTax = element.getAsJsonObject();
            BigDecimal amount = beforeTax.multiply(new BigDecimal(string(seedTax, "percent"))).divide(BigDecimal.valueOf(100));
            afterTax = afterTax.add(amount);
            JsonObject tax = new JsonObject();
            tax.addProperty("description", string(seedTax, "description"));
            tax.addProperty("amount", money(amount, decimals));
            tax.addProperty("percent", string(seedTax, "percent"));
            taxes.add(tax);
        }
        JsonObject roomRate = new JsonObject();
        roomRate.addProperty("typeCode", string(seed, "roomTypeCode"));
        roomRate.addProperty("typeValue", string(seed, "roomTypeValue"));
        roomRate.addProperty("totalBeforeTax", money(beforeTax, decimals));
        roomRate.addProperty("totalAfterTax", money(afterTax, decimals));
        roomRate.addProperty("totalCurrency", string(seed, "currency"));
        roomRate.addProperty("totalDecimal", decimals);
        roomRate.addProperty("priceViewable", true);
        roomRate.add("dailyrates", dailyRates);
        roomRate.add("roomtaxes", taxes);

        JsonArray guestCounts = new JsonArray();
        guestCounts.add(guestCount(seed.get("adults").getAsInt(), 1));
        if (seed.get("children").getAsInt() > 0) {
            guestCounts.add(guestCount(seed.get("children").getAsInt(), 2));
        }
        JsonObject roomStay = new JsonObject();
        roomStay.add("guestcounts", guestCounts);
        roomStay.add("roomrate", roomRate);
        JsonArray roomStays = new JsonArray();
        roomStays.add(roomStay);
        answer.add("roomstays", roomStays);

        JsonObject resGuest = new JsonObject();
        resGuest.addProperty("uniqueid", string(guest, "id"));
        resGuest.addProperty("fullname", string(guest, "firstName") + " " + string(guest, "lastName"));
        resGuest.addProperty("email", string(guest, "email"));
        resGuest.addProperty("phone", string(guest, "phone"));
        resGuest.add("address", guest.get("address").deepCopy());
        resGuest.addProperty("agequalifyingcode", 1);
        JsonArray resGuests = new JsonArray();
        resGuests.add(resGuest);
        answer.add("resguests", resGuests);

        answer.addProperty("givenname", string(guest, "firstName"));
        answer.addProperty("surname", string(guest, "lastName"));
        answer.addProperty("confirmationId", string(seed, "confirmationId"));
        if (seed.has("paymentCard")) {
            answer.add("paymentCard", seed.get("paymentCard").deepCopy());
        }
        return answer;
    }

    private static JsonObject reservationId(String id, String type, String source, String accessCode) {
        JsonObject reservationId = new JsonObject();
        reservationId.addProperty("id", id);
        reservationId.addProperty("type", type);
        reservationId.addProperty("source", source);
        reservationId.addProperty("accessCode", accessCode);
        return reservationId;
    }

    private static JsonObject guestCount(int count, int ageQualifyingCode) {
        JsonObject guestCount = new JsonObject();
        guestCount.addProperty("count", count);
        guestCount.addProperty("agequalifyingcode", ageQualifyingCode);
        return guestCount;
    }

    private static String money(BigDecimal amount, int decimals) {
        return amount.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject address(JsonObject holder) {
        JsonObject given = holder.has("address") && holder.get("address").isJsonObject()
                ? holder.getAsJsonObject("address") : new JsonObject();
        JsonObject address = new JsonObject();
        for (String key : new String[] { "streetLine1", "streetLine2", "city", "postalCode", "stateProvCode", "countryCode" }) {
            address.addProperty(key, string(given, key));
        }
        return address;
    }

    private static StandInServer.ServiceException profileError(String shortText, String tag) {
        JsonObject error = new JsonObject();
        error.addProperty("ShortText", shortText);
        error.addProperty("Tag", tag);
        JsonObject body = new JsonObject();
        body.addProperty("Message", shortText);
        body.add("Error", error);
        return new StandInServer.ServiceException(400, shortText, body);
    }

    /* ---------------- data ---------------- */

    private Map<String, JsonObject> profiles() throws StandInServer.ServiceException {
        if (profiles == null) {
            JsonObject seed = server.data("profile/guests.json", "").getAsJsonObject();
            profiles = new LinkedHashMap<>();
            for (JsonElement element : seed.getAsJsonArray("profiles")) {
                JsonObject profile = element.getAsJsonObject();
                profiles.put(string(profile, "id"), profile);
            }
            reservations = new ArrayList<>();
            for (JsonElement element : seed.getAsJsonArray("reservations")) {
                JsonObject reservation = element.getAsJsonObject();
                reservation.add("linked", new JsonArray());
                reservations.add(reservation);
            }
        }
        return profiles;
    }

    private List<JsonObject> reservations() throws StandInServer.ServiceException {
        profiles();
        return reservations;
    }

    /** The property's time zone from the brand content (lemonade/en/properties.json). */
    private ZoneId propertyZone(String code, String base) throws StandInServer.ServiceException {
        for (JsonElement element : server.data("lemonade/en/properties.json", base).getAsJsonArray()) {
            JsonObject property = element.getAsJsonObject();
            if (code.equals(string(property, "code")) && !string(property, "time_zone").isEmpty()) {
                return ZoneId.of(string(property, "time_zone"));
            }
        }
        return ZoneId.systemDefault();
    }

    /** The app's gnr_source_name (lemonade/android_settings.json), the source of GNR ids. */
    private String gnrSourceName(String base) throws StandInServer.ServiceException {
        return string(server.data("lemonade/android_settings.json", base).getAsJsonObject(), "gnr_source_name");
    }

    private static String string(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int integer(JsonObject object, String key) {
        try {
            return Integer.parseInt(string(object, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }
}
