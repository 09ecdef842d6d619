/*
 * Stand-in for the portal's servers, which can't be had here: www.portal.example,
 * www.procurement.example and www.gov-procurement.example (the app's /api/v1/<name>.do calls) and
 * the image host www.app-host.example. One HTTPS server answers for all four on 127.0.0.1:443 from
 * the data in portal-data.json beside it. Each answer is worked out from the request (look-ups,
 * search, paging 10 to a page from page=1) as {"status":..., "msg":..., "data":{...}}, with the
 * fields of data named as mode.AppData's; parameters come from the query string or a form body.
 *
 * java -cp gson.jar stubs/server/PortalServer.java <data file> <PKCS12 key store> <password>
 */

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PortalServer {
    private static final int PAGE_SIZE = 10;
    private static final String NO_DATA = "暂无数据";
    /** endpoint and id: the AppData field that the list goes out as, and the list in the data file */
    private static final String[][] LISTS = {
            {"appSupplier", "1", "supplierList", "suppliers"},
            {"appSupplier", "3", "indexMsgList", "supplierNotices"},
            {"appSupplier", "4", "indexMsgList", "supplierChecks"},
            {"appSupplier", "5", "blackList", "supplierBlackList"},
            {"appSupplier", "6", "supplierPublicityList", "supplierPublicity"},
            {"appExpert", "1", "supplierList", "experts"},
            {"appExpert", "3", "indexMsgList", "expertNotices"},
            {"appExpert", "4", "blackList", "expertBlackList"},
            {"appExpert", "6", "expertPublicityList", "expertPublicity"},
            {"appService", "2", "hotLineList", "hotLines"},
    };
    private static JsonObject db;

    public static void main(String[] args) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(in).getAsJsonObject();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, args[2].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.createContext("/", PortalServer::handle);
        server.start();
        System.out.println("portal stand-in listening on 127.0.0.1:443");
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            if (path.equals(db.get("downloadUrl").getAsString())) {
                download(exchange);
            } else if (path.startsWith("/api/v1/") && path.endsWith(".do")) {
                String name = path.substring("/api/v1/".length(), path.length() - ".do".length());
                JsonObject answer = api(name, params(exchange));
                send(exchange, 200, "application/json;charset=UTF-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else if (host.startsWith("www.app-host.example")) {
                send(exchange, 200, "image/png", placeholder(path));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonObject api(String name, Map<String, String> q) {
        int page = q.containsKey("page") ? Integer.parseInt(q.get("page")) : 1;
        String id = String.valueOf(q.get("id"));
        switch (name) {
            case "indexNews":
                return indexNews();
            case "indexList": {
                JsonObject types = db.getAsJsonObject("articleTypes");
                if (!types.has(id)) {
                    return fail(NO_DATA);
                }
                return page(types.get(id).getAsString(), "indexMsgList", newest(where("articles", "type", id)), page);
            }
            case "search": {
                String key = q.getOrDefault("key", "");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject article : newest(rows("articles"))) {
                    if (article.get("name").getAsString().contains(key)) {
                        found.add(article);
                    }
                }
                return page("搜索：" + key, "indexMsgList", found, page);
            }
            case "appDatailsById":
                return details(id);
            case "announcement":
                return announcementTypes(id);
            case "announcementList": {
                String typeId = String.valueOf(q.get("type_id"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject row : where("announcements", "group", id)) {
                    if (row.get("type_id").getAsString().equals(typeId)) {
                        found.add(row);
                    }
                }
                JsonElement group = db.getAsJsonObject("groups").get(id);
                JsonElement type = db.getAsJsonObject("announcementTypes").get(typeId);
                String title = (group == null ? "" : group.getAsString()) + (type == null ? "" : "·" + type.getAsString());
                return page(title, "indexMsgList", newest(found), page);
            }
            default:
                for (String[] list : LISTS) {
                    if (list[0].equals(name) && list[1].equals(id)) {
                        return page(null, list[2], rows(list[3]), page);
                    }
                }
                return fail(NO_DATA);
        }
    }

    /** the banners, the current version and, per home type, its newest article */
    private static JsonObject indexNews() {
        JsonObject data = new JsonObject();
        data.add("imgUrl", db.get("banners"));
        data.add("version", db.get("version"));
        data.add("downloadUrl", db.get("downloadUrl"));
        JsonArray newestOfEach = new JsonArray();
        for (String type : db.getAsJsonObject("articleTypes").keySet()) {
            List<JsonObject> ofType = newest(where("articles", "type", type));
            if (!ofType.isEmpty()) {
                JsonObject row = listRow(ofType.get(0));
                JsonObject lastArticleType = new JsonObject();
                lastArticleType.addProperty("id", type);
                lastArticleType.add("name", db.getAsJsonObject("articleTypes").get(type));
                row.add("lastArticleType", lastArticleType);
                newestOfEach.add(row);
            }
        }
        data.add("indexMsgList", newestOfEach);
        return ok(data);
    }

    /** one row for each type_id of group id: its newest announcement */
    private static JsonObject announcementTypes(String id) {
        Map<String, JsonObject> newestOfType = new java.util.LinkedHashMap<>();
        for (JsonObject row : newest(where("announcements", "group", id))) {
            newestOfType.putIfAbsent(row.get("type_id").getAsString(), row);
        }
        if (newestOfType.isEmpty()) {
            return fail(NO_DATA);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : newestOfType.values()) {
            list.add(listRow(row));
        }
        JsonObject data = new JsonObject();
        data.add("indexMsgList", list);
        return ok(data);
    }

    /** the HTML content of whichever row of the data file has this id */
    private static JsonObject details(String id) {
        for (String list : db.keySet()) {
            if (db.get(list).isJsonArray()) {
                for (JsonObject row : rows(list)) {
                    if (row.has("content") && row.get("id").getAsString().equals(id)) {
                        JsonObject data = new JsonObject();
                        data.add("title", row.get("name"));
                        data.add("content", row.get("content"));
                        return ok(data);
                    }
                }
            }
        }
        return fail("该信息不存在或已删除");
    }

    private static JsonObject page(String title, String field, List<JsonObject> rows, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= rows.size()) {
            return fail(NO_DATA);
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(from + PAGE_SIZE, rows.size()))) {
            list.add(listRow(row));
        }
        JsonObject data = new JsonObject();
        if (title != null) {
            data.addProperty("title", title);
        }
        data.add(field, list);
        return ok(data);
    }

    /** a row as lists send it: without its HTML content */
    private static JsonObject listRow(JsonObject row) {
        JsonObject copy = row.deepCopy();
        copy.remove("content");
        return copy;
    }

    private static List<JsonObject> rows(String list) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : db.getAsJsonArray(list)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    private static List<JsonObject> where(String list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(list)) {
            if (row.get(field).getAsString().equals(value)) {
                found.add(row);
            }
        }
        return found;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort((a, b) -> b.get("publishedAt").getAsString().compareTo(a.get("publishedAt").getAsString()));
        return rows;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("msg", "成功");
        answer.add("data", data);
        return answer;
    }

    private static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", false);
        answer.addProperty("msg", msg);
        return answer;
    }

    /** query string and form body (urlencoded or multipart) parameters */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(body, params);
        } else if (type.startsWith("multipart/form-data")) {
            Matcher part = Pattern.compile("Content-Disposition: form-data; name=\"([^\"]*)\"\r\n(?:Content-Length: \\d+\r\n)?\r\n(.*?)\r\n--", Pattern.DOTALL).matcher(body);
            while (part.find()) {
                params.put(part.group(1), part.group(2));
            }
        }
        return params;
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** a small PNG whose colour follows the path, so that different images look different */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** the app's package: sent in pieces, as over a slow mobile network, so the progress shows */
    private static void download(HttpExchange exchange) throws IOException {
        int size = db.get("downloadSize").getAsInt();
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, size);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] piece = new byte[size / 20];
            for (int sent = 0; sent < size; sent += piece.length) {
                out.write(piece, 0, Math.min(piece.length, size - sent));
                out.flush();
                Thread.sleep(100);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
