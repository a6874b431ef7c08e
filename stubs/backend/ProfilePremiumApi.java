/*
 * stubs/backend: the customer profile of the ERP connector at api.vendor.example (see BackendServer, VendorApi):
 * GET /v2/connect?to=erpConnector&process=profile answers the signed-in customer's profile {customerNumber,
 * firstName, secondName, birthName, lastName, birthday, gender, phones, deliveryAddresses, emails} from the
 * customer's record data/api.vendor.example/erp/<userId>.json; PATCH with ProfilePremiumEditBody {customerNumber,
 * birthName, birthday, gender, phones, emails, deliveryAddresses} changes those fields of the customer whose number it
 * names (a delivery address sent changes the stored one of its id, whose contracts stay) → {message}.
 * Changes live as long as the server does.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

final class ProfilePremiumApi {
    private static final String PATH = "/v2/connect?to=erpConnector&process=profile";
    private static final String[] PROFILE = {"customerNumber", "firstName", "secondName", "birthName", "lastName",
            "birthday", "gender", "phones", "deliveryAddresses", "emails"};
    private static final String[] EDITABLE = {"birthName", "birthday", "gender", "phones", "emails"};

    private final BackendServer server;
    /** userId → the customer's record, read on first use. */
    private final Map<String, JsonObject> records = new HashMap<>();

    ProfilePremiumApi(BackendServer server) {
        this.server = server;
        server.route("GET", VendorApi.HOST, PATH, request -> {
            JsonObject record = record(request);
            if (record == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
            JsonObject profile = new JsonObject();
            for (String field : PROFILE) {
                if (record.has(field)) profile.add(field, record.get(field));
            }
            return BackendServer.Reply.json(200, profile);
        });
        server.route("PATCH", VendorApi.HOST, PATH, request -> {
            JsonObject record = record(request);
            if (record == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
            JsonObject edit = request.json().getAsJsonObject();
            JsonElement number = edit.get("customerNumber");
            if (number == null || !number.equals(record.get("customerNumber"))) {
                return BackendServer.Reply.error(400, "Die Kundennummer gehört nicht zu diesem Konto.");
            }
            for (String field : EDITABLE) {
                if (edit.has(field)) record.add(field, edit.get(field));
            }
            if (edit.has("deliveryAddresses") && record.has("deliveryAddresses")) {
                for (JsonElement sent : edit.getAsJsonArray("deliveryAddresses")) {
                    for (JsonElement stored : record.getAsJsonArray("deliveryAddresses")) {
                        if (!Objects.equals(sent.getAsJsonObject().get("id"), stored.getAsJsonObject().get("id"))) continue;
                        for (Map.Entry<String, JsonElement> field : sent.getAsJsonObject().entrySet()) {
                            if (!field.getKey().equals("contracts")) stored.getAsJsonObject().add(field.getKey(), field.getValue());
                        }
                    }
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("message", "Die Daten wurden geändert.");
            return BackendServer.Reply.json(200, reply);
        });
    }

    private JsonObject record(BackendServer.Request request) throws IOException {
        JsonObject user = VendorApi.user(request);
        if (user == null) return null;
        String userId = user.get("userId").getAsString();
        JsonObject record = records.get(userId);
        if (record == null) {
            Path file = server.data(VendorApi.HOST, "erp/" + userId + ".json");
            record = Files.isRegularFile(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
            records.put(userId, record);
        }
        return record;
    }
}
