// Stand-in for the app's backend API (api and notify hosts), its CDN/file and upload host, and the engine vendor's licence server.
package com.valdara.stubs.server;

import static com.valdara.stubs.server.Catalogue.objects;
import static com.valdara.stubs.server.Catalogue.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valdara.stubs.server.Store.ApiError;
import com.valdara.stubs.server.Store.User;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Listens on 127.0.0.1. API paths are under /v6.0/ (both API hosts), generated files under
 * /files/, upload URLs under /uploads/, and the licence check at /licenseCheck. Every API answer
 * is HTTP 200 with the {success,data} envelope, signed in x-sbol-authorization.
 */
public final class StubServer {

    public static final int DEFAULT_PORT = 80;
    /** The catalogue data file, relative to the project directory. */
    public static final String DEFAULT_CATALOGUE = "stubs/server/catalogue.json";

    private final int port;
    private final Catalogue catalogue;
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;

    public StubServer(int port, Path cataloguePath) throws IOException {
        this.port = port;
        this.catalogue = new Catalogue(cataloguePath);
        this.store = new Store(catalogue);
    }

    public StubServer(int port) throws IOException {
        this(port, Paths.get(DEFAULT_CATALOGUE));
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The port listened on (the one chosen by the system when constructed with 0). */
    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Arguments: [port] [catalogue file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path catalogue = Paths.get(args.length > 1 ? args[1] : DEFAULT_CATALOGUE);
        StubServer server = new StubServer(port, catalogue);
        server.start();
        System.out.println("Stand-in server on http://127.0.0.1:" + server.getPort() + "/ with " + catalogue);
    }

    /** Absolute URLs of files and uploads; the port is left out when it is the scheme's default. */
    private String base() {
        int p = getPort();
        return "http://127.0.0.1" + (p == 80 ? "" : ":" + p);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/v6.0/")) {
                api(ex, method, path);
            } else if (path.startsWith("/files/") && method.equals("GET")) {
                byte[] file = catalogue.file(path);
                if (file == null)
                    raw(ex, 404, "text/plain", new byte[0]);
                else
                    raw(ex, 200, contentType(path), file);
            } else if (path.startsWith("/uploads/") && method.equals("PUT")) {
                String[] parts = path.split("/");
                byte[] data = read(ex.getRequestBody());
                boolean ok;
                synchronized (store) {
                    ok = parts.length == 4 && store.receive(parts[2], parts[3], data);
                }
                raw(ex, ok ? 200 : 404, "text/plain", new byte[0]);
            } else if (path.equals("/licenseCheck") && method.equals("POST")) {
                licence(ex);
            } else {
                raw(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            raw(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".wav")) return "audio/wav";
        if (path.endsWith(".xml")) return "application/vnd.recordare.musicxml+xml";
        if (path.endsWith(".zip")) return "application/zip";
        return "text/html";
    }

    // ---- API

    private void api(HttpExchange ex, String method, String path) throws IOException {
        String route = method + " " + path.substring("/v6.0/".length());
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] bytes = read(ex.getRequestBody());
        JsonObject body = bytes.length == 0 ? new JsonObject() : JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        String auth = ex.getRequestHeaders().getFirst("authorization");
        String bearer = auth != null && auth.toLowerCase(Locale.US).startsWith("bearer ") ? auth.substring(7).trim() : null;

        JsonObject envelope = new JsonObject();
        try {
            JsonElement data;
            synchronized (store) {
                data = route(route, q, body, bearer);
            }
            envelope.addProperty("success", true);
            envelope.addProperty("code", 0);
            // A Void call's answer has no data: the client reads data into a JsonObject, which can't take null.
            if (data != null)
                envelope.add("data", data);
        } catch (ApiError e) {
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("msg", e.getMessage());
            envelope.addProperty("success", false);
            envelope.addProperty("code", e.code);
            envelope.add("data", error);
        }
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("x-sbol-date", now());
        headers.put("x-sbol-authorization", Signing.api(method, path, headers, out));
        headers.forEach(ex.getResponseHeaders()::add);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Answers one API call; null data for the Void calls. */
    private JsonElement route(String route, Map<String, String> q, JsonObject body, String bearer) {
        String base = base();
        switch (route) {
            // Calls made without a user.
            case "POST auth/token":
                return store.token(str(body, "login_type"), str(body, "token"));
            case "GET curriculam/dbsync": {
                if (!str(catalogue.root, "version").equals(q.get("version")))
                    return catalogue.commonDb(base);
                // The client's version is current: no schools, so it keeps its data and writes nothing.
                JsonObject same = new JsonObject();
                same.add("version", catalogue.root.get("version"));
                same.add("schools", new JsonArray());
                return same;
            }
            case "GET curriculam/sortedsongs":
                return catalogue.sortedSongs(q.get("school_id"));
            case "GET award/scheduled/usermap": {
                JsonObject out = new JsonObject();
                out.add("awards", catalogue.root.get("awards").deepCopy());
                return out;
            }
            case "GET notifier/banner": {
                JsonObject out = new JsonObject();
                JsonObject banner = catalogue.root.getAsJsonObject("banner");
                out.addProperty("is_available", banner != null);
                if (banner != null)
                    out.add("banner", Catalogue.absolute(banner.deepCopy(), base));
                return out;
            }
            case "POST user/subscription/unsubscribe": {
                // Also called by guests, without a token.
                User user = bearer == null ? null : userOrNull(bearer);
                if (user != null)
                    user.notificationIds.remove(str(body, "subscription_id"));
                return new JsonObject();
            }
            case "GET contest": {
                JsonObject out = new JsonObject();
                out.add("contests", events("contests", base));
                out.add("featured_contests", events("featured_contests", base));
                return out;
            }
            case "GET audition": {
                JsonObject out = new JsonObject();
                out.add("auditions", events("auditions", base));
                out.add("featured_auditions", events("featured_auditions", base));
                return out;
            }
            case "GET inapppurchase/product":
                return store.products(q.get("product_type"), q.get("contest_id"), base);
            case "GET contentdelivery/song/perform":
                return cdn(level(q, "level_id") && songInSchoolOfLevel(q.get("song_id"), q.get("level_id")), "song", q.get("song_id"));
            case "GET contentdelivery/song/section/singalone":
                return cdn(level(q, "level_id") && catalogue.sections.containsKey(q.get("section_id")), "section", q.get("section_id"));
            case "GET contentdelivery/level/exercise":
                return cdn(level(q, "level_id") && lessonItem(q.get("level_id"), "exercises", q.get("exercise_id")), "exercise", q.get("exercise_id"));
            case "GET contentdelivery/level/sightreading":
                return cdn(level(q, "level_id") && sightReadingInLesson(q), "sightreading", q.get("sight_reading_id"));
            case "GET contentdelivery/contest/song/perform":
                return cdn(eventSong(catalogue.contests.get(q.get("contest_id")), q.get("song_id")), "song", q.get("song_id"));
            case "GET contentdelivery/contest/song/section/singalone":
                return cdn(eventSection(catalogue.contests.get(q.get("contest_id")), q.get("section_id")), "section", q.get("section_id"));
            case "GET contentdelivery/audition/song/perform":
                return cdn(eventSong(catalogue.auditions.get(q.get("audition_id")), q.get("song_id")), "song", q.get("song_id"));
            case "GET contentdelivery/audition/song/section/singalone":
                return cdn(eventSection(catalogue.auditions.get(q.get("audition_id")), q.get("section_id")), "section", q.get("section_id"));
            case "POST promocode/redeem":
                // A code the catalogue holds is redeemed (once per account); any other is not found.
                return store.redeem(str(body, "code"), bearer);
            default:
                break;
        }

        User user = store.user(bearer);
        switch (route) {
            case "GET user/one":
                return store.profile(user);
            case "PUT user":
                store.updateProfile(user, body);
                return null;
            case "GET user/settings":
                return store.settings(user);
            case "POST user/settings":
                store.saveSettings(user, body.has("settings") ? body.getAsJsonObject("settings") : new JsonObject());
                return null;
            case "GET user/account/balance":
                return store.balance(user);
            case "POST user/subscription/subscribe":
                user.notificationIds.add(str(body, "subscription_id"));
                return new JsonObject();
            case "GET user/account/subscription":
                return store.subscription(user);
            case "GET user/account":
                return store.reviewAccount(user);
            case "GET user/account/contest":
                return store.contestAccount(user, q.get("contest_id"));
            case "GET user/curriculam/dbsync":
                return store.userDb(user, base);
            case "POST user/curriculam":
                return store.build(user, str(body, "level_id"), list(body, "course_required_song_ids"), list(body, "popular_song_ids"));
            case "PUT user/curriculam":
                return store.modify(user, str(body, "level_id"), list(body, "course_required_song_ids"), list(body, "popular_song_ids"));
            case "POST user/curriculam/song":
                store.addSongs(user, str(body, "curriculam_id"), list(body, "course_required_song_ids"), list(body, "popular_song_ids"));
                return null;
            case "POST user/curriculam/jump":
                store.jump(user, str(body, "level_id"));
                return null;
            case "POST user/curriculam/progression":
                return Catalogue.absolute(store.progression(user, str(body, "curriculam_id"), base), base);
            case "POST user/curriculam/score":
                return Catalogue.absolute(store.saveScore(user, body), base);
            case "POST user/curriculam/question/answer":
                return Catalogue.absolute(store.saveQuiz(user, body), base);
            case "GET user/curriculam/submittotsm":
                return store.submitAllowed(user, q.get("attempt_id"), "curriculum", q.get("review_type"));
            case "GET user/curriculam/attempt/url":
                return store.submitUrls(user, q, "curriculum", base);
            case "POST user/curriculam/attempt/verify":
                store.verify(user, str(body, "token"), "curriculum");
                return null;
            case "GET user/attempt/submits":
                return store.submits(user, "curriculum", q.get("school_id"));
            case "POST user/contest/score":
                return store.saveEventScore(user, body, true);
            case "GET user/contest/submittotsm":
                return store.submitAllowed(user, q.get("attempt_id"), "contest", "ContestReview");
            case "GET user/contest/attempt/url":
                return store.submitUrls(user, q, "contest", base);
            case "POST user/contest/attempt/verify":
                store.verify(user, str(body, "token"), "contest");
                return null;
            case "GET user/contest/attempt/submits":
                return store.submits(user, "contest", null);
            case "POST user/audition/score":
                return store.saveEventScore(user, body, false);
            case "GET user/audition/submittotsm":
                return store.submitAllowed(user, q.get("attempt_id"), "audition", "AuditionReview");
            case "GET user/audition/attempt/url":
                return store.submitUrls(user, q, "audition", base);
            case "POST user/audition/attempt/verify":
                store.verify(user, str(body, "token"), "audition");
                return null;
            case "GET user/audition/attempt/submits":
                return store.submits(user, "audition", null);
            case "POST inapppurchase":
                return store.initPurchase(user, str(body, "product_id"));
            case "POST inapppurchase/purchase":
                store.buyWithCredits(user, str(body, "product_id"));
                return null;
            case "POST inapppurchase/verify":
                store.verifyPurchase(user, body);
                return null;
            default:
                throw new ApiError(1000, "Unknown call " + route);
        }
    }

    private User userOrNull(String bearer) {
        try {
            return store.user(bearer);
        } catch (ApiError e) {
            return null;
        }
    }

    private JsonArray events(String key, String base) {
        JsonArray out = new JsonArray();
        for (JsonObject event : objects(catalogue.root, key))
            out.add(catalogue.event(event, base));
        return out;
    }

    // ---- content delivery

    /** CDN.Response for a content item: its media file and metadata archive, with their MD5s. */
    private JsonObject cdn(boolean known, String kind, String id) {
        if (!known)
            throw new ApiError(1000, "Unknown content " + kind + " " + id);
        String media = "/files/media/" + kind + "/" + id + ".wav";
        String meta = "/files/meta/" + kind + "/" + id + ".zip";
        JsonObject url = new JsonObject();
        url.addProperty("media_url", base() + media);
        url.addProperty("media_hash", Catalogue.md5(catalogue.file(media)));
        url.addProperty("metadata_url", base() + meta);
        url.addProperty("metadata_hash", Catalogue.md5(catalogue.file(meta)));
        JsonObject out = new JsonObject();
        out.add("url", url);
        return out;
    }

    private boolean level(Map<String, String> q, String key) {
        return q.get(key) != null && catalogue.levels.containsKey(q.get(key));
    }

    private boolean songInSchoolOfLevel(String songId, String levelId) {
        return songId != null && catalogue.schoolOfLevel(levelId).equals(catalogue.songSchool.get(songId));
    }

    private boolean lessonItem(String levelId, String key, String id) {
        for (JsonObject lesson : objects(catalogue.levels.get(levelId), "lessons"))
            for (JsonObject item : objects(lesson, key))
                if (str(item, "id").equals(id))
                    return true;
        return false;
    }

    private boolean sightReadingInLesson(Map<String, String> q) {
        JsonObject lesson = catalogue.lessons.get(q.get("lesson_id"));
        if (lesson == null || catalogue.lessonLevel.get(q.get("lesson_id")) != catalogue.levels.get(q.get("level_id")))
            return false;
        for (JsonObject group : objects(lesson, "sight_reading_groups"))
            if (str(group, "id").equals(q.get("sight_reading_group_id")))
                for (JsonObject sr : objects(group, "sight_readings"))
                    if (str(sr, "id").equals(q.get("sight_reading_id")))
                        return true;
        return false;
    }

    private static boolean eventSong(JsonObject event, String songId) {
        if (event == null)
            return false;
        for (JsonElement id : event.getAsJsonArray("songs"))
            if (id.getAsString().equals(songId))
                return true;
        return false;
    }

    private boolean eventSection(JsonObject event, String sectionId) {
        JsonObject song = catalogue.sectionSong.get(sectionId);
        return song != null && eventSong(event, str(song, "id"));
    }

    // ---- licence server

    /** Always refuses, with a validly signed answer. */
    private void licence(HttpExchange ex) throws IOException {
        read(ex.getRequestBody());
        JsonObject data = new JsonObject();
        data.addProperty("isLicenseValid", false);
        data.addProperty("comment", "No licence is issued for this installation.");
        data.addProperty("duration", 3600);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("success", true);
        envelope.add("data", data);
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);

        String contentType = "application/json";
        Map<String, String> sbol = new HashMap<>();
        sbol.put("x-sbol-date", now());
        // The URL as the client asked for it. The scheme is not seen here: the vendor's host name
        // means https reached through a redirect, this machine's address means plain http.
        String host = ex.getRequestHeaders().getFirst("Host");
        String scheme = host.startsWith("127.0.0.1") || host.startsWith("localhost") ? "http://" : "https://";
        String url = scheme + host + ex.getRequestURI().getRawPath();
        ex.getResponseHeaders().add("Content-Type", contentType);
        sbol.forEach(ex.getResponseHeaders()::add);
        ex.getResponseHeaders().add("Authorization", Signing.licence("POST", contentType, sbol, url, new String(out, StandardCharsets.UTF_8)));
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- helpers

    private static void raw(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null)
            return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static List<String> list(JsonObject body, String key) {
        if (!body.has(key) || body.get(key).isJsonNull())
            return null;
        List<String> out = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray(key))
            out.add(e.getAsString());
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }
}
