/*
 * stubs/backend: the News widget's backend (see BackendServer): POST /v1/connect?name=NewsV2 at api.vendor.example
 * (NewsAPI) with {operation: "PROC", getNewsPostRequest: {widgetId, maxNewsCount}}. It answers {entries, lastBuildDate,
 * requestDate}: the widget's articles of data/api.vendor.example/news/entries.json (both the RSS feeds' items and the
 * manual articles, each with its feedTitle), newest first, at most maxNewsCount of them when that is given.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class NewsApi {
    private final BackendServer server;

    NewsApi(BackendServer server) {
        this.server = server;
        server.route("POST", VendorApi.HOST, "/v1/connect?name=NewsV2", this::news);
    }

    private BackendServer.Reply news(BackendServer.Request request) throws IOException {
        JsonObject query = request.json().getAsJsonObject().getAsJsonObject("getNewsPostRequest");
        String widgetId = query.get("widgetId").getAsString();
        long max = query.has("maxNewsCount") && !query.get("maxNewsCount").isJsonNull()
                ? query.get("maxNewsCount").getAsLong() : Long.MAX_VALUE;
        List<JsonObject> articles = new ArrayList<>();
        for (JsonElement article : server.dataArray(VendorApi.HOST, "news/entries.json")) {
            if (widgetId.equals(article.getAsJsonObject().get("widgetId").getAsString())) articles.add(article.getAsJsonObject());
        }
        articles.sort(Comparator.comparingLong((JsonObject article) -> article.get("pubDate").getAsLong()).reversed());
        JsonArray entries = new JsonArray();
        articles.stream().limit(max).forEach(entries::add);
        JsonObject reply = new JsonObject();
        reply.add("entries", entries);
        reply.addProperty("lastBuildDate", articles.isEmpty() ? null : Instant.ofEpochMilli(articles.get(0).get("pubDate").getAsLong()).toString());
        reply.addProperty("requestDate", Instant.now().toString());
        return BackendServer.Reply.json(200, reply);
    }
}
