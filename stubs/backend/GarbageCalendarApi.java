/*
 * stubs/backend: stand-in for the garbage calendar endpoints of the app's API (api.vendor.example), which the
 * GarbageCalendar widget posts to (OneGarbageCalendarAPI): POST /v3/garbagecalendar/{widgetId} and
 * /v2/garbagecalendar/{widgetId} with {operation, search{zipCode, streetName, searchFrom, searchTo}, notification{…}}.
 * The data folder holds the garbage types (data/api.vendor.example/garbagecalendar/types.json) and the pickup
 * rounds (…/garbagecalendar/schedule.json: zipCode, streetName, garbageGroup = a type's id, firstDate yyyy-MM-dd,
 * everyDays); the pickups of a search are the dates of its address's rounds that fall in [searchFrom, searchTo].
 * Reminders defined through GARBAGE_NOTIFICATION_DEFINE are kept per widget and address until cancelled.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

final class GarbageCalendarApi {
    private static final String HOST = VendorApi.HOST;
    /** Pickups are at seven in the morning of their day. */
    private static final int PICKUP_HOUR = 7;

    private final BackendServer server;
    /** "<widgetId> <zipCode> <streetName>" → the reminder defined for it. */
    private final Map<String, JsonObject> notifications = new HashMap<>();
    private long nextNotificationId = 1;

    GarbageCalendarApi(BackendServer server) {
        this.server = server;
        server.route("POST", HOST, "/v3/garbagecalendar/{widgetId}", this::operation);
        server.route("POST", HOST, "/v2/garbagecalendar/{widgetId}", this::operation);
    }

    private BackendServer.Reply operation(BackendServer.Request request) throws IOException {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject search = object(body, "search");
        JsonObject notification = object(body, "notification");
        switch (body.get("operation").getAsString()) {
            case "GARBAGE_TYPES_LIST":
                return BackendServer.Reply.json(200, types());
            case "GARBAGE_DATA_BY_ZIP_LIST_STREETS":
                return BackendServer.Reply.json(200, streets(text(search, "zipCode")));
            case "GARBAGE_DATA_BY_ZIP_AND_STREET_LIST":
                return BackendServer.Reply.json(200, pickups(search));
            case "GARBAGE_NOTIFICATION_DEFINE":
                return BackendServer.Reply.json(200, define(request.param("widgetId"), notification));
            case "GARBAGE_NOTIFICATION_CANCEL":
                if (notifications.remove(key(request.param("widgetId"), notification)) == null) {
                    return BackendServer.Reply.error(404, "Für diese Adresse ist keine Erinnerung eingerichtet.");
                }
                JsonObject cancelled = new JsonObject();
                cancelled.addProperty("result", "CANCELLED");
                return BackendServer.Reply.json(200, cancelled);
            default:
                return BackendServer.Reply.error(400, "unknown operation " + body.get("operation"));
        }
    }

    private JsonArray types() throws IOException {
        return server.dataArray(HOST, "garbagecalendar/types.json");
    }

    private JsonObject type(long id) throws IOException {
        for (JsonElement type : types()) {
            if (type.getAsJsonObject().get("id").getAsLong() == id) return type.getAsJsonObject();
        }
        return null;
    }

    /** The streets that have pickup rounds in zipCode, in alphabetical order. */
    private JsonArray streets(String zipCode) throws IOException {
        TreeSet<String> streets = new TreeSet<>();
        for (JsonElement round : server.dataArray(HOST, "garbagecalendar/schedule.json")) {
            if (text(round.getAsJsonObject(), "zipCode").equals(zipCode)) streets.add(text(round.getAsJsonObject(), "streetName"));
        }
        JsonArray reply = new JsonArray();
        streets.forEach(reply::add);
        return reply;
    }

    /** The pickups at the search's address from searchFrom to searchTo (epoch milliseconds), by date. */
    private JsonArray pickups(JsonObject search) throws IOException {
        long from = search.get("searchFrom").getAsLong(), to = search.get("searchTo").getAsLong();
        JsonArray reply = new JsonArray();
        for (JsonElement element : server.dataArray(HOST, "garbagecalendar/schedule.json")) {
            JsonObject round = element.getAsJsonObject();
            if (!text(round, "zipCode").equals(text(search, "zipCode"))
                    || !text(round, "streetName").equals(text(search, "streetName"))) continue;
            JsonObject type = type(round.get("garbageGroup").getAsLong());
            for (LocalDate day = LocalDate.parse(text(round, "firstDate")); ; day = day.plusDays(round.get("everyDays").getAsLong())) {
                long date = day.atTime(PICKUP_HOUR, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                if (date > to) break;
                if (date < from) continue;
                JsonObject pickup = new JsonObject();
                pickup.addProperty("id", reply.size() + 1);
                pickup.addProperty("collectionDate", date);
                pickup.addProperty("garbageType", text(type, "name"));
                pickup.addProperty("zipCode", text(round, "zipCode"));
                pickup.addProperty("streetName", text(round, "streetName"));
                pickup.add("garbageGroup", type);
                reply.add(pickup);
            }
        }
        return reply;
    }

    /** Keeps the reminder for the widget's address and answers it with its garbage groups and status. */
    private JsonObject define(String widgetId, JsonObject notification) throws IOException {
        JsonObject reply = notification.deepCopy();
        reply.remove("garbageGroupIdList");
        reply.addProperty("id", nextNotificationId++);
        JsonArray groups = new JsonArray();
        for (JsonElement id : notification.getAsJsonArray("garbageGroupIdList")) {
            JsonObject type = type(id.getAsLong());
            if (type != null) groups.add(type);
        }
        reply.add("garbageGroups", groups);
        reply.addProperty("status", "ACTIVE");
        notifications.put(key(widgetId, notification), reply);
        return reply;
    }

    private static String key(String widgetId, JsonObject notification) {
        return widgetId + " " + text(notification, "zipCode") + " " + text(notification, "streetName");
    }

    private static JsonObject object(JsonObject body, String name) {
        return body.has(name) && body.get(name).isJsonObject() ? body.getAsJsonObject(name) : new JsonObject();
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
