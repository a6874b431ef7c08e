/*
 * stubs/backend: stand-in for the public transport connector of the app's API (api.vendor.example), which the
 * PublicTransport and DepartureMonitor widgets post to: POST /v1/connect?name=publicTransportation with
 * {operation, <operation>PostRequest}. It answers from a timetable in the data folder:
 * data/api.vendor.example/publicTransportation/stations.json (id, name, latitude, longitude) and lines.json (name,
 * type, direction, delay, the stops as station ids with the minutes after the trip's start, and trips every
 * everyMinutes from first to last, "HH:mm" in the server's time zone). Replies are {success, content[, error]}:
 * NEARBY_STATION the stations within radius metres, nearest first; AUTO_COMPLETE the stations whose name holds the
 * input; DEPARTURE_MONITOR the next 24 hours of departures at a station; DEPARTURE_MONITOR_DETAIL the stops of one
 * trip (its detailId); CONNECTION the trips, direct or with one change, from a station or a geo point ("lon,lat",
 * reached on foot from the nearest station) to another, after (or, for an arrival time, before) the timestamp,
 * without the excluded types, ordered by routeType; GET_SUPPORTED_POINT_TYPES ["id", "geo"].
 * The content hub's PublicTransports(widgetId, contentType, page) field answers from
 * data/contenthub.vendor.example/graphql/PublicTransports.json: the items of the content type, ten a page.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class PublicTransportApi {
    private static final String DATA = "publicTransportation/";
    private static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;
    private static final int PAGE_SIZE = 10, MAX_CONNECTIONS = 5, MAX_DEPARTURES = 20;
    /** Metres a minute at walking speed 100. */
    private static final double WALKING_METRES_A_MINUTE = 80;
    private static final String WALK = "Fußweg";

    private final BackendServer server;

    /** One run of a line: its stops with their times. */
    private static final class Trip {
        final JsonObject line;
        final int index;
        final long start;
        final List<String> stations = new ArrayList<>();
        final List<Long> times = new ArrayList<>();

        Trip(JsonObject line, int index, long start) {
            this.line = line;
            this.index = index;
            this.start = start;
            for (JsonElement stop : line.getAsJsonArray("stops")) {
                stations.add(stop.getAsJsonObject().get("station").getAsString());
                times.add(start + stop.getAsJsonObject().get("minute").getAsLong() * MINUTE);
            }
        }

        String id(String station) {
            return index + "@" + start + "@" + station;
        }
    }

    PublicTransportApi(BackendServer server) {
        this.server = server;
        server.route("POST", VendorApi.HOST, "/v1/connect?name=publicTransportation", this::connect);
        ContentHub.FIELDS.put("PublicTransports", (arguments, request) -> {
            Map<String, String> by = new HashMap<>(arguments);
            int page = Integer.parseInt(by.getOrDefault("page", "1"));
            by.remove("page");
            JsonArray items = BackendServer.filter(server.dataArray(ContentHub.HOST, "graphql/PublicTransports.json"), by);
            JsonArray select = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(items.size(), page * PAGE_SIZE); i++) {
                select.add(items.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.add("select", select);
            return reply;
        });
    }

    private BackendServer.Reply connect(BackendServer.Request request) throws IOException {
        JsonObject body = request.json().getAsJsonObject();
        String operation = body.get("operation").getAsString();
        switch (operation) {
            case "GET_SUPPORTED_POINT_TYPES":
                JsonObject types = new JsonObject();
                types.add("supportedTypes", BackendServer.GSON.toJsonTree(List.of("id", "geo")));
                return BackendServer.Reply.json(200, types);
            case "NEARBY_STATION":
                return content(nearby(body.getAsJsonObject("nearbyStationsPostRequest")));
            case "AUTO_COMPLETE":
                return content(autocomplete(body.getAsJsonObject("autoCompletePostRequest")));
            case "DEPARTURE_MONITOR":
                return content(departures(body.getAsJsonObject("departureMonitorPostRequest").get("id").getAsString()));
            case "DEPARTURE_MONITOR_DETAIL":
                return content(tripStops(body.getAsJsonObject("departureMonitorDetailPostRequest").get("id").getAsString()));
            case "CONNECTION":
                return content(connections(body.getAsJsonObject("connectionPostRequest")));
            default:
                return BackendServer.Reply.error(400, "unknown operation " + operation);
        }
    }

    private static BackendServer.Reply content(JsonArray content) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        reply.add("content", content);
        return BackendServer.Reply.json(200, reply);
    }

    // ---- stations

    private JsonArray stations() throws IOException {
        return server.dataArray(VendorApi.HOST, DATA + "stations.json");
    }

    private JsonArray lines() throws IOException {
        return server.dataArray(VendorApi.HOST, DATA + "lines.json");
    }

    private JsonObject station(String id) throws IOException {
        for (JsonElement station : stations()) {
            if (station.getAsJsonObject().get("id").getAsString().equals(id)) return station.getAsJsonObject();
        }
        return null;
    }

    /** The station as the app reads it: with the lines that stop there. */
    private JsonObject stationItem(JsonObject station, double distance) throws IOException {
        JsonObject item = station.deepCopy();
        item.addProperty("distance", Math.round(distance));
        Set<String> names = new LinkedHashSet<>();
        for (JsonElement line : lines()) {
            for (JsonElement stop : line.getAsJsonObject().getAsJsonArray("stops")) {
                if (stop.getAsJsonObject().get("station").getAsString().equals(station.get("id").getAsString())) {
                    names.add(line.getAsJsonObject().get("name").getAsString());
                }
            }
        }
        JsonArray lines = new JsonArray();
        for (String name : names) {
            JsonObject line = new JsonObject();
            line.addProperty("name", name);
            lines.add(line);
        }
        item.add("lines", lines);
        return item;
    }

    private JsonArray nearby(JsonObject request) throws IOException {
        double latitude = Double.parseDouble(request.get("latitude").getAsString());
        double longitude = Double.parseDouble(request.get("longitude").getAsString());
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement station : stations()) {
            double distance = metres(latitude, longitude, station.getAsJsonObject());
            if (distance <= request.get("radius").getAsDouble()) found.add(stationItem(station.getAsJsonObject(), distance));
        }
        found.sort(Comparator.comparingLong(item -> item.get("distance").getAsLong()));
        return limit(found, request.get("maxNumber").getAsInt());
    }

    private JsonArray autocomplete(JsonObject request) throws IOException {
        String input = request.get("input").getAsString().trim().toLowerCase(Locale.GERMAN);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement station : stations()) {
            if (station.getAsJsonObject().get("name").getAsString().toLowerCase(Locale.GERMAN).contains(input)) {
                found.add(stationItem(station.getAsJsonObject(), 0));
            }
        }
        return limit(found, request.get("maxNumber").getAsInt());
    }

    private static JsonArray limit(List<JsonObject> items, int max) {
        JsonArray result = new JsonArray();
        items.stream().limit(max).forEach(result::add);
        return result;
    }

    // ---- timetable

    /** The trips of every line that start on the day before, the day of and the day after time. */
    private List<Trip> trips(long time) throws IOException {
        List<Trip> trips = new ArrayList<>();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = java.time.Instant.ofEpochMilli(time).atZone(zone).toLocalDate();
        JsonArray lines = lines();
        for (int index = 0; index < lines.size(); index++) {
            JsonObject line = lines.get(index).getAsJsonObject();
            LocalTime first = LocalTime.parse(line.get("first").getAsString());
            LocalTime last = LocalTime.parse(line.get("last").getAsString());
            for (LocalDate date = day.minusDays(1); !date.isAfter(day.plusDays(1)); date = date.plusDays(1)) {
                for (LocalTime start = first; !start.isAfter(last); start = start.plusMinutes(line.get("everyMinutes").getAsLong())) {
                    trips.add(new Trip(line, index, date.atTime(start).atZone(zone).toInstant().toEpochMilli()));
                    if (start.plusMinutes(line.get("everyMinutes").getAsLong()).isBefore(start)) break;
                }
            }
        }
        return trips;
    }

    private JsonArray departures(String stationId) throws IOException {
        JsonObject station = station(stationId);
        long now = System.currentTimeMillis();
        List<JsonObject> found = new ArrayList<>();
        for (Trip trip : trips(now)) {
            int stop = trip.stations.indexOf(stationId);
            // the last stop of a trip is an arrival, not a departure
            if (stop < 0 || stop == trip.stations.size() - 1) continue;
            long time = trip.times.get(stop);
            if (time < now || time > now + DAY) continue;
            JsonObject departure = new JsonObject();
            departure.addProperty("stationName", station == null ? "" : station.get("name").getAsString());
            departure.addProperty("name", trip.line.get("name").getAsString());
            departure.addProperty("line", trip.line.get("name").getAsString());
            departure.addProperty("direction", trip.line.get("direction").getAsString());
            departure.addProperty("type", trip.line.get("type").getAsString());
            departure.addProperty("plannedTimestamp", time);
            departure.addProperty("delay", trip.line.get("delay").getAsString());
            departure.addProperty("detailId", trip.id(stationId));
            found.add(departure);
        }
        found.sort(Comparator.comparingLong(departure -> departure.get("plannedTimestamp").getAsLong()));
        return limit(found, MAX_DEPARTURES);
    }

    /** The stops of the trip "<line's index>@<start>@<station>", the station marked as the selected one. */
    private JsonArray tripStops(String detailId) throws IOException {
        String[] parts = detailId.split("@");
        JsonArray stops = new JsonArray();
        if (parts.length != 3) return stops;
        for (Trip trip : trips(Long.parseLong(parts[1]))) {
            if (trip.start != Long.parseLong(parts[1]) || !String.valueOf(trip.index).equals(parts[0])) continue;
            for (int i = 0; i < trip.stations.size(); i++) {
                JsonObject stop = new JsonObject();
                JsonObject station = station(trip.stations.get(i));
                stop.addProperty("name", station == null ? trip.stations.get(i) : station.get("name").getAsString());
                stop.addProperty("time", trip.times.get(i));
                stop.addProperty("selectedStation", trip.stations.get(i).equals(parts[2]));
                stops.add(stop);
            }
            break;
        }
        return stops;
    }

    // ---- connections

    /** Where a connection starts or ends: a station, and the walk between it and a geo point (or none). */
    private final class Point {
        final JsonObject station;
        final double latitude, longitude, walkMetres;

        Point(String point, String type) throws IOException {
            if ("geo".equals(type)) {
                String[] lonLat = point.split(",");
                longitude = Double.parseDouble(lonLat[0]);
                latitude = Double.parseDouble(lonLat[1]);
                JsonObject nearest = null;
                for (JsonElement station : stations()) {
                    if (nearest == null || metres(latitude, longitude, station.getAsJsonObject()) < metres(latitude, longitude, nearest)) {
                        nearest = station.getAsJsonObject();
                    }
                }
                station = nearest;
                walkMetres = station == null ? 0 : metres(latitude, longitude, station);
            } else {
                station = station(point);
                latitude = station == null ? 0 : station.get("latitude").getAsDouble();
                longitude = station == null ? 0 : station.get("longitude").getAsDouble();
                walkMetres = 0;
            }
        }
    }

    private JsonArray connections(JsonObject request) throws IOException {
        Point from = new Point(text(request, "startPoint"), text(request, "startType"));
        Point to = new Point(text(request, "stopPoint"), text(request, "stopType"));
        JsonArray none = new JsonArray();
        if (from.station == null || to.station == null) return none;
        List<String> excluded = new ArrayList<>();
        request.getAsJsonArray("excluded").forEach(type -> excluded.add(type.getAsString().trim()));
        double metresAMinute = WALKING_METRES_A_MINUTE * Math.max(request.get("walkigSpeed").getAsInt(), 1) / 100.0;
        long time = request.get("selectedTimestamp").getAsLong();
        boolean arrival = request.get("useTimestampAsArrivalTime").getAsBoolean();
        long walkFrom = Math.round(from.walkMetres / metresAMinute) * MINUTE;
        long walkTo = Math.round(to.walkMetres / metresAMinute) * MINUTE;
        String fromId = from.station.get("id").getAsString(), toId = to.station.get("id").getAsString();

        List<Trip> trips = new ArrayList<>();
        for (Trip trip : trips(time)) {
            if (!excluded.contains(trip.line.get("type").getAsString())) trips.add(trip);
        }
        List<List<Object[]>> found = new ArrayList<>();
        for (Trip first : trips) {
            int board = first.stations.indexOf(fromId);
            if (board < 0 || board == first.stations.size() - 1) continue;
            int alight = first.stations.indexOf(toId);
            if (alight > board) {
                found.add(List.<Object[]>of(new Object[] {first, board, alight}));
                continue;
            }
            // one change: leave the first trip at a later stop and take the earliest trip on from there
            for (int change = board + 1; change < first.stations.size(); change++) {
                Object[] best = null;
                for (Trip second : trips) {
                    if (second.line == first.line) continue;
                    int on = second.stations.indexOf(first.stations.get(change)), off = second.stations.indexOf(toId);
                    if (on < 0 || off <= on || second.times.get(on) < first.times.get(change)) continue;
                    if (best == null || second.times.get(off) < ((Trip) best[0]).times.get((int) best[2])) best = new Object[] {second, on, off};
                }
                if (best != null) found.add(List.<Object[]>of(new Object[] {first, board, change}, best));
            }
        }
        List<JsonObject> connections = new ArrayList<>();
        for (List<Object[]> legs : found) {
            JsonObject connection = connection(legs, from, to, walkFrom, walkTo);
            long start = connection.get("startTime").getAsLong(), stop = connection.get("stopTime").getAsLong();
            if (arrival ? stop <= time && stop > time - DAY : start >= time && start < time + DAY) connections.add(connection);
        }
        String routeType = text(request, "routeType");
        Comparator<JsonObject> order = arrival
                ? Comparator.comparingLong((JsonObject c) -> -c.get("startTime").getAsLong())
                : Comparator.comparingLong((JsonObject c) -> c.get("stopTime").getAsLong());
        if ("minChanges".equals(routeType)) order = Comparator.comparingInt((JsonObject c) -> c.get("interchanges").getAsInt()).thenComparing(order);
        if ("leastWalking".equals(routeType)) order = Comparator.comparingLong((JsonObject c) -> walked(c)).thenComparing(order);
        connections.sort(order);
        return limit(connections, MAX_CONNECTIONS);
    }

    private JsonObject connection(List<Object[]> legs, Point from, Point to, long walkFrom, long walkTo) throws IOException {
        JsonArray parts = new JsonArray();
        JsonArray types = new JsonArray();
        Trip firstTrip = (Trip) legs.get(0)[0];
        long start = firstTrip.times.get((int) legs.get(0)[1]) - walkFrom;
        if (from.walkMetres > 0) {
            parts.add(walk(from.latitude, from.longitude, start, from.station, start + walkFrom, from.walkMetres, true));
        }
        long stop = 0;
        for (Object[] leg : legs) {
            Trip trip = (Trip) leg[0];
            int on = (int) leg[1], off = (int) leg[2];
            JsonObject boarding = station(trip.stations.get(on)), alighting = station(trip.stations.get(off));
            JsonObject part = new JsonObject();
            part.addProperty("startName", boarding.get("name").getAsString());
            part.addProperty("startLatitude", boarding.get("latitude").getAsString());
            part.addProperty("startLongitude", boarding.get("longitude").getAsString());
            part.addProperty("startTime", trip.times.get(on));
            part.addProperty("startDelay", trip.line.get("delay").getAsInt());
            part.addProperty("stopName", alighting.get("name").getAsString());
            part.addProperty("stopLatitude", alighting.get("latitude").getAsString());
            part.addProperty("stopLongitude", alighting.get("longitude").getAsString());
            part.addProperty("stopTime", trip.times.get(off));
            part.addProperty("stopDelay", trip.line.get("delay").getAsInt());
            part.addProperty("lineName", trip.line.get("name").getAsString());
            part.addProperty("direction", trip.line.get("direction").getAsString());
            part.addProperty("type", trip.line.get("type").getAsString());
            parts.add(part);
            types.add(trip.line.get("type").getAsString());
            stop = trip.times.get(off);
        }
        if (to.walkMetres > 0) {
            parts.add(walk(to.latitude, to.longitude, stop, to.station, stop + walkTo, to.walkMetres, false));
            stop += walkTo;
        }
        JsonObject connection = new JsonObject();
        connection.addProperty("startTime", start);
        connection.addProperty("stopTime", stop);
        connection.addProperty("duration", (stop - start) / MINUTE + " min");
        connection.addProperty("interchanges", legs.size() - 1);
        connection.add("types", types);
        connection.add("parts", parts);
        return connection;
    }

    /** The walk between a geo point and a station, in the direction of travel. */
    private static JsonObject walk(double latitude, double longitude, long start, JsonObject station, long stop, double metres,
            boolean toStation) {
        JsonObject part = new JsonObject();
        String[] a = {"Standort", String.valueOf(latitude), String.valueOf(longitude)};
        String[] b = {station.get("name").getAsString(), station.get("latitude").getAsString(), station.get("longitude").getAsString()};
        String[] first = toStation ? a : b, second = toStation ? b : a;
        part.addProperty("startName", first[0]);
        part.addProperty("startLatitude", first[1]);
        part.addProperty("startLongitude", first[2]);
        part.addProperty("startTime", start);
        part.addProperty("stopName", second[0]);
        part.addProperty("stopLatitude", second[1]);
        part.addProperty("stopLongitude", second[2]);
        part.addProperty("stopTime", stop);
        part.addProperty("lineName", WALK);
        part.addProperty("type", WALK);
        part.addProperty("distance", Math.round(metres));
        return part;
    }

    private static long walked(JsonObject connection) {
        long metres = 0;
        for (JsonElement part : connection.getAsJsonArray("parts")) {
            if (part.getAsJsonObject().has("distance")) metres += part.getAsJsonObject().get("distance").getAsLong();
        }
        return metres;
    }

    /** Great-circle distance in metres. */
    static double metres(double latitude, double longitude, double otherLatitude, double otherLongitude) {
        double dLat = Math.toRadians(otherLatitude - latitude), dLon = Math.toRadians(otherLongitude - longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(otherLatitude)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static double metres(double latitude, double longitude, JsonObject station) {
        return metres(latitude, longitude, station.get("latitude").getAsDouble(), station.get("longitude").getAsDouble());
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
