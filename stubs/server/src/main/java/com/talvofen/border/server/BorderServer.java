// Stand-in for the app's server (for local runs and tests), not the real backend.
package com.talvofen.border.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** In-memory HTTP server answering the app's API from a seed file. */
public final class BorderServer {

    private static final Pattern CAMERA_PATH = Pattern.compile("cameras/(\\d+)\\.(jpg|html)");
    private static final Pattern PHOTO_PATH = Pattern.compile("photos/(\\d+)\\.jpg");
    private static final long DAY_MS = 86_400_000L;
    private static final String[] PERIOD_KINDS = {"DAY", "WEEK", "MONTH"};
    private static final long[] PERIOD_MS = {DAY_MS, 7 * DAY_MS, 30 * DAY_MS};

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Clock clock;
    private final Map<Integer, JsonObject> borders = new TreeMap<>();
    private final List<JsonObject> cameras = new ArrayList<>();
    private final Set<Integer> cameraNumbers = new HashSet<>();
    private final Map<Integer, JsonObject> queueInfo = new HashMap<>();
    /** Stored messages in arrival order; "photoId" stands for the photo URL. */
    private final List<JsonObject> messages = new ArrayList<>();
    private final Map<Integer, byte[]> photos = new HashMap<>();
    private final List<JsonObject> geoEvents = new ArrayList<>();
    private int nextPhotoId = 1;

    private HttpServer server;
    private ExecutorService executor;
    private int port;

    public BorderServer(Clock clock) {
        this.clock = clock;
        JsonObject seed;
        try (InputStream in = BorderServer.class.getResourceAsStream("/server/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("missing resource /server/seed.json");
            }
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            seed = gson.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("borders")) {
            JsonObject border = e.getAsJsonObject();
            border.addProperty("cameras_cnt", 0);
            borders.put(border.get("code").getAsInt(), border);
        }
        for (JsonElement e : seed.getAsJsonArray("cameras")) {
            JsonObject camera = e.getAsJsonObject();
            cameras.add(camera);
            JsonObject border = borders.get(camera.get("borderCode").getAsInt());
            border.addProperty("cameras_cnt", border.get("cameras_cnt").getAsInt() + 1);
            for (String field : new String[] {"broadcastUrl", "webUrl_v2"}) {
                Matcher m = CAMERA_PATH.matcher(String.valueOf(text(camera, field)));
                if (m.matches()) {
                    cameraNumbers.add(Integer.parseInt(m.group(1)));
                }
            }
        }
        long now = clock.millis();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject message = e.getAsJsonObject();
            message.addProperty("messageTime", now - message.remove("minutesAgo").getAsLong() * 60_000L);
            messages.add(message);
        }
    }

    public synchronized BorderServer start(int port) {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        try {
            HttpServer created = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "border-server");
                t.setDaemon(true);
                return t;
            });
            created.setExecutor(executor);
            created.createContext("/", this::handle);
            created.start();
            server = created;
            this.port = created.getAddress().getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public synchronized int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized List<JsonObject> geoEvents(int borderCode) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject event : geoEvents) {
            if (event.get("borderCode").getAsInt() == borderCode) {
                result.add(event.deepCopy());
            }
        }
        return result;
    }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(System.getProperty("border.server.port", "8080"));
        BorderServer server = new BorderServer(Clock.systemDefaultZone()).start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Border server stand-in running at " + server.baseUrl());
        new CountDownLatch(1).await();
    }

    // ---- HTTP plumbing ----

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private static final class Request {
        String method;
        String path;
        String host;
        String checkSum;
        Map<String, String> query;
        byte[] body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.path = exchange.getRequestURI().getPath().substring(1);
            request.query = parseQuery(exchange.getRequestURI().getRawQuery());
            String host = exchange.getRequestHeaders().getFirst("Host");
            request.host = host == null || host.isEmpty() ? "127.0.0.1:" + port() : host;
            request.checkSum = exchange.getRequestHeaders().getFirst("CheckSum");
            request.body = exchange.getRequestBody().readAllBytes();
            Reply reply;
            try {
                reply = route(request);
            } catch (RuntimeException e) {
                reply = error(500, e.toString());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            exchange.getResponseBody().write(reply.body);
        } finally {
            exchange.close();
        }
    }

    private Reply route(Request r) {
        switch (r.path) {
            case "borders":
                return get(r) ? json(200, listBorders()) : notAllowed();
            case "border":
                return get(r) ? getBorder(r) : notAllowed();
            case "cameras":
                return get(r) ? listCameras(r) : notAllowed();
            case "queueInfo":
                return get(r) ? getQueueInfo(r) : post(r) ? postQueueInfo(r) : notAllowed();
            case "messages":
                return get(r) ? listMessages(r) : post(r) ? postMessage(r) : notAllowed();
            case "report/geoEvent":
                return get(r) ? geoStatistics(r) : post(r) ? postGeoEvent(r) : notAllowed();
            default:
                break;
        }
        Matcher camera = CAMERA_PATH.matcher(r.path);
        if (camera.matches()) {
            return get(r) ? cameraFile(Integer.parseInt(camera.group(1)), camera.group(2), r.host) : notAllowed();
        }
        Matcher photo = PHOTO_PATH.matcher(r.path);
        if (photo.matches()) {
            return get(r) ? getPhoto(Integer.parseInt(photo.group(1))) : notAllowed();
        }
        return error(404, "not found: /" + r.path);
    }

    // ---- endpoints ----

    private synchronized JsonObject listBorders() {
        JsonArray list = new JsonArray();
        borders.values().forEach(border -> list.add(border.deepCopy()));
        JsonObject result = new JsonObject();
        result.add("borders", list);
        return result;
    }

    private synchronized Reply getBorder(Request r) {
        Integer code = intParam(r, "code");
        if (code == null) {
            return error(400, "code expected");
        }
        JsonObject border = borders.get(code);
        return border == null ? error(404, "unknown border " + code) : json(200, border.deepCopy());
    }

    private synchronized Reply listCameras(Request r) {
        Integer code = intParam(r, "borderCode");
        if (code == null) {
            return error(400, "borderCode expected");
        }
        JsonArray list = new JsonArray();
        for (JsonObject seeded : cameras) {
            if (seeded.get("borderCode").getAsInt() == code) {
                JsonObject camera = new JsonObject();
                camera.addProperty("borderCode", code);
                camera.addProperty("broadcastUrl", absolute(r.host, text(seeded, "broadcastUrl")));
                camera.add("helperUrl", JsonNull.INSTANCE);
                camera.addProperty("webUrl_v2", absolute(r.host, text(seeded, "webUrl_v2")));
                camera.addProperty("description", text(seeded, "description"));
                camera.addProperty("version", seeded.get("version").getAsInt());
                list.add(camera);
            }
        }
        JsonObject result = new JsonObject();
        result.add("mOnlineCameras", list);
        return json(200, result);
    }

    private Reply cameraFile(int number, String kind, String host) {
        synchronized (this) {
            if (!cameraNumbers.contains(number)) {
                return error(404, "unknown camera " + number);
            }
        }
        if ("html".equals(kind)) {
            byte[] page = CameraFrames.html(number, host).getBytes(StandardCharsets.UTF_8);
            return new Reply(200, "text/html; charset=utf-8", page);
        }
        return new Reply(200, "image/jpeg", CameraFrames.jpeg(number, clock.millis()));
    }

    private synchronized Reply getQueueInfo(Request r) {
        Integer code = intParam(r, "borderCode");
        if (code == null) {
            return error(400, "borderCode expected");
        }
        JsonObject info = queueInfo.get(code);
        return info == null ? error(404, "no queue info for " + code) : json(200, info.deepCopy());
    }

    private synchronized Reply postQueueInfo(Request r) {
        JsonObject body = parseObject(r.body);
        Integer code = body == null ? null : intField(body, "borderCode");
        if (code == null || !borders.containsKey(code)) {
            return error(400, "queue info of a known border expected");
        }
        JsonObject info = new JsonObject();
        info.addProperty("borderCode", code);
        for (String field : new String[] {"car_in", "cat_out", "truck_in", "truck_out"}) {
            Integer value = intField(body, field);
            info.addProperty(field, value == null ? 0 : value);
        }
        queueInfo.put(code, info);
        return result(true);
    }

    private synchronized Reply listMessages(Request r) {
        Integer code = intParam(r, "borderCode");
        if (code == null) {
            return error(400, "borderCode expected");
        }
        List<JsonObject> found = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).get("borderCode").getAsInt() == code) {
                found.add(messages.get(i));
            }
        }
        found.sort(Comparator.comparingLong((JsonObject m) -> m.get("messageTime").getAsLong()).reversed());
        JsonArray list = new JsonArray();
        found.forEach(message -> list.add(publicMessage(message, r.host)));
        JsonObject result = new JsonObject();
        result.add("messages", list);
        return json(200, result);
    }

    private synchronized Reply postMessage(Request r) {
        JsonObject body = parseObject(r.body);
        if (body == null) {
            return error(400, "message object expected");
        }
        Integer code = intField(body, "borderCode");
        String userName = text(body, "userName");
        String userMessage = text(body, "userMessage");
        if (code == null || !borders.containsKey(code)) {
            return error(400, "unknown border");
        }
        if (userName == null || userName.trim().isEmpty() || userMessage == null || userMessage.trim().isEmpty()) {
            return error(400, "userName and userMessage expected");
        }
        JsonObject message = new JsonObject();
        message.addProperty("borderCode", code);
        message.addProperty("userName", userName);
        message.addProperty("userMessage", userMessage);
        message.addProperty("messageTime", clock.millis());
        message.add("locationData", orNull(body.get("locationData")));
        JsonElement photo = body.get("photo");
        if (photo != null && photo.isJsonObject() && photo.getAsJsonObject().get("data") instanceof JsonArray) {
            JsonArray data = photo.getAsJsonObject().getAsJsonArray("data");
            byte[] bytes = new byte[data.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) data.get(i).getAsInt();
            }
            if (bytes.length > 0) {
                int id = nextPhotoId++;
                photos.put(id, bytes);
                message.addProperty("photoId", id);
            }
        }
        messages.add(message);
        return json(200, publicMessage(message, r.host));
    }

    private synchronized Reply getPhoto(int id) {
        byte[] bytes = photos.get(id);
        return bytes == null ? error(404, "unknown photo " + id) : new Reply(200, "image/jpeg", bytes);
    }

    private synchronized Reply postGeoEvent(Request r) {
        JsonObject body = parseObject(r.body);
        Integer code = body == null ? null : intField(body, "borderCode");
        if (code == null) {
            return error(400, "borderCode expected");
        }
        if (!checkSumMatches(code, r.checkSum)) {
            return error(403, "wrong CheckSum");
        }
        String vehicleType = text(body, "vehicleType");
        if (longField(body, "passTime") == null || vehicleType == null || vehicleType.isEmpty()) {
            return error(400, "passTime and vehicleType expected");
        }
        JsonObject event = body.deepCopy();
        event.addProperty("receiveTime", clock.millis());
        geoEvents.add(event);
        return result(true);
    }

    private synchronized Reply geoStatistics(Request r) {
        Integer code = intParam(r, "borderCode");
        if (code == null) {
            return error(400, "borderCode expected");
        }
        if (!checkSumMatches(code, r.checkSum)) {
            return error(403, "wrong CheckSum");
        }
        Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
        for (String type : new String[] {"CAR", "TRUCK", "BUS"}) {
            byType.put(type, new ArrayList<>());
        }
        for (JsonObject event : geoEvents) {
            if (event.get("borderCode").getAsInt() == code) {
                byType.computeIfAbsent(text(event, "vehicleType"), k -> new ArrayList<>()).add(event);
            }
        }
        long now = clock.millis();
        JsonArray data = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> entry : byType.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }
            JsonArray periods = new JsonArray();
            for (int p = 0; p < PERIOD_MS.length; p++) {
                long passSum = 0;
                int passCount = 0;
                double distanceSum = 0;
                int distanceCount = 0;
                for (JsonObject event : entry.getValue()) {
                    long time = eventTime(event);
                    if (time > now || time < now - PERIOD_MS[p]) {
                        continue;
                    }
                    passSum += longField(event, "passTime");
                    passCount++;
                    JsonElement distance = event.get("distanceMeters");
                    if (distance != null && distance.isJsonPrimitive() && distance.getAsJsonPrimitive().isNumber()) {
                        distanceSum += distance.getAsDouble();
                        distanceCount++;
                    }
                }
                JsonObject period = new JsonObject();
                period.addProperty("forPeriodMs", PERIOD_MS[p]);
                period.addProperty("forPeriodKind", PERIOD_KINDS[p]);
                period.addProperty("passTimeMs", passCount == 0 ? null : Math.round((double) passSum / passCount));
                period.addProperty("passedDistanceMeters",
                        distanceCount == 0 ? null : Math.round(distanceSum / distanceCount));
                periods.add(period);
            }
            JsonObject typeEntry = new JsonObject();
            typeEntry.addProperty("vehicleType", entry.getKey());
            typeEntry.add("data", periods);
            data.add(typeEntry);
        }
        JsonObject result = new JsonObject();
        result.addProperty("borderCode", code);
        result.add("data", data);
        return json(200, result);
    }

    // ---- helpers ----

    private JsonObject publicMessage(JsonObject stored, String host) {
        JsonObject message = new JsonObject();
        message.addProperty("borderCode", stored.get("borderCode").getAsInt());
        message.addProperty("userName", text(stored, "userName"));
        message.addProperty("userMessage", text(stored, "userMessage"));
        String photoUrl = stored.has("photoId") ? "http://" + host + "/photos/" + stored.get("photoId") + ".jpg" : null;
        message.addProperty("photoUrl", photoUrl);
        message.addProperty("messageTime", stored.get("messageTime").getAsLong());
        message.add("locationData", orNull(stored.get("locationData")));
        return message;
    }

    /** exit.updateDateTime, or the receive time when it is missing. */
    private static long eventTime(JsonObject event) {
        JsonElement exit = event.get("exit");
        if (exit != null && exit.isJsonObject()) {
            Long time = longField(exit.getAsJsonObject(), "updateDateTime");
            if (time != null) {
                return time;
            }
        }
        return event.get("receiveTime").getAsLong();
    }

    private boolean checkSumMatches(int borderCode, String checkSum) {
        int year = Instant.now(clock).atZone(ZoneId.systemDefault()).getYear();
        return md5Hex(borderCode + "_" + year).equals(checkSum == null ? null : checkSum.trim());
    }

    static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            String[] parts = pair.split("=", 2);
            String value = parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "";
            query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), value);
        }
        return query;
    }

    private static Integer intParam(Request r, String name) {
        try {
            return Integer.valueOf(r.query.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private JsonObject parseObject(byte[] body) {
        try {
            JsonElement element = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonElement.class);
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static Integer intField(JsonObject object, String name) {
        Long value = longField(object, name);
        return value == null || value != value.intValue() ? null : value.intValue();
    }

    private static Long longField(JsonObject object, String name) {
        JsonElement element = object.get(name);
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) {
            return null;
        }
        double value = element.getAsDouble();
        return value == Math.rint(value) ? (long) value : null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static JsonElement orNull(JsonElement element) {
        return element == null || !element.isJsonObject() ? JsonNull.INSTANCE : element.deepCopy();
    }

    private static String absolute(String host, String relative) {
        return relative == null ? null : "http://" + host + "/" + relative;
    }

    private static boolean get(Request r) {
        return "GET".equals(r.method);
    }

    private static boolean post(Request r) {
        return "POST".equals(r.method);
    }

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private Reply result(boolean ok) {
        JsonObject body = new JsonObject();
        body.addProperty("result", ok);
        return json(200, body);
    }

    private Reply error(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("error", message);
        return json(status, body);
    }

    private Reply notAllowed() {
        return error(405, "method not allowed");
    }
}
