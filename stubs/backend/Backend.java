/* Stand-in for the app's own backend (http://<name>.example:8080/a/..., which can't be had here): a small
   HTTP server on 127.0.0.1:8080, reached through the hosts file stubs/hosts. It serves the paths the app
   calls from its own state and the fixed data of stubs/backend/data.json. start() is once per JVM: a bound
   port means it is already up. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Backend {
    public static final int PORT = 8080;
    private static Backend instance;

    final Gson gson = new Gson();
    final JsonObject data;
    /** Accounts by login name (the phone number). */
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Login names by session id. */
    final Map<String, String> sessions = new HashMap<>();

    Backend(JsonObject data) {
        this.data = data;
        for (JsonElement account : data.getAsJsonArray("accounts")) {
            addAccount(account.getAsJsonObject().deepCopy());
        }
    }

    /** Starts the server unless this JVM already has it up; returns this JVM's backend (null when another holds the port). */
    public static synchronized Backend start() throws IOException {
        if (instance != null) {
            return instance;
        }
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Backend backend = new Backend(data);
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return null;
        }
        server.createContext("/", backend::handle);
        server.start();
        instance = backend;
        return backend;
    }

    void addAccount(JsonObject account) {
        account.addProperty("id", String.valueOf(accounts.size() + 1));
        accounts.put(account.get("loginName").getAsString(), account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int session = path.indexOf(';');
        String sessionId = null;
        if (session >= 0) {
            String parameter = path.substring(session + 1);
            sessionId = parameter.startsWith("JSESSIONID=") ? parameter.substring("JSESSIONID=".length()) : null;
            path = path.substring(0, session);
        }
        path = path.replaceFirst("^/a/", "").replaceFirst("^(app|service|portal|sms)/", "");
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        Object reply;
        try {
            reply = answer(path, params, account(sessionId));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = null;
        }
        byte[] out = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    JsonObject account(String sessionId) {
        String loginName = sessionId == null ? null : sessions.get(sessionId);
        return loginName == null ? null : accounts.get(loginName);
    }

    /** The reply to one call: a JsonElement, or bare text; null is answered 404. */
    Object answer(String path, Map<String, String> params, JsonObject account) {
        switch (path) {
            case "login":
                return login(params);
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> params) {
        JsonObject reply = new JsonObject();
        JsonObject account = accounts.get(params.get("username"));
        if (account == null || !account.get("password").getAsString().equals(params.get("password"))) {
            reply.addProperty("message", "账号或密码错误,请重试.");
            return reply;
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, account.get("loginName").getAsString());
        reply.addProperty("sessionid", sessionId);
        reply.addProperty("id", account.get("id").getAsString());
        reply.addProperty("loginName", account.get("loginName").getAsString());
        reply.addProperty("name", account.get("name").getAsString());
        return reply;
    }

    static void parse(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
