/* Stand-in for the app's backend server (not to be had): a small working replacement that serves
 * the paths of the app's Retrofit interfaces on 127.0.0.1, with the JSON field names of the app's
 * models. Seeded from a data file (stubs/backend-data.json); its state lives for the program's run.
 * Start: see README. */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_DATA = "stubs/backend-data.json";
    /** BaseResponse codes: success, and a refusal whose msg tells why. */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    private static final int ENDED = 4;
    private static final Pattern CLASS_PATH = Pattern.compile("/appcx/class/([^/]+)");

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    private BackendServer(int port, File dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static BackendServer start(int port, File dataFile) throws IOException {
        BackendServer backend = new BackendServer(port, dataFile);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** Arguments: [port] [data file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File file = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        start(port, file);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ with " + file);
    }

    /** One answer: HTTP status and JSON body. */
    private static final class Answer {
        final int status;
        final String body;

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body.toString();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), params,
                        exchange.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (RuntimeException e) {
            answer = new Answer(500, envelope(FAILURE, "服务器错误: " + e, null));
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Answer route(String method, String path, Map<String, String> params, String authorization) {
        if (method.equals("POST") && path.equals("/appauth/user/token")) return login(params, authorization);
        if (method.equals("POST") && path.equals("/appauth/user/token/refresh")) return refresh(params, authorization);
        JsonObject driver = null;
        if (authorization != null && authorization.startsWith("Bearer ")) {
            String id = accessTokens.get(authorization.substring("Bearer ".length()));
            if (id != null) driver = find("drivers", "id", id);
        }
        if (driver == null) return new Answer(401, envelope(FAILURE, "未登录或登录已过期", null));
        String driverId = driver.get("id").getAsString();

        if (method.equals("GET")) {
            if (path.equals("/appuser/app/terminal/search")) return ok(version());
            if (path.startsWith("/webcx/driver/")) return user(last(path));
            if (path.startsWith("/appcx/dept/")) return department(last(path));
            if (path.equals("/appcx/class/getDriverSchedulingPage")) return ok(page(driverId, false, params));
            if (path.equals("/appcx/class/page")) return ok(page(driverId, true, params));
            if (path.equals("/appcx/class/getICountByStationId")) {
                if (ownClass(driverId, params.get("classId")) == null) return notFound();
                JsonObject counts = counts(params.get("classId"), params.get("stationId"));
                counts.addProperty("stationId", params.get("stationId"));
                return ok(counts);
            }
            if (path.startsWith("/appcx/class/getICountByClassId/")) {
                return ownClass(driverId, last(path)) == null ? notFound() : ok(counts(last(path), null));
            }
            if (path.startsWith("/appcx/station/listByLineId/")) return stations(last(path));
            if (path.startsWith("/appcx/linePath/")) return linePath(last(path));
            Matcher matcher = CLASS_PATH.matcher(path);
            if (matcher.matches()) return detail(driverId, matcher.group(1));
        }
        if (method.equals("POST") && path.startsWith("/appcx/driver/reset/")) return reset(driver, last(path), params);
        if (method.equals("PUT")) {
            if (path.equals("/appcx/class/startJourney")) return move(driverId, params, 0, 1, "startTripTime");
            if (path.equals("/appcx/class/startBusiness")) return move(driverId, params, 1, 2, "startBusinessTime");
            if (path.equals("/appcx/class/stopBusiness")) return move(driverId, params, 2, 3, "endBusinessTime");
            if (path.equals("/appcx/class/endJourney")) return move(driverId, params, 3, ENDED, "endTripTime");
            if (path.equals("/appcx/ticket/inspectTicket")) return inspect(driverId, params);
        }
        return notFound();
    }

    // ---- login and tokens

    private boolean isClient(String authorization) {
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                data.get("clientCredentials").getAsString().getBytes(StandardCharsets.UTF_8));
        return expected.equals(authorization);
    }

    private Answer login(Map<String, String> params, String authorization) {
        if (!isClient(authorization)) return new Answer(401, envelope(FAILURE, "客户端认证失败", null));
        JsonObject driver = find("drivers", "idCard", params.get("username"));
        String password = decrypt(params.get("password"));
        if (driver == null || password == null || !password.equals(driver.get("password").getAsString())) {
            return new Answer(400, envelope(FAILURE, "账号或密码错误", null));
        }
        return new Answer(200, issueTokens(driver));
    }

    private Answer refresh(Map<String, String> params, String authorization) {
        if (!isClient(authorization)) return new Answer(401, envelope(FAILURE, "客户端认证失败", null));
        String driverId = refreshTokens.remove(String.valueOf(params.get("refresh_token")));
        if (driverId == null) return new Answer(401, envelope(FAILURE, "刷新令牌无效", null));
        return new Answer(200, issueTokens(find("drivers", "id", driverId)));
    }

    /** Bare token body, as the app's LoginResponseModel and RefreshTokenResponseModel read it. */
    private JsonObject issueTokens(JsonObject driver) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, driver.get("id").getAsString());
        refreshTokens.put(refresh, driver.get("id").getAsString());
        JsonObject token = new JsonObject();
        token.addProperty("access_token", access);
        token.addProperty("expires_in", 43200);
        token.addProperty("license", "eludriver");
        token.addProperty("refresh_token", refresh);
        token.addProperty("scope", "server");
        token.addProperty("token_type", "bearer");
        token.addProperty("user_id", driver.get("id").getAsString());
        token.addProperty("username", driver.get("idCard").getAsString());
        return token;
    }

    /** The login password as the app's Util.encrypt sends it: AES/CBC, the key also the IV, Base64. */
    private String decrypt(String encrypted) {
        if (encrypted == null) return null;
        try {
            byte[] key = data.get("encryptKey").getAsString().getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- user, department, version

    private Answer user(String id) {
        JsonObject driver = find("drivers", "id", id);
        if (driver == null) return notFound();
        JsonObject user = common(driver.deepCopy());
        user.remove("password");
        return ok(user);
    }

    private Answer department(String id) {
        JsonObject department = find("departments", "deptId", id);
        return department == null ? notFound() : ok(common(department.deepCopy()));
    }

    private JsonObject version() {
        JsonObject version = common(data.getAsJsonObject("version").deepCopy());
        version.addProperty("id", "1");
        version.addProperty("type", "android");
        version.addProperty("reserve1", "");
        version.addProperty("reserve2", "");
        version.addProperty("reserve3", "");
        return version;
    }

    private Answer reset(JsonObject driver, String id, Map<String, String> params) {
        if (!driver.get("id").getAsString().equals(id)) return new Answer(403, envelope(FAILURE, "无权修改", null));
        if (!driver.get("password").getAsString().equals(params.get("old"))) {
            return new Answer(200, envelope(FAILURE, "原密码错误", null));
        }
        String newPassword = params.get("new");
        if (newPassword == null || newPassword.isEmpty()) return new Answer(200, envelope(FAILURE, "新密码不能为空", null));
        driver.addProperty("password", newPassword);
        return ok(new JsonPrimitive(true));
    }

    // ---- classes

    /** The driver's classes (history: only the ended ones), paged by current and size. */
    private JsonObject page(String driverId, boolean ended, Map<String, String> params) {
        int current = Math.max(1, intParam(params, "current", 1));
        int size = Math.max(1, intParam(params, "size", 10));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("classes")) {
            JsonObject cls = element.getAsJsonObject();
            if (!cls.get("driverId").getAsString().equals(driverId)) continue;
            if (ended && cls.get("status").getAsInt() != ENDED) continue;
            mine.add(cls);
        }
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(mine.size(), current * size); i++) records.add(record(mine.get(i)));
        JsonObject page = new JsonObject();
        page.addProperty("current", current);
        page.addProperty("pages", (mine.size() + size - 1) / size);
        page.add("records", records);
        page.addProperty("searchCount", true);
        page.addProperty("size", size);
        page.addProperty("total", mine.size());
        return page;
    }

    private JsonObject record(JsonObject cls) {
        JsonObject line = find("lines", "id", cls.get("lineId").getAsString());
        JsonObject counts = counts(cls.get("id").getAsString(), null);
        JsonObject record = common(new JsonObject());
        for (String field : new String[]{"id", "lineId", "cla", "startPoint", "endPoint", "tid", "trid"}) {
            record.add(field, cls.get(field));
        }
        record.addProperty("status", cls.get("status").getAsString());
        record.addProperty("lineName", line.get("name").getAsString());
        record.addProperty("isOpen", "1");
        record.addProperty("openNumber", 0);
        record.addProperty("totalTicket", counts.get("byCount").getAsInt());
        record.addProperty("usedTicket", counts.get("checkCount").getAsInt());
        return record;
    }

    private Answer detail(String driverId, String id) {
        JsonObject cls = ownClass(driverId, id);
        if (cls == null) return notFound();
        JsonObject detail = record(cls);
        JsonObject line = common(find("lines", "id", cls.get("lineId").getAsString()).deepCopy());
        line.remove("stations");
        line.remove("path");
        detail.add("line", line);
        detail.addProperty("distance", 0);
        detail.addProperty("doBusinessDistance", 0);
        for (String time : new String[]{"startTripTime", "startBusinessTime", "endBusinessTime", "endTripTime"}) {
            detail.addProperty(time, cls.has(time) ? cls.get(time).getAsString() : "");
        }
        return ok(detail);
    }

    /** Moves the driver's class from one status to the next: true only from the right status. */
    private Answer move(String driverId, Map<String, String> params, int from, int to, String timeField) {
        JsonObject cls = ownClass(driverId, params.get("id"));
        if (cls == null) return notFound();
        if (cls.get("status").getAsInt() != from) return ok(new JsonPrimitive(false));
        cls.addProperty("status", to);
        cls.addProperty(timeField, now());
        if (from == 0) {
            cls.addProperty("tid", params.get("tid"));
            cls.addProperty("trid", params.get("trid"));
        }
        return ok(new JsonPrimitive(true));
    }

    private JsonObject ownClass(String driverId, String id) {
        JsonObject cls = find("classes", "id", id);
        return cls != null && cls.get("driverId").getAsString().equals(driverId) ? cls : null;
    }

    // ---- stations, route, tickets

    private Answer stations(String lineId) {
        JsonObject line = find("lines", "id", lineId);
        if (line == null) return notFound();
        JsonArray stations = new JsonArray();
        int order = 0;
        for (JsonElement element : line.getAsJsonArray("stations")) {
            JsonObject station = common(element.getAsJsonObject().deepCopy());
            station.addProperty("lineId", lineId);
            station.addProperty("orders", ++order);
            station.addProperty("isUp", "1");
            station.addProperty("isDown", "1");
            stations.add(station);
        }
        return ok(stations);
    }

    /** The route: dataJson holds the track points, location "lng,lat". */
    private Answer linePath(String lineId) {
        JsonObject line = find("lines", "id", lineId);
        if (line == null) return notFound();
        JsonArray points = new JsonArray();
        long time = 0;
        for (JsonElement location : line.getAsJsonArray("path")) {
            JsonObject point = new JsonObject();
            point.addProperty("accuracy", 10.0);
            point.addProperty("direction", 0.0);
            point.addProperty("height", 0.0);
            point.addProperty("locatetime", time += 60000);
            point.add("location", location);
            point.addProperty("speed", 0.0);
            points.add(point);
        }
        JsonObject path = common(new JsonObject());
        path.addProperty("id", "P" + lineId);
        path.addProperty("lineId", lineId);
        path.addProperty("dataJson", points.toString());
        return ok(path);
    }

    /** Bought (not refunded) and checked passengers of a class, or of one of its stations. */
    private JsonObject counts(String classId, String stationId) {
        int bought = 0;
        int checked = 0;
        for (JsonElement element : data.getAsJsonArray("tickets")) {
            JsonObject ticket = element.getAsJsonObject();
            if (!ticket.get("classId").getAsString().equals(classId)) continue;
            if (stationId != null && !ticket.get("stationId").getAsString().equals(stationId)) continue;
            int number = ticket.get("number").getAsInt();
            if (!ticket.get("refunded").getAsBoolean()) bought += number;
            if (ticket.get("checked").getAsBoolean()) checked += number;
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("byCount", bought);
        counts.addProperty("checkCount", checked);
        return counts;
    }

    /** Checks a ticket of the driver's class: its passenger count, 0 when refunded. */
    private Answer inspect(String driverId, Map<String, String> params) {
        String classId = params.get("driverClassId");
        if (ownClass(driverId, classId) == null) return new Answer(200, envelope(FAILURE, "班次不存在", null));
        JsonObject ticket = find("tickets", "ticketNo", params.get("ticketNo"));
        if (ticket == null || !ticket.get("classId").getAsString().equals(classId)) {
            return new Answer(200, envelope(FAILURE, "票号无效，非本班次车票", null));
        }
        JsonObject result = new JsonObject();
        if (ticket.get("refunded").getAsBoolean()) {
            result.addProperty("checkNumber", 0);
            return ok(result);
        }
        if (ticket.get("checked").getAsBoolean()) return new Answer(200, envelope(FAILURE, "此票已检票，请勿重复验票", null));
        ticket.addProperty("checked", true);
        result.addProperty("checkNumber", ticket.get("number").getAsInt());
        return ok(result);
    }

    // ---- helpers

    private JsonObject find(String array, String field, String value) {
        if (value == null) return null;
        for (JsonElement element : data.getAsJsonArray(array)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) return object;
        }
        return null;
    }

    /** The record fields every table has. */
    private static JsonObject common(JsonObject object) {
        object.addProperty("createBy", "admin");
        object.addProperty("createTime", "2026-01-01 08:00:00");
        object.addProperty("updateBy", "admin");
        object.addProperty("updateTime", "2026-01-01 08:00:00");
        object.addProperty("delFlag", "0");
        return object;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (data != null) body.add("data", data);
        return body;
    }

    private static Answer ok(JsonElement data) {
        return new Answer(200, envelope(SUCCESS, "success", data));
    }

    private static Answer notFound() {
        return new Answer(404, envelope(FAILURE, "不存在", null));
    }

    private static String last(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        try {
            return Integer.parseInt(params.get(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) return params;
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) continue;
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
