/*
 * Stand-in for the monitoring collector that the embedded monitoring library (com.dalnonex.mpulse)
 * reports to, which can't be had here. A small HTTP server on loopback:
 *   GET  .../config.json?key=K[&si=S]  the library's config for a key of the data file
 *                                      (collector-data.json), its beacon URL pointing back here,
 *                                      with the key's Cache-Control header if it has one;
 *   POST ...batch                      a gzip protobuf ClientBeaconBatch, decoded and kept.
 * The app reaches it with -Dmpulse.monitoring.config.url=http://127.0.0.1:PORT/api/config.json.
 */
package stubserver;

import com.dalnonex.mpulse.core.collection.ClientBeaconBatch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class CollectorServer {

    private static final String[] PAGE_PARAMS = {"xhr", "pageGroups", "customMetrics", "customTimers", "customDimensions", "urlPatterns"};

    private final HttpServer server;
    private final JsonObject apps;
    private final List<ClientBeaconBatch> batches = new ArrayList<>();

    private CollectorServer(HttpServer server, JsonObject apps) {
        this.server = server;
        this.apps = apps;
    }

    /** Starts the collector on loopback; port 0 takes any free port. */
    public static CollectorServer start(int port, Path dataFile) throws IOException {
        JsonObject apps;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            apps = new Gson().fromJson(reader, JsonObject.class);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CollectorServer collector = new CollectorServer(http, apps);
        http.createContext("/", collector::handle);
        http.start();
        return collector;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The batches received, in order of arrival. */
    public synchronized List<ClientBeaconBatch> batches() {
        return new ArrayList<>(batches);
    }

    /** The beacon records of all batches received, in order of arrival. */
    public synchronized List<ClientBeaconBatch.ClientBeaconRecord> records() {
        List<ClientBeaconBatch.ClientBeaconRecord> records = new ArrayList<>();
        for (ClientBeaconBatch batch : batches) {
            records.addAll(batch.beacon_records);
        }
        return records;
    }

    /** Waits until at least count records have arrived or the time is up; returns the records. */
    public synchronized List<ClientBeaconBatch.ClientBeaconRecord> awaitRecords(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (records().size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return records();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.endsWith("/config.json")) {
                sendConfig(exchange);
            } else if ("POST".equals(exchange.getRequestMethod()) && path.endsWith("batch")) {
                receiveBatch(exchange);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (IOException | RuntimeException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private void sendConfig(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String key = query.get("key");
        if (key == null || !apps.has(key)) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        JsonObject app = apps.getAsJsonObject(key);
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + port();
        }

        JsonObject config = new JsonObject();
        config.addProperty("h.cr", app.get("signature").getAsString());
        // Scheme-relative: the library puts the config URL's scheme in front and "batch" after it.
        config.addProperty("beacon_url", "//" + host + app.get("beacon_path").getAsString());
        config.add("beacon_interval", app.get("beacon_interval"));
        JsonObject rt = new JsonObject();
        rt.add("session_exp", app.get("session_exp"));
        config.add("RT", rt);
        // A running session keeps its id; a new one gets the app's.
        config.addProperty("session_id", query.containsKey("si") ? query.get("si") : app.get("session_id").getAsString());
        JsonObject pageParams = new JsonObject();
        for (String name : PAGE_PARAMS) {
            if (app.has(name)) {
                pageParams.add(name, app.get(name));
            }
        }
        config.add("PageParams", pageParams);

        byte[] body = config.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        if (app.has("cache_control")) {
            exchange.getResponseHeaders().set("Cache-Control", app.get("cache_control").getAsString());
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void receiveBatch(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ClientBeaconBatch batch = new Wire().parseFrom(in.readAllBytes(), ClientBeaconBatch.class);
        if (batch.api_key == null || !apps.has(batch.api_key)) {
            exchange.sendResponseHeaders(403, -1);
            return;
        }
        synchronized (this) {
            batches.add(batch);
            notifyAll();
        }
        exchange.sendResponseHeaders(204, -1);
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8181;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/stubserver/collector-data.json");
        CollectorServer collector = start(port, data);
        System.out.println("Collector on http://127.0.0.1:" + collector.port()
                + " (-Dmpulse.monitoring.config.url=http://127.0.0.1:" + collector.port() + "/api/config.json)");
    }
}
