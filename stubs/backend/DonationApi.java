/*
 * stubs/backend: stand-in for the donation service of the app's API (api.vendor.example), which the DonationPlatform
 * widget asks for donation codes (DonationPlatformAPI). The codes of a widget are its stock in
 * data/api.vendor.example/donationService/codes.json ([{widget_id, code}]); each session (the app's bearer token) is
 * handed one code, the same again when it asks again, and a code handed out is no one else's.
 *  GET /v2/connect?to=donationService&process=checkCode&version=1&widget_id=N: {codeAvailable, message}
 *  GET /v2/connect?to=donationService&process=getCode&version=1&widget_id=N: {codeAvailable, code, message}
 * With no code left for the session, codeAvailable is false and the message says so.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class DonationApi {
    private static final String PATH = "/v2/connect?to=donationService&process=";
    private final BackendServer server;
    /** widget id + code → the session it was handed to. */
    private final Map<String, String> handedOut = new HashMap<>();

    DonationApi(BackendServer server) {
        this.server = server;
        server.route("GET", VendorApi.HOST, PATH + "checkCode", request -> answer(request, false));
        server.route("GET", VendorApi.HOST, PATH + "getCode", request -> answer(request, true));
    }

    private synchronized BackendServer.Reply answer(BackendServer.Request request, boolean handOut) throws IOException {
        String widget = request.query("widget_id"), session = String.valueOf(request.bearer());
        String code = null;
        for (JsonElement item : server.dataArray(VendorApi.HOST, "donationService/codes.json")) {
            JsonObject stock = item.getAsJsonObject();
            if (!stock.get("widget_id").getAsString().equals(widget)) continue;
            String holder = handedOut.get(widget + " " + stock.get("code").getAsString());
            if (session.equals(holder)) {
                code = stock.get("code").getAsString();
                break;
            }
            if (holder == null && code == null) code = stock.get("code").getAsString();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("codeAvailable", code != null);
        if (code == null) {
            reply.addProperty("message", "Zurzeit sind keine Spendencodes verfügbar.");
        } else if (handOut) {
            handedOut.put(widget + " " + code, session);
            reply.addProperty("code", code);
        }
        return BackendServer.Reply.json(200, reply);
    }
}
