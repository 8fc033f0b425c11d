// Stand-in for the shop's server API (a server no one can have; test scope, not part of the app):
// a com.sun.net.httpserver server on 127.0.0.1 that the app's HttpURLConnection requests reach
// through the JVM's http proxy setting. It dispatches on the `service` parameter whatever the host
// (and on WeChat's sns paths), keeps users, codes, tokens and uploaded files in memory and a temp
// folder, and answers in the JSON shapes of the app's beans: code "000000" on success, else another
// code and a message.
package shop;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopBackend {
    private static final String OK = "000000", MISSING = "100001", REFUSED = "100002", UNKNOWN = "100003";
    private static final String WX_APP_ID = "YOUR_WX_APP_ID", WX_PARTNER_ID = "1230000001", PAY_KEY = "YOUR_PAY_KEY";
    private static final List<String> UPLOADS = Arrays.asList("Party_reply", "Party_addtopic", "Music_addscene",
            "Member_headupload", "Member_appevalu", "Member_tuikuan", "Member_fankui", "Ok_comupload");
    private static ShopBackend instance;

    private final HttpServer server;
    private final File dir;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private int latestCode, seq;
    private String latestName, latestExplain;
    private boolean latestForced;

    private static class User {
        String id, name, password, key, outside;
    }

    private static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Starts the server once per JVM and points the JVM's http proxy at it. */
    public static synchronized ShopBackend start() {
        try {
            if (instance == null) {
                instance = new ShopBackend();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.server.getAddress().getPort()));
        System.setProperty("http.nonProxyHosts", "");
        return instance;
    }

    private ShopBackend() throws IOException {
        dir = Files.createTempDirectory("shop").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        reset();
    }

    public synchronized void reset() {
        users.clear();
        codes.clear();
        tokens.clear();
        requests.clear();
        seq = 0;
        setLatestVersion(1, "1.0", "", false);
    }

    public synchronized void setLatestVersion(int versionCode, String versionName, String explain, boolean forced) {
        latestCode = versionCode;
        latestName = versionName;
        latestExplain = explain;
        latestForced = forced;
    }

    public synchronized String addUser(String userName, String password) {
        return newUser(userName, password, null).id;
    }

    public synchronized String userKey(String userId) {
        User u = users.get(userId);
        return u == null ? null : u.key;
    }

    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    public synchronized List<Map<String, String>> requests(String service) {
        return new ArrayList<>(requests.getOrDefault(service, new ArrayList<>()));
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
            if (path.startsWith("/files/")) {
                File f = new File(dir, new File(path).getName());
                send(ex, f.isFile() ? 200 : 404, "application/octet-stream",
                        f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
                return;
            }
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(uri.getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            String service = path.endsWith("/sns/oauth2/access_token") ? "sns/oauth2/access_token"
                    : path.endsWith("/sns/userinfo") ? "sns/userinfo" : p.get("service");
            requests.computeIfAbsent(String.valueOf(service), k -> new ArrayList<>()).add(p);
            Object answer;
            try {
                answer = answer(String.valueOf(service), host, p);
            } catch (Refusal r) {
                // For the sns paths, errcode is this backend's own refusal code parsed as a
                // number, not one of WeChat's own error codes, and errmsg is its Chinese message.
                answer = service != null && service.startsWith("sns/")
                        ? map("errcode", Integer.parseInt(r.code), "errmsg", r.getMessage())
                        : map("code", r.code, "message", r.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String service, String host, Map<String, String> p) throws IOException {
        String shop = "http://" + host + "/";
        if (UPLOADS.contains(service)) {
            return upload(service, shop, p);
        }
        switch (service) {
            case "Login_upgrade": {
                int code;
                try {
                    code = Integer.parseInt(need(p, "versionCode"));
                } catch (NumberFormatException e) {
                    throw new Refusal(REFUSED, "版本号无效");
                }
                boolean upgrade = code < latestCode;
                String apk = "xlg_" + latestCode + ".apk";
                Files.write(new File(dir, apk).toPath(), ("xlg " + latestName + "\n").repeat(512).getBytes(StandardCharsets.UTF_8));
                return ok(map("versionName", latestName, "versionCode", String.valueOf(latestCode),
                        "isForced", upgrade && latestForced ? "1" : "0", "isUpgrade", upgrade ? "1" : "0",
                        "url", shop + "files/" + apk, "explain", latestExplain));
            }
            case "Login_sendCode": {
                String phone = need(p, "phone");
                check(phone.matches("1[3-9]\\d{9}"), "手机号码格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                return ok(map("phone_vercode", code));
            }
            case "Login_reguser": {
                String phone = need(p, "phone"), code = need(p, "code"), password = need(p, "password");
                check(code.equals(codes.get(phone)), "验证码错误");
                check(account(phone) == null, "该手机号已注册");
                codes.remove(phone);
                return ok(login(newUser(phone, password, null)));
            }
            case "Login_userapi": {
                String type = p.get("login_type");
                User u;
                if ("qq".equals(type) || "weixin".equals(type)) {
                    String outside = type + ":" + need(p, "openid"), nickname = need(p, "nickname");
                    u = users.values().stream().filter(x -> outside.equals(x.outside)).findFirst()
                            .orElseGet(() -> newUser(nickname, null, outside));
                } else {
                    String name = need(p, "username"), password = need(p, "password");
                    u = account(name);
                    check(u != null, "用户不存在");
                    check(password.equals(u.password), "密码错误");
                }
                return ok(login(u));
            }
            case "Login_autologin": {
                User u = users.get(need(p, "user_id"));
                check(u != null && need(p, "user_key").equals(u.key), "登录已失效，请重新登录");
                u.key = md5(u.id + System.nanoTime() + random.nextLong());
                return ok(map("id", u.id, "user_key", u.key));
            }
            case "Order_weixin": {
                User u = users.get(need(p, "id"));
                check(u != null && need(p, "user_key").equals(u.key), "请先登录");
                String msn = need(p, "msn"), type = need(p, "type");
                String back = shop + "Order-paysuccess?msn=" + msn, cancel = shop + "Order-detail?msn=" + msn;
                if (type.equals("1")) {
                    String prepayid = "wx" + md5(msn + u.id + System.nanoTime()).substring(0, 28);
                    String noncestr = md5(prepayid + random.nextLong());
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String sign = md5("appid=" + WX_APP_ID + "&noncestr=" + noncestr + "&package=Sign=WXPay&partnerid="
                            + WX_PARTNER_ID + "&prepayid=" + prepayid + "&timestamp=" + timestamp + "&key=" + PAY_KEY).toUpperCase();
                    return ok(map("appid", WX_APP_ID, "partnerid", WX_PARTNER_ID, "prepayid", prepayid,
                            "noncestr", noncestr, "timestamp", timestamp, "sign", sign, "return_url", back, "cancel_url", cancel));
                }
                check(type.equals("2"), "不支持的支付方式");
                String order = "out_trade_no=\"" + msn + "\"&subject=\"订单" + msn + "\"&buyer_id=\"" + u.id
                        + "\"&return_url=\"" + back + "\"";
                return ok(map("alipaystr", order + "&sign=\"" + md5(order + PAY_KEY) + "\"&sign_type=\"MD5\"",
                        "return_url", back, "cancel_url", cancel));
            }
            case "Ok_babyphoto":
                need(p, "id");
                need(p, "file");
                return ok(null);
            case "sns/oauth2/access_token": {
                // WeChat accepts an authorization code once and only for a short time. Here any
                // code is accepted again and again, and the same appid and code always give the
                // same token.
                String appid = need(p, "appid"), code = need(p, "code");
                // The secret only has to be present. WeChat checks it against the appid and
                // refuses a wrong one, but this backend never compares it.
                need(p, "secret");
                check("authorization_code".equals(p.get("grant_type")), "grant_type无效");
                // the code names the WeChat user before its one-time part: one openid per user and app
                String openid = "o" + md5(appid + code.split("\\.")[0]).substring(0, 27), token = md5("token:" + appid + code);
                // A token here stays valid until reset() clears the map. WeChat's tokens expire
                // after the expires_in seconds returned below.
                tokens.put(token, openid);
                // WeChat's answer also carries refresh_token and scope. This one has only
                // access_token, expires_in and openid.
                return map("access_token", token, "expires_in", 7200, "openid", openid);
            }
            case "sns/userinfo": {
                String openid = need(p, "openid");
                check(openid.equals(tokens.get(need(p, "access_token"))), "access_token无效");
                // Apart from openid, the profile is made up here rather than the user's own as
                // WeChat returns it. Every user gets the same sex, province, city and country, a
                // head image URL under this backend's /files/ path, and a nickname ending in the
                // openid's last four characters.
                return map("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4), "sex", 1,
                        "province", "广东", "city", "广州", "country", "中国", "headimgurl", shop + "files/" + openid + ".png");
            }
            default:
                throw new Refusal(UNKNOWN, "未知的服务");
        }
    }

    /** The image and text uploads: result.html (Music_addscene: result) describes what was stored. */
    private Object upload(String service, String shop, Map<String, String> p) {
        need(p, "id");
        if (service.startsWith("Party_")) {
            need(p, "content");
            need(p, service.equals("Party_reply") ? "topic_id" : "party_id");
        } else {
            need(p, "file0");
        }
        if (service.equals("Member_appevalu")) {
            need(p, "oid");
            need(p, "pid");
        }
        Map<String, Object> html = new LinkedHashMap<>();
        List<String> images = new ArrayList<>();
        for (Map.Entry<String, String> f : p.entrySet()) {
            if (f.getKey().matches("file\\d+")) {
                images.add(shop + "files/" + new File(f.getValue()).getName());
            } else if (!Arrays.asList("service", "token", "device_type", "user_key").contains(f.getKey())) {
                html.put(f.getKey(), f.getValue());
            }
        }
        html.put("images", images);
        return ok(service.equals("Music_addscene") ? gson.toJson(html) : map("html", html));
    }

    private User account(String name) {
        return users.values().stream().filter(u -> u.outside == null && u.name.equals(name)).findFirst().orElse(null);
    }

    private User newUser(String name, String password, String outside) {
        User u = new User();
        u.id = String.valueOf(++seq);
        u.name = name;
        u.password = password;
        u.outside = outside;
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> login(User u) {
        u.key = md5(u.id + System.nanoTime() + random.nextLong());
        return map("id", u.id, "userName", u.name, "user_key", u.key, "email", "");
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.isEmpty()) {
            throw new Refusal(MISSING, "缺少参数" + name);
        }
        return v;
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new Refusal(REFUSED, message);
        }
    }

    private static Map<String, Object> ok(Object result) {
        return map("code", OK, "message", "成功", "result", result);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become values; a file part is stored and its value is the stored file's path. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> p) throws IOException {
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        byte[] delimiter = ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        for (int pos = indexOf(all, delimiter, 0); pos >= 0; ) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(all, delimiter, start);
            if (start > all.length || all[start - 2] == '-' || next < 0) {
                break;
            }
            int end = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(all, start, end - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(all, end + 4, next);
            String name = attribute(headers, "name"), file = attribute(headers, "filename");
            if (file == null) {
                p.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                File f = new File(dir, (++seq) + "_" + new File(file).getName());
                Files.write(f.toPath(), content);
                p.put(name, f.getAbsolutePath());
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] n, int from) {
        outer:
        for (int i = from; i <= a.length - n.length; i++) {
            for (int j = 0; j < n.length; j++) {
                if (a[i + j] != n[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
