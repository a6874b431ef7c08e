/*
 * stubs/backend: stand-in for the app's own API at https://api.vendor.example (see BackendServer), with the request
 * and reply shapes of the app's Retrofit interfaces (BackendAPI, AppConfigAPI, LoginAPI, WidgetSettingsAPI,
 * TrackingAPI). The configuration GET /v2/configuration/{id} is the file data/api.vendor.example/v2/configuration/
 * {id}.json, served by BackendServer's reading of the data folder; tracking.example keeps what is posted to it.
 * Users are those of data/api.vendor.example/users.json and those the app enrolls, each the registration form's
 * fields (email, password, firstName, lastname, …) with userId and confirmed. A session is a token, sent back by the
 * app as "Authorization: Bearer <token>", with its user once signed in. The mails the server would send (the
 * confirmation link, the reset code) are kept and read at GET /mail?to=<e-mail>. Everything lives as long as the
 * server does.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

final class VendorApi {
    static final String HOST = "api.vendor.example";
    private static final String EMAIL = "email", PASSWORD = "password", USER_NAME = "customerUsername";
    /** The profile's (OneUser's) fields and the registration form's keys they come from. */
    private static final String[][] PROFILE = {{"userId", "userId"}, {"customerNumber", "externalCustomerNumber"},
            {"salutation", "salutation"}, {"firstName", "firstName"}, {"lastName", "lastname"}, {"email", EMAIL},
            {"birthDate", "birthday"}, {"lastLoginDate", "lastLoginDate"}, {"street", "street"},
            {"houseNumber", "housenumber"}, {"zipCode", "zipCode"}, {"city", "city"}};

    private static final class Session {
        final String token = UUID.randomUUID().toString();
        JsonObject user;
    }

    private final BackendServer server;
    private final JsonArray users;
    private final Map<String, Session> sessions = new HashMap<>();
    /** "<purpose> <code>" → the user it was sent to. */
    private final Map<String, JsonObject> codes = new HashMap<>();
    /** "<userId>/<widgetId>" → the settings the app posted. */
    private final Map<String, JsonElement> settings = new HashMap<>();
    private final Random random = new Random();
    /** The running instance, for the other parts that serve signed-in customers (user). */
    private static VendorApi running;

    VendorApi(BackendServer server) {
        this.server = server;
        running = this;
        try {
            users = server.dataArray(HOST, "users.json");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.route("POST", HOST, "/v1/register/mobile", this::registerDevice);
        server.route("GET", HOST, "/v1/confirm", this::confirmEmail);
        server.route("POST", HOST, "/v1/auth", this::login);
        server.route("POST", HOST, "/v1/enroll/mobile", this::enroll);
        server.route("POST", HOST, "/v1/forgetPassword", this::forgetPassword);
        server.route("POST", HOST, "/v1/changePassword", this::changePassword);
        server.route("POST", HOST, "/v1/logout", this::logout);
        server.route("GET", HOST, "/v1/profile", this::profile);
        server.route("GET", HOST, "/v1/widgetSettings/user", this::readWidgetSettings);
        server.route("POST", HOST, "/v1/widgetSettings/user", this::saveWidgetSettings);
        server.host("tracking.example");
    }

    /** RegistrationInfo (or, without appIdentifier, a PushToken) → JWSToken of the bearer's session or a new one. */
    private BackendServer.Reply registerDevice(BackendServer.Request request) {
        JsonObject info = request.json().getAsJsonObject();
        if (request.query("appIdentifier") != null) info.addProperty("appIdentifier", request.query("appIdentifier"));
        server.keep(HOST, request.path, info);
        Session session = sessions.get(request.bearer());
        return jwsToken(session != null ? session : open(null));
    }

    /** The link of the confirmation mail: GET /v1/confirm?code=… */
    private BackendServer.Reply confirmEmail(BackendServer.Request request) {
        JsonObject user = codes.remove("confirm " + request.query("code"));
        if (user == null) return BackendServer.Reply.error(404, "Der Bestätigungslink ist ungültig.");
        user.addProperty("confirmed", true);
        return BackendServer.Reply.json(200, new JsonObject());
    }

    /** {key: value} of the login form → {token, userId}; 401 not confirmed, 409 device has another user. */
    private BackendServer.Reply login(BackendServer.Request request) {
        JsonObject form = request.json().getAsJsonObject();
        JsonObject user = find(form);
        if (user == null || !text(form, PASSWORD).equals(text(user, PASSWORD))) {
            return BackendServer.Reply.error(403, "Benutzername oder Passwort ist falsch.");
        }
        if (!user.has("confirmed") || !user.get("confirmed").getAsBoolean()) {
            return BackendServer.Reply.error(401, "Die E-Mail-Adresse ist noch nicht bestätigt.");
        }
        Session device = sessions.get(request.bearer());
        if (device != null && device.user != null && device.user != user) {
            return BackendServer.Reply.error(409, "Dieses Gerät ist mit einem anderen Konto verbunden.");
        }
        user.addProperty("lastLoginDate", System.currentTimeMillis());
        return credentials(open(user), user);
    }

    /** {key: value} of the registration form → {token, userId} and a confirmation mail; 400 when the name is taken. */
    private BackendServer.Reply enroll(BackendServer.Request request) {
        JsonObject form = request.json().getAsJsonObject();
        for (String key : List.of(EMAIL, PASSWORD)) {
            if (text(form, key).isBlank()) return badRequest("msg.field.required", key, "", "Bitte " + key + " angeben.");
        }
        for (String key : List.of(EMAIL, USER_NAME)) {
            for (JsonElement user : users) {
                if (!text(form, key).isEmpty() && text(form, key).equalsIgnoreCase(text(user.getAsJsonObject(), key))) {
                    return badRequest("msg.username.taken", key, text(form, key), "Der Benutzername ist schon vergeben.");
                }
            }
        }
        JsonObject user = form.deepCopy();
        user.addProperty("userId", users.size() + 1);
        user.addProperty("confirmed", false);
        users.add(user);
        mail(user, "E-Mail-Adresse bestätigen", "https://" + HOST + "/v1/confirm?code=" + code("confirm", user));
        return credentials(open(null), user);
    }

    /** POST /v1/forgetPassword?email= → {emailVerified, emailSent}; a confirmed user gets a mail with a 6-digit code. */
    private BackendServer.Reply forgetPassword(BackendServer.Request request) {
        JsonObject user = null;
        for (JsonElement candidate : users) {
            if (text(candidate.getAsJsonObject(), EMAIL).equalsIgnoreCase(String.valueOf(request.query(EMAIL)))) {
                user = candidate.getAsJsonObject();
            }
        }
        boolean verified = user != null && user.has("confirmed") && user.get("confirmed").getAsBoolean();
        if (verified) mail(user, "Passwort zurücksetzen", code("reset", user));
        JsonObject reply = new JsonObject();
        reply.addProperty("emailVerified", verified);
        reply.addProperty("emailSent", verified);
        return BackendServer.Reply.json(200, reply);
    }

    /** POST /v1/changePassword?code= with {password} → {result, error}. */
    private BackendServer.Reply changePassword(BackendServer.Request request) {
        String password = text(request.json().getAsJsonObject(), PASSWORD);
        JsonObject user = password.isBlank() ? null : codes.remove("reset " + request.query("code"));
        if (user != null) user.addProperty(PASSWORD, password);
        JsonObject reply = new JsonObject();
        reply.addProperty("result", user != null ? "Das Passwort wurde geändert." : "Der Code ist ungültig.");
        reply.addProperty("error", user == null);
        return BackendServer.Reply.json(200, reply);
    }

    /** Ends the bearer's session → a new JWSToken, not logged in. */
    private BackendServer.Reply logout(BackendServer.Request request) {
        sessions.remove(request.bearer());
        return jwsToken(open(null));
    }

    /** The signed-in user as OneUser. */
    private BackendServer.Reply profile(BackendServer.Request request) {
        JsonObject user = signedIn(request);
        if (user == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
        JsonObject profile = new JsonObject();
        for (String[] field : PROFILE) {
            if (user.has(field[1])) profile.add(field[0], user.get(field[1]));
        }
        profile.addProperty("userIdentifier", text(user, user.has(USER_NAME) ? USER_NAME : EMAIL));
        return BackendServer.Reply.json(200, profile);
    }

    /**
     * GET ?widgetId= → {"settings": <what was posted>} ({} before), sent as a JSON string: the app reads this reply
     * as Response<String> through its only converter, Gson, and then parses that string.
     */
    private BackendServer.Reply readWidgetSettings(BackendServer.Request request) {
        JsonObject user = signedIn(request);
        if (user == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
        JsonObject reply = new JsonObject();
        JsonElement saved = settings.get(text(user, "userId") + "/" + request.query("widgetId"));
        if (saved != null) reply.add("settings", saved);
        return BackendServer.Reply.json(200, new JsonPrimitive(reply.toString()));
    }

    /** POST ?widgetId= with WidgetSettings {settingsJSON, timestamp}: kept for the signed-in user. */
    private BackendServer.Reply saveWidgetSettings(BackendServer.Request request) {
        JsonObject user = signedIn(request);
        if (user == null) return BackendServer.Reply.error(401, "Nicht angemeldet.");
        settings.put(text(user, "userId") + "/" + request.query("widgetId"), request.json());
        return BackendServer.Reply.json(200, new JsonObject());
    }

    /** The user signed in with the request's bearer token, or null. */
    static JsonObject user(BackendServer.Request request) {
        return running.signedIn(request);
    }

    // ---- helpers

    private Session open(JsonObject user) {
        Session session = new Session();
        session.user = user;
        sessions.put(session.token, session);
        return session;
    }

    private JsonObject signedIn(BackendServer.Request request) {
        Session session = sessions.get(request.bearer());
        return session == null ? null : session.user;
    }

    /** The user whose values equal every field of the login form but the password. */
    private JsonObject find(JsonObject form) {
        for (JsonElement candidate : users) {
            JsonObject user = candidate.getAsJsonObject();
            boolean same = form.size() > 1;
            for (String key : form.keySet()) {
                if (!key.equals(PASSWORD) && !text(form, key).equalsIgnoreCase(text(user, key))) same = false;
            }
            if (same) return user;
        }
        return null;
    }

    private String code(String purpose, JsonObject user) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + " " + code, user);
        return code;
    }

    private void mail(JsonObject user, String subject, String text) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", text(user, EMAIL));
        mail.addProperty("subject", subject);
        mail.addProperty("text", text);
        server.keep(HOST, "/mail", mail);
    }

    private static BackendServer.Reply jwsToken(Session session) {
        JsonObject token = new JsonObject();
        token.addProperty("token", session.token);
        token.addProperty("loggedIn", session.user != null);
        return BackendServer.Reply.json(200, token);
    }

    private static BackendServer.Reply credentials(Session session, JsonObject user) {
        JsonObject reply = new JsonObject();
        reply.addProperty("token", session.token);
        reply.add("userId", user.get("userId"));
        return BackendServer.Reply.json(200, reply);
    }

    /** The app's NetworkBadRequestError: {status, message, errors: [{code, codes, defaultMessage, field, …}]}. */
    private static BackendServer.Reply badRequest(String code, String field, String value, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonArray codes = new JsonArray();
        codes.add(code);
        error.add("codes", codes);
        error.addProperty("defaultMessage", message);
        error.addProperty("objectName", "user");
        error.addProperty("field", field);
        error.addProperty("rejectedValue", value);
        error.addProperty("bindingFailure", false);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 400);
        reply.addProperty("message", message);
        reply.add("errors", errors);
        return BackendServer.Reply.json(400, reply);
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
