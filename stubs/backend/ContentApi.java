/*
 * stubs/backend: the Content widget's content on the content hub (see BackendServer, ContentHub). Categories(widgetId,
 * page, limit) of a widget that has content categories answer from data/contenthub.vendor.example/graphql/
 * ContentCategories.json (with their subCategories), any other widget's from the handler registered before this one;
 * Informations(widgetId, categoryId, page, limit) are the items of graphql/Informations.json in that category, one
 * page of them, as {select: [...]}.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class ContentApi {
    private final BackendServer server;

    ContentApi(BackendServer server) {
        this.server = server;
        ContentHub.Field before = ContentHub.FIELDS.get("Categories");
        ContentHub.FIELDS.put("Categories", (arguments, request) -> {
            JsonArray categories = of("graphql/ContentCategories.json", "widgetId", arguments.get("widgetId"));
            if (categories.size() == 0 && before != null) return before.answer(arguments, request);
            return select(page(categories, arguments));
        });
        ContentHub.FIELDS.put("Informations", (arguments, request) -> {
            JsonArray items = new JsonArray();
            for (JsonElement item : of("graphql/Informations.json", "widgetId", arguments.get("widgetId"))) {
                if (String.valueOf(item.getAsJsonObject().get("categoryId")).equals(arguments.get("categoryId"))) items.add(item);
            }
            return select(page(items, arguments));
        });
    }

    private JsonArray of(String file, String field, String value) throws IOException {
        JsonArray matching = new JsonArray();
        for (JsonElement item : server.dataArray(ContentHub.HOST, file)) {
            if (String.valueOf(item.getAsJsonObject().get(field)).equals(value)) matching.add(item);
        }
        return matching;
    }

    private static JsonArray page(JsonArray items, Map<String, String> arguments) {
        int limit = arguments.containsKey("limit") ? Integer.parseInt(arguments.get("limit")) : items.size();
        int from = arguments.containsKey("page") ? (Integer.parseInt(arguments.get("page")) - 1) * limit : 0;
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(items.size(), from + limit); i++) page.add(items.get(i));
        return page;
    }

    private static JsonObject select(JsonArray items) {
        JsonObject select = new JsonObject();
        select.add("select", items);
        return select;
    }
}
