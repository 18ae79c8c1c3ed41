package com.renvovan.rainbowchat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the chat server stand-in (stubs/server, main class chatserver.ChatServer) as a child JVM
 * on a free port, with this JVM's class path. One server at a time; a shutdown hook stops it.
 */
public final class ChatServerProcess {
    private static final String READY = "CHAT SERVER READY ";
    private static Process process;
    private static final List<String> OUTPUT = Collections.synchronizedList(new ArrayList<>());

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(ChatServerProcess::stop));
    }

    /** Starts a fresh server on stubs/server/data.json and returns its port. */
    public static int start() throws IOException {
        return start(Path.of("stubs", "server", "data.json"));
    }

    /** Stops any running server, starts one on the data file, waits for its READY line and returns its port. */
    public static synchronized int start(Path dataFile) throws IOException {
        stop();
        ProcessBuilder pb = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "chatserver.ChatServer", "0",
                dataFile.toAbsolutePath().toString());
        pb.redirectError(ProcessBuilder.Redirect.INHERIT);
        process = pb.start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        while ((line = out.readLine()) != null && !line.startsWith(READY)) {
            System.out.println("[chat server] " + line);
        }
        if (line == null) {
            stop();
            throw new IOException("chat server exited before it was ready");
        }
        int port = Integer.parseInt(line.substring(READY.length()).trim());
        Thread drain = new Thread(() -> {
            try {
                for (String l; (l = out.readLine()) != null; OUTPUT.add(l)) System.out.println("[chat server] " + l);
            } catch (IOException ignored) {
                // the server went away
            }
        }, "chat-server-out");
        drain.setDaemon(true);
        drain.start();
        return port;
    }

    /** The lines the server printed after its READY line. */
    public static List<String> output() {
        return new ArrayList<>(OUTPUT);
    }

    /** Stops the running server, if any. */
    public static synchronized void stop() {
        if (process == null) return;
        process.destroy();
        try {
            if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly().waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        process = null;
    }
}
