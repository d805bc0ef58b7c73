package com.fa.pakonemedia;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/**
 * A server of a test's own that answers every request with one body, for answers the stub server
 * never gives. The app's requests go to it until it is closed, then back to where they went.
 * While held, its answers wait, so that the app's requests stay in flight.
 */
final class OwnServer implements AutoCloseable {
    private final HttpServer server;
    private final String host = System.getProperty("http.proxyHost");
    private final String port = System.getProperty("http.proxyPort");
    private volatile CountDownLatch gate = new CountDownLatch(0);

    OwnServer(String body) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    void hold() {
        gate = new CountDownLatch(1);
    }

    void release() {
        gate.countDown();
    }

    @Override
    public void close() {
        System.setProperty("http.proxyHost", host);
        System.setProperty("http.proxyPort", port);
        server.stop(0);
    }
}
