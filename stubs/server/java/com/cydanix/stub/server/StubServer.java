// Stand-in for the app's server: the API (new_api.php), status.php, the line lists, ip163, the web pages,
// images and the update download on ports 80 and 443 for every API host name, plus the line proxies.
package com.cydanix.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final String BASE = "/biz/android/";
    private static final String JSON = "application/json; charset=utf-8";
    /** The network environment LineManager appends, without a key, when none was chosen. */
    private static final String DEFAULT_ENV = "wifi";
    private static final Set<String> CREDENTIAL_COMMANDS = Set.of("login", "register", "logout", "checklog");
    private static final Set<String> SECTIONS =
            Set.of("apis", "state", "payment", "price", "push", "stats", "mainmenu", "share", "update", "proxydefault", "mode");
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private static StubData data;
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    private static final List<LineProxy> proxies = new ArrayList<>();

    private StubServer() {
    }

    /** Starts the HTTP(S) listeners and the line proxies once per JVM, reading data.json from stub.server.dir. */
    public static synchronized void start() {
        if (data != null) return;
        try {
            Path dir = Path.of(System.getProperty("stub.server.dir", "stubs/server"));
            data = new StubData(dir.resolve("data.json"));
            pool = Executors.newCachedThreadPool(r -> daemonThread(r, "stub-server"));
            http = HttpServer.create(new InetSocketAddress(80), 50);
            https = HttpsServer.create(new InetSocketAddress(443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(tls(dir.resolve("server.p12"))));
            for (HttpServer server : List.of(http, https)) {
                server.createContext("/", StubServer::handle);
                server.setExecutor(pool);
                server.start();
            }
            for (JsonElement e : data.db.getAsJsonArray("lines")) {
                JsonObject line = e.getAsJsonObject();
                for (String kind : List.of("http", "socks", "ssr")) {
                    proxies.add(new LineProxy(kind, line.get(kind + "_port").getAsInt(),
                            StubData.str(line, "name"), StubData.str(line, kind + "_password")));
                }
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("the stub server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        proxies.forEach(LineProxy::close);
        proxies.clear();
        if (pool != null) pool.shutdownNow();
        http = https = null;
        pool = null;
        data = null;
    }

    /** Tunnels currently held open through the line proxies. */
    public static int openTunnels() {
        return LineProxy.openTunnels.get();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server: http :80, https :443, line proxies of " + System.getProperty("stub.server.dir", "stubs/server") + "/data.json");
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = (ex instanceof HttpsExchange ? "https://" : "http://") + (host == null ? "main.service.example" : host);
            String path = ex.getRequestURI().getPath();
            String name = path.startsWith(BASE) ? path.substring(BASE.length()) : path;
            try {
                Map<String, String> p = params(ex);
                if (name.equals("new_api.php") && !p.containsKey("cmd")
                        && p.keySet().stream().anyMatch(k -> k.endsWith(".status") || k.endsWith(".timeout"))) {
                    json(ex, 200, probeReport(p), base);
                } else if (name.equals("new_api.php")) {
                    String cmd = need(p, "cmd");
                    if (CREDENTIAL_COMMANDS.contains(cmd) && !ex.getRequestMethod().equals("POST")) {
                        throw new IllegalArgumentException(cmd + " takes its credentials in a POST form");
                    }
                    json(ex, 200, command(cmd, p), base);
                } else if (name.equals("line.php")) {
                    json(ex, 200, lineList(p), base);
                } else if (name.equals("status.php")) {
                    json(ex, 200, "icon".equals(p.get("cmd")) ? data.db.get("icons") : gson.toJsonTree(true), base);
                } else if (name.equals("ip163.php")) {
                    send(ex, 200, "text/plain; charset=utf-8", openTunnels() > 0 ? "true"
                            : LineProxy.lastRefusal != null ? LineProxy.lastRefusal : "未经线路访问：没有连接经过线路代理");
                } else if (name.startsWith("web/") && name.endsWith(".html")) {
                    page(ex, name.substring(4, name.length() - 5), p.get("user"));
                } else if (name.startsWith("img/") && name.endsWith(".png")) {
                    send(ex, 200, "image/png", png(name));
                } else if (name.startsWith("download/") && isUpdateFile(name)) {
                    // The body sent as an APK is only a zip archive holding release.txt, built by
                    // updatePackage; it has no manifest or signature, so Android's package
                    // installer cannot install it as it would a real update package.
                    send(ex, 200, "application/vnd.android.package-archive", updatePackage(name));
                } else {
                    send(ex, 404, "text/plain; charset=utf-8", "not found: " + path);
                }
            } catch (IllegalArgumentException bad) {
                json(ex, 400, StubData.resp(0, bad.getMessage()), base);
            }
        } catch (RuntimeException e) {
            JsonObject r = new JsonObject();
            r.addProperty("status", 2);
            r.addProperty("msg", "server error: " + e);
            json(ex, 500, r, "");
        } finally {
            ex.close();
        }
    }

    private static JsonElement command(String cmd, Map<String, String> p) {
        if (SECTIONS.contains(cmd)) return data.db.get(cmd);
        switch (cmd) {
            case "islogin":
                return data.isLogin(need(p, "user"));
            case "login":
                return data.login(need(p, "user"), need(p, "password"));
            case "register":
                return data.register(need(p, "user"), need(p, "password"));
            case "logout":
                return data.logout(need(p, "user"));
            case "checklog": {
                JsonObject r = new JsonObject();
                r.addProperty("status", String.valueOf(data.checkLog(need(p, "password"))));
                return r;
            }
            case "message": {
                // Pages count from 1; the app asks for page 0, which reads as the first page.
                JsonObject messages = data.db.getAsJsonObject("messages");
                int size = messages.get("page_size").getAsInt();
                int from = (Math.max(1, number(need(p, "page"))) - 1) * size;
                JsonArray all = messages.getAsJsonArray("items"), page = new JsonArray();
                for (int i = from; i < Math.min(from + size, all.size()); i++) page.add(all.get(i));
                return page;
            }
            case "report": // Url.api.STATE: the app's report of a network environment check
                need(p, "network");
                need(p, "status");
                return StubData.resp(1, "ok");
            default:
                throw new IllegalArgumentException("unknown cmd: " + cmd);
        }
    }

    /** BaseChooseApiDialog's report of a region probe: http|https.timeout=<ms>&http|https.status=pass|fail. */
    private static JsonElement probeReport(Map<String, String> p) {
        p.forEach((key, value) -> {
            if (key.endsWith(".status") && !value.equals("pass") && !value.equals("fail")) {
                throw new IllegalArgumentException("not pass or fail: " + key);
            }
            if (key.endsWith(".timeout")) number(value);
        });
        return StubData.resp(1, "ok");
    }

    /** Url.api LIST/TRANSIT/DIRECT + user + cloud ("&idc=..") + environment ("&env=.." or the bare default). */
    private static JsonElement lineList(Map<String, String> p) {
        String route = need(p, "route");
        if (!route.equals("list") && !route.equals("transit") && !route.equals("direct")) {
            throw new IllegalArgumentException("unknown route: " + route);
        }
        if (!p.containsKey("env")) {
            String key = p.containsKey("idc") ? "idc" : "user";
            String value = need(p, key);
            if (!value.endsWith(DEFAULT_ENV)) throw new IllegalArgumentException("no network environment");
            p.put(key, value.substring(0, value.length() - DEFAULT_ENV.length()));
        }
        String idc = p.get("idc");
        return data.lines(need(p, "user"), route, idc == null || idc.isEmpty() ? null : idc);
    }

    private static void page(HttpExchange ex, String page, String user) throws IOException {
        String title, text;
        if (page.equals("pay")) {
            JsonObject account = data.account(user);
            title = "充值";
            text = account == null ? "请先登录后再充值"
                    : "账号：" + esc(user) + "<br>会员状态：" + (data.isPaid(account) ? "有效，到期时间 " + StubData.str(account, "expire") : "未开通或已到期")
                    + "<br>" + StubData.str(data.db.getAsJsonObject("payment").getAsJsonArray("payinfo").get(0).getAsJsonObject(), "message");
        } else {
            JsonArray entry = data.db.getAsJsonObject("pages").getAsJsonArray(page);
            if (entry == null) {
                send(ex, 404, "text/plain; charset=utf-8", "no page " + page);
                return;
            }
            title = entry.get(0).getAsString();
            text = entry.get(1).getAsString();
        }
        send(ex, 200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>");
    }

    /** A small one-colour PNG, the colour taken from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) image.setRGB(i % 64, i / 64, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static boolean isUpdateFile(String name) {
        for (JsonElement e : data.db.getAsJsonObject("update").getAsJsonArray("update")) {
            if (StubData.str(e.getAsJsonObject(), "downloadUrl").endsWith("/" + name)) return true;
        }
        return false;
    }

    /** The update file: an archive holding the release note. */
    private static byte[] updatePackage(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("release.txt"));
            zip.write(("update " + name).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if (ex.getRequestMethod().equals("POST")) {
            try (InputStream in = ex.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), p);
            }
        }
        return p;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null) throw new IllegalArgumentException("missing parameter: " + key);
        return value;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("not a number: " + value);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** JSON answer; "{base}" in the data stands for the scheme and host the request came to. */
    private static void json(HttpExchange ex, int code, JsonElement body, String base) throws IOException {
        send(ex, code, JSON, gson.toJson(body).replace("{base}", base));
    }

    private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static SSLContext tls(Path p12) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(p12)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    static Thread daemon(Runnable r, String name) {
        Thread t = daemonThread(r, name);
        t.start();
        return t;
    }

    private static Thread daemonThread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    static void closeQuietly(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }
}
