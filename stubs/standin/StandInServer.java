// Stand-in for the app's config and call servers, which can't be had here.
// One small local HTTP server: GET /config/<packageName> serves a JSON file,
// /call pairs callers into channels and keeps reports and blocks in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StandInServer {

    public static final int DEFAULT_PORT = 18089;
    public static final String PORT_ENV = "LIVECHAT_PORT";
    public static final Path DEFAULT_CONFIG_DIR = Paths.get("stubs", "standin", "config");

    // app id handed out with every channel (not a real one)
    public static final String APP_ID = "0000standin0app0id00000000000000";

    // package names allowed as config file names
    private static final Pattern PACKAGE_NAME = Pattern.compile("[A-Za-z0-9_]+(\\.[A-Za-z0-9_]+)*");

    // one call channel: row id, name and the unique ids inside it
    private static final class Channel {
        final int id;
        final String name;
        final List<String> members = new ArrayList<>();

        Channel(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Path configDir;
    private final SecureRandom random = new SecureRandom();

    // call state, guarded by "this"
    private final List<Channel> channels = new ArrayList<>();
    private final Set<String> blocked = new HashSet<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Map<String, String>> blocks = new ArrayList<>();
    private int nextId = 1;

    private StandInServer(HttpServer server, ExecutorService executor, Path configDir) {
        this.server = server;
        this.executor = executor;
        this.configDir = configDir;
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) serving configs from configDir. */
    public static StandInServer start(int port, Path configDir) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        StandInServer s = new StandInServer(http, pool, configDir);
        http.createContext("/config/", s::handleConfig);
        http.createContext("/call", s::handleCall);
        http.setExecutor(pool);
        http.start();
        return s;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The port actually bound. */
    public int boundPort() {
        return server.getAddress().getPort();
    }

    /** Port setting: LIVECHAT_PORT, else 18089. */
    public static int port() {
        String value = System.getenv(PORT_ENV);
        if (value != null) {
            try {
                int p = Integer.parseInt(value.trim());
                if (p > 0 && p < 65536) {
                    return p;
                }
            } catch (NumberFormatException ignored) {
                // fall back to the default
            }
        }
        return DEFAULT_PORT;
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(port(), DEFAULT_CONFIG_DIR);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stand-in server on http://127.0.0.1:" + s.boundPort()
                + " config dir " + DEFAULT_CONFIG_DIR.toAbsolutePath());
        // the HTTP dispatcher thread keeps the JVM alive until killed
    }

    // ---- read-only views of the call state, for tests ----

    public synchronized List<Map<String, String>> reports() {
        return Collections.unmodifiableList(new ArrayList<>(reports));
    }

    public synchronized List<Map<String, String>> blocks() {
        return Collections.unmodifiableList(new ArrayList<>(blocks));
    }

    public synchronized boolean isBlocked(String uniqueId) {
        return blocked.contains(uniqueId);
    }

    // ---- config server ----

    private void handleConfig(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod())) {
                sendJson(ex, 405, "{\"error\":\"method not allowed\"}");
                return;
            }
            String name = ex.getRequestURI().getPath().substring("/config/".length());
            Path file = configDir.resolve(name + ".json");
            if (!PACKAGE_NAME.matcher(name).matches() || !Files.isRegularFile(file)) {
                sendJson(ex, 404, "{\"error\":\"no config for " + escape(name) + "\"}");
                return;
            }
            send(ex, 200, "application/json", Files.readAllBytes(file));
        } finally {
            ex.close();
        }
    }

    // ---- call server ----

    private void handleCall(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.equals("/call") && !path.equals("/call/")) {
                sendJson(ex, 404, "{\"error\":\"not found\"}");
                return;
            }
            // query params first, then the form body (form wins on a clash)
            Map<String, String> params = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            String method = params.getOrDefault("method", "");
            String answer;
            switch (method) {
                case "getChannel":
                    answer = getChannel(params.get("unique_id"));
                    break;
                case "leave":
                    answer = leave(params.get("channel"));
                    break;
                case "report":
                    answer = report(params.get("unique_id"), params.get("channel"), params.get("reason"));
                    break;
                case "block":
                    answer = block(params.get("unique_id"), params.get("channel"), params.get("reason"));
                    break;
                default:
                    sendJson(ex, 400, "{\"success\":\"0\",\"Message\":\"unknown method "
                            + escape(method) + "\"}");
                    return;
            }
            sendJson(ex, 200, answer);
        } finally {
            ex.close();
        }
    }

    private synchronized String getChannel(String uniqueId) {
        if (uniqueId == null || uniqueId.isEmpty() || blocked.contains(uniqueId)) {
            return json("success", "0",
                    "Title", "Calls unavailable",
                    "Message", "You can't make calls from this account.",
                    "BtnTitle", "OK",
                    "BtnUrl", "");
        }
        // a caller asking again drops its own stale waiting channel
        Iterator<Channel> it = channels.iterator();
        while (it.hasNext()) {
            Channel c = it.next();
            if (c.members.size() == 1 && c.members.get(0).equals(uniqueId)) {
                it.remove();
            }
        }
        // join the first channel with one waiting caller, else open a new one
        Channel joined = null;
        for (Channel c : channels) {
            if (c.members.size() == 1) {
                joined = c;
                break;
            }
        }
        boolean paired = joined != null;
        if (!paired) {
            int id = nextId++;
            joined = new Channel(id, "standin_" + id + "_" + randomHex(4));
            channels.add(joined);
        }
        joined.members.add(uniqueId);
        String flag = paired ? "1" : "0";
        return json("success", "1",
                "app_id", APP_ID,
                "ID", String.valueOf(joined.id),
                "channel_name", joined.name,
                "is_requested", flag,
                "is_connected", flag,
                "token", randomHex(16));
    }

    private synchronized String leave(String channel) {
        channels.removeIf(c -> c.name.equals(channel));
        return json("success", "1");
    }

    private synchronized String report(String uniqueId, String channel, String reason) {
        reports.add(record(uniqueId, channel, reason, null));
        return json("success", "1", "Message", "Thanks, your report has been sent.");
    }

    private synchronized String block(String uniqueId, String channel, String reason) {
        String other = null;
        for (Channel c : channels) {
            if (c.name.equals(channel)) {
                for (String m : c.members) {
                    if (!m.equals(uniqueId)) {
                        other = m;
                    }
                }
            }
        }
        if (other == null) {
            return json("success", "0", "Message", "There is no one to block in this call.");
        }
        blocked.add(other);
        blocks.add(record(uniqueId, channel, reason, other));
        return json("success", "1", "Message", "The user has been blocked.");
    }

    private static Map<String, String> record(String uniqueId, String channel, String reason, String target) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("unique_id", uniqueId == null ? "" : uniqueId);
        r.put("channel", channel == null ? "" : channel);
        r.put("reason", reason == null ? "" : reason);
        if (target != null) {
            r.put("blocked_id", target);
        }
        r.put("time", String.valueOf(System.currentTimeMillis()));
        return Collections.unmodifiableMap(r);
    }

    // ---- helpers ----

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // parses a=b&c=d (URL-encoded) into a map
    private static Map<String, String> parseForm(String s) {
        Map<String, String> out = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return out;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException badEscape) {
                // skip a malformed pair
            }
        }
        return out;
    }

    // builds a flat JSON object of string values from key, value, key, value...
    static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('"').append(escape(kv[i])).append("\":\"").append(escape(kv[i + 1])).append('"');
        }
        return sb.append('}').toString();
    }

    // escapes a string for use inside JSON quotes
    static String escape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static void sendJson(HttpExchange ex, int status, String body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
