/*
 * stubs/backend: the Events widget's content (see BackendServer, ContentHub). The content hub's GraphQL field
 * Events(widgetId, startDate, endDate, page, limit) answers from data/contenthub.vendor.example/graphql/Events.json:
 * the widget's events that still run at startDate (a date whose end, or else start, is not before it) and begin by
 * endDate, ordered by their first such date, one page of them, as {select: [...]}. Categories(widgetId) of a widget
 * that has events are the distinct categories of its events; for any other widget the field is answered by the
 * handler registered before this one (the offers' categories), so EventsApi comes after OffersApi in APIS.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventsApi {
    private static final String DATA = "graphql/Events.json";

    private final BackendServer server;

    EventsApi(BackendServer server) {
        this.server = server;
        ContentHub.FIELDS.put("Events", (arguments, request) -> select(events(arguments)));
        ContentHub.Field before = ContentHub.FIELDS.get("Categories");
        ContentHub.FIELDS.put("Categories", (arguments, request) -> {
            List<JsonObject> events = widgetEvents(arguments.get("widgetId"));
            if (events.isEmpty() && before != null) return before.answer(arguments, request);
            Map<String, JsonObject> categories = new LinkedHashMap<>();
            for (JsonObject event : events) {
                if (event.has("category") && event.get("category").isJsonObject()) {
                    JsonObject category = event.getAsJsonObject("category");
                    categories.putIfAbsent(category.get("name").getAsString(), category);
                }
            }
            JsonArray all = new JsonArray();
            categories.values().forEach(all::add);
            return select(all);
        });
    }

    private List<JsonObject> widgetEvents(String widgetId) throws IOException {
        List<JsonObject> events = new ArrayList<>();
        for (JsonElement element : server.dataArray(ContentHub.HOST, DATA)) {
            JsonObject event = element.getAsJsonObject();
            if (widgetId == null || widgetId.equals(event.get("widgetId").getAsString())) events.add(event);
        }
        return events;
    }

    private JsonArray events(Map<String, String> arguments) throws IOException {
        long startDate = number(arguments.get("startDate"), Long.MIN_VALUE);
        long endDate = number(arguments.get("endDate"), Long.MAX_VALUE);
        long limit = number(arguments.get("limit"), Long.MAX_VALUE);
        long skip = (number(arguments.get("page"), 1) - 1) * limit;
        Map<JsonObject, Long> firstDates = new LinkedHashMap<>();
        for (JsonObject event : widgetEvents(arguments.get("widgetId"))) {
            Long first = null;
            for (JsonElement element : event.getAsJsonArray("eventDates")) {
                JsonObject date = element.getAsJsonObject();
                long start = date.get("startTime").getAsLong();
                long end = date.has("endTime") && !date.get("endTime").isJsonNull() ? date.get("endTime").getAsLong() : start;
                if (end >= startDate && start <= endDate && (first == null || start < first)) first = start;
            }
            if (first != null) firstDates.put(event, first);
        }
        List<JsonObject> sorted = new ArrayList<>(firstDates.keySet());
        sorted.sort(Comparator.comparing(firstDates::get));
        JsonArray page = new JsonArray();
        for (JsonObject event : sorted) {
            if (skip-- <= 0 && page.size() < limit) page.add(event);
        }
        return page;
    }

    private static JsonObject select(JsonArray items) {
        JsonObject reply = new JsonObject();
        reply.add("select", items);
        return reply;
    }

    /** A number argument, or fallback when it is missing or no number (such as "null"). */
    private static long number(String value, long fallback) {
        try {
            return value == null ? fallback : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
