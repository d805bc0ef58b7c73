/*
 * A stand-in for the app's REST server (ServerConstant.BASE_URL), which can't be had. It serves
 * every endpoint the app calls from its own data file (stubs/server/data.json), computing paging,
 * filters and lookups at request time, and serves the images the data names from
 * stubs/server/images. The app reaches it through the JVM's http.proxyHost/http.proxyPort, so its
 * URLs stay untouched: a proxied request arrives with the absolute URI and the original Host.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * One instance holds the loaded data and the route table, and requests run on the cached pool.
 * Handlers only read data, while tokens is a copy-on-write list because saveToken can run on
 * several threads at once.
 */
public final class StubServer {
    /**
     * Items per page in page(): page 2 covers items 8 to 15, counted from zero.
     */
    static final int PAGE_SIZE = 8;
    /**
     * Base of series_link in videoDetail: video 7 gets SITE + "/series/7".
     */
    static final String SITE = "http://mediaserver.example";

    // The data file's shape.
    static class Data { Website website; List<Category> categories; List<Tag> tags; List<Video> videos; List<Reciter> reciters; List<Album> albums; }
    static class Website { String name, logo, favicon; }
    static class Category { int id, parent; String title, description, image; }
    static class Tag { int id; String tag, description; }
    static class User { String name, image; }
    static class Video {
        int id, views, duration, reciter, album;
        String title, thumbnail, description, created_at;
        User creator;
        boolean featured;
        /**
         * An entry that omits these keys keeps the empty defaults, because Gson builds the class
         * through its no-argument constructor, so filters and part lists need no null checks.
         */
        List<Integer> categories = List.of(), tags = List.of();
        List<String> parts = List.of();
    }
    static class Reciter { int id; String name, image, bio; }
    static class Album { int id, reciter; String name, thumbnail; }

    /**
     * Returns the object to send as JSON, or null when the handler has already written its own
     * response, as image() does.
     */
    interface Handler { Object handle(HttpExchange ex, Matcher m, JsonObject body) throws IOException; }
    /**
     * The pattern must match the whole path, and the method is checked only after that match.
     */
    record Route(String method, Pattern pattern, Handler handler) {}

    /**
     * serializeNulls keeps keys such as next_page_url or a missing creator in the JSON as null
     * instead of dropping them; disableHtmlEscaping leaves characters like < and = as they are in
     * text.
     */
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Data data;
    private final Path imageDir;
    /**
     * Written by handler threads and read by savedTokens from any thread.
     */
    private final List<String> tokens = new CopyOnWriteArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Kept as text so that stop() can compare it with http.proxyPort.
     */
    private final String port;

    public static StubServer start() {
        return start("stubs/server/data.json");
    }

    public static StubServer start(String dataFile) {
        try {
            return new StubServer(Path.of(dataFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer(Path dataFile) throws IOException {
        // A data file that lacks a list leaves it null, and every route that streams it throws,
        // which dispatch answers with 500.
        data = gson.fromJson(Files.readString(dataFile), Data.class);
        // Images are looked up in an images folder beside the data file.
        imageDir = dataFile.toAbsolutePath().getParent().resolve("images");
        // Routes are tried in this order, and the first whose pattern matches the whole path
        // handles the request. The patterns do not overlap: /api/celebrity/video/3 fails (\d+) on
        // "video/3" and reaches the next route.
        route("GET", "/api/getCategoriesAndTags", (ex, m, b) -> navigation());
        route("GET", "/api/video/homeScreen", (ex, m, b) -> home(ex));
        // A body that lacks cat_id, or is not JSON, gives 0 through intOf, which is answered as an
        // unknown category unless the data has a category 0.
        route("POST", "/api/category/getCategoriesVideos", (ex, m, b) -> categoryVideos(ex, intOf(b, "cat_id")));
        route("POST", "/api/tag/getTagsVideos", (ex, m, b) -> tagVideos(ex, intOf(b, "tag_id")));
        route("POST", "/api/video/getVideo", (ex, m, b) -> videoDetail(intOf(b, "video_id")));
        route("POST", "/api/saveToken", (ex, m, b) -> saveToken(b));
        route("GET", "/api/celebrity/list", (ex, m, b) -> success("data", page(ex, data.reciters.stream()
                .map(r -> map("id", r.id, "name", r.name, "image", r.image)).collect(Collectors.toList()))));
        route("GET", "/api/celebrity/(\\d+)", (ex, m, b) -> reciterDetail(id(m)));
        route("GET", "/api/celebrity/video/(\\d+)", (ex, m, b) -> success("series", page(ex, reciterVideos(v -> v.reciter == id(m)))));
        route("GET", "/api/celebrity/albums/(\\d+)", (ex, m, b) -> success("series", page(ex, albumsOf(id(m)))));
        route("GET", "/api/albums/(\\d+)/detail", (ex, m, b) -> success("data", page(ex, reciterVideos(v -> v.album == id(m)))));
        // The name pattern allows no slash, so the file is looked up directly inside imageDir.
        route("GET", "/images/([\\w-]+\\.png)", (ex, m, b) -> image(ex, m.group(1)));

        // Port 0 lets the system pick a free port, on the loopback address only.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(executor);
        server.start();
        port = String.valueOf(server.getAddress().getPort());
        // These properties apply to the whole process: connections that follow the JVM's default
        // proxy settings send plain-HTTP requests here until stop().
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        // Clears them only if they still name this server's port, so stopping an older instance
        // after a newer one started leaves the newer setting in place.
        if (port.equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** Tokens received by saveToken, in order. */
    public List<String> savedTokens() {
        // A copy, so the caller sees a snapshot that later saves do not change.
        return new ArrayList<>(tokens);
    }

    // ---- dispatch ----

    private void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(regex), handler));
    }

    private void dispatch(HttpExchange ex) throws IOException {
        // try (ex) closes the exchange on every path out, including when send throws.
        try (ex) {
            String path = ex.getRequestURI().getPath();
            for (Route r : routes) {
                Matcher m = r.pattern().matcher(path);
                if (!m.matches()) continue;
                // A matching path with the wrong method gets 405 at once, and later routes are not
                // tried.
                if (!r.method().equals(ex.getRequestMethod())) {
                    send(ex, 405, "text/plain; charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Object answer;
                try {
                    // The body is read for every request, GET included.
                    answer = r.handler().handle(ex, m, readBody(ex));
                } catch (RuntimeException e) {
                    send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                // null means the handler already sent its response.
                if (answer != null) {
                    send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Empty text parses to JsonNull, whose getAsJsonObject throws, so it also yields an empty
     * object, as arrays and malformed JSON do.
     */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // HttpExchange reads a length of 0 as unknown, so a zero-length body, such as an empty
        // image file, is sent chunked.
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- endpoints ----

    private Object navigation() {
        // Only top-level categories, those with parent 0.
        List<Object> categories = data.categories.stream().filter(c -> c.parent == 0)
                .map(c -> map("id", c.id, "category_title", c.title, "category_description", c.description))
                .collect(Collectors.toList());
        List<Object> tags = data.tags.stream()
                .map(t -> map("id", t.id, "tag", t.tag, "tag_description", t.description))
                .collect(Collectors.toList());
        return map("status", "success", "categories", categories, "tags", tags);
    }

    private Object home(HttpExchange ex) {
        Website w = data.website;
        // featuredVideos is the full list, unpaged, while newVideos is one page of all videos.
        return map("status", "success",
                "websiteConfigurations", map("website_name", w.name, "website_logo", w.logo, "website_favicon", w.favicon),
                "featuredVideos", videos(v -> v.featured),
                "newVideos", page(ex, videos(v -> true)));
    }

    private Object categoryVideos(HttpExchange ex, int catId) {
        // A category with children answers with its subcategories and videos set to false; only a
        // category without children answers with a page of its videos.
        if (data.categories.stream().noneMatch(c -> c.id == catId)) return error("No category " + catId);
        List<Object> subs = data.categories.stream().filter(c -> c.parent == catId)
                .map(c -> map("id", c.id, "category_title", c.title, "category_image", c.image, "category_description", c.description))
                .collect(Collectors.toList());
        if (!subs.isEmpty()) return map("status", "success", "videos", false, "subCategories", subs);
        return success("series", page(ex, videos(v -> v.categories.contains(catId))));
    }

    private Object tagVideos(HttpExchange ex, int tagId) {
        if (data.tags.stream().noneMatch(t -> t.id == tagId)) return error("No tag " + tagId);
        return success("series", page(ex, videos(v -> v.tags.contains(tagId))));
    }

    private Object videoDetail(int videoId) {
        Video video = data.videos.stream().filter(v -> v.id == videoId).findFirst().orElse(null);
        if (video == null) return error("No video " + videoId);
        List<Object> parts = new ArrayList<>();
        for (int i = 0; i < video.parts.size(); i++) {
            // Part ids come from the video id and position: video 12 with three parts gives 1201,
            // 1202 and 1203.
            parts.add(map("id", video.id * 100 + i + 1, "path", video.parts.get(i)));
        }
        // Related means other videos sharing at least one category, so a video without categories
        // has none.
        List<Object> related = videos(v -> v.id != videoId && v.categories.stream().anyMatch(video.categories::contains));
        return map("status", "success", "series_data", videoItem(video), "series_videos", parts,
                "relatedSeries", related, "series_link", SITE + "/series/" + videoId);
    }

    private Object saveToken(JsonObject body) {
        // A missing or null token is an error. A number is stored as its text, and an object or
        // array throws and becomes a 500. Repeated tokens are all kept.
        if (!body.has("token") || body.get("token").isJsonNull()) return error("No token");
        tokens.add(body.get("token").getAsString());
        return map("status", "success");
    }

    private Object reciterDetail(int reciterId) {
        Reciter r = data.reciters.stream().filter(x -> x.id == reciterId).findFirst().orElse(null);
        if (r == null) return error("No reciter " + reciterId);
        return success("data", map("id", r.id, "name", r.name, "bio", r.bio,
                "celebrities_videos", reciterVideos(v -> v.reciter == reciterId), "album", albumsOf(reciterId)));
    }

    /**
     * Writes the response itself and returns null, so dispatch sends nothing more.
     */
    private Object image(HttpExchange ex, String file) throws IOException {
        Path p = imageDir.resolve(file);
        if (!Files.isRegularFile(p)) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "image/png", Files.readAllBytes(p));
        }
        return null;
    }

    // ---- building answers ----

    /** Videos matching the filter as VideoItem maps, newest created_at first. */
    private List<Object> videos(Predicate<Video> filter) {
        return sorted(filter).stream().map(this::videoItem).collect(Collectors.toList());
    }

    /** Videos matching the filter as ReciterVideoItemModel maps, newest first. */
    private List<Object> reciterVideos(Predicate<Video> filter) {
        // Item ids are offset by 1000, so video 5 becomes item 1005 with series_id 5; path is the
        // first part, or null for a video without parts.
        return sorted(filter).stream().map(v -> map("id", 1000 + v.id, "series_id", v.id,
                "celebrities_id", v.reciter, "path", v.parts.isEmpty() ? null : v.parts.get(0),
                "series_detail", seriesDetail(v))).collect(Collectors.toList());
    }

    private List<Video> sorted(Predicate<Video> filter) {
        // The whole comparator is reversed, so the newest created_at comes first and, on equal
        // dates, the higher id. created_at is compared as text, and a null created_at throws and
        // becomes a 500.
        return data.videos.stream().filter(filter)
                .sorted(Comparator.comparing((Video v) -> v.created_at).thenComparingInt(v -> v.id).reversed())
                .collect(Collectors.toList());
    }

    private List<Object> albumsOf(int reciterId) {
        return data.albums.stream().filter(a -> a.reciter == reciterId)
                .map(a -> map("id", a.id, "name", a.name, "celebrities_id", a.reciter, "thumbnail", a.thumbnail))
                .collect(Collectors.toList());
    }

    private Map<String, Object> videoItem(Video v) {
        // id comes first, then the series fields; the LinkedHashMap keeps that order in the JSON.
        Map<String, Object> item = map("id", v.id);
        item.putAll(seriesDetail(v));
        return item;
    }

    private static Map<String, Object> seriesDetail(Video v) {
        // duration is sent as text, and a missing creator as null.
        return map("name", v.title, "thumbnail", v.thumbnail, "description", v.description,
                "created_by_user", v.creator == null ? null : map("name", v.creator.name, "image", v.creator.image),
                "video_views_count", v.views, "duration", String.valueOf(v.duration), "created_at", v.created_at);
    }

    /** Page n (query "page", default 1) of the items, with the absolute URL of the next page. */
    private static Map<String, Object> page(HttpExchange ex, List<?> all) {
        int n = 1;
        String query = ex.getRequestURI().getQuery();
        if (query != null) {
            // The last page= parameter wins. Values below 1 become 1, so ?page=0 gives page 1, and
            // a value that does not parse keeps the earlier one.
            for (String kv : query.split("&")) {
                if (kv.startsWith("page=")) {
                    try { n = Math.max(1, Integer.parseInt(kv.substring(5))); } catch (NumberFormatException ignored) { }
                }
            }
        }
        // With 20 items, page 2 gives from 8, to 16 and a next URL for page 3; page 3 gives from
        // 16, to 20 and no next URL; page 4 gives an empty list.
        int from = Math.min(all.size(), (n - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        // The Host header makes the next URL point at the host the app asked for, which the proxy
        // passes on unchanged.
        String host = ex.getRequestHeaders().getFirst("Host");
        String next = to < all.size()
                ? "http://" + (host == null ? "mediaserver.example" : host) + ex.getRequestURI().getPath() + "?page=" + (n + 1)
                : null;
        return map("data", new ArrayList<>(all.subList(from, to)), "current_page", n, "next_page_url", next);
    }

    private static int intOf(JsonObject body, String key) {
        try {
            // A missing key makes get return null and the call throw, and non-numeric values throw
            // too; both give 0.
            return body.get(key).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int id(Matcher m) {
        try {
            // \d+ can exceed int range, and such an id becomes 0.
            return Integer.parseInt(m.group(1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> success(String key, Object value) {
        return map("status", "success", key, value);
    }

    private static Map<String, Object> error(String message) {
        // Errors still get status 200 from dispatch; only the status field tells them apart.
        return map("status", "error", "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        // Takes key, value pairs, so an odd count throws. A repeated key replaces the earlier
        // value but keeps its first position.
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
