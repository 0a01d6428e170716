package com.zalsafen.http;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.NavTypeRegistry;

/** The tests' server on 127.0.0.1: answers each request with the next queued reply (404 when none) and keeps what it got. */
public final class LocalServer implements AutoCloseable {
    public static final class Got {
        public final String method;
        public final URI uri;
        public final String auth;
        public final String type;
        public final String body;

        Got(String method, URI uri, String auth, String type, String body) {
            this.method = method;
            this.uri = uri;
            this.auth = auth;
            this.type = type;
            this.body = body;
        }
    }

    public final BlockingQueue<Got> got = new LinkedBlockingQueue<>();
    private final Queue<Object[]> replies = new ConcurrentLinkedQueue<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            got.add(new Got(exchange.getRequestMethod(), exchange.getRequestURI(),
                    exchange.getRequestHeaders().getFirst("Authorization"),
                    exchange.getRequestHeaders().getFirst("Content-Type"), body));
            Object[] reply = replies.poll();
            byte[] out = reply == null ? new byte[0] : ((String) reply[1]).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply == null ? 404 : (Integer) reply[0], out.length == 0 ? -1 : out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
    }

    public LocalServer reply(int status, String body) {
        replies.add(new Object[]{status, body});
        return this;
    }

    /**
     * Points the app's terminal here and opens the network gate the way the app does (NetworkGate.probeServer):
     * a call that failed earlier in the same JVM leaves the static gate closed.
     */
    public void openGate() {
        NavTypeRegistry.getTerminal().setHost(host());
        reply(200, "{\"success\":true,\"data\":\"get\"}");
        NetworkGate.setSystemConnected(true);
        NetworkGate.probeServer();
        got.clear();
    }

    public String host() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://" + host() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
