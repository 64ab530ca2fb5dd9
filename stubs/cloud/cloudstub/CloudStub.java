/*
 * A stand-in for the app's cloud service, used by the README start command and by tests, doing
 * real work on what the app sends. It is a plain server that commands other machines: it keeps a
 * device registry, pids, WeChat bindings, pairing codes and QR images, and pushes commands over
 * the socket. No canned answers: every answer is computed from what the devices sent.
 *
 * HTTP on port 39090 (and on port 80 when the process may bind it), the command socket on
 * port 38182. Plain JDK only.
 */
package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class CloudStub {
    public static final int HTTP_PORT = 39090;
    public static final int SOCKET_PORT = 38182;
    private static final String SERVICE = "/sms2wx/Sms2WXService";
    private static final byte[] KEY = "REPLACE_WITH_24_CHAR_KEY".getBytes(StandardCharsets.ISO_8859_1);
    private static final byte[] IV = "12345678".getBytes(StandardCharsets.ISO_8859_1);
    private static final byte[] FRAME_END = {0x11, 0x12};
    private static final Charset TO_APP = Charset.forName("GBK");
    /** System property holding a Runnable that stops a stub started by another class loader. */
    private static final String SHUTDOWN_KEY = "cloudstub.shutdown";

    private static CloudStub instance;

    private final List<HttpServer> httpServers = new ArrayList<>();
    private ServerSocket serverSocket;
    private final SecureRandom random = new SecureRandom();

    // All recorded state, guarded by "this".
    private final List<Map<String, String>> requests = new ArrayList<>();
    private final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private final Map<String, Integer> pids = new HashMap<>();
    private int nextPid = 1;
    private final Map<String, Set<String>> boundWx = new HashMap<>();
    private final Map<String, Set<String>> everBoundWx = new HashMap<>();
    private final Map<String, String> secureCodes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> sms = new HashMap<>();
    private final Map<String, List<Map<String, String>>> battery = new HashMap<>();
    private final List<Map<String, String>> registrations = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> contacts = new HashMap<>();
    private final Map<String, Integer> contactCounts = new HashMap<>();
    private final Map<String, List<Map<String, String>>> notices = new HashMap<>();
    private final List<String[]> mails = new ArrayList<>();
    private final Map<String, Socket> connections = new HashMap<>();
    private final Map<String, Integer> pings = new HashMap<>();
    private final List<String[]> socketMessages = new ArrayList<>();
    private int qrExpiredSec;
    private String banner;
    private int version;
    private int fw, fd, fe;

    private CloudStub() {
        restoreDefaults();
    }

    // ---------------------------------------------------------------- lifecycle

    /** Starts the stub once per JVM; later calls return the running instance. */
    public static synchronized CloudStub start() {
        if (instance != null) return instance;
        // A stub started by another class loader (e.g. another Robolectric sandbox) holds the
        // ports: stop it so this one can bind them.
        Object other = System.getProperties().get(SHUTDOWN_KEY);
        if (other instanceof Runnable) ((Runnable) other).run();
        CloudStub stub = new CloudStub();
        try {
            stub.bind();
        } catch (IOException e) {
            stub.stop();
            throw new IllegalStateException("cloud stub could not start: " + e, e);
        }
        System.getProperties().put(SHUTDOWN_KEY, (Runnable) stub::stop);
        instance = stub;
        return stub;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("cloud stub: http on " + HTTP_PORT + ", socket on " + SOCKET_PORT);
        new CountDownLatch(1).await();
    }

    private void bind() throws IOException {
        ExecutorService pool = Executors.newFixedThreadPool(4, CloudStub::daemon);
        httpServers.add(HttpServer.create(new InetSocketAddress(HTTP_PORT), 50));
        try {
            httpServers.add(HttpServer.create(new InetSocketAddress(80), 50));
        } catch (IOException | SecurityException ignored) {
            // port 80 not permitted or in use: port 39090 alone is enough
        }
        for (HttpServer server : httpServers) {
            server.createContext("/", this::handle);
            server.setExecutor(pool);
            // The dispatcher thread inherits the daemon flag from the thread that starts it.
            Thread t = daemon(server::start);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(SOCKET_PORT), 50);
        daemon(this::acceptLoop).start();
    }

    private synchronized void stop() {
        for (HttpServer s : httpServers) s.stop(0);
        httpServers.clear();
        closeQuietly(serverSocket);
        for (Socket s : connections.values()) closeQuietly(s);
        connections.clear();
        if (instance == this) instance = null;
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "cloudstub");
        t.setDaemon(true);
        return t;
    }

    /** Clears all recorded state, drops socket connections and restores the default settings. */
    public synchronized void reset() {
        requests.clear();
        devices.clear();
        pids.clear();
        nextPid = 1;
        boundWx.clear();
        everBoundWx.clear();
        secureCodes.clear();
        sms.clear();
        battery.clear();
        registrations.clear();
        tokens.clear();
        contacts.clear();
        contactCounts.clear();
        notices.clear();
        mails.clear();
        for (Socket s : connections.values()) closeQuietly(s);
        connections.clear();
        pings.clear();
        socketMessages.clear();
        restoreDefaults();
    }

    private void restoreDefaults() {
        qrExpiredSec = 7200;
        banner = null;
        version = 467;
        fw = fd = fe = 0;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0) params.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            if (path.equals("/sms2wx/uploadMobileInfo")) params.replaceAll((k, v) -> decrypt(v));
            Map<String, String> record = new LinkedHashMap<>();
            record.put("_path", path);
            record.put("_method", ex.getRequestMethod());
            record.put("_time", String.valueOf(System.currentTimeMillis()));
            record.putAll(params);
            synchronized (this) {
                requests.add(record);
            }
            route(ex, path, params);
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + HTTP_PORT;
        if (path.equals("/sms2wx/uploadMobileInfo")) {
            recordDevice(p);
            text(ex, 200, "ok");
        } else if (path.equals(SERVICE)) {
            service(ex, p, host);
        } else if (path.startsWith("/qr/") && path.endsWith(".png")) {
            String id = path.substring(4, path.length() - 4);
            byte[] png = knownDevice(id) ? qrPng(id) : null;
            if (png == null) text(ex, 404, "unknown device");
            else send(ex, 200, "image/png", png);
        } else if (path.equals("/servicest/tm.jsp")) {
            text(ex, 200, String.valueOf(System.currentTimeMillis()));
        } else if (path.equals("/servicest/apps/sms2wx/DevCtrlMenu.jsp")) {
            String page = controlPage(p.getOrDefault("du", ""), p.getOrDefault("dp", ""));
            if (page == null) text(ex, 404, "unknown device");
            else send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/ver")) {
            int v;
            synchronized (this) {
                v = version;
            }
            String json = "{\"versionCode\":" + v + ",\"updateMessage\":" + quote("新版本 " + dotted(v) + " 已发布")
                    + ",\"url\":" + quote("http://" + host + "/downloads/smstowx.apk") + "}";
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/downloads/")) {
            // Like a web server, it compresses a download for a client that accepts gzip.
            String accepts = ex.getRequestHeaders().getFirst("Accept-Encoding");
            byte[] apk = apkBytes();
            if (accepts != null && accepts.contains("gzip")) {
                ByteArrayOutputStream gz = new ByteArrayOutputStream();
                try (OutputStream out = new java.util.zip.GZIPOutputStream(gz)) {
                    out.write(apk);
                }
                ex.getResponseHeaders().set("Content-Encoding", "gzip");
                apk = gz.toByteArray();
            }
            if (path.equals("/downloads/smstowx.apk")) send(ex, 200, "application/vnd.android.package-archive", apk);
            else text(ex, 404, "not found");
        } else if (path.equals("/stub/push")) {
            Map<String, String> fields = new LinkedHashMap<>(p);
            String id = fields.remove("id");
            text(ex, 200, pushCommand(id, fields) ? "sent" : "no connection");
        } else {
            text(ex, 404, "not found");
        }
    }

    private void service(HttpExchange ex, Map<String, String> p, String host) throws IOException {
        String action = p.getOrDefault("action", "");
        String id = p.getOrDefault("id", "");
        String answer;
        synchronized (this) {
            switch (action) {
                case "getQRExpiredSec": answer = String.valueOf(qrExpiredSec); break;
                case "getQRCodeUrl":
                    answer = id.isEmpty() ? "" : "http://" + host + "/qr/" + URLEncoder.encode(id, StandardCharsets.UTF_8) + ".png";
                    recordDevice(p);
                    break;
                case "sendQRCodeUrl": {
                    String mail = p.getOrDefault("mail", "").trim();
                    if (mail.isEmpty()) {
                        answer = "";
                    } else {
                        mails.add(new String[] {id, mail});
                        answer = "二维码已发送到 " + mail;
                    }
                    break;
                }
                case "getBannerContent":
                    answer = banner != null ? banner : "已有 " + devices.size() + " 台设备在线";
                    break;
                case "getWxCounter":
                    answer = "{\"a\":" + boundWx.getOrDefault(id, Set.of()).size()
                            + ",\"t\":" + everBoundWx.getOrDefault(id, Set.of()).size()
                            + ",\"fw\":" + fw + ",\"fd\":" + fd + ",\"fe\":" + fe + "}";
                    break;
                case "getMobilePid": answer = pids.containsKey(id) ? pids.get(id).toString() : ""; break;
                case "hasMobileFirstScanWxoid":
                    answer = pids.containsKey(id) && !boundWx.getOrDefault(id, Set.of()).isEmpty() ? pids.get(id).toString() : "";
                    break;
                case "createSecureCode":
                    if (id.isEmpty() || !pids.containsKey(id)) {
                        answer = "";
                    } else {
                        answer = String.format("%06d", random.nextInt(1_000_000));
                        secureCodes.put(id, answer);
                    }
                    break;
                case "syncBatteryInfo":
                    battery.computeIfAbsent(id, k -> new ArrayList<>()).add(fields(p));
                    answer = "ok";
                    break;
                case "regMi": answer = register(action, p, p.get("pushId")); break;
                case "regHw": answer = register(action, p, p.get("devToken")); break;
                case "regLy": answer = register(action, p, p.get("pushId")); break;
                case "forwardSms":
                    sms.computeIfAbsent(id, k -> new ArrayList<>()).add(fields(p));
                    String wxoid = p.getOrDefault("wxoid", "");
                    if ("sback".equals(p.get("type")) && !wxoid.isEmpty()) bindWx(id, wxoid);
                    answer = "ok";
                    break;
                case "uploadContacts": {
                    String text = p.getOrDefault("contacts", "");
                    contacts.put(id, text);
                    contactCounts.put(id, countTopLevelObjects(text));
                    answer = "ok";
                    break;
                }
                case "onlineNotice":
                    notices.computeIfAbsent(id, k -> new ArrayList<>()).add(fields(p));
                    answer = "ok";
                    break;
                case "":
                    // Sent for token types the app does not know: devId + isReg only.
                    answer = p.containsKey("devId") && p.containsKey("isReg") ? register("", p, null) : null;
                    break;
                default: answer = null;
            }
        }
        if (answer == null) text(ex, 400, "unknown action");
        else if (action.equals("getWxCounter")) send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
        else text(ex, 200, answer);
    }

    private synchronized void recordDevice(Map<String, String> p) {
        String id = p.getOrDefault("id", "");
        if (id.isEmpty()) return;
        Map<String, String> info = devices.computeIfAbsent(id, k -> new LinkedHashMap<>());
        info.putAll(fields(p));
        if (!pids.containsKey(id)) pids.put(id, nextPid++);
    }

    private synchronized String register(String type, Map<String, String> p, String token) {
        String devId = p.getOrDefault("devId", "");
        String isReg = p.getOrDefault("isReg", "");
        Map<String, String> event = new LinkedHashMap<>();
        event.put("type", type);
        event.put("devId", devId);
        event.put("isReg", isReg);
        event.put("token", token == null ? "" : token);
        registrations.add(event);
        if (!type.isEmpty()) {
            boolean on = !(isReg.equalsIgnoreCase("false") || isReg.equals("0"));
            if (on && token != null) tokens.put(devId + "|" + type, token);
            else tokens.remove(devId + "|" + type);
        }
        return "ok";
    }

    private synchronized boolean knownDevice(String id) {
        return pids.containsKey(id);
    }

    private static Map<String, String> fields(Map<String, String> p) {
        Map<String, String> copy = new LinkedHashMap<>(p);
        copy.remove("action");
        return copy;
    }

    private synchronized String controlPage(String devId, String pid) {
        Integer known = pids.get(devId);
        if (known == null || !known.toString().equals(pid)) return null;
        Map<String, String> info = devices.getOrDefault(devId, Map.of());
        StringBuilder wx = new StringBuilder();
        for (String w : boundWx.getOrDefault(devId, Set.of())) wx.append("<li>").append(html(w)).append("</li>");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>设备控制台</title></head><body>"
                + "<h1>设备控制台</h1><table>"
                + "<tr><td>设备编号</td><td>" + known + "</td></tr>"
                + "<tr><td>型号</td><td>" + html(info.getOrDefault("MODEL", "")) + "</td></tr>"
                + "<tr><td>已转发短信</td><td>" + sms.getOrDefault(devId, List.of()).size() + "</td></tr>"
                + "<tr><td>联系人</td><td>" + contactCounts.getOrDefault(devId, 0) + "</td></tr>"
                + "</table><h2>已绑定微信</h2><ul>" + wx + "</ul></body></html>";
    }

    private byte[] apkBytes() {
        int v;
        synchronized (this) {
            v = version;
        }
        byte[] bytes = new byte[50 * 1024];
        new Random(v).nextBytes(bytes);
        return bytes;
    }

    private static byte[] qrPng(String id) throws IOException {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(id.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 120);
        g.setColor(Color.BLACK);
        // 10 x 10 cells of 10 px inside a 10 px white margin, one hash bit per cell.
        for (int i = 0; i < 100; i++) {
            if ((hash[i / 8 % hash.length] >> (i % 8) & 1) == 1) g.fillRect(10 + i % 10 * 10, 10 + i / 10 * 10, 10, 10);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void text(HttpExchange ex, int code, String body) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        boolean noBody = body.length == 0 || head;
        ex.sendResponseHeaders(code, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                map.put(k, v);
            }
        }
        return map;
    }

    private static String decrypt(String value) {
        try {
            Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DESede"), new IvParameterSpec(IV));
            // '+' sent without URL-encoding arrives as a space.
            byte[] plain = c.doFinal(Base64.getDecoder().decode(value.replace(' ', '+')));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    /** Counts the objects of a JSON array text such as [{"name":"A","phone":"1"}]. */
    private static int countTopLevelObjects(String json) {
        int depth = 0, count = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char ch = json.charAt(i);
            if (inString) {
                if (ch == '\\') i++;
                else if (ch == '"') inString = false;
            } else if (ch == '"') {
                inString = true;
            } else if (ch == '{' || ch == '[') {
                if (ch == '{' && depth == 1) count++;
                depth++;
            } else if (ch == '}' || ch == ']') {
                depth--;
            }
        }
        return count;
    }

    private static String dotted(int v) {
        return String.join(".", String.valueOf(v).split(""));
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            switch (ch) {
                case '"': b.append("\\\""); break;
                case '\\': b.append("\\\\"); break;
                case '\n': b.append("\\n"); break;
                case '\r': b.append("\\r"); break;
                case '\t': b.append("\\t"); break;
                default:
                    if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
                    else b.append(ch);
            }
        }
        return b.append('"').toString();
    }

    // ---------------------------------------------------------------- command socket

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket s = serverSocket.accept();
                daemon(() -> serve(s)).start();
            } catch (IOException e) {
                // closed by stop(), or a failed accept: the loop condition decides
            }
        }
    }

    private void serve(Socket s) {
        String devId = null;
        try (InputStream in = s.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; ) {
                if (b != 0x12) {
                    buf.write(b);
                    continue;
                }
                byte[] bytes = buf.toByteArray();
                buf.reset();
                int len = bytes.length > 0 && bytes[bytes.length - 1] == 0x11 ? bytes.length - 1 : bytes.length;
                String msg = new String(bytes, 0, len, StandardCharsets.UTF_8);
                if (msg.startsWith("I|")) {
                    devId = msg.substring(2).trim();
                    synchronized (this) {
                        Socket old = connections.put(devId, s);
                        if (old != null && old != s) closeQuietly(old);
                    }
                } else if (msg.equals("P|") || msg.equals("P|0")) {
                    synchronized (this) {
                        pings.merge(devId == null ? "" : devId, 1, Integer::sum);
                    }
                    write(s, "P");
                } else {
                    synchronized (this) {
                        socketMessages.add(new String[] {devId, msg});
                    }
                }
            }
        } catch (IOException e) {
            // connection gone
        } finally {
            closeQuietly(s);
            synchronized (this) {
                if (devId != null && connections.get(devId) == s) connections.remove(devId);
            }
        }
    }

    private static boolean write(Socket s, String text) {
        byte[] bytes = text.getBytes(TO_APP);
        try {
            synchronized (s) {
                OutputStream out = s.getOutputStream();
                out.write(bytes);
                out.write(FRAME_END);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            if (c != null) c.close();
        } catch (IOException ignored) {
        }
    }

    // ---------------------------------------------------------------- Java API for tests

    /** Writes the fields as a JSON object of strings to the device's socket; false without a connection. */
    public boolean pushCommand(String devId, Map<String, String> fields) {
        Socket s;
        synchronized (this) {
            s = devId == null ? null : connections.get(devId);
        }
        if (s == null) return false;
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (json.length() > 1) json.append(',');
            json.append(quote(e.getKey())).append(':').append(quote(e.getValue() == null ? "" : e.getValue()));
        }
        return write(s, json.append('}').toString());
    }

    public synchronized boolean isConnected(String devId) {
        Socket s = connections.get(devId);
        return s != null && !s.isClosed();
    }

    public synchronized int pings(String devId) {
        return pings.getOrDefault(devId, 0);
    }

    /** Every request: its parameters plus "_path", "_method" and "_time" (millis). */
    public synchronized List<Map<String, String>> requests() {
        return copyList(requests);
    }

    /** Requests with that action parameter; "uploadMobileInfo" matches the path of that name. */
    public synchronized List<Map<String, String>> requests(String action) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : requests) {
            boolean upload = r.get("_path").equals("/sms2wx/uploadMobileInfo");
            if (upload ? "uploadMobileInfo".equals(action) : Objects.equals(action, r.get("action"))) out.add(new LinkedHashMap<>(r));
        }
        return out;
    }

    public synchronized Map<String, String> device(String id) {
        Map<String, String> info = devices.get(id);
        return info == null ? null : new LinkedHashMap<>(info);
    }

    /** The device's pid, or null when the device is unknown. */
    public synchronized String pid(String id) {
        Integer pid = pids.get(id);
        return pid == null ? null : pid.toString();
    }

    public synchronized List<Map<String, String>> sms(String devId) {
        return copyList(sms.getOrDefault(devId, List.of()));
    }

    public synchronized List<Map<String, String>> batteryReports(String devId) {
        return copyList(battery.getOrDefault(devId, List.of()));
    }

    /** Registration events in order: type ("regMi", "regHw", "regLy", or "" for none), devId, isReg, token. */
    public synchronized List<Map<String, String>> registrations() {
        return copyList(registrations);
    }

    public synchronized String token(String devId, String type) {
        return tokens.get(devId + "|" + type);
    }

    public synchronized String contacts(String devId) {
        return contacts.get(devId);
    }

    public synchronized List<Map<String, String>> notices(String devId) {
        return copyList(notices.getOrDefault(devId, List.of()));
    }

    public synchronized List<String> mails(String devId) {
        List<String> out = new ArrayList<>();
        for (String[] m : mails) if (m[0].equals(devId)) out.add(m[1]);
        return out;
    }

    public synchronized String secureCode(String devId) {
        return secureCodes.get(devId);
    }

    /** What a WeChat scan of the device's QR code does. */
    public synchronized void bindWx(String devId, String wxoid) {
        boundWx.computeIfAbsent(devId, k -> new LinkedHashSet<>()).add(wxoid);
        everBoundWx.computeIfAbsent(devId, k -> new LinkedHashSet<>()).add(wxoid);
    }

    public synchronized void unbindWx(String devId, String wxoid) {
        Set<String> set = boundWx.get(devId);
        if (set != null) set.remove(wxoid);
    }

    public synchronized void setQrExpiredSec(int seconds) {
        qrExpiredSec = seconds;
    }

    /** null restores the computed default banner. */
    public synchronized void setBanner(String text) {
        banner = text;
    }

    public synchronized void setVersion(int versionCode) {
        version = versionCode;
    }

    public synchronized void setForwardChannels(boolean web, boolean dingding, boolean wework) {
        fw = web ? 1 : 0;
        fd = dingding ? 1 : 0;
        fe = wework ? 1 : 0;
    }

    /** Polls cond every 20 ms until it holds or millis pass; returns its last value. */
    public boolean await(BooleanSupplier cond, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return cond.getAsBoolean();
            }
        }
        return true;
    }

    private static List<Map<String, String>> copyList(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(new LinkedHashMap<>(m));
        return out;
    }
}
