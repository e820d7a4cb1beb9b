/*
 * A stand-in for the status (quotes) server the app talks to. It does the real
 * work from the data file (statuses.tsv, format described at its top) on each
 * request: the file is re-read per request, so edits show up at once. Like
 * state is kept in memory only. JDK only; compiles with javac --release 8.
 * Run: java stubs/server/statusserver/StatusServer.java 8080 stubs/server/statuses.tsv
 */
package statusserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatusServer {
    static class Cat { String lang, id, name; List<St> sts = new ArrayList<St>(); }
    static class St { int id, likes, no; String text, hing; }
    static class Data { Map<String, Cat> cats = new LinkedHashMap<String, Cat>(); Map<Integer, St> byId = new HashMap<Integer, St>(); }

    private static final String JSON = "application/json; charset=utf-8";
    private final File dataFile;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Integer, Set<String>> liked = new HashMap<Integer, Set<String>>();

    private StatusServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    public static StatusServer start(int port, File dataFile) throws IOException {
        return new StatusServer(port, dataFile);
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File f = new File(args.length > 1 ? args[1] : "stubs/server/statuses.tsv");
        StatusServer s = start(port, f);
        System.out.println("Status server on http://127.0.0.1:" + s.port() + "/");
    }

    private Data load() throws IOException {
        Data d = new Data();
        for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            if (f[0].equals("C") && f.length >= 4) {
                Cat c = new Cat();
                c.lang = f[1]; c.id = f[2]; c.name = f[3];
                d.cats.put(c.id, c);
            } else if (f[0].equals("S") && f.length >= 5 && d.cats.containsKey(f[1])) {
                Cat c = d.cats.get(f[1]);
                St s = new St();
                s.id = Integer.parseInt(f[2].trim()); s.likes = Integer.parseInt(f[3].trim());
                s.text = f[4]; s.hing = f.length > 5 ? f[5] : "";
                s.no = c.sts.size() + 1;
                c.sts.add(s);
                d.byId.put(s.id, s);
            }
        }
        return d;
    }

    private synchronized int likes(St s) {
        Set<String> set = liked.get(s.id);
        return s.likes + (set == null ? 0 : set.size());
    }

    private synchronized int toggle(St s, String device) {
        Set<String> set = liked.get(s.id);
        if (set == null) liked.put(s.id, set = new HashSet<String>());
        if (!set.remove(device)) set.add(device);
        return likes(s);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/image/") && path.endsWith(".png")) {
                send(ex, 200, "image/png", Files.readAllBytes(new File(dataFile.getParentFile(), "category.png").toPath()));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String body;
            if (path.equals("/status") || path.equals("/latest") || path.equals("/popular")) body = list(path, q);
            else if (path.equals("/like")) body = like(q);
            else if (path.equals("/categories")) body = categories(q, ex.getRequestHeaders().getFirst("Host"));
            else { send(ex, 404, JSON, "{\"success\":404}".getBytes(StandardCharsets.UTF_8)); return; }
            send(ex, 200, JSON, body.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, JSON, ("{\"success\":500,\"message\":" + js(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String list(String path, Map<String, String> q) throws IOException {
        String lang = q.get("KeyLangId"), cat = q.get("KeyCatId"), counter = q.get("KeyCounter");
        if (lang == null || cat == null) return bad("KeyLangId and KeyCatId are required");
        int end;
        try { end = Integer.parseInt(counter == null ? "" : counter.trim()); } catch (NumberFormatException e) { return bad("KeyCounter must be a number"); }
        Cat c = load().cats.get(cat);
        List<St> all = new ArrayList<St>();
        if (c != null && c.lang.equals(lang)) all.addAll(c.sts);
        if (path.equals("/latest")) Collections.reverse(all);
        if (path.equals("/popular")) {
            final Map<Integer, Integer> now = new HashMap<Integer, Integer>();
            for (St s : all) now.put(s.id, likes(s));
            Collections.sort(all, new Comparator<St>() {
                public int compare(St a, St b) {
                    int d = now.get(b.id) - now.get(a.id);
                    return d != 0 ? d : a.no - b.no;
                }
            });
        }
        StringBuilder sb = new StringBuilder("{\"success\":200,\"keyMsgCount\":\"" + all.size() + "\",\"post_data\":[");
        boolean first = true;
        for (int i = Math.max(0, end - 20); i < Math.min(end, all.size()); i++) {
            St s = all.get(i);
            if (!first) sb.append(',');
            first = false;
            sb.append("{\"keyStatusId\":\"").append(s.id).append("\",\"keyStatus\":").append(js(s.text))
              .append(",\"keyStatusLike\":\"").append(likes(s)).append("\",\"keyStatusHinglish\":").append(js(s.hing))
              .append(",\"keyStatusNo\":\"").append(i + 1).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private String like(Map<String, String> q) throws IOException {
        String dev = q.get("KeyDeviceId"), id = q.get("KeyStatusId");
        if (dev == null || id == null) return bad("KeyDeviceId and KeyStatusId are required");
        St s = null;
        try { s = load().byId.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { /* unknown */ }
        if (s == null) return "{\"success\":404,\"message\":\"unknown status\"}";
        return "{\"success\":200,\"keyStatusLike\":\"" + toggle(s, dev) + "\"}";
    }

    private String categories(Map<String, String> q, String host) throws IOException {
        String lang = q.get("KeyLangId");
        if (lang == null) return bad("KeyLangId is required");
        if (host == null) host = "127.0.0.1:" + port();
        StringBuilder sb = new StringBuilder("{\"success\":200,\"post_data\":[");
        boolean first = true;
        for (Cat c : load().cats.values()) {
            if (!c.lang.equals(lang)) continue;
            if (!first) sb.append(',');
            first = false;
            sb.append("{\"keyCatId\":").append(js(c.id)).append(",\"keyCatName\":").append(js(c.name))
              .append(",\"keyCatCount\":\"").append(c.sts.size()).append("\",\"keyCatImage\":")
              .append(js("http://" + host + "/image/" + c.id + ".png")).append('}');
        }
        return sb.append("]}").toString();
    }

    private static String bad(String msg) { return "{\"success\":400,\"message\":" + js(msg) + "}"; }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<String, String>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) { /* skip malformed pair */ }
        }
        return m;
    }

    static String js(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') sb.append('\\').append(c);
            else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.append('"').toString();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }
}
