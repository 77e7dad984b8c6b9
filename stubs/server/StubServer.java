/*
 * Stands in for the app's backend (every http(s)://*.example host the code calls, which cannot be had):
 * a small working server on 127.0.0.1:80 (HTTP) and 127.0.0.1:443 (HTTPS, a self-signed certificate for every
 * host name in stubs/server/hosts, made with keytool into target/stub-server/ and its trust store copied to
 * -Dstubserver.truststore). Its data is kept in memory, loaded at start from stubs/server/seed.json; each
 * endpoint computes its answer {"code":0,"message":...,"data":...} from that data and the request.
 * Endpoints are registered per area (Account, Home, Orders, Manage, Teach, Msg) with on(path, handler).
 * Run from the project root, as root (ports 80/443), with fastjson and zxing on the class path:
 * java -cp <classes:deps> server.StubServer. It logs each request, and "CAPTCHA"/"SMS"/"QR" lines, to stdout.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Computes the {@code data} of one endpoint's answer; throws {@link Fail} for an error answer. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error answer: {"code":code,"message":message}. */
    public static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Codes the app acts on (utils/net/OkGoStringCallback): 100008 token expired (refresh), 100009 log out. */
    static final int EXPIRED = 100008, LOGGED_OUT = 100009, ERROR = 1;
    static final long TOKEN_LIFE = 7 * 24 * 3600;
    /** Where the URLs the server hands out (uploads, seed pictures) point. */
    static final String FILES = "http://api.service.example/files/";

    static final Map<String, Handler> API = new HashMap<>();
    static final Map<String, List<JSONObject>> DB = new LinkedHashMap<>();
    static final Map<String, JSONObject> TOKENS = new HashMap<>();
    static final Map<String, byte[]> FILE_DATA = new HashMap<>();
    static int lastId;

    public static void on(String path, Handler handler) {
        API.put(path, handler);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        String seed = args.length > 0 ? args[0] : "stubs/server/seed.json";
        load(new String(Files.readAllBytes(new File(seed).toPath()), StandardCharsets.UTF_8));
        Account.register();
        Home.register();
        Orders.register();
        Manage.register();
        Teach.register();
        Msg.register();
        // one key pair per checkout (target/stub-server), so that every build's trust store trusts whichever
        // instance holds the ports; its certificate is copied to the trust store path the build asks for
        File trust = new File(System.getProperty("stubserver.truststore", "target/stub-server/truststore.p12"));
        File key = new File("target/stub-server/server.p12"), shared = new File("target/stub-server/truststore.p12");
        makeCertificate(new File("stubs/server/hosts"), key, shared);
        if (!trust.getAbsoluteFile().equals(shared.getAbsoluteFile())) {
            trust.getAbsoluteFile().getParentFile().mkdirs();
            Files.copy(shared.toPath(), trust.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 100);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 100);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(key)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StubServer::exchange);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("STARTED http://127.0.0.1:80 https://127.0.0.1:443, " + API.size() + " endpoints, trust store " + trust);
    }

    // ---------------------------------------------------------------- data

    /**
     * Loads the seed: tables of records; "@-3d" / "@+2d10:30" become epoch seconds relative to today, "@-2w6 10:00" the
     * second Saturday (ISO day 6, as in classes_date) before today at 10:00.
     */
    static void load(String json) {
        JSONObject seed = JSON.parseObject(json);
        for (String table : seed.keySet()) {
            List<JSONObject> rows = t(table);
            for (Object o : seed.getJSONArray(table)) {
                JSONObject row = (JSONObject) dates(o);
                rows.add(row);
                lastId = Math.max(lastId, row.getIntValue("id"));
            }
        }
    }

    private static final Pattern DATE = Pattern.compile("@(?:([+-]\\d+)d|-(\\d+)w([1-7]) ?)(?:(\\d\\d):(\\d\\d))?");

    private static Object dates(Object o) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            j.replaceAll((k, v) -> dates(v));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            a.replaceAll(StubServer::dates);
        } else if (o instanceof String) {
            Matcher m = DATE.matcher((String) o);
            if (m.matches()) {
                LocalDate date = m.group(1) != null ? LocalDate.now().plusDays(Integer.parseInt(m.group(1)))
                        : LocalDate.now().with(TemporalAdjusters.previous(DayOfWeek.of(Integer.parseInt(m.group(3))))).minusWeeks(Integer.parseInt(m.group(2)) - 1);
                long day = date.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                return m.group(4) == null ? day : day + Integer.parseInt(m.group(4)) * 3600L + Integer.parseInt(m.group(5)) * 60L;
            }
        }
        return o;
    }

    public static List<JSONObject> t(String table) {
        return DB.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The record of that id, or null. */
    public static JSONObject get(String table, Object id) {
        String s = String.valueOf(id);
        for (JSONObject o : t(table)) {
            if (s.equals(o.getString("id"))) {
                return o;
            }
        }
        return null;
    }

    /** The record of that id, or an error answer. */
    public static JSONObject need(String table, Object id) {
        JSONObject o = get(table, id);
        if (o == null) {
            throw new Fail(ERROR, "数据不存在");
        }
        return o;
    }

    /** Adds the record with a new id (and create time) and returns it. */
    public static JSONObject add(String table, JSONObject row) {
        row.put("id", String.valueOf(++lastId));
        row.putIfAbsent("create_at", now());
        t(table).add(row);
        return row;
    }

    public static boolean del(String table, Object id) {
        return t(table).removeIf(o -> String.valueOf(id).equals(o.getString("id")));
    }

    /** Rows of a table that pass every filter. */
    @SafeVarargs
    public static List<JSONObject> rows(String table, Predicate<JSONObject>... filters) {
        return t(table).stream().filter(o -> Arrays.stream(filters).allMatch(f -> f.test(o))).collect(Collectors.toList());
    }

    /** Filter: field equals value, unless the value is empty or "0" (no filter). */
    public static Predicate<JSONObject> eq(String field, String value) {
        return o -> value == null || value.isEmpty() || "0".equals(value) || value.equals(o.getString(field));
    }

    /** Filter: one of the fields contains the text, unless the text is empty. */
    public static Predicate<JSONObject> like(String text, String... fields) {
        return o -> text == null || text.isEmpty() || Arrays.stream(fields).anyMatch(f -> o.getString(f) != null && o.getString(f).contains(text));
    }

    /** One page of rows as {"list":[...],"total":n}, by the request's page and page_size (or size). */
    public static JSONObject page(List<?> all, Req r) {
        int size = r.i("page_size") > 0 ? r.i("page_size") : r.i("size") > 0 ? r.i("size") : 20;
        int from = Math.max(r.i("page") - 1, 0) * size;
        return obj("list", new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))), "total", all.size());
    }

    /** A list answer {"list":[...]} without paging. */
    public static JSONObject list(Collection<?> all) {
        return obj("list", new ArrayList<>(all), "total", all.size());
    }

    public static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(new LinkedHashMap<>());
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    /** A copy of the record with only the given fields ("to=from" renames). */
    public static JSONObject pick(JSONObject from, String... fields) {
        JSONObject o = obj();
        if (from == null) {
            return o;
        }
        for (String f : fields) {
            String[] p = f.split("=");
            o.put(p[0], from.get(p[p.length - 1]));
        }
        return o;
    }

    /** Sets the given request parameters on the record (those the request carries; whole numbers as numbers, "[...]" as a list, JSON objects stay text). */
    public static JSONObject set(JSONObject row, Req r, String... fields) {
        for (String f : fields) {
            if (r.p.containsKey(f)) {
                String v = r.p.get(f);
                Object parsed = v.matches("-?(0|[1-9]\\d{0,9})") ? (Object) Long.parseLong(v) : v;
                if (v.startsWith("[")) {
                    try {
                        parsed = JSON.parse(v);
                    } catch (Exception ignored) {
                        parsed = v;
                    }
                }
                row.put(f, parsed);
            }
        }
        return row;
    }

    public static <T> List<T> sorted(List<T> list, Comparator<T> order) {
        list.sort(order);
        return list;
    }

    public static Comparator<JSONObject> newest() {
        return Comparator.comparingLong((JSONObject o) -> o.getLongValue("create_at")).thenComparingInt(o -> o.getIntValue("id")).reversed();
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A JSON list value of a record as strings (absent: empty). */
    public static List<String> strs(Object v) {
        if (v == null || "".equals(v) || "null".equals(v)) {
            return new ArrayList<>();
        }
        if (v instanceof Collection) {
            return ((Collection<?>) v).stream().map(String::valueOf).collect(Collectors.toList());
        }
        JSONArray a = v instanceof String && ((String) v).startsWith("[") ? JSON.parseArray((String) v) : null;
        if (a == null) {
            return new ArrayList<>(Arrays.asList(String.valueOf(v).split(",")));
        }
        return a.stream().map(String::valueOf).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- requests

    /** One request: its path, parameters (query, form, multipart or JSON body), uploads and account. */
    public static class Req {
        public final String path;
        public final Map<String, String> p = new HashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();
        JSONObject account;
        String tokenError;
        /** The Bearer token the request carries, or null. */
        String bearer;
        /** A token to send back in the "Token" response header. */
        public String token;
        /** The answer's message (the app shows it on some successes). */
        public String msg = "操作成功";

        Req(String path) {
            this.path = path;
        }

        public String s(String key) {
            return p.getOrDefault(key, "");
        }

        public int i(String key) {
            try {
                return (int) Double.parseDouble(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public long l(String key) {
            try {
                return (long) Double.parseDouble(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public double d(String key) {
            try {
                return Double.parseDouble(s(key).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The signed-in account, or null. */
        public JSONObject who() {
            return account;
        }

        /** The signed-in account; without one the answer is the code that logs the app out. */
        public JSONObject me() {
            if (account == null) {
                throw new Fail(tokenError != null && tokenError.startsWith("expired") ? EXPIRED : LOGGED_OUT,
                        tokenError == null ? "请先登录" : tokenError.startsWith("expired") ? "登录已过期" : "登录已失效，请重新登录");
            }
            return account;
        }

        public String myId() {
            return me().getString("id");
        }
    }

    /** Endpoints served without an account, whatever token the request carries. */
    static final List<String> OPEN = Arrays.asList("/api/account/v1/captcha", "/api/sms/v1/send_code", "/api/account/v1/login",
            "/api/account/v1/login_by_code", "/api/account/v1/refresh",
            "/api/account/v1/update_password", "/api/version/v1/version/info");

    static void exchange(HttpExchange ex) {
        // the raw target: java.net.URI would take "//api/..." for an authority
        String target = ex.getRequestURI().toString().replaceFirst("^[a-z]+://[^/]*", "");
        String path;
        try {
            path = URLDecoder.decode(target.split("\\?")[0], "UTF-8").replaceAll("/{2,}", "/");
        } catch (Exception e) {
            path = target;
        }
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        Req r = new Req(path);
        String answer;
        try {
            if (path.startsWith("/files/")) {
                byte[] file = file(path.substring(7));
                status = file == null ? 404 : 200;
                out = file == null ? new byte[0] : file;
                type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
                System.out.println(ex.getRequestMethod() + " " + path + " -> " + status);
                send(ex, status, type, out, null);
                return;
            }
            for (JSONObject page : t("pages")) {
                // a web page of the seed (agreements the app opens in its WebView)
                if (path.equals(page.getString("path"))) {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + page.getString("title") + "</title></head><body><h1>"
                            + page.getString("title") + "</h1><p>" + page.getString("body") + "</p></body></html>";
                    System.out.println(ex.getRequestMethod() + " " + path + " -> 200");
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), null);
                    return;
                }
            }
            readParams(ex, r);
            Handler h = API.get(path);
            synchronized (StubServer.class) {
                if (h == null) {
                    status = 404;
                    answer = JSON.toJSONString(obj("code", 404, "message", "接口不存在: " + path));
                } else {
                    try {
                        auth(ex, r);
                        Teach.open();
                        Object data = h.handle(r);
                        answer = JSON.toJSONString(obj("code", 0, "message", r.msg, "data", data == null ? obj() : data));
                    } catch (Fail f) {
                        answer = JSON.toJSONString(obj("code", f.code, "message", f.getMessage()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            status = 500;
            answer = JSON.toJSONString(obj("code", 500, "message", "服务器错误: " + e));
        }
        Map<String, String> shown = new HashMap<>(r.p);
        shown.keySet().removeAll(Arrays.asList("timestamp", "identifier", "v", "app_type", "signature"));
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + shown
                + (r.files.isEmpty() ? "" : " files=" + r.fileNames.values()) + " -> " + status + " " + abbreviate(answer));
        send(ex, status, type, answer.getBytes(StandardCharsets.UTF_8), r.token);
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body, String token) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            if (token != null) {
                ex.getResponseHeaders().set("Token", token);
            }
            ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        } finally {
            ex.close();
        }
    }

    /** Query string, then the body: multipart, JSON or url-encoded form. */
    static void readParams(HttpExchange ex, Req r) throws Exception {
        String target = ex.getRequestURI().toString();
        form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.startsWith("multipart/") && b.find()) {
            multipart(body, b.group(1), r);
        } else if (text.trim().startsWith("{")) {
            JSON.parseObject(text).forEach((k, v) -> r.p.put(k, v == null ? "" : v instanceof String ? (String) v : JSON.toJSONString(v)));
        } else {
            form(text, r.p);
        }
    }

    static void form(String s, Map<String, String> into) throws Exception {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } else if (!pair.isEmpty()) {
                into.put(URLDecoder.decode(pair, "UTF-8"), "");
            }
        }
    }

    static void multipart(byte[] body, String boundary, Req r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                r.files.put(name.group(1), bytes);
                r.fileNames.put(name.group(1), new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- sign-in state

    /** Issues a token for the account (sent back in the "Token" header). */
    public static String issue(Req r, JSONObject account) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, obj("account_id", account.getString("id"), "expires", now() + TOKEN_LIFE));
        r.token = token;
        return token;
    }

    /** The account of the request's Bearer token; an unknown or expired token is refused outside OPEN. */
    static void auth(HttpExchange ex, Req r) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Bearer ") || h.length() <= 7) {
            return;
        }
        r.bearer = h.substring(7).trim();
        JSONObject t = TOKENS.get(r.bearer);
        if (t == null) {
            r.tokenError = "unknown";
        } else if (t.getLongValue("expires") < now()) {
            r.tokenError = "expired " + t.getString("account_id");
        } else {
            r.account = get("accounts", t.getString("account_id"));
        }
        if (r.account == null && !OPEN.contains(r.path)) {
            r.me();
        }
    }

    /** The account whose token (even expired, not unknown) the request carries: what refresh renews. */
    public static JSONObject tokenOwner(Req r) {
        if (r.account != null) {
            return r.account;
        }
        if (r.tokenError != null && r.tokenError.startsWith("expired ")) {
            return get("accounts", r.tokenError.substring(8));
        }
        throw new Fail(LOGGED_OUT, "登录已失效，请重新登录");
    }

    // ---------------------------------------------------------------- files

    /** Stores an upload and returns its URL on this server. */
    public static String store(String name, byte[] data) {
        String clean = name.replaceAll("[^A-Za-z0-9._-]", "");
        String key = (++lastId) + "_" + (clean.isEmpty() ? "file.jpg" : clean);
        FILE_DATA.put(key, data);
        return FILES + key;
    }

    /** A stored upload, or a picture drawn for a seed name ("seed-..."). */
    static byte[] file(String key) throws Exception {
        if (!FILE_DATA.containsKey(key) && key.startsWith("seed-")) {
            FILE_DATA.put(key, picture(key, null));
        }
        return FILE_DATA.get(key);
    }

    /** A PNG: a colour tile for a name, or the given text on a light background (captcha). */
    public static byte[] picture(String name, String text) throws Exception {
        int w = text == null ? 240 : 120, h = text == null ? 160 : 44;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int hash = name.hashCode();
        g.setColor(text == null ? new Color(Color.HSBtoRGB((hash & 0xff) / 255f, 0.45f, 0.9f)) : new Color(0xEEF5EE));
        g.fillRect(0, 0, w, h);
        if (text == null) {
            g.setColor(new Color(Color.HSBtoRGB(((hash >> 8) & 0xff) / 255f, 0.6f, 0.7f)));
            g.fillOval(w / 4, h / 4, w / 2, h / 2);
        } else {
            g.setFont(g.getFont().deriveFont(28f));
            for (int i = 0; i < text.length(); i++) {
                g.setColor(new Color(Color.HSBtoRGB(i / 5f, 0.8f, 0.5f)));
                g.drawString(String.valueOf(text.charAt(i)), 12 + i * 26, 32 + (i % 2) * 4);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- certificate

    /** Makes server.p12 (key pair, SAN = every name in the hosts file) and truststore.p12 (its certificate) if missing or older than the hosts file, one process at a time. */
    static void makeCertificate(File hosts, File key, File trust) throws Exception {
        key.getAbsoluteFile().getParentFile().mkdirs();
        try (java.nio.channels.FileChannel lock = java.nio.channels.FileChannel.open(new File(key.getAbsoluteFile().getParentFile(), ".lock").toPath(),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE); java.nio.channels.FileLock ignored = lock.lock()) {
            if (!key.exists() || !trust.exists() || key.lastModified() < hosts.lastModified()) {
                generate(hosts, key, trust);
            }
        }
    }

    private static void generate(File hosts, File key, File trust) throws Exception {
        key.delete();
        trust.delete();
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] f = line.replaceAll("#.*", "").trim().split("\\s+");
            names.addAll(Arrays.asList(f).subList(Math.min(1, f.length), f.length));
        }
        String san = "SAN=" + names.stream().filter(n -> !n.isEmpty()).map(n -> "dns:" + n).collect(Collectors.joining(",")) + ",ip:127.0.0.1";
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        File cert = new File(key.getParentFile(), "server.crt");
        run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=api.service.example", "-ext", san, "-storetype", "PKCS12", "-keystore", key.getPath(),
                "-storepass", "changeit", "-keypass", "changeit");
        run(keytool, "-exportcert", "-alias", "server", "-keystore", key.getPath(), "-storepass", "changeit", "-file", cert.getPath());
        run(keytool, "-importcert", "-noprompt", "-alias", "stub-server", "-file", cert.getPath(), "-storetype", "PKCS12",
                "-keystore", trust.getPath(), "-storepass", "changeit");
    }

    private static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
        }
    }
}
