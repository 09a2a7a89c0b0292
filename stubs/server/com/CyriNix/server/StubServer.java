// Stands in for the app's server (the backend at CommonAppConfig.HOST): a small working replacement that keeps its
// state in memory, seeded from stubs/server/data.json, and answers the "Class.method" services the app calls.
package com.CyriNix.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class StubServer {
    public static final String DATA = "stubs/server/data.json";
    static final int NO_LOGIN = 700;

    interface Service { Object call(Req r); }

    /** An error answer: code, msg and (rarely) the info its callers need even then. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** A success answer with a msg; handlers may also return a JSONObject (info = [it]), a JSONArray (info) or a String (msg). */
    static final class Ans {
        final String msg; final JSONArray info;
        Ans(String msg, JSONArray info) { this.msg = msg; this.info = info; }
    }

    /** One request: its parameters, the logged-in user (null for the open services) and an uploaded file. */
    static final class Req {
        final Map<String, String> p = new HashMap<>();
        JSONObject me; String fileName; byte[] file;
        String s(String k) { String v = p.get(k); return v == null || v.equals("null") ? "" : v.trim(); }
        int i(String k) { try { return (int) Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        boolean has(String k) { return p.containsKey(k) && !"null".equals(p.get(k)); }
        String uid() { return me.getString("id"); }
    }

    private HttpServer mServer;
    private ExecutorService mExecutor;
    private String mUrl;
    private Path mFiles;
    private final Map<String, Service> mServices = new HashMap<>();
    private final Set<String> mOpen = new HashSet<>();
    final Random mRandom = new Random();
    JSONObject db, cfg;
    final Map<String, JSONObject> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    private int mDayOffset, mSeq = 1000;

    public static StubServer start() { return start(0); }

    public static StubServer start(int port) {
        StubServer s = new StubServer();
        try {
            s.open(port);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return s;
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.url());
    }

    public String url() { return mUrl; }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    private void open(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mFiles = Files.createTempDirectory("stub-server-upload");
        load();
        UserServices.register(this);
        HomeServices.register(this);
        MoneyServices.register(this);
        mServer.createContext("/appapi/", this::api);
        mServer.createContext("/upload/", this::file);
        mServer.createContext("/", ex -> send(ex, 200, "text/html; charset=utf-8",
                ("<html><body>" + ex.getRequestURI() + "</body></html>").getBytes(StandardCharsets.UTF_8)));
        mExecutor = Executors.newCachedThreadPool();
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    private void load() throws IOException {
        String text = Files.readString(Path.of(DATA)).replace("$HOST", mUrl).replace("$TODAY", today());
        db = JSON.parseObject(text);
        cfg = db.getJSONObject("config");
        for (Object o : db.getJSONArray("users")) {
            JSONObject u = copy(db.getJSONObject("defaults"));
            u.putAll((JSONObject) o);
            tokens.put(u.getString("id"), (String) u.remove("token"));
            users.put(u.getString("id"), u);
        }
        for (Object f : db.getJSONArray("files")) Files.write(mFiles.resolve((String) f), seedFile((String) f));
    }

    /** A generated placeholder for each seeded file: a solid image, a tiny apk (zip) or a few bytes of audio. */
    private static byte[] seedFile(String name) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (name.endsWith(".png") || name.endsWith(".jpg")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
            ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        } else if (name.endsWith(".apk")) {
            try (ZipOutputStream zip = new ZipOutputStream(out)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write("stub apk".getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } else {
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
        }
        return out.toByteArray();
    }

    // ---- registry ----

    /** A service that needs a matching uid/token. */
    void on(String service, Service s) { mServices.put(service, s); }

    /** A service open before login. */
    void open(String service, Service s) { mServices.put(service, s); mOpen.add(service); }

    // ---- http ----

    private void api(HttpExchange ex) throws IOException {
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.p);
        }
        JSONObject data = answer(r);
        JSONObject all = new JSONObject();
        all.put("ret", 200);
        all.put("data", data);
        send(ex, 200, "application/json; charset=utf-8", all.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    synchronized JSONObject answer(Req r) {
        String service = r.s("service");
        JSONObject data = new JSONObject();
        Service s = mServices.get(service);
        try {
            if (s == null) throw new Fail(404, "接口不存在：" + service);
            if (!mOpen.contains(service)) {
                r.me = users.get(r.s("uid"));
                if (r.me == null || !r.s("token").equals(tokens.get(r.s("uid")))) {
                    r.me = null;
                    throw new Fail(NO_LOGIN, "登录状态已失效，请重新登录");
                }
            }
            Object o = s.call(r);
            Ans a = o instanceof Ans ? (Ans) o : o instanceof String ? new Ans((String) o, new JSONArray())
                    : o instanceof JSONArray ? new Ans("", (JSONArray) o) : new Ans("", arr(o));
            data.put("code", 0);
            data.put("msg", a.msg);
            data.put("info", a.info);
        } catch (Fail f) {
            data.put("code", f.code);
            data.put("msg", f.getMessage());
            data.put("info", new JSONArray());
        }
        return data;
    }

    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/upload/".length());
        Path f = mFiles.resolve(name).normalize();
        if (name.isEmpty() || !f.startsWith(mFiles) || !Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(f);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0 && pos + sep.length + 2 <= body.length && body[pos + sep.length] != '-') {
            int head = pos + sep.length + 2;
            int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            int next = indexOf(body, sep, start);
            if (start < 4 || next < 0) break;
            String headers = new String(body, head, start - 4 - head, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, start, next - 2);
            String name = attr(headers, "name"), fileName = attr(headers, "filename");
            if (fileName != null) {
                r.fileName = fileName;
                r.file = content;
            } else if (name != null) {
                r.p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers for the services ----

    static Fail fail(String msg) { return new Fail(1001, msg); }

    static void check(boolean ok, String msg) { if (!ok) throw fail(msg); }

    static Ans ok(String msg, Object... info) { return new Ans(msg, arr(info)); }

    static JSONArray arr(Object... items) { return new JSONArray(new ArrayList<>(Arrays.asList(items))); }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** The items of page p (from 1) of the given size. */
    static JSONArray page(List<?> items, int p, int size) {
        int from = (Math.max(p, 1) - 1) * size;
        return new JSONArray(new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()))));
    }

    JSONArray list(String key) {
        JSONArray a = db.getJSONArray(key);
        if (a == null) db.put(key, a = new JSONArray());
        return a;
    }

    /** The objects of a seeded list that match, newest (by addtime) first when sorted. */
    List<JSONObject> where(String key, Predicate<JSONObject> p, boolean newestFirst) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list(key)) if (p.test((JSONObject) o)) out.add((JSONObject) o);
        if (newestFirst) out.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
        return out;
    }

    JSONObject find(String key, String id) {
        for (Object o : list(key)) if (id.equals(((JSONObject) o).getString("id"))) return (JSONObject) o;
        return null;
    }

    /** A pair relation (follows, blacks, pins, wxpaid) stored as "a>b". */
    boolean has(String rel, String a, String b) { return list(rel).contains(a + ">" + b); }

    /** Flips the pair; true when it is now set. */
    boolean toggle(String rel, String a, String b) {
        if (list(rel).remove(a + ">" + b)) return false;
        list(rel).add(a + ">" + b);
        return true;
    }

    int count(String rel, Predicate<String[]> p) {
        int n = 0;
        for (Object o : list(rel)) if (p.test(((String) o).split(">"))) n++;
        return n;
    }

    JSONObject user(Req r, String key) {
        JSONObject u = users.get(r.s(key));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    /** A stored file name or full URL as the full URL answers carry. */
    String fileUrl(String nameOrUrl) {
        if (nameOrUrl == null || nameOrUrl.isEmpty() || nameOrUrl.startsWith("http")) return nameOrUrl == null ? "" : nameOrUrl;
        return mUrl + "/upload/" + nameOrUrl;
    }

    String today() { return LocalDate.now().plusDays(mDayOffset).toString(); }

    String now() {
        return LocalDateTime.now().plusDays(mDayOffset).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A new id for a record of a list (reports, orders, ...). */
    String newId() { return String.valueOf(++mSeq); }

    static JSONObject copy(JSONObject o) { return JSON.parseObject(o.toJSONString()); }

    String storeUpload(String fileName, byte[] bytes) throws IOException {
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        String name = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : fileName.substring(dot).toLowerCase());
        Files.write(mFiles.resolve(name), bytes);
        return name;
    }

    // ---- test hooks ----

    /** The mutable record of a user (coins, votes, greeting text, ...), or null. */
    public synchronized JSONObject user(String uid) { return users.get(uid); }

    /** The whole state (config, lists such as reports or orders) for a test to read or adjust. */
    public synchronized JSONObject data() { return db; }

    /** Logs a user in as a login service would and gives the session token. */
    public synchronized String login(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(uid, token);
        return token;
    }

    /** The id of the newest order, or null. */
    public synchronized String lastOrderId() {
        JSONArray a = list("orders");
        return a.isEmpty() ? null : a.getJSONObject(a.size() - 1).getString("orderid");
    }

    /** Marks an order paid and applies it (VIP days or coins), as the payment service's notice would. */
    public synchronized boolean markOrderPaid(String orderId) {
        JSONObject o = find("orders", orderId);
        if (o == null || o.getBooleanValue("paid")) return false;
        o.put("paid", true);
        MoneyServices.apply(this, o);
        return true;
    }

    /** Moves the server's clock on by whole days (daily sign-in, greeting quotas, daily tasks). */
    public synchronized void passDays(int days) { mDayOffset += days; }
}
