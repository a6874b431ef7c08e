/*
 * stubs/backend: a stand-in for the app's backends (not the vendor's server). One small HTTPS server, the JDK's
 * com.sun.net.httpserver, answers for every host the app calls: the app's own API (api.vendor.example, VendorApi),
 * the content hub (contenthub.vendor.example, ContentHub), tracking (tracking.example) and each widget's hosts.
 * It answers from a data folder (default stubs/backend/data) and from what it was sent:
 *  - a route (method, host, path with {name} parts and ?name=value parameters) answers through its handler;
 *  - any other GET reads data/<host><path> (or <path>.json); a JSON array there, together with what was posted to the
 *    same path, is filtered by the query parameters that name a field of its items;
 *  - any other POST or PUT keeps its JSON body (an array item by item) for later reads of the same path.
 * The unchanged app reaches it through JVM settings only: the server binds a free loopback address 127.0.0.N:443
 * (so that runs in several worktrees do not collide), writes a hosts file (-Djdk.net.hosts.file) that names it for
 * every host, and a trust store (-Djavax.net.ssl.trustStore, password changeit) with its certificate, whose SANs
 * name every host. The hosts are those of the routes, of host() and of the folders data/<host>/.
 * Tests: surefire's BackendListener starts it. Command line: BackendServer [data folder] [run folder] (see main).
 * A test reaches the running server (outside Robolectric's sandbox) through the system class loader, to answer from
 * another data folder (useData), to refuse connections for a while (pause, resume) or to answer late (answerLate,
 * quietFor): the test support AppTest does.
 * A widget adds its endpoints in a class like VendorApi, listed in APIS, and its data under data/<host>/.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** The parts of the backend, one a line; each widget adds its own. */
    static final List<Consumer<BackendServer>> APIS = List.of(
            VendorApi::new,
            ContentHub::new,
            BikeRentingApi::new,
            PublicTransportApi::new,
            ErpApi::new,
            OffersApi::new,
            GarbageCalendarApi::new,
            EventsApi::new,
            CinemaApi::new,
            CityGuideApi::new,
            PhotovoltaicApi::new,
            NewsApi::new,
            ParkingApi::new,
            SmartParkingApi::new,
            ProfilePremiumApi::new,
            WeatherApi::new,
            PlacesApi::new,
            MessagesApi::new,
            PharmaciesApi::new,
            PushHistoryApi::new,
            WlanTrierApi::new,
            LotteryApi::new,
            ContentApi::new,
            DonationApi::new);

    static final String PASSWORD = "changeit";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** The server started last in this JVM (the one the tests run against). */
    public static volatile BackendServer running;

    private final Path firstData;
    private Path data;
    private final Set<String> hosts = new TreeSet<>();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, JsonArray> kept = new HashMap<>();
    private String address;
    private SSLContext tls;
    private HttpsServer server;
    private boolean log;
    private volatile long late, answered;
    private volatile boolean answering;

    private BackendServer(Path data) throws IOException {
        this.data = firstData = data.toAbsolutePath().normalize();
        try (Stream<Path> folders = Files.list(this.data)) {
            folders.filter(Files::isDirectory).map(f -> f.getFileName().toString()).filter(n -> n.contains("."))
                    .forEach(hosts::add);
        }
    }

    /** Starts the server on a free 127.0.0.N:443, then writes the hosts file and the trust store the app needs. */
    public static BackendServer start(Path data, Path hostsFile, Path trustStore) throws Exception {
        BackendServer server = new BackendServer(data);
        APIS.forEach(api -> api.accept(server));
        server.listen(hostsFile.toAbsolutePath(), trustStore.toAbsolutePath());
        return running = server;
    }

    /** Command line: BackendServer [data folder, default stubs/backend/data] [run folder, default target/backend-run]. */
    public static void main(String[] args) throws Exception {
        Path run = Paths.get(args.length > 1 ? args[1] : "target/backend-run").toAbsolutePath();
        BackendServer server = start(Paths.get(args.length > 0 ? args[0] : "stubs/backend/data"),
                run.resolve("hosts"), run.resolve("truststore.p12"));
        server.log = true;
        System.out.println("stubs/backend on " + server.address + ":443 for " + server.hosts + "; the app's JVM needs: "
                + "-Djdk.net.hosts.file=" + run.resolve("hosts") + " -Djavax.net.ssl.trustStore="
                + run.resolve("truststore.p12") + " -Djavax.net.ssl.trustStorePassword=" + PASSWORD);
    }

    /** Answers from folder (its hosts must be among those served) from now on; null: from the first one again. */
    public void useData(String folder) {
        data = folder == null ? firstData : Paths.get(folder).toAbsolutePath().normalize();
    }

    /** Refuses every connection (as a server that cannot be reached) until resume(). */
    public void pause() {
        server.stop(0);
    }

    public void resume() throws IOException {
        serve(bind(InetAddress.getByName(address)));
    }

    /** Answers each request millis late (a slow server: one request at a time, in the order they came); "0": at once. */
    public void answerLate(String millis) {
        late = Long.parseLong(millis);
    }

    /** The milliseconds since the last answer went out; 0 while a request is being answered. */
    public long quietFor() {
        return answering ? 0 : System.currentTimeMillis() - answered;
    }

    // ---- what the parts (VendorApi, ContentHub, the widgets' classes) call

    /**
     * Answers method + host + path (its {name} parts are read with Request.param) with the handler; a path may end in
     * ?name=value&… parameters that the request must carry too (several services behind one path).
     */
    public void route(String method, String host, String path, Handler handler) {
        host(host);
        String[] pathAndQuery = path.split("\\?", 2);
        Map<String, String> query = new HashMap<>();
        for (String pair : pathAndQuery.length > 1 ? pathAndQuery[1].split("&") : new String[0]) {
            query.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        routes.add(new Route(method, host, pathAndQuery[0].split("/"), query, handler));
    }

    /** Serves host (the hosts file and the certificate name it), also when only the data folder answers for it. */
    public void host(String host) {
        hosts.add(host);
    }

    /** The file data/<host>/<path>. */
    public Path data(String host, String path) {
        Path file = data.resolve(host).resolve(path.replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(data)) throw new IllegalArgumentException("outside the data folder: " + path);
        return file;
    }

    /** The JSON array in data/<host>/<path>, or an empty one. */
    public JsonArray dataArray(String host, String path) throws IOException {
        Path file = data(host, path);
        return Files.isRegularFile(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonArray() : new JsonArray();
    }

    /** Keeps item (an array item by item) for later reads of host + path. */
    public void keep(String host, String path, JsonElement item) {
        JsonArray items = kept.computeIfAbsent(host + path, k -> new JsonArray());
        if (item.isJsonArray()) items.addAll(item.getAsJsonArray());
        else if (!item.isJsonNull()) items.add(item);
    }

    /** What was kept for host + path, or null. */
    public JsonArray kept(String host, String path) {
        return kept.get(host + path);
    }

    /** The items whose field named by a key of by has its value; keys that name no field of an item are passed over. */
    public static JsonArray filter(JsonArray items, Map<String, String> by) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            boolean match = true;
            if (item.isJsonObject()) {
                for (Map.Entry<String, String> field : by.entrySet()) {
                    JsonElement value = item.getAsJsonObject().get(field.getKey());
                    if (value != null && !(value.isJsonPrimitive() && value.getAsString().equals(field.getValue()))) {
                        match = false;
                    }
                }
            }
            if (match) result.add(item);
        }
        return result;
    }

    /** One request as a handler sees it. */
    public static final class Request {
        public final String method, host, path, body;
        public final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new HashMap<>();
        private final Headers headers;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            path = exchange.getRequestURI().getPath();
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            headers = exchange.getRequestHeaders();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }

        public String query(String name) {
            return query.get(name);
        }

        /** The value of the route's {name} part. */
        public String param(String name) {
            return params.get(name);
        }

        /** The token of "Authorization: Bearer <token>", or null. */
        public String bearer() {
            String authorization = headers.getFirst("Authorization");
            return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
        }

        /** The body as JSON (JsonNull when empty). */
        public JsonElement json() {
            return body.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(body);
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }

    /** A status, a content type and a body. */
    public static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            String json = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
            return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        /** {"error": message}: the shape the app's LoginError reads. */
        public static Reply error(int status, String message) {
            JsonObject error = new JsonObject();
            error.addProperty("error", message);
            return json(status, error);
        }
    }

    // ---- inside

    private static final class Route {
        final String method, host;
        final String[] parts;
        final Map<String, String> query;
        final Handler handler;

        Route(String method, String host, String[] parts, Map<String, String> query, Handler handler) {
            this.method = method;
            this.host = host;
            this.parts = parts;
            this.query = query;
            this.handler = handler;
        }

        boolean matches(Request request) {
            String[] path = request.path.split("/");
            request.params.clear();
            if (!method.equals(request.method) || !host.equals(request.host) || path.length != parts.length) return false;
            for (Map.Entry<String, String> parameter : query.entrySet()) {
                if (!parameter.getValue().equals(request.query(parameter.getKey()))) return false;
            }
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{")) request.params.put(parts[i].replaceAll("[{}]", ""), path[i]);
                else if (!parts[i].equals(path[i])) return false;
            }
            return true;
        }
    }

    private void exchange(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Thread.sleep(late);
            Request request = new Request(exchange);
            reply = answer(request);
            if (log) System.out.println(reply.status + " " + request.method + " https://" + request.host + request.path);
        } catch (JsonParseException | IllegalStateException e) {
            reply = Reply.error(400, e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, e.toString());
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply answer(Request request) throws IOException {
        for (Route route : routes) {
            if (route.matches(request)) return route.handler.handle(request);
        }
        if (request.method.equals("POST") || request.method.equals("PUT")) {
            keep(request.host, request.path, request.json());
            return Reply.json(200, new JsonObject());
        }
        Path file = data(request.host, request.path);
        if (!Files.isRegularFile(file)) file = data(request.host, request.path + ".json");
        JsonArray posted = kept(request.host, request.path);
        if (!request.method.equals("GET") || !Files.isRegularFile(file) && posted == null) {
            return Reply.error(404, "nothing at " + request.method + " https://" + request.host + request.path);
        }
        if (Files.isRegularFile(file) && !file.toString().endsWith(".json")) {
            String type = URLConnection.guessContentTypeFromName(file.toString());
            return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
        }
        JsonElement content = Files.isRegularFile(file) ? JsonParser.parseString(Files.readString(file)) : new JsonArray();
        if (!content.isJsonArray()) return Reply.json(200, content);
        JsonArray items = content.getAsJsonArray().deepCopy();
        if (posted != null) items.addAll(posted);
        return Reply.json(200, filter(items, request.query));
    }

    private void listen(Path hostsFile, Path trustStore) throws Exception {
        Files.createDirectories(trustStore.getParent());
        KeyStore keys = keyStore(trustStore.resolveSibling("backend-key.p12"));
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, PASSWORD.toCharArray());
        tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // Set the JDK's TLS up now: once Robolectric has put Conscrypt first, it fails (NETWORK.md, pitfall 1)
        tls.createSSLEngine();
        serve(bind());

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend", keys.getCertificate("backend"));
        try (OutputStream out = Files.newOutputStream(trustStore)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        StringBuilder lines = new StringBuilder("127.0.0.1 localhost\n");
        hosts.forEach(host -> lines.append(address).append(' ').append(host).append('\n'));
        Files.createDirectories(hostsFile.getParent());
        Files.writeString(hostsFile, lines);
    }

    private void serve(HttpsServer https) {
        server = https;
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            answering = true;
            try {
                exchange(exchange);
            } finally {
                answering = false;
                answered = System.currentTimeMillis();
            }
        });
        server.start();
    }

    /** The first free 127.0.0.N:443 (another run may hold the others). Port 443 needs root. */
    private HttpsServer bind() throws IOException {
        for (int n = 2; n < 255; n++) {
            try {
                HttpsServer https = bind(InetAddress.getByAddress(new byte[] {127, 0, 0, (byte) n}));
                address = https.getAddress().getAddress().getHostAddress();
                return https;
            } catch (BindException taken) {
                if (String.valueOf(taken.getMessage()).contains("ermission")) throw taken;
            }
        }
        throw new BindException("no free address 127.0.0.2-254 for port 443");
    }

    private static HttpsServer bind(InetAddress loopback) throws IOException {
        return HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
    }

    /** The server's key and certificate (SANs: every host): kept in file while its SANs cover the hosts, else made anew. */
    private KeyStore keyStore(Path file) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        if (Files.isRegularFile(file)) {
            try (InputStream in = Files.newInputStream(file)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            Set<String> names = new HashSet<>();
            for (List<?> san : ((X509Certificate) keys.getCertificate("backend")).getSubjectAlternativeNames()) {
                names.add(String.valueOf(san.get(1)));
            }
            if (names.containsAll(hosts)) return keys;
            Files.delete(file);
        }
        List<String> command = new ArrayList<>(List.of(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "backend", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stubs-backend", "-keystore", file.toString(), "-storetype", "PKCS12",
                "-storepass", PASSWORD, "-keypass", PASSWORD, "-ext", "SAN=dns:" + String.join(",dns:", hosts)));
        Process keytool = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + output);
        return keyStore(file);
    }
}
