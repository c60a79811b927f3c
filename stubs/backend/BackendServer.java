// Stand-in for the app's backend server: answers the requests of NetWork and GetDataImpl from data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

/**
 * A small HTTP server on localhost. Data comes from the file named by the system property
 * "backend.data" (default stubs/backend/data.json); gift codes, comments, portraits and voucher
 * orders are kept in memory.
 */
public class BackendServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, BiFunction<Map<String, String>, byte[], Object>> routes = new HashMap<>();
    private final Map<String, String> giftCodes = new HashMap<>();
    private final Map<String, List<String>> comments = new HashMap<>();
    private final Map<String, List<String>> orders = new HashMap<>();
    private final Map<String, byte[]> portraits = new HashMap<>();
    private final AtomicInteger counter = new AtomicInteger(1000);

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        BackendServer s = start(8686);
        System.out.println("Backend stand-in at http://localhost:" + s.getPort() + "/");
    }

    private BackendServer(int port) throws IOException {
        String file = System.getProperty("backend.data", "stubs/backend/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        routes.put("slides", (p, b) -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement gid : arr("slides")) {
                out.add(map("gid", gid.getAsString(), "slide_pic", img("slide" + out.size())));
            }
            return out;
        });
        routes.put("games/hot", (p, b) -> {
            List<Object> rows = new ArrayList<>();
            for (JsonElement row : arr("hot")) {
                if (row.isJsonObject()) {
                    JsonObject banner = row.getAsJsonObject().deepCopy();
                    banner.addProperty("slide_pic", img("banner" + str(banner, "gid")));
                    rows.add(banner);
                } else {
                    rows.add(game(find("games", "id", row.getAsString())));
                }
            }
            return page(rows, p, data.get("pageSize").getAsInt());
        });
        routes.put("games/new", (p, b) -> page(sorted("date"), p, data.get("pageSize").getAsInt()));
        routes.put("games/rank", (p, b) -> page(sorted("1".equals(p.get("pktype")) ? "hot" : "date"), p, data.get("rankPageSize").getAsInt()));
        routes.put("games/recommend", (p, b) -> games(arr("recommend")));
        routes.put("games/exchange", (p, b) -> map("a", 1, "c", games(null)));
        routes.put("games/dealsell", (p, b) -> {
            List<Object> lists = games(arr("dealsell"));
            for (Object g : lists) {
                ((JsonObject) g).addProperty("pic", str((JsonObject) g, "pic1"));
            }
            return map("lists", lists);
        });
        routes.put("games/types", (p, b) -> map("a", 1, "c", arr("types")));
        routes.put("rebate/marquee", (p, b) -> map("a", 1, "c", arr("marquee")));
        routes.put("rebate/list", (p, b) -> map("a", 1, "c", perUser("rebates", p)));
        routes.put("rebate/records", (p, b) -> {
            JsonArray list = perUser("records", p);
            for (JsonElement r : list) {
                r.getAsJsonObject().addProperty("image", img("g" + str(r.getAsJsonObject(), "gid")));
            }
            return map("a", list.size() == 0 ? "-1" : "1", "c", list);
        });
        routes.put("vouchers", (p, b) -> arr("vouchers"));
        routes.put("login", (p, b) -> {
            JsonObject u = find("users", "username", p.get("username"));
            if (u == null || !str(u, "password").equals(p.get("password"))) {
                return map("a", 0, "b", "用户名或密码错误");
            }
            return map("a", 1, "b", "登录成功", "c", map("id", str(u, "id"), "username", str(u, "username"),
                    "role", str(u, "role"), "headimgurl", u.has("headimgurl") ? str(u, "headimgurl") : ""));
        });
        routes.put("user/vip", (p, b) -> {
            JsonObject u = find("users", "username", p.get("username"));
            if (u == null || str(u, "vip").isEmpty()) {
                return map("a", "0");
            }
            return map("a", "1", "c", map("supermemberlevel", str(u, "vip")));
        });
        routes.put("user/balance", (p, b) -> {
            JsonObject u = find("users", "username", p.get("username"));
            return u == null ? map("a", 0) : map("a", 1, "c", map("money", str(u, "ptb"), "gold", str(u, "gold"), "djq", str(u, "djq")));
        });
        routes.put("user/portrait", (p, b) -> {
            JsonObject u = find("users", "username", p.get("username"));
            if (u == null || b.length == 0) {
                return map("code", "0", "msg", "上传失败");
            }
            String name = "portrait/" + str(u, "id") + "-" + counter.incrementAndGet() + ".jpg";
            portraits.put(name, b);
            u.addProperty("headimgurl", base() + name);
            return map("code", "1", "msg", "上传成功", "data", base() + name);
        });
        routes.put("gifts", (p, b) -> {
            JsonArray lists = new JsonArray();
            for (JsonElement g : arr("gifts")) {
                if (str(g.getAsJsonObject(), "gid").equals(p.get("gid"))) {
                    lists.add(g);
                }
            }
            return map("a", 1, "c", map("lists", lists));
        });
        routes.put("gifts/code", (p, b) -> {
            String gift = p.get("giftid"), uid = p.getOrDefault("uid", "");
            if (find("gifts", "id", gift) == null || uid.isEmpty()) {
                return map("a", 0, "b", "礼包不存在");
            }
            if (giftCodes.containsKey(gift + "/" + uid)) {
                return map("a", 0, "b", "您已领取过该礼包");
            }
            String code = "LB" + gift + "U" + uid + "N" + counter.incrementAndGet();
            giftCodes.put(gift + "/" + uid, code);
            return map("a", 1, "b", "领取成功", "c", map("code", code));
        });
        routes.put("news", (p, b) -> {
            List<Object> lists = new ArrayList<>();
            for (JsonElement e : arr("news")) {
                JsonObject n = e.getAsJsonObject().deepCopy();
                if (str(n, "type").equals(p.getOrDefault("type", "news")) && (p.get("gid") == null || str(n, "gid").equals(p.get("gid")))) {
                    n.addProperty("pic1", img("news" + str(n, "id")));
                    n.addProperty("openurl", base() + "page/" + str(n, "id"));
                    lists.add(n);
                }
            }
            return map("a", 1, "lists", lists);
        });
        routes.put("comments", (p, b) -> {
            String content = p.getOrDefault("content", "").trim();
            if (content.isEmpty()) {
                return map("a", 0, "b", "评论内容不能为空");
            }
            comments.computeIfAbsent(p.getOrDefault("gid", ""), k -> new ArrayList<>()).add(p.get("username") + ": " + content);
            return map("a", 1, "b", "评论成功");
        });
        routes.put("vouchers/order", (p, b) -> {
            JsonObject u = find("users", "username", p.get("username"));
            JsonObject v = find("vouchers", "id", p.get("voucherid"));
            if (u == null || v == null || find("games", "id", p.get("gid")) == null) {
                return map("code", "0", "msg", "订单信息有误");
            }
            String order = p.get("orderid");
            orders.computeIfAbsent(str(u, "username"), k -> new ArrayList<>()).add(order + " " + p.get("type") + " " + p.get("gid") + " " + str(v, "id"));
            String amount = String.format(Locale.ROOT, "%.2f", Double.parseDouble(str(v, "price")) * Double.parseDouble(str(v, "discount")) / 10);
            String pay;
            if ("wx".equals(p.get("type"))) {
                String nonce = Integer.toHexString(order.hashCode());
                pay = gson.toJson(map("appid", "wxstandin", "partnerid", "1000000001", "prepayid", "wx" + order,
                        "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "package", "Sign=WXPay", "sign", Integer.toHexString((order + nonce + amount).hashCode()).toUpperCase()));
            } else {
                pay = "app_id=standin&out_trade_no=" + order + "&total_amount=" + amount + "&subject=voucher" + str(v, "id");
            }
            return map("code", "1", "msg", "下单成功", "data", pay);
        });
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The voucher orders of a user, "orderId type gid voucherId" each. */
    public synchronized List<String> getOrders(String username) {
        return new ArrayList<>(orders.getOrDefault(username, new ArrayList<String>()));
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        byte[] out;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        try {
            if (path.startsWith("img/")) {
                out = png(path);
                contentType = "image/png";
            } else if (portraits.containsKey(path)) {
                out = portraits.get(path);
                contentType = "image/jpeg";
            } else if (routes.containsKey(path)) {
                out = gson.toJson(routes.get(path).apply(p, body)).getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                out = "{}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return p;
    }

    /** A 48x48 PNG of one colour picked from the name. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private String base() {
        return "http://localhost:" + getPort() + "/";
    }

    private String img(String name) {
        return base() + "img/" + name + ".png";
    }

    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : arr(key)) {
            if (str(e.getAsJsonObject(), field).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray perUser(String key, Map<String, String> p) {
        JsonElement list = data.getAsJsonObject(key).get(p.getOrDefault("username", ""));
        return list == null ? new JsonArray() : list.getAsJsonArray().deepCopy();
    }

    /** A game row with its picture URL. */
    private JsonObject game(JsonObject g) {
        JsonObject copy = g.deepCopy();
        copy.addProperty("pic1", img("g" + str(g, "id")));
        return copy;
    }

    /** The games with the given ids in order, or every game when ids is null. */
    private List<Object> games(JsonArray ids) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : ids == null ? arr("games") : ids) {
            out.add(game(ids == null ? e.getAsJsonObject() : find("games", "id", e.getAsString())));
        }
        return out;
    }

    /** Every game, highest value of the field first ("hot" score or "date"). */
    private List<Object> sorted(String field) {
        List<Object> out = games(null);
        Comparator<Object> order = Comparator.comparing(g -> str((JsonObject) g, "date"));
        if ("hot".equals(field)) {
            order = Comparator.comparingInt(g -> ((JsonObject) g).get("hot").getAsInt());
        }
        out.sort(order.reversed());
        return out;
    }

    private static Map<String, Object> page(List<Object> rows, Map<String, String> p, int size) {
        int page = Integer.parseInt(p.getOrDefault("page", "1"));
        int total = Math.max(1, (rows.size() + size - 1) / size);
        int from = Math.min(rows.size(), (page - 1) * size);
        return map("now_page", page, "total_page", total, "lists", rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
