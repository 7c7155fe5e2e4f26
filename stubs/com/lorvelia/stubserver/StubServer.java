/*
 * Stand-in for the app's server (not available): a small working replacement on the JDK's HTTP
 * server. It takes the app's form POSTs to /mobile/index.php, dispatches on the fields `model` and
 * `action` to the actions that the modules register, and answers in the app's envelope
 * {errorCode, errorMsg, data, allRow}. Its data lives in memory, seeded from seed.json beside it.
 * It also serves the pictures that the data names as small plain PNGs of one colour each.
 *
 * Command line: java -cp ... com.lorvelia.stubserver.StubServer [port]   (loopback only)
 */
package com.lorvelia.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {

    /** One action of the server: reads the request's fields, answers the envelope's data. */
    public interface Action {
        Object handle(Req req) throws ApiException;
    }

    /** A group of actions (one per model); each registers its own. */
    public interface Module {
        void register(StubServer server);
    }

    /** Thrown by an action to answer {errorCode, errorMsg, data}; data is null unless given. */
    public static class ApiException extends Exception {
        public final int code;
        public final Object data;

        public ApiException(int code, String message) {
            this(code, message, null);
        }

        public ApiException(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** A page of a list: the envelope carries the items as data and the total as allRow. */
    public static class Page {
        final List<?> items;
        final int allRow;

        Page(List<?> items, int allRow) {
            this.items = items;
            this.allRow = allRow;
        }
    }

    /** The form fields of one request. */
    public static class Req {
        public final Map<String, String> params;

        Req(Map<String, String> params) {
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public String require(String name) throws ApiException {
            String v = params.get(name);
            if (v == null || v.isEmpty()) {
                throw new ApiException(1, "缺少参数 " + name);
            }
            return v;
        }
    }

    /** The modules that make up the server; each model's actions live in its own class. */
    private static final Module[] MODULES = {
            new UserModule(), new LoginModule(), new AskModule(), new OrderModule(),
            new CaseModule(), new DesignerModule(), new SearchModule(),
            new PicModule(), new UpdateModule(),
    };

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    public final Store store;
    private final Map<String, Action> actions = new HashMap<>();
    private final HttpServer http;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(loadSeed("http://127.0.0.1:" + http.getAddress().getPort()));
        // a thread per exchange: a paced download does not hold up the other requests
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/mobile/index.php", this::handleApi);
        http.createContext("/img/", this::handleImage);
        for (Module module : MODULES) {
            module.register(this);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(port);
        server.start();
        System.out.println("Stub server: " + server.getApiUrl());
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getOrigin() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The address the app posts to; the app's server setting points here. */
    public String getApiUrl() {
        return getOrigin() + "/mobile/index.php";
    }

    public void register(String model, String action, Action handler) {
        actions.put(model + "/" + action, handler);
    }

    /** Serves another path (e.g. a file download) beside the API. */
    public void route(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** Cuts page `page` (from 1) of `size` items out of a list. */
    public static Page page(List<?> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        List<?> items = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
        return new Page(new ArrayList<>(items), all.size());
    }

    private static JsonObject loadSeed(String origin) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", origin);
            return JsonParser.parseString(text).getAsJsonObject();
        }
    }

    /** One API request at a time on the data, as the exchanges run on several threads. */
    private synchronized void handleApi(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Map<String, Object> envelope = new LinkedHashMap<>();
        Action action = actions.get(params.get("model") + "/" + params.get("action"));
        try {
            if (action == null) {
                throw new ApiException(404, "未知的接口: " + params.get("model") + "/" + params.get("action"));
            }
            Object data = action.handle(new Req(params));
            envelope.put("errorCode", 0);
            envelope.put("errorMsg", null);
            if (data instanceof Page) {
                envelope.put("data", ((Page) data).items);
                envelope.put("allRow", ((Page) data).allRow);
            } else {
                envelope.put("data", data);
            }
        } catch (ApiException e) {
            envelope.put("errorCode", e.code);
            envelope.put("errorMsg", e.getMessage());
            envelope.put("data", e.data);
        }
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void handleImage(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(exchange, 200, "image/png", out.toByteArray());
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }
}
