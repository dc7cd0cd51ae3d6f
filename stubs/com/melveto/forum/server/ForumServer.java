/*
 * Local stand-in for the forum server (not the real server): a small in-memory HTTP server on
 * 127.0.0.1 that answers the app's "v3_2/..." paths (callback/ApiUrls.java) and its upload URL.
 * Port: system property forum.server.port (default 8960). See README.md beside this file.
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ForumServer {

    public static final String API_PREFIX = "/v3_2/";
    public static final String UPLOAD_PREFIX = "/upload/";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** What a path answers: a JSON reply (usually built with Call.ok / Call.fail). */
    public interface Handler {
        JSONObject handle(Call call) throws Exception;
    }

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Store store;
    private final String baseUrl;
    private HttpServer http;

    private ForumServer(int port) throws IOException {
        this.baseUrl = "http://127.0.0.1:" + port + "/";
        this.store = new Store(baseUrl);
        // One line per area; each area class adds its paths in its own register method.
        StartHandlers.register(this);
        AccountHandlers.register(this);
        UploadHandlers.register(this);
        PaiHandlers.register(this);
        ChatHandlers.register(this);
        MyHandlers.register(this);
        ForumHandlers.register(this);
        HomeHandlers.register(this);
        WalletHandlers.register(this);
        SettingsHandlers.register(this);
    }

    /** Adds paths of ApiUrls, written without the "v3_2/" prefix, e.g. "user/login". */
    public void on(Handler handler, String... paths) {
        for (String path : paths) {
            routes.put(path, handler);
        }
    }

    public Store getStore() {
        return store;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Starts on the port of the system property forum.server.port (default 8960). */
    public static ForumServer start() throws IOException {
        return start(Integer.getInteger("forum.server.port", 8960));
    }

    public static ForumServer start(int port) throws IOException {
        ForumServer server = new ForumServer(port);
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server.new Dispatcher());
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        log("listening on " + server.baseUrl);
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    static void log(String message) {
        System.out.println("[forum-server] " + message);
    }

    private class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getRequestURI().getPath();
            JSONObject reply;
            try {
                if (path.startsWith(UPLOAD_PREFIX) && "GET".equals(exchange.getRequestMethod())) {
                    UploadHandlers.serveFile(store, exchange, path.substring(UPLOAD_PREFIX.length()));
                    return;
                }
                Call call = new Call(store, exchange);
                Handler handler = null;
                if (path.startsWith(UPLOAD_PREFIX)) {
                    handler = routes.get(UPLOAD_PREFIX);
                } else if (path.startsWith(API_PREFIX)) {
                    handler = routes.get(path.substring(API_PREFIX.length()));
                }
                if (handler == null) {
                    reply = Call.fail(404, "forum server stand-in: unknown path " + path);
                } else if (handler instanceof Raw) {
                    ((Raw) handler).respond(call, exchange);
                    return;
                } else {
                    synchronized (store) {
                        reply = handler.handle(call);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply = Call.fail(500, "forum server stand-in: " + e + " at " + path);
            }
            log(path + " -> ret " + reply.getIntValue("ret") + " " + reply.getString("text"));
            sendJson(exchange, reply);
        }
    }

    /** A handler that writes its own (non-JSON) answer, e.g. an image. */
    public abstract static class Raw implements Handler {
        public abstract void respond(Call call, HttpExchange exchange) throws Exception;

        @Override
        public JSONObject handle(Call call) {
            throw new UnsupportedOperationException();
        }
    }

    static void sendJson(HttpExchange exchange, JSONObject reply) throws IOException {
        send(exchange, "application/json; charset=utf-8", reply.toJSONString().getBytes(UTF8));
    }

    static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
