/*
 * stubs/backend: stand-in for the Places web service (https://maps.googleapis.com/maps/api/place/…) as the Places
 * widget calls it, answering from data/maps.googleapis.com/places.json (places with the service's fields: place_id,
 * name, vicinity, types, geometry.location, address_components, photos, opening_hours, website,
 * formatted_phone_number) and data/maps.googleapis.com/photos/<photo_reference>.png:
 *  - nearbysearch (keyword, location "lat,lng", rankby=distance): the places whose name or a type contains the keyword
 *    (case-insensitive), nearest first, PAGE_SIZE at a time; a next_page_token (the search and its offset) asks for
 *    the next page (pagetoken);
 *  - details (place_id): that place, or status NOT_FOUND;
 *  - photo (photoreference): the photo's image.
 * Status is "OK", or "ZERO_RESULTS" with no results, as the service answers.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class PlacesApi {
    static final String HOST = "maps.googleapis.com";
    static final int PAGE_SIZE = 20;

    private final BackendServer server;

    PlacesApi(BackendServer server) {
        this.server = server;
        server.route("GET", HOST, "/maps/api/place/nearbysearch/json", this::nearby);
        server.route("GET", HOST, "/maps/api/place/details/json", this::details);
        server.route("GET", HOST, "/maps/api/place/photo", this::photo);
    }

    /**
     * Unlike Google's Nearby Search, radius and rankby are never read, and results always come
     * nearest first. The keyword is matched only against name and types, and paging has no
     * 60-result cap.
     */
    private BackendServer.Reply nearby(BackendServer.Request request) throws IOException {
        String keyword = request.query("keyword"), location = request.query("location");
        int offset = 0;
        if (request.query("pagetoken") != null) {
            String[] token = new String(Base64.getUrlDecoder().decode(request.query("pagetoken")), StandardCharsets.UTF_8).split("\n");
            keyword = token[0];
            location = token[1];
            offset = Integer.parseInt(token[2]);
        }
        String[] at = String.valueOf(location).split(",");
        double latitude = Double.parseDouble(at[0]), longitude = Double.parseDouble(at[1]);
        String term = String.valueOf(keyword).toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : places()) {
            JsonObject place = element.getAsJsonObject();
            boolean match = place.get("name").getAsString().toLowerCase(Locale.ROOT).contains(term);
            for (JsonElement type : place.getAsJsonArray("types")) match |= type.getAsString().toLowerCase(Locale.ROOT).contains(term);
            if (match) found.add(place);
        }
        found.sort(Comparator.comparingDouble(place -> distance(place, latitude, longitude)));
        JsonArray results = new JsonArray();
        found.stream().skip(offset).limit(PAGE_SIZE).forEach(results::add);
        JsonObject reply = new JsonObject();
        // This token works at once, unlike Google's, which becomes valid only after a short delay.
        if (offset + PAGE_SIZE < found.size()) {
            String token = keyword + "\n" + location + "\n" + (offset + PAGE_SIZE);
            reply.addProperty("next_page_token", Base64.getUrlEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        reply.add("results", results);
        reply.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return BackendServer.Reply.json(200, reply);
    }

    private BackendServer.Reply details(BackendServer.Request request) throws IOException {
        JsonObject reply = new JsonObject();
        for (JsonElement place : places()) {
            // The whole stored place is returned, while Google returns only the fields asked for.
            if (place.getAsJsonObject().get("place_id").getAsString().equals(request.query("place_id"))) {
                reply.add("result", place);
                reply.addProperty("status", "OK");
                return BackendServer.Reply.json(200, reply);
            }
        }
        reply.addProperty("status", "NOT_FOUND");
        return BackendServer.Reply.json(200, reply);
    }

    private BackendServer.Reply photo(BackendServer.Request request) throws IOException {
        // Google requires maxwidth or maxheight and scales the photo. This stub ignores both and
        // sends the stored PNG as it is.
        Path file = server.data(HOST, "photos/" + request.query("photoreference") + ".png");
        if (!Files.isRegularFile(file)) return BackendServer.Reply.error(404, "no photo " + request.query("photoreference"));
        return new BackendServer.Reply(200, "image/png", Files.readAllBytes(file));
    }

    private JsonArray places() throws IOException {
        return server.dataArray(HOST, "places.json");
    }

    private static double distance(JsonObject place, double latitude, double longitude) {
        JsonObject at = place.getAsJsonObject("geometry").getAsJsonObject("location");
        return CinemaApi.distanceKm(latitude, longitude, at.get("lat").getAsDouble(), at.get("lng").getAsDouble());
    }
}
