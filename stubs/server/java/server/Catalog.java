// Part of the replacement for the app's API server, for local runs and tests: the read-only data it serves.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads data/api-data.json once. Every list keeps the order of the file; strings may contain
 * "{host}", which the server replaces with the request's own origin when it answers.
 */
final class Catalog {
    final Path dataDir;
    final Path mediaDir;
    final JsonObject root;

    final List<JsonObject> movies = new ArrayList<>();
    final List<JsonObject> adMovies = new ArrayList<>();
    final Map<Integer, JsonObject> moviesById = new LinkedHashMap<>();
    final Map<Integer, JsonObject> tagsById = new LinkedHashMap<>();
    final List<JsonObject> categories = new ArrayList<>();
    final Map<Integer, JsonObject> seriesById = new LinkedHashMap<>();
    final Map<Integer, JsonObject> articlesById = new LinkedHashMap<>();
    final List<JsonObject> seedComments = new ArrayList<>();
    final List<String> companionMessages = new ArrayList<>();

    Catalog(Path dataDir) {
        this.dataDir = dataDir;
        this.mediaDir = dataDir.resolve("media");
        try {
            String text = new String(Files.readAllBytes(dataDir.resolve("api-data.json")), StandardCharsets.UTF_8);
            root = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir.resolve("api-data.json"), e);
        }
        for (JsonObject t : objects("tags")) tagsById.put(t.get("id").getAsInt(), t);
        for (JsonObject m : objects("movies")) { movies.add(m); moviesById.put(m.get("id").getAsInt(), m); }
        for (JsonObject m : objects("ad_movies")) { adMovies.add(m); moviesById.put(m.get("id").getAsInt(), m); }
        categories.addAll(objects("categories"));
        for (JsonObject s : objects("series")) seriesById.put(s.get("id").getAsInt(), s);
        for (JsonObject a : objects("articles")) articlesById.put(a.get("id").getAsInt(), a);
        seedComments.addAll(objects("comments"));
        for (JsonElement e : root.getAsJsonArray("companion_messages")) companionMessages.add(e.getAsString());
    }

    List<JsonObject> objects(String key) {
        JsonArray array = root.getAsJsonArray(key);
        if (array == null) return Collections.emptyList();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    int pageSize(String kind) {
        return root.getAsJsonObject("page_sizes").get(kind).getAsInt();
    }

    /** The data folder: system property apiserver.data, else stubs/server/data or data under the working folder. */
    static Path defaultDataDir() {
        String prop = System.getProperty("apiserver.data");
        if (prop != null && !prop.isEmpty()) return Paths.get(prop);
        for (String candidate : new String[] {"stubs/server/data", "data", "../data"}) {
            Path p = Paths.get(candidate);
            if (Files.isRegularFile(p.resolve("api-data.json"))) return p.toAbsolutePath().normalize();
        }
        throw new IllegalStateException("api-data.json not found; set -Dapiserver.data=<folder>");
    }
}
