package com.samsung.android.weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A weather provider on 127.0.0.1: each path prefix gets a fixed status and body, the longest
 * matching prefix wins, anything else is 404. The "weather.server" property points both network
 * plug-ins at it while it runs.
 */
public final class LocalWeatherServer implements AutoCloseable {
    /** The requests received, decoded. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalWeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("weather.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public LocalWeatherServer answer(String pathPrefix, int status, String body) {
        answers.put(pathPrefix, new Object[]{status, body});
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        requests.add(URLDecoder.decode(exchange.getRequestURI().toString(), StandardCharsets.UTF_8));
        Object[] answer = null;
        int best = -1;
        for (Map.Entry<String, Object[]> e : answers.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                best = e.getKey().length();
                answer = e.getValue();
            }
        }
        byte[] body = (answer == null ? "" : (String) answer[1]).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : (Integer) answer[0], body.length == 0 ? -1 : body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    @Override
    public void close() {
        System.clearProperty("weather.server");
        server.stop(0);
    }
}
