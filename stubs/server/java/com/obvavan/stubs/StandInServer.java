package com.obvavan.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * STAND-IN, not the real thing: one small HTTPS server that plays, on this machine, the servers
 * the app and its guest services talk to, which can't be had here.
 * <ul>
 * <li>a GET of PATH serves the content file data/PATH, e.g. /settings/guest-services.json, the
 * remote settings of the guest services;</li>
 * <li>a POST to /ics/SERVICE.asmx/METHOD plays the hotel's ICS web services (see
 * {@link IceWebServices}): JSON requests get ASP.NET's {"d": ...} answers, XML (text/xml)
 * requests XML answers.</li>
 * </ul>
 * In every file it serves, ${base} stands for the server's own address as the request reached it
 * (https://localhost:PORT), so settings lead the app back here, and ${gateway} for the room-controls
 * gateway's (see {@link KioskServices}). It keeps state (what it was
 * sent and stored) and works its answers out from the request and the data files under
 * stubs/server/data. TLS uses the certificate in stubs/server/tls (CN=localhost), which the test
 * JVM trusts through javax.net.ssl.trustStore.
 * <p>
 * Start it from a test with {@link #start()}, or alone with {@code main [port]}.
 */
public class StandInServer {

    /** The system property naming the data folder; by default stubs/server/data is looked for. */
    public static final String DATA_PROPERTY = "standin.data";
    /** The system property naming the key store; by default stubs/server/tls/localhost-key.p12. */
    public static final String KEYSTORE_PROPERTY = "standin.keystore";
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();

    /** A web service answering JSON. */
    public interface JsonService {
        /** @return the value to put in the {"d": ...} answer. */
        JsonElement call(Call call) throws ServiceException;
    }

    /** A web service answering XML. */
    public interface XmlService {
        /** @return the XML answer. */
        String call(Call call) throws ServiceException;
    }

    /** A request as the server saw it. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String contentType;
        public final String body;
        /** The server's address as the request reached it, e.g. https://localhost:43117. */
        public final String base;

        Call(String method, String path, String contentType, String body, String base) {
            this.method = method;
            this.path = path;
            this.contentType = contentType;
            this.body = body;
            this.base = base;
        }

        /** The body as a JSON object; an empty body is {}. */
        public JsonObject json() throws ServiceException {
            if (body == null || body.trim().isEmpty()) {
                return new JsonObject();
            }
            try {
                JsonElement element = JsonParser.parseString(body);
                if (!element.isJsonObject()) {
                    throw new ServiceException(500, "Invalid JSON primitive: " + body);
                }
                return element.getAsJsonObject();
            } catch (JsonSyntaxException e) {
                throw new ServiceException(500, "Invalid JSON: " + e.getMessage());
            }
        }
    }

    /** An error answer with its HTTP status. */
    public static final class ServiceException extends Exception {
        public final int status;
        /** The JSON error answer, when it is not ASP.NET's usual {"Message": ...}. */
        public final JsonElement body;

        public ServiceException(int status, String message) {
            this(status, message, null);
        }

        public ServiceException(int status, String message, JsonElement body) {
            super(message);
            this.status = status;
            this.body = body;
        }
    }

    private static final class Failure {
        int remaining;
        final int status;

        Failure(int remaining, int status) {
            this.remaining = remaining;
            this.status = status;
        }
    }

    private final HttpsServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final Map<String, JsonService> jsonServices = new HashMap<>();
    private final Map<String, XmlService> xmlServices = new HashMap<>();
    private final Map<String, Failure> failures = new HashMap<>();
    private final List<Call> calls = new ArrayList<>();
    private final IceWebServices ice;
    private final ProfileServices profiles;
    private final AccountServices account;
    private final KioskServices kiosk;
    private final CheckInServices checkIn;
    private final WebServices web;
    private final ChatServices chat;

    private StandInServer(int port) throws IOException {
        dataDir = findFile(DATA_PROPERTY, "stubs/server/data");
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        ice = new IceWebServices(this);
        new StoreServices(this);
        profiles = new ProfileServices(this);
        new MenuServices(this);
        // After MenuServices: its getUserMessages is replaced by the guest's own messages
        new RequestServices(this);
        account = new AccountServices(this);
        kiosk = new KioskServices(this);
        checkIn = new CheckInServices(this);
        web = new WebServices(this);
        chat = new ChatServices(this);
    }

    /** Starts the server on a free port of this machine. */
    public static StandInServer start() throws IOException {
        return start(0);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer standIn = new StandInServer(port);
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        kiosk.stop();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** e.g. https://localhost:43117 */
    public String baseUrl() {
        return "https://localhost:" + port();
    }

    /** The full url of a path on this server, e.g. url("/settings/public.json"). */
    public String url(String path) {
        return baseUrl() + path;
    }

    public IceWebServices ice() {
        return ice;
    }

    public ProfileServices profiles() {
        return profiles;
    }

    public AccountServices account() {
        return account;
    }

    public KioskServices kiosk() {
        return kiosk;
    }

    public CheckInServices checkIn() {
        return checkIn;
    }

    public WebServices web() {
        return web;
    }

    public ChatServices chat() {
        return chat;
    }

    /** Registers the JSON web service answering at PATH (e.g. "/ics/X.asmx/y"). */
    public synchronized void json(String path, JsonService service) {
        jsonServices.put(path, service);
    }

    /** Hands every request under PREFIX (e.g. "/socket.io/") to HANDLER instead of the routes here. */
    public void handle(String prefix, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(prefix, handler);
    }

    /** Registers the XML web service answering at PATH. */
    public synchronized void xml(String path, XmlService service) {
        xmlServices.put(path, service);
    }

    /** The next TIMES requests to PATH are answered with STATUS and nothing else. */
    public synchronized void failNext(String path, int times, int status) {
        failures.put(path, new Failure(times, status));
    }

    /** How many requests reached PATH, failed ones included. */
    public synchronized int requestCount(String path) {
        int count = 0;
        for (Call call : calls) {
            if (call.path.equals(path)) {
                count++;
            }
        }
        return count;
    }

    /** The requests that reached PATH, oldest first. */
    public synchronized List<Call> requests(String path) {
        List<Call> result = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.equals(path)) {
                result.add(call);
            }
        }
        return Collections.unmodifiableList(result);
    }

    /** A data file's text, with ${base} replaced by BASE. */
    public String dataText(String relativePath, String base) throws ServiceException {
        File file = new File(dataDir, relativePath);
        if (!file.isFile()) {
            throw new ServiceException(404, "No data file " + relativePath);
        }
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return text.replace("${base}", base).replace("${gateway}", kiosk.gatewayUrl());
        } catch (IOException e) {
            throw new ServiceException(500, e.getMessage());
        }
    }

    /** A data file as JSON, with ${base} replaced by BASE. */
    public JsonElement data(String relativePath, String base) throws ServiceException {
        return JsonParser.parseString(dataText(relativePath, base));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "https://" + (host != null ? host : "localhost:" + port());
            Call call = new Call(exchange.getRequestMethod(), path, contentType == null ? "" : contentType,
                    read(exchange.getRequestBody()), base);

            Failure failure;
            // -Dstandin.log=on prints each request (a start's background work shows).
            if (System.getProperty("standin.log") != null) System.out.println("== stand-in: " + call.method + " " + path);
            synchronized (this) {
                calls.add(call);
                failure = failures.get(path);
                if (failure != null && failure.remaining <= 0) {
                    failures.remove(path);
                    failure = null;
                }
                if (failure != null) {
                    failure.remaining--;
                }
            }
            if (failure != null) {
                send(exchange, failure.status, "text/plain", "Service unavailable");
                return;
            }

            try {
                route(exchange, call);
            } catch (ServiceException e) {
                if (call.contentType.startsWith("text/xml")) {
                    send(exchange, e.status, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?><Error><Message>"
                            + IceWebServices.escape(e.getMessage()) + "</Message></Error>");
                } else if (e.body != null) {
                    send(exchange, e.status, "application/json; charset=utf-8", e.body.toString());
                } else {
                    JsonObject error = new JsonObject();
                    error.addProperty("Message", e.getMessage());
                    error.addProperty("ExceptionType", "System.InvalidOperationException");
                    send(exchange, e.status, "application/json; charset=utf-8", error.toString());
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange, Call call) throws IOException, ServiceException {
        if ("GET".equals(call.method)) {
            // Content files: data/PATH, with ${base} filled in for text.
            File file = new File(dataDir, call.path.substring(1));
            if (!file.isFile() || !file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
                throw new ServiceException(404, "Not found");
            }
            String name = file.getName();
            if (name.endsWith(".json") || name.endsWith(".xml") || name.endsWith(".txt") || name.endsWith(".html")) {
                String type = name.endsWith(".json") ? "application/json" : name.endsWith(".xml") ? "text/xml"
                        : name.endsWith(".html") ? "text/html" : "text/plain";
                send(exchange, 200, type + "; charset=utf-8", dataText(call.path.substring(1), call.base));
            } else {
                String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                sendBytes(exchange, 200, type, Files.readAllBytes(file.toPath()));
            }
            return;
        }
        if (!"POST".equals(call.method)) {
            throw new ServiceException(404, "Not found");
        }
        if (call.contentType.startsWith("text/xml")) {
            XmlService service;
            synchronized (this) {
                service = xmlServices.get(call.path);
            }
            if (service == null) {
                service = ice.xmlFallback(call.path);
            }
            if (service == null) {
                throw new ServiceException(404, "Unknown web method " + call.path);
            }
            send(exchange, 200, "text/xml; charset=utf-8", service.call(call));
            return;
        }
        JsonService service;
        synchronized (this) {
            service = jsonServices.get(call.path);
        }
        if (service == null) {
            throw new ServiceException(404, "Unknown web method " + call.path);
        }
        JsonObject answer = new JsonObject();
        answer.add("d", service.call(call));
        send(exchange, 200, "application/json; charset=utf-8", answer.toString());
    }

    /** The whole of IN as UTF-8 text. */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        sendBytes(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** TLS from the key store, through the JDK's own provider. */
    static SSLContext sslContext() throws IOException {
        File keystoreFile = findFile(KEYSTORE_PROPERTY, "stubs/server/tls/localhost-key.p12");
        try (InputStream in = new FileInputStream(keystoreFile)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("TLS set-up failed: " + e, e);
        }
    }

    /** The file a system property names, else PATH under the working folder or its parent. */
    private static File findFile(String property, String path) throws IOException {
        String named = System.getProperty(property);
        if (named != null) {
            return new File(named);
        }
        for (String prefix : new String[] { "", "../" }) {
            File file = new File(prefix + path);
            if (file.exists()) {
                return file;
            }
        }
        throw new IOException("Can't find " + path + "; set -D" + property);
    }

    /** Runs the server until stopped: {@code StandInServer [port]} (default 8443). */
    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Stand-in server at " + standIn.baseUrl());
        Thread.currentThread().join();
    }
}
