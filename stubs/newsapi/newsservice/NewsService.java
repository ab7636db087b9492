// Stand-in for the news web service's GET /v2/everything, which can't be reached here. It serves the
// articles of its own data file, articles.json, on 127.0.0.1 and answers as the real service does:
// {"status":"ok","totalResults":N,"articles":[...]}, honouring q, language, sortBy (popularity, or
// publishedAt newest first), page and pageSize.
package newsservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsService {

    private final List<JSONObject> entries = new ArrayList<>();
    private final HttpServer server;

    public NewsService() throws IOException, JSONException {
        try (InputStream data = NewsService.class.getResourceAsStream("articles.json")) {
            JSONArray all = new JSONArray(new String(data.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                entries.add(all.getJSONObject(i));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v2/everything", this::everything);
        server.start();
    }

    /** The address to give the app as its newsapi.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/v2/everything";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The real service rejects a request that lacks a valid apiKey. This stub never reads apiKey
     * and always answers 200.
     */
    private void everything(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
        }
        String[] words = query.getOrDefault("q", "").toLowerCase().trim().split("\\s+");
        String language = query.get("language");
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "100"));

        List<JSONObject> found = new ArrayList<>();
        for (JSONObject entry : entries) {
            JSONObject article = entry.optJSONObject("article");
            String title = article.optString("title").toLowerCase();
            boolean matches = language == null || language.equals(entry.optString("language"));
            // Each lowercased word of q must appear in the title. The real service also searches
            // the article body.
            for (String word : words) {
                matches &= title.contains(word);
            }
            if (matches) {
                found.add(entry);
            }
        }
        Comparator<JSONObject> order = "popularity".equals(query.get("sortBy"))
                ? Comparator.comparingInt((JSONObject entry) -> entry.optInt("popularity"))
                : Comparator.comparing((JSONObject entry) -> entry.optJSONObject("article").optString("publishedAt"));
        found.sort(order.reversed());

        JSONArray articles = new JSONArray();
        for (int i = Math.max(0, (page - 1) * pageSize); i < Math.min(found.size(), page * pageSize); i++) {
            articles.put(found.get(i).optJSONObject("article"));
        }
        byte[] body;
        try {
            body = new JSONObject().put("status", "ok").put("totalResults", found.size())
                    .put("articles", articles).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
