package com.quavatro.ingkee.network;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * A loopback HTTP server for tests: answers every request with the given body and keeps the last
 * request line and body.
 */
public final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    public volatile String lastMethod;
    public volatile String lastUri;
    public volatile String lastBody;

    public LocalServer(final int status, final byte[] answer) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            lastMethod = exchange.getRequestMethod();
            lastUri = exchange.getRequestURI().toString();
            try (InputStream in = exchange.getRequestBody(); Scanner scanner = new Scanner(in, "UTF-8")) {
                lastBody = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
            }
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    public LocalServer(int status, String answer) throws IOException {
        this(status, answer.getBytes(StandardCharsets.UTF_8));
    }

    public String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
