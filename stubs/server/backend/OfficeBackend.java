// A stand-in for the office's backend server, for runs and tests on 127.0.0.1.
// JDK only. Data comes from office-data.txt and the files/ folder beside this file.
// Run: java stubs/server/backend/OfficeBackend.java 8080 [dataDir]   (working dir = project root)
// Tests: OfficeBackend s = OfficeBackend.start(0); s.port(); s.setNewestVersion(2, true); s.stop();
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfficeBackend {
    public static final String DEFAULT_DATA_DIR = "stubs/server/backend";
    private static final String EXPIRED = "登录已失效";

    private static final class User {
        String name, salt, hash, userType, realName, jgUser, jgPass, avatar;
    }

    private static final class Dept {
        int id;
        String name, kind;
        final List<String[]> entries = new ArrayList<String[]>();
    }

    private final File dataDir;
    private final File filesDir;
    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final List<String[]> news = new ArrayList<String[]>();
    private final Map<Integer, Dept> depts = new LinkedHashMap<Integer, Dept>();
    private final Map<String, String[]> pages = new HashMap<String, String[]>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private int uploads;
    private String[] share = {"", ""};
    private String[] download = {"1", "notice.txt"};
    private int vcode = 1;
    private boolean mustUpdate;
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService pool;

    private OfficeBackend(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.filesDir = new File(dataDir, "files");
        load(new File(dataDir, "office-data.txt"));
    }

    // ---------- public API ----------

    public static OfficeBackend start(int port) throws IOException {
        return start(port, new File(DEFAULT_DATA_DIR));
    }

    public static OfficeBackend start(int port, File dataDir) throws IOException {
        if (!new File(dataDir, "office-data.txt").isFile()) {
            throw new IOException("office-data.txt not found in " + dataDir.getAbsolutePath());
        }
        OfficeBackend b = new OfficeBackend(dataDir);
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "office-backend");
            t.setDaemon(true);
            return t;
        });
        b.server.setExecutor(b.pool);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public synchronized void setNewestVersion(int vcode, boolean mustUpdate) {
        this.vcode = vcode;
        this.mustUpdate = mustUpdate;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dir = new File(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        OfficeBackend b = start(port, dir);
        System.out.println("OfficeBackend listening on http://127.0.0.1:" + b.port() + "/app/ (data: "
                + dir.getAbsolutePath() + ")");
    }

    // ---------- data file ----------

    private void load(File f) throws IOException {
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            int eq = line.indexOf('=');
            if (line.isEmpty() || line.startsWith("#") || eq < 0) continue;
            String kind = line.substring(0, eq).trim();
            String[] p = line.substring(eq + 1).split("\\|", -1);
            for (int i = 0; i < p.length; i++) p[i] = p[i].trim();
            if (kind.equals("version")) {
                vcode = Integer.parseInt(p[0]);
                mustUpdate = p.length > 1 && Boolean.parseBoolean(p[1]);
            } else if (kind.equals("user")) {
                User u = new User();
                u.name = p[0];
                u.salt = p[1];
                u.hash = sha256(p[1] + p[2]);
                u.userType = p[3];
                u.realName = p[4];
                u.jgUser = p[5];
                u.jgPass = p[6];
                users.put(u.name, u);
            } else if (kind.equals("news")) {
                news.add(p);
            } else if (kind.equals("dept")) {
                Dept d = new Dept();
                d.id = Integer.parseInt(p[0]);
                d.name = p[1];
                d.kind = p[2];
                depts.put(d.id, d);
            } else if (kind.equals("unit") || kind.equals("person")) {
                Dept d = depts.get(Integer.valueOf(p[0]));
                if (d == null) throw new IOException("unknown dept in line: " + line);
                d.entries.add(p);
            } else if (kind.equals("page")) {
                pages.put(p[0], p);
            } else if (kind.equals("share")) {
                share = p;
            } else if (kind.equals("download")) {
                download = p;
            }
        }
    }

    // ---------- request handling ----------

    private static final class Req {
        HttpExchange ex;
        String path, host, token;
        Map<String, String> q = new HashMap<String, String>();
        Map<String, String> form = new HashMap<String, String>();
        byte[] body;

        String param(String k) {
            String v = form.get(k);
            return v != null ? v : q.get(k);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            r.ex = ex;
            r.path = ex.getRequestURI().getPath();
            r.host = ex.getRequestHeaders().getFirst("Host");
            if (r.host == null || r.host.isEmpty()) r.host = "127.0.0.1:" + port();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.q);
            r.body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] upload = null;
            if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
                upload = parseMultipart(r.body, ct, r.form);
            } else if (r.body.length > 0) {
                parseUrlEncoded(new String(r.body, StandardCharsets.UTF_8), r.form);
            }
            r.token = ex.getRequestHeaders().getFirst("token");
            if (r.token == null || r.token.isEmpty()) r.token = r.param("token");
            route(r, upload);
        } catch (RuntimeException e) {
            sendJson(ex, 500, new Json().put("code", 500).put("msg", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private void route(Req r, byte[] upload) throws IOException {
        HttpExchange ex = r.ex;
        if (r.path.equals("/app") || r.path.equals("/app/")) {
            sendJson(ex, 200, ok("已收到"));
            return;
        }
        if (!r.path.startsWith("/app/")) {
            notFound(ex);
            return;
        }
        String p = r.path.substring(5);
        if (p.equals("loginCheck")) {
            User u = user(r.param("username"));
            sendJson(ex, 200, u == null ? err("用户不存在") : ok("").put("salt", u.salt));
        } else if (p.equals("login")) {
            sendJson(ex, 200, login(r));
        } else if (p.equals("user/modify")) {
            sendJson(ex, 200, modify(r));
        } else if (p.equals("logout")) {
            synchronized (this) {
                if (r.token != null) tokens.remove(r.token);
            }
            sendJson(ex, 200, ok("退出成功"));
        } else if (p.equals("version/get")) {
            Json j = ok("");
            synchronized (this) {
                j.put("vcode", vcode).put("url", url(r, "files/app.apk")).put("mustUpdate", mustUpdate);
            }
            sendJson(ex, 200, j);
        } else if (p.equals("dn/findCount")) {
            String who = tokenUser(r);
            if (who == null) {
                sendJson(ex, 200, err(EXPIRED));
                return;
            }
            int n = 0;
            for (String[] item : news) if (item[0].equals(who) && item[4].equals("未读")) n++;
            sendJson(ex, 200, ok("").put("num", n));
        } else if (p.equals("findNewsList")) {
            String who = tokenUser(r);
            if (who == null) {
                sendJson(ex, 200, err(EXPIRED));
                return;
            }
            List<Object> list = new ArrayList<Object>();
            for (String[] item : news) {
                if (!item[0].equals(who)) continue;
                list.add(new Json().put("typeName", item[1]).put("title", item[2]).put("createDate", item[3])
                        .put("iconUrl", url(r, "files/icon.png")).put("readState", item[4]));
            }
            sendJson(ex, 200, ok("").put("newsList", list));
        } else if (p.equals("deptList")) {
            if (tokenUser(r) == null) {
                sendJson(ex, 200, err(EXPIRED));
                return;
            }
            List<Object> list = new ArrayList<Object>();
            for (Dept d : depts.values()) {
                list.add(new Json().put("img", url(r, "files/icon.png")).put("name", d.name).put("id", d.id));
            }
            sendJson(ex, 200, ok("").put("list", list));
        } else if (p.equals("phoneList")) {
            sendJson(ex, 200, phoneList(r));
        } else if (p.equals("user/upload")) {
            sendJson(ex, 200, uploadAvatar(r, upload));
        } else if (p.startsWith("files/")) {
            sendFile(ex, p.substring(6));
        } else if (pages.containsKey(p)) {
            sendPage(r, pages.get(p));
        } else {
            notFound(ex);
        }
    }

    private Json login(Req r) {
        User u = user(r.param("username"));
        String pass = r.param("password");
        synchronized (this) {
            if (u == null || pass == null || !u.hash.equalsIgnoreCase(pass)) return err("用户名或密码错误");
            String token = newToken();
            tokens.put(token, u.name);
            return ok("").put("userType", u.userType).put("name", u.realName).put("username", u.name)
                    .put("token", token).put("headUrl", u.avatar != null ? avatarUrl(r, u.avatar) : "")
                    .put("jgUserName", u.jgUser).put("jgPassword", u.jgPass);
        }
    }

    private Json modify(Req r) {
        String who = tokenUser(r);
        String name = r.param("username");
        if (who == null || (name != null && !name.isEmpty() && !name.equals(who))) return err(EXPIRED);
        User u = users.get(who);
        String oldPass = r.param("oldPass"), newPass = r.param("newPass");
        synchronized (this) {
            if (oldPass == null || !u.hash.equalsIgnoreCase(oldPass)) return err("原密码错误");
            if (newPass == null || newPass.isEmpty()) return err("新密码不能为空");
            u.hash = newPass.toLowerCase();
        }
        return ok("修改成功");
    }

    private Json phoneList(Req r) {
        if (tokenUser(r) == null) return err(EXPIRED).put("type", "2").put("list", new ArrayList<Object>());
        Dept d = null;
        try {
            d = depts.get(Integer.valueOf(String.valueOf(r.param("id")).trim()));
        } catch (NumberFormatException ignored) {
            // unknown id
        }
        if (d == null) return err("部门不存在").put("type", "2").put("list", new ArrayList<Object>());
        String img = url(r, "files/icon.png");
        List<Object> list = new ArrayList<Object>();
        for (String[] e : d.entries) {
            if (d.kind.equals("1")) {
                Json unit = new Json().put("name", e[1]).put("img", img);
                if (!e[2].isEmpty()) unit.put("user", person(e, 2));
                list.add(unit);
            } else {
                list.add(new Json().put("img", img).putAll(person(e, 1)));
            }
        }
        return ok("").put("type", d.kind).put("list", list);
    }

    private static Json person(String[] e, int from) {
        return new Json().put("name", e[from]).put("position", e[from + 1]).put("mobile", e[from + 2])
                .put("phone", e[from + 3]).put("email", e[from + 4]).put("jgUserName", e[from + 5]);
    }

    private Json uploadAvatar(Req r, byte[] upload) {
        String who = tokenUser(r);
        if (who == null) return err(EXPIRED);
        if (upload == null) return err("没有上传文件");
        synchronized (this) {
            // each picture gets its own address, so a cached old one is never shown for it
            String key = who + "-" + ++uploads;
            users.get(who).avatar = key;
            avatars.put(key, upload);
            return ok("上传成功").put("url", avatarUrl(r, key));
        }
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        if (name.startsWith("avatar/") && name.endsWith(".jpg")) {
            synchronized (this) {
                data = avatars.get(name.substring(7, name.length() - 4));
            }
        } else if (!name.isEmpty() && !name.contains("/") && !name.contains("\\") && !name.contains("..")) {
            File f = new File(filesDir, name);
            if (f.isFile()) data = Files.readAllBytes(f.toPath());
        }
        if (data == null) {
            notFound(ex);
            return;
        }
        send(ex, 200, contentType(name), data);
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private void sendPage(Req r, String[] page) throws IOException {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset='utf-8'>"
                + "<meta name='viewport' content='width=device-width, initial-scale=1'><title>");
        String who = tokenUser(r);
        String title = who == null ? EXPIRED : page[2];
        b.append(html(title)).append("</title></head><body>\n<h1>").append(html(title)).append("</h1>\n");
        if (who == null) {
            b.append("<p><a href='protocol://android?code=toLogin'>重新登录</a></p>\n");
        } else {
            b.append("<p>").append(html(page[3])).append("</p>\n");
            if (page[1].equals("orders")) {
                String file = download[1];
                link(b, "downFile", new Json().put("fileId", download[0])
                        .put("fileUrl", url(r, "files/" + file)).put("fileName", file), "下载文件 " + file);
                link(b, "XdnShare", new Json().put("title", enc(share[0])).put("titleUrl", url(r, "index.html"))
                        .put("text", enc(share[1])), "分享");
                link(b, "openNewView", new Json().put("url", url(r, "about/introduce?token=" + enc(r.token))),
                        "打开新页面");
                link(b, "toLogin", null, "重新登录");
                link(b, "openChoosePartakeActivity", null, "选择参与人");
                link(b, "H5close", null, "关闭页面");
                b.append("<p><button onclick='callAnd.webReload()'>刷新</button></p>\n");
            }
        }
        b.append("</body></html>\n");
        send(r.ex, 200, "text/html; charset=utf-8", b.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void link(StringBuilder b, String code, Json data, String label) {
        String href = "protocol://android?code=" + code + (data == null ? "" : "&data=" + data);
        b.append("<p><a href='").append(href.replace("'", "&#39;")).append("'>").append(html(label))
                .append("</a></p>\n");
    }

    // ---------- helpers ----------

    private User user(String name) {
        return name == null ? null : users.get(name);
    }

    private synchronized String tokenUser(Req r) {
        return r.token == null ? null : tokens.get(r.token);
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String url(Req r, String rest) {
        return "http://" + r.host + "/app/" + rest;
    }

    private static String avatarUrl(Req r, String key) {
        return url(r, "files/avatar/" + enc(key).replace("+", "%20") + ".jpg");
    }

    private static Json ok(String msg) {
        return new Json().put("code", 0).put("msg", msg);
    }

    private static Json err(String msg) {
        return new Json().put("code", 1).put("msg", msg);
    }

    private static void notFound(HttpExchange ex) throws IOException {
        sendJson(ex, 404, new Json().put("code", 404).put("msg", "not found"));
    }

    private static void sendJson(HttpExchange ex, int status, Json j) throws IOException {
        send(ex, status, "application/json; charset=utf-8", j.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parses a=1&b=2 (URL-encoded UTF-8) into the map. */
    private static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(dec(k), dec(v));
        }
    }

    /** Fills form fields into the map; returns the bytes of the first part with a filename, or null. */
    private static byte[] parseMultipart(byte[] body, String ct, Map<String, String> form) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return null;
        String boundary = ct.substring(bi + 9).split(";")[0].trim();
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String delim = "--" + boundary;
        byte[] file = null;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, start);
            if (headEnd < 0 || next < 0 || headEnd > next) break;
            String head = new String(all.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1),
                    StandardCharsets.UTF_8);
            String content = all.substring(headEnd + 4, next);
            String name = headerParam(head, "name");
            if (headerParam(head, "filename") != null) {
                if (file == null) file = content.getBytes(StandardCharsets.ISO_8859_1);
            } else if (name != null) {
                form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            pos = next + 2;
        }
        return file;
    }

    private static String headerParam(String head, String key) {
        for (String piece : head.split("[;\r\n]")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                String v = piece.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;")
                .replace("\"", "&quot;");
    }

    static String sha256(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** A JSON object written as it is filled; values: String, Number, Boolean, Json, List. */
    static final class Json {
        private final Map<String, Object> m = new LinkedHashMap<String, Object>();

        Json put(String k, Object v) {
            m.put(k, v);
            return this;
        }

        Json putAll(Json o) {
            m.putAll(o.m);
            return this;
        }

        @Override
        public String toString() {
            StringBuilder b = new StringBuilder();
            write(b, this);
            return b.toString();
        }

        private static void write(StringBuilder b, Object v) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Json) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Json) v).m.entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    quote(b, e.getKey());
                    b.append(':');
                    write(b, e.getValue());
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(b, o);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                quote(b, v.toString());
            }
        }

        private static void quote(StringBuilder b, String s) {
            b.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c == '\t') b.append("\\t");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }
}
