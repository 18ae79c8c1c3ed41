/*
 * Stand-in for the chat server the app talks to: one process on one port, listening on
 * 127.0.0.1 to 127.0.0.4 (the four "lines"), with the REST API under /api5001 (ChatApi) and
 * Socket.IO under /socket.io/ (token check, friend online/offline notifications, message relay).
 */
package chatserver;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.EngineIoServerOptions;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage: {@code chatserver.ChatServer [port [dataFile]]}; port 0 picks a free one. Prints
 * {@code CHAT SERVER READY <port>} on stdout once it accepts connections.
 */
public class ChatServer {
    /** Connected sockets per user id. */
    private final Map<String, List<SocketIoSocket>> online = new ConcurrentHashMap<>();
    /** The one thread that sends to sockets and changes online. */
    private final ExecutorService relay = Executors.newSingleThreadExecutor();
    private ChatApi api;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path dataFile = Path.of(args.length > 1 ? args[1] : "stubs/server/data.json");
        new ChatServer().start(port, dataFile);
    }

    boolean isOnline(String userId) {
        return online.containsKey(userId);
    }

    void start(int port, Path dataFile) throws Exception {
        Server server = new Server();
        ServerConnector first = new ServerConnector(server);
        first.setHost("127.0.0.1");
        first.setPort(port);
        first.open();
        port = first.getLocalPort();
        server.addConnector(first);
        for (int n = 2; n <= 4; n++) {
            ServerConnector c = new ServerConnector(server);
            c.setHost("127.0.0." + n);
            c.setPort(port);
            server.addConnector(c);
        }
        api = new ChatApi(dataFile, port, this);
        EngineIoServer eio = new EngineIoServer(EngineIoServerOptions.newFromDefault());
        new SocketIoServer(eio).namespace("/").on("connection", args -> onConnect((SocketIoSocket) args[0]));

        ServletContextHandler ctx = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        ctx.addServlet(new ServletHolder(api), "/api5001/*");
        ServletHolder io = new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
                eio.handleRequest(req, resp);
            }
        });
        io.setAsyncSupported(true);
        ctx.addServlet(io, "/socket.io/*");
        server.setHandler(ctx);
        server.start();
        System.out.println("CHAT SERVER READY " + port);
        System.out.flush();
        server.join();
    }

    /**
     * Checks the socket's userId/token (its auth payload); a bad one is disconnected. The
     * library handles a client's packets while holding that client's lock and takes the target's
     * lock to send, so every send and every change to the socket map is done on the one relay thread.
     */
    private void onConnect(SocketIoSocket socket) {
        Object auth = socket.getConnectData();
        String userId = auth instanceof JSONObject ? ((JSONObject) auth).optString("userId", null) : null;
        String token = auth instanceof JSONObject ? ((JSONObject) auth).optString("token", null) : null;
        if (userId == null || !api.tokenValid(userId, token)) {
            socket.disconnect(false);
            return;
        }
        String uid = userId;
        relay.execute(() -> {
            online.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(socket);
            if (online.get(uid).size() == 1) notifyFriends(uid, "online");
        });
        socket.on("disconnect", args -> relay.execute(() -> {
            List<SocketIoSocket> mine = online.get(uid);
            if (mine != null && mine.remove(socket) && mine.isEmpty()) {
                online.remove(uid);
                notifyFriends(uid, "offline");
            }
        }));
        socket.on("message", args -> {
            if (args.length == 0 || !(args[0] instanceof JSONObject)) return;
            JSONObject out = new JSONObject(args[0].toString());
            out.put("from", uid);
            relay.execute(() -> send(out.optString("to"), "message", out));
        });
    }

    /** Sends {"type":type,"userId":userId} as "notification" to each of the user's friends' sockets. */
    private void notifyFriends(String userId, String type) {
        JSONObject note = new JSONObject();
        note.put("type", type);
        note.put("userId", userId);
        for (String friend : api.friendIds(userId)) {
            send(friend, "notification", note);
        }
    }

    /** Emits the event to every connected socket of the user (relay thread only). */
    private void send(String userId, String event, JSONObject payload) {
        for (SocketIoSocket s : online.getOrDefault(userId, List.of())) {
            s.send(event, payload);
        }
    }
}
