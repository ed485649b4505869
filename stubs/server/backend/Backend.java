/*
 * Stand-in for the portal's backend, which can't be had here: one small HTTP server (the JDK's
 * com.sun.net.httpserver) on the hosts and ports the app's BaseUrls name, answering every path of the
 * app's Retrofit services from a store seeded by stubs/seed.json. Host names reach it through the JVM's
 * hosts file setting (-Djdk.net.hosts.file=stubs/hosts). Routes are tables in the Api* classes beside it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Backend {

    /** The app's hosts and ports (BaseUrls, the upload hosts of the tip-off screens). */
    static final String[] ENDPOINTS = {"api.newsapp.example:8201", "upload.newsapp.example:8205",
            "fmp.newsapp.example:9090", "fmp.newsapp.example:9091", "upload.example:9090", "media-upload.example:9091"};

    /** A route: answers one request, usually with ok(data) or fail(message). */
    public interface Handler {
        Object handle(Req req);
    }

    private static Backend instance;
    private static Runnable stopper;
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();

    private Backend(Store store) {
        this.store = store;
        ApiCore.register(this);
        ApiHome.register(this);
        ApiContent.register(this);
        ApiLive.register(this);
        ApiAccount.register(this);
        ApiFollow.register(this);
        ApiUpload.register(this);
        ApiServices.register(this);
        ApiExam.register(this);
        ApiCircle.register(this);
        ApiSupport.register(this);
        ApiXwm.register(this);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized Backend start() {
        if (instance == null || System.getProperties().get("backend.stop") != stopper) {
            try {
                Backend backend = new Backend(Store.load("stubs/seed.json"));
                // A test sandbox of its own loads these classes again: the servers of an earlier one
                // give way, so that this one binds the ports with a fresh store.
                Object earlier = System.getProperties().get("backend.stop");
                if (earlier instanceof Runnable) {
                    ((Runnable) earlier).run();
                }
                List<HttpServer> servers = new ArrayList<>();
                Set<InetSocketAddress> bound = new LinkedHashSet<>();
                for (String endpoint : ENDPOINTS) {
                    String[] hostPort = endpoint.split(":");
                    bound.add(new InetSocketAddress(InetAddress.getByName(hostPort[0]), Integer.parseInt(hostPort[1])));
                }
                for (InetSocketAddress address : bound) {
                    HttpServer server = HttpServer.create(address, 50);
                    server.createContext("/", backend::serve);
                    server.setExecutor(Executors.newCachedThreadPool(r -> {
                        Thread t = new Thread(r, "backend");
                        t.setDaemon(true);
                        return t;
                    }));
                    server.start();
                    servers.add(server);
                }
                stopper = () -> servers.forEach(server -> server.stop(0));
                System.getProperties().put("backend.stop", stopper);
                instance = backend;
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
        }
        return instance;
    }

    /** True while no request is being answered. */
    public boolean idle() {
        return inFlight.get() == 0;
    }

    /** Adds a route; path is relative to the service base (e.g. "lminfo/getdetail"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static JsonObject ok(Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("message", "成功");
        answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return answer;
    }

    public static JsonObject fail(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("message", message);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type = "application/json; charset=utf-8";
            int code = 200;
            if (path.startsWith("/files/")) {
                body = store.file(path.substring("/files/".length()));
                type = "application/octet-stream";
                if (body == null) {
                    code = 404;
                    body = new byte[0];
                }
            } else {
                Req req = Req.parse(exchange, this);
                String route = path.replaceFirst("^/(v1_2/)?", "");
                Handler handler = routes.get(route);
                Object answer;
                if (handler == null) {
                    code = 404;
                    answer = fail("no such interface: " + route);
                } else {
                    synchronized (store) {
                        answer = ApiCore.signed(store, req) ? handler.handle(req) : fail("apitoken验证失败");
                    }
                }
                body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] body = GSON.toJson(fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
            inFlight.decrementAndGet();
        }
    }

    /** One request: its parameters from the query, a form body or multipart fields, and its uploaded files. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> files = new LinkedHashMap<>();
        public final Backend backend;

        private Req(String path, Backend backend) {
            this.path = path;
            this.backend = backend;
        }

        static Req parse(HttpExchange exchange, Backend backend) throws IOException {
            Req req = new Req(exchange.getRequestURI().getPath(), backend);
            req.form(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) {
                req.multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (body.length > 0) {
                req.form(new String(body, StandardCharsets.UTF_8));
            }
            return req;
        }

        private void form(String raw) throws IOException {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        /** Text parts become parameters; file parts are stored and their URL is kept under the part's name. */
        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = head.replaceFirst("(?s).*?name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    String fileName = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    files.put(name, backend.store.saveFile(fileName, content.getBytes(StandardCharsets.ISO_8859_1)));
                } else {
                    params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        public String get(String key) {
            return params.get(key);
        }

        public String get(String key, String fallback) {
            String value = params.get(key);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int num(String key, int fallback) {
            try {
                return Integer.parseInt(params.get(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /** The user whose session id (sid) the request carries, or null. */
        public JsonObject user() {
            return backend.store.userBySid(params.get("sid"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
