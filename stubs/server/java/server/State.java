// Part of the replacement for the app's API server, for local runs and tests: what changes while it runs.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** All mutable state. The server holds this object's lock while it answers a request. Public only so that tests can read Comment and Companion. */
public final class State {

    /** One app user, keyed by the UserIdentity id the app sends (path or _data.user_id). */
    static final class User {
        final String id;
        boolean registered;
        int number;                 // numeric id given at registration (TokenResponse.user_id)
        long installedAt;
        String applicationPassword;
        String preference;          // "dog", "cat" or "all"
        String fcmToken;
        boolean reviewShown;
        Map<String, String> remoteConfigs = new LinkedHashMap<>();
        final Map<String, String> installationSources = new LinkedHashMap<>();
        final LinkedHashSet<Integer> favorites = new LinkedHashSet<>();   // oldest first
        final LinkedHashSet<Integer> reactions = new LinkedHashSet<>();   // oldest first
        final Map<Integer, Companion> companions = new LinkedHashMap<>();

        User(String id) { this.id = id; }
    }

    /** A movie comment; seed comments come from the data file. */
    public static final class Comment {
        public final int id;
        public final int movieId;
        public final String userId;
        public final String text;
        public final double timing;
        public final String created;   // "yyyy-MM-dd HH:mm:ss"
        public final String status;

        Comment(int id, int movieId, String userId, String text, double timing, String created, String status) {
            this.id = id; this.movieId = movieId; this.userId = userId;
            this.text = text; this.timing = timing; this.created = created; this.status = status;
        }
    }

    /** A companion animal of one user. */
    public static final class Companion {
        public final int id;
        public int raceId;
        public int breedId;            // 0 when none was given
        public String name;
        public String birthday;        // "yyyy-MM-dd" or null
        public String sex;             // "male" or "female"
        public String imageFilename;   // as sent, or null
        public String message;

        Companion(int id) { this.id = id; }
    }

    static final class Token {
        final String userId;
        final long expiresAtMillis;
        Token(String userId, long expiresAtMillis) { this.userId = userId; this.expiresAtMillis = expiresAtMillis; }
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, Integer> extraReactions = new HashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, JsonObject> memberships = new LinkedHashMap<>();   // by e-mail
    int nextCommentId;
    int nextUserNumber = 1;
    int nextCompanionId = 1;
    int nextPetId = 1;
    int tokenLifetimeSeconds;

    State(Catalog catalog) {
        int maxId = 0;
        for (JsonObject c : catalog.seedComments) {
            Comment comment = new Comment(c.get("id").getAsInt(), c.get("movie_id").getAsInt(),
                    c.get("user_id").getAsString(), c.get("text").getAsString(),
                    c.get("timing").getAsDouble(), c.get("created").getAsString(), c.get("status").getAsString());
            comments.add(comment);
            maxId = Math.max(maxId, comment.id);
        }
        nextCommentId = maxId + 1;
        tokenLifetimeSeconds = catalog.root.get("token_lifetime_seconds").getAsInt();
    }

    User user(String id) {
        return users.computeIfAbsent(id, User::new);
    }

    User existingUser(String id) {
        return id == null ? null : users.get(id);
    }

    Set<Integer> favoritesOf(String userId) {
        User u = existingUser(userId);
        return u == null ? new LinkedHashSet<>() : u.favorites;
    }
}
