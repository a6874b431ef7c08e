/*
 * stubs/backend: the Pharmacies widget's backends.
 *  - Content hub (ContentHub): the GraphQL field Pharmacies(widgetId, latitudeFrom, latitudeTo, longitudeFrom,
 *    longitudeTo) answers {select: the widget's pharmacies whose place lies in those bounds}, from
 *    data/contenthub.vendor.example/graphql/Pharmacies.json.
 *  - The emergency service (https://pharmacy-data.example/Data/), GET Notdienst/suche.json?lat&lng&radius (km):
 *    {emergencies: the pharmacies within radius that are on duty now or next}, from
 *    data/pharmacy-data.example/Notdienst/apotheken.json (id, name, street, zip, city, phone, latitude, longitude, and
 *    the rota: a duty every everyDays days, offset days in, from DUTY_START to DUTY_START the next day). Each answers its
 *    current or next duty as notdienst [{start, ende}] (yyyy-MM-dd HH:mm:ss), the earliest first.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class PharmaciesApi {
    static final String HOST = "pharmacy-data.example";
    static final LocalTime DUTY_START = LocalTime.of(8, 30);
    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final BackendServer server;

    PharmaciesApi(BackendServer server) {
        this.server = server;
        ContentHub.FIELDS.put("Pharmacies", this::pharmacies);
        server.route("GET", HOST, "/Data/Notdienst/suche.json", this::emergencies);
    }

    private JsonElement pharmacies(Map<String, String> arguments, BackendServer.Request request) throws IOException {
        double south = number(arguments, "latitudeFrom"), north = number(arguments, "latitudeTo");
        double west = number(arguments, "longitudeFrom"), east = number(arguments, "longitudeTo");
        JsonArray select = new JsonArray();
        JsonArray all = server.dataArray(ContentHub.HOST, "graphql/Pharmacies.json");
        for (JsonElement element : BackendServer.filter(all, Map.of("widgetId", arguments.getOrDefault("widgetId", "")))) {
            JsonObject at = element.getAsJsonObject().getAsJsonObject("place").getAsJsonObject("coordinate");
            double latitude = at.get("latitude").getAsDouble(), longitude = at.get("longitude").getAsDouble();
            if (latitude >= south && latitude <= north && longitude >= west && longitude <= east) select.add(element);
        }
        JsonObject reply = new JsonObject();
        reply.add("select", select);
        return reply;
    }

    private BackendServer.Reply emergencies(BackendServer.Request request) throws IOException {
        double latitude = Double.parseDouble(request.query("lat")), longitude = Double.parseDouble(request.query("lng"));
        double radius = Double.parseDouble(request.query("radius"));
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.dataArray(HOST, "Notdienst/apotheken.json")) {
            JsonObject pharmacy = element.getAsJsonObject();
            double distance = CinemaApi.distanceKm(latitude, longitude,
                    Double.parseDouble(pharmacy.get("latitude").getAsString()), Double.parseDouble(pharmacy.get("longitude").getAsString()));
            if (distance > radius) continue;
            LocalDateTime start = duty(pharmacy, now);
            if (start.isAfter(now.plusDays(1))) continue;
            JsonObject item = new JsonObject();
            for (String field : new String[] {"id", "name", "street", "zip", "city", "phone", "latitude", "longitude"}) {
                item.add(field, pharmacy.get(field));
            }
            JsonObject duty = new JsonObject();
            duty.addProperty("start", start.format(FORMAT));
            duty.addProperty("ende", start.plusDays(1).format(FORMAT));
            JsonArray notdienst = new JsonArray();
            notdienst.add(duty);
            item.add("notdienst", notdienst);
            found.add(item);
        }
        found.sort(Comparator.comparing(item -> item.getAsJsonArray("notdienst").get(0).getAsJsonObject().get("start").getAsString()));
        JsonArray emergencies = new JsonArray();
        found.forEach(emergencies::add);
        JsonObject reply = new JsonObject();
        reply.add("emergencies", emergencies);
        return BackendServer.Reply.json(200, reply);
    }

    /** The start of the pharmacy's duty that runs at now, or else of its next one. */
    static LocalDateTime duty(JsonObject pharmacy, LocalDateTime now) {
        long every = pharmacy.get("everyDays").getAsLong(), offset = pharmacy.get("offset").getAsLong();
        LocalDate day = now.toLocalTime().isBefore(DUTY_START) ? now.toLocalDate().minusDays(1) : now.toLocalDate();
        while (Math.floorMod(day.toEpochDay() - offset, every) != 0) day = day.plusDays(1);
        return day.atTime(DUTY_START);
    }

    private static double number(Map<String, String> arguments, String name) {
        return Double.parseDouble(arguments.getOrDefault(name, "0"));
    }
}
