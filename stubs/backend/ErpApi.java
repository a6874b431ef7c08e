/*
 * stubs/backend: stand-in for the ERP connector of the app's API (api.vendor.example), which the Consumption,
 * Contracts, BankData, Invoices and AnylineErp widgets call for the signed-in customer (sent as "Authorization: Bearer
 * <token>", see VendorApi): GET /v2/connect?to=erpConnector&process=consumption|contract|bank|invoice|meterReadingErp
 * answer the customer's
 * record, data/api.vendor.example/erp/<userId>.json ({customerNumber, firstName, lastName, productName, productType,
 * deliveryAddresses: [Address{id, number, plz, street, city, contracts: [Contract{id, contractNumber, type,
 * partPayment, paidConsumption, tariff, contractPdf, meters, invoices, bankData, billingAddress}]}]}), each widget
 * reading its fields of it; a customer without a file has no delivery addresses.
 * PATCH …&process=bank with BankDataEditRequest {accountId, bankConnectionId, contractId, iban, sepaMandate} sets the
 * bank data of the contracts whose bank data has that contractId (a blank one: of the contracts without bank data)
 * → {updateId}; the IBAN must pass the mod-97 check and the mandate be given.
 * POST …&process=meterReadingErp with {contractId, meterNumber, meterWorkId, readingDate, readingValue} adds the reading
 * to that meter of the customer's contract (its currentYear) → {message: "OK"}, or {message: why not} for a meter of
 * no contract of the customer or a value below the meter's last reading.
 * POST …&process=meterReading (the Anyline widgets, no sign-in) with {data: [meter number, value, …]} keeps the
 * reading (readable at GET …&process=meterReading) → {message: "OK"}, or {message: why not} without a meter number
 * or with a value that is no number.
 * POST …&process=meterReadingLorlebex (the pixolus widget, no sign-in) with the meter model {customerNumber,
 * counterType, counterScan, counterDoubleScan, isDouble, meterNumber, …} keeps it (readable at GET
 * …&process=meterReadingLorlebex) → {result: "OK"}, or {result: why not} without a meter number or a reading (both
 * readings for a double meter).
 * POST /v1/connect?name=erp&serviceName=Consumption&action=EDIT with {operation, mockRequest{monthlyPayment,
 * newPaymentStartDate}} keeps the new advance payment (readable at GET /v1/connect/consumption/edits) → {message: "ok"}.
 * The content hub's FAQses field (the widgets' help) answers {select: [sections]} from
 * data/contenthub.vendor.example/graphql/FAQses.json, the sections of the query's widgetId.
 * What was changed lives as long as the server does.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

final class ErpApi {
    private static final String HOST = VendorApi.HOST;
    private static final String CONNECT = "/v2/connect?to=erpConnector&process=";

    private final BackendServer server;
    /** The customer's record file (in the data folder in use) → the record, read on first use. */
    private final Map<Path, JsonObject> records = new HashMap<>();
    private long nextUpdateId = 1;

    ErpApi(BackendServer server) {
        this.server = server;
        for (String process : new String[] {"consumption", "contract", "bank", "invoice", "meterReadingErp"}) {
            server.route("GET", HOST, CONNECT + process, this::record);
        }
        server.route("PATCH", HOST, CONNECT + "bank", this::editBankData);
        server.route("POST", HOST, CONNECT + "meterReadingErp", this::meterReadingErp);
        server.route("POST", HOST, CONNECT + "meterReading", this::meterReading);
        server.route("POST", HOST, CONNECT + "meterReadingLorlebex", this::meterReadingLorlebex);
        for (String process : new String[] {"meterReading", "meterReadingLorlebex"}) {
            server.route("GET", HOST, CONNECT + process, request -> BackendServer.Reply.json(200,
                    server.kept(HOST, CONNECT + process) == null ? new JsonArray() : server.kept(HOST, CONNECT + process)));
        }
        server.route("POST", HOST, "/v1/connect?name=erp&serviceName=Consumption&action=EDIT", this::editConsumption);
        ContentHub.FIELDS.put("FAQses", (arguments, request) -> {
            JsonObject faqs = new JsonObject();
            faqs.add("select", BackendServer.filter(server.dataArray(ContentHub.HOST, "graphql/FAQses.json"), arguments));
            return faqs;
        });
    }

    private BackendServer.Reply record(BackendServer.Request request) throws IOException {
        JsonObject record = record(VendorApi.user(request));
        return record == null ? BackendServer.Reply.error(401, "Nicht angemeldet.") : BackendServer.Reply.json(200, record);
    }

    private BackendServer.Reply editBankData(BackendServer.Request request) throws IOException {
        JsonObject record = record(VendorApi.user(request));
        if (record == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
        JsonObject edit = request.json().getAsJsonObject();
        String iban = text(edit, "iban").replaceAll("\\s", "");
        if (!validIban(iban)) return BackendServer.Reply.error(400, "Die IBAN ist ungültig.");
        if (!edit.has("sepaMandate") || !edit.get("sepaMandate").getAsBoolean()) {
            return BackendServer.Reply.error(400, "Ohne SEPA-Lastschriftmandat kann die Bankverbindung nicht geändert werden.");
        }
        String contractId = text(edit, "contractId");
        int changed = 0;
        for (JsonElement address : record.getAsJsonArray("deliveryAddresses")) {
            for (JsonElement element : address.getAsJsonObject().getAsJsonArray("contracts")) {
                JsonObject contract = element.getAsJsonObject();
                JsonObject bankData = contract.has("bankData") && contract.get("bankData").isJsonObject()
                        ? contract.getAsJsonObject("bankData") : null;
                if (contractId.isBlank() ? bankData != null : bankData == null || !contractId.equals(text(bankData, "contractId"))) {
                    continue;
                }
                if (bankData == null) {
                    bankData = new JsonObject();
                    bankData.addProperty("id", "B-" + text(contract, "id"));
                    bankData.addProperty("contractId", text(contract, "id"));
                    contract.add("bankData", bankData);
                }
                for (String field : new String[] {"accountId", "bankConnectionId"}) {
                    if (!text(edit, field).isBlank()) bankData.addProperty(field, text(edit, field));
                }
                bankData.addProperty("iban", iban);
                bankData.addProperty("sepaMandate", true);
                changed++;
            }
        }
        if (changed == 0) return BackendServer.Reply.error(404, "Zu dieser Bankverbindung gibt es keinen Vertrag.");
        JsonObject reply = new JsonObject();
        reply.addProperty("updateId", nextUpdateId++);
        return BackendServer.Reply.json(200, reply);
    }

    private BackendServer.Reply editConsumption(BackendServer.Request request) {
        JsonObject user = VendorApi.user(request);
        if (user == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
        JsonObject body = request.json().getAsJsonObject();
        JsonObject edit = body.has("mockRequest") && body.get("mockRequest").isJsonObject() ? body.getAsJsonObject("mockRequest") : null;
        if (edit == null || !edit.has("monthlyPayment") || edit.get("monthlyPayment").getAsDouble() <= 0
                || !edit.has("newPaymentStartDate")) {
            return BackendServer.Reply.error(400, "Der neue Abschlag fehlt.");
        }
        JsonObject kept = edit.deepCopy();
        kept.add("userId", user.get("userId"));
        server.keep(HOST, "/v1/connect/consumption/edits", kept);
        JsonObject reply = new JsonObject();
        reply.addProperty("message", "ok");
        return BackendServer.Reply.json(200, reply);
    }

    private BackendServer.Reply meterReadingErp(BackendServer.Request request) throws IOException {
        JsonObject record = record(VendorApi.user(request));
        if (record == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
        JsonObject report = request.json().getAsJsonObject();
        JsonObject meter = null;
        for (JsonElement address : record.getAsJsonArray("deliveryAddresses")) {
            for (JsonElement contract : address.getAsJsonObject().getAsJsonArray("contracts")) {
                if (!text(contract.getAsJsonObject(), "id").equals(text(report, "contractId"))) continue;
                for (JsonElement candidate : contract.getAsJsonObject().getAsJsonArray("meters")) {
                    if (text(candidate.getAsJsonObject(), "meterNumber").equals(text(report, "meterNumber"))) {
                        meter = candidate.getAsJsonObject();
                    }
                }
            }
        }
        if (meter == null) return message("Der Zähler gehört zu keinem Ihrer Verträge.");
        double value = report.get("readingValue").getAsDouble();
        double last = 0, lastDate = Double.NEGATIVE_INFINITY;
        for (String year : new String[] {"previousYear", "currentYear"}) {
            for (JsonElement reading : meter.getAsJsonArray(year)) {
                if (reading.getAsJsonObject().get("readingDate").getAsDouble() < lastDate) continue;
                lastDate = reading.getAsJsonObject().get("readingDate").getAsDouble();
                last = reading.getAsJsonObject().get("readingValue").getAsDouble();
            }
        }
        if (value < last) return message("Der Zählerstand ist kleiner als der letzte.");
        JsonObject reading = new JsonObject();
        reading.add("id", null);
        reading.add("readingDate", report.get("readingDate"));
        reading.addProperty("readingValue", value);
        reading.addProperty("consumption", value - last);
        meter.getAsJsonArray("currentYear").add(reading);
        return message("OK");
    }

    private BackendServer.Reply meterReading(BackendServer.Request request) {
        JsonArray data = request.json().getAsJsonObject().getAsJsonArray("data");
        if (data == null || data.size() < 2 || data.get(0).getAsString().isBlank()) return message("Die Zählernummer fehlt.");
        if (!data.get(1).getAsString().matches("\\d+([.,]\\d+)?")) return message("Der Zählerstand ist keine Zahl.");
        server.keep(HOST, CONNECT + "meterReading", request.json());
        return message("OK");
    }

    private BackendServer.Reply meterReadingLorlebex(BackendServer.Request request) {
        JsonObject meter = request.json().getAsJsonObject();
        String result = "OK";
        if (text(meter, "meterNumber").isBlank()) result = "Die Zählernummer fehlt.";
        else if (text(meter, "counterScan").isBlank()) result = "Der Zählerstand fehlt.";
        else if (meter.has("isDouble") && meter.get("isDouble").getAsBoolean() && text(meter, "counterDoubleScan").isBlank()) {
            result = "Der zweite Zählerstand fehlt.";
        }
        if (result.equals("OK")) server.keep(HOST, CONNECT + "meterReadingLorlebex", meter);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        return BackendServer.Reply.json(200, reply);
    }

    private static BackendServer.Reply message(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("message", message);
        return BackendServer.Reply.json(200, reply);
    }

    /** The signed-in user's record (a new one without delivery addresses when the data folder has none), or null. */
    private JsonObject record(JsonObject user) throws IOException {
        if (user == null) return null;
        Path file = server.data(HOST, "erp/" + text(user, "userId") + ".json");
        JsonObject record = records.get(file);
        if (record == null) {
            record = Files.isRegularFile(file) ? JsonParser.parseString(Files.readString(file)).getAsJsonObject() : new JsonObject();
            if (!record.has("deliveryAddresses")) record.add("deliveryAddresses", new JsonArray());
            records.put(file, record);
        }
        return record;
    }

    /** ISO 13616: 15 to 34 capital letters and digits; the first four moved to the end, letters as 10…35, mod 97 is 1. */
    private static boolean validIban(String iban) {
        if (!iban.matches("[0-9A-Z]{15,34}")) return false;
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) digits.append(Character.digit(c, 36));
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
