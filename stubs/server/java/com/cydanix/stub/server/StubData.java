// Stand-in for the app's server: its database (stubs/server/data.json) and the account rules.
package com.cydanix.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class StubData {
    private static final int MIN_USER = 3;
    private static final int MIN_PASSWORD = 6;
    private static final long DAY = 24L * 3600 * 1000;

    final JsonObject db;
    /** user name to account (a copy of data.json's accounts plus those registered since the start). */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    StubData(Path file) throws IOException {
        db = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement a : db.getAsJsonArray("accounts")) {
            accounts.put(str(a.getAsJsonObject(), "user"), a.getAsJsonObject().deepCopy());
        }
    }

    JsonObject login(String user, String password) {
        JsonObject account = accounts.get(user);
        if (account == null) return resp(0, "账号不存在");
        if (!str(account, "password").equals(password)) return resp(0, "密码错误");
        sessions.add(user);
        boolean paid = isPaid(account);
        JsonObject r = resp(1, paid ? "登录成功" : account.has("expire") ? "登录成功，账号已到期，请续费" : "登录成功，账号未充值，请充值后使用");
        r.addProperty("vip", str(account, "vip"));
        r.addProperty("days", String.valueOf(days(account)));
        r.addProperty("expire", account.has("expire") ? str(account, "expire") : "");
        return r;
    }

    JsonObject logout(String user) {
        if (!accounts.containsKey(user)) return resp(0, "账号不存在");
        sessions.remove(user);
        return resp(1, "已退出登录");
    }

    /** CheckLoginResp: status 1 while the user holds a session, with the timing of the app's expiry checks. */
    JsonObject isLogin(String user) {
        if (!accounts.containsKey(user)) return resp(0, "账号不存在");
        if (!sessions.contains(user)) return resp(0, "登录状态失效，请重新登录");
        JsonObject r = db.getAsJsonObject("logincheck").deepCopy();
        r.addProperty("status", 1);
        r.addProperty("msg", "已登录");
        return r;
    }

    /** RegisterResp: code "200" ok, "400" a too short name or password, "409" a taken name. New accounts are not paid. */
    JsonObject register(String user, String password) {
        String code = "400", error = null;
        if (user.trim().length() < MIN_USER) {
            error = "用户名至少" + MIN_USER + "个字符";
        } else if (password.trim().length() < MIN_PASSWORD) {
            error = "密码至少" + MIN_PASSWORD + "个字符";
        } else {
            JsonObject account = new JsonObject();
            account.addProperty("user", user);
            account.addProperty("password", password);
            account.addProperty("vip", "0");
            code = accounts.putIfAbsent(user, account) == null ? "200" : "409";
            if (code.equals("409")) error = "用户名已被注册";
        }
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("info", error == null ? user : error);
        JsonObject data = new JsonObject();
        data.addProperty("error", error);
        r.add("data", data);
        return r;
    }

    boolean checkLog(String password) {
        return str(db, "log_password").equals(password);
    }

    /**
     * LineResp for user: the lines of the route ("list" = all) and cloud (null = all). Paid
     * accounts get "ok" with the credentials; others get the lines without them.
     */
    JsonObject lines(String user, String route, String idc) {
        JsonObject account = accounts.get(user);
        String status = account == null ? "invalid" : isPaid(account) ? "ok" : "expires";
        boolean ok = status.equals("ok");
        JsonArray list = new JsonArray();
        for (JsonElement e : db.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            if (!route.equals("list") && !route.equals(str(l, "route"))) continue;
            if (idc != null && !idc.equals(str(l, "idc"))) continue;
            JsonObject ssr = endpoint(l, "ssr", "ssr_", ok);
            ssr.addProperty("ssr_encrypt", str(l, "ssr_encrypt"));
            JsonObject a = new JsonObject();
            a.add("http", endpoint(l, "http", "", ok));
            a.add("socks", endpoint(l, "socks", "", ok));
            a.add("ssr", ssr);
            a.addProperty("status", status);
            list.add(a);
        }
        JsonObject r = new JsonObject();
        r.add("accounts", list);
        return r;
    }

    JsonObject account(String user) {
        return user == null ? null : accounts.get(user);
    }

    /** Paid: vip "3" and an expiry not yet past (the rule the app's LoginResp.isExpire applies). */
    boolean isPaid(JsonObject account) {
        return "3".equals(str(account, "vip")) && days(account) >= 0;
    }

    /** Whole days left until the expiry; negative once it is past, 0 without one. */
    private static long days(JsonObject account) {
        if (!account.has("expire")) return 0;
        try {
            Date expire = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(account, "expire"));
            return Math.floorDiv(expire.getTime() - System.currentTimeMillis(), DAY);
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    /** One protocol of a line as LineResp has it; the password only when ok. */
    private static JsonObject endpoint(JsonObject line, String kind, String prefix, boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty(prefix + "ip", str(line, "host"));
        o.add(prefix + "port", line.get(kind + "_port"));
        o.add("name", line.get("name"));
        o.addProperty(kind + "_password", ok ? str(line, kind + "_password") : "");
        return o;
    }

    static JsonObject resp(int status, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        return r;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
