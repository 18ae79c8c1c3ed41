/*
 * Stand-in for the chat service's REST API (/api5001): users, friends, groups, gifts and avatars,
 * all read from a plain data file (data.json) and kept in memory while the server runs.
 */
package chatserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/** The REST servlet, mapped at /api5001/*. Every method locks this object, which holds the data. */
public class ChatApi extends HttpServlet {
    private final JsonObject data;
    private final Path avatar;
    private final int port;
    private final ChatServer presence;

    ChatApi(Path dataFile, int port, ChatServer presence) throws IOException {
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        this.avatar = dataFile.toAbsolutePath().getParent().resolve("avatar.png");
        this.port = port;
        this.presence = presence;
    }

    /** The stored user with this id, or null. */
    synchronized JsonObject user(String userId) {
        return find(data.getAsJsonArray("users"), u -> str(u, "userId").equals(userId));
    }

    /** Whether the token belongs to this user. */
    synchronized boolean tokenValid(String userId, String token) {
        JsonObject u = user(userId);
        return u != null && token != null && token.equals(str(u, "token"));
    }

    /** Ids of the user's friends. */
    synchronized List<String> friendIds(String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("friends")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) ids.add(str(e.getAsJsonObject(), "friendId"));
        }
        return ids;
    }

    @Override
    protected synchronized void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String path = req.getPathInfo() == null ? "" : req.getPathInfo();
        String method = req.getMethod();
        JsonObject body = "POST".equals(method) ? readBody(req) : new JsonObject();
        JsonObject me = find(data.getAsJsonArray("users"),
                u -> str(u, "token").equals(req.getHeader("authorization")));
        if (path.equals("/download")) {
            System.out.println("DOWNLOAD " + req.getParameter("action") + " " + req.getParameter("file_name") + " " + (me != null ? 200 : 401));
        }
        if (path.equals("/download") && me != null) {
            resp.setContentType("image/png");
            resp.getOutputStream().write(Files.readAllBytes(avatar));
            return;
        } else if (path.equals("/download")) {
            resp.sendError(401, "invalid token");
            return;
        }
        JsonElement out;
        if (path.equals("/config")) {
            JsonObject cfg = new JsonObject();
            cfg.addProperty("email", str(data, "email"));
            out = reply("200", "ok", cfg);
        } else if (path.equals("/serviceUrl")) {
            JsonArray lines = new JsonArray();
            for (int n = 1; n <= 4; n++) {
                JsonObject line = new JsonObject();
                line.addProperty("pingUrl", "http://127.0.0." + n + ":" + port);
                line.addProperty("apiUrl", "http://127.0.0." + n + ":" + port + "/api5001");
                lines.add(line);
            }
            out = lines;
        } else if (path.equals("/login") && "POST".equals(method)) {
            out = login(body);
        } else if (path.equals("/device") && "POST".equals(method)) {
            System.out.println("DEVICE " + str(body, "deviceId") + " " + str(body, "model"));
            out = reply("200", "ok", null);
        } else if (me == null) {
            out = reply("401", "invalid token", null);
        } else if (path.equals("/friends")) {
            out = reply("200", "ok", friends(req.getParameter("userId")));
        } else if (path.equals("/groups")) {
            out = reply("200", "ok", groups(req.getParameter("userId")));
        } else if (path.equals("/user")) {
            JsonObject u = user(req.getParameter("uid"));
            out = u == null ? reply("404", "no such user", null) : reply("200", "ok", publicUser(u, false));
        } else if (path.equals("/gifts")) {
            JsonElement g = data.getAsJsonObject("gifts").get(String.valueOf(req.getParameter("userId")));
            out = reply("200", "ok", g == null ? new JsonArray() : g);
        } else if (path.equals("/friend/delete") && "POST".equals(method)) {
            String a = str(body, "userId"), b = str(body, "friendId");
            boolean removed = false;
            for (Iterator<JsonElement> it = data.getAsJsonArray("friends").iterator(); it.hasNext(); ) {
                JsonObject f = it.next().getAsJsonObject();
                if (str(f, "userId").equals(a) && str(f, "friendId").equals(b)
                        || str(f, "userId").equals(b) && str(f, "friendId").equals(a)) {
                    it.remove();
                    removed = true;
                }
            }
            out = removed ? reply("200", "ok", null) : reply("404", "not friends", null);
        } else if (path.equals("/user/cancel") && "POST".equals(method)) {
            String id = str(body, "userId");
            if (id.equals(str(me, "userId"))) {
                data.getAsJsonArray("users").remove(me);
                data.getAsJsonArray("friends").asList().removeIf(
                        f -> str(f.getAsJsonObject(), "userId").equals(id) || str(f.getAsJsonObject(), "friendId").equals(id));
                out = reply("200", "ok", null);
            } else {
                out = reply("403", "not this user's account", null);
            }
        } else {
            resp.setStatus(404);
            out = reply("404", "not found", null);
        }
        resp.setContentType("application/json;charset=UTF-8");
        resp.getOutputStream().write(new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject login(JsonObject body) {
        String name = str(body, "username");
        JsonObject u = find(data.getAsJsonArray("users"), x -> str(x, "userAccount").equals(name)
                || str(x, "userId").equals(name) || str(x, "userEmail").equals(name));
        if (u == null || !str(u, "password").equalsIgnoreCase(str(body, "password"))) {
            return reply("201", "wrong account or password", null);
        }
        return reply("200", "ok", publicUser(u, true));
    }

    /** FriendInfo objects of all the user's friends. */
    private JsonArray friends(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("friends")) {
            JsonObject rel = e.getAsJsonObject();
            JsonObject u = user(str(rel, "friendId"));
            if (!str(rel, "userId").equals(userId) || u == null) continue;
            JsonObject f = new JsonObject();
            f.addProperty("id", str(u, "userId"));
            f.addProperty("idStr", str(u, "userId"));
            for (String k : new String[]{"userAccount", "userEmail", "userNickname", "userFaceUrl", "remarks", "userSex"}) {
                f.addProperty(k, str(u, k));
            }
            f.addProperty("createTime", str(rel, "createTime"));
            f.addProperty("isOnline", presence.isOnline(str(u, "userId")) ? "1" : "0");
            f.addProperty("status", "0");
            f.add("black", rel.get("black"));
            if (!str(rel, "alias").isEmpty()) f.addProperty("userFriendAlias", str(rel, "alias"));
            f.addProperty("icon", false);
            f.add("relationshipTime", rel.get("relationshipTime"));
            list.add(f);
        }
        return list;
    }

    /** GroupInfo objects of the groups the user is a member of. */
    private JsonArray groups(String userId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray members = g.getAsJsonArray("members");
            if (userId == null || !members.contains(new JsonPrimitive(userId))) continue;
            JsonObject o = g.deepCopy();
            o.remove("members");
            o.addProperty("id", str(g, "g_id"));
            o.addProperty("groupName", str(g, "g_name"));
            o.addProperty("groupMemberCount", members.size());
            o.addProperty("mutestatus", "0");
            o.addProperty("myGroupRole", userId.equals(str(g, "groupOwnerUid")) ? "1" : "0");
            o.addProperty("icon", false);
            o.addProperty("remarks", "");
            o.addProperty("permission", "0");
            o.addProperty("taboo", false);
            list.add(o);
        }
        return list;
    }

    /** A copy of the stored user without its password (and without its token unless withToken). */
    private static JsonObject publicUser(JsonObject u, boolean withToken) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        if (!withToken) o.remove("token");
        return o;
    }

    private static JsonObject reply(String code, String msg, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (value != null) o.add("data", value);
        return o;
    }

    private static JsonObject readBody(HttpServletRequest req) throws IOException {
        String text = new String(req.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    private static JsonObject find(JsonArray array, Predicate<JsonObject> test) {
        for (JsonElement e : array) {
            if (test.test(e.getAsJsonObject())) return e.getAsJsonObject();
        }
        return null;
    }

    /** The member as text, "" when absent or null. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
