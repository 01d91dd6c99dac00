// Replacement of the app's backend server, which can't be had; for local runs and tests.
// Store: the server's state, held in memory: users, tickets, files, feeds, comments, follows, notices, logs.
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Store {
    /** The client's own default of the push settings bits (PushSettingManager). */
    static final int DEFAULT_SETTINGS = 65088;

    static final class User {
        final int id;
        int status = -1;
        String nickname = "";
        int gender;
        String description = "";
        int photoId;
        int settings = DEFAULT_SETTINGS;
        /** snsType (1 Facebook, 2 Twitter) to the identity the user logged in or connected with. */
        final Map<Integer, String> sns = new TreeMap<>();

        User(int id) {
            this.id = id;
        }

        String displayName() {
            return nickname.isEmpty() ? "user" + id : nickname;
        }
    }

    static final class Session {
        final int userId;
        final String secret;

        Session(int userId, String secret) {
            this.userId = userId;
            this.secret = secret;
        }
    }

    static final class FileRec {
        int id, owner, type, width, height;
        String name, mime;
        byte[] data;
        long time;
    }

    static final class Feed {
        int id, userId, soundId, coverId, filterType, type;
        long duration, time;
        String description, withFriends;
        boolean isPrivate, deleted;
        /** userId to the time of the like or listen, in that order. */
        final LinkedHashMap<Integer, Long> likes = new LinkedHashMap<>();
        final LinkedHashMap<Integer, Long> listens = new LinkedHashMap<>();
        final Set<Integer> reporters = new HashSet<>();
        /** "userId:snsType" of every share already made. */
        final Set<String> shares = new HashSet<>();
    }

    static final class Comment {
        int id, feedId, userId, type, soundId, duration, replyTo;
        String text;
        long time;
        boolean deleted;
    }

    static final class News {
        int id, type, userId, fromId, sourceId, feedOwnerId;
        long time;
        String body;
        boolean read;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    /** "snsType:identity" to the user id. */
    final Map<String, Integer> identities = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Integer, FileRec> files = new HashMap<>();
    final Map<Integer, Feed> feeds = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    /** follower to (followee to time), and followee to (follower to time). */
    final Map<Integer, LinkedHashMap<Integer, Long>> followings = new HashMap<>();
    final Map<Integer, LinkedHashMap<Integer, Long>> followers = new HashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> statLogs = new ArrayList<>();
    final List<Map<String, Object>> invites = new ArrayList<>();
    final List<Integer> crashLogs = new ArrayList<>();

    private final SecureRandom random = new SecureRandom();
    private int lastUser, lastFile, lastFeed, lastComment, lastNews;
    private long lastTime;

    /** Milliseconds, strictly rising, so a time cursor never splits two items. */
    long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    User newUser() {
        User u = new User(++lastUser);
        users.put(u.id, u);
        return u;
    }

    FileRec newFile(int owner) {
        FileRec f = new FileRec();
        f.id = ++lastFile;
        f.owner = owner;
        f.time = now();
        files.put(f.id, f);
        return f;
    }

    Feed newFeed(int owner) {
        Feed f = new Feed();
        f.id = ++lastFeed;
        f.userId = owner;
        f.time = now();
        feeds.put(f.id, f);
        return f;
    }

    Comment newComment(int feedId, int author) {
        Comment c = new Comment();
        c.id = ++lastComment;
        c.feedId = feedId;
        c.userId = author;
        c.time = now();
        comments.put(c.id, c);
        return c;
    }

    /** Raises a notice for recipient unless the actor is the recipient. */
    void notice(int recipient, int type, User from, int sourceId, int feedOwnerId, String body) {
        if (from != null && from.id == recipient || !users.containsKey(recipient)) return;
        News n = new News();
        n.id = ++lastNews;
        n.type = type;
        n.userId = recipient;
        n.fromId = from == null ? 0 : from.id;
        n.sourceId = sourceId;
        n.feedOwnerId = feedOwnerId;
        n.time = now();
        n.body = body;
        news.add(n);
    }

    User userByNickname(String nickname) {
        for (User u : users.values()) {
            if (!u.nickname.isEmpty() && u.nickname.equalsIgnoreCase(nickname)) return u;
        }
        return null;
    }

    boolean follows(int follower, int followee) {
        LinkedHashMap<Integer, Long> m = followings.get(follower);
        return m != null && m.containsKey(followee);
    }

    LinkedHashMap<Integer, Long> followingsOf(int userId) {
        return followings.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    LinkedHashMap<Integer, Long> followersOf(int userId) {
        return followers.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    void follow(int follower, int followee) {
        long t = now();
        followingsOf(follower).put(followee, t);
        followersOf(followee).put(follower, t);
    }

    void unfollow(int follower, int followee) {
        followingsOf(follower).remove(followee);
        followersOf(followee).remove(follower);
    }
}
