/*
 * Stand-in for the app's backend (every https://<name>.example:8880/api/...) and its file server
 * (:10000), which can't be had: a small in-memory server. The app reaches it through the JVM's
 * https.proxyHost/https.proxyPort, so the host names in the code stay as written: the proxy port
 * takes each CONNECT and relays its bytes to an HTTPS server holding the test keystore's
 * certificate (javax.net.ssl.keyStore, also the trust store); requests are routed by the Host
 * header's port and the path. Each area's endpoints register themselves.
 */
package com.dallara.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class StandInServer {

    public static final int API_PORT = 8880;
    public static final int FILE_PORT = 10000;

    /** An endpoint's work: the request's parameters in, the answer's data out. */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws ApiError;
    }

    /** A refusal: the answer carries this code and message. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }

        public ApiError(String msg) {
            this(500, msg);
        }
    }

    /** Data with a message of its own, where the app shows the message on success. */
    public static class Reply {
        final String msg;
        final Object data;

        public Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    private static StandInServer shared;

    private final Gson gson = new Gson();
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final HttpsServer http;
    public Store store;

    private StandInServer(int port) throws Exception {
        http = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        http.createContext("/", this::serve);
        reset();
        Members.register(this);
        Deals.register(this);
        Deals.registerDealings(this);
        Wallet.register(this);
        Messages.register(this);
        http.start();
        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client)).start();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The server on the JVM's proxy port, started on first use. */
    public static synchronized StandInServer shared() throws Exception {
        if (shared == null) {
            shared = new StandInServer(Integer.getInteger("https.proxyPort"));
        }
        return shared;
    }

    /** Answers a CONNECT, then relays the client's bytes to the HTTPS server and back. */
    private void tunnel(Socket client) {
        try (Socket outer = client; Socket inner = new Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = outer.getInputStream();
            String head = "";
            while (!head.endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head += (char) b;
            }
            if (!head.startsWith("CONNECT ")) {
                return;
            }
            outer.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            new Thread(() -> {
                try {
                    in.transferTo(inner.getOutputStream());
                    inner.shutdownOutput();
                } catch (IOException e) {
                    // the other side closed
                }
            }).start();
            inner.getInputStream().transferTo(outer.getOutputStream());
        } catch (IOException e) {
            // the other side closed
        }
    }

    /** Back to the seed data. */
    public void reset() {
        store = Store.seed();
    }

    public void register(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A parameter's text, "" when it was not sent. */
    public static String text(Map<String, String> params, String key) {
        String value = params.get(key);
        return value == null ? "" : value.trim();
    }

    public static int number(Map<String, String> params, String key) throws ApiError {
        try {
            return (int) Double.parseDouble(text(params, key));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误: " + key);
        }
    }

    public static double decimal(Map<String, String> params, String key) throws ApiError {
        try {
            return Double.parseDouble(text(params, key));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "参数错误: " + key);
        }
    }

    /** The member a request names under key, who must exist. */
    public Store.Member member(Map<String, String> params, String key) throws ApiError {
        Store.Member member = store.member(number(params, key));
        if (member == null) {
            throw new ApiError(400, "会员不存在");
        }
        return member;
    }

    public static void log(String line) {
        System.out.println("[stand-in] " + line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            int port = hostPort(exchange);
            String path = uri.getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (port == FILE_PORT) {
                Files.serve(this, exchange, path, body);
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (port != API_PORT || endpoint == null) {
                send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = form(new String(body, StandardCharsets.UTF_8));
            sendJson(exchange, answer(endpoint, params, path));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Map<String, Object> answer(Endpoint endpoint, Map<String, String> params, String path) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Object data;
            synchronized (this) {
                data = endpoint.handle(params);
            }
            answer.put("code", 200);
            if (data instanceof Reply) {
                answer.put("msg", ((Reply) data).msg);
                data = ((Reply) data).data;
            } else {
                answer.put("msg", "操作成功");
            }
            answer.put("data", data);
        } catch (ApiError e) {
            answer.put("code", e.code);
            answer.put("msg", e.getMessage());
        }
        log(path + " " + params + " -> " + answer.get("code") + " " + answer.get("msg"));
        return answer;
    }

    private static int hostPort(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        int colon = host == null ? -1 : host.lastIndexOf(':');
        return colon < 0 ? 443 : Integer.parseInt(host.substring(colon + 1));
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    void sendJson(HttpExchange exchange, Object answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
