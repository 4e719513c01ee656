/*
 * Serves every request through one HttpServer context on the loopback address, routing by path
 * after stripping one trailing slash, and logs each request to received() before routing, so
 * rejected requests are listed too. Most handlers first check an MD5 signature and then answer
 * JSON: the sorted pairs without sign plus a key, or for the welfare paths role_id, server_id and
 * timestamp plus GS_SIGN_KEY; /data takes no signature. Any RuntimeException raised while parsing
 * or handling becomes a 400 answer. Requests run on a cached thread pool, so the shared logs,
 * locked devices, QR codes and welfare quotas sit in synchronized collections. A QR code turns
 * from unused to used on its first signed login.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform's backend (a game server is not rebuilt): one small HTTP server on
 * 127.0.0.1 that answers what the app asks, from what each request carries. It checks request
 * signatures by the platform's rule (the sorted k=v pairs joined by '&amp;', then the app secret or
 * the config salt, MD5), hands out URLs that point back at itself, makes a new order id per order,
 * encodes the operations config with AES keyed by the salt's MD5 (Base64), and keeps what the
 * analytics endpoint received.
 *
 * Run alone: java -cp target/classes:gson.jar platform.PlatformServer [port] [appSecret] [salt]
 */
public class PlatformServer {

    public static final int DEFAULT_PORT = 28181;
    public static final String DEFAULT_APP_SECRET = "xlcw-app-secret-0001";
    public static final String DEFAULT_SALT = "xlcw-config-salt-0001";
    /** The key GS welfare requests are signed with. */
    static final String GS_SIGN_KEY = "YOUR_GS_SIGN_KEY";

    private static final int STATUS_PARAMS_LACK = 20001;
    private static final int STATUS_SIGN_ERROR = 10001;
    private static final int DEVICE_ADOPT = 1001;
    private static final int DEVICE_PROHIBIT = 1002;
    private static final int QR_OK = 0;
    private static final int QR_EXPIRED = 2000;
    private static final int QR_UNKNOWN = 1001;

    private final String appSecret;
    private final String salt;
    private final HttpServer server;
    private final AtomicLong orderSequence = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> dataRows = Collections.synchronizedList(new ArrayList<String>());
    private final Set<String> lockedDevices = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, Boolean> qrCodes = Collections.synchronizedMap(new HashMap<String, Boolean>());
    private final Map<String, Integer> welfareQuota = Collections.synchronizedMap(new HashMap<String, Integer>());
    private volatile boolean dataDown;

    public PlatformServer(int port, String appSecret, String salt) throws IOException {
        this.appSecret = appSecret;
        this.salt = salt;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        PlatformServer server = new PlatformServer(port,
                args.length > 1 ? args[1] : DEFAULT_APP_SECRET, args.length > 2 ? args[2] : DEFAULT_SALT);
        server.start();
        System.out.println("platform stand-in on http://127.0.0.1:" + port);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Each request as "path query-or-body", in arrival order. */
    public List<String> received() {
        return new ArrayList<>(received);
    }

    /** Each analytics row posted to /data while the endpoint was up. */
    public List<String> dataRows() {
        return new ArrayList<>(dataRows);
    }

    /** While down, /data answers 503 and keeps nothing. */
    public void setDataDown(boolean down) {
        dataDown = down;
    }

    /** A device (by its uuid) that the device lock prohibits. */
    public void lockDevice(String uuid) {
        lockedDevices.add(uuid);
    }

    /** A new QR login code; it logs in once, then counts as expired. */
    public String issueQrCode() {
        String code = "xlcw-qr-" + UUID.randomUUID();
        qrCodes.put(code, Boolean.FALSE);
        return code;
    }

    /** A GS welfare account for the role, with its quota in yuan; a negative quota is unlimited. */
    public void addWelfareAccount(String roleId, int quota) {
        welfareQuota.put(roleId, quota);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String query = exchange.getRequestURI().getRawQuery();
        String body = readBody(exchange.getRequestBody());
        received.add(path + " " + (query != null ? query : body));
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            switch (path) {
                case "/config":
                    respond(exchange, 200, config(parseQuery(query), base));
                    break;
                case "/gateway":
                    respond(exchange, 200, gateway(parseQuery(query)));
                    break;
                case "/ope":
                    respond(exchange, 200, operations(parseQuery(query)));
                    break;
                case "/order":
                    respond(exchange, 200, order(jsonToMap(body)));
                    break;
                case "/data":
                    if (dataDown) {
                        respond(exchange, 503, "{\"message\":\"unavailable\"}");
                    } else {
                        respond(exchange, 200, data(body));
                    }
                    break;
                case "/devicelock":
                    respond(exchange, 200, deviceLock(parseQuery(body)));
                    break;
                case "/onekey":
                    respond(exchange, 200, oneKeyLogin(parseQuery(body)));
                    break;
                case "/qrcode":
                    respond(exchange, 200, qrLogin(jsonToMap(body)));
                    break;
                case "/welfare/info":
                    respond(exchange, 200, welfareInfo(jsonToMap(body)));
                    break;
                case "/welfare/pay":
                    respond(exchange, 200, welfarePay(jsonToMap(body)));
                    break;
                case "/push/info.json":
                case "/push/backup.json":
                    respond(exchange, 200, "{\"push_switch\":1,\"topics\":[\"notice\",\"activity\"]}");
                    break;
                default:
                    respond(exchange, 404, "{\"status\":404}");
                    break;
            }
        } catch (RuntimeException e) {
            respond(exchange, 400, "{\"status\":400,\"message\":\"" + e.getClass().getSimpleName() + "\"}");
        }
    }

    private String config(Map<String, String> query, String base) {
        if (!query.containsKey("bin_ver") || !query.containsKey("bin_name")
                || !(query.containsKey("channel") || query.containsKey("channel_id"))) {
            return status(STATUS_PARAMS_LACK);
        }
        if (!signedWithSaltOrPlain(query)) {
            return status(STATUS_SIGN_ERROR);
        }
        JsonObject data = new JsonObject();
        data.addProperty("res_update_url", base + "/res");
        data.addProperty("gate_way_url", base + "/gateway");
        data.addProperty("gate_way_2_url", base + "/gateway2?area=1");
        data.addProperty("while_playing_url", base + "/while_playing");
        data.addProperty("login_notice_url", base + "/notice");
        data.addProperty("generate_order_url", base + "/order");
        data.addProperty("feedback_url", base + "/feedback");
        data.addProperty("visitor_button_url", base + "/visitor");
        data.addProperty("umeng_push_url", base + "/push/info.json;" + base + "/push/backup.json");
        data.addProperty("simulation_pay_url", base + "/welfare/pay");
        data.addProperty("welfare_info_url", base + "/welfare/info");
        data.addProperty("qrcode", base + "/qrcode");
        data.addProperty("ope_info_url", base + "/ope");
        data.addProperty("channel_device_lock", base + "/devicelock");
        data.addProperty("one_click_login", base + "/onekey");
        data.addProperty("first_open_server_time", "2026-12-01 10:00:00");
        data.addProperty("pay_notify_env", "sandbox");
        JsonObject root = new JsonObject();
        root.addProperty("status", 0);
        root.add("data", data);
        return root.toString();
    }

    private String gateway(Map<String, String> query) {
        if (!signedWithSaltOrPlain(query)) {
            return status(STATUS_SIGN_ERROR);
        }
        String channel = query.containsKey("channel_id") ? query.get("channel_id") : query.get("channel");
        JsonObject server = new JsonObject();
        server.addProperty("serverId", "1001");
        server.addProperty("serverName", "S1001-" + channel);
        JsonArray list = new JsonArray();
        list.add(server);
        JsonObject data = new JsonObject();
        data.addProperty("area_id", "2");
        data.add("server_list", list);
        JsonObject root = new JsonObject();
        root.addProperty("status", 0);
        root.add("data", data);
        return root.toString();
    }

    private String operations(Map<String, String> query) {
        if (!signed(query, salt, false)) {
            return status(STATUS_SIGN_ERROR);
        }
        JsonObject ope = new JsonObject();
        ope.addProperty("game_id", query.get("game_id"));
        ope.addProperty("channel_id", query.get("channel_id"));
        ope.addProperty("notice_switch", 1);
        ope.addProperty("customer_service", "online");
        JsonObject root = new JsonObject();
        root.addProperty("status", 0);
        root.addProperty("data", encode(ope.toString()));
        return root.toString();
    }

    private String order(Map<String, String> request) {
        JsonObject root = new JsonObject();
        if (!signed(request, appSecret, false)) {
            root.addProperty("status", STATUS_SIGN_ERROR);
            root.addProperty("message", "签名错误");
            return root.toString();
        }
        if (isEmpty(request.get("item_id")) || isEmpty(request.get("amount"))) {
            root.addProperty("status", STATUS_PARAMS_LACK);
            root.addProperty("message", "缺少商品或金额");
            return root.toString();
        }
        String orderId = "XL" + orderSequence.incrementAndGet();
        JsonObject data = new JsonObject();
        data.addProperty("order_id", orderId);
        data.addProperty("sign", md5(orderId + request.get("amount") + appSecret));
        root.addProperty("status", 0);
        root.addProperty("message", "success");
        root.add("data", data);
        return root.toString();
    }

    private String data(String body) {
        JsonElement rows = JsonParser.parseString(body);
        if (rows.isJsonArray()) {
            for (JsonElement row : rows.getAsJsonArray()) {
                dataRows.add(row.toString());
            }
        } else {
            dataRows.add(rows.toString());
        }
        return "{\"message\":\"success\"}";
    }

    private String deviceLock(Map<String, String> form) {
        if (!signed(form, salt, true)) {
            return "{\"code\":1,\"message\":\"sign error\"}";
        }
        boolean prohibited = lockedDevices.contains(form.get("uuid"));
        JsonObject data = new JsonObject();
        data.addProperty("status", prohibited ? DEVICE_PROHIBIT : DEVICE_ADOPT);
        if (prohibited) {
            data.addProperty("content", "该设备已被锁定，无法进入游戏。");
        }
        JsonObject root = new JsonObject();
        root.addProperty("code", 0);
        root.add("data", data);
        return root.toString();
    }

    private String oneKeyLogin(Map<String, String> form) {
        boolean ok = signed(form, salt, false);
        return "{\"code\":" + (ok ? 0 : 1) + ",\"data\":{\"status\":" + (ok ? 1 : 0) + "}}";
    }

    private String qrLogin(Map<String, String> request) {
        JsonObject root = new JsonObject();
        if (!signed(request, appSecret, false)) {
            root.addProperty("status", STATUS_SIGN_ERROR);
            root.addProperty("msg", "签名错误");
            return root.toString();
        }
        String code = request.get("code");
        Boolean used = code == null ? null : qrCodes.put(code, Boolean.TRUE);
        if (used == null) {
            qrCodes.remove(code);
            root.addProperty("status", QR_UNKNOWN);
            root.addProperty("msg", "无效的二维码");
        } else if (used) {
            root.addProperty("status", QR_EXPIRED);
            root.addProperty("msg", "二维码已过期");
        } else {
            root.addProperty("status", QR_OK);
            root.addProperty("msg", "ok");
        }
        return root.toString();
    }

    private String welfareInfo(Map<String, String> request) {
        if (!gsSigned(request)) {
            return "{\"code\":1,\"message\":\"签名错误\"}";
        }
        Integer quota = welfareQuota.get(request.get("role_id"));
        JsonObject data = new JsonObject();
        data.addProperty("is_welfare", quota != null);
        data.addProperty("is_unlimited_quota", quota != null && quota < 0);
        data.addProperty("amount", quota == null ? 0 : Math.max(quota, 0));
        JsonObject root = new JsonObject();
        root.addProperty("code", 0);
        root.add("data", data);
        return root.toString();
    }

    private String welfarePay(Map<String, String> request) {
        if (!gsSigned(request)) {
            return "{\"code\":1,\"message\":\"签名错误\"}";
        }
        if (!welfareQuota.containsKey(request.get("role_id"))) {
            return "{\"code\":1,\"message\":\"不是福利账号\"}";
        }
        return "{\"code\":0,\"message\":\"ok\"}";
    }

    private boolean gsSigned(Map<String, String> request) {
        String expected = md5(request.get("role_id") + request.get("server_id") + request.get("timestamp") + GS_SIGN_KEY);
        return expected.equals(request.get("sign"));
    }

    /** Signed with the salt (or, for an app that has none, with no key). */
    private boolean signedWithSaltOrPlain(Map<String, String> params) {
        return signed(params, salt, false) || signed(params, "", false);
    }

    private static boolean signed(Map<String, String> params, String key, boolean keepEmpty) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey()) || (!keepEmpty && isEmpty(entry.getValue()))) {
                continue;
            }
            sb.append(sb.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(sb + key).equals(params.get("sign"));
    }

    private String encode(String plain) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(salt.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String status(int status) {
        return "{\"status\":" + status + "}";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(key, URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static Map<String, String> jsonToMap(String body) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            map.put(entry.getKey(), entry.getValue().isJsonNull() ? null : entry.getValue().getAsString());
        }
        return map;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void respond(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
