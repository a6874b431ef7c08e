/*
 * stubs/backend: stand-in for the cinema programme service (https://download.cinema.example), which the Cinema widget
 * calls with GET /Kino/calls-v2.php?user&pw&request=…; every reply is {success, error, content}. The data folder holds
 * the cinemas (data/download.cinema.example/Kino/cinemas.json: id, name, street, zip, city, tel, url, lat, lng), the
 * movies (…/movies.json: id, title, rated, genre, poster, ov, teaser, direction, cast, trailer, country, length, url)
 * and the shows (…/shows.json: kinoid, filmid, times; a show runs every day). Requests:
 *  - film (longitude, latitude, genre = comma list, fsk): the movies shown within RADIUS_KM whose genre is listed and
 *    whose rating is at most fsk, with the distance (dist, km) of the nearest cinema showing them;
 *  - kino (longitude, latitude): the cinemas within RADIUS_KM, nearest first, with their distance (km);
 *  - kinodetails (kinoid), filmdetails (filmid): one cinema or movie;
 *  - kinofilme (kinoid, day): the movies at that cinema on day (yyyy.MM.dd), with their times;
 *  - filmkinos (filmid, day, longitude, latitude): the cinemas within RADIUS_KM showing that movie, with distance and times.
 * Nothing found answers success "false" and an error text starting "Kein Eintrag gefunden".
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class CinemaApi {
    static final String HOST = "download.cinema.example";
    private static final String PATH = "/Kino/calls-v2.php";
    /** How far from the searched place cinemas count as near. */
    static final double RADIUS_KM = 30;

    private final BackendServer server;

    CinemaApi(BackendServer server) {
        this.server = server;
        server.route("GET", HOST, PATH + "?request=film", this::movies);
        server.route("GET", HOST, PATH + "?request=kino", r -> reply(near(r, null), "Kinos in der Nähe"));
        server.route("GET", HOST, PATH + "?request=kinodetails", r -> reply(byId("cinemas.json", r.query("kinoid")), "Kino " + r.query("kinoid")));
        server.route("GET", HOST, PATH + "?request=filmdetails", r -> reply(byId("movies.json", r.query("filmid")), "Film " + r.query("filmid")));
        server.route("GET", HOST, PATH + "?request=kinofilme", this::moviesOfCinema);
        server.route("GET", HOST, PATH + "?request=filmkinos", r -> reply(near(r, r.query("filmid")), "Film " + r.query("filmid")));
    }

    private BackendServer.Reply movies(BackendServer.Request request) throws IOException {
        List<String> genres = Arrays.asList(String.valueOf(request.query("genre")).split(","));
        int fsk = Integer.parseInt(request.query("fsk"));
        JsonArray near = near(request, null);
        JsonArray found = new JsonArray();
        for (JsonElement element : server.dataArray(HOST, "Kino/movies.json")) {
            JsonObject movie = element.getAsJsonObject();
            if (!genres.contains(text(movie, "genre")) || Integer.parseInt(text(movie, "rated")) > fsk) continue;
            double nearest = Double.MAX_VALUE;
            for (JsonElement cinema : near) {
                if (show(text(cinema.getAsJsonObject(), "id"), text(movie, "id")) != null) {
                    nearest = Math.min(nearest, Double.parseDouble(text(cinema.getAsJsonObject(), "distance")));
                }
            }
            if (nearest == Double.MAX_VALUE) continue;
            JsonObject item = movie.deepCopy();
            item.addProperty("dist", km(nearest));
            found.add(item);
        }
        return reply(found, "Filme in der Nähe");
    }

    private BackendServer.Reply moviesOfCinema(BackendServer.Request request) throws IOException {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.dataArray(HOST, "Kino/movies.json")) {
            JsonObject movie = element.getAsJsonObject();
            JsonObject show = show(request.query("kinoid"), text(movie, "id"));
            if (show == null) continue;
            JsonObject item = movie.deepCopy();
            item.addProperty("day", request.query("day"));
            item.add("times", show.get("times"));
            found.add(item);
        }
        return reply(found, "Kino " + request.query("kinoid"));
    }

    /** The cinemas within RADIUS_KM of the request's place (showing filmId with its times, unless null), nearest first. */
    private JsonArray near(BackendServer.Request request, String filmId) throws IOException {
        double latitude = Double.parseDouble(request.query("latitude")), longitude = Double.parseDouble(request.query("longitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.dataArray(HOST, "Kino/cinemas.json")) {
            JsonObject cinema = element.getAsJsonObject();
            double distance = distanceKm(latitude, longitude, Double.parseDouble(text(cinema, "lat")), Double.parseDouble(text(cinema, "lng")));
            JsonObject show = filmId == null ? null : show(text(cinema, "id"), filmId);
            if (distance > RADIUS_KM || filmId != null && show == null) continue;
            JsonObject item = new JsonObject();
            for (String field : new String[] {"id", "name", "city", "lat", "lng"}) item.add(field, cinema.get(field));
            item.addProperty("distance", km(distance));
            if (show != null) item.add("times", show.get("times"));
            found.add(item);
        }
        found.sort(Comparator.comparingDouble(item -> Double.parseDouble(text(item, "distance"))));
        JsonArray reply = new JsonArray();
        found.forEach(reply::add);
        return reply;
    }

    private JsonObject show(String cinemaId, String movieId) throws IOException {
        for (JsonElement show : server.dataArray(HOST, "Kino/shows.json")) {
            JsonObject item = show.getAsJsonObject();
            if (text(item, "kinoid").equals(cinemaId) && text(item, "filmid").equals(movieId)) return item;
        }
        return null;
    }

    private JsonObject byId(String file, String id) throws IOException {
        for (JsonElement item : server.dataArray(HOST, "Kino/" + file)) {
            if (text(item.getAsJsonObject(), "id").equals(id)) return item.getAsJsonObject();
        }
        return null;
    }

    /** {success, error, content}: nothing found (null or an empty list) is success "false" with the service's error text. */
    private static BackendServer.Reply reply(JsonElement content, String what) {
        boolean found = content != null && !(content.isJsonArray() && content.getAsJsonArray().size() == 0);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", found ? "true" : "false");
        reply.addProperty("error", found ? null : "Kein Eintrag gefunden für " + what);
        reply.add("content", found ? content : null);
        return BackendServer.Reply.json(200, reply);
    }

    /** Great-circle distance on the mean earth radius. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String km(double distance) {
        return String.format(Locale.US, "%.1f", distance);
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
