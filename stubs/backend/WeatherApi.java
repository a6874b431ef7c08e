/*
 * stubs/backend: the Weather widget's backend (see BackendServer): GET /v2/connect?to=weatherConnector&process=
 * getLocalWeather&version=1&gps=<lat>,<lon>&days=<n> at api.vendor.example (OneWeatherAPI). It answers {forecast,
 * station} from data/api.vendor.example/weather/stations.json: the station nearest to gps and the first n of its
 * days, dated from today on (dateText "EEEE, dd.MM.yyyy"), each hour with its day's images; today's hour that has
 * begun last is marked isCurrent.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Picks the station by straight-line distance over raw latitude and longitude degrees, and fills a
 * deep copy of each chosen day, so the added dateText, image fields and isCurrent flag never
 * change the station data as read. The station goes out as a copy without its forecast array, and
 * an empty station list answers 404.
 */
final class WeatherApi {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("EEEE, dd.MM.yyyy", Locale.GERMANY);

    private final BackendServer server;

    WeatherApi(BackendServer server) {
        this.server = server;
        server.route("GET", VendorApi.HOST, "/v2/connect?to=weatherConnector&process=getLocalWeather&version=1", this::weather);
    }

    private BackendServer.Reply weather(BackendServer.Request request) throws IOException {
        String[] gps = request.query("gps").split(",");
        double latitude = Double.parseDouble(gps[0]), longitude = Double.parseDouble(gps[1]);
        int days = Integer.parseInt(request.query("days"));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : server.dataArray(VendorApi.HOST, "weather/stations.json")) {
            JsonObject station = element.getAsJsonObject();
            double distance = Math.hypot(station.get("latitude").getAsDouble() - latitude, station.get("longitude").getAsDouble() - longitude);
            if (distance < best) {
                best = distance;
                nearest = station;
            }
        }
        if (nearest == null) return BackendServer.Reply.error(404, "Keine Wetterstation gefunden.");
        JsonArray forecast = new JsonArray();
        JsonArray stationDays = nearest.getAsJsonArray("forecast");
        for (int i = 0; i < Math.min(days, stationDays.size()); i++) {
            JsonObject day = stationDays.get(i).getAsJsonObject().deepCopy();
            day.addProperty("dateText", LocalDate.now().plusDays(i).format(DATE));
            JsonObject current = null;
            for (JsonElement hour : day.getAsJsonArray("content")) {
                for (String image : new String[] {"iconURL", "backgroundImageURL", "tileImageURL"}) {
                    hour.getAsJsonObject().add(image, day.get(image));
                }
                if (i == 0 && !LocalTime.parse(hour.getAsJsonObject().get("time").getAsString()).isAfter(LocalTime.now())) {
                    current = hour.getAsJsonObject();
                }
            }
            if (current != null) current.addProperty("isCurrent", true);
            forecast.add(day);
        }
        JsonObject station = nearest.deepCopy();
        station.remove("forecast");
        JsonObject reply = new JsonObject();
        reply.add("forecast", forecast);
        reply.add("station", station);
        return BackendServer.Reply.json(200, reply);
    }
}
