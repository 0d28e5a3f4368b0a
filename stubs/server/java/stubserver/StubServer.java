package stubserver;

/*
 * Stand-in for the app's server, which can't be had: a small in-memory HTTP server for the app's
 * API, built only on the JDK's com.sun.net.httpserver and Gson. It binds 127.0.0.1 (a given or a
 * free port) and
 *   - answers API requests on any path: the parameter `action` (from the query string, a
 *     form-urlencoded or multipart POST body, or, for action/uid/avatar_base64, an HTTP header)
 *     picks the action in Store; the reply is {"isError":0,"errorMsg":"","data":...}, or
 *     {"isError":1,"errorMsg":"..."} for a refused request;
 *   - serves GET /img/NAME.png: an uploaded avatar, or a 64x64 solid-colour PNG whose colour
 *     comes from NAME;
 *   - serves GET /page/NAME: a tiny HTML page (ad and permalink targets).
 * Every URL the store hands out is written as "{base}/..." and made absolute here, with the
 * address the client used (Host header), or baseUrl() when there is none.
 * The actions and their parameters are listed in stubs/server/README.md.
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {
    private static StubServer once;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> pngs = new ConcurrentHashMap<>();

    private StubServer(HttpServer http, ExecutorService pool, Store store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh store loaded from the seed. */
    public static StubServer start(int port) {
        try {
            Store store = Store.load();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer s = new StubServer(http, pool, store);
            http.createContext("/", s::handle);
            http.setExecutor(pool);
            // The JDK's dispatcher thread inherits daemon status from the thread that starts it:
            // start it from a daemon thread so that the server never keeps a JVM alive.
            Thread starter = new Thread(http::start, "stub-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server: cannot start on port " + port, e);
        }
    }

    /** One server per JVM (port from system property stub.port, else free); sets api.server. */
    public static synchronized String startOnce() {
        if (once == null) {
            String p = System.getProperty("stub.port", "").trim();
            once = start(p.isEmpty() ? 0 : Integer.parseInt(p));
            System.setProperty("api.server", once.baseUrl());
        }
        return once.baseUrl();
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.baseUrl());
        new CountDownLatch(1).await(); // runs until killed
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(ex, path.substring(5));
            } else if (path.startsWith("/page/")) {
                String name = escape(path.substring(6));
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + name
                        + "</title></head><body><h1>" + name + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/favicon.ico")) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                api(ex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, params);
            } else if (!type.toLowerCase().contains("json")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
        }
        // One client (com.lantania HttpParameters.addHeader) may send its fields as headers.
        for (String h : new String[] {"action", "uid", "avatar_base64"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !params.containsKey(h)) params.put(h, v);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        String json;
        synchronized (store) { // the reply may hold the store's own lists: serialise under its lock
            try {
                Object data = store.call(params.get("action"), new Store.Req(params));
                reply.put("isError", 0);
                reply.put("errorMsg", "");
                reply.put("data", data);
            } catch (Store.ApiError e) {
                reply.put("isError", 1);
                reply.put("errorMsg", e.getMessage());
            } catch (RuntimeException e) { // a bug in the stand-in: say so in the envelope
                e.printStackTrace();
                reply.clear();
                reply.put("isError", 1);
                reply.put("errorMsg", "stub server error: " + e);
            }
            json = gson.toJson(reply);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isEmpty() ? baseUrl() : "http://" + host;
        json = json.replace("{base}", base);
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex, String file) throws IOException {
        String name = file.replaceAll("\\.[A-Za-z]+$", "");
        byte[] bytes = store.upload(name);
        if (bytes == null) bytes = pngs.computeIfAbsent(name, StubServer::solidPng);
        String type = (bytes.length > 1 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) ? "image/jpeg"
                : (bytes.length > 2 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') ? "image/gif" : "image/png";
        send(ex, 200, type, bytes);
    }

    /** A 64x64 PNG in one colour taken from the name (same name, same colour), with a darker frame. */
    static byte[] solidPng(String name) {
        int h = name.hashCode();
        int rgb = java.awt.Color.HSBtoRGB((h & 0xffff) / 65535f, 0.35f + ((h >>> 16) & 0xff) / 1020f, 0.85f);
        int frame = ((rgb >> 17 & 0x7f) << 16) | ((rgb >> 9 & 0x7f) << 8) | (rgb >> 1 & 0x7f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++)
                img.setRGB(x, y, x < 2 || y < 2 || x > 61 || y > 61 ? frame : rgb);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) { // a stray '%': take the text as it is
            return s;
        }
    }

    /** The text fields of a multipart/form-data body (file parts are skipped). */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> into) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) return;
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String text = new String(body, StandardCharsets.ISO_8859_1); // byte-preserving
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!m.find() || head.contains("filename=")) continue;
            String value = part.substring(split + 4).replaceFirst("\r\n$", "");
            into.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String escape(String s) {
        return decode(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
