// Stand-in for the servers the app talks to (not to be had here): the elriro backend (WeChat login,
// version check with the update file it hands out, template authoring permission), the template cloud (upload slot, file transfer checked
// against the size and SHA-256 the slot was asked for, upload notice) and the licence server, which sells no licence and
// so refuses every download. One JDK HTTP server on this machine, answering in
// the JSON shapes the app's response classes read, computed from the request and the users it keeps.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StandInServer {
    /** The app whose update files the backend holds (the name the app asks the version check with). */
    static final String APP = "App-dev";
    /**
     * The newest app version the backend holds; older clients are told to update. The setting
     * standin.latest_version, by default the version the app asks with (1.0.0), so no update is offered.
     */
    public volatile String latestVersion = System.getProperty("standin.latest_version", "1.0.0");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();
    /** Upload slots given: file id to the size and SHA-256 asked for. */
    private final Map<String, String[]> slots = new ConcurrentHashMap<>();
    /** Files received whole and matching their slot, by file id; refused files are not kept. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Upload notices received (fileId, result), in order. */
    public final List<Map<?, ?>> notices = Collections.synchronizedList(new ArrayList<>());
    /** Upload slots this server gives in all (the slot's max number). */
    public volatile int maxUploadNum = 10;
    /** When set, the slot request is refused with this code (e.g. "10003", the day's limit reached). */
    public volatile String refuseCode;

    public static class User {
        public final String id;
        public final String nickname;
        public final String headUrl;
        public final boolean mayAuthor;

        User(String id, String nickname, String headUrl, boolean mayAuthor) {
            this.id = id;
            this.nickname = nickname;
            this.headUrl = headUrl;
            this.mayAuthor = mayAuthor;
        }
    }

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/Applogin/loginDesignwechat", exchange -> answer(exchange, login(query(exchange))));
        server.createContext("/Appactivity/getVersionPermission", exchange -> answer(exchange, version(query(exchange))));
        server.createContext("/Appactivity/getTemplateauthoringpermission",
            exchange -> answer(exchange, authoring(query(exchange))));
        server.createContext("/license/download", exchange -> answer(exchange, licence(exchange)));
        server.createContext("/v1/videoeditor/manager/material/upload/apply", exchange -> answer(exchange, slot(exchange)));
        server.createContext("/v1/videoeditor/manager/material/upload/notify", exchange -> {
            Map<?, ?> notice = gson.fromJson(body(exchange), Map.class);
            notices.add(notice);
            answer(exchange, Collections.singletonMap("retCode", "0"));
        });
        server.createContext("/files/", this::transfer);
        server.createContext("/download/", this::download);
        server.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public User addUser(String id, String nickname, boolean mayAuthor) {
        User user = new User(id, nickname, url() + "head/" + id + ".png", mayAuthor);
        users.put(id, user);
        return user;
    }

    /** What WeChat hands out when a user grants the app access: a code the backend exchanges once. */
    public String issueAuthCode(String userId) {
        String code = UUID.randomUUID().toString().replace("-", "");
        authCodes.put(code, userId);
        return code;
    }

    private Map<String, Object> login(Map<String, String> query) {
        String code = query.getOrDefault("code", "");
        String userId = code.isEmpty() ? null : authCodes.remove(code);
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            return result(40029, "登录凭证无效", null);
        }
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("id", user.id);
        entity.put("weixinnickname", user.nickname);
        entity.put("headimgurl", user.headUrl);
        return result(0, "ok", Collections.singletonList(entity));
    }

    private Map<String, Object> version(Map<String, String> query) {
        String asked = query.getOrDefault("version", "");
        Map<String, Object> entity = new LinkedHashMap<>();
        if (compareVersions(asked, latestVersion) < 0) {
            entity.put("errCode", 1);
            entity.put("errMsg", "新版本 " + latestVersion + " 已发布，请更新后使用");
            entity.put("downloadUrl", url() + "download/" + query.getOrDefault("app", "app") + "-" + latestVersion + ".apk");
        } else {
            entity.put("errCode", 0);
            entity.put("errMsg", "");
            entity.put("downloadUrl", "");
        }
        return result(0, "ok", Collections.singletonList(entity));
    }

    private Map<String, Object> authoring(Map<String, String> query) {
        User user = users.get(query.getOrDefault("userid", ""));
        if (user == null) {
            return result(1, "用户不存在", null);
        }
        return user.mayAuthor ? result(0, "ok", null) : result(2, "没有模板创作权限", null);
    }

    /** No licence quota is ever bought here: a well-formed request gets 4043, a malformed one 2002. */
    private Map<String, Object> licence(HttpExchange exchange) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        Map<?, ?> request;
        try {
            request = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
        } catch (RuntimeException e) {
            request = null;
        }
        boolean valid = request != null && request.get("appId") instanceof String && request.get("appKey") instanceof String
            && !((String) request.get("appId")).isEmpty() && !((String) request.get("appKey")).isEmpty();
        body.put("retCode", valid ? "4043" : "2002");
        body.put("retMsg", valid ? "no licence quota bought for app " + request.get("appId") : "invalid param");
        return body;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0;
            int q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private Map<String, Object> slot(HttpExchange exchange) throws IOException {
        Map<?, ?> ask = gson.fromJson(body(exchange), Map.class);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (refuseCode != null) {
            return Collections.singletonMap("retCode", refuseCode);
        }
        reply.put("maxUploadNum", maxUploadNum);
        if (slots.size() >= maxUploadNum) {
            reply.put("retCode", "10007");
            return reply;
        }
        String id = UUID.randomUUID().toString();
        String size = String.valueOf(ask.get("resourceSize"));
        String sha = String.valueOf(ask.get("sha256"));
        slots.put(id, new String[] {size, sha});
        reply.put("fileId", id);
        reply.put("url", url() + "files/" + id);
        reply.put("method", "PUT");
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("x-file-size", size);
        headers.put("x-file-sha256", sha);
        reply.put("headers", headers);
        return reply;
    }

    private void transfer(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] data = exchange.getRequestBody().readAllBytes();
        String[] slot = slots.get(id);
        String sha;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            sha = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        boolean ok = slot != null && "PUT".equals(exchange.getRequestMethod())
            && slot[0].equals(String.valueOf(data.length)) && slot[1].equalsIgnoreCase(sha)
            && slot[1].equalsIgnoreCase(exchange.getRequestHeaders().getFirst("x-file-sha256"));
        if (ok) {
            files.put(id, data);
        }
        exchange.sendResponseHeaders(ok ? 200 : 400, -1);
        exchange.close();
    }

    /** The update file the version answer hands out, download/<app>-<version>.apk; another app or version is 404. */
    private void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/download/".length());
        int dash = name.lastIndexOf('-');
        byte[] data = dash > 0 && name.endsWith(".apk")
            ? updateFile(name.substring(0, dash), name.substring(dash + 1, name.length() - ".apk".length())) : null;
        if (data == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** The small file this backend makes as the update of its app at the newest version it holds; null for any other. */
    public byte[] updateFile(String app, String version) {
        if (!APP.equals(app) || !version.equals(latestVersion)) {
            return null;
        }
        return ("stand-in update file of " + app + " " + version + "\n").getBytes(StandardCharsets.UTF_8);
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> result(int code, String message, List<?> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data == null ? new ArrayList<>() : data);
        return body;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private void answer(HttpExchange exchange, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.addUser("u1001", "creator", true);
        System.out.println("stand-in server at " + server.url());
    }
}
