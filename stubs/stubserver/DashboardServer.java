// Stand-in for the dashboard API servers (repository API, query API and notifications API) that
// the app calls, which can't be had here. A small HTTP server on loopback that answers every
// endpoint the app uses from the data file (users, tenants, apps, alerts and raw page-view
// records): nothing is canned, each answer is computed from that data and the request.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class DashboardServer {
    static final String REPO = "/concerto/services/rest/RepositoryService/v1/";
    static final String QUERY = "/concerto/mpulse/api/v2/";
    static final String NOTIFICATIONS = "/tsunami-mp/production/modify";
    /** Dimensions of a record, named like the query parameters that filter them. */
    static final String[] DIMENSIONS = {"page-group", "beacon-type", "browser", "country", "device-type",
            "os-family", "connection-type"};
    static final Pattern COMPARATOR = Pattern.compile("Last(\\d*)(Minute|Hour|Day)s?");

    static class Session {
        final JsonObject user;
        final String tenant;
        volatile long expires;

        Session(JsonObject user, String tenant, long expires) {
            this.user = user;
            this.tenant = tenant;
            this.expires = expires;
        }
    }

    /** One raw page-view record of an app (by API key). */
    static class Rec {
        String app;
        String session;
        long time;
        final Map<String, String> dims = new HashMap<>();
        final Map<String, Double> timers = new HashMap<>();
        final Map<String, Double> metrics = new HashMap<>();
    }

    /** An HTTP error answer: status and plain-text reason. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer server;
    private final List<Rec> records = new ArrayList<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> deviceRecords = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    public static DashboardServer start(int port, Path dataFile) throws IOException {
        return new DashboardServer(port, dataFile);
    }

    private DashboardServer(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();   // lenient: the file has comments
        }
        long now = System.currentTimeMillis();
        if (data.has("records")) {
            for (JsonObject o : list(data, "records")) {
                records.add(record(o, now));
            }
        }
        if (data.has("generate")) {
            generate(data.getAsJsonObject("generate"), now);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL of this server, ending in "/", for the settings mpulse.api.url and mpulse.notifications.url. */
    public String url() {
        InetAddress a = server.getAddress().getAddress();
        String host = a instanceof Inet6Address ? "[" + a.getHostAddress() + "]" : a.getHostAddress();
        return "http://" + host + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Lets every session token given out so far expire now: the next call with one gets 401. */
    public void expireSessions() {
        for (Session s : sessions.values()) {
            s.expires = 0;
        }
    }

    /** The device records received by the notifications endpoint, one per record name (the latest). */
    public List<JsonObject> deviceRecords() {
        synchronized (deviceRecords) {
            return new ArrayList<>(deviceRecords.values());
        }
    }

    /** Every request received, as "METHOD /path?query". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Map<String, List<String>> q = query(ex.getRequestURI().getRawQuery());
        requests.add(method + " " + ex.getRequestURI());
        try {
            Object answer;
            if (path.equals(REPO + "Tokens") && method.equals("PUT")) {
                answer = token(body(ex));
            } else if (path.startsWith(REPO + "Tokens/") && method.equals("GET")) {
                session(ex.getRequestHeaders().getFirst("X-Auth-Token"));
                answer = userTenant(session(path.substring(REPO.length() + 7)));
            } else if (path.startsWith(REPO + "Objects/") && method.equals("GET")) {
                answer = objects(session(ex.getRequestHeaders().getFirst("X-Auth-Token")),
                        path.substring(REPO.length() + 8), q);
            } else if (path.startsWith(QUERY) && method.equals("GET")) {
                answer = dataQuery(session(ex.getRequestHeaders().getFirst("Authentication")),
                        path.substring(QUERY.length()).split("/"), q);
            } else if (path.equals(NOTIFICATIONS) && method.equals("POST")) {
                answer = device(body(ex));
            } else {
                throw new Failure(404, "Not Found");
            }
            send(ex, 200, gson.toJson(answer), "application/json");
        } catch (Failure f) {
            send(ex, f.status, f.status + " " + f.getMessage(), "text/plain");
        } catch (RuntimeException e) {
            send(ex, 400, "400 Bad Request: " + e, "text/plain");
        }
    }

    // Repository API

    /** API token and tenant (default: the user's first) to a new session token. */
    private Object token(JsonObject body) {
        String apiToken = string(body, "apiToken");
        JsonObject user = list(data, "users").stream()
                .filter(u -> u.get("apiToken").getAsString().equals(apiToken)).findFirst()
                .orElseThrow(() -> new Failure(401, "Unauthorized: unknown API token"));
        List<String> tenants = strings(user.getAsJsonArray("tenants"));
        String tenant = string(body, "tenant");
        if (tenant == null || tenant.isEmpty()) {
            tenant = tenants.get(0);
        } else if (!tenants.contains(tenant)) {
            throw new Failure(403, "Forbidden: no access to tenant " + tenant);
        }
        String token = UUID.randomUUID().toString();
        long seconds = data.get("sessionSeconds").getAsLong();
        sessions.put(token, new Session(user, tenant, System.currentTimeMillis() + seconds * 1000));
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    /** The user and tenant of a session token. */
    private Object userTenant(Session s) {
        JsonObject o = new JsonObject();
        o.add("userID", s.user.get("id"));
        o.add("userName", s.user.get("name"));
        o.addProperty("tenantName", s.tenant);
        return o;
    }

    /** Objects of the session's tenant (apps, optionally by name; alerts by state) or the user's tenants. */
    private Object objects(Session s, String type, Map<String, List<String>> q) {
        JsonArray out = new JsonArray();
        JsonObject tenant = tenant(s.tenant);
        switch (type) {
            case "domain":
                for (JsonObject app : list(tenant, "apps")) {
                    if (!q.containsKey("name") || q.get("name").contains(app.get("name").getAsString())) {
                        out.add(domain(app));
                    }
                }
                break;
            case "tenant":
                for (String name : strings(s.user.getAsJsonArray("tenants"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", name);
                    out.add(o);
                }
                break;
            case "alert":
                for (JsonObject alert : list(tenant, "alerts")) {
                    if (!q.containsKey("state") || q.get("state").contains(alert.get("state").getAsString())) {
                        out.add(alert(alert));
                    }
                }
                break;
            default:
                throw new Failure(404, "Not Found: no object type " + type);
        }
        JsonObject o = new JsonObject();
        o.add("objects", out);
        return o;
    }

    private JsonObject domain(JsonObject app) {
        StringBuilder xml = new StringBuilder("<domain>");
        for (String kind : new String[]{"Timer", "Metric"}) {
            for (JsonObject c : list(app, "custom" + kind + "s")) {
                xml.append("<Custom").append(kind).append(" index=\"").append(c.get("index").getAsInt())
                        .append("\" name=\"").append(xmlText(string(c, "name")))
                        .append("\" description=\"").append(xmlText(string(c, "description")))
                        .append("\" inactive=\"").append(c.has("inactive") && c.get("inactive").getAsBoolean())
                        .append("\">");
                if (c.has("type")) {
                    xml.append("<DataType type=\"").append(xmlText(string(c, "type"))).append("\"/>");
                }
                xml.append("</Custom").append(kind).append(">");
            }
        }
        JsonObject o = new JsonObject();
        o.add("name", app.get("name"));
        o.addProperty("body", xml.append("</domain>").toString());
        JsonArray attributes = new JsonArray();
        attributes.add(pair("name", "apiKey", "value", app.get("apiKey").getAsString()));
        attributes.add(pair("name", "domainType", "value", app.get("domainType").getAsString()));
        o.add("attributes", attributes);
        return o;
    }

    private JsonObject alert(JsonObject alert) {
        JsonObject o = new JsonObject();
        o.add("id", alert.get("id"));
        o.add("name", alert.get("name"));
        o.add("state", alert.get("state"));
        o.addProperty("lastTriggered", Instant.now().minusSeconds(alert.get("ago").getAsLong())
                .truncatedTo(ChronoUnit.SECONDS).toString());
        JsonArray attributes = new JsonArray();
        attributes.add(pair("name", "severity", "value", alert.get("severity").getAsString()));
        o.add("attributes", attributes);
        JsonArray references = new JsonArray();
        references.add(pair("type", "domain", "name", alert.get("app").getAsString()));
        o.add("references", references);
        return o;
    }

    // Query API

    /** Query API: {apiKey}/{timers-metrics|page-groups|browsers|geography}, over the window and filters asked for. */
    private Object dataQuery(Session s, String[] parts, Map<String, List<String>> q) {
        if (parts.length != 2) {
            throw new Failure(404, "Not Found");
        }
        JsonObject app = list(tenant(s.tenant), "apps").stream()
                .filter(a -> a.get("apiKey").getAsString().equals(parts[0])).findFirst()
                .orElseThrow(() -> new Failure(403, "Forbidden: no app with API key " + parts[0]));
        long now = System.currentTimeMillis();
        long window = window(q);
        int percentile = q.containsKey("percentile") ? Integer.parseInt(q.get("percentile").get(0)) : 50;
        List<Rec> recs = records.stream().filter(r -> r.app.equals(parts[0]) && r.time <= now
                && r.time > now - window * 1000 && matches(r, q)).collect(Collectors.toList());
        JsonObject o = new JsonObject();
        switch (parts[1]) {
            case "timers-metrics":
                long bucket = Math.max(60, window / 60);
                int count = (int) ((window + bucket - 1) / bucket);
                List<List<Rec>> buckets = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    buckets.add(new ArrayList<>());
                }
                for (Rec r : recs) {
                    buckets.get(count - 1 - (int) Math.min(count - 1, (now - r.time) / 1000 / bucket)).add(r);
                }
                JsonArray values = new JsonArray();
                for (String kind : new String[]{"timer", "metric"}) {
                    for (String id : q.getOrDefault(kind, Collections.emptyList())) {
                        boolean timer = kind.equals("timer");
                        JsonArray history = new JsonArray();
                        String point = "0";
                        for (List<Rec> b : buckets) {
                            // a timer keeps its last value through a bucket without records
                            point = timer && b.isEmpty() ? point : value(app, id, timer, b, percentile);
                            history.add(point);
                        }
                        JsonObject tm = new JsonObject();
                        tm.addProperty("id", id);
                        tm.add("history", history);
                        tm.addProperty("latest", value(app, id, timer, recs, percentile));
                        values.add(tm);
                    }
                }
                o.addProperty("values", values.toString());
                return o;
            case "page-groups":
            case "browsers":
                String dim = parts[1].equals("browsers") ? "browser" : "page-group";
                List<String[]> rows = new ArrayList<>();
                groups(recs, dim).forEach((name, group) -> rows.add(new String[]{name,
                        value(app, "PageLoad", true, group, percentile),
                        String.format(Locale.ROOT, "%.1f", 100.0 * group.size() / recs.size()),
                        Integer.toString(group.size())}));
                rows.sort((a, b) -> Integer.parseInt(b[3]) - Integer.parseInt(a[3]));
                o.addProperty("columnNames", gson.toJson(new String[]{
                        dim.equals("browser") ? "Browser" : "Page Group", "Page Load", "% of Beacons", "Beacons"}));
                o.addProperty("data", gson.toJson(rows));
                return o;
            case "geography":
                JsonArray countries = new JsonArray();
                groups(recs, "country").forEach((name, group) -> {
                    JsonObject c = new JsonObject();
                    c.addProperty("country", name);
                    c.addProperty("timerMedian", value(app, "PageLoad", true, group, percentile));
                    c.addProperty("timerN", Integer.toString(group.size()));
                    countries.add(c);
                });
                o.addProperty("data", countries.toString());
                return o;
            default:
                throw new Failure(404, "Not Found: no query type " + parts[1]);
        }
    }

    /** Window length in seconds: "Last" with trailing-seconds, or a named window such as LastHour, Last30Minutes. */
    private static long window(Map<String, List<String>> q) {
        String comparator = q.containsKey("date-comparator") ? q.get("date-comparator").get(0) : "";
        if (comparator.equals("Last") && q.containsKey("trailing-seconds")) {
            return Long.parseLong(q.get("trailing-seconds").get(0));
        }
        Matcher m = COMPARATOR.matcher(comparator);
        if (!m.matches()) {
            throw new Failure(400, "Bad Request: unknown date-comparator " + comparator);
        }
        long unit = m.group(2).equals("Minute") ? 60 : m.group(2).equals("Hour") ? 3600 : 86400;
        return (m.group(1).isEmpty() ? 1 : Long.parseLong(m.group(1))) * unit;
    }

    private static boolean matches(Rec r, Map<String, List<String>> q) {
        for (String d : DIMENSIONS) {
            if (q.containsKey(d) && !q.get(d).contains(r.dims.get(d))) {
                return false;
            }
        }
        return !q.containsKey("browser-family") || q.get("browser-family").contains(r.dims.get("browser").split("/")[0]);
    }

    private static Map<String, List<Rec>> groups(List<Rec> recs, String dim) {
        return recs.stream().collect(Collectors.groupingBy(r -> r.dims.get(dim), TreeMap::new, Collectors.toList()));
    }

    /**
     * One value over the given records: a timer is the percentile of its values (ms); Beacons counts
     * records, Sessions counts distinct sessions, BounceRate is the percentage of one-page sessions;
     * a Percentage custom metric is the percentage mean of its values; any other metric is their sum.
     */
    private static String value(JsonObject app, String id, boolean timer, List<Rec> recs, int percentile) {
        if (timer) {
            double[] v = recs.stream().map(r -> r.timers.get(id)).filter(Objects::nonNull)
                    .mapToDouble(Double::doubleValue).sorted().toArray();
            return v.length == 0 ? "0" : Long.toString(Math.round(v[(int) Math.ceil(percentile / 100.0 * v.length) - 1]));
        }
        switch (id) {
            case "Beacons":
                return Integer.toString(recs.size());
            case "Sessions":
                return Long.toString(recs.stream().map(r -> r.session).distinct().count());
            case "BounceRate":
                Map<String, Long> pages = recs.stream().collect(Collectors.groupingBy(r -> r.session, Collectors.counting()));
                long bounced = pages.values().stream().filter(c -> c == 1).count();
                return Long.toString(pages.isEmpty() ? 0 : Math.round(100.0 * bounced / pages.size()));
            default:
                double sum = recs.stream().mapToDouble(r -> r.metrics.getOrDefault(id, 0.0)).sum();
                boolean percentage = list(app, "customMetrics").stream().anyMatch(c -> id.equals("CustomMetric" + c.get("index"))
                        && "Percentage".equals(string(c, "type")));
                return Long.toString(Math.round(!percentage ? sum : recs.isEmpty() ? 0 : 100 * sum / recs.size()));
        }
    }

    // Notifications API

    /** Keeps the device record of a modify operation (one per record name). */
    private Object device(JsonObject body) {
        JsonObject record = body.getAsJsonObject("operations").getAsJsonObject("record");
        JsonObject fields = record.getAsJsonObject("fields");
        if (!"UserDevice".equals(string(record, "recordType"))) {
            throw new Failure(400, "Bad Request: unknown record type " + string(record, "recordType"));
        }
        for (String f : new String[]{"user_id", "device_token", "options", "app_id"}) {
            fields.getAsJsonObject(f).get("value").getAsString();   // each field must carry a value
        }
        deviceRecords.put(record.get("recordName").getAsString(), record);
        JsonObject o = new JsonObject();
        JsonArray saved = new JsonArray();
        saved.add(record);
        o.add("records", saved);
        return o;
    }

    // Data

    private Session session(String token) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.expires <= System.currentTimeMillis()) {
            throw new Failure(401, "Unauthorized");
        }
        return s;
    }

    private JsonObject tenant(String name) {
        return list(data, "tenants").stream().filter(t -> t.get("name").getAsString().equals(name)).findFirst()
                .orElseThrow(() -> new Failure(404, "Not Found: no tenant " + name));
    }

    private Rec record(JsonObject o, long now) {
        Rec r = new Rec();
        r.app = o.get("app").getAsString();
        r.session = o.has("session") ? o.get("session").getAsString() : "record-" + records.size();
        r.time = now - o.get("ago").getAsLong() * 1000;
        for (String d : DIMENSIONS) {
            r.dims.put(d, o.has(d) ? o.get(d).getAsString() : "(No Value)");
        }
        for (String kind : new String[]{"timers", "metrics"}) {
            if (o.has(kind)) {
                for (Map.Entry<String, JsonElement> e : o.getAsJsonObject(kind).entrySet()) {
                    (kind.equals("timers") ? r.timers : r.metrics).put(e.getKey(), e.getValue().getAsDouble());
                }
            }
        }
        return r;
    }

    /**
     * Makes each app's "beacons" records from the seed: sessions of one or more page views, ages
     * spread over spanSeconds (denser towards now), dimension values from the app type's lists
     * (earlier values more often), timers around the app's medians (slower for the "slower" values),
     * and each metric [chance, value] set on that share of records.
     */
    private void generate(JsonObject g, long now) {
        Random rnd = new Random(g.get("seed").getAsLong());
        long span = g.get("spanSeconds").getAsLong();
        JsonObject slower = g.getAsJsonObject("slower");
        for (JsonObject tenant : list(data, "tenants")) {
            for (JsonObject app : list(tenant, "apps")) {
                JsonObject lists = g.getAsJsonObject(app.get("domainType").getAsString());
                String apiKey = app.get("apiKey").getAsString();
                int left = app.get("beacons").getAsInt();
                for (int session = 0; left > 0; session++) {
                    double u = rnd.nextDouble();
                    long ago = (long) (span * u * u);
                    Map<String, String> dims = new HashMap<>();
                    for (String d : DIMENSIONS) {
                        dims.put(d, pick(lists.getAsJsonArray(d), rnd));
                    }
                    int pages = 1 + (int) (-Math.log(1 - rnd.nextDouble()) * 1.5);
                    for (int p = 0; p < pages && left > 0; p++, left--) {
                        Rec r = new Rec();
                        r.app = apiKey;
                        r.session = apiKey + "-" + session;
                        r.time = now - Math.max(0, ago - 40L * p) * 1000;
                        r.dims.putAll(dims);
                        r.dims.put("page-group", pick(lists.getAsJsonArray("page-group"), rnd));
                        r.dims.put("beacon-type", pick(lists.getAsJsonArray("beacon-type"), rnd));
                        double factor = Math.exp(0.45 * rnd.nextGaussian());
                        for (String v : r.dims.values()) {
                            factor *= slower.has(v) ? slower.get(v).getAsDouble() : 1;
                        }
                        for (Map.Entry<String, JsonElement> t : app.getAsJsonObject("timers").entrySet()) {
                            r.timers.put(t.getKey(), (double) Math.round(t.getValue().getAsDouble() * factor
                                    * Math.exp(0.2 * rnd.nextGaussian())));
                        }
                        for (Map.Entry<String, JsonElement> m : app.getAsJsonObject("metrics").entrySet()) {
                            JsonArray chanceValue = m.getValue().getAsJsonArray();
                            r.metrics.put(m.getKey(), rnd.nextDouble() < chanceValue.get(0).getAsDouble()
                                    ? chanceValue.get(1).getAsDouble() : 0);
                        }
                        records.add(r);
                    }
                }
            }
        }
    }

    // Helpers

    private static String pick(JsonArray values, Random rnd) {
        double v = rnd.nextDouble();
        return values.get((int) (values.size() * v * v)).getAsString();
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsString());
        }
        return out;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject pair(String k1, String v1, String k2, String v2) {
        JsonObject o = new JsonObject();
        o.addProperty(k1, v1);
        o.addProperty(k2, v2);
        return o;
    }

    private static String xmlText(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        return JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private static Map<String, List<String>> query(String raw) {
        Map<String, List<String>> q = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
                String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
                q.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server on the given port (default 8180) with the data file (default below). */
    public static void main(String[] args) throws IOException {
        DashboardServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8180,
                Paths.get(args.length > 1 ? args[1] : "stubs/stubserver/dashboard-data.json"));
        System.out.println("Dashboard API stand-in at " + s.url()
                + " (set -Dmpulse.api.url and -Dmpulse.notifications.url to it)");
    }
}
