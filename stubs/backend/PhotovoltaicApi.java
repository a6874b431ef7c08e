/*
 * stubs/backend: stand-in for the photovoltaic offer service (https://photovoltaic-api.example/api/) that the
 * Photovoltaic widget calls (OneWidgetPhotovoltaicAPI), and for the reverse geocoding of Google's web service
 * (POST https://maps.googleapis.com/maps/api/geocode/json?latlng=lat,lng&key=…) that names the marked roof's address.
 *  - calculate: {params{jahresstromverbrauch, strompreis, is_doppelbelegung, plz, dachausrichtung, dachneigung,
 *    verbrauchsprofil}, vertragsmodell, vertriebskanal} → {projekt_choices}: one project for each package of
 *    data/photovoltaic-api.example/packages.json (without, then with a battery), sized to the consumption and the
 *    roof's yield, priced and rated with the settings of …/settings.json.
 *  - edprojekte: {projekt, user, produkt_id, …} → {id}; the requests are kept (with their id) for later reads.
 *  - fileupload: a multipart photo of a kept project (404 for an unknown one); kept as {projectId, typeId, fileName}.
 *  - geocode: the addresses of data/maps.googleapis.com/geocode.json within a kilometre of latlng, nearest first.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PhotovoltaicApi {
    private static final String HOST = "photovoltaic-api.example", PATH = "/api/v1/mandanten/trier/";
    private static final String GEOCODING_HOST = "maps.googleapis.com";
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final BackendServer server;

    PhotovoltaicApi(BackendServer server) {
        this.server = server;
        server.route("POST", HOST, PATH + "edprojekte/calculate", this::calculate);
        server.route("POST", HOST, PATH + "edprojekte", this::project);
        server.route("POST", HOST, PATH + "projekte/{projectId}/qualifikation/{typeId}/fileupload", this::upload);
        // Google's Geocoding service checks the key and answers REQUEST_DENIED without a valid
        // one. This stub never reads the key and answers only from the stored address list.
        server.route("POST", GEOCODING_HOST, "/maps/api/geocode/json", this::geocode);
    }

    private BackendServer.Reply calculate(BackendServer.Request request) throws IOException {
        JsonObject params = request.json().getAsJsonObject().getAsJsonObject("params");
        JsonObject settings = JsonParser.parseString(Files.readString(server.data(HOST, "settings.json"))).getAsJsonObject();
        double consumption, price;
        try {
            consumption = Double.parseDouble(params.get("jahresstromverbrauch").getAsString());
            price = Double.parseDouble(params.get("strompreis").getAsString());
        } catch (RuntimeException e) {
            return BackendServer.Reply.error(400, "jahresstromverbrauch und strompreis sind nötig");
        }
        int direction = params.get("dachausrichtung").getAsInt(), pitch = params.get("dachneigung").getAsInt();
        // the yield of one kWp: best facing south (0) at 35°, less towards east or west (±90) and flatter or steeper
        double yield = number(settings, "spezifischer_ertrag") * (1 - 0.2 * Math.abs(direction) / 90.0)
                * (1 - 0.005 * Math.abs(pitch - 35));
        String profile = params.get("verbrauchsprofil").getAsString();
        double mix = number(settings, "emissionen_energiemix"), solar = number(settings, "emissionen_solarstrom");
        double contractYears = number(settings, "vertragslaufzeit"), lifetime = number(settings, "lebensdauer");
        JsonArray choices = new JsonArray();
        for (JsonElement element : server.dataArray(HOST, "packages.json")) {
            JsonObject pack = element.getAsJsonObject();
            double kwp = Math.max(number(settings, "kwp_min"), Math.min(number(settings, "kwp_max"), Math.round(consumption / yield * 10) / 10.0));
            double output = kwp * yield;
            double selfShare = Math.min(1, number(pack, "eigenverbrauch")
                    + (settings.getAsJsonObject("profilzuschlag").has(profile) ? number(settings.getAsJsonObject("profilzuschlag"), profile) : 0));
            double selfUse = Math.min(output * selfShare, consumption);
            double rate = kwp * number(pack, "rate_pro_kwp") + number(pack, "rate_speicher");
            double savingPerYear = selfUse * price / 100 + (output - selfUse) * number(settings, "einspeiseverguetung") / 100;
            double avoided = output * (mix - solar) / 1e6;
            double battery = number(pack.getAsJsonObject("paket"), "batterie_nutzkapazitaet") * number(settings, "speicherzyklen");
            JsonObject project = new JsonObject();
            project.addProperty("verbrauchsprofil", profile);
            project.addProperty("jahresstromverbrauch", consumption);
            project.addProperty("strompreis", price);
            project.add("is_doppelbelegung", params.get("is_doppelbelegung"));
            project.addProperty("dachausrichtung", direction);
            project.addProperty("dachneigung", pitch);
            project.addProperty("kosten_solarstrom", rate * 12 / output * 100);
            project.addProperty("gesamtleistung_anlage", kwp);
            project.addProperty("jahresertrag", output);
            project.addProperty("eigenverbrauch", selfUse);
            project.addProperty("kosten_anlage_pro_monat", rate);
            project.addProperty("vermiedene_emissionen", avoided);
            project.addProperty("ersparnis_vertragslaufzeit", (savingPerYear - rate * 12) * contractYears);
            project.addProperty("ersparnis_anlagenlebensdauer_negativ", savingPerYear * lifetime - rate * 12 * contractYears);
            project.addProperty("errechnete_gesamtleistung_anlage", kwp);
            project.addProperty("vermiedene_emissionen_rel", avoided / (consumption * mix / 1e6) * 100);
            project.addProperty("vermiedene_emission_batterie_rel", battery * (mix - solar) / 1e6 / avoided * 100);
            project.addProperty("vertragslaufzeit", contractYears);
            project.addProperty("lebensdauer", lifetime);
            project.addProperty("emissionen_solarstrom", solar);
            project.addProperty("emissionen_energiemix", mix);
            project.add("produkt", pack.get("produkt"));
            project.add("paket", pack.get("paket"));
            project.addProperty("batterie_entladeenergie", battery);
            project.addProperty("stromautarkie", selfUse / consumption * 100);
            project.addProperty("eignung_pv", yield >= 0.85 * number(settings, "spezifischer_ertrag") ? "sehr gut" : "gut");
            project.addProperty("dachflaeche", String.valueOf(Math.round(kwp * number(settings, "flaeche_pro_kwp"))));
            project.addProperty("verschattung", "keine");
            project.addProperty("reststrom_gewuenscht", "nein");
            project.addProperty("reststrom", String.valueOf(Math.round(consumption - selfUse)));
            project.addProperty("reststrom_tarif", "");
            project.addProperty("reststrom_detail_html", "");
            project.addProperty("dachausrichtung_tetraeder", String.valueOf(direction));
            project.addProperty("dachneigung_tetraeder", String.valueOf(pitch));
            project.addProperty("kaufpreis_anlage", kwp * number(pack, "kaufpreis_pro_kwp") + number(pack, "kaufpreis_speicher"));
            choices.add(project);
        }
        JsonObject reply = new JsonObject();
        reply.add("projekt_choices", choices);
        return BackendServer.Reply.json(200, reply);
    }

    /** The offer request: kept with a new id. */
    private BackendServer.Reply project(BackendServer.Request request) {
        JsonObject project = request.json().getAsJsonObject();
        JsonArray kept = server.kept(HOST, PATH + "edprojekte");
        project.addProperty("id", (kept == null ? 0 : kept.size()) + 1);
        server.keep(HOST, PATH + "edprojekte", project);
        JsonObject reply = new JsonObject();
        reply.add("id", project.get("id"));
        return BackendServer.Reply.json(200, reply);
    }

    private BackendServer.Reply upload(BackendServer.Request request) {
        JsonArray projects = server.kept(HOST, PATH + "edprojekte");
        if (projects == null || BackendServer.filter(projects, Map.of("id", request.param("projectId"))).size() == 0) {
            return BackendServer.Reply.error(404, "Projekt " + request.param("projectId") + " gibt es nicht.");
        }
        Matcher name = FILE_NAME.matcher(request.body);
        JsonObject photo = new JsonObject();
        photo.addProperty("projectId", request.param("projectId"));
        photo.addProperty("typeId", request.param("typeId"));
        photo.addProperty("fileName", name.find() ? name.group(1) : "");
        server.keep(HOST, PATH + "fotos", photo);
        return BackendServer.Reply.json(200, photo);
    }

    private BackendServer.Reply geocode(BackendServer.Request request) throws IOException {
        String[] latLng = String.valueOf(request.query("latlng")).split(",");
        JsonObject reply = new JsonObject();
        List<JsonObject> found = new ArrayList<>();
        if (latLng.length == 2) {
            // A latlng that splits into two parts that are not numbers makes Double.parseDouble
            // throw here. Google's service answers a malformed latlng with status INVALID_REQUEST
            // instead.
            double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
            for (JsonElement address : server.dataArray(GEOCODING_HOST, "geocode.json")) {
                // Only stored addresses within 1000 metres count, so a point farther from all of
                // them gets ZERO_RESULTS. Google's reverse geocoding has no such distance cut-off.
                // Any result_type or location_type filter sent is ignored here, though Google
                // applies them.
                if (distance(address.getAsJsonObject(), lat, lng) <= 1000) found.add(address.getAsJsonObject());
            }
            found.sort(Comparator.comparingDouble(address -> distance(address, lat, lng)));
        }
        JsonArray results = new JsonArray();
        found.forEach(results::add);
        reply.add("results", results);
        reply.addProperty("status", latLng.length != 2 ? "INVALID_REQUEST" : found.isEmpty() ? "ZERO_RESULTS" : "OK");
        return BackendServer.Reply.json(200, reply);
    }

    /** Metres from the address's geometry.location to lat, lng. */
    private static double distance(JsonObject address, double lat, double lng) {
        JsonObject location = address.getAsJsonObject("geometry").getAsJsonObject("location");
        double dLat = Math.toRadians(number(location, "lat") - lat);
        double dLng = Math.toRadians(number(location, "lng") - lng) * Math.cos(Math.toRadians(lat));
        return 6_371_000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    private static double number(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsDouble() : 0;
    }
}
