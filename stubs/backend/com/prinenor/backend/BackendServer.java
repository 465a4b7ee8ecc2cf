/*
 * BackendServer: a small working stand-in of the service's app_v1 backend, for local runs and tests; NOT the
 * real service. It answers the app_v1/*.asp calls from its seed (stubs/backend/seed.txt) and what it is told
 * while it runs (accounts from signup, SMS codes, tokens: in memory only); nothing is canned.
 *   Run:   java stubs/backend/com/prinenor/backend/BackendServer.java [port [currentVersion]]  (8080, 1.0.0)
 *   Tests: BackendServer b = BackendServer.start(0, "1.0.0"); b.baseUrl(); ...; b.stop();
 * GET query or POST form (UTF-8) to /app_v1/<name>.asp -> {"code","msg","token","data"}: 200 ok, 400 log in
 * again (unknown token), 300 refused (msg says why), 404 unknown API. Lists give PAGE rows from startid;
 * data.startid is the next start, -1 at the end. check_version offers an update when ver is older than the
 * current version, forced ("2") when its major number is older, else "1"; else it refuses (300, 已是最新版本).
 * SMS codes are printed here. Other app_v1 pages are tiny HTML; /download/app.apk is a placeholder zip;
 * /img/<name>.png a generated picture.
 * JDK only (Java 8 level), binds 127.0.0.1 (an emulator reaches it as 10.0.2.2).
 */
package com.prinenor.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.LocalDate;
import java.util.*;
import java.util.zip.*;

public class BackendServer {
    public static final int PAGE = 10;
    static final Charset UTF8 = StandardCharsets.UTF_8;

    /** A path on this server, written as an absolute URL on the host the request came to. */
    static final class Link { final String path; Link(String path) { this.path = path; } }

    static final class Row { int id, tid, pid1, pid2; String dt = "", text; Map<String, Object> json; }

    static final class Account { String pwd; int vip, msgnum; Account(String pwd, int vip, int n) { this.pwd = pwd; this.vip = vip; msgnum = n; } }

    /** A refused call, replied as code 300 with this msg. */
    static final class Refused extends RuntimeException { Refused(String msg) { super(msg); } }

    private final String version;
    private final Path seed;
    private HttpServer http;
    private final Map<String, List<Object>> tabs = new HashMap<>(), ads = new HashMap<>();
    private final Map<String, Object> notices = new HashMap<>();                  // section + tid -> notice page
    private final Map<String, List<Row>> rows = new HashMap<>();
    private final Map<Integer, Map<String, Object>> bigs = new LinkedHashMap<>(); // pid1 -> {id, name, sub_list}
    private final Map<Integer, Integer> bigTab = new HashMap<>();                 // pid1 -> market tid
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();                   // token -> mobile
    private final Map<String, String> smsPending = new HashMap<>(), smsPrinted = new HashMap<>();
    private final Map<String, String> devices = new LinkedHashMap<>();            // uid -> pushId
    private final SecureRandom random = new SecureRandom();

    BackendServer(String version, Path seed) throws IOException {
        this.version = version;
        this.seed = seed;
        for (String s : "index news sell buy market".split(" ")) {
            tabs.put(s, new ArrayList<>());
            ads.put(s, new ArrayList<>());
            rows.put(s, new ArrayList<>());
        }
        for (String line : Files.readAllLines(seed, UTF8)) if (!line.trim().matches("(#.*)?")) load(line.trim());
    }

    public static BackendServer start(int port) throws IOException { return start(port, "1.0.0"); }

    public static BackendServer start(int port, String currentVersion) throws IOException {
        BackendServer b = new BackendServer(currentVersion, findSeed());
        b.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.http.createContext("/", b::handle);
        b.http.start();
        return b;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** The last SMS code printed for this mobile (still readable after it was used), or null. */
    public synchronized String lastSmsCode(String mobile) { return smsPrinted.get(mobile); }

    /** The devices recorded (and printed) by user_login without a mobile: uid -> pushId. */
    public synchronized Map<String, String> devices() { return new LinkedHashMap<>(devices); }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : "1.0.0");
        System.out.println("[backend] app_v1 stand-in at " + b.baseUrl() + ", version " + b.version + ", seed " + b.seed);
    }

    static Path findSeed() {
        List<Path> c = new ArrayList<>(Arrays.asList(Paths.get("stubs/backend/seed.txt"), Paths.get("seed.txt")));
        try { // from the source file (single-file launcher) or the classes directory upwards
            for (Path d = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()); d != null; d = d.getParent())
                c.addAll(Arrays.asList(d.resolve("seed.txt"), d.resolve("stubs/backend/seed.txt")));
        } catch (Exception ignored) { }
        for (Path p : c) if (Files.isRegularFile(p)) return p.toAbsolutePath().normalize();
        throw new IllegalStateException("seed.txt not found; run from the repository root");
    }

    @SuppressWarnings("unchecked")
    private void load(String line) {
        String kind = line.substring(0, line.indexOf('|'));
        String[] f = line.split("\\|", kind.matches("index|news") ? 6 : -1);
        switch (kind) {
            case "user": accounts.put(f[1], new Account(f[2], num(f[3]), num(f[4]))); break;
            case "tab": tabs.get(f[1]).add(obj("id", num(f[2]), "name", f[3])); break;
            case "ad": ads.get(f[1]).add(obj("img", link(f[2]), "url", link(f[3]))); break;
            case "notice": notices.put(f[1] + f[2], link(f[3])); break;
            case "big":
                bigs.put(num(f[2]), obj("id", num(f[2]), "name", f[3], "sub_list", new ArrayList<>()));
                bigTab.put(num(f[2]), num(f[1]));
                break;
            case "small": ((List<Object>) bigs.get(num(f[1])).get("sub_list")).add(obj("sub_id", num(f[2]), "sub_name", f[3])); break;
            case "index": case "news": {
                Row r = row(kind, f[1], f[5]);
                r.json = obj("content", f[5], "url", r.json.get("url"), "time", f[4], "mobile_txt", f[3].isEmpty() ? "" : "电话：" + f[3],
                        "mobile_num", f[3], "linktext", f[2].equals("ad") ? "了解详情" : "查看原文", "type", f[2], "share", r.json.get("share"));
                break;
            }
            case "sell": case "buy": {
                Row r = row(kind, f[1], f[2]);
                r.json = obj("url", r.json.get("url"), "img", new Link("/img/" + kind + "_" + r.id + ".png"),
                        "name", f[2], "num", f[3], "city", f[4], "price", f[5], "time", f[6]);
                break;
            }
            case "market": {
                Row r = row(kind, f[1], f[5] + " " + f[6]);
                r.pid1 = num(f[2]); r.pid2 = num(f[3]);
                r.dt = LocalDate.now().plusDays(num(f[4])).toString();
                int avg = num(f[9]), change = num(f[10]);
                r.json = obj("url", r.json.get("url"), "name", f[5], "min", f[7], "max", f[8], "market", f[6], "avg", f[9],
                        "unit", f[11], "change", (change > 0 ? "+" : "") + change,
                        "rate", change == 0 ? "0.00%" : String.format(Locale.ROOT, "%+.2f%%", 100.0 * change / (avg - change)),
                        "time", r.dt, "color", change > 0 ? "red" : change < 0 ? "green" : "black", "share", r.json.get("share"));
                break;
            }
            default: throw new IllegalArgumentException("bad seed line: " + line);
        }
    }

    /** A new row of a section; its json starts with the url (its detail page) and share, made from the text. */
    private Row row(String section, String tid, String text) {
        Row r = new Row();
        r.id = rows.get(section).size() + 1;
        r.tid = num(tid);
        r.text = text.replaceAll("<[^>]*>", "");
        Link url = new Link("/app_v1/detail.asp?s=" + section + "&id=" + r.id);
        String title = r.text.length() > 24 ? r.text.substring(0, 24) + "…" : r.text;
        r.json = obj("url", url, "share", obj("url", url, "title", title, "desc", r.text));
        rows.get(section).add(r);
        return r;
    }

    private static Object link(String v) { return v.startsWith("/") ? new Link(v) : v; }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
            Map<String, String> p = params(ex);
            if (path.matches("/app_v1/(user|list|sort|check)_\\w+\\.asp")) {
                String name = path.substring(8, path.length() - 4);
                Map<String, Object> reply = api(name, p);
                System.out.println("[backend] " + name + " -> " + reply.get("code") + " " + reply.get("msg"));
                StringBuilder sb = new StringBuilder();
                json(sb, reply, "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/");
                send(ex, 200, "application/json; charset=utf-8", sb.toString().getBytes(UTF8));
            } else if (path.matches("/app_v1/\\w+\\.asp")) {
                send(ex, 200, "text/html; charset=utf-8", page(path.substring(8, path.length() - 4), p).getBytes(UTF8));
            } else if (path.matches("/download/[\\w.-]+\\.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.matches("/img/[\\w.-]+\\.png")) {
                send(ex, 200, "image/png", png(path.hashCode()));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(UTF8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        if (ex.getRequestMethod().equalsIgnoreCase("POST")) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) bo.write(buf, 0, n);
            decode(new String(bo.toByteArray(), UTF8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) throws IOException {
        if (s != null && !s.isEmpty()) for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!k.isEmpty()) p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8").trim());
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    synchronized Map<String, Object> api(String name, Map<String, String> p) {
        String token = get(p, "token"), mobile = get(p, "mobile"), who = tokens.get(token);
        // Calls that present credentials ignore a stale token; any other call with one gets 400.
        // Only a login reply carries a token (the new one).
        boolean credentials = name.matches("user_(getsmscode|signup|resetpwd|smslogin)") || name.equals("user_login") && !mobile.isEmpty();
        if (!token.isEmpty() && who == null && !credentials) return reply(400, "登录已失效，请重新登录", null);
        Account me = who == null ? null : accounts.get(who);
        try {
            switch (name) {
                case "user_getsmscode": {
                    checkMobile(mobile, get(p, "mkey"));
                    String code = String.format("%04d", random.nextInt(10000));
                    smsPending.put(mobile, code);
                    smsPrinted.put(mobile, code);
                    System.out.println("[backend] SMS code for " + mobile + ": " + code);
                    return reply(200, "验证码已发送", null);
                }
                case "user_signup": case "user_resetpwd": {
                    checkMobile(mobile, get(p, "mkey"));
                    boolean signup = name.equals("user_signup");
                    Account a = accounts.get(mobile);
                    if (signup && a != null) throw new Refused("该手机号已注册");
                    if (!signup && a == null) throw new Refused("该手机号未注册");
                    String pwd = get(p, "pwd").toLowerCase(Locale.ROOT);
                    if (!pwd.matches("[0-9a-f]{32}")) throw new Refused("密码格式不正确");
                    useCode(mobile, get(p, "smscode"));
                    if (signup) accounts.put(mobile, new Account(pwd, 0, 0));
                    else { a.pwd = pwd; tokens.values().removeIf(mobile::equals); } // a new password ends its sessions
                    return reply(200, signup ? "注册成功" : "密码已重置", null);
                }
                case "user_login": {
                    if (mobile.isEmpty()) { // app start: records the device, logs nobody in
                        devices.put(get(p, "uid"), get(p, "pushId"));
                        System.out.println("[backend] device uid=" + get(p, "uid") + " pushId=" + get(p, "pushId"));
                        return reply(200, "ok", null);
                    }
                    checkMobile(mobile, get(p, "mkey"));
                    Account a = accounts.get(mobile);
                    if (a == null) throw new Refused("该手机号未注册");
                    if (a.pwd.isEmpty() || !a.pwd.equalsIgnoreCase(get(p, "pwd"))) throw new Refused("密码错误");
                    return login(mobile, p);
                }
                case "user_smslogin": { // quick login: an unknown mobile gets a new account without a password
                    checkMobile(mobile, get(p, "mkey"));
                    useCode(mobile, get(p, "smscode"));
                    if (!accounts.containsKey(mobile)) accounts.put(mobile, new Account("", 0, 0));
                    return login(mobile, p);
                }
                case "user_msgnum": return reply(200, "ok", obj("msgnum", me == null ? 0 : me.msgnum));
                case "user_vip_state": return reply(200, "ok", obj("vip", me == null ? 0 : me.vip));
                case "check_version": {
                    String ver = get(p, "ver");
                    if (ver.isEmpty()) throw new Refused("缺少参数 ver");
                    if (compare(ver, version) >= 0) throw new Refused("已是最新版本");
                    boolean forced = compare(ver.split("\\.")[0], version.split("\\.")[0]) < 0;
                    String desc = "发现新版本 " + version + "（当前 " + ver + "）" + (forced ? "<br>此版本需更新后才能继续使用" : "");
                    return reply(200, "有新版本", obj("state", forced ? "2" : "1", "desc", desc,
                            "imageurl", new Link("/img/upgrade.png"), "downloadurl", new Link("/download/app.apk")));
                }
                default:
                    String section = name.substring(5);
                    if (name.startsWith("sort_") && tabs.containsKey(section)) return reply(200, "ok", obj("tab", tabs.get(section)));
                    if (name.startsWith("list_") && tabs.containsKey(section)) return reply(200, "ok", list(section, p));
                    return reply(404, "未知接口：" + name, null);
            }
        } catch (Refused r) {
            return reply(300, r.getMessage(), null);
        }
    }

    private Map<String, Object> list(String section, Map<String, String> p) {
        int tid = param(p, "tid"), pid1 = param(p, "pid1"), pid2 = param(p, "pid2"), start = param(p, "startid");
        if (tid == 0 && !tabs.get(section).isEmpty()) tid = (Integer) ((Map<?, ?>) tabs.get(section).get(0)).get("id");
        String keyword = get(p, "keyword"), dt = get(p, "dt");
        List<Object> match = new ArrayList<>();
        for (Row r : rows.get(section))
            if (r.tid == tid && r.text.contains(keyword) && (pid1 == 0 || r.pid1 == pid1) && (pid2 == 0 || r.pid2 == pid2)
                    && (dt.isEmpty() || r.dt.equals(dt))) match.add(r.json);
        int from = start < 0 ? match.size() : Math.min(start, match.size()), to = Math.min(from + PAGE, match.size());
        Map<String, Object> data = obj("startid", to < match.size() ? to : -1, "adimg", ads.get(section),
                "list", match.subList(from, to), "noticeurl", from == 0 ? notices.getOrDefault(section + tid, "") : "");
        if (section.equals("market")) {
            List<Object> category = new ArrayList<>();
            for (Integer id : bigs.keySet()) if (bigTab.get(id) == tid) category.add(bigs.get(id));
            data.put("category", category);
        }
        return data;
    }

    private Map<String, Object> login(String mobile, Map<String, String> p) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String t = hex(b);
        tokens.put(t, mobile);
        if (!get(p, "uid").isEmpty()) devices.put(get(p, "uid"), get(p, "pushId"));
        Map<String, Object> m = reply(200, "登录成功", obj("token", t));
        m.put("token", t);
        return m;
    }

    private static void checkMobile(String mobile, String mkey) {
        if (!mobile.matches("1\\d{10}")) throw new Refused("手机号格式不正确");
        if (!md5(mobile + "YOUR_MKEY_SALT").equalsIgnoreCase(mkey)) throw new Refused("校验失败(mkey)");
    }

    private void useCode(String mobile, String code) { // a code works once
        if (code.isEmpty() || !code.equals(smsPending.get(mobile))) throw new Refused("验证码错误");
        smsPending.remove(mobile);
    }

    private static Map<String, Object> reply(int code, String msg, Object data) {
        return obj("code", code, "msg", msg, "token", "", "data", data);
    }

    private synchronized String page(String name, Map<String, String> p) {
        List<Row> list = rows.get(get(p, "s"));
        int id = get(p, "id").matches("\\d{1,9}") ? Integer.parseInt(get(p, "id")) : 0;
        String text = list != null && id >= 1 && id <= list.size() ? list.get(id - 1).text : get(p, "tag");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(name) + "</title></head><body><h3>"
                + html(name) + "</h3><p>" + html(text) + "</p><p>(page of the backend stand-in)</p></body></html>";
    }

    private byte[] apk() throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry("assets/stand-in.txt"));
            z.write(("Placeholder package of the backend stand-in, version " + version + "; not installable.\n").getBytes(UTF8));
        }
        return bo.toByteArray();
    }

    private static byte[] png(int h) throws IOException {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 320; x++) img.setRGB(x, y, (x / 40 + y / 40) % 2 == 0 ? h : ~h);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String get(Map<String, String> p, String k) { return p.containsKey(k) ? p.get(k) : ""; }

    private static int param(Map<String, String> p, String k) {
        try { return num(get(p, k)); } catch (NumberFormatException e) { throw new Refused("参数错误：" + k); }
    }

    private static int num(String s) { return s.isEmpty() ? 0 : Integer.parseInt(s.trim()); }

    /** Compares dotted version numbers part by part; missing parts are 0 and "3-beta" reads as 3. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0, c; i < Math.max(x.length, y.length); i++) if ((c = Integer.compare(part(x, i), part(y, i))) != 0) return c;
        return 0;
    }

    private static int part(String[] parts, int i) {
        String d = i < parts.length ? parts[i].replaceAll("^\\D*(\\d{0,9}).*$", "$1") : "";
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    static String md5(String s) {
        try { return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))); } catch (NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static String html(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    /** Writes v (Map, List, String, Number, Boolean, Link or null) as JSON; links are resolved against base. */
    static void json(StringBuilder sb, Object v, String base) {
        if (v == null || v instanceof Number || v instanceof Boolean) sb.append(v);
        else if (v instanceof Link) json(sb, base + ((Link) v).path.substring(1), base);
        else if (v instanceof Map || v instanceof List) {
            boolean map = v instanceof Map;
            sb.append(map ? '{' : '[');
            String sep = "";
            for (Object o : map ? ((Map<?, ?>) v).entrySet() : (List<?>) v) {
                sb.append(sep);
                sep = ",";
                if (!map) { json(sb, o, base); continue; }
                json(sb, String.valueOf(((Map.Entry<?, ?>) o).getKey()), base);
                sb.append(':');
                json(sb, ((Map.Entry<?, ?>) o).getValue(), base);
            }
            sb.append(map ? '}' : ']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
