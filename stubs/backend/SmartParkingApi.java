/*
 * stubs/backend: the smart parking widget's backends (see BackendServer). The content hub's GraphQL field
 * SmartParkingSpots answers {select: […]} with the spots of data/contenthub.vendor.example/graphql/SmartParkingSpots.json
 * whose fields match the query's arguments (widgetId). The sensors' service at parking-service.example answers
 * GET /sigfox/call.php?id=<deviceId> with the device's latest report {id, time, occupied}: the last one posted to that
 * path, else the one in data/parking-service.example/sigfox/devices.json; a device that never reported is 404.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class SmartParkingApi {
    private static final String HOST = "parking-service.example", PATH = "/sigfox/call.php";

    SmartParkingApi(BackendServer server) {
        ContentHub.FIELDS.put("SmartParkingSpots", (arguments, request) -> {
            JsonObject spots = new JsonObject();
            spots.add("select", BackendServer.filter(server.dataArray(ContentHub.HOST, "graphql/SmartParkingSpots.json"), arguments));
            return spots;
        });
        server.route("GET", HOST, PATH, request -> {
            JsonArray reports = server.dataArray(HOST, "sigfox/devices.json");
            if (server.kept(HOST, PATH) != null) reports.addAll(server.kept(HOST, PATH));
            JsonElement latest = null;
            for (JsonElement report : reports) {
                if (report.getAsJsonObject().get("id").getAsString().equals(request.query("id"))) latest = report;
            }
            return latest != null ? BackendServer.Reply.json(200, latest)
                    : BackendServer.Reply.error(404, "no report of device " + request.query("id"));
        });
    }
}
