package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in for the outside servers: the game SDK's (login, real-name check, login report, pay, role report,
 * account deletion, ad config, ad video, ad event log) and the crash server. One JDK HttpServer on
 * 127.0.0.1, state in memory, each answer computed from the request. Billing answers unpaid until a test
 * calls markPaid. start() points the "sdk.server" setting at it.
 */
public final class StubServer {

    public static final Map<String, List<Map<String, String>>> received = new ConcurrentHashMap<>();
    private static final String[] CRASH_FIELDS = {"uuid", "sdkversion", "packagename", "occurtime", "appid", "action", "exceptiontype", "sign"};
    private static final Map<String, String> passwords = new ConcurrentHashMap<>();
    private static final Map<String, Integer> uids = new ConcurrentHashMap<>();
    private static final Map<String, Integer> verifiedAges = new ConcurrentHashMap<>();
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger nextUid = new AtomicInteger(10000);
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static byte[] video;

    public static synchronized String start() throws IOException {
        if (server == null) {
            video = Files.readAllBytes(Paths.get("stubs/standin/ad.mp4"));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("sdk.server", address);
        return address;
    }

    public static void markPaid(String orderId) {
        paidOrders.add(orderId);
    }

    public static List<Map<String, String>> received(String endpoint) {
        return received.computeIfAbsent(endpoint, k -> new CopyOnWriteArrayList<>());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        String body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        byte[] answer = video;
        if (!endpoint.equals("ad_video")) {
            Map<String, String> request = endpoint.equals("crash_report")
                    ? GSON.fromJson(body, new TypeToken<Map<String, String>>() {}.getType()) : form(body);
            received(endpoint).add(request);
            answer = GSON.toJson(answer(endpoint, request, "http://" + exchange.getRequestHeaders().getFirst("Host"))).getBytes(UTF_8);
        }
        exchange.sendResponseHeaders(200, answer.length);
        exchange.getResponseBody().write(answer);
        exchange.close();
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
        return form.containsKey("p") ? form(new String(Base64.getDecoder().decode(form.get("p")), UTF_8)) : form;
    }

    private static Map<String, Object> answer(String endpoint, Map<String, String> request, String base) {
        String account = sessions.get(String.valueOf(request.get("sessionid")));
        switch (endpoint) {
            case "login":
                return login(request.get("account"), request.get("password"));
            case "realname":
                String idcard = String.valueOf(request.get("idcard"));
                if (account == null || empty(request.get("name")) || !idcard.matches("\\d{17}[\\dX]")) {
                    return reply(4, "实名信息有误", null);
                }
                int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(idcard.substring(6, 10));
                verifiedAges.put(account, age);
                return reply(0, "实名认证成功", Map.of("age", age));
            case "pay":
                boolean paid = paidOrders.contains(request.get("order_id"));
                return reply(paid ? 0 : 1, paid ? "paid" : "unpaid", null);
            case "delete_account":
                if (account == null) {
                    return reply(3, "未登录", null);
                }
                sessions.values().removeIf(account::equals);
                passwords.remove(account);
                uids.remove(account);
                verifiedAges.remove(account);
                return reply(0, "账号已注销", null);
            case "ad_config":
                String position = request.getOrDefault("position", "0");
                Map<String, Object> attr = Map.of("video_hash", md5(video), "video_size", video.length, "video_url", base + "/v2022/ad_video");
                Map<String, Object> site = Map.of("site_id", position, "ad_appid", "stub", "ad_type", "reward", "attr", attr);
                return reply(0, "ok", Map.of("site", site, "ad", Map.of("ad_id", position)));
            case "crash_report":
                for (String field : CRASH_FIELDS) {
                    if (empty(request.get(field))) {
                        return reply(1, "missing " + field, null);
                    }
                }
                return reply(0, "ok", null);
            default:
                return reply(0, "ok", null);
        }
    }

    private static Map<String, Object> login(String account, String password) {
        if (empty(account) || empty(password)) {
            return reply(1, "账号或密码不能为空", null);
        }
        String known = passwords.putIfAbsent(account, password);
        if (known != null && !known.equals(password)) {
            return reply(2, "密码错误", null);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, account);
        Map<String, Object> data = new HashMap<>();
        data.put("uid", uids.computeIfAbsent(account, a -> nextUid.incrementAndGet()));
        data.put("uname", account);
        data.put("sessionid", session);
        data.put("fcm", verifiedAges.containsKey(account));
        data.put("age", verifiedAges.getOrDefault(account, 0));
        data.put("cancel_reset_login", 0);
        data.put("cancel_reset_msg", "");
        return reply(0, "登录成功", data);
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
