/*
 * stubs/backend: the offers widgets' backends (see BackendServer). The content hub's GraphQL fields Offers and
 * Categories answer from data/contenthub.vendor.example/graphql/Offers.json: the offers of the widget that are shown
 * at displayedAt (if given) and still valid at validFrom, in the given categories (names) and ids, one page of them; Categories
 * are the distinct categories of the widget's offers. The offers service, POST /v1/connect?name=offers at
 * api.vendor.example, counts what is redeemed: CHECK {checkPostRequest: {offerIds}} gives each offer's redemptions
 * and how many are left (redemptionsLeft of the data less those redeemed since; -1 is unlimited), REDEEM
 * {redemptionPostRequest: {offerId, userId}} takes one while some are left.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class OffersApi {
    private static final String DATA = "graphql/Offers.json";
    /** Few enough left to call the offer almost gone. */
    private static final int ALMOST_GONE = 5;
    private static final Pattern OFFERS_ARGUMENTS = Pattern.compile("\\bOffers\\s*\\(([^)]*)\\)");
    private static final Pattern ARGUMENT = Pattern.compile("(\\w+)\\s*:\\s*(\\[[^\\]]*]|\"[^\"]*\"|[^,\\s]+)");

    private final BackendServer server;
    /** offer id → redemptions since the server started */
    private final Map<Integer, Integer> redeemed = new HashMap<>();

    OffersApi(BackendServer server) {
        this.server = server;
        ContentHub.FIELDS.put("Offers", (arguments, request) -> select(offers(request)));
        ContentHub.FIELDS.put("Categories", (arguments, request) -> {
            Map<String, JsonObject> categories = new LinkedHashMap<>();
            for (JsonElement offer : offers(request)) {
                JsonElement category = offer.getAsJsonObject().get("category");
                if (category != null && category.isJsonObject()) {
                    categories.putIfAbsent(text(category.getAsJsonObject(), "name"), category.getAsJsonObject());
                }
            }
            JsonArray all = new JsonArray();
            categories.values().forEach(all::add);
            return select(all);
        });
        server.route("POST", VendorApi.HOST, "/v1/connect?name=offers", this::connect);
    }

    /** The offers that the arguments of the query's Offers(…) let through. */
    private JsonArray offers(BackendServer.Request request) throws IOException {
        Matcher found = OFFERS_ARGUMENTS.matcher(request.json().getAsJsonObject().get("query").getAsString());
        Map<String, String> arguments = new HashMap<>();
        for (Matcher argument = ARGUMENT.matcher(found.find() ? found.group(1) : ""); argument.find(); ) {
            arguments.put(argument.group(1), argument.group(2));
        }
        long displayedAt = number(arguments.get("displayedAt"), Long.MIN_VALUE);
        long validFrom = number(arguments.get("validFrom"), Long.MIN_VALUE);
        JsonArray categories = array(arguments.get("categories"));
        JsonArray ids = array(arguments.get("ids"));
        long limit = number(arguments.get("limit"), Long.MAX_VALUE);
        long skip = (number(arguments.get("page"), 1) - 1) * limit;
        JsonArray result = new JsonArray();
        for (JsonElement element : server.dataArray(ContentHub.HOST, DATA)) {
            JsonObject offer = element.getAsJsonObject();
            JsonElement category = offer.get("category");
            boolean shown = (!arguments.containsKey("widgetId") || arguments.get("widgetId").equals(text(offer, "widgetId")))
                    && (!arguments.containsKey("displayedAt") || number(text(offer, "displayStartTime"), Long.MIN_VALUE) <= displayedAt
                        && number(text(offer, "displayEndTime"), Long.MAX_VALUE) >= displayedAt)
                    && validUntil(offer) >= validFrom
                    && (categories == null || category != null && categories.contains(category.getAsJsonObject().get("name")))
                    && (ids == null || ids.contains(offer.get("id")));
            if (shown && skip-- <= 0 && result.size() < limit) result.add(offer);
        }
        return result;
    }

    /** The latest end of the offer's validity periods (an open end or no period: for ever). */
    private static long validUntil(JsonObject offer) {
        JsonArray periods = offer.has("validityPeriod") ? offer.getAsJsonArray("validityPeriod") : new JsonArray();
        long until = periods.size() == 0 ? Long.MAX_VALUE : Long.MIN_VALUE;
        for (JsonElement period : periods) {
            until = Math.max(until, number(text(period.getAsJsonObject(), "endTime"), Long.MAX_VALUE));
        }
        return until;
    }

    /** CHECK or REDEEM → {success, message, error, offerChecks}. */
    private BackendServer.Reply connect(BackendServer.Request request) throws IOException {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject reply = new JsonObject();
        switch (text(body, "requestOperation")) {
            case "CHECK":
                JsonArray checks = new JsonArray();
                for (JsonElement id : body.getAsJsonObject("checkPostRequest").getAsJsonArray("offerIds")) {
                    JsonObject offer = offer(id.getAsInt());
                    if (offer != null) checks.add(check(offer));
                }
                reply.addProperty("success", true);
                reply.addProperty("message", checks.size() + " Angebote geprüft.");
                reply.add("offerChecks", checks);
                return BackendServer.Reply.json(200, reply);
            case "REDEEM":
                JsonObject redemption = body.getAsJsonObject("redemptionPostRequest");
                JsonObject offer = offer(redemption.get("offerId").getAsInt());
                String error = offer == null ? "Das Angebot gibt es nicht."
                        : check(offer).get("left").getAsInt() == 0 ? "Das Angebot ist vergriffen." : null;
                if (error == null) {
                    redeemed.merge(offer.get("id").getAsInt(), 1, Integer::sum);
                    server.keep(VendorApi.HOST, "/v1/connect/redemptions", redemption);
                }
                reply.addProperty("success", error == null);
                reply.addProperty("message", error == null ? "Das Angebot wurde eingelöst." : error);
                reply.addProperty("error", error);
                return BackendServer.Reply.json(200, reply);
            default:
                return BackendServer.Reply.error(400, "unknown requestOperation");
        }
    }

    private JsonObject check(JsonObject offer) {
        int id = offer.get("id").getAsInt();
        int count = redeemed.getOrDefault(id, 0);
        int left = (int) number(text(offer, "redemptionsLeft"), -1);
        if (left >= 0) left = Math.max(0, left - count);
        JsonObject check = new JsonObject();
        check.addProperty("offerId", id);
        check.addProperty("almostGone", left > 0 && left <= ALMOST_GONE);
        check.addProperty("left", left);
        check.addProperty("redemptions", number(text(offer, "redemptions"), 0) + count);
        return check;
    }

    private JsonObject offer(int id) throws IOException {
        for (JsonElement offer : server.dataArray(ContentHub.HOST, DATA)) {
            if (offer.getAsJsonObject().get("id").getAsInt() == id) return offer.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject select(JsonArray items) {
        JsonObject container = new JsonObject();
        container.add("select", items);
        return container;
    }

    /** A JSON array argument, or null for none ("null"). */
    private static JsonArray array(String value) {
        if (value == null || value.equals("null")) return null;
        JsonElement parsed = JsonParser.parseString(value);
        return parsed.isJsonArray() ? parsed.getAsJsonArray() : null;
    }

    private static long number(String value, long otherwise) {
        return value == null || value.isEmpty() || value.equals("null") ? otherwise : Long.parseLong(value);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
