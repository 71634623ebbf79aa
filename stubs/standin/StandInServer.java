// Stand-in for the app's servers (wallpaper catalogue, weather, news), which are not served here:
// a loopback HTTP server answering from the files in stubs/data (see the class comment).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the servers the app calls and that can't be had here: the wallpaper catalogue
 * (static and live) and the files it serves, the weather forecast and the news feed. It listens on
 * loopback and computes each answer from the data files in stubs/data:
 * - POST /api/get and /api/get/livewall: the catalogue built from the files under
 *   data/wallpapers and data/live (category = sub-folder, size = file size, a name starting with
 *   "premium_" is a paid wallpaper); GET /files/... serves those files.
 * - GET /api/get/parallax: the parallax catalogue from data/parallax in the same shape, each picture
 *   X.png with its depth map X_depth.png as depth_path.
 * - GET /v1/forecast.json?q=place|lat,lon&days=N: the forecast of the place in data/weather.json
 *   (by name, or the nearest by coordinates), in the shape the app reads; an unknown place is an
 *   error answer.
 * - GET /news?country=&category=&language=: the articles of data/news.json that match every filter
 *   given (a relative image_url is served from data, like the catalogue's files).
 * The app's base URLs are settings (system properties orbit.base_url, orbit.wallpaper.base_url,
 * orbit.weather.base_url, orbit.news.base_url, orbit.parallax.base_url) that the start command and
 * the tests point here.
 * setUnreachable(true) lets a test take the server out of reach: connections are then closed
 * unanswered, as when the server cannot be reached.
 */
public final class StandInServer {
    private static HttpServer server;
    private static volatile boolean unreachable;

    private final File data;

    private StandInServer(File data) {
        this.data = data;
    }

    /** Starts the server once per process on the given loopback port and returns its base URL. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            File data = new File(System.getProperty("standin.data", "stubs/data")).getAbsoluteFile();
            StandInServer handler = new StandInServer(data);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", handler::handle);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Stand-in server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 18765));
    }

    public static void setUnreachable(boolean value) {
        unreachable = value;
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (unreachable) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        try {
            if (path.equals("/api/get")) {
                send(exchange, 200, catalogue("wallpapers", ".png").toString());
            } else if (path.equals("/api/get/livewall")) {
                send(exchange, 200, catalogue("live", ".mp4").toString());
            } else if (path.equals("/api/get/parallax")) {
                send(exchange, 200, catalogue("parallax", ".png").toString());
            } else if (path.equals("/v1/forecast.json")) {
                JSONObject forecast = forecast(query.getOrDefault("q", ""), query.getOrDefault("days", "3"));
                if (forecast == null) {
                    send(exchange, 400, new JSONObject().put("error", new JSONObject().put("code", 1006)
                            .put("message", "No matching location found.")).toString());
                } else {
                    send(exchange, 200, forecast.toString());
                }
            } else if (path.equals("/news")) {
                send(exchange, 200, news(query, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/").toString());
            } else if (path.startsWith("/files/")) {
                File file = new File(data, path.substring("/files/".length())).getCanonicalFile();
                if (!file.getPath().startsWith(data.getPath()) || !file.isFile()) {
                    send(exchange, 404, "{}");
                } else {
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, bytes.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(bytes);
                    }
                }
            } else {
                send(exchange, 404, "{}");
            }
        } catch (JSONException e) {
            send(exchange, 500, "{}");
        }
    }

    /** Every file of the folder's sub-folders, in name order, as the catalogue rows. */
    private JSONObject catalogue(String folder, String extension) throws JSONException {
        JSONArray rows = new JSONArray();
        File[] categories = new File(data, folder).listFiles(File::isDirectory);
        if (categories != null) {
            Arrays.sort(categories);
            for (File category : categories) {
                File[] files = category.listFiles((dir, name) -> name.endsWith(extension) && !name.endsWith("_depth" + extension));
                if (files == null) continue;
                Arrays.sort(files);
                for (File file : files) {
                    String base = file.getName().substring(0, file.getName().length() - extension.length());
                    String relative = "files/" + folder + "/" + category.getName() + "/";
                    rows.put(new JSONObject()
                            .put("wall_path", relative + file.getName())
                            .put("wall_category", category.getName())
                            .put("wall_thum", relative + base + ".png")
                            .put("wall_size", String.format(Locale.US, "%.2f", file.length() / 1048576.0))
                            .put("wall_price", base.startsWith("premium_") ? "premium" : "free")
                            .put("downloads", (int) (file.length() % 1000)));
                    if (new File(category, base + "_depth" + extension).isFile()) {
                        rows.getJSONObject(rows.length() - 1).put("depth_path", relative + base + "_depth" + extension);
                    }
                }
            }
        }
        return new JSONObject().put("success", true).put("msg", rows);
    }

    private JSONObject forecast(String q, String daysParam) throws IOException, JSONException {
        JSONArray places = new JSONObject(read("weather.json")).getJSONArray("places");
        JSONObject match = null;
        String[] latLon = q.split(",");
        if (latLon.length == 2 && latLon[0].trim().matches("-?[\\d.]+") && latLon[1].trim().matches("-?[\\d.]+")) {
            double lat = Double.parseDouble(latLon[0].trim());
            double lon = Double.parseDouble(latLon[1].trim());
            double best = Double.MAX_VALUE;
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                double d = Math.hypot(place.getDouble("lat") - lat, place.getDouble("lon") - lon);
                if (d < best) {
                    best = d;
                    match = place;
                }
            }
        } else {
            for (int i = 0; i < places.length() && match == null; i++) {
                if (places.getJSONObject(i).getString("name").equalsIgnoreCase(q.trim())) match = places.getJSONObject(i);
            }
        }
        if (match == null) return null;
        JSONArray days = match.getJSONArray("days");
        int count = Math.min(days.length(), Math.max(1, Integer.parseInt(daysParam.replaceAll("\\D", "0"))));
        JSONArray forecastDays = new JSONArray();
        for (int i = 0; i < count; i++) {
            JSONArray day = days.getJSONArray(i);
            forecastDays.put(new JSONObject()
                    .put("date", java.time.LocalDate.now().plusDays(i).toString())
                    .put("day", new JSONObject().put("mintemp_c", day.getDouble(1)).put("maxtemp_c", day.getDouble(2))
                            .put("condition", new JSONObject().put("text", day.getString(0)))));
        }
        JSONObject current = match.getJSONObject("current");
        return new JSONObject()
                .put("location", new JSONObject().put("name", match.getString("name"))
                        .put("region", match.getString("region")).put("country", match.getString("country"))
                        .put("lat", match.getDouble("lat")).put("lon", match.getDouble("lon")))
                .put("current", new JSONObject().put("temp_c", current.getDouble("temp_c"))
                        .put("condition", new JSONObject().put("text", current.getString("condition"))))
                .put("forecast", new JSONObject().put("forecastday", forecastDays));
    }

    /** An image_url without a scheme names a file under data (files/...) and is made absolute here. */
    private JSONArray news(Map<String, String> query, String base) throws IOException, JSONException {
        JSONArray all = new JSONArray(read("news.json"));
        JSONArray matching = new JSONArray();
        List<String> filters = List.of("country", "category", "language");
        for (int i = 0; i < all.length(); i++) {
            JSONObject article = all.getJSONObject(i);
            boolean keep = true;
            for (String filter : filters) {
                String wanted = query.get(filter);
                if (wanted != null && !wanted.isEmpty() && !wanted.equalsIgnoreCase(article.optString(filter))) keep = false;
            }
            String image = article.optString("image_url");
            if (!image.isEmpty() && !image.contains("://")) article.put("image_url", base + image);
            if (keep) matching.put(article);
        }
        return matching;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return result;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
