package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, on this machine, for the two servers the app calls by name. The app reaches it through
 * the JVM's HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=port), so the URLs in
 * the code stay as they are.
 * - http://registration.example/request.php, the licence server: always refuses ("CDK", shown as
 *   "Máy này chưa đăng ký, hãy nhập đủ thông tin và đăng ký"), whatever is posted. It makes no key.
 * - http://shop-server.example/report.php, backup.php, restore.php, the shop server, per machine
 *   code (mamay): backup.php keeps the list posted under its yeucau (menu_backup, table_backup,
 *   area_backup, category_backup) with its version_id_; report.php answers the stored versions as
 *   "menu|table|area|category" and keeps the posted report; restore.php answers the stored lists the same way. Values are
 *   form-decoded (the app URL-encodes the lists and the report) and held in memory for the life of the JVM.
 * Alone: java stubs/host/stubs/ShopServer.java 18080
 */
public class ShopServer {
    static final List<String> LISTS = Arrays.asList("menu_backup", "table_backup", "area_backup", "category_backup");
    static final Map<String, String[]> versions = new HashMap<>();
    static final Map<String, String[]> lists = new HashMap<>();
    /** The last day's report each machine posted (its "report" field, the bills as JSON). */
    public static final Map<String, String> reports = new HashMap<>();
    static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ShopServer::answer);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    static void answer(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        String reply = reply(exchange.getRequestURI().getPath(), new String(body.toByteArray(), StandardCharsets.UTF_8));
        byte[] out = (reply == null ? "Not found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    static synchronized String reply(String path, String body) {
        if (path.equals("/request.php")) return "CDK";
        // content is the last field of a backup; it is cut off first, then decoded like the other values.
        int c = body.indexOf("&content=");
        String content = c < 0 ? "" : URLDecoder.decode(body.substring(c + "&content=".length()), StandardCharsets.UTF_8);
        Map<String, String> p = new HashMap<>();
        for (String pair : (c < 0 ? body : body.substring(0, c)).split("&")) {
            int e = pair.indexOf('=');
            if (e > 0) p.put(pair.substring(0, e), URLDecoder.decode(pair.substring(e + 1), StandardCharsets.UTF_8));
        }
        String mamay = p.containsKey("mamay") ? p.get("mamay") : "";
        String[] v = versions.computeIfAbsent(mamay, k -> new String[]{"0", "0", "0", "0"});
        String[] l = lists.computeIfAbsent(mamay, k -> new String[]{"[]", "[]", "[]", "[]"});
        switch (path) {
            case "/report.php":
                reports.put(mamay, p.get("report"));
                return String.join("|", v);
            case "/restore.php":
                return String.join("|", l);
            case "/backup.php":
                int i = LISTS.indexOf(p.get("yeucau"));
                if (i < 0) return "Sai yeucau: " + p.get("yeucau");
                v[i] = p.get("version_id_");
                l[i] = content;
                return "Đã sao lưu " + p.get("yeucau") + " phiên bản " + v[i];
            default:
                return null;
        }
    }
}
