/*
 * stubs/backend: stand-in for the games of chance of the app's API (api.vendor.example): the instant win game
 * (instantWinService, the InstantLottery widget) and the lottery (lotteryService, the Lottery widget). The games are
 * data/api.vendor.example/<service>/games.json: [{id, start, end (ms), tickets, prizes: [{name, count, pickUp}]}].
 * A device plays a game once; what it sent and what it drew live as long as the server does.
 * Instant win: GET /v2/connect?to=instantWinService&process=status&instantWinId=&deviceId= → {success, lotteryStatus,
 * win, pickUpWin, imageBase64}: NOLOTTERY for an unknown game; a device that won: READY with win, its prize's pickUp
 * and the QR code (PNG, Base64) of its pick-up code; one that lost: PARTICIPATED, win false; else NOTSTARTET before
 * start, FINISHED after end, READY (win null) while it runs.
 * POST …&process=participation&instantWinId= with {firstname, …, conditionsOfParticipationAccepted, deviceId} draws
 * a ticket from the game's urn: of the tickets not drawn yet, as many win as prizes are left, so the chance is prizes
 * left / tickets left, and a winning ticket takes one of the prizes left at random → {success, won, imageBase64}.
 * Lottery: GET /v2/connect?to=lotteryService&process=checkLotteryStatus&lotteryId=&deviceId= → {success,
 * lotteryStatus}: NOLOTTERY, NOTSTARTET, FINISHED by the dates, PARTICIPATED once the device has taken part, else
 * READY. POST …&process=createLotteryParticipant&lotteryId= with {answerToQuestion, firstname, …} enters the draw →
 * {success, lotteryStatus: PARTICIPATED}.
 * Both refuse (404 unknown game, 409 not running, already played or no tickets left, 400 conditions not accepted)
 * with {success: false, error}. GET /<service>/<game id>/entries → what each device that took part sent, in order.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

final class LotteryApi {
    private static final String HOST = VendorApi.HOST;
    private static final String INSTANT = "instantWinService", LOTTERY = "lotteryService";

    private final BackendServer server;
    /** "<service>/<game id>" → device id → what it sent, with what it drew ("won", "prize"). */
    private final Map<String, Map<String, JsonObject>> plays = new HashMap<>();
    private final Random random = new SecureRandom();

    LotteryApi(BackendServer server) {
        this.server = server;
        String instant = "/v2/connect?to=" + INSTANT + "&process=";
        String lottery = "/v2/connect?to=" + LOTTERY + "&process=";
        server.route("GET", HOST, instant + "status", request -> status(INSTANT, request.query("instantWinId"), request));
        server.route("POST", HOST, instant + "participation", request -> play(INSTANT, request.query("instantWinId"), request));
        server.route("GET", HOST, lottery + "checkLotteryStatus", request -> status(LOTTERY, request.query("lotteryId"), request));
        server.route("POST", HOST, lottery + "createLotteryParticipant", request -> play(LOTTERY, request.query("lotteryId"), request));
    }

    private BackendServer.Reply status(String service, String id, BackendServer.Request request) throws IOException {
        JsonObject game = game(service, id);
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        JsonObject played = game == null ? null : plays(service, id).get(request.query("deviceId"));
        if (service.equals(INSTANT) && played != null) {
            boolean won = played.get("won").getAsBoolean();
            reply.addProperty("lotteryStatus", won ? "READY" : "PARTICIPATED");
            reply.addProperty("win", won);
            if (won) {
                reply.addProperty("pickUpWin", played.getAsJsonObject("prize").has("pickUp")
                        && played.getAsJsonObject("prize").get("pickUp").getAsBoolean());
                reply.addProperty("imageBase64", qrCode(played.get("code").getAsString()));
            }
        } else {
            String state = state(game);
            reply.addProperty("lotteryStatus", state.equals("READY") && played != null ? "PARTICIPATED" : state);
        }
        return BackendServer.Reply.json(200, reply);
    }

    private BackendServer.Reply play(String service, String id, BackendServer.Request request) throws IOException {
        JsonObject game = game(service, id);
        JsonObject sent = request.json().getAsJsonObject();
        String device = sent.has("deviceId") && !sent.get("deviceId").isJsonNull() ? sent.get("deviceId").getAsString() : "";
        if (game == null) return refuse(404, "NOLOTTERY");
        if (!state(game).equals("READY")) return refuse(409, state(game));
        Map<String, JsonObject> played = plays(service, id);
        if (device.isEmpty() || played.containsKey(device)) return refuse(409, "PARTICIPATED");
        JsonElement accepted = sent.get("conditionsOfParticipationAccepted");
        if (accepted == null || accepted.isJsonNull() || !accepted.getAsBoolean()) {
            return refuse(400, "the conditions of participation are not accepted");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("success", true);
        if (service.equals(LOTTERY)) {
            played.put(device, sent);
            server.keep(HOST, "/" + service + "/" + id + "/entries", sent);
            reply.addProperty("lotteryStatus", "PARTICIPATED");
            return BackendServer.Reply.json(200, reply);
        }
        int ticketsLeft = game.get("tickets").getAsInt() - played.size();
        if (ticketsLeft <= 0) return refuse(409, "no tickets left");
        JsonArray prizesLeft = new JsonArray();
        for (JsonElement prize : game.getAsJsonArray("prizes")) {
            long drawn = played.values().stream().filter(p -> p.get("won").getAsBoolean()
                    && p.getAsJsonObject("prize").get("name").equals(prize.getAsJsonObject().get("name"))).count();
            for (long left = prize.getAsJsonObject().get("count").getAsLong() - drawn; left > 0; left--) prizesLeft.add(prize);
        }
        int ticket = random.nextInt(ticketsLeft);
        boolean won = ticket < prizesLeft.size();
        sent.addProperty("won", won);
        reply.addProperty("won", won);
        if (won) {
            JsonObject prize = prizesLeft.get(ticket).getAsJsonObject();
            String code = id + "-" + (played.size() + 1) + "-" + prize.get("name").getAsString();
            sent.add("prize", prize);
            sent.addProperty("code", code);
            reply.addProperty("imageBase64", qrCode(code));
        }
        played.put(device, sent);
        server.keep(HOST, "/" + service + "/" + id + "/entries", sent);
        return BackendServer.Reply.json(200, reply);
    }

    /** The game with that id in data/api.vendor.example/<service>/games.json, or null. */
    private JsonObject game(String service, String id) throws IOException {
        for (JsonElement game : server.dataArray(HOST, service + "/games.json")) {
            if (game.getAsJsonObject().get("id").getAsString().equals(id)) return game.getAsJsonObject();
        }
        return null;
    }

    private static String state(JsonObject game) {
        if (game == null) return "NOLOTTERY";
        long now = System.currentTimeMillis();
        if (now < game.get("start").getAsLong()) return "NOTSTARTET";
        return now > game.get("end").getAsLong() ? "FINISHED" : "READY";
    }

    private Map<String, JsonObject> plays(String service, String id) {
        return plays.computeIfAbsent(service + "/" + id, k -> new HashMap<>());
    }

    private static BackendServer.Reply refuse(int status, String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("error", error);
        return BackendServer.Reply.json(status, reply);
    }

    /** The QR code of text as a PNG, Base64. */
    private static String qrCode(String text) throws IOException {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return Base64.getEncoder().encodeToString(png.toByteArray());
        } catch (WriterException e) {
            throw new IOException(e);
        }
    }
}
