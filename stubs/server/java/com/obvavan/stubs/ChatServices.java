/*
 * Registers three handlers on the given server, and each request goes through respond. respond
 * reads chat/app.json, checks app-token on /v1/ paths, parses the body as a JSON object and passes
 * it to client or hotel, then writes the answer as UTF-8 JSON. client and hotel are synchronized
 * on this instance and share the user list and the events counter; the user with the highest
 * lastActive receives a reply that names nobody. While a future set by holdSends is pending, a
 * message post is stored but its answer waits, so releaseSends must follow holdSends.
 */
package com.obvavan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

/**
 * STAND-IN, not the real thing: the chat server that the app's chat client (io.smooch.core.Smooch,
 * AppUserApiClient) talks to, at the host of the string smooch_host, and the hotel's side of it.
 * Its settings are data/chat/app.json: the app's token, the Poll-Interval it asks the client to
 * fetch at, and the name the hotel's replies carry by default.
 * <p>
 * The client's paths (header app-token must be the app's token, else 401). {id} is the user's
 * userId when it has one, else its _id, URL-encoded:
 * <ul>
 * <li>POST /v1/init {device:{id,...}, userId?}: the user of that userId, else the anonymous user of
 * that device, made when first seen; answers {appUser, app, publicKeys}.</li>
 * <li>PUT /v1/appusers/{id}: takes givenName, surname, email and properties (added to those
 * kept); answers the user, with Poll-Interval.</li>
 * <li>GET /v1/appusers/{id}/conversation: {conversation:{_id, unreadCount, messages (oldest
 * first), appUsers, appMakers}} with Poll-Interval; 404 while the user has written nothing.</li>
 * <li>POST /v1/appusers/{id}/conversation/messages {authorId, text, role:"appUser", type?,
 * metadata?, payload?}: opens the conversation on the first one; answers {message,
 * conversation}.</li>
 * <li>POST /v1/appusers/{id}/conversation/read: the hotel's messages count as read.</li>
 * </ul>
 * The hotel's side, for a test or a person:
 * <ul>
 * <li>POST /chat/replies {propertyCode, text, name?, avatarUrl?, userId? or appUserId?}: a reply
 * of the hotel (role appMaker) with metadata.property_code = propertyCode (the app shows each
 * property's messages in that property's conversation only), to the user named, else to the user
 * who last started the client or wrote; answers {message}.</li>
 * <li>GET /chat/conversations: every user with their messages.</li>
 * </ul>
 * A test can hold the answers to sent messages (holdSends, releaseSends), as a slow network does:
 * the message is kept at once, its answer waits.
 */
public class ChatServices {

    private static final class ChatUser {
        final String appUserId = hexId();
        String userId;
        String deviceId;
        final String signedUpAt = Instant.now().toString();
        String givenName;
        String surname;
        String email;
        final JsonObject properties = new JsonObject();
        String conversationId;
        final List<JsonObject> messages = new ArrayList<>();
        final Set<String> appMakers = new LinkedHashSet<>();
        int unreadCount;
        /** When the user last started the client or wrote, for a reply that names no user. */
        long lastActive;

        boolean answersTo(String id) {
            return id.equals(encode(appUserId)) || (userId != null && !userId.isEmpty() && id.equals(encode(userId)));
        }
    }

    private static final class Answer {
        final int status;
        final JsonElement body;
        final boolean poll;

        Answer(int status, JsonElement body, boolean poll) {
            this.status = status;
            this.body = body;
            this.poll = poll;
        }
    }

    private interface Route {
        Answer handle(String method, String path, JsonObject body, String base) throws StandInServer.ServiceException;
    }

    private final StandInServer server;
    private final List<ChatUser> users = new ArrayList<>();
    private long events;
    private volatile CompletableFuture<Void> heldSends;

    ChatServices(StandInServer server) {
        this.server = server;
        server.handle("/v1/", exchange -> respond(exchange, this::client));
        server.handle("/chat/replies", exchange -> respond(exchange, this::hotel));
        server.handle("/chat/conversations", exchange -> respond(exchange, this::hotel));
    }

    public void holdSends() {
        heldSends = new CompletableFuture<>();
    }

    public void releaseSends() {
        heldSends.complete(null);
        heldSends = null;
    }

    private JsonObject settings(String base) throws StandInServer.ServiceException {
        return server.data("chat/app.json", base).getAsJsonObject();
    }

    private synchronized Answer client(String method, String path, JsonObject body, String base)
            throws StandInServer.ServiceException {
        String[] parts = path.substring(1).split("/");
        if ("POST".equals(method) && "/v1/init".equals(path)) {
            return init(body, base);
        }
        if (parts.length < 3 || !"appusers".equals(parts[1])) {
            throw new StandInServer.ServiceException(404, "Not found");
        }
        ChatUser user = null;
        for (ChatUser candidate : users) {
            if (candidate.answersTo(parts[2])) {
                user = candidate;
            }
        }
        if (user == null) {
            throw new StandInServer.ServiceException(404, error("user_not_found", "No app user " + parts[2]));
        }
        String rest = path.substring(("/v1/appusers/" + parts[2]).length());
        if ("PUT".equals(method) && rest.isEmpty()) {
            for (String field : new String[] { "givenName", "surname", "email" }) {
                if (body.has(field)) {
                    String value = body.get(field).isJsonNull() ? null : body.get(field).getAsString();
                    if ("givenName".equals(field)) user.givenName = value;
                    else if ("surname".equals(field)) user.surname = value;
                    else user.email = value;
                }
            }
            if (body.has("properties") && body.get("properties").isJsonObject()) {
                for (Map.Entry<String, JsonElement> property : body.getAsJsonObject("properties").entrySet()) {
                    user.properties.add(property.getKey(), property.getValue());
                }
            }
            return new Answer(200, userJson(user), true);
        }
        if ("GET".equals(method) && "/conversation".equals(rest)) {
            if (user.conversationId == null) {
                return new Answer(404, JsonParser.parseString(error("conversation_not_found", "The user has no conversation yet")), true);
            }
            JsonObject answer = new JsonObject();
            answer.add("conversation", conversationJson(user));
            return new Answer(200, answer, true);
        }
        if ("POST".equals(method) && "/conversation/messages".equals(rest)) {
            return new Answer(201, userMessage(user, body), false);
        }
        if ("POST".equals(method) && "/conversation/read".equals(rest)) {
            user.unreadCount = 0;
            return new Answer(200, new JsonObject(), false);
        }
        throw new StandInServer.ServiceException(404, "Not found");
    }

    /** The user of the userId, else the device's anonymous user; made when first seen. */
    private Answer init(JsonObject body, String base) throws StandInServer.ServiceException {
        String userId = string(body, "userId");
        JsonObject device = body.has("device") && body.get("device").isJsonObject() ? body.getAsJsonObject("device") : null;
        String deviceId = device != null ? string(device, "id") : null;
        if (deviceId == null || deviceId.isEmpty()) {
            throw new StandInServer.ServiceException(400, error("bad_request", "device.id is required"));
        }
        ChatUser user = null;
        for (ChatUser candidate : users) {
            boolean match = userId != null && !userId.isEmpty() ? userId.equals(candidate.userId)
                    : candidate.userId == null && deviceId.equals(candidate.deviceId);
            if (match) {
                user = candidate;
            }
        }
        if (user == null) {
            user = new ChatUser();
            user.userId = userId != null && !userId.isEmpty() ? userId : null;
            user.deviceId = deviceId;
            users.add(user);
        }
        user.lastActive = ++events;
        JsonObject settings = settings(base);
        JsonObject app = new JsonObject();
        app.addProperty("hasIcon", false);
        JsonArray integrations = new JsonArray();
        for (JsonElement type : settings.getAsJsonArray("integrations")) {
            JsonObject integration = new JsonObject();
            integration.add("type", type);
            integrations.add(integration);
        }
        app.add("integrations", integrations);
        JsonObject answer = new JsonObject();
        answer.add("appUser", userJson(user));
        answer.add("app", app);
        answer.add("publicKeys", new JsonObject());
        return new Answer(200, answer, false);
    }

    private JsonObject userMessage(ChatUser user, JsonObject body) throws StandInServer.ServiceException {
        String role = string(body, "role");
        String type = body.has("type") ? string(body, "type") : "text";
        String text = string(body, "text");
        String authorId = string(body, "authorId");
        if (!"appUser".equals(role)) {
            throw new StandInServer.ServiceException(400, error("bad_request", "role must be appUser"));
        }
        if (authorId != null && !authorId.equals(user.appUserId)) {
            throw new StandInServer.ServiceException(400, error("bad_request", "authorId is not this user"));
        }
        if ("location".equals(type) ? !body.has("coordinates") : !"text".equals(type) || text == null || text.trim().isEmpty()) {
            throw new StandInServer.ServiceException(400, error("bad_request", "A text message needs text, a location coordinates"));
        }
        JsonObject message = new JsonObject();
        message.addProperty("_id", hexId());
        message.addProperty("text", text);
        message.addProperty("type", type);
        message.addProperty("role", "appUser");
        message.addProperty("authorId", user.appUserId);
        String name = ((user.givenName == null ? "" : user.givenName) + " " + (user.surname == null ? "" : user.surname)).trim();
        if (!name.isEmpty()) {
            message.addProperty("name", name);
        }
        message.addProperty("received", System.currentTimeMillis() / 1000.0);
        for (String field : new String[] { "coordinates", "payload", "metadata" }) {
            if (body.has(field) && !body.get(field).isJsonNull()) {
                message.add(field, body.get(field));
            }
        }
        if (user.conversationId == null) {
            user.conversationId = hexId();
        }
        user.messages.add(message);
        user.lastActive = ++events;
        JsonObject answer = new JsonObject();
        answer.add("message", message);
        answer.add("conversation", conversationJson(user));
        return answer;
    }

    private synchronized Answer hotel(String method, String path, JsonObject body, String base)
            throws StandInServer.ServiceException {
        if ("GET".equals(method) && "/chat/conversations".equals(path)) {
            JsonArray all = new JsonArray();
            for (ChatUser user : users) {
                JsonObject entry = userJson(user);
                entry.add("conversation", conversationJson(user));
                all.add(entry);
            }
            return new Answer(200, all, false);
        }
        if (!"POST".equals(method) || !"/chat/replies".equals(path)) {
            throw new StandInServer.ServiceException(404, "Not found");
        }
        String text = string(body, "text");
        String propertyCode = string(body, "propertyCode");
        if (text == null || text.trim().isEmpty() || propertyCode == null || propertyCode.isEmpty()) {
            throw new StandInServer.ServiceException(400, error("bad_request", "text and propertyCode are required"));
        }
        String userId = string(body, "userId");
        String appUserId = string(body, "appUserId");
        ChatUser to = null;
        for (ChatUser user : users) {
            boolean named = userId != null ? userId.equals(user.userId)
                    : appUserId != null ? appUserId.equals(user.appUserId)
                    : to == null || user.lastActive > to.lastActive;
            if (named) {
                to = user;
            }
        }
        if (to == null) {
            throw new StandInServer.ServiceException(404, error("user_not_found", "No such user (or no client has started yet)"));
        }
        String name = body.has("name") ? string(body, "name") : string(settings(base), "replyName");
        JsonObject message = new JsonObject();
        message.addProperty("_id", hexId());
        message.addProperty("text", text);
        message.addProperty("type", "text");
        message.addProperty("role", "appMaker");
        message.addProperty("authorId", "appmaker-" + encode(name));
        message.addProperty("name", name);
        if (body.has("avatarUrl")) {
            message.addProperty("avatarUrl", string(body, "avatarUrl"));
        }
        message.addProperty("received", System.currentTimeMillis() / 1000.0);
        JsonObject metadata = new JsonObject();
        metadata.addProperty("property_code", propertyCode);
        message.add("metadata", metadata);
        if (to.conversationId == null) {
            to.conversationId = hexId();
        }
        to.messages.add(message);
        to.appMakers.add("appmaker-" + encode(name));
        to.unreadCount++;
        JsonObject answer = new JsonObject();
        answer.add("message", message);
        return new Answer(201, answer, false);
    }

    private static JsonObject userJson(ChatUser user) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", user.appUserId);
        json.addProperty("userId", user.userId);
        json.addProperty("signedUpAt", user.signedUpAt);
        json.add("properties", user.properties.deepCopy());
        json.addProperty("conversationStarted", user.conversationId != null);
        json.addProperty("hasPaymentInfo", false);
        json.addProperty("credentialRequired", false);
        json.addProperty("surname", user.surname);
        json.addProperty("givenName", user.givenName);
        json.addProperty("email", user.email);
        return json;
    }

    private static JsonObject conversationJson(ChatUser user) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", user.conversationId);
        json.addProperty("unreadCount", user.unreadCount);
        JsonArray messages = new JsonArray();
        for (JsonObject message : user.messages) {
            messages.add(message.deepCopy());
        }
        json.add("messages", messages);
        JsonArray appUsers = new JsonArray();
        appUsers.add(user.appUserId);
        json.add("appUsers", appUsers);
        JsonArray appMakers = new JsonArray();
        for (String maker : user.appMakers) {
            appMakers.add(maker);
        }
        json.add("appMakers", appMakers);
        return json;
    }

    private void respond(HttpExchange exchange, Route route) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "https://" + (host != null ? host : "localhost:" + server.port());
            // Raw: ids stay as the client encoded them (StringUtils.normalize).
            String path = exchange.getRequestURI().getRawPath();
            int status;
            String text;
            boolean poll = false;
            try {
                JsonObject settings = settings(base);
                if (path.startsWith("/v1/") && !string(settings, "appToken").equals(exchange.getRequestHeaders().getFirst("app-token"))) {
                    throw new StandInServer.ServiceException(401, error("unauthorized", "Invalid app-token"));
                }
                Answer answer = route.handle(exchange.getRequestMethod(), path, json(StandInServer.read(exchange.getRequestBody())), base);
                CompletableFuture<Void> held = heldSends;
                if (held != null && path.endsWith("/conversation/messages")) {
                    held.join();
                }
                status = answer.status;
                text = answer.body.toString();
                poll = answer.poll;
                if (poll) {
                    exchange.getResponseHeaders().set("Poll-Interval", settings.get("pollInterval").getAsString());
                }
            } catch (StandInServer.ServiceException e) {
                status = e.status;
                text = e.getMessage().startsWith("{") ? e.getMessage() : error("not_found", e.getMessage());
            }
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static JsonObject json(String body) throws StandInServer.ServiceException {
        if (body.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(body);
            if (!element.isJsonObject()) {
                throw new StandInServer.ServiceException(400, error("bad_request", "The body must be a JSON object"));
            }
            return element.getAsJsonObject();
        } catch (JsonSyntaxException e) {
            throw new StandInServer.ServiceException(400, error("bad_request", "Invalid JSON"));
        }
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String error(String code, String description) {
        JsonObject detail = new JsonObject();
        detail.addProperty("code", code);
        detail.addProperty("description", description);
        JsonObject error = new JsonObject();
        error.add("error", detail);
        return error.toString();
    }

    /** As the client puts an id in a path (StringUtils.normalize). */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hexId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }
}
