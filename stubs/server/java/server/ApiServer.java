// Part of the replacement for the app's API server, for local runs and tests: HTTP, routing and the endpoints.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A small stand-in for the app's REST API (all POST under /api/), plus the media it links to
 * (GET /media/...) and plain pages for web links (GET /web/...). Binds 127.0.0.1 only.
 */
public final class ApiServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * Nulls are serialized, so fields set to JsonNull (ad_link_url, series, a missing article
     * field) still reach the app as null instead of being dropped. HTML escaping is off, so
     * characters such as '<', '&' and '=' inside URLs and text are written as they are.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final Catalog catalog;
    private final State state;
    /**
     * Filled once by registerRoutes in the constructor, before the server starts, and only read
     * after that. api() takes the first route that matches, so the order of registration decides
     * between patterns that overlap.
     */
    private final List<Route> routes = new ArrayList<>();
    private final Random random = new Random();
    /**
     * Used only by randomToken, for access tokens and the random STS fields; random serves
     * shuffles and companion messages.
     */
    private final SecureRandom secureRandom = new SecureRandom();

    // ------------------------------------------------------------------ lifecycle

    /** Starts on the given port (0 = any free port) with the data folder found by Catalog.defaultDataDir(). */
    public static ApiServer start(int port) {
        return start(port, Catalog.defaultDataDir());
    }

    /** Starts on the given port with data/api-data.json and data/media/ from dataDir. */
    public static ApiServer start(int port, Path dataDir) {
        try {
            // An IOException from loading the Catalog or from binding the port comes back
            // unchecked, so callers need no throws clause.
            return new ApiServer(port, new Catalog(dataDir));
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the API server on port " + port, e);
        }
    }

    /**
     * State is built from the catalog, and the routes are registered before http.start(), so no
     * request can arrive while the route list is still empty.
     */
    private ApiServer(int port, Catalog catalog) throws IOException {
        this.catalog = catalog;
        this.state = new State(catalog);
        registerRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Up to four exchanges are handled at once, but api() runs every handler under the state
        // lock, so the handlers themselves run one at a time. The threads are daemons, so they do
        // not by themselves keep the JVM running.
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        // One context for "/" hands every request to handle(), which does the dispatching on path
        // and method itself.
        http.createContext("/", this::handle);
        http.start();
    }

    /** http://127.0.0.1:port/api/ , the base URL for the app's Retrofit. */
    public String baseUrl() {
        // The port is read from the bound address, so after start(0) this gives the port the
        // system actually chose.
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        // stop(0) does not wait for exchanges in progress; shutdownNow() then interrupts the pool
        // threads that are still running.
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        // An argument that is not a number throws NumberFormatException before anything starts.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer server = start(port);
        System.out.println(server.baseUrl());
    }

    // ------------------------------------------------------------------ queries for tests

    /** Ids of users that called POST users. */
    public Set<String> registeredUsers() {
        // Each query takes the same lock as api(), so it sees state between requests, never
        // halfway through one, and it returns a copy that later requests do not change.
        synchronized (state) {
            Set<String> out = new LinkedHashSet<>();
            // Only users whose registered flag is set count here; registerUser is the only shown
            // code that sets that flag.
            for (State.User u : state.users.values()) if (u.registered) out.add(u.id);
            return out;
        }
    }

    public String preference(String userId) {
        synchronized (state) { State.User u = state.existingUser(userId); return u == null ? null : u.preference; }
    }

    public String fcmToken(String userId) {
        synchronized (state) { State.User u = state.existingUser(userId); return u == null ? null : u.fcmToken; }
    }

    /** Favourite movie ids, in the order they were added. */
    public List<Integer> favorites(String userId) {
        synchronized (state) { return new ArrayList<>(state.favoritesOf(userId)); }
    }

    /** Records a reaction (the app sends reactions to a log stream, not to this API). */
    public void addReaction(String userId, int movieId) {
        synchronized (state) {
            // A reaction is recorded twice: in the user's set, which reactions/movies/random picks
            // from, and in a per-movie counter that reactionCountOf adds to the catalog count. Two
            // calls for movie 7 by one user add 7 to the set once but raise its count by 2.
            state.user(userId).reactions.add(movieId);
            state.extraReactions.merge(movieId, 1, Integer::sum);
        }
    }

    /** A movie's comments, newest first. */
    public List<State.Comment> comments(int movieId) {
        synchronized (state) { return commentsOf(movieId); }
    }

    public List<State.Companion> companionAnimals(String userId) {
        synchronized (state) {
            State.User u = state.existingUser(userId);
            // Companions come back in the iteration order of the user's companion map, as a new
            // list.
            return u == null ? new ArrayList<>() : new ArrayList<>(u.companions.values());
        }
    }

    public String installationSource(String userId, String uiid) {
        synchronized (state) { State.User u = state.existingUser(userId); return u == null ? null : u.installationSources.get(uiid); }
    }

    /** True once review/shown has been called for the user (see reviewShown below). */
    public boolean reviewShown(String userId) {
        synchronized (state) { State.User u = state.existingUser(userId); return u != null && u.reviewShown; }
    }

    /** E-mails registered through users/register. */
    public Set<String> memberEmails() {
        synchronized (state) { return new LinkedHashSet<>(state.memberships.keySet()); }
    }

    /** Makes every token issued so far invalid. */
    public void revokeTokens() {
        // Only tokens are dropped; users and memberships stay. The next users/me/pets call with an
        // old token then gets 403 invalid_grant from authorize.
        synchronized (state) { state.tokens.clear(); }
    }

    // ------------------------------------------------------------------ routing

    private interface Handler { JsonObject handle(Req r); }

    /**
     * FORM: a url-encoded query and body with a required _data JSON object whose user_id is the
     * caller. JSON: a JSON object body, with the caller taken from common.user_id when present.
     * FORM_AUTH: parsed like FORM, but the caller is the user of the X-Peco-Access-Token header.
     */
    private enum Kind { FORM, JSON, FORM_AUTH }

    private static final class Route {
        final String[] parts; final Kind kind; final Handler handler;
        /**
         * Patterns have no leading or trailing slash; "users/{userId}/favorites" splits into three
         * parts, one of which is a variable.
         */
        Route(String pattern, Kind kind, Handler handler) { this.parts = pattern.split("/"); this.kind = kind; this.handler = handler; }

        /**
         * Gives null on a mismatch, else the variable values (an empty map for an all-literal
         * pattern). The segment count must be equal, so "articles/{articleId}" matches
         * "articles/5" but not "articles/5/next_articles". A braced part accepts any segment,
         * including an empty one from "users//favorites".
         */
        Map<String, String> match(List<String> segs) {
            if (segs.size() != parts.length) return null;
            Map<String, String> vars = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                // The braces are cut off the name: "{userId}" against the segment "abc" stores
                // userId=abc.
                if (parts[i].startsWith("{")) vars.put(parts[i].substring(1, parts[i].length() - 1), segs.get(i));
                else if (!parts[i].equals(segs.get(i))) return null;
            }
            return vars;
        }
    }

    /**
     * Only FORM routes go through here; the JSON and FORM_AUTH routes are added to routes
     * directly.
     */
    private void post(String pattern, Handler h) { routes.add(new Route(pattern, Kind.FORM, h)); }

    /** Literal paths are registered before the {param} ones they overlap, so they win. */
    private void registerRoutes() {
        // deepCopy keeps the answer from sharing JsonElement objects with catalog.root, which
        // every later request reads again.
        post("ad/conditions", r -> payload("conditions", catalog.root.get("ad_conditions").deepCopy()));
        post("ad/movies", this::adMovies);
        // Both paths answer with the same animal_races list.
        post("v3/animals", r -> payload("animal_races", catalog.root.get("animal_races").deepCopy()));
        post("animals", r -> payload("animal_races", catalog.root.get("animal_races").deepCopy()));
        post("prefectures", r -> payload("prefectures", catalog.root.get("prefectures").deepCopy()));

        post("articles/get", this::articlesByIds);
        post("articles/search", this::searchArticles);
        post("articles/{articleId}", this::article);
        post("articles/{articleId}/next_articles", this::nextArticles);
        post("categories", this::categories);
        post("categories/series/list/{feature}", this::seriesList);
        post("categories/{category}/all", this::categoryArticles);
        post("series/{seriesId}", this::seriesArticles);

        post("tags", this::tags);
        post("tags/{tagId}", this::tag);
        post("v2/movies/top/tags", this::topTags);
        post("v2/movies/search/tags", this::searchTags);

        post("v2/movies", this::movies);
        post("v2/movies/search", this::searchMovies);
        post("v2/movies/preferred", this::preferredMovies);
        post("v2/movies/ranking/{period}", this::ranking);
        post("v2/movies/{movieId}", this::movieSingle);
        post("v2/movies/{movieId}/comments", this::movieComments);
        post("v2/movies/{movieId}/comments/create", this::postComment);
        post("v2/movies/{movieId}/comments/{commentId}/delete", this::deleteComment);

        post("review/shown", this::reviewShown);
        // This and users/register take a JSON body and need no _data field; users/me/pets needs a
        // token instead of a user id in the path.
        routes.add(new Route("v2/token", Kind.JSON, this::token));
        routes.add(new Route("users/register", Kind.JSON, this::registerMembership));
        routes.add(new Route("users/me/pets", Kind.FORM_AUTH, this::pets));
        post("users", this::registerUser);
        post("users/{userId}/installations/{uiid}", this::installation);
        post("users/{userId}/favorites", this::toggleFavorite);
        post("users/{userId}/favorites/movies", this::favoriteMovies);
        post("users/{userId}/favorites/movies/random", this::randomFavoriteMovies);
        post("users/{userId}/reactions/movies/random", this::randomReactionMovies);
        post("users/{userId}/recommend/movies", this::recommendMovies);
        post("users/{userId}/remote_configs", this::remoteConfigs);
        post("users/{userId}/preference", this::updatePreference);
        post("users/{userId}/fcm_token", this::fcmToken);
        post("users/{userId}/companion_animals", this::companionAnimals);
        post("users/{userId}/companion_animals/create", this::createCompanion);
        post("users/{userId}/companion_animals/{id}/update", this::updateCompanion);
        post("users/{userId}/companion_animals/{id}/delete", this::deleteCompanion);
        post("users/{userId}/companion_animals/{id}/random_message", this::randomMessage);
    }

    // ------------------------------------------------------------------ HTTP

    /**
     * An error answer: HTTP code and the same code in the envelope's status. A refusal the app reads
     * from the body (a posted comment) answers HTTP 200, with the code and a string resource name
     * as the status message.
     */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * code is both the HTTP status and status.code in the envelope, unless inBody is set, in
         * which case HTTP is 200. invalidGrant adds the WWW-Authenticate header in handle().
         */
        final int code; final boolean invalidGrant; final boolean inBody;
        ApiError(int code, String message) { this(code, message, false); }
        ApiError(int code, String message, boolean invalidGrant) { this(code, message, invalidGrant, false); }
        private ApiError(int code, String message, boolean invalidGrant, boolean inBody) {
            super(message); this.code = code; this.invalidGrant = invalidGrant; this.inBody = inBody;
        }
        /**
         * inBody(403, "can_not_comment") gives HTTP 200 with the status {code: 403, message:
         * "can_not_comment"} and no payload.
         */
        static ApiError inBody(int code, String stringResource) { return new ApiError(code, stringResource, false, true); }
    }

    /** One API request: path variables, form fields (repeated names kept in order) or JSON body, and the caller. */
    private static final class Req {
        final Map<String, String> vars;
        final Map<String, List<String>> form;
        final JsonObject body;
        final String origin;         // http://host:port of this request
        final String caller;         // _data.user_id (or the token's user for Auth routes)

        Req(Map<String, String> vars, Map<String, List<String>> form, JsonObject body, String origin, String caller) {
            this.vars = vars; this.form = form; this.body = body; this.origin = origin; this.caller = caller;
        }

        /**
         * Gives the first value of a repeated name. An empty value stays "", not null, so "a=&a=2"
         * gives "".
         */
        String field(String name) {
            List<String> v = form.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        /**
         * A missing, empty or whitespace-only value is a 400. The value is returned untrimmed, so
         * callers that need a trimmed value trim it themselves.
         */
        String required(String name) {
            String v = field(name);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400, "missing field: " + name);
            return v;
        }

        /**
         * Absent or "" gives null. Other text is trimmed before parsing, so " 12 " gives 12, while
         * "1.5" or "   " is a 400.
         */
        Integer intField(String name) {
            String v = field(name);
            if (v == null || v.isEmpty()) return null;
            try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw new ApiError(400, "not a number: " + name); }
        }

        /**
         * With no page field the result is page 1; 0 or a negative page is a 400.
         */
        int page() {
            Integer p = intField("page");
            if (p == null) return 1;
            if (p < 1) throw new ApiError(400, "page starts at 1");
            return p;
        }

        /**
         * A path variable that is not a number is a 404, not a 400, so "v2/movies/abc" reads as a
         * movie that does not exist.
         */
        int intVar(String name) {
            try { return Integer.parseInt(vars.get(name)); } catch (NumberFormatException e) { throw new ApiError(404, "not found"); }
        }
    }

    /**
     * Uses the raw, still encoded path; serveMedia decodes the media path as a whole, while api()
     * decodes each segment separately.
     */
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String method = ex.getRequestMethod();
            // Other methods on /media/ fall through to the final branch and get 404, not 405.
            if (path.startsWith("/media/") && (method.equals("GET") || method.equals("HEAD"))) {
                serveMedia(ex, path.substring("/media/".length()));
            } else if (path.startsWith("/web/") && method.equals("GET")) {
                // Placeholder pages for the url and web_url fields that movieJson and articleJson
                // build. The path goes into the element text, so only &, < and > need escaping
                // there.
                String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>Local page</title></head>"
                        + "<body><p>Local stand-in page for " + escapeHtml(path) + "</p></body></html>";
                sendBytes(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/")) {
                // Any method other than POST under /api/ gets 405, before route matching is tried.
                if (!method.equals("POST")) throw new ApiError(405, "method not allowed");
                api(ex, path.substring("/api/".length()));
            } else {
                throw new ApiError(404, "not found");
            }
        } catch (ApiError e) {
            // The header has to be set before sendJson, because sendResponseHeaders sends the
            // headers.
            if (e.invalidGrant) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_grant\"");
            sendJson(ex, e.inBody ? 200 : e.code, envelope(e.code, e.getMessage(), new JsonObject()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(500, "server error: " + e, new JsonObject()));
        } finally {
            // Runs on every path, so the exchange is released even when sending the error answer
            // fails.
            ex.close();
        }
    }

    private void api(HttpExchange ex, String rawPath) throws IOException {
        List<String> segs = new ArrayList<>();
        // split with -1 keeps empty segments, and each segment is decoded alone, so "%2F" stays
        // inside one segment. Only one trailing empty segment is dropped: "users/" and "users"
        // both give ["users"], but "users//" gives ["users", ""] and matches nothing.
        for (String s : rawPath.split("/", -1)) segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        if (!segs.isEmpty() && segs.get(segs.size() - 1).isEmpty()) segs.remove(segs.size() - 1);

        Route route = null;
        Map<String, String> vars = null;
        for (Route candidate : routes) {
            vars = candidate.match(segs);
            if (vars != null) { route = candidate; break; }
        }
        if (route == null) throw new ApiError(404, "not found: " + rawPath);

        // The body is read whatever the route kind, since FORM routes take fields from it as well
        // as from the query.
        byte[] raw = readAll(ex.getRequestBody());
        String bodyText = new String(raw, StandardCharsets.UTF_8);
        String host = ex.getRequestHeaders().getFirst("Host");
        String origin = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);

        // Query fields are parsed first and body fields are appended after them, so a name sent in
        // both places has the query value first, and field() returns that one.
        Map<String, List<String>> form = parseForm(ex.getRequestURI().getRawQuery());
        JsonObject body = null;
        String caller = null;
        if (route.kind == Kind.JSON) {
            try {
                JsonElement parsed = JsonParser.parseString(bodyText);
                if (!parsed.isJsonObject()) throw new ApiError(400, "JSON object body expected");
                body = parsed.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new ApiError(400, "invalid JSON body");
            }
            // For JSON routes the caller is optional and stays null when common or its user_id is
            // missing.
            JsonObject common = body.has("common") && body.get("common").isJsonObject() ? body.getAsJsonObject("common") : null;
            caller = common == null ? null : string(common, "user_id");
        } else {
            parseForm(bodyText).forEach((k, v) -> form.computeIfAbsent(k, x -> new ArrayList<>()).addAll(v));
            // _data must be sent, in the query or the body, on FORM and FORM_AUTH routes. A _data
            // without user_id still passes, with a null caller, which handlers such as postComment
            // and registerUser reject themselves.
            String data = form.containsKey("_data") ? form.get("_data").get(0) : null;
            if (data == null) throw new ApiError(400, "missing field: _data");
            try {
                // Text that is not JSON and JSON that is not an object both throw
                // RuntimeExceptions here, and both become the same 400.
                JsonObject basic = JsonParser.parseString(data).getAsJsonObject();
                caller = string(basic, "user_id");
            } catch (RuntimeException e) {
                throw new ApiError(400, "_data is not a JSON object");
            }
        }

        JsonObject result;
        // A single lock covers token checking and the handler, so handlers read and change State,
        // and the counters in it, without any locking of their own.
        synchronized (state) {
            // On a token route the user_id from _data is replaced by the token's user; a missing,
            // unknown or expired token ends the request here with 403.
            if (route.kind == Kind.FORM_AUTH) caller = authorize(ex.getRequestHeaders().getFirst("X-Peco-Access-Token"));
            result = route.handler.handle(new Req(vars, form, body, origin, caller));
        }
        // Only the handler's payload goes through withHost; the envelope fields contain no
        // placeholders.
        sendJson(ex, 200, envelope(200, "OK", withHost(result, origin).getAsJsonObject()));
    }

    /**
     * Pairs are split on '&', empty pairs are skipped, and a name without '=' gets "". URLDecoder
     * also turns '+' into a space. For example, "ids%5B%5D=3&ids[]=5&x" gives {ids[]: ["3", "5"],
     * x: [""]}, with names kept in first-seen order.
     */
    private static Map<String, List<String>> parseForm(String text) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return out;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return out;
    }

    /**
     * status.time is in whole seconds. Payload keys are copied into the top level next to status
     * and metadata, so a handler's "movies" or "has_next" become top-level fields of the answer.
     */
    private JsonObject envelope(int code, String message, JsonObject payload) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("message", message);
        status.addProperty("time", System.currentTimeMillis() / 1000);
        JsonObject metadata = new JsonObject();
        metadata.add("minimum_supported_version", catalog.root.get("minimum_supported_version"));
        JsonObject out = new JsonObject();
        out.add("status", status);
        out.add("metadata", metadata);
        for (Map.Entry<String, JsonElement> e : payload.entrySet()) out.add(e.getKey(), e.getValue());
        return out;
    }

    private static void sendJson(HttpExchange ex, int code, JsonObject json) throws IOException {
        sendBytes(ex, code, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        // For HEAD, -1 tells HttpServer that no body follows; otherwise the exact length is sent,
        // and the body stream is closed right after writing.
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
        }
    }

    private void serveMedia(HttpExchange ex, String rawRel) throws IOException {
        String rel = URLDecoder.decode(rawRel, StandardCharsets.UTF_8);
        // The request is logged before any check, so requests that end in 404 are logged too. A
        // missing header is logged as the text "null".
        mediaRequests.add(rel + "\t" + ex.getRequestHeaders().getFirst("Cookie") + "\t" + ex.getRequestHeaders().getFirst("User-Agent"));
        Path base = catalog.mediaDir.toAbsolutePath().normalize();
        // After normalizing, the file must still be inside the media folder: "../api-data.json"
        // resolves outside it and gets 404, and so does a folder.
        Path file = base.resolve(rel).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) throw new ApiError(404, "no such media: " + rel);
        String name = file.getFileName().toString();
        // The content type is chosen only by the file suffix: an HLS playlist, its .ts segments,
        // PNG images, and a generic binary type for anything else.
        String type = name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".ts") ? "video/mp2t"
                : name.endsWith(".png") ? "image/png"
                : "application/octet-stream";
        sendBytes(ex, 200, type, Files.readAllBytes(file));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ------------------------------------------------------------------ JSON helpers

    private static JsonObject payload(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // An absent key and JSON null both give null. A number gives its text, so a user_id of 42
        // becomes "42"; an object or array throws.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A copy of the element with "{host}" in every string replaced by the request's origin. */
    private static JsonElement withHost(JsonElement e, String origin) {
        if (e == null || e.isJsonNull()) return JsonNull.INSTANCE;
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) out.add(en.getKey(), withHost(en.getValue(), origin));
            return out;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(withHost(x, origin));
            return out;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isString() && p.getAsString().contains("{host}")) return new JsonPrimitive(p.getAsString().replace("{host}", origin));
        return p;
    }

    private static String now() {
        // Uses the server's local time zone; this is the "created" value of new comments.
        return LocalDateTime.now().format(DATE_TIME);
    }

    /** Items of one 1-based page, plus has_next. */
    private static <T> List<T> page(List<T> all, int page, int size, JsonObject out) {
        // Out-of-range pages are clamped, so they give an empty list. With 45 items and a size of
        // 20, page 2 gives items 20 to 39 with has_next true, and page 3 gives 40 to 44 with
        // has_next false. The has_next written into out here is kept by moviesPayload and
        // articleList.
        int from = Math.min((page - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        out.addProperty("has_next", to < all.size());
        return new ArrayList<>(all.subList(from, to));
    }

    // ------------------------------------------------------------------ movies

    private static boolean listed(JsonObject m) {
        int status = m.get("status").getAsInt();
        return status == 1 || status == 3;   // not PRIVATE (0) nor the TUTORIAL (2) movie
    }

    private static boolean matchesAnimal(JsonObject m, String preference) {
        // A movie whose animal is "all" is shown for dog and cat too, and the preference "all"
        // shows every animal.
        if (preference.equals("all")) return true;
        String animal = m.get("animal").getAsString();
        return animal.equals(preference) || animal.equals("all");
    }

    /** Newest published first. */
    private List<JsonObject> latestMovies() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : catalog.movies) if (listed(m)) out.add(m);
        // published is compared as text, so the newest comes first only while those strings sort
        // like dates, as zero-padded "yyyy-MM-dd HH:mm:ss" values do.
        out.sort(Comparator.comparing((JsonObject m) -> m.get("published").getAsString()).reversed());
        return out;
    }

    private static int score(JsonObject m, String period) {
        JsonElement s = m.getAsJsonObject("scores").get(period);
        // Integer.MIN_VALUE marks a movie with no score for the period: ranking leaves such movies
        // out, and the weekly sorts put them last.
        return s == null ? Integer.MIN_VALUE : s.getAsInt();
    }

    private int reactionCountOf(JsonObject m) {
        int id = m.get("id").getAsInt();
        // The catalog count plus the reactions added through addReaction; 10 in the data plus 2
        // added gives 12.
        return m.get("reactions").getAsInt() + state.extraReactions.getOrDefault(id, 0);
    }

    private JsonObject tagJson(JsonObject t) {
        JsonObject o = new JsonObject();
        // Every tag in the catalog must have all five fields; a missing one makes t.get(k) null
        // and the request a 500.
        for (String k : new String[] {"id", "name", "description", "flag", "thumbnail_url"}) o.add(k, t.get(k).deepCopy());
        return o;
    }

    /**
     * Builds the app's movie object from a catalog entry. The url and movie_url fields carry the
     * "{host}" placeholder that api() replaces, tag ids not found in tagsById are skipped, and
     * sector_reactions is wrapped as {"all": ...} or given as null.
     */
    private JsonObject movieJson(JsonObject m, String caller) {
        int id = m.get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("title", m.get("title").deepCopy());
        o.addProperty("url", "{host}/web/movies/" + id);
        o.addProperty("movie_url", "{host}/media/" + m.get("media").getAsString());
        o.add("thumbnail_url", m.get("thumbnail_url").deepCopy());
        o.add("poster_url", m.get("poster_url").deepCopy());
        o.add("duration", m.get("duration").deepCopy());
        o.add("reaction", payload("all", new JsonPrimitive(reactionCountOf(m))));
        // With no caller (a _data without user_id), favorite is always false.
        o.addProperty("favorite", caller != null && state.favoritesOf(caller).contains(id));
        o.add("ad_delivery_rate", m.has("ad_delivery_rate") ? m.get("ad_delivery_rate").deepCopy() : JsonNull.INSTANCE);
        o.add("ad_link_url", m.has("ad_link_url") ? m.get("ad_link_url").deepCopy() : JsonNull.INSTANCE);
        o.add("ad_link_text", m.has("ad_link_text") ? m.get("ad_link_text").deepCopy() : JsonNull.INSTANCE);
        o.add("aspect_ratio", m.get("aspect_ratio").deepCopy());
        JsonArray tags = new JsonArray();
        for (JsonElement tid : m.getAsJsonArray("tag_ids")) {
            JsonObject t = catalog.tagsById.get(tid.getAsInt());
            if (t != null) tags.add(tagJson(t));
        }
        o.add("tags", tags);
        JsonElement sector = m.get("sector_reactions");
        o.add("sector_reaction", sector == null || sector.isJsonNull() ? JsonNull.INSTANCE : payload("all", sector.deepCopy()));
        o.add("signed_cookies", m.get("signed_cookies").deepCopy());
        o.add("status", m.get("status").deepCopy());
        o.add("disabled_function_flags", m.get("disabled_function_flags").deepCopy());
        return o;
    }

    private JsonObject moviesPayload(List<JsonObject> movies, String caller, JsonObject out) {
        JsonArray array = new JsonArray();
        for (JsonObject m : movies) array.add(movieJson(m, caller));
        out.add("movies", array);
        // has_next defaults to false only when paging has not already set it in out.
        if (!out.has("has_next")) out.addProperty("has_next", false);
        return out;
    }

    private JsonObject movie(int id) {
        JsonObject m = catalog.moviesById.get(id);
        if (m == null) throw new ApiError(404, "no movie " + id);
        return m;
    }

    /** v2/movies: by ids[], by tag_id, from/limit, or by page, told apart by the fields sent. */
    private JsonObject movies(Req r) {
        JsonObject out = new JsonObject();
        int size = catalog.pageSize("movies");
        if (r.form.containsKey("ids[]")) {
            List<JsonObject> found = new ArrayList<>();
            for (String id : r.form.get("ids[]")) {
                try {
                    JsonObject m = catalog.moviesById.get(Integer.parseInt(id.trim()));
                    if (m != null) found.add(m);
                } catch (NumberFormatException e) {
                    throw new ApiError(400, "not a number in ids[]: " + id);
                }
            }
            return moviesPayload(found, r.caller, out);
        }
        if (r.field("tag_id") != null) {
            int tagId = r.intField("tag_id");
            // A tag_id that is a number but not a known tag is a 404; a text tag_id is a 400 from
            // intField.
            if (!catalog.tagsById.containsKey(tagId)) throw new ApiError(404, "no tag " + tagId);
            List<JsonObject> tagged = new ArrayList<>();
            for (JsonObject m : latestMovies()) {
                for (JsonElement t : m.getAsJsonArray("tag_ids")) if (t.getAsInt() == tagId) { tagged.add(m); break; }
            }
            return moviesPayload(page(tagged, r.page(), size, out), r.caller, out);
        }
        if (r.field("from") != null || r.field("limit") != null) {
            Integer from = r.intField("from");
            Integer limit = r.intField("limit");
            // limit defaults to 20, and a negative limit counts as 0, giving an empty list.
            int count = limit == null ? 20 : Math.max(0, limit);
            List<JsonObject> latest = latestMovies();
            List<JsonObject> rest = new ArrayList<>();
            // For example, with latest [9, 7, 5, 3], from=7 and limit=2, rest is [7, 5, 3], the
            // answer is [7, 5] and has_next is true. A from movie that is not listed, and so not
            // in latest, is followed by the whole latest list.
            if (from == null) {
                rest.addAll(latest);
            } else {
                JsonObject start = movie(from);
                rest.add(start);                                  // the movie asked for opens the pager
                int at = latest.indexOf(start);                   // then the movies after it in the latest list
                rest.addAll(at < 0 ? latest : latest.subList(at + 1, latest.size()));
            }
            out.addProperty("has_next", rest.size() > count);
            return moviesPayload(rest.subList(0, Math.min(count, rest.size())), r.caller, out);
        }
        return moviesPayload(page(latestMovies(), r.page(), size, out), r.caller, out);
    }

    private JsonObject movieSingle(Req r) {
        return payload("movie", movieJson(movie(r.intVar("movieId")), r.caller));
    }

    private JsonObject adMovies(Req r) {
        // The catalog's ad movie list as it is: no status filter and no paging.
        return moviesPayload(catalog.adMovies, r.caller, new JsonObject());
    }

    private JsonObject searchMovies(Req r) {
        // Matching is case-insensitive, with Locale.ROOT lowercasing. A missing or blank word
        // gives an empty first page, not every movie.
        String word = r.field("word") == null ? "" : r.field("word").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        if (!word.isEmpty()) {
            for (JsonObject m : latestMovies()) {
                // A movie is a hit when the word is inside its title or inside the name of any of
                // its tags; "shiba" matches a tag named "Shiba Inu".
                boolean hit = m.get("title").getAsString().toLowerCase(Locale.ROOT).contains(word);
                for (JsonElement tid : m.getAsJsonArray("tag_ids")) {
                    JsonObject t = catalog.tagsById.get(tid.getAsInt());
                    if (t != null && t.get("name").getAsString().toLowerCase(Locale.ROOT).contains(word)) hit = true;
                }
                if (hit) hits.add(m);
            }
        }
        JsonObject out = new JsonObject();
        return moviesPayload(page(hits, r.page(), catalog.pageSize("movies"), out), r.caller, out);
    }

    private static String normalizePreference(String p) {
        // A null preference passes through, so recommendMovies can tell "not sent" from a value;
        // an unknown value is a 400.
        if (p == null) return null;
        String v = p.trim().toLowerCase(Locale.ROOT);   // the app sends "dog" or, from the home screen, "DOG"
        if (v.equals("dog") || v.equals("cat") || v.equals("all")) return v;
        throw new ApiError(400, "preference must be dog, cat or all");
    }

    /** Movies for dog, cat or all: the tutorial movie first, then by weekly score. */
    private JsonObject preferredMovies(Req r) {
        String pref = normalizePreference(r.required("preference"));
        List<JsonObject> out = new ArrayList<>();
        // Status 2 movies come first whatever their animal; the cap of 20 below counts them too,
        // and page is not read.
        for (JsonObject m : catalog.movies) if (m.get("status").getAsInt() == 2) out.add(m);
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject m : catalog.movies) if (listed(m) && matchesAnimal(m, pref)) ranked.add(m);
        // The sort is stable, so movies with equal weekly scores keep their catalog order.
        ranked.sort(Comparator.comparingInt((JsonObject m) -> score(m, "weekly")).reversed());
        out.addAll(ranked);
        JsonObject result = new JsonObject();
        result.addProperty("has_next", out.size() > 20);
        return moviesPayload(out.subList(0, Math.min(20, out.size())), r.caller, result);
    }

    /**
     * v2/movies/ranking/{period}: movies ordered by their score for the period; limit caps how deep
     * the ranking goes, upper_score keeps only scores below it (the next page), count is the page size.
     */
    private JsonObject ranking(Req r) {
        // Any text works as the period. One that no listed movie has a score for gives 404, which
        // is how unknown periods are refused.
        String period = r.vars.get("period");
        List<JsonObject> ranked = new ArrayList<>();
        for (JsonObject m : catalog.movies) if (listed(m) && score(m, period) != Integer.MIN_VALUE) ranked.add(m);
        if (ranked.isEmpty()) throw new ApiError(404, "no ranking for period " + period);
        ranked.sort(Comparator.comparingInt((JsonObject m) -> score(m, period)).reversed());
        // limit cuts the ranking first, then upper_score drops scores at or above it, then count
        // sizes the answer. With scores [90, 80, 70, 60, 50], limit=4, upper_score=80 and count=1,
        // this gives [70] with has_next true.
        Integer limit = r.intField("limit");
        if (limit != null) ranked = new ArrayList<>(ranked.subList(0, Math.min(Math.max(limit, 0), ranked.size())));
        Integer upper = r.intField("upper_score");
        if (upper != null) ranked.removeIf(m -> score(m, period) >= upper);
        Integer countField = r.intField("count");
        int count = countField == null ? 20 : Math.max(0, countField);
        JsonObject out = new JsonObject();
        out.addProperty("has_next", ranked.size() > count);
        return moviesPayload(ranked.subList(0, Math.min(count, ranked.size())), r.caller, out);
    }

    private JsonObject recommendMovies(Req r) {
        State.User user = state.user(r.vars.get("userId"));
        // A preference in the request overrides the stored one; with neither, "all" is used, and
        // the answer says all_popular_ranking.
        String pref = normalizePreference(r.field("preference"));
        if (pref == null) pref = user.preference == null ? "all" : user.preference;
        List<JsonObject> picked = new ArrayList<>();
        for (JsonObject m : catalog.movies) if (listed(m) && matchesAnimal(m, pref)) picked.add(m);
        picked.sort(Comparator.comparingInt((JsonObject m) -> score(m, "weekly")).reversed());
        JsonObject out = new JsonObject();
        out.addProperty("recommend_type", pref.equals("all") ? "all_popular_ranking" : "personal_recommend");
        Integer limit = r.intField("limit");
        // A limit of 0 or less still shows one movie, because the size is at least 1.
        int size = limit != null ? Math.max(1, limit) : catalog.pageSize("movies");
        // limit without page gives just the first limit movies; with a page field, limit only sets
        // the page size for page().
        if (r.field("page") == null && limit != null) {
            out.addProperty("has_next", picked.size() > size);
            return moviesPayload(picked.subList(0, Math.min(size, picked.size())), user.id, out);
        }
        return moviesPayload(page(picked, r.page(), size, out), user.id, out);
    }

    /** A random pick of up to limit movies; isHidden (the "more" button) when there is nothing more. */
    private JsonObject randomPick(Set<Integer> ids, Req r, String userId) {
        // limit defaults to 6, and a negative limit counts as 0.
        int limit = r.intField("limit") == null ? 6 : Math.max(0, r.intField("limit"));
        List<JsonObject> all = new ArrayList<>();
        // Ids with no catalog movie are skipped, and so are not counted for isHidden.
        for (int id : ids) if (catalog.moviesById.containsKey(id)) all.add(catalog.moviesById.get(id));
        Collections.shuffle(all, random);
        JsonObject out = new JsonObject();
        out.addProperty("has_next", false);
        // With 4 movies and a limit of 6, all 4 come back with isHidden true; with 8 movies, 6
        // come back with isHidden false. has_next is always false here.
        out.addProperty("isHidden", all.size() <= limit);
        return moviesPayload(all.subList(0, Math.min(limit, all.size())), userId, out);
    }

    private JsonObject randomReactionMovies(Req r) {
        State.User u = state.user(r.vars.get("userId"));
        return randomPick(u.reactions, r, u.id);
    }

    private JsonObject randomFavoriteMovies(Req r) {
        State.User u = state.user(r.vars.get("userId"));
        return randomPick(u.favorites, r, u.id);
    }

    /** The user's favourites, most recently added first. */
    private JsonObject favoriteMovies(Req r) {
        State.User u = state.user(r.vars.get("userId"));
        List<JsonObject> all = new ArrayList<>();
        for (int id : u.favorites) if (catalog.moviesById.containsKey(id)) all.add(catalog.moviesById.get(id));
        // Reversing the add order puts the most recently added favourite first, before paging.
        Collections.reverse(all);
        JsonObject out = new JsonObject();
        return moviesPayload(page(all, r.page(), catalog.pageSize("favorites"), out), u.id, out);
    }

    private JsonObject toggleFavorite(Req r) {
        State.User u = state.user(r.vars.get("userId"));
        String type = r.required("type");
        if (!type.equals("movie")) throw new ApiError(400, "only type movie can be a favourite");
        Integer id = r.intField("id");
        if (id == null) throw new ApiError(400, "missing field: id");
        // Called only for its 404 on an unknown movie id.
        movie(id);
        // remove() reports whether the id was there, so a call removes a favourite that exists and
        // adds one that does not. POSTing movie 7 twice adds it and then removes it again.
        if (!u.favorites.remove(id)) u.favorites.add(id);
        return new JsonObject();
    }

    // ------------------------------------------------------------------ comments

    private List<State.Comment> commentsOf(int movieId) {
        List<State.Comment> out = new ArrayList<>();
        for (State.Comment c : state.comments) if (c.movieId == movieId) out.add(c);
        // Ids come from an increasing counter, so a higher id means a newer comment.
        out.sort(Comparator.comparingInt((State.Comment c) -> c.id).reversed());
        return out;
    }

    private static JsonObject commentJson(State.Comment c, String caller) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        // A null caller makes is_mine false, since equals(null) is false.
        o.addProperty("is_mine", c.userId.equals(caller));
        JsonObject content = new JsonObject();
        content.addProperty("type", "TEXT");
        content.addProperty("text", c.text);
        o.add("content", content);
        o.addProperty("status", c.status);
        o.addProperty("timing", c.timing);
        o.addProperty("created", c.created);
        return o;
    }

    /** Newest first; max_id gives the comments older than that id. */
    private JsonObject movieComments(Req r) {
        int movieId = r.intVar("movieId");
        movie(movieId);
        Integer maxId = r.intField("max_id");
        List<State.Comment> list = commentsOf(movieId);
        // max_id is exclusive: with ids [12, 10, 9, 4], max_id=10 and a page size of 2, the answer
        // is [9, 4].
        if (maxId != null) list.removeIf(c -> c.id >= maxId);
        int size = catalog.pageSize("comments");
        JsonArray array = new JsonArray();
        for (State.Comment c : list.subList(0, Math.min(size, list.size()))) array.add(commentJson(c, r.caller));
        JsonObject out = new JsonObject();
        out.addProperty("has_next", list.size() > size);
        out.add("comments", array);
        return out;
    }

    private JsonObject postComment(Req r) {
        int movieId = r.intVar("movieId");
        JsonObject m = movie(movieId);
        // The movie is checked first, so an unknown movie is a 404 even without a user.
        if (r.caller == null) throw new ApiError(400, "_data has no user_id");
        JsonElement disabled = m.getAsJsonObject("disabled_function_flags").get("comment");
        // Refusals from the movie's flags and from the length check come back as HTTP 200, with a
        // string resource name as the status message (see ApiError.inBody).
        if (disabled != null && disabled.getAsBoolean()) throw ApiError.inBody(403, "can_not_comment");
        String text = r.required("content").trim();
        // The limit counts UTF-16 chars of the trimmed text.
        if (text.length() > 500) throw ApiError.inBody(400, "alert_message_temporary_error");
        double timing;
        try {
            timing = Double.parseDouble(r.required("movie_timing").trim().replace(',', '.'));   // "%.1f" may use a decimal comma
        } catch (NumberFormatException e) {
            throw new ApiError(400, "movie_timing is not a number");
        }
        Integer type = r.intField("content_type");
        if (type != null && type != 0) throw new ApiError(400, "only text comments (content_type 0)");
        // The comment id is taken only after every check has passed, so a refused comment uses up
        // no id.
        State.Comment c = new State.Comment(state.nextCommentId++, movieId, r.caller, text, timing, now(), "published");
        state.comments.add(c);
        return payload("comment", commentJson(c, r.caller));
    }

    private JsonObject deleteComment(Req r) {
        int movieId = r.intVar("movieId");
        int commentId = r.intVar("commentId");
        movie(movieId);
        State.Comment found = null;
        // Matches on both ids, so a comment id sent under a different movie is a 404.
        for (State.Comment c : state.comments) if (c.id == commentId && c.movieId == movieId) found = c;
        if (found == null) throw new ApiError(404, "no comment " + commentId);
        // A request with no caller always lands here, since equals(null) is false.
        if (!found.userId.equals(r.caller)) throw new ApiError(403, "only your own comments can be deleted");
        state.comments.remove(found);
        return new JsonObject();
    }

    // ------------------------------------------------------------------ tags

    private JsonObject tagList(List<JsonObject> tags) {
        JsonArray array = new JsonArray();
        for (JsonObject t : tags) array.add(tagJson(t));
        return payload("tags", array);
    }

    private JsonObject tags(Req r) {
        // Only "true", in any case, filters to suggest tags; any other value, or none, lists every
        // tag.
        boolean suggest = "true".equalsIgnoreCase(r.field("suggest"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : catalog.tagsById.values()) if (!suggest || t.get("suggest").getAsBoolean()) out.add(t);
        return tagList(out);
    }

    private JsonObject topTags(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : catalog.tagsById.values()) if (t.get("top").getAsBoolean()) out.add(t);
        return tagList(out);
    }

    /** Tags grouped by "dog", "cat", "etc" and "influencer". */
    private JsonObject searchTags(Req r) {
        JsonObject groups = new JsonObject();
        // All four groups are present even when empty; a group name in the data outside these four
        // gets its own array after them.
        for (String g : new String[] {"dog", "cat", "etc", "influencer"}) groups.add(g, new JsonArray());
        for (JsonObject t : catalog.tagsById.values()) {
            String g = t.get("group").getAsString();
            if (!groups.has(g)) groups.add(g, new JsonArray());
            groups.getAsJsonArray(g).add(tagJson(t));
        }
        return payload("tags", groups);
    }

    private JsonObject tag(Req r) {
        JsonObject t = catalog.tagsById.get(r.intVar("tagId"));
        if (t == null) throw new ApiError(404, "no tag " + r.vars.get("tagId"));
        return payload("tag", tagJson(t));
    }

    // ------------------------------------------------------------------ articles

    private JsonObject seriesJson(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"id", "name", "detail", "image_url", "is_new", "updated"}) o.add(k, s.get(k).deepCopy());
        return o;
    }

    private static final String[] ARTICLE_FIELDS = {"id", "title", "modified", "detail", "is_magazine", "author", "thumbnail",
            "period", "advertiser", "contents", "supervisor", "indexes", "columns", "next_article_id", "previous_article_id", "choiced_frames"};

    /** The article as the app reads it; related articles are given in full but without their own related list. */
    private JsonObject articleJson(JsonObject a, boolean withRelated) {
        JsonObject o = new JsonObject();
        // Fields missing from the catalog article are sent as null, so the app always sees the
        // same keys.
        for (String k : ARTICLE_FIELDS) o.add(k, a.has(k) ? a.get(k).deepCopy() : JsonNull.INSTANCE);
        JsonElement sid = a.get("series_id");
        o.add("series", sid == null || sid.isJsonNull() ? JsonNull.INSTANCE : seriesJson(catalog.seriesById.get(sid.getAsInt())));
        o.addProperty("web_url", "{host}/web/articles/" + a.get("id").getAsInt());
        JsonArray related = new JsonArray();
        // Related articles are built with withRelated false, so nesting stops at one level even
        // when two articles list each other.
        if (withRelated) {
            for (JsonElement id : a.getAsJsonArray("related_article_ids")) {
                JsonObject rel = catalog.articlesById.get(id.getAsInt());
                if (rel != null) related.add(articleJson(rel, false));
            }
        }
        o.add("related_articles", related);
        return o;
    }

    private JsonObject articleList(List<JsonObject> articles, JsonObject out) {
        JsonArray array = new JsonArray();
        for (JsonObject a : articles) array.add(articleJson(a, true));
        out.add("articles", array);
        if (!out.has("has_next")) out.addProperty("has_next", false);
        return out;
    }

    private JsonObject articleById(int id) {
        JsonObject a = catalog.articlesById.get(id);
        if (a == null) throw new ApiError(404, "no article " + id);
        return a;
    }

    /** Newest modified first. */
    private List<JsonObject> newestArticles(java.util.function.Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : catalog.articlesById.values()) if (keep.test(a)) out.add(a);
        out.sort(Comparator.comparing((JsonObject a) -> a.get("modified").getAsString()).reversed());
        return out;
    }

    private JsonObject article(Req r) {
        return payload("article", articleJson(articleById(r.intVar("articleId")), true));
    }

    private JsonObject articlesByIds(Req r) {
        List<JsonObject> found = new ArrayList<>();
        // With no ids[] the answer is an empty list, not an error.
        for (String id : r.form.getOrDefault("ids[]", Collections.emptyList())) {
            try {
                JsonObject a = catalog.articlesById.get(Integer.parseInt(id.trim()));
                if (a != null) found.add(a);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "not a number in ids[]: " + id);
            }
        }
        return articleList(found, new JsonObject());
    }

    /** Up to five articles following next_article_id from the given one. */
    private JsonObject nextArticles(Req r) {
        JsonObject a = articleById(r.intVar("articleId"));
        List<JsonObject> out = new ArrayList<>();
        JsonElement next = a.get("next_article_id");
        // Stops at a null or unknown next id, at an article already taken, or after five. For a
        // chain 1→2→3→2, starting from 1 gives [2, 3]. The starting article itself is not in out,
        // so a chain that leads back to it includes it once.
        while (next != null && !next.isJsonNull() && out.size() < 5) {
            JsonObject n = catalog.articlesById.get(next.getAsInt());
            if (n == null || out.contains(n)) break;
            out.add(n);
            next = n.get("next_article_id");
        }
        return articleList(out, new JsonObject());
    }

    private JsonObject searchArticles(Req r) {
        String word = r.field("word") == null ? "" : r.field("word").trim().toLowerCase(Locale.ROOT);
        // Matches title or detail, case-insensitively; a blank word gives an empty first page.
        List<JsonObject> hits = word.isEmpty() ? new ArrayList<>() : newestArticles(a ->
                a.get("title").getAsString().toLowerCase(Locale.ROOT).contains(word)
                        || a.get("detail").getAsString().toLowerCase(Locale.ROOT).contains(word));
        JsonObject out = new JsonObject();
        return articleList(page(hits, r.page(), catalog.pageSize("articles"), out), out);
    }

    private JsonObject categories(Req r) {
        JsonArray array = new JsonArray();
        for (JsonObject c : catalog.categories) array.add(c.deepCopy());
        return payload("categories", array);
    }

    /** Pickup articles on page 1, then the category's other articles page by page. */
    private JsonObject categoryArticles(Req r) {
        String code = r.vars.get("category");
        boolean known = false;
        for (JsonObject c : catalog.categories) if (c.get("code").getAsString().equals(code)) known = true;
        if (!known) throw new ApiError(404, "no category " + code);
        int page = r.page();
        List<JsonObject> pickup = newestArticles(a -> a.get("category").getAsString().equals(code) && a.get("pickup").getAsBoolean());
        List<JsonObject> rest = newestArticles(a -> a.get("category").getAsString().equals(code) && !a.get("pickup").getAsBoolean());
        JsonObject out = new JsonObject();
        JsonArray pickupArray = new JsonArray();
        // Pickup articles appear only on page 1 and are not paged. has_next and the page size
        // apply only to the category's other articles.
        if (page == 1) for (JsonObject a : pickup) pickupArray.add(articleJson(a, true));
        out.add("pickup_articles", pickupArray);
        return articleList(page(rest, page, catalog.pageSize("articles"), out), out);
    }

    /** categories/series/list/{feature}: the series of that feature, most recently updated first. */
    private JsonObject seriesList(Req r) {
        String feature = r.vars.get("feature");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : catalog.seriesById.values()) if (s.get("feature").getAsString().equals(feature)) list.add(s);
        // A feature that no series has gives 404.
        if (list.isEmpty()) throw new ApiError(404, "no series feature " + feature);
        list.sort(Comparator.comparing((JsonObject s) -> s.get("updated").getAsString()).reversed());
        JsonObject out = new JsonObject();
        JsonArray array = new JsonArray();
        for (JsonObject s : page(list, r.page(), catalog.pageSize("series"), out)) array.add(seriesJson(s));
        out.add("series", array);
        return out;
    }

    private JsonObject seriesArticles(Req r) {
        int id = r.intVar("seriesId");
        JsonObject s = catalog.seriesById.get(id);
        if (s == null) throw new ApiError(404, "no series " + id);
        // A known series with no articles gives an empty list with the series, not a 404.
        List<JsonObject> list = newestArticles(a -> a.get("series_id") != null && !a.get("series_id").isJsonNull() && a.get("series_id").getAsInt() == id);
        JsonObject out = new JsonObject();
        articleList(page(list, r.page(), catalog.pageSize("articles"), out), out);
        out.add("series", seriesJson(s));
        return out;
    }

    // ------------------------------------------------------------------ users

    /** users: registers the caller (installed_at, application_password); answers password_registered. */
    private JsonObject registerUser(Req r) {
        if (r.caller == null || r.caller.isEmpty()) throw new ApiError(400, "_data has no user_id");
        Integer installedAt = r.intField("installed_at");
        State.User u = state.user(r.caller);
        // The user number is given once, at the first registration; later calls keep it and only
        // update installed_at and the password.
        if (!u.registered) {
            u.registered = true;
            u.number = state.nextUserNumber++;
        }
        if (installedAt != null) u.installedAt = installedAt;
        String password = r.field("application_password");
        if (password != null && !password.isEmpty()) u.applicationPassword = password;   // the latest one wins (a reinstall makes a new one)
        // True once any password is stored, even from an earlier call in which this request sent
        // none.
        return payload("password_registered", new JsonPrimitive(u.applicationPassword != null));
    }

    private JsonObject installation(Req r) {
        State.User u = state.user(r.vars.get("userId"));
        // One source per uiid; a second call for the same uiid replaces it.
        u.installationSources.put(r.vars.get("uiid"), r.required("source"));
        return new JsonObject();
    }

    private JsonObject updatePreference(Req r) {
        state.user(r.vars.get("userId")).preference = normalizePreference(r.required("preference"));
        return new JsonObject();
    }

    private JsonObject fcmToken(Req r) {
        state.user(r.vars.get("userId")).fcmToken = r.required("fcm_token");
        return new JsonObject();
    }

    /** Stores the uploaded key/values as they are, replacing the previous upload. */
    private JsonObject remoteConfigs(Req r) {
        Map<String, String> configs = new LinkedHashMap<>();
        // The form also holds the query parameters, and only the first value of each key is kept.
        for (Map.Entry<String, List<String>> e : r.form.entrySet()) {
            if (!e.getKey().equals("_data")) configs.put(e.getKey(), e.getValue().get(0));
        }
        state.user(r.vars.get("userId")).remoteConfigs = configs;
        return new JsonObject();
    }

    /**
     * review/shown: whether the review prompt was already shown to this user (the app copies it into
     * AppStore.reviewDone once per install). The first call answers false and records the user as
     * shown; later calls, e.g. after a reinstall, answer true.
     */
    private JsonObject reviewShown(Req r) {
        if (r.caller == null) throw new ApiError(400, "_data has no user_id");
        State.User u = state.user(r.caller);
        boolean shown = u.reviewShown;
        u.reviewShown = true;
        return payload("shown", new JsonPrimitive(shown));
    }

    // ------------------------------------------------------------------ tokens and membership

    private String randomToken(int bytes) {
        // Each byte gives two hex characters, so randomToken(24) gives a 48-character token.
        byte[] b = new byte[bytes];
        secureRandom.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** v2/token: application_password grant (a registered user) or password grant (a membership). */
    private JsonObject token(Req r) {
        String grantType = r.body.has("grant_type") ? string(r.body, "grant_type") : null;
        JsonObject p = r.body.has("grant_parameter") && r.body.get("grant_parameter").isJsonObject() ? r.body.getAsJsonObject("grant_parameter") : null;
        if (grantType == null || p == null) throw new ApiError(400, "grant_type and grant_parameter are required");
        State.User user;
        if (grantType.equals("application_password")) {
            String id = string(p, "application_user_id");
            String password = string(p, "application_password");
            if (id == null || password == null) throw new ApiError(400, "application_user_id and application_password are required");
            user = state.existingUser(id);
            // An unknown user, an unregistered one and a wrong password all give the same 401
            // invalid_grant, without the WWW-Authenticate header.
            if (user == null || !user.registered || !password.equals(user.applicationPassword)) throw new ApiError(401, "invalid_grant");
        } else if (grantType.equals("password")) {
            String email = string(p, "email");
            String password = string(p, "password");
            if (email == null || password == null) throw new ApiError(400, "email and password are required");
            // Memberships are stored under the lowercased e-mail, so the e-mail matches in any
            // case, while the password must match exactly.
            JsonObject member = state.memberships.get(email.toLowerCase(Locale.ROOT));
            if (member == null || !password.equals(string(member.getAsJsonObject("credentials"), "password"))) throw new ApiError(401, "invalid_grant");
            user = state.user(string(member.getAsJsonObject("credentials"), "application_user_id"));
            // Members who never called POST users get a user number here, the first time they sign
            // in.
            if (user.number == 0) user.number = state.nextUserNumber++;
        } else {
            throw new ApiError(400, "unsupported grant_type " + grantType);
        }
        String access = randomToken(24);
        int lifetime = state.tokenLifetimeSeconds;
        long nowMillis = System.currentTimeMillis();
        // lifetime * 1000L is computed as a long. Only the access token is stored; the STS values
        // below are random and nothing checks them.
        state.tokens.put(access, new State.Token(user.id, nowMillis + lifetime * 1000L));
        JsonObject sts = new JsonObject();
        sts.addProperty("access_key_id", "LOCAL" + randomToken(6).toUpperCase(Locale.ROOT));
        sts.addProperty("secret_access_key", randomToken(20));
        sts.addProperty("session_token", randomToken(32));
        sts.addProperty("expiration", nowMillis / 1000 + lifetime);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", access);
        out.addProperty("expires_in", lifetime);
        out.add("sts_credentials", sts);
        // user_id is the numeric user number; application_user_id is the string id the app sends
        // in _data.
        out.addProperty("user_id", user.number);
        out.addProperty("application_user_id", user.id);
        return out;
    }

    /** The user of a valid, unexpired token, else 403 with WWW-Authenticate invalid_grant. */
    private String authorize(String token) {
        // A missing header, an unknown token and an expired one all give 403 with the
        // invalid_grant header. An expired token is removed the first time it is refused.
        State.Token t = token == null ? null : state.tokens.get(token);
        if (t == null) throw new ApiError(403, "invalid_grant", true);
        // A token issued at time T with a lifetime of 3600 is accepted until just before T +
        // 3,600,000 ms.
        if (System.currentTimeMillis() >= t.expiresAtMillis) {
            state.tokens.remove(token);
            throw new ApiError(403, "invalid_grant", true);
        }
        return t.userId;
    }

    /** users/register (JSON MembershipUser): stores credentials, pets and address; 409 for a known e-mail. */
    private JsonObject registerMembership(Req r) {
        JsonObject credentials = r.body.has("credentials") && r.body.get("credentials").isJsonObject() ? r.body.getAsJsonObject("credentials") : null;
        if (credentials == null) throw new ApiError(400, "credentials are required");
        String email = string(credentials, "email");
        String password = string(credentials, "password");
        // The only e-mail check is that it contains '@'.
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) throw new ApiError(400, "email and password are required");
        if (!r.body.has("address") || !r.body.get("address").isJsonObject()) throw new ApiError(400, "address is required");
        String key = email.toLowerCase(Locale.ROOT);
        if (state.memberships.containsKey(key)) throw new ApiError(409, "email already registered");
        String userId = string(credentials, "application_user_id");
        // Without credentials.application_user_id, the caller from common.user_id is used; token()
        // later maps the membership to this id.
        if (userId == null) userId = r.caller;
        if (userId == null) throw new ApiError(400, "application_user_id is required");
        JsonObject stored = r.body.deepCopy();
        stored.getAsJsonObject("credentials").addProperty("application_user_id", userId);
        JsonArray pets = new JsonArray();
        if (stored.has("pets") && stored.get("pets").isJsonArray()) {
            for (JsonElement e : stored.getAsJsonArray("pets")) {
                JsonObject pet = e.getAsJsonObject();
                // Pets sent without an id get one from a counter shared by all memberships.
                if (!pet.has("id") || pet.get("id").isJsonNull()) pet.addProperty("id", state.nextPetId++);
                pets.add(pet);
            }
        }
        stored.add("pets", pets);
        state.memberships.put(key, stored);
        state.user(userId);
        return new JsonObject();
    }

    /** users/me/pets (needs a token): the pets of the memberships registered for the token's user. */
    private JsonObject pets(Req r) {
        JsonArray pets = new JsonArray();
        for (JsonObject m : state.memberships.values()) {
            // The pets of every membership stored for the token's user are put into one list.
            if (!r.caller.equals(string(m.getAsJsonObject("credentials"), "application_user_id"))) continue;
            for (JsonElement e : m.getAsJsonArray("pets")) {
                JsonObject in = e.getAsJsonObject();
                JsonObject pet = new JsonObject();
                // Only these seven keys are returned; missing ones are null.
                for (String k : new String[] {"id", "name", "race_id", "breed_id", "breed_name", "sex", "birthday"}) {
                    pet.add(k, in.has(k) ? in.get(k).deepCopy() : JsonNull.INSTANCE);
                }
                pets.add(pet);
            }
        }
        return payload("pets", pets);
    }

    // ------------------------------------------------------------------ companion animals

    private JsonObject companionJson(State.Companion c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("animal_race_id", c.raceId);
        o.addProperty("animal_breed_id", c.breedId);
        o.addProperty("name", c.name);
        // A stored birthday such as "2020-01-05" is sent as "2020-01-05 00:00:00"; no birthday is
        // sent as null.
        o.addProperty("birthday", c.birthday == null ? null : c.birthday + " 00:00:00");
        o.addProperty("sex", c.sex);
        // The uploaded name is used only when it is a plain name of letters, digits, '_' or '-'
        // ending in .png and the file exists under media/img. Otherwise the icon follows the race:
        // orange for 1, pink for 2 and grey for any other.
        String image = c.imageFilename != null && c.imageFilename.matches("[A-Za-z0-9_-]+\\.png")
                && Files.isRegularFile(catalog.mediaDir.resolve("img").resolve(c.imageFilename)) ? c.imageFilename
                : c.raceId == 1 ? "orange-icon.png" : c.raceId == 2 ? "pink-icon.png" : "grey-icon.png";
        o.addProperty("profile_image_url", "{host}/media/img/" + image);
        o.addProperty("message", c.message);
        return o;
    }

    private JsonObject race(int raceId) {
        // A linear search of animal_races; an unknown id is a 400.
        for (JsonObject race : catalog.objects("animal_races")) if (race.get("id").getAsInt() == raceId) return race;
        throw new ApiError(400, "unknown animal_race_id " + raceId);
    }

    /** Applies the create/update fields; a create must carry animal_race_id, name and sex. */
    private void applyCompanionFields(State.Companion c, Req r, boolean create) {
        // On create, a race id that is not a number throws NumberFormatException, which
        // createCompanion turns into a 400; on update, intField gives the 400 itself.
        Integer raceId = create ? Integer.valueOf(Integer.parseInt(r.required("animal_race_id").trim())) : r.intField("animal_race_id");
        if (raceId != null) { race(raceId); c.raceId = raceId; }
        String name = create ? r.required("name") : r.field("name");
        if (name != null) {
            if (name.trim().isEmpty()) throw new ApiError(400, "name is empty");
            c.name = name.trim();
        }
        String sex = create ? r.required("sex") : r.field("sex");
        if (sex != null) {
            if (!sex.equals("male") && !sex.equals("female")) throw new ApiError(400, "sex must be male or female");
            c.sex = sex;
        }
        Integer breedId = r.intField("animal_breed_id");
        if (breedId != null) {
            boolean ok = false;
            // The breed is checked against c.raceId after any race change above, so a request
            // sending both is checked against the new race.
            for (JsonElement b : race(c.raceId).getAsJsonArray("breeds")) if (b.getAsJsonObject().get("id").getAsInt() == breedId) ok = true;
            if (!ok) throw new ApiError(400, "animal_breed_id " + breedId + " is not a breed of race " + c.raceId);
            c.breedId = breedId;
        }
        String birthday = r.field("birthday");
        if (birthday != null) {
            try {
                // Slashes are accepted and one-digit month and day are allowed, so "2020/1/5" is
                // stored as "2020-01-05".
                c.birthday = LocalDate.parse(birthday.trim().replace('/', '-'), DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
            } catch (DateTimeParseException e) {
                throw new ApiError(400, "birthday must be yyyy-MM-dd");
            }
        }
        String image = r.field("profile_image_filename");
        // Stored as sent; companionJson decides at output time whether the file can be used.
        if (image != null) c.imageFilename = image;
    }

    private String randomMessageFor(State.Companion c) {
        List<String> messages = catalog.companionMessages;
        // Every "{name}" in the chosen message becomes the companion's name.
        return messages.get(random.nextInt(messages.size())).replace("{name}", c.name);
    }

    private State.Companion companion(State.User u, Req r) {
        // Only the path user's own companions are searched, so another user's id is a 404.
        State.Companion c = u.companions.get(r.intVar("id"));
        if (c == null) throw new ApiError(404, "no companion animal " + r.vars.get("id"));
        return c;
    }

    private JsonObject companionAnimals(Req r) {
        JsonArray array = new JsonArray();
        for (State.Companion c : state.user(r.vars.get("userId")).companions.values()) array.add(companionJson(c));
        return payload("companion_animals", array);
    }

    private JsonObject createCompanion(Req r) {
        State.User u = state.user(r.vars.get("userId"));
        // The id is read here but the counter moves on only after validation, so failed creates
        // leave no gaps in the ids.
        State.Companion c = new State.Companion(state.nextCompanionId);
        try {
            applyCompanionFields(c, r, true);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "animal_race_id is not a number");
        }
        state.nextCompanionId++;
        c.message = randomMessageFor(c);
        u.companions.put(c.id, c);
        return payload("companion_animal", companionJson(c));
    }

    private JsonObject updateCompanion(Req r) {
        State.Companion c = companion(state.user(r.vars.get("userId")), r);
        State.Companion copy = new State.Companion(c.id);
        copy.raceId = c.raceId; copy.breedId = c.breedId; copy.name = c.name; copy.birthday = c.birthday;
        copy.sex = c.sex; copy.imageFilename = c.imageFilename; copy.message = c.message;
        applyCompanionFields(copy, r, false);   // validate everything before changing the stored one
        // message is not copied back, since applyCompanionFields never changes it.
        c.raceId = copy.raceId; c.breedId = copy.breedId; c.name = copy.name; c.birthday = copy.birthday;
        c.sex = copy.sex; c.imageFilename = copy.imageFilename;
        return payload("companion_animal", companionJson(c));
    }

    private JsonObject deleteCompanion(Req r) {
        State.User u = state.user(r.vars.get("userId"));
        // Called for its 404 before removing.
        companion(u, r);
        u.companions.remove(r.intVar("id"));
        return new JsonObject();
    }

    private JsonObject randomMessage(Req r) {
        State.Companion c = companion(state.user(r.vars.get("userId")), r);
        // The new message is stored, so later companion lists show it too.
        c.message = randomMessageFor(c);
        JsonObject message = new JsonObject();
        message.addProperty("id", c.id);
        message.addProperty("companion_animal_id", c.id);
        message.addProperty("message", c.message);
        return payload("message", message);
    }

    /**
     * A synchronized list, because serveMedia adds to it outside the state lock, from several pool
     * threads.
     */
    private final List<String> mediaRequests = Collections.synchronizedList(new ArrayList<>());

    /** Media requests so far, each "path<TAB>Cookie header<TAB>User-Agent header". */
    public List<String> mediaRequests() {
        // The copy is made while holding the list's own lock, so a media request arriving at the
        // same time cannot change it halfway.
        synchronized (mediaRequests) { return new ArrayList<>(mediaRequests); }
    }
}
