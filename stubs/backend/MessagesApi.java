/*
 * stubs/backend: stand-in for the ERP connector's messages (api.vendor.example), which the Messages widget reads for
 * the signed-in customer (MessagesAPI): GET /v2/connect?to=erpConnector&process=message&version=1&mock=… answers
 * {messages: [{title, body, date (ms), image{mimeType, content (base64), downloadLink}}]}, the customer's mailbox
 * data/api.vendor.example/messages/<userId>.json; a customer without a file has no messages, and without a session
 * the answer is 401.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

final class MessagesApi {
    private final BackendServer server;

    MessagesApi(BackendServer server) {
        this.server = server;
        server.route("GET", VendorApi.HOST, "/v2/connect?to=erpConnector&process=message", this::messages);
    }

    private BackendServer.Reply messages(BackendServer.Request request) throws IOException {
        JsonObject user = VendorApi.user(request);
        if (user == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
        Path file = server.data(VendorApi.HOST, "messages/" + user.get("userId").getAsString() + ".json");
        if (Files.isRegularFile(file)) return BackendServer.Reply.json(200, JsonParser.parseString(Files.readString(file)));
        JsonObject none = new JsonObject();
        none.add("messages", new JsonArray());
        return BackendServer.Reply.json(200, none);
    }
}
