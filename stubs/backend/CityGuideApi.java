/*
 * stubs/backend: the CityGuide widget's backends. On the content hub (ContentHub), the GraphQL fields CityGuides(widgetId)
 * answer {select: the widget's tours} and CityGuide(id) the tour with that id, from
 * data/contenthub.vendor.example/graphql/CityGuides.json (tours: widgetId, id, name, description, mainMedia and their
 * stations, pointsOfInterests). The walking route comes from the Directions web API as the app calls it
 * (https://maps.googleapis.com, POST /maps/api/directions/json?origin&destination&waypoints&mode; PublicTransport asks
 * with GET, without waypoints): no street network
 * is at hand, so the route goes straight from origin through each "via:" waypoint to destination, one leg per
 * stretch, each step an encoded polyline (Google's polyline encoding), with the bounds of all its points.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CityGuideApi {
    private static final String TOURS = "graphql/CityGuides.json";

    private final BackendServer server;

    CityGuideApi(BackendServer server) {
        this.server = server;
        ContentHub.FIELDS.put("CityGuides", (arguments, request) -> {
            JsonObject reply = new JsonObject();
            reply.add("select", BackendServer.filter(tours(), Map.of("widgetId", arguments.getOrDefault("widgetId", ""))));
            return reply;
        });
        ContentHub.FIELDS.put("CityGuide", (arguments, request) -> {
            JsonArray tour = BackendServer.filter(tours(), Map.of("id", arguments.getOrDefault("id", "")));
            return tour.size() == 0 ? null : tour.get(0);
        });
        server.route("POST", "maps.googleapis.com", "/maps/api/directions/json", this::directions);
        // the PublicTransport widget asks for its walking routes with GET
        server.route("GET", "maps.googleapis.com", "/maps/api/directions/json", this::directions);
    }

    private JsonArray tours() throws IOException {
        return server.dataArray(ContentHub.HOST, TOURS);
    }

    private BackendServer.Reply directions(BackendServer.Request request) {
        List<double[]> points = new ArrayList<>();
        points.add(point(request.query("origin")));
        String waypoints = request.query("waypoints");
        if (waypoints != null && !waypoints.isEmpty()) {
            // Only a "via:" prefix is stripped; a leading "optimize:true" entry, which the
            // Directions API reads as an option, is parsed here as a place, fails and makes the
            // reply NOT_FOUND.
            for (String waypoint : waypoints.split("\\|")) points.add(point(waypoint.replaceFirst("^via:", "")));
        }
        points.add(point(request.query("destination")));
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        // Each place must be a "lat,lng" pair, so an address or place ID, which the Directions API
        // accepts as origin, destination or waypoint, yields a null point here and turns the whole
        // reply into NOT_FOUND.
        if (points.stream().anyMatch(p -> p == null)) {
            reply.addProperty("status", "NOT_FOUND");
        } else {
            JsonArray legs = new JsonArray();
            double[] south = {90, 180}, north = {-90, -180};
            // Each leg gets one step with a straight two-point polyline and no distance, duration
            // or location fields, unlike the Directions API, whose legs follow the streets in many
            // steps.
            for (int i = 0; i + 1 < points.size(); i++) {
                JsonObject polyline = new JsonObject();
                polyline.addProperty("points", encode(points.subList(i, i + 2)));
                JsonObject step = new JsonObject();
                step.add("polyline", polyline);
                JsonArray steps = new JsonArray();
                steps.add(step);
                JsonObject leg = new JsonObject();
                leg.add("steps", steps);
                legs.add(leg);
            }
            for (double[] p : points) {
                south[0] = Math.min(south[0], p[0]);
                south[1] = Math.min(south[1], p[1]);
                north[0] = Math.max(north[0], p[0]);
                north[1] = Math.max(north[1], p[1]);
            }
            JsonObject bounds = new JsonObject();
            bounds.add("northeast", latLng(north));
            bounds.add("southwest", latLng(south));
            JsonObject route = new JsonObject();
            route.add("bounds", bounds);
            route.add("legs", legs);
            routes.add(route);
            reply.addProperty("status", "OK");
        }
        reply.add("routes", routes);
        return BackendServer.Reply.json(200, reply);
    }

    /** "lat,lng" as a point, or null when it is not one (such as "null,null" for a station without a place). */
    private static double[] point(String text) {
        try {
            String[] parts = String.valueOf(text).split(",");
            return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonElement latLng(double[] point) {
        JsonObject latLng = new JsonObject();
        latLng.addProperty("lat", point[0]);
        latLng.addProperty("lng", point[1]);
        return latLng;
    }

    /** Google's encoded polyline format: each coordinate in 1e-5 degrees, as a delta, zig-zag and 5-bit chunked. */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            chunks(lat - lastLat, out);
            chunks(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void chunks(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
