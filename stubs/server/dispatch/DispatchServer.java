/*
 * Stand-in for the company's dispatch server, on this machine only: serves the app's two calls,
 * login (a fresh token for an account and password) and location update (recorded per token).
 */
package dispatch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DispatchServer {

    /** Each recorded upload: token, lng, lat, speed, direction, altitude. */
    public final List<Map<String, String>> locations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, String> passwords = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> tokens = Collections.synchronizedMap(new HashMap<String, String>());
    private final HttpServer server;

    public DispatchServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/employ/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange);
                String account = form.get("account");
                String password = form.get("password");
                if (account == null || account.trim().isEmpty() || password == null || password.trim().isEmpty()) {
                    reply(exchange, 1, "账号或密码不能为空", null);
                } else if (passwords.containsKey(account) && !passwords.get(account).equals(password)) {
                    reply(exchange, 2, "账号或密码错误", null);
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, account);
                    reply(exchange, 0, "登录成功", token);
                }
            }
        });
        server.createContext("/api/employ/updateLocation", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange);
                if (!tokens.containsKey(form.get("token"))) {
                    reply(exchange, 3, "token已过期", null);
                } else {
                    locations.add(form);
                    reply(exchange, 0, "成功", null);
                }
            }
        });
        server.start();
    }

    /** From now on this account logs in with this password only; other accounts take any password. */
    public void setPassword(String account, String password) {
        passwords.put(account, password);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, String message, String token) throws IOException {
        String json = "{\"code\":" + code + ",\"message\":\"" + message + "\""
                + (token == null ? "" : ",\"token\":\"" + token + "\"") + "}";
        byte[] bytes = json.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
