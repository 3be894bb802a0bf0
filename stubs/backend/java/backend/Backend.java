// Part of the stand-in for the app's server: HTTP server, routing, envelope and request parsing.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Local replacement of the app's server. {@link #start()} binds 127.0.0.1 on a free port and
 * points the JVM's HTTP proxy at it, so every app request arrives here with its full URL; the
 * answer is chosen by the URL's path only.
 */
public class Backend {

    static final String API = "/ecology.api/api/iv1.0";

    /** One endpoint: computes an answer from the request. */
    public interface Route {
        Answer handle(Req req) throws Exception;
    }

    private final Store store;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Map<String, Route> prefixRoutes = new LinkedHashMap<String, Route>();

    private Backend(Store store, int port) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        executor = Executors.newFixedThreadPool(4, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        new InfoApi(store).register(this);
        new AccountApi(store).register(this);
        new MallApi(store).register(this);
        new OrderApi(store).register(this);
        new MineApi(store).register(this);
        new FilesApi(store).register(this);
        new PlaceApi(store).register(this);
        new PlantApi(store).register(this);
        new CampaignApi(store).register(this);
        new TravelApi(store).register(this);
        new TravelNoteApi(store).register(this);
        HomeApi home = new HomeApi(store);
        home.register(this);
        new TribeApi(store, home).register(this);
        new BreedApi(store).register(this);
        new CustomTravelApi(store).register(this);
        new ThemeApi(store).register(this);
        new CampaignJoinApi(store).register(this);
        new TopicPublishApi(store).register(this);
        new PlaceListApi(store).register(this);
    }

    /** Starts on a free port and sets http.proxyHost/http.proxyPort to it. */
    public static Backend start() {
        try {
            Backend b = new Backend(Store.load(System.getProperty("backend.data", "stubs/backend/data.json")), 0);
            b.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(b.port()));
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    /** Stops the server and clears the proxy properties. */
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The verification code made for this phone by the code endpoint, or null. */
    public String codeFor(String phone) {
        return store.codeFor(phone);
    }

    /** The stored records of one kind, such as "breedOrders", for a test to read. */
    public List<JSONObject> records(String kind) {
        return store.all(kind);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Backend b = new Backend(Store.load(System.getProperty("backend.data", "stubs/backend/data.json")), port);
        b.server.start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + b.port());
    }

    /** Exact path, e.g. Backend.API + "/info/getInfo". */
    void route(String path, Route r) {
        routes.put(path, r);
    }

    /** Every path that starts with the prefix; the rest is in {@link Req#rest}. */
    void prefix(String prefix, Route r) {
        prefixRoutes.put(prefix, r);
    }

    private void serve(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            Req req = Req.parse(ex);
            Route r = routes.get(req.path);
            if (r == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (req.path.startsWith(e.getKey()) && req.path.length() > e.getKey().length()) {
                        req.rest = req.path.substring(e.getKey().length());
                        r = e.getValue();
                        break;
                    }
                }
            }
            answer = r == null ? Answer.notFound() : r.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.fail("服务器错误: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", answer.contentType);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        OutputStream os = ex.getResponseBody();
        os.write(answer.body);
        os.close();
    }

    /** A response: status, content type, bytes. */
    public static class Answer {
        int status = 200;
        String contentType = "application/json;charset=UTF-8";
        byte[] body;

        static Answer envelope(int state, String msg, Object payload) {
            JSONObject o = new JSONObject(true);
            o.put("msgState", state);
            o.put("msgContent", msg);
            o.put("returnValue", payload);
            return raw(JSON.toJSONString(o, SerializerFeature.WriteMapNullValue,
                    SerializerFeature.DisableCircularReferenceDetect));
        }

        static Answer ok(Object payload) {
            return envelope(1, "成功", payload);
        }

        static Answer ok(String msg, Object payload) {
            return envelope(1, msg, payload);
        }

        static Answer fail(String msg) {
            return envelope(0, msg, null);
        }

        static Answer raw(String json) {
            Answer a = new Answer();
            a.body = json.getBytes(StandardCharsets.UTF_8);
            return a;
        }

        static Answer bytes(String contentType, byte[] data) {
            Answer a = new Answer();
            a.contentType = contentType;
            a.body = data;
            return a;
        }

        static Answer html(int status, String html) {
            Answer a = bytes("text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            a.status = status;
            return a;
        }

        static Answer notFound() {
            return html(404, "<html><body><h1>404</h1></body></html>");
        }
    }

    /** A parsed request: path, parameters from query + form/JSON/multipart body, headers, files. */
    public static class Req {
        String method;
        String path;
        String rest;
        final Map<String, String> params = new HashMap<String, String>();
        final List<String> fileNames = new ArrayList<String>();
        final List<byte[]> files = new ArrayList<byte[]>();
        private HttpExchange ex;

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The session token: header "token", else a "token" parameter. */
        String token() {
            String t = header("token");
            if (t == null || t.isEmpty()) t = params.get("token");
            return t;
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** First non-empty of the named parameters. */
        String p(String... names) {
            for (String n : names) {
                if (!p(n).isEmpty()) return p(n);
            }
            return "";
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            if (r.path == null || r.path.isEmpty()) r.path = "/";
            r.path = URLDecoder.decode(r.path.replace("+", "%2B"), "UTF-8");
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase();
            if (body.length > 0) {
                if (type.startsWith("multipart/")) {
                    Multipart.parse(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
                } else {
                    String text = new String(body, StandardCharsets.UTF_8).trim();
                    if (text.startsWith("{")) {
                        JSONObject o = JSON.parseObject(text);
                        for (Map.Entry<String, Object> e : o.entrySet()) {
                            Object v = e.getValue();
                            r.params.put(e.getKey(), v == null ? null
                                    : v instanceof String ? (String) v : JSON.toJSONString(v));
                        }
                    } else {
                        parseForm(text, r.params);
                    }
                }
            }
            return r;
        }

        static void parseForm(String s, Map<String, String> into) throws IOException {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }
}
