/*
 * stubs/backend: stand-in for the content hub at https://contenthub.vendor.example (see BackendServer), the GraphQL
 * endpoint the widgets post to: POST /graphql with {"query": "…", "variables": {…}}. Each top-level field of the
 * query is answered by its handler in FIELDS (a widget adds its own there), else by the file
 * data/contenthub.vendor.example/graphql/<field>.json, an array filtered by the field's arguments that name a field
 * of its items. The reply is {"data": {<field>: …}}.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ContentHub {
    static final String HOST = "contenthub.vendor.example";

    /** Answers one top-level field of a query, given its arguments. */
    interface Field {
        JsonElement answer(Map<String, String> arguments, BackendServer.Request request) throws IOException;
    }

    /** The fields that need more than their data file, by name. */
    static final Map<String, Field> FIELDS = new HashMap<>();

    private static final Pattern ARGUMENT = Pattern.compile("(\\w+)\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,\\s)]+))");

    private final BackendServer server;

    ContentHub(BackendServer server) {
        this.server = server;
        server.route("POST", HOST, "/graphql", this::graphql);
    }

    private BackendServer.Reply graphql(BackendServer.Request request) throws IOException {
        JsonObject body = request.json().getAsJsonObject();
        JsonObject variables = body.has("variables") && body.get("variables").isJsonObject()
                ? body.getAsJsonObject("variables") : new JsonObject();
        JsonObject data = new JsonObject();
        for (Map.Entry<String, Map<String, String>> field : fields(body.get("query").getAsString(), variables).entrySet()) {
            Field handler = FIELDS.get(field.getKey());
            // Every matching item is returned whole, whatever subfields the query selects, unlike
            // a GraphQL server, which answers only the selected fields.
            data.add(field.getKey(), handler != null ? handler.answer(field.getValue(), request) : fromData(field.getKey(), field.getValue()));
        }
        JsonObject reply = new JsonObject();
        reply.add("data", data);
        return BackendServer.Reply.json(200, reply);
    }

    private JsonElement fromData(String field, Map<String, String> arguments) throws IOException {
        Path file = server.data(HOST, "graphql/" + field + ".json");
        // A field with neither a handler nor a data file answers null, where a GraphQL server
        // rejects a field its schema lacks with an error.
        if (!Files.isRegularFile(file)) return JsonNull.INSTANCE;
        JsonElement content = JsonParser.parseString(Files.readString(file));
        return content.isJsonArray() ? BackendServer.filter(content.getAsJsonArray(), arguments) : content;
    }

    /** The top-level fields of query (an alias gives way to the field's name), each with its arguments ($names resolved). */
    static Map<String, Map<String, String>> fields(String query, JsonObject variables) {
        Map<String, Map<String, String>> fields = new LinkedHashMap<>();
        int depth = 0;
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            if (c == '{') depth++;
            else if (c == '}') depth--;
            else if (c == '(' && depth == 0) i = query.indexOf(')', i);
            else if (depth == 1 && Character.isLetter(c)) {
                Matcher name = Pattern.compile("\\G(\\w+)\\s*(?::\\s*(\\w+))?\\s*(\\(([^)]*)\\))?").matcher(query);
                name.find(i);
                Map<String, String> arguments = new LinkedHashMap<>();
                Matcher argument = ARGUMENT.matcher(name.group(4) == null ? "" : name.group(4));
                while (argument.find()) {
                    String value = argument.group(2) != null ? argument.group(2) : argument.group(3);
                    if (value.startsWith("$")) {
                        JsonElement variable = variables.get(value.substring(1));
                        value = variable == null || variable.isJsonNull() ? "" : variable.getAsString();
                    }
                    arguments.put(argument.group(1), value);
                }
                fields.put(name.group(2) != null ? name.group(2) : name.group(1), arguments);
                i = name.end() - 1;
            }
        }
        return fields;
    }
}
