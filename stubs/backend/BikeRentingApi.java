/*
 * stubs/backend: stand-in for the bike rental service the BikeRenting widget calls
 * (https://app.rental-service.example/APIjsonserver?request=…, replies {"tinkjson": {response_state, response_text, …}})
 * and for its web pages (https://bike-rental.example/…, the files data/bike-rental.example/<path>.html).
 * From data/app.rental-service.example/: users.json (user_id, user_pw, user_group, their past rentals with daysAgo and
 * hours), stations.json (station, description, gps "lat,lng", bike_soll, station_group) and bikes.json (bike, station,
 * bike_group, system, description). requests: authorization (user_id, user_pw → authcookie and user_group), authout,
 * stations_all (bike_ist counted from the free bikes), bikes_all [station] (the free bikes), user_bikes_occupied,
 * booking_request bike (at most 3 reservations, each held 15 minutes, with a four-digit unlock code), booking_cancel
 * bike, user_rentals_history month. A call that needs a session and has no valid authcookie answers
 * response_state "failure". Reservations live as long as the server does.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Imitates the bike rental service: every GET to /APIjsonserver on HOST goes to request(), which
 * picks the operation from the "request" query parameter, and the Account and Info pages come from
 * HTML files in the data folder. Two in-memory maps hold the state between calls: sessions, filled
 * by authorization and read by every signed-in call, and reservations, which booking_request
 * fills, booking_cancel empties and the bike lists leave out. Before each call except
 * authorization, releaseExpired drops reservations older than RESERVATION_MINUTES. Data files are
 * read again on each call, so useData takes effect at once. Every reply of the JSON service,
 * failures included, is HTTP 200 with the body wrapped in {"tinkjson": …}.
 */
final class BikeRentingApi {
    static final String HOST = "app.rental-service.example";
    private static final String PAGES = "bike-rental.example";
    private static final int MAX_RESERVATIONS = 3;
    private static final long RESERVATION_MINUTES = 15;
    /**
     * request_time is written and parsed in this zone with TIME, which carries no offset, so the
     * expiry comparison only holds while both sides use the same zone.
     */
    private static final ZoneId ZONE = ZoneId.of("Europe/Berlin");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer server;
    /** authcookie → the signed-in user */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** bike id → its reservation: the bike with user_id, request_time and timeCode */
    private final Map<String, JsonObject> reservations = new HashMap<>();
    /**
     * Unseeded, so unlock codes differ from run to run.
     */
    private final Random random = new Random();

    BikeRentingApi(BackendServer server) {
        this.server = server;
        // The route names no query parameters, so it matches every GET on this path whatever it
        // carries.
        server.route("GET", HOST, "/APIjsonserver", this::request);
        // {page} matches one path segment only; a deeper path such as /Account/a/b has more parts,
        // so it falls through to the server's generic data lookup.
        server.route("GET", PAGES, "/Account/{page}", this::page);
        server.route("GET", PAGES, "/Info", this::page);
    }

    private BackendServer.Reply page(BackendServer.Request request) throws IOException {
        // request.path keeps its leading slash, which data() strips: /Account/login reads
        // data/bike-rental.example/Account/login.html.
        Path file = server.data(PAGES, request.path + ".html");
        if (!Files.isRegularFile(file)) return BackendServer.Reply.error(404, "no page " + request.path);
        return new BackendServer.Reply(200, "text/html; charset=utf-8", Files.readString(file).getBytes(StandardCharsets.UTF_8));
    }

    private BackendServer.Reply request(BackendServer.Request request) throws IOException {
        // A missing parameter becomes the text "null"; that falls to the session check and then to
        // the default branch.
        String kind = String.valueOf(request.query("request"));
        if (kind.equals("authorization")) return authorize(request);
        // Expiry runs before the lists are built, so a bike whose reservation has run out shows as
        // free again.
        releaseExpired();
        if (kind.equals("stations_all")) return stations();
        if (kind.equals("bikes_all")) return freeBikes(request.query("station"));
        // Without an authcookie parameter the lookup key is null, which finds no session in the
        // HashMap.
        JsonObject user = sessions.get(request.query("authcookie"));
        if (user == null) return reply("failure", "Bitte melden Sie sich an.");
        switch (kind) {
            case "authout":
                sessions.remove(request.query("authcookie"));
                return reply("OK", "Sie sind abgemeldet.");
            case "user_bikes_occupied":
                return occupied(body("OK", ""), user);
            case "booking_request":
                return book(user, request.query("bike"));
            case "booking_cancel":
                return cancel(user, request.query("bike"));
            case "user_rentals_history":
                // A missing or non-numeric month makes parseInt throw; exchange answers that with
                // HTTP 500.
                return history(user, Integer.parseInt(String.valueOf(request.query("month"))));
            default:
                return reply("Failure: unknown request " + kind, "Unbekannte Anfrage.");
        }
    }

    private BackendServer.Reply authorize(BackendServer.Request request) throws IOException {
        for (JsonElement element : server.dataArray(HOST, "users.json")) {
            JsonObject user = element.getAsJsonObject();
            // The user id is compared ignoring case and the password exactly; a missing user_pw
            // (null) never matches.
            if (text(user, "user_id").equalsIgnoreCase(String.valueOf(request.query("user_id")))
                    && text(user, "user_pw").equals(request.query("user_pw"))) {
                // Each sign-in makes a new cookie; earlier cookies stay valid until authout
                // removes them.
                String cookie = UUID.randomUUID().toString();
                sessions.put(cookie, user);
                JsonObject body = body("OK", "Willkommen");
                body.addProperty("authcookie", cookie);
                body.addProperty("user_group", text(user, "user_group"));
                return json(body);
            }
        }
        return reply("Failure 1001: authentication failed", "Benutzername oder Passwort ist falsch.");
    }

    private BackendServer.Reply stations() throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("response_state", "OK");
        JsonArray stations = new JsonArray();
        for (JsonElement element : server.dataArray(HOST, "stations.json")) {
            JsonObject station = element.getAsJsonObject().deepCopy();
            station.addProperty("state", "available");
            // Counted from free(), so each live reservation at a station lowers bike_ist by one;
            // the count is sent as a string.
            station.addProperty("bike_ist", String.valueOf(free(text(station, "station")).size()));
            stations.add(station);
        }
        body.add("stations", stations);
        return json(body);
    }

    private BackendServer.Reply freeBikes(String station) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("response_state", "OK");
        body.add("bikes", free(station));
        return json(body);
    }

    /** The bikes not reserved, at station (all stations for null), each with its station's gps. */
    private JsonArray free(String station) throws IOException {
        Map<String, String> gps = new HashMap<>();
        for (JsonElement element : server.dataArray(HOST, "stations.json")) {
            gps.put(text(element.getAsJsonObject(), "station"), text(element.getAsJsonObject(), "gps"));
        }
        JsonArray bikes = new JsonArray();
        for (JsonElement element : server.dataArray(HOST, "bikes.json")) {
            JsonObject bike = element.getAsJsonObject().deepCopy();
            // Skips reserved bikes and, when a station is given, bikes at other stations; station
            // ids are compared as text.
            if (reservations.containsKey(text(bike, "bike")) || station != null && !station.equals(text(bike, "station"))) continue;
            bike.addProperty("state", "available");
            bike.addProperty("gps", gps.getOrDefault(text(bike, "station"), ""));
            bikes.add(bike);
        }
        return bikes;
    }

    private BackendServer.Reply book(JsonObject user, String bikeId) throws IOException {
        // Counts this user's live reservations: with three held, a fourth is declined, yet its
        // response_state still begins with "OK".
        long held = reservations.values().stream().filter(r -> r.get("user_id").getAsString().equals(text(user, "user_id"))).count();
        if (held >= MAX_RESERVATIONS) {
            return reply("OK: booking_request declined. max count of 3 occupied bikes has been reached",
                    "Höchstens drei Räder zugleich.");
        }
        // Searches only the free bikes, so an unknown bike or one already reserved by anyone ends
        // in Failure 2001.
        for (JsonElement element : free(null)) {
            JsonObject bike = element.getAsJsonObject();
            if (!text(bike, "bike").equals(bikeId)) continue;
            bike.addProperty("state", "requested");
            bike.addProperty("user_id", text(user, "user_id"));
            bike.addProperty("request_time", LocalDateTime.now(ZONE).format(TIME));
            // nextInt(10_000) gives 0 to 9999, padded to four digits: 42 becomes "0042".
            bike.addProperty("timeCode", String.format("%04d", random.nextInt(10_000)));
            reservations.put(bikeId, bike);
            JsonObject body = body("OK: requested bike " + bikeId, "Rad " + bikeId + " ist für Sie reserviert.");
            body.addProperty("timeCode", text(bike, "timeCode"));
            // The reply lists all of the user's reservations, the new one included.
            return occupied(body, user);
        }
        return reply("Failure 2001: bike " + bikeId + " not available", "Rad " + bikeId + " ist nicht verfügbar.");
    }

    private BackendServer.Reply cancel(JsonObject user, String bikeId) {
        JsonObject reservation = reservations.get(bikeId);
        // Only the user holding the reservation may cancel it; another user's or an unknown bike
        // gives Failure 2002.
        if (reservation == null || !reservation.get("user_id").getAsString().equals(text(user, "user_id"))) {
            return reply("Failure 2002: no reservation of bike " + bikeId, "Rad " + bikeId + " ist nicht für Sie reserviert.");
        }
        reservations.remove(bikeId);
        return reply("OK: canceled bike " + bikeId, "Die Reservierung ist beendet.");
    }

    /** body with bikes_occupied: the user's reservations. */
    private BackendServer.Reply occupied(JsonObject body, JsonObject user) {
        JsonArray bikes = new JsonArray();
        reservations.values().stream().filter(r -> r.get("user_id").getAsString().equals(text(user, "user_id"))).forEach(bikes::add);
        body.add("bikes_occupied", bikes);
        return json(body);
    }

    /** The user's rentals of the last month months, keyed by booking id, newest first. */
    private BackendServer.Reply history(JsonObject user, int months) {
        JsonObject rentals = new JsonObject();
        // Rentals starting before now minus months are left out: with month 1, a rental with
        // daysAgo 40 is skipped and one with daysAgo 10 is kept.
        LocalDateTime since = LocalDateTime.now(ZONE).minusMonths(months);
        JsonArray past = user.has("rentals") ? user.getAsJsonArray("rentals") : new JsonArray();
        for (JsonElement element : past) {
            // The copy keeps the session's user object, and so its daysAgo, intact for the next
            // call; daysAgo, computed_hours and unit_price must be present, or the call fails with
            // HTTP 500.
            JsonObject rental = element.getAsJsonObject().deepCopy();
            LocalDateTime start = LocalDateTime.now(ZONE).minusDays(rental.remove("daysAgo").getAsLong()).withNano(0);
            if (start.isBefore(since)) continue;
            double hours = rental.get("computed_hours").getAsDouble();
            rental.addProperty("start_time", start.format(TIME));
            // The end is the start plus the hours in rounded minutes: 1.5 hours gives 90 minutes.
            rental.addProperty("end_time", start.plusMinutes(Math.round(hours * 60)).format(TIME));
            // The German locale writes a decimal comma: 1.5 hours at unit_price 2.0 gives "3,00".
            rental.addProperty("total_price", String.format(Locale.GERMANY, "%.2f", hours * rental.get("unit_price").getAsDouble()));
            rental.addProperty("state", "returned");
            // Keyed by booking, so a repeated booking id keeps only the last rental; entries
            // appear in the order of the rentals array in users.json.
            rentals.add(text(rental, "booking"), rental);
        }
        JsonObject body = new JsonObject();
        body.addProperty("response_state", "OK");
        body.add("rentals", rentals);
        return json(body);
    }

    private void releaseExpired() {
        LocalDateTime oldest = LocalDateTime.now(ZONE).minusMinutes(RESERVATION_MINUTES);
        // removeIf on the values view removes the entries from the map itself; a reservation is
        // dropped once it is strictly older than 15 minutes.
        reservations.values().removeIf(r -> LocalDateTime.parse(r.get("request_time").getAsString(), TIME).isBefore(oldest));
    }

    private static BackendServer.Reply reply(String state, String text) {
        return json(body(state, text));
    }

    private static JsonObject body(String state, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("response_state", state);
        body.addProperty("response_text", text);
        return body;
    }

    /**
     * The status is 200 even for failures; the outcome is carried only by response_state.
     */
    private static BackendServer.Reply json(JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.add("tinkjson", body);
        return BackendServer.Reply.json(200, reply);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // A missing or null field reads as ""; an object or array value would make getAsString
        // throw.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
