// Stand-in for the app's own server, which cannot be had: a small working replacement on the
// JDK's HTTP server with users, tokens, invites, feedback and play records held in memory and
// the media, comics, news and short videos of catalogue.json (see Catalogue). One endpoint per
// ApiService path; requests are JSON bodies, answers {code, msg, data} with code 200 on success.
package server;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {

    public static final int SUCCESS = 200;
    public static final int PARAM_ERROR = 1001;
    public static final int REFUSED = 1002;
    /** 登录失效：token 不存在 */
    public static final int NOT_LOGGED_IN = 1003;
    public static final int NOT_FOUND = 1004;

    /** AES key shared with the app's EncryptUtils */
    static final String PASSWORD_KEY = "amjPasswordKey16";
    /** invited users needed before claimVip grants VIP */
    static final int INVITE_TARGET = 3;

    static HttpServer server;
    static final List<JSONObject> users = new ArrayList<>();
    public static final List<JSONObject> feedback = new ArrayList<>();
    static int lastUserId;
    static Catalogue catalogue;

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("server listening on http://127.0.0.1:" + port + "/");
    }

    /** Starts on loopback (port 0: a free port) with empty state; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        users.clear();
        feedback.clear();
        lastUserId = 0;
        catalogue = new Catalogue();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Test-only call: sets or clears a user's VIP flag (no endpoint does this). */
    public static synchronized void setVip(String userName, boolean vip) {
        JSONObject user = find("userName", userName);
        if (user != null) {
            grantVip(user, vip, "测试会员");
        }
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
            JSONObject p = params(exchange);
            Object answer = path.startsWith("api/user/") ? user(path.substring(9), p)
                    : path.startsWith("api/app/") ? app(path.substring(8), p)
                    : path.startsWith("agreement/") ? agreement(path.substring(10))
                    : catalogue.answer(path, p, caller(p));
            if (answer == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/vnd.apple.mpegurl", (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).replace("\"files/", "\"" + base + "files/").getBytes(StandardCharsets.UTF_8));
            } else {
                // Catalogue paths under files/ are served here, so they become absolute URLs.
                String json = JSON.toJSONString(answer).replace("\"files/", "\"" + base + "files/");
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A JSON body, or the query of a GET */
    static JSONObject params(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!body.trim().isEmpty()) {
                return JSON.parseObject(body);
            }
        }
        JSONObject p = new JSONObject();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return p;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JSONObject ok(Object data) {
        JSONObject response = new JSONObject();
        response.put("code", SUCCESS);
        response.put("msg", "成功");
        response.put("data", data);
        return response;
    }

    static JSONObject fail(int code, String msg) {
        JSONObject response = new JSONObject();
        response.put("code", code);
        response.put("msg", msg);
        return response;
    }

    // ================= users =================

    static JSONObject find(String key, Object value) {
        if (value == null || "".equals(value)) {
            return null;
        }
        for (JSONObject user : users) {
            if (value.toString().equals(user.getString(key))) {
                return user;
            }
        }
        return null;
    }

    /** The user whose token the request carries */
    static JSONObject caller(JSONObject p) {
        return find("token", p.getString("token"));
    }

    /** What a UserBean shows: everything but the password, and the token only to its owner */
    static JSONObject bean(JSONObject user, boolean own) {
        JSONObject bean = new JSONObject(user);
        bean.remove("password");
        bean.remove("phone");
        if (!own) {
            bean.remove("token");
        }
        return bean;
    }

    static Object user(String action, JSONObject p) throws Exception {
        switch (action) {
            case "register":
            case "registerEncrypted":
                return register(p, action.endsWith("Encrypted"));
            case "login":
            case "loginEncrypted":
                return login(p, action.endsWith("Encrypted"));
            case "logoff":
            case "logoffEncrypted":
                return logoff(p, action.endsWith("Encrypted"));
            case "wechatLogin":
                return wechatLogin(p);
            case "inviter":
                JSONObject inviter = find("inviteCode", p.getString("inviteCode"));
                return inviter == null ? fail(NOT_FOUND, "邀请码不存在") : ok(bean(inviter, false));
            default:
        }
        JSONObject user = caller(p);
        if (user == null) {
            return fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        }
        switch (action) {
            case "info":
                return ok(bean(user, true));
            case "logout":
                user.remove("token");
                return ok(bean(user, true));
            case "nickName":
                String nickName = p.getString("newNickName");
                if (nickName == null || nickName.trim().isEmpty()) {
                    return fail(PARAM_ERROR, "请输入正确的昵称！");
                }
                user.put("nickName", nickName.trim());
                return ok(bean(user, true));
            case "password":
                if (!user.getString("password").equals(p.getString("password"))) {
                    return fail(REFUSED, "原密码错误");
                }
                String newPassword = p.getString("newPassword");
                if (newPassword == null || newPassword.length() < 6) {
                    return fail(PARAM_ERROR, "密码过于简单，请重置");
                }
                user.put("password", newPassword);
                return ok(bean(user, true));
            case "bindPhone":
                String phone = p.getString("newUserPhone");
                if (phone == null || phone.trim().isEmpty()) {
                    return fail(PARAM_ERROR, "请输入正确的账号！");
                }
                JSONObject other = find("userName", phone.trim());
                if (other != null && other != user) {
                    return fail(REFUSED, "该账号已被绑定");
                }
                user.put("userName", phone.trim());
                return ok(bean(user, true));
            case "invited":
                return ok(invited(user));
            case "bindInvite":
                return bindInvite(user, p.getString("inviteCode"));
            case "claimVip":
                if (invited(user).size() < INVITE_TARGET) {
                    return fail(REFUSED, "未达到要求，请继续努力！");
                }
                grantVip(user, true, "邀请会员");
                return ok(bean(user, true));
            default:
                return null;
        }
    }

    /** The password in plain text, and as sent when encrypted ("" otherwise) */
    static String[] passwords(JSONObject p, boolean encrypted) {
        String sent = p.getString("password") == null ? "" : p.getString("password");
        if (!encrypted) {
            return new String[]{sent, ""};
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(PASSWORD_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String[]{new String(cipher.doFinal(Base64.getDecoder().decode(sent)), StandardCharsets.UTF_8), sent};
        } catch (Exception e) {
            return null;
        }
    }

    /** The request's key: MD5 of the fields as the app joins them, then device id and package */
    static boolean signed(JSONObject p, String fields) {
        String expected = md5(fields + str(p, "androidId") + str(p, "packageName"));
        return expected.equals(p.getString("key"));
    }

    static JSONObject register(JSONObject p, boolean encrypted) {
        String userName = str(p, "userName").trim();
        String[] password = passwords(p, encrypted);
        if (password == null) {
            return fail(PARAM_ERROR, "密码解析失败");
        }
        if (!signed(p, userName + password[0] + password[1] + str(p, "nickName") + str(p, "sex") + str(p, "registerType"))) {
            return fail(REFUSED, "签名错误");
        }
        if (userName.isEmpty()) {
            return fail(PARAM_ERROR, "请输入正确的账号！");
        }
        if (password[0].length() < 6) {
            return fail(PARAM_ERROR, "密码过于简单，请重置");
        }
        if (find("userName", userName) != null) {
            return fail(REFUSED, "该账号已注册");
        }
        String inviteCode = str(p, "inviteCode").trim();
        if (!inviteCode.isEmpty() && find("inviteCode", inviteCode) == null) {
            return fail(NOT_FOUND, "邀请码不存在");
        }
        JSONObject user = newUser(userName, str(p, "nickName").trim().isEmpty() ? userName : str(p, "nickName").trim());
        user.put("password", password[0]);
        user.put("sex", p.getIntValue("sex"));
        if (!inviteCode.isEmpty()) {
            bindInvite(user, inviteCode);
        }
        return ok(bean(user, false));
    }

    static JSONObject newUser(String userName, String nickName) {
        int id = ++lastUserId;
        JSONObject user = new JSONObject();
        user.put("id", id);
        user.put("userName", userName);
        user.put("nickName", nickName);
        user.put("headUrl", "files/head/" + id + ".png");
        user.put("inviteCode", Integer.toString(100000 + id, 36).toUpperCase());
        user.put("inviteNumber", 0);
        user.put("vipHonour", false);
        users.add(user);
        return user;
    }

    static JSONObject login(JSONObject p, boolean encrypted) {
        String userName = str(p, "userName");
        String[] password = passwords(p, encrypted);
        if (password == null || !signed(p, userName + password[0] + password[1])) {
            return fail(REFUSED, "签名错误");
        }
        JSONObject user = find("userName", userName);
        if (user == null) {
            return fail(NOT_FOUND, "账号不存在");
        }
        if (!password[0].equals(user.getString("password"))) {
            return fail(REFUSED, "密码错误");
        }
        user.put("token", UUID.randomUUID().toString());
        return ok(bean(user, true));
    }

    static JSONObject logoff(JSONObject p, boolean encrypted) {
        String userName = str(p, "userName");
        String[] password = passwords(p, encrypted);
        if (password == null || !signed(p, userName + password[0] + password[1])) {
            return fail(REFUSED, "签名错误");
        }
        JSONObject user = find("userName", userName);
        if (user == null || !password[0].equals(user.getString("password"))) {
            return fail(REFUSED, "账号或密码错误");
        }
        users.remove(user);
        return ok(bean(user, false));
    }

    static JSONObject wechatLogin(JSONObject p) {
        String unionId = str(p, "wxUnionId");
        if (unionId.isEmpty()) {
            return fail(PARAM_ERROR, "微信授权获取失败");
        }
        JSONObject user = find("wxUnionId", unionId);
        if (user == null) {
            user = newUser("", str(p, "nickName"));
            user.put("wxUnionId", unionId);
            user.put("headUrl", str(p, "headUrl"));
            user.put("sex", p.getIntValue("sex"));
        }
        user.put("token", UUID.randomUUID().toString());
        return ok(bean(user, true));
    }

    static JSONArray invited(JSONObject user) {
        JSONArray list = new JSONArray();
        for (JSONObject other : users) {
            if (user.getString("inviteCode").equals(other.getString("inviteBind"))) {
                list.add(bean(other, false));
            }
        }
        return list;
    }

    static JSONObject bindInvite(JSONObject user, String inviteCode) {
        JSONObject inviter = find("inviteCode", inviteCode);
        if (inviter == null) {
            return fail(NOT_FOUND, "绑定失败，请检查邀请码");
        }
        if (inviter == user || user.getString("inviteBind") != null) {
            return fail(REFUSED, inviter == user ? "不能绑定自己的邀请码" : "已绑定过邀请人");
        }
        user.put("inviteBind", inviteCode);
        inviter.put("inviteNumber", inviter.getIntValue("inviteNumber") + 1);
        return ok(bean(user, true));
    }

    static void grantVip(JSONObject user, boolean vip, String type) {
        user.put("vipHonour", vip);
        if (!vip) {
            user.remove("vipTypeDesc");
            user.remove("vipStartTimeDesc");
            user.remove("vipExpirationTimeDesc");
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        user.put("vipTypeDesc", type);
        user.put("vipStartTimeDesc", "开通时间：" + format.format(new Date(now)));
        user.put("vipExpirationTimeDesc", "到期时间：" + format.format(new Date(now + 30L * 24 * 3600 * 1000)));
    }

    // ================= app =================

    static Object app(String action, JSONObject p) {
        switch (action) {
            case "feedback":
                // Refused only when every text of the two feedback forms (opinion and contact, or the
                // questionnaire's install, function, media and together) is empty.
                if ((str(p, "opinion") + str(p, "contact") + str(p, "install") + str(p, "function")
                        + str(p, "media") + str(p, "together")).trim().isEmpty()) {
                    return fail(PARAM_ERROR, "请填写反馈内容");
                }
                feedback.add(p);
                return ok(null);
            case "update":
                JSONObject latest = catalogue.json.getJSONObject("app");
                JSONObject update = new JSONObject();
                int versionCode = p.getIntValue("versionCode", latest.getIntValue("versionCode"));
                update.put("needUpdate", versionCode < latest.getIntValue("versionCode"));
                update.put("appUpdateJson", latest.toJSONString());
                return ok(update);
            default:
                return null;
        }
    }

    // ================= agreement pages =================

    /** The agreement pages the app links to (AgreementLinks): plain HTML, a title and a few lines */
    static String agreement(String page) {
        switch (page) {
            case "user":
                return page("用户协议", "欢迎使用本应用。注册或登录即表示您同意本协议。",
                        "请妥善保管账号和密码，因您保管不善造成的损失由您自行承担。",
                        "会员权益以开通时页面所示为准。");
            case "privacy":
                return page("隐私政策", "我们仅收集提供服务所必需的信息：账号、设备标识和播放记录。",
                        "这些信息只用于登录、同步记录和改进服务，不会出售给第三方。",
                        "您可以在设置中注销账号，注销后相关信息将被删除。");
            case "copyright":
                return page("版权声明", "本应用展示的内容版权归原权利人所有。",
                        "如您认为某些内容侵犯了您的权利，请通过意见反馈联系我们，我们将及时处理。");
            case "disclaimer":
                return page("免责声明", "本应用所列内容来自网络，仅供学习交流。",
                        "因使用本应用造成的任何损失，本应用不承担责任。");
            default:
                return null;
        }
    }

    static String page(String title, String... lines) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                .append("</title></head><body><h1>").append(title).append("</h1>");
        for (String line : lines) {
            html.append("<p>").append(line).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static String str(JSONObject p, String key) {
        String value = p.getString(key);
        return value == null ? "" : value;
    }

    static String md5(String content) {
        try {
            StringBuilder builder = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8))) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
