package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN, not the real thing: the brand's web side that the app's web and information screens
 * reach.
 * <ul>
 * <li>{@code /ics/WSBrandService.asmx/SendFeedback} {subject, body}: stores the feedback (both
 * parts needed, else HTTP 400);</li>
 * <li>the booking site's sign-in, {@code POST /booking/signin} (the app's
 * {@code fs_booking_sign_in_url}), and the web profile's, {@code POST /profile/signin} (its
 * {@code profile_sign_in_url}): form data {@code username, password, logintype, redirect_url}.
 * The guest is signed in against the profile service and gets the page the redirect names (plan
 * your stay: guest, hotel and rooms asked for; the profile: the guest's details), else the sign-in
 * page with the site's error text ("The username or password you entered is incorrect.");</li>
 * <li>{@code GET /content/toll-free-numbers}: the brand's toll-free numbers page
 * (data/pages/toll-free-numbers.html); {@code /mobileapp/close}: the page that closes the app's
 * browser;</li>
 * <li>the hotel Wi-Fi's portal (the app's {@code wifi_discovery_url}): {@code GET /wifi/discovery}
 * answers {@code STATUS:SESSION:RETURN_URL} (NOTCONNECTED, or CONNECTED_COMP once a device was let
 * in; a new session code each time; the return URL percent-encoded), and {@code POST
 * /wifi/auth?xid=X} lets the device in (AUTH_OK) when X is the SHA-256 (hex) of the portal's shared
 * secret followed by a session code it gave out, else AUTH_FAILED.</li>
 * </ul>
 * Every form posted is kept ({@link #posts(String)}).
 */
public class WebServices {

    public static final String FEEDBACK = "/ics/WSBrandService.asmx/SendFeedback";
    public static final String BOOKING_SIGN_IN = "/booking/signin";
    public static final String PROFILE_SIGN_IN = "/profile/signin";

    private static final String SIGN_IN_ERROR = "The username or password you entered is incorrect.";

    /** The portal's shared secret: the value the app's build is configured with. */
    private static final String WIFI_SHARED_SECRET = "YOUR_SHARED_SECRET";

    private final StandInServer server;
    private final List<String> wifiSessions = new ArrayList<>();
    private int wifiDevicesLetIn;
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, List<Map<String, String>>> posts = new LinkedHashMap<>();

    WebServices(StandInServer server) {
        this.server = server;
        server.json(FEEDBACK, this::sendFeedback);
        server.handle("/booking/", exchange -> page(exchange, this::bookingPage));
        server.handle("/profile/", exchange -> page(exchange, this::profilePage));
        server.handle("/content/toll-free-numbers", exchange -> page(exchange, (path, form, base) ->
                server.dataText("pages/toll-free-numbers.html", base)));
        server.handle("/wifi/discovery", exchange -> page(exchange, (path, form, base) -> wifiDiscovery(base)));
        server.handle("/wifi/auth", exchange -> page(exchange, (path, form, base) ->
                wifiAuth(parse(exchange.getRequestURI().getRawQuery() == null ? "" : exchange.getRequestURI().getRawQuery()).get("xid"))));
        server.handle("/mobileapp/close", exchange -> page(exchange, (path, form, base) ->
                "<html><body><p>Closing</p></body></html>"));
    }

    /** The feedback stored, oldest first: {subject, body}. */
    public synchronized List<JsonObject> feedback() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject item : feedback) {
            copies.add(item.deepCopy());
        }
        return copies;
    }

    /** The forms posted to PATH (e.g. /booking/signin), oldest first. */
    public synchronized List<Map<String, String>> posts(String path) {
        List<Map<String, String>> found = posts.get(path);
        return found == null ? Collections.emptyList() : new ArrayList<>(found);
    }

    /** How many devices the Wi-Fi portal let in. */
    public synchronized int wifiDevicesLetIn() {
        return wifiDevicesLetIn;
    }

    private synchronized String wifiDiscovery(String base) throws StandInServer.ServiceException {
        String session = Long.toHexString(Double.doubleToLongBits(Math.random()));
        wifiSessions.add(session);
        try {
            return (wifiDevicesLetIn == 0 ? "NOTCONNECTED" : "CONNECTED_COMP") + ":" + session + ":"
                    + java.net.URLEncoder.encode(base + "/wifi/auth", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new StandInServer.ServiceException(500, e.getMessage());
        }
    }

    private synchronized String wifiAuth(String xid) throws StandInServer.ServiceException {
        for (String session : wifiSessions) {
            if (sha256(WIFI_SHARED_SECRET + session).equals(xid)) {
                wifiSessions.remove(session);
                wifiDevicesLetIn++;
                return "AUTH_OK";
            }
        }
        return "AUTH_FAILED";
    }

    private static String sha256(String text) throws StandInServer.ServiceException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new StandInServer.ServiceException(500, e.getMessage());
        }
    }

    private synchronized JsonElement sendFeedback(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String subject = text(request, "subject");
        String body = text(request, "body");
        if (subject.trim().isEmpty() || body.trim().isEmpty()) {
            throw new StandInServer.ServiceException(400, "Feedback needs a subject and a body");
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("subject", subject);
        stored.addProperty("body", body);
        feedback.add(stored);
        return new JsonPrimitive(true);
    }

    private interface Page {
        String html(String path, Map<String, String> form, String base) throws StandInServer.ServiceException;
    }

    /** The booking site: after signing in, the page the redirect names (plan your stay). */
    private String bookingPage(String path, Map<String, String> form, String base) throws StandInServer.ServiceException {
        JsonObject guest = signIn(form);
        if (guest == null) {
            return signInPage("Sign in to book", form);
        }
        String redirect = form.getOrDefault("redirect_url", "");
        Map<String, String> query = parse(redirect.contains("?") ? redirect.substring(redirect.indexOf('?') + 1) : "");
        String language = redirect.replaceFirst("^/", "").split("/")[0];
        StringBuilder html = new StringBuilder("<html><head><title>Plan your stay</title></head><body><h1>Plan your stay</h1>");
        html.append("<p id=\"guest\">Signed in as ").append(name(guest)).append(" (").append(escape(text(guest, "email"))).append(")</p>");
        String hotel = query.get("hotelCode");
        if (hotel != null && !hotel.isEmpty()) {
            html.append("<p id=\"hotel\">").append(escape(hotelName(language, hotel, base))).append("</p>");
        } else {
            html.append("<p id=\"hotel\">All hotels and resorts</p>");
        }
        if (query.containsKey("roomOwsCodes")) {
            html.append("<p id=\"rooms\">Rooms: ").append(escape(query.get("roomOwsCodes"))).append("</p>");
        }
        html.append("<p id=\"source\">From: ").append(escape(query.getOrDefault("source", "web"))).append("</p>");
        return html.append("</body></html>").toString();
    }

    /** The web profile: after signing in, the guest's details. */
    private String profilePage(String path, Map<String, String> form, String base) throws StandInServer.ServiceException {
        JsonObject guest = signIn(form);
        if (guest == null) {
            return signInPage("Sign in to your profile", form);
        }
        JsonObject address = guest.getAsJsonObject("address");
        StringBuilder html = new StringBuilder("<html><head><title>My profile</title></head><body><h1>My profile</h1>");
        html.append("<p id=\"name\">").append(name(guest)).append("</p>");
        html.append("<p id=\"email\">").append(escape(text(guest, "email"))).append("</p>");
        html.append("<p id=\"phone\">").append(escape(text(guest, "phone"))).append("</p>");
        if (address != null) {
            html.append("<p id=\"address\">").append(escape(text(address, "streetLine1") + ", " + text(address, "city")
                    + " " + text(address, "postalCode") + " " + text(address, "countryCode"))).append("</p>");
        }
        html.append("<p id=\"page\">").append(escape(form.getOrDefault("redirect_url", ""))).append("</p>");
        return html.append("</body></html>").toString();
    }

    /** The profile the form signs in (its logintype: 1 e-mail, 2 phone, 3 membership id), or null. */
    private JsonObject signIn(Map<String, String> form) {
        int type;
        try {
            type = Integer.parseInt(form.getOrDefault("logintype", ""));
        } catch (NumberFormatException e) {
            return null;
        }
        return server.profiles().signIn(type, form.getOrDefault("username", ""), form.getOrDefault("password", ""));
    }

    private static String signInPage(String title, Map<String, String> form) {
        return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + (form.isEmpty() ? "" : "<p id=\"error\">" + SIGN_IN_ERROR + "</p>")
                + "<form method=\"post\"><input name=\"username\"/><input name=\"password\" type=\"password\"/></form></body></html>";
    }

    private String hotelName(String language, String code, String base) throws StandInServer.ServiceException {
        String file = "lemonade/" + ("zh".equals(language) ? "zh" : "en") + "/properties.json";
        for (JsonElement property : (JsonArray) server.data(file, base)) {
            if (code.equalsIgnoreCase(text(property.getAsJsonObject(), "code"))) {
                return text(property.getAsJsonObject(), "name");
            }
        }
        return "Unknown hotel " + code;
    }

    private void page(HttpExchange exchange, Page page) throws IOException {
        try {
            String body = StandInServer.read(exchange.getRequestBody());
            Map<String, String> form = "POST".equals(exchange.getRequestMethod()) ? parse(body) : Collections.emptyMap();
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                posts.computeIfAbsent(path, key -> new ArrayList<>()).add(form);
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            String html;
            int status = 200;
            try {
                html = page.html(path, form, "https://" + (host != null ? host : "localhost:" + server.port()));
            } catch (StandInServer.ServiceException e) {
                status = e.status;
                html = "<html><body><p>" + escape(e.getMessage()) + "</p></body></html>";
            }
            byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** Form data or a query (a=1&b=2, URL-encoded). */
    static Map<String, String> parse(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            try {
                values.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), "UTF-8"),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static String name(JsonObject guest) {
        return escape(text(guest, "firstName") + " " + text(guest, "lastName"));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String escape(String text) {
        return IceWebServices.escape(text);
    }
}
