// Stand-in for the shop's backend (the app's server at NetworkConnectionsUtils.HEADER): the JDK's
// HTTP server on 127.0.0.1 answering the app's endpoints with {"code","message","result"}, state in
// memory seeded from stubs/server/seed.json, plus plain HTTP hooks for what the platform does
// outside the app (payment notices, shop approval, courier tracks).
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class ShopServer {
    static final String APP = "/coushu/1.0/app/";

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Map<String, Api.Handler> routes = new HashMap<>();

    private ShopServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        state = new State(System.getProperty("makeup.seed", "stubs/server/seed.json"),
                "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        UserApi.register(routes);
        CatalogApi.register(routes);
        MeApi.register(routes);
        OrderApi.register(routes);
        ShopApi.register(routes);
        Hooks.register(routes);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("shop server stand-in could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return state.baseUrl;
    }

    public State state() {
        return state;
    }

    /** Same as POST /hook/paid {orderId}: the payment provider's notice for these orders. */
    public void orderPaid(String orderIds) {
        synchronized (state) {
            Hooks.orderPaid(state, orderIds);
        }
    }

    /** Same as POST /hook/paid {promotionId}. */
    public void promotionPaid(String promotionId) {
        synchronized (state) {
            Hooks.promotionPaid(state, promotionId);
        }
    }

    /** Same as POST /hook/approveShop {phone}. */
    public void approveShop(String phone) {
        synchronized (state) {
            Hooks.approveShop(state, phone, null);
        }
    }

    /** Same as POST /hook/track {num, text}. */
    public void track(String num, String text) {
        synchronized (state) {
            Hooks.track(state, num, text);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("shop server stand-in at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                image(ex, path.substring(5));
                return;
            }
            Api.Handler h = routes.get(path);
            if (h == null) {
                send(ex, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> form = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), form);
            JsonElement json = null;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ctype.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                if (!text.isEmpty()) json = JsonParser.parseString(text);
            } else {
                parseForm(text, form);
            }
            Map<String, Object> reply;
            try {
                Object result;
                synchronized (state) {
                    result = h.handle(new Api.Req(state, form, json));
                }
                reply = Api.map("code", 200, "message", "操作成功", "result", result);
            } catch (Api.ApiError e) {
                reply = Api.map("code", e.code, "message", e.getMessage());
            } catch (Exception e) {
                reply = Api.map("code", 500, "message", "服务器异常：" + e);
            }
            send(ex, 200, "application/json; charset=utf-8", Api.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void image(HttpExchange ex, String id) throws IOException {
        byte[] data;
        synchronized (state) {
            data = state.images.get(id);
        }
        if (data == null && id.startsWith("seed-")) data = placeholder(id);
        if (data == null) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
        send(ex, 200, png ? "image/png" : "image/jpeg", data);
    }

    /** Seed art: a plain square whose colour comes from its name. */
    private static byte[] placeholder(String id) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((id.hashCode() & 0xff) / 255f, 0.35f, 0.95f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!k.isEmpty()) into.put(k, v);
        }
    }
}
