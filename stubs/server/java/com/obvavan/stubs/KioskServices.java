/*
 * Answers the app's map lookups in the shape of the public Google Directions and Geocoding web
 * services, but works them out from map.json alone. It checks no key and fills only part of those
 * services' fields. Its Socket.IO 0.9 endpoint never expires sessions, sends no heartbeats and
 * acknowledges no messages.
 */
package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import javax.net.ssl.SSLParameters;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * STAND-IN, not the real thing: what the in-room kiosk talks to besides the hotel's ICS, and the
 * kiosk's own ICS services. Answers are worked out from the request and the data files in
 * stubs/server/data/kiosk:
 * <ul>
 * <li>weather.json: the forecast cycle; getWeather serves the days asked for from today's place in
 * it, the current temperature between today's low and high by the hotel's hour;</li>
 * <li>map.json: the hotel and the places its map lists (getMapDirectionInfo), and the speeds the
 * directions are worked out with;</li>
 * <li>floorplans.json (images in kiosk/images), events.json: floor plans, companies and their
 * events, given in days from today (WSDailyEvent);</li>
 * <li>printers.json: the PrinterOn directory (/printeron/ directorySearch and docProcess) and its
 * API key;</li>
 * <li>mobilekey.json: the mobile-key service's texts and the invitations it sent (getMobileKeyInfo,
 * and /mobilekey/ for invitations, phones and key requests);</li>
 * <li>roomcontrols.json: each room's controls, for the room-controls gateway, a server of its own
 * at ${gateway} (Socket.IO 0.9 over xhr-polling at /socket.io/1/, and /auth_requests).</li>
 * </ul>
 * The map directions (and the device geocoder's lookups) the app asks of the fixed host
 * maps.googleapis.com over plain http reach a small proxy of this class on this machine through the
 * JVM's proxy setting (http.proxyHost and http.proxyPort, set when the server starts); it works the
 * route out from the two places asked for.
 * State: the gateway's control states and sessions, print jobs, and the requests it was sent.
 */
public class KioskServices {

    private static final String ICS = "/ics/";
    private static final String MAPS_HOST = "maps.googleapis.com";

    private final StandInServer server;
    private final HttpsServer gateway;
    private final java.util.concurrent.ExecutorService gatewayExecutor;
    private static HttpServer proxy;
    private static volatile KioskServices current;
    private final List<String> directionRequests = new ArrayList<>();
    private final List<Map<String, String>> printJobs = new ArrayList<>();
    private final java.util.Set<String> printersOff = new java.util.HashSet<>();
    /** Mobile-key devices registered (id to invitation id) and key requests (id to request). */
    private final Map<String, String> keyDevices = new LinkedHashMap<>();
    private final Map<String, JsonObject> keyRequests = new LinkedHashMap<>();

    /** The hotel's "optimize for mapping in China" as its staff set it; null: as map.json has it. */
    private Boolean mapForChina;
    private final List<JsonObject> commands = new ArrayList<>();
    private final Map<String, String> registrations = new LinkedHashMap<>();
    /** Room, then control id, then state ("1" or "0"): the gateway's state of each switch. */
    private final Map<String, Map<String, String>> controlStates = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();

    KioskServices(StandInServer server) throws IOException {
        this.server = server;
        server.json(ICS + "WSSystemFunction.asmx/getWeather", this::getWeather);
        server.json(ICS + "WSGuestService.asmx/getMapDirectionInfo", this::getMapDirectionInfo);
        server.json(ICS + "WSDailyEvent.asmx/getFloorPlanInfos", this::getFloorPlanInfos);
        server.json(ICS + "WSDailyEvent.asmx/getCompanyInfos", this::getCompanyInfos);
        server.json(ICS + "WSDailyEvent.asmx/getEventInfos", this::getEventInfos);
        server.handle("/printeron/", exchange -> respond(exchange, this::printerOn));
        server.json(ICS + "WSMobileKey.asmx/getMobileKeyInfo", this::getMobileKeyInfo);
        server.handle("/mobilekey/", exchange -> respond(exchange, this::mobileKeyService));

        // The room-controls gateway is a device of its own in the room: its own address, and TLS 1.2
        // (the app's Socket.IO client, AndroidAsync 1.4.1, can't finish a TLS 1.3 handshake).
        gateway = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        gateway.setHttpsConfigurator(new HttpsConfigurator(StandInServer.sslContext()) {
            @Override
            public void configure(HttpsParameters parameters) {
                SSLParameters ssl = getSSLContext().getDefaultSSLParameters();
                ssl.setProtocols(new String[] { "TLSv1.2" });
                parameters.setSSLParameters(ssl);
            }
        });
        gatewayExecutor = java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-gateway");
            thread.setDaemon(true);
            return thread;
        });
        gateway.setExecutor(gatewayExecutor);
        gateway.createContext("/socket.io/", exchange -> respond(exchange, this::socketIo));
        gateway.createContext("/auth_requests", exchange -> respond(exchange, this::authRequest));
        gateway.start();

        current = this;
        startProxy();
    }

    /**
     * The proxy (one for the JVM) hands the map directions to the newest stand-in, and the JVM's
     * proxy setting points plain-http requests at it.
     */
    private static synchronized void startProxy() throws IOException {
        if (proxy == null) {
            proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            proxy.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "stand-in-proxy");
                thread.setDaemon(true);
                return thread;
            }));
            proxy.createContext("/", exchange -> respond(exchange, (request, body) -> current.directions(request, body)));
            proxy.start();
        }
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    /** The room-controls gateway's address, e.g. https://localhost:43118 (${gateway} in the data files). */
    public String gatewayUrl() {
        return "https://localhost:" + gateway.getAddress().getPort();
    }

    void stop() {
        gateway.stop(0);
        gatewayExecutor.shutdownNow();
    }

    /** The map-directions queries (the request's query string) the proxy was sent, oldest first. */
    public synchronized List<String> directionRequests() {
        return new ArrayList<>(directionRequests);
    }

    /** The print jobs the PrinterOn stand-in took: printerID, mimeType, bytes (document length). */
    public synchronized List<Map<String, String>> printJobs() {
        return new ArrayList<>(printJobs);
    }

    /** The hotel's staff switch mapping for China (Bing's static map, no directions) on or off. */
    public synchronized void mapForChina(boolean on) {
        mapForChina = on;
    }

    /** Switches printer PRINTERID off: the directory still lists it, a job sent to it is refused. */
    public synchronized void switchPrinterOff(String printerId) {
        printersOff.add(printerId);
    }

    /** The mobile-key requests the service took, by id: what the guest sent, and status. */
    public synchronized Map<String, JsonObject> keyRequests() {
        return new LinkedHashMap<>(keyRequests);
    }

    /** The commands the gateway was sent (roomID, viewID, controlID, commandType, value), oldest first. */
    public synchronized List<JsonObject> commands() {
        return new ArrayList<>(commands);
    }

    /** The gateway's state of control CONTROL in ROOM ("1" on, "0" off). */
    public synchronized String controlState(String room, String control) throws StandInServer.ServiceException {
        return states(room).get(control);
    }

    /** The devices registered for room controls, device id to room. */
    public synchronized Map<String, String> registrations() {
        return new LinkedHashMap<>(registrations);
    }

    /* ---------------- weather ---------------- */

    /**
     * {days}: that many days of the forecast cycle from today (by day of the year in the hotel's
     * time zone), and the temperature now, between today's low at 5:00 and high at 15:00.
     */
    private JsonElement getWeather(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject weather = server.data("kiosk/weather.json", call.base).getAsJsonObject();
        JsonArray forecast = weather.getAsJsonArray("forecast");
        int days = Math.max(1, Math.min(forecast.size(), parseInt(string(call.json(), "days"), 5)));
        Calendar now = Calendar.getInstance(server.ice().hotelZone(call.base));
        int first = now.get(Calendar.DAY_OF_YEAR) % forecast.size();

        JsonArray dayWeathers = new JsonArray();
        for (int i = 0; i < days; i++) {
            JsonObject day = forecast.get((first + i) % forecast.size()).getAsJsonObject().deepCopy();
            day.addProperty("__type", "ICS.DayWeather");
            day.addProperty("Location", weather.get("Location").getAsString());
            dayWeathers.add(day);
        }
        JsonObject today = forecast.get(first).getAsJsonObject();
        double low = Double.parseDouble(today.get("MinT").getAsString());
        double high = Double.parseDouble(today.get("MaxT").getAsString());
        double minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Warming from 5:00 to 15:00, cooling from 15:00 to 5:00 the next day.
        double warmth = minute >= 300 && minute <= 900 ? (minute - 300) / 600
                : 1 - ((minute - 900 + 1440) % 1440) / 840.0;

        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.WeatherInfo");
        answer.addProperty("CurrentT", String.valueOf(Math.round(low + (high - low) * warmth)));
        answer.addProperty("Scale", weather.get("Scale").getAsString());
        answer.add("Dayweathers", dayWeathers);
        return answer;
    }

    /* ---------------- map and directions ---------------- */

    /** {languageId}: the hotel's address and the places its map lists, in the language. */
    private JsonElement getMapDirectionInfo(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = languageCode(string(call.json(), "languageId"), call.base);
        JsonObject map = server.data("kiosk/map.json", call.base).getAsJsonObject();
        JsonObject answer = new JsonObject();
        answer.addProperty("__type", "ICS.MapDirectionInfo");
        answer.addProperty("LocationName", localized(map.get("LocationName"), code, call.base));
        answer.addProperty("Address", map.get("Address").getAsString());
        answer.addProperty("City", map.get("City").getAsString());
        answer.addProperty("Zip", map.get("Zip").getAsString());
        answer.addProperty("Coordinates", map.get("lat").getAsDouble() + "," + map.get("lng").getAsDouble());
        answer.addProperty("CoordinatesGCJ02", "(" + map.get("lat").getAsDouble() + "," + map.get("lng").getAsDouble() + ")");
        synchronized (this) {
            answer.addProperty("OptimizeForMappingInChina", mapForChina != null ? mapForChina : map.get("OptimizeForMappingInChina").getAsBoolean());
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : map.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("__type", "ICS.DirectionItemInfo");
            item.addProperty("Name", localized(place.get("Name"), code, call.base));
            item.addProperty("Address", place.get("Address").getAsString());
            item.addProperty("GeoLocation", place.get("lat").getAsDouble() + "," + place.get("lng").getAsDouble());
            item.addProperty("PointWkt", "(" + place.get("lat").getAsDouble() + "," + place.get("lng").getAsDouble() + ")");
            items.add(item);
        }
        answer.add("DirectionItems", items);
        return answer;
    }

    /** A place of map.json (the hotel included) with its position. */
    private static final class Place {
        final String name;
        final String address;
        final String street;
        final double lat;
        final double lng;

        Place(String name, String address, double lat, double lng) {
            this.name = name;
            this.address = address;
            // "218 Anren Street, Shanghai" is on Anren Street
            this.street = address.replaceAll("^[0-9]+\\s+", "").replaceAll(",.*$", "");
            this.lat = lat;
            this.lng = lng;
        }
    }

    /**
     * GET http://maps.googleapis.com/maps/api/directions/json?origin&destination&units&mode, as
     * the proxy gets it: the route between the two places named (by address, or by a place's name
     * in any language), as a north-south leg on the origin's street then an east-west leg onto the
     * destination's (transit: a walk to the line, the ride, a walk from it), with distances in the
     * units and times at map.json's speeds. A place it doesn't know gives NOT_FOUND.
     */
    private Answer directions(HttpExchange exchange, String body) throws StandInServer.ServiceException {
        java.net.URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host == null || !host.startsWith(MAPS_HOST)) {
            throw new StandInServer.ServiceException(502, "The stand-in proxy only reaches " + MAPS_HOST);
        }
        String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        if (uri.getPath().equals("/maps/api/geocode/json")) {
            return geocode(queryParameters(query).get("address"));
        }
        if (!uri.getPath().equals("/maps/api/directions/json")) {
            throw new StandInServer.ServiceException(404, "Not found");
        }
        synchronized (this) {
            directionRequests.add(query);
        }
        // Any key parameter is ignored here. The public Directions service refuses a request
        // without a valid key with status REQUEST_DENIED, so a missing or wrong key never shows up
        // as an error against this stub.
        Map<String, String> parameters = queryParameters(query);
        JsonObject map = server.data("kiosk/map.json", "").getAsJsonObject();
        Place origin = geocode(map, parameters.get("origin"));
        Place destination = geocode(map, parameters.get("destination"));
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        answer.add("routes", routes);
        if (origin == null || destination == null) {
            answer.addProperty("status", "NOT_FOUND");
            return Answer.json(answer);
        }
        // With no units parameter this stub always answers in metric. The public service instead
        // uses the unit system of the origin's country or region.
        boolean metric = !"imperial".equals(parameters.get("units"));
        String mode = parameters.getOrDefault("mode", "driving");
        if (!mode.equals("driving") && !mode.equals("walking") && !mode.equals("transit")) {
            // The public service also accepts mode=bicycling, which this stub refuses. It reports
            // a bad mode as HTTP 200 with status INVALID_REQUEST in the JSON body, where this stub
            // answers with HTTP 400 and a plain-text body.
            throw new StandInServer.ServiceException(400, "Unknown mode " + mode);
        }

        JsonArray steps = new JsonArray();
        List<double[]> path = new ArrayList<>();
        path.add(new double[] { origin.lat, origin.lng });
        double totalMeters = 0;
        double totalSeconds = 0;
        if (mode.equals("transit")) {
            JsonObject transit = map.getAsJsonObject("transit");
            double walk = transit.get("stopWalkMeters").getAsDouble();
            double walkSpeed = map.getAsJsonObject("speedsKmh").get("walking").getAsDouble();
            double ride = Math.max(0, distanceMeters(origin.lat, origin.lng, destination.lat, destination.lng) - 2 * walk);
            String line = transit.get("line").getAsString();
            double[][] legs = { { walk, walkSpeed }, { ride, transit.get("speedKmh").getAsDouble() }, { walk, walkSpeed } };
            String[] instructions = { "Walk to <b>" + line + "</b> station", line + " towards <b>" + destination.name + "</b>",
                    "Walk to <b>" + destination.address + "</b>" };
            for (int i = 0; i < legs.length; i++) {
                double[] from = path.get(path.size() - 1);
                double fraction = (i + 1) / 3.0;
                double[] to = i == 2 ? new double[] { destination.lat, destination.lng }
                        : new double[] { origin.lat + (destination.lat - origin.lat) * fraction, origin.lng + (destination.lng - origin.lng) * fraction };
                double seconds = legs[i][0] / (legs[i][1] / 3.6);
                steps.add(step(from, to, instructions[i], legs[i][0], seconds, metric));
                path.add(to);
                totalMeters += legs[i][0];
                totalSeconds += seconds;
            }
        } else {
            double speed = map.getAsJsonObject("speedsKmh").get(mode).getAsDouble() / 3.6;
            double[] corner = { destination.lat, origin.lng };
            double northSouth = distanceMeters(origin.lat, origin.lng, corner[0], corner[1]);
            double eastWest = distanceMeters(corner[0], corner[1], destination.lat, destination.lng);
            boolean north = destination.lat >= origin.lat;
            boolean east = destination.lng >= origin.lng;
            String side = (north == east) ? "right" : "left";
            if (northSouth >= 10) {
                steps.add(step(path.get(0), corner, "Head <b>" + (north ? "north" : "south") + "</b> on <b>" + origin.street + "</b>",
                        northSouth, northSouth / speed, metric));
                path.add(corner);
            }
            if (eastWest >= 10 || steps.size() == 0) {
                String turn = northSouth >= 10 ? "Turn <b>" + side + "</b> onto <b>" + destination.street + "</b>"
                        : "Head <b>" + (east ? "east" : "west") + "</b> on <b>" + destination.street + "</b>";
                steps.add(step(path.get(path.size() - 1), new double[] { destination.lat, destination.lng },
                        turn + "<div style=\"font-size:0.9em\">Destination will be on the " + side + "</div>", eastWest, eastWest / speed, metric));
            }
            path.add(new double[] { destination.lat, destination.lng });
            totalMeters = northSouth + eastWest;
            totalSeconds = totalMeters / speed;
        }

        JsonObject leg = new JsonObject();
        leg.add("distance", textValue(distanceText(totalMeters, metric), Math.round(totalMeters)));
        leg.add("duration", textValue(durationText(totalSeconds), Math.round(totalSeconds)));
        // Both addresses are map.json's text with ", China" added, whatever the places are. The
        // public service gives the geocoder's formatted address instead.
        leg.addProperty("start_address", origin.address + ", China");
        leg.add("start_location", latLng(origin.lat, origin.lng));
        leg.addProperty("end_address", destination.address + ", China");
        leg.add("end_location", latLng(destination.lat, destination.lng));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.addProperty("copyrights", "Map data \u00a9 stand-in");
        route.addProperty("summary", mode.equals("transit") ? map.getAsJsonObject("transit").get("line").getAsString() : destination.street);
        route.add("legs", legs);
        JsonObject overview = new JsonObject();
        overview.addProperty("points", encodePolyline(path));
        route.add("overview_polyline", overview);
        routes.add(route);
        answer.addProperty("status", "OK");
        return Answer.json(answer);
    }

    /**
     * GET http://maps.googleapis.com/maps/api/geocode/json?address: the place the address (or a
     * place's name) stands for, as the device's geocoder asks; ZERO_RESULTS for one it doesn't know.
     */
    private Answer geocode(String address) throws StandInServer.ServiceException {
        Place place = geocode(server.data("kiosk/map.json", "").getAsJsonObject(), address);
        JsonObject answer = new JsonObject();
        JsonArray results = new JsonArray();
        if (place != null) {
            // This result carries a name field, which public Geocoding results don't have. It also
            // lacks their address_components, place_id and types, so a client reading those gets
            // nothing from this stub.
            JsonObject result = new JsonObject();
            result.addProperty("name", place.name);
            result.addProperty("formatted_address", place.address + ", China");
            JsonObject geometry = new JsonObject();
            geometry.add("location", latLng(place.lat, place.lng));
            result.add("geometry", geometry);
            results.add(result);
        }
        answer.addProperty("status", place != null ? "OK" : "ZERO_RESULTS");
        answer.add("results", results);
        return Answer.json(answer);
    }

    /** The place an origin or destination query names, or null. */
    private static Place geocode(JsonObject map, String query) {
        if (query == null) {
            return null;
        }
        String wanted = normalize(query);
        List<Place> places = new ArrayList<>();
        List<List<String>> names = new ArrayList<>();
        Place hotel = new Place(map.getAsJsonObject("LocationName").get("en-US").getAsString(),
                map.get("Address").getAsString() + ", " + map.get("City").getAsString() + " " + map.get("Zip").getAsString(),
                map.get("lat").getAsDouble(), map.get("lng").getAsDouble());
        places.add(hotel);
        names.add(allNames(map.get("LocationName")));
        for (JsonElement element : map.getAsJsonArray("places")) {
            JsonObject place = element.getAsJsonObject();
            places.add(new Place(place.getAsJsonObject("Name").get("en-US").getAsString(), place.get("Address").getAsString(),
                    place.get("lat").getAsDouble(), place.get("lng").getAsDouble()));
            names.add(allNames(place.get("Name")));
        }
        for (int i = 0; i < places.size(); i++) {
            Place place = places.get(i);
            // The street address, with or without the city behind it
            if (wanted.contains(normalize(place.address.replaceAll(",.*$", "")))) {
                return place;
            }
            for (String name : names.get(i)) {
                if (wanted.equals(normalize(name))) {
                    return place;
                }
            }
        }
        return null;
    }

    private static List<String> allNames(JsonElement names) {
        List<String> all = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : names.getAsJsonObject().entrySet()) {
            all.add(entry.getValue().getAsString());
        }
        return all;
    }

    private static String normalize(String text) {
        return text.replace('+', ' ').replace(",", " ").trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    /**
     * These steps have no travel_mode field, which the public service gives on every step, and the
     * transit legs have no transit_details. Code that reads either gets nothing from this stub.
     */
    private static JsonObject step(double[] from, double[] to, String html, double meters, double seconds, boolean metric) {
        JsonObject step = new JsonObject();
        step.add("start_location", latLng(from[0], from[1]));
        step.add("end_location", latLng(to[0], to[1]));
        step.addProperty("html_instructions", html);
        step.add("distance", textValue(distanceText(meters, metric), Math.round(meters)));
        step.add("duration", textValue(durationText(seconds), Math.round(seconds)));
        JsonObject polyline = new JsonObject();
        List<double[]> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        polyline.addProperty("points", encodePolyline(points));
        step.add("polyline", polyline);
        return step;
    }

    private static JsonObject latLng(double lat, double lng) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", lat);
        location.addProperty("lng", lng);
        return location;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject object = new JsonObject();
        object.addProperty("text", text);
        object.addProperty("value", value);
        return object;
    }

    /** e.g. "350 m", "4.2 km"; imperial "980 ft", "2.6 mi". */
    static String distanceText(double meters, boolean metric) {
        if (metric) {
            return meters < 1000 ? Math.round(meters / 10) * 10 + " m" : String.format(Locale.US, "%.1f km", meters / 1000);
        }
        double feet = meters / 0.3048;
        return feet < 528 ? Math.round(feet / 10) * 10 + " ft" : String.format(Locale.US, "%.1f mi", meters / 1609.344);
    }

    /** e.g. "1 min", "25 mins", "1 hour 5 mins". */
    static String durationText(double seconds) {
        long minutes = Math.max(1, Math.round(seconds / 60));
        String text = minutes % 60 == 1 ? "1 min" : minutes % 60 + " mins";
        if (minutes >= 60) {
            long hours = minutes / 60;
            text = (hours == 1 ? "1 hour" : hours + " hours") + (minutes % 60 == 0 ? "" : " " + text);
        }
        return text;
    }

    /** Great-circle distance on a spherical earth. */
    static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google's encoded polyline of the points. */
    static String encodePolyline(List<double[]> points) {
        StringBuilder encoded = new StringBuilder();
        long lastLat = 0;
        long lastLng = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lng = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, encoded);
            encodeValue(lng - lastLng, encoded);
            lastLat = lat;
            lastLng = lng;
        }
        return encoded.toString();
    }

    private static void encodeValue(long value, StringBuilder encoded) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            encoded.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        encoded.append((char) (v + 63));
    }

    /* ---------------- floor plans and daily events ---------------- */

    /** {languageId, device}: the floor plans in the language, images at the sizes the device asks for. */
    private JsonElement getFloorPlanInfos(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = languageCode(string(call.json(), "languageId"), call.base);
        JsonArray plans = new JsonArray();
        for (JsonElement element : server.data("kiosk/floorplans.json", call.base).getAsJsonArray()) {
            JsonObject plan = element.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("__type", "ICS.FloorPlanInfo");
            info.addProperty("FloorPlanName", localized(plan.get("FloorPlanName"), code, call.base));
            info.addProperty("MainTitle", localized(plan.get("MainTitle"), code, call.base));
            info.addProperty("SubTitle", localized(plan.get("SubTitle"), code, call.base));
            info.addProperty("PlanDescription", localized(plan.get("PlanDescription"), code, call.base));
            String image = call.base + "/kiosk/images/" + plan.get("image").getAsString();
            info.addProperty("DetailImage", image);
            JsonObject images = new JsonObject();
            for (String size : new String[] { "original", "x_large", "large", "medium", "small" }) {
                images.addProperty(size, image);
            }
            info.add("Images", images);
            plans.add(info);
        }
        return plans;
    }

    /** {languageId, device}: the companies holding events, the all-events entry first as the data has it. */
    private JsonElement getCompanyInfos(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = languageCode(string(call.json(), "languageId"), call.base);
        JsonArray companies = new JsonArray();
        for (JsonElement element : server.data("kiosk/events.json", call.base).getAsJsonObject().getAsJsonArray("companies")) {
            JsonObject company = element.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.addProperty("__type", "ICS.CompanyInfo");
            info.addProperty("MenuId", company.get("MenuId").getAsString());
            info.addProperty("MenuName", localized(company.get("MenuName"), code, call.base));
            info.addProperty("MenuImage", call.base + "/kiosk/images/" + company.get("image").getAsString());
            info.addProperty("IsAllEvent", company.get("IsAllEvent").getAsInt());
            companies.add(info);
        }
        return companies;
    }

    /**
     * {languageId, device, eventDate (yyyy-MM-dd)}: the events on that day (the data gives days
     * from today in the hotel's time zone), with 12-hour times as the app reads them.
     */
    private JsonElement getEventInfos(StandInServer.Call call) throws StandInServer.ServiceException {
        JsonObject request = call.json();
        String code = languageCode(string(request, "languageId"), call.base);
        String date = string(request, "eventDate");
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new StandInServer.ServiceException(500, "eventDate must be yyyy-MM-dd, not " + date);
        }
        JsonObject data = server.data("kiosk/events.json", call.base).getAsJsonObject();
        Map<String, JsonObject> companies = new HashMap<>();
        for (JsonElement company : data.getAsJsonArray("companies")) {
            companies.put(company.getAsJsonObject().get("MenuId").getAsString(), company.getAsJsonObject());
        }
        TimeZone zone = server.ice().hotelZone(call.base);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(zone);
        JsonArray events = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("events")) {
            JsonObject event = element.getAsJsonObject();
            Calendar day = Calendar.getInstance(zone);
            day.add(Calendar.DAY_OF_MONTH, event.get("day").getAsInt());
            if (!format.format(day.getTime()).equals(date)) {
                continue;
            }
            JsonObject company = companies.get(event.get("company").getAsString());
            JsonObject info = new JsonObject();
            info.addProperty("__type", "ICS.EventInfo");
            info.addProperty("Title", localized(event.get("EventFunction"), code, call.base));
            info.addProperty("SubTitle", localized(event.get("EventLocation"), code, call.base));
            info.addProperty("Company", localized(company.get("MenuName"), code, call.base));
            info.addProperty("CompanyImage", call.base + "/kiosk/images/" + company.get("image").getAsString());
            info.addProperty("EventFunction", localized(event.get("EventFunction"), code, call.base));
            info.addProperty("EventLocation", localized(event.get("EventLocation"), code, call.base));
            info.addProperty("EventDate", date);
            addTime(info, "Start", event.get("start").getAsString());
            addTime(info, "End", event.get("end").getAsString());
            events.add(info);
        }
        return events;
    }

    /** "13:05" as StartHour "1", StartMinute "05", StartAMPM "PM". */
    private static void addTime(JsonObject info, String prefix, String time) {
        int hour = Integer.parseInt(time.substring(0, time.indexOf(':')));
        info.addProperty(prefix + "Hour", String.valueOf(hour % 12 == 0 ? 12 : hour % 12));
        info.addProperty(prefix + "Minute", time.substring(time.indexOf(':') + 1));
        info.addProperty(prefix + "AMPM", hour < 12 ? "AM" : "PM");
    }

    /* ---------------- PrinterOn ---------------- */

    /**
     * GET /printeron/directorySearch?apiKey&lat&lng&distance: the printers within distance km,
     * nearest first. POST /printeron/docProcess (apiKey, printerID, mimeType, document in
     * base64): takes the job. returnCode 0 is success; a wrong key, or a printer unknown or switched
 * off, gives another.
     */
    private Answer printerOn(HttpExchange exchange, String body) throws StandInServer.ServiceException {
        String path = exchange.getRequestURI().getPath();
        JsonObject data = server.data("kiosk/printers.json", "").getAsJsonObject();
        String key = data.get("apiKey").getAsString();
        if (path.equals("/printeron/directorySearch") && exchange.getRequestMethod().equals("GET")) {
            Map<String, String> parameters = queryParameters(exchange.getRequestURI().getRawQuery());
            if (!key.equals(parameters.get("apiKey"))) {
                return Answer.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><directorySearchResponse><returnCode>3</returnCode>"
                        + "<returnMessage>Invalid API key</returnMessage></directorySearchResponse>");
            }
            double lat = parseDouble(parameters.get("lat"));
            double lng = parseDouble(parameters.get("lng"));
            double distanceKm = parseDouble(parameters.get("distance"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("printers")) {
                JsonObject printer = element.getAsJsonObject();
                double meters = distanceMeters(lat, lng, printer.get("lat").getAsDouble(), printer.get("lng").getAsDouble());
                if (meters <= distanceKm * 1000) {
                    printer = printer.deepCopy();
                    printer.addProperty("meters", meters);
                    found.add(printer);
                }
            }
            found.sort((a, b) -> Double.compare(a.get("meters").getAsDouble(), b.get("meters").getAsDouble()));
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><directorySearchResponse><returnCode>0</returnCode><printers>");
            for (JsonObject printer : found) {
                xml.append("<printer printerID=\"").append(IceWebServices.escape(printer.get("printerID").getAsString())).append("\">");
                for (String field : new String[] { "orgName", "model", "addrLine1", "addrLine2" }) {
                    xml.append('<').append(field).append('>').append(IceWebServices.escape(printer.get(field).getAsString()))
                            .append("</").append(field).append('>');
                }
                xml.append("</printer>");
            }
            return Answer.xml(xml.append("</printers></directorySearchResponse>").toString());
        }
        if (path.equals("/printeron/docProcess") && exchange.getRequestMethod().equals("POST")) {
            Map<String, String> fields = xmlFields(body);
            String returnCode;
            if (!key.equals(fields.get("apiKey"))) {
                returnCode = "3";
            } else if (!hasPrinter(data, fields.get("printerID")) || printerOff(fields.get("printerID"))) {
                returnCode = "5";
            } else {
                byte[] document;
                try {
                    document = Base64.getDecoder().decode(fields.getOrDefault("document", ""));
                } catch (IllegalArgumentException e) {
                    document = new byte[0];
                }
                boolean jpeg = document.length > 2 && (document[0] & 0xff) == 0xff && (document[1] & 0xff) == 0xd8;
                if (!jpeg || !"image/jpeg".equals(fields.get("mimeType"))) {
                    returnCode = "7";
                } else {
                    Map<String, String> job = new LinkedHashMap<>();
                    job.put("printerID", fields.get("printerID"));
                    job.put("mimeType", fields.get("mimeType"));
                    job.put("bytes", String.valueOf(document.length));
                    synchronized (this) {
                        printJobs.add(job);
                    }
                    returnCode = "0";
                }
            }
            return Answer.xml("<?xml version=\"1.0\" encoding=\"utf-8\"?><docProcessResponse><returnCode>" + returnCode
                    + "</returnCode></docProcessResponse>");
        }
        throw new StandInServer.ServiceException(404, "Not found");
    }

    private synchronized boolean printerOff(String printerId) {
        return printersOff.contains(printerId);
    }

    private static boolean hasPrinter(JsonObject data, String printerId) {
        for (JsonElement printer : data.getAsJsonArray("printers")) {
            if (printer.getAsJsonObject().get("printerID").getAsString().equals(printerId)) {
                return true;
            }
        }
        return false;
    }

    /* ---------------- mobile keys ---------------- */

    /**
     * {languageId, device}: the mobile-key texts in the language (kiosk/mobilekey.json, the
     * default language's filling in), where invitations are confirmed, and the picture.
     */
    private JsonElement getMobileKeyInfo(StandInServer.Call call) throws StandInServer.ServiceException {
        String code = languageCode(string(call.json(), "languageId"), call.base);
        JsonObject data = server.data("kiosk/mobilekey.json", call.base).getAsJsonObject();
        JsonObject texts = data.getAsJsonObject("texts");
        JsonObject answer = texts.getAsJsonObject(texts.has(code) ? code : languageCode("", call.base)).deepCopy();
        answer.addProperty("__type", "ICS.MobileKeyInfo");
        answer.addProperty("InvitationConfirmApiUrl", call.base + "/mobilekey/invitations");
        JsonObject images = new JsonObject();
        for (String size : new String[] { "original", "x_large", "large", "medium", "small" }) {
            images.addProperty(size, call.base + "/kiosk/images/" + data.get("image").getAsString());
        }
        answer.add("BackgroundImages", images);
        return answer;
    }

    /**
     * The mobile-key service: GET /mobilekey/invitations/CODE, the invitation of a code (404 for a
     * code it didn't send); POST /mobilekey/devices {invitationId, code}, registers a phone for an
     * invitation; POST /mobilekey/requests {invitationId, guestDeviceId, name, email, phone,
     * arrivalDate, departureDate, confirmationCode}, a key request (201, Location its status);
     * GET /mobilekey/requests/ID, its status: verified when the name and confirmation number are
     * those of the invited guest's reservation, else rejected.
     */
    private Answer mobileKeyService(HttpExchange exchange, String body) throws StandInServer.ServiceException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject data = server.data("kiosk/mobilekey.json", base).getAsJsonObject();
        if (method.equals("GET") && path.startsWith("/mobilekey/invitations/")) {
            JsonObject invitation = invitation(data, "code", path.substring("/mobilekey/invitations/".length()));
            if (invitation == null) {
                throw new StandInServer.ServiceException(404, "No such invitation");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", invitation.get("id").getAsString());
            answer.addProperty("projectId", invitation.get("projectId").getAsString());
            answer.addProperty("code", invitation.get("code").getAsString());
            answer.addProperty("allowedAction", invitation.get("allowedAction").getAsString());
            answer.addProperty("registerDeviceUrl", base + "/mobilekey/devices");
            answer.addProperty("submitRequestUrl", base + "/mobilekey/requests");
            return Answer.json(answer);
        }
        if (method.equals("POST") && path.equals("/mobilekey/devices")) {
            JsonObject request = new StandInServer.Call(method, path, "application/json", body, base).json();
            JsonObject invitation = invitation(data, "id", string(request, "invitationId"));
            if (invitation == null || !invitation.get("code").getAsString().equals(string(request, "code"))) {
                throw new StandInServer.ServiceException(404, "No such invitation");
            }
            String device = "DEV-" + UUID.randomUUID().toString().substring(0, 8);
            synchronized (this) {
                keyDevices.put(device, string(request, "invitationId"));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", device);
            answer.addProperty("vendorConfirmationToken", UUID.randomUUID().toString());
            return Answer.json(answer);
        }
        if (method.equals("POST") && path.equals("/mobilekey/requests")) {
            JsonObject request = new StandInServer.Call(method, path, "application/json", body, base).json();
            String invitationId = string(request, "invitationId");
            JsonObject invitation = invitation(data, "id", invitationId);
            synchronized (this) {
                if (invitation == null || !invitationId.equals(keyDevices.get(string(request, "guestDeviceId")))) {
                    throw new StandInServer.ServiceException(400, "The device isn't registered for this invitation");
                }
            }
            JsonObject guest = server.data("ics/guests.json", base).getAsJsonObject().getAsJsonObject(invitation.get("guest").getAsString());
            JsonObject reservation = guest.getAsJsonObject("reservation");
            boolean matches = reservation != null && reservation.get("id").getAsString().equals(string(request, "confirmationCode"))
                    && guest.get("GuestName").getAsString().equalsIgnoreCase(string(request, "name").trim());
            JsonObject stored = request.deepCopy();
            stored.addProperty("status", matches ? "verified" : "rejected");
            stored.addProperty("createdAt", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).format(new java.util.Date()));
            String id;
            synchronized (this) {
                id = "REQ-" + (keyRequests.size() + 1);
                stored.addProperty("id", id);
                keyRequests.put(id, stored);
            }
            Answer answer = Answer.json(stored);
            answer.status = 201;
            answer.headers.put("Location", base + "/mobilekey/requests/" + id);
            return answer;
        }
        if (method.equals("GET") && path.startsWith("/mobilekey/requests/")) {
            JsonObject stored;
            synchronized (this) {
                stored = keyRequests.get(path.substring("/mobilekey/requests/".length()));
            }
            if (stored == null) {
                throw new StandInServer.ServiceException(404, "No such request");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", stored.get("id").getAsString());
            answer.addProperty("status", stored.get("status").getAsString());
            answer.addProperty("createdAt", stored.get("createdAt").getAsString());
            return Answer.json(answer);
        }
        throw new StandInServer.ServiceException(404, "Not found");
    }

    private static JsonObject invitation(JsonObject data, String key, String value) {
        for (JsonElement element : data.getAsJsonArray("invitations")) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /* ---------------- room-controls gateway ---------------- */

    /**
     * POST /auth_requests {deviceID, roomID}: registers the device for the room's controls; an
     * unknown room is refused (404).
     */
    private Answer authRequest(HttpExchange exchange, String body) throws StandInServer.ServiceException {
        if (!exchange.getRequestMethod().equals("POST")) {
            throw new StandInServer.ServiceException(405, "POST only");
        }
        JsonObject request = new StandInServer.Call("POST", "/auth_requests", "application/json", body, gatewayUrl()).json();
        String device = string(request, "deviceID");
        String room = string(request, "roomID");
        if (device.isEmpty()) {
            throw new StandInServer.ServiceException(400, "deviceID is required");
        }
        if (!rooms().has(room)) {
            throw new StandInServer.ServiceException(404, "No room controls in room " + room);
        }
        synchronized (this) {
            registrations.put(device, room);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("deviceID", device);
        answer.addProperty("roomID", room);
        answer.addProperty("registered", true);
        return Answer.json(answer);
    }

    /** A client of the gateway: what waits to be polled, and the rooms it follows. */
    private static final class Session {
        final List<String> outbox = new ArrayList<>();
        final List<String> rooms = new ArrayList<>();
        boolean closed;
    }

    /**
     * Socket.IO 0.9: POST /socket.io/1/ opens a session (xhr-polling only); GET
     * /socket.io/1/xhr-polling/SID waits for what the gateway has to say (at most 20 s, then a noop);
     * POST there delivers the client's packets. Events: "subscribe" [room] answers "configuration"
     * [the room's views and controls with their states]; "command" ["{roomID, viewID, controlID,
     * commandType, value}"] sets a switch and tells every client of the room "state" [{roomID, viewID,
     * controlID, value}]; "unsubscribe" [room].
     */
    private Answer socketIo(HttpExchange exchange, String body) throws StandInServer.ServiceException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/socket.io/1/") || path.equals("/socket.io/1")) {
            String id = UUID.randomUUID().toString().replace("-", "");
            Session session = new Session();
            session.outbox.add("1::");
            synchronized (this) {
                // A session stays in the map for as long as this object lives, and only a
                // disconnect packet marks it closed. A Socket.IO 0.9 server drops a session whose
                // client stops polling for the close timeout, so an abandoned session here never
                // expires.
                sessions.put(id, session);
            }
            return Answer.text(id + ":60:60:xhr-polling");
        }
        String prefix = "/socket.io/1/xhr-polling/";
        if (!path.startsWith(prefix)) {
            throw new StandInServer.ServiceException(404, "Not found");
        }
        Session session;
        synchronized (this) {
            session = sessions.get(path.substring(prefix.length()).replaceAll("/.*", ""));
        }
        if (session == null || session.closed) {
            throw new StandInServer.ServiceException(404, "No such session");
        }
        if (exchange.getRequestMethod().equals("GET")) {
            List<String> packets;
            synchronized (this) {
                long until = System.currentTimeMillis() + 20000;
                while (session.outbox.isEmpty() && !session.closed && System.currentTimeMillis() < until) {
                    try {
                        wait(Math.max(1, until - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
                packets = new ArrayList<>(session.outbox);
                session.outbox.clear();
            }
            if (packets.isEmpty()) {
                // An empty wait ends in a noop, as a Socket.IO 0.9 xhr-polling server does. This
                // stub, though, never sends the heartbeat (2::) packets such a server sends at its
                // heartbeat interval.
                packets.add("8::");
            }
            if (packets.size() == 1) {
                return Answer.text(packets.get(0));
            }
            StringBuilder framed = new StringBuilder();
            for (String packet : packets) {
                framed.append('\ufffd').append(packet.length()).append('\ufffd').append(packet);
            }
            return Answer.text(framed.toString());
        }
        for (String packet : unframe(body)) {
            receive(session, packet);
        }
        return Answer.text("1");
    }

    private static List<String> unframe(String body) {
        List<String> packets = new ArrayList<>();
        if (!body.startsWith("\ufffd")) {
            packets.add(body);
            return packets;
        }
        int index = 0;
        while (index < body.length() && body.charAt(index) == '\ufffd') {
            int end = body.indexOf('\ufffd', index + 1);
            int length = Integer.parseInt(body.substring(index + 1, end));
            packets.add(body.substring(end + 1, end + 1 + length));
            index = end + 1 + length;
        }
        return packets;
    }

    /** One packet from a client: type:id:endpoint:data. */
    private void receive(Session session, String packet) throws StandInServer.ServiceException {
        // The message id in the second field is dropped. Socket.IO 0.9 automatically acknowledges
        // a message with a plain id by a 6:::id packet, but this stub never sends an
        // acknowledgement.
        String[] parts = packet.split(":", 4);
        String type = parts[0];
        if (type.equals("0")) {
            synchronized (this) {
                session.closed = true;
                notifyAll();
            }
            return;
        }
        if (!type.equals("5") || parts.length < 4) {
            // connect, heartbeat and noop packets need no answer
            return;
        }
        JsonObject event = JsonParser.parseString(parts[3]).getAsJsonObject();
        String name = event.get("name").getAsString();
        JsonArray args = event.has("args") ? event.getAsJsonArray("args") : new JsonArray();
        if (name.equals("subscribe")) {
            String room = args.get(0).getAsString();
            if (!rooms().has(room)) {
                send(session, "7:::No room controls in room " + room);
                return;
            }
            synchronized (this) {
                if (!session.rooms.contains(room)) {
                    session.rooms.add(room);
                }
            }
            JsonArray configuration = new JsonArray();
            configuration.add(configuration(room));
            send(session, event("configuration", configuration));
        } else if (name.equals("unsubscribe")) {
            synchronized (this) {
                session.rooms.remove(args.get(0).getAsString());
            }
        } else if (name.equals("command")) {
            // The command is a JSON object sent as a string
            JsonElement argument = args.get(0);
            JsonObject command = argument.isJsonPrimitive() ? JsonParser.parseString(argument.getAsString()).getAsJsonObject()
                    : argument.getAsJsonObject();
            command(command);
        }
    }

    private void command(JsonObject command) throws StandInServer.ServiceException {
        String room = string(command, "roomID");
        String controlId = string(command, "controlID");
        synchronized (this) {
            commands.add(command);
        }
        JsonObject control = control(room, controlId);
        if (control == null) {
            return;
        }
        if (control.get("controlType").getAsString().equals("switch") && string(command, "commandType").equals("state")) {
            String value = string(command, "value").equals("1") ? "1" : "0";
            List<Session> listeners = new ArrayList<>();
            synchronized (this) {
                states(room).put(controlId, value);
                for (Session session : sessions.values()) {
                    if (!session.closed && session.rooms.contains(room)) {
                        listeners.add(session);
                    }
                }
            }
            JsonObject state = new JsonObject();
            state.addProperty("roomID", room);
            state.addProperty("viewID", string(command, "viewID"));
            state.addProperty("controlID", controlId);
            state.addProperty("value", value);
            JsonArray args = new JsonArray();
            args.add(state);
            for (Session session : listeners) {
                send(session, event("state", args));
            }
        }
    }

    /** The room's views and controls with the gateway's state of each switch. */
    private JsonObject configuration(String room) throws StandInServer.ServiceException {
        JsonObject configuration = new JsonObject();
        configuration.addProperty("name", room);
        JsonArray views = new JsonArray();
        Map<String, String> states = states(room);
        for (JsonElement element : rooms().getAsJsonObject(room).getAsJsonArray("views")) {
            JsonObject view = element.getAsJsonObject().deepCopy();
            view.addProperty("viewType", 0);
            for (JsonElement control : view.getAsJsonArray("controls")) {
                JsonObject c = control.getAsJsonObject();
                if (c.get("controlType").getAsString().equals("switch")) {
                    synchronized (this) {
                        c.addProperty("state", states.get(c.get("controlId").getAsString()));
                    }
                }
            }
            views.add(view);
        }
        configuration.add("views", views);
        return configuration;
    }

    private JsonObject control(String room, String controlId) throws StandInServer.ServiceException {
        JsonObject rooms = rooms();
        if (!rooms.has(room)) {
            return null;
        }
        for (JsonElement view : rooms.getAsJsonObject(room).getAsJsonArray("views")) {
            for (JsonElement control : view.getAsJsonObject().getAsJsonArray("controls")) {
                if (control.getAsJsonObject().get("controlId").getAsString().equals(controlId)) {
                    return control.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The switch states of ROOM, starting from roomcontrols.json's. */
    private synchronized Map<String, String> states(String room) throws StandInServer.ServiceException {
        Map<String, String> states = controlStates.get(room);
        if (states == null) {
            states = new HashMap<>();
            JsonObject rooms = rooms();
            if (rooms.has(room)) {
                for (JsonElement view : rooms.getAsJsonObject(room).getAsJsonArray("views")) {
                    for (JsonElement control : view.getAsJsonObject().getAsJsonArray("controls")) {
                        JsonObject c = control.getAsJsonObject();
                        if (c.has("state")) {
                            states.put(c.get("controlId").getAsString(), c.get("state").getAsString());
                        }
                    }
                }
            }
            controlStates.put(room, states);
        }
        return states;
    }

    private JsonObject rooms() throws StandInServer.ServiceException {
        return server.data("kiosk/roomcontrols.json", "").getAsJsonObject();
    }

    private synchronized void send(Session session, String packet) {
        session.outbox.add(packet);
        notifyAll();
    }

    private static String event(String name, JsonArray args) {
        JsonObject event = new JsonObject();
        event.addProperty("name", name);
        event.add("args", args);
        return "5:::" + event;
    }

    /* ---------------- helpers ---------------- */

    /** An answer of a handler of its own: status 200 with a body. */
    private static final class Answer {
        final String type;
        final String body;
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(String type, String body) {
            this.type = type;
            this.body = body;
        }

        static Answer json(JsonElement json) {
            return new Answer("application/json; charset=utf-8", json.toString());
        }

        static Answer xml(String xml) {
            return new Answer("text/xml; charset=utf-8", xml);
        }

        static Answer text(String text) {
            return new Answer("text/plain; charset=utf-8", text);
        }
    }

    private interface Handler {
        Answer handle(HttpExchange exchange, String body) throws StandInServer.ServiceException;
    }

    private static void respond(HttpExchange exchange, Handler handler) throws IOException {
        try {
            String body = StandInServer.read(exchange.getRequestBody());
            int status = 200;
            String type = "text/plain; charset=utf-8";
            String text;
            try {
                Answer answer = handler.handle(exchange, body);
                type = answer.type;
                text = answer.body;
                status = answer.status;
                for (Map.Entry<String, String> header : answer.headers.entrySet()) {
                    exchange.getResponseHeaders().set(header.getKey(), header.getValue());
                }
            } catch (StandInServer.ServiceException e) {
                status = e.status;
                text = e.getMessage();
            } catch (RuntimeException e) {
                status = 500;
                text = String.valueOf(e);
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    private static Map<String, String> queryParameters(String query) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (query == null) {
            return parameters;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            try {
                if (equals > 0) {
                    parameters.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return parameters;
    }

    /** The root's child elements of an XML document, by name. */
    private static Map<String, String> xmlFields(String xml) throws StandInServer.ServiceException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new StandInServer.ServiceException(400, "Unreadable request: " + e.getMessage());
        }
        Map<String, String> fields = new LinkedHashMap<>();
        NodeList children = document.getDocumentElement().getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                fields.put(((Element) node).getTagName(), node.getTextContent());
            }
        }
        return fields;
    }

    /** The code (e.g. en-US) of a language id; an unknown id gives the default (first) language's. */
    private String languageCode(String languageId, String base) throws StandInServer.ServiceException {
        JsonArray languages = server.data("ics/languages.json", base).getAsJsonArray();
        for (JsonElement language : languages) {
            if (language.getAsJsonObject().get("languageId").getAsString().equalsIgnoreCase(languageId)) {
                return language.getAsJsonObject().get("LanguageCode").getAsString();
            }
        }
        return languages.get(0).getAsJsonObject().get("LanguageCode").getAsString();
    }

    /** A text per language code ({"en-US": ..., ...}) in CODE, else in the default language; a plain string as itself. */
    private String localized(JsonElement texts, String code, String base) throws StandInServer.ServiceException {
        if (texts.isJsonPrimitive()) {
            return texts.getAsString();
        }
        JsonObject object = texts.getAsJsonObject();
        if (object.has(code)) {
            return object.get(code).getAsString();
        }
        return object.get(languageCode("", base)).getAsString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double parseDouble(String text) throws StandInServer.ServiceException {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException | NullPointerException e) {
            throw new StandInServer.ServiceException(400, "Not a number: " + text);
        }
    }
}
