/*
 * stubs/backend: stand-in for the city Wi-Fi of the WlanTrier widget: the hotspot user service
 * (hotspot.acme.example, GET /api/user.php?deleg_id&deleg_pwd&action&user_id&user_pwd&user_grp, plain text answers
 * "<code>:<text>") and the captive portal (controller.access.network, POST /portal_api.php, a form with action, login,
 * password; JSON answers with {"error": {"code"}} on a refusal). Users and their daily minutes start from
 * data/hotspot.acme.example/users.json; the delegate's id and password there are checked; added users are kept.
 * A login uses up the day's minutes of the user's group (its name without the a/b suffix the app adds).
 */

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Both services share one users.json object, which state() reads on first use and which is then
 * changed only in memory, so added, modified or deleted users last until the server stops; this
 * class never writes them back. The user service and portal entry points synchronize on the
 * instance, the same lock state() takes. Remaining credit is the group's minutesPerDay value minus
 * minutesToday, floored at zero and sent in seconds, and an unknown group counts as zero minutes.
 */
final class WlanTrierApi {
    static final String HOTSPOT = "hotspot.acme.example";
    static final String PORTAL = "controller.access.network";

    private final BackendServer server;
    private JsonObject state;

    WlanTrierApi(BackendServer server) {
        this.server = server;
        server.route("GET", HOTSPOT, "/api/user.php", request -> text(user(request.query)));
        server.route("POST", PORTAL, "/portal_api.php", request -> BackendServer.Reply.json(200, portal(form(request.body))));
    }

    private synchronized JsonObject state() throws IOException {
        if (state == null) state = JsonParser.parseString(Files.readString(server.data(HOTSPOT, "users.json"))).getAsJsonObject();
        return state;
    }

    private JsonObject find(String id) throws IOException {
        for (var user : state().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("user_id").getAsString().equals(id)) return user.getAsJsonObject();
        }
        return null;
    }

    private synchronized String user(Map<String, String> query) throws IOException {
        JsonObject delegate = state().getAsJsonObject("delegate");
        if (!delegate.get("id").getAsString().equals(query.get("deleg_id"))
                || !delegate.get("password").getAsString().equals(query.get("deleg_pwd"))) return "2:DELEGATE_INVALID";
        String id = query.getOrDefault("user_id", "");
        JsonObject user = find(id);
        switch (String.valueOf(query.get("action"))) {
            case "adduser":
                if (user != null) return "8:USER_ID_ALREADY_EXIST";
                user = new JsonObject();
                user.addProperty("minutesToday", 0);
                state().getAsJsonArray("users").add(user);
                // fall through: the new user takes the given password and group
            case "moduser":
                if (user == null) return "9:USER_ID_INVALID";
                user.addProperty("user_id", id);
                user.addProperty("user_pwd", query.getOrDefault("user_pwd", ""));
                user.addProperty("user_grp", query.getOrDefault("user_grp", ""));
                return "0:OK";
            case "deluser":
                return user != null && state().getAsJsonArray("users").remove(user) ? "0:OK" : "9:USER_ID_INVALID";
            case "testuser":
                return user != null ? "0:OK" : "9:USER_ID_INVALID";
            case "timeuser":
                return user != null ? "24:" + minutesLeft(user) * 60 : "9:USER_ID_INVALID";
            default:
                return "3:ACTION_INVALID";
        }
    }

    private int minutesLeft(JsonObject user) throws IOException {
        String group = user.get("user_grp").getAsString().replaceFirst("[ab]$", "");
        JsonObject perDay = state().getAsJsonObject("minutesPerDay");
        int minutes = perDay.has(group) ? perDay.get(group).getAsInt() : 0;
        return Math.max(0, minutes - user.get("minutesToday").getAsInt());
    }

    private synchronized JsonObject portal(Map<String, String> form) throws IOException {
        JsonObject answer = new JsonObject();
        String action = String.valueOf(form.get("action"));
        if (action.equals("init")) {
            answer.addProperty("step", "true".equals(form.get("policy_accept")) ? "LOGON" : "POLICY");
            return answer;
        }
        JsonObject user = find(form.getOrDefault("login", ""));
        String error = null;
        if (action.equals("disconnect")) {
            if (user == null) error = "error_logoff_unknown-user";
        } else if (!action.equals("authenticate")) {
            error = "error_unknown-action";
        } else if (user == null || !user.get("user_pwd").getAsString().equals(form.get("password"))) {
            error = "error_logon_invalid-credentials";
        } else if (minutesLeft(user) == 0) {
            error = "error_logon_expired-time-credit";
        } else {
            JsonObject session = new JsonObject();
            session.addProperty("login", user.get("user_id").getAsString());
            session.addProperty("timeCredit", minutesLeft(user) * 60);
            answer.add("user", session);
        }
        if (error != null) {
            JsonObject code = new JsonObject();
            code.addProperty("code", error);
            answer.add("error", code);
        }
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) form.put(decode(kv[0]), decode(kv[1]));
        }
        return form;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static BackendServer.Reply text(String body) {
        return new BackendServer.Reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
