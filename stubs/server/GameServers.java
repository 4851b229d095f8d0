/*
 * Answers HTTP requests on the loopback address with fixed replies. start() binds a free port
 * once, runs a daemon thread that hands each connection to its own thread, and sets game.servers
 * to the base URL. Each connection's request line is read, its headers are skipped, and its path
 * and query are added to requests. The path is then matched against fixed patterns to build a
 * JSON, plain-text or HTML body, with 404 for anything else. Every reply gives a Content-Length
 * counted in UTF-8 bytes and closes the connection.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the game's servers (the config/eve, portal and iris hosts on .example), which the
 * project cannot reach: one plain HTTP/1.1 server on 127.0.0.1 (a socket, so that header names keep
 * their case, as a device reads them) that answers the requests the code makes from small data.
 * start() points the setting game.servers at it.
 */
public class GameServers {
    /** Each request's path and query, in order, for tests to read. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final Map<String, String> assets = new HashMap<>();
    private static ServerSocket server;
    private static String base;

    static {
        assets.put("news", "{\"news\":[{\"title\":\"Welcome back\"}]}");
    }

    public static synchronized String start() throws IOException {
        if (server == null) {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        new Thread(() -> answer(socket)).start();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            acceptor.setDaemon(true);
            acceptor.start();
            base = "http://127.0.0.1:" + server.getLocalPort();
        }
        System.setProperty("game.servers", base);
        return base;
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> params = new HashMap<>();
        String raw = uri.getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void answer(Socket socket) {
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            String line = in.readLine();
            if (line != null) {
                for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
                }
                answer(URI.create(line.split(" ")[1]), socket.getOutputStream());
            }
        } catch (IOException e) {
        }
    }

    private static void answer(URI uri, OutputStream out) throws IOException {
        String path = uri.getPath();
        requests.add(uri.toString());
        Map<String, String> params = query(uri);
        String[] parts = path.split("/");
        int status = 200;
        String type = "application/json";
        String etag = "";
        String body;
        if (path.matches("/config/[^/]+/datacenters/[^/]+/urls")) {
            body = "{\"china_regulation\":\"" + base + "/regulation\",\"game_portal\":\"" + base + "\"}";
        } else if (path.matches("/config/[^/]+/datacenters")) {
            body = "[{\"name\":\"mdc\",\"status\":\"active\"}]";
        } else if (path.matches("/config/[^/]+/datacenters/all")) {
            body = "[{\"name\":\"mdc\",\"status\":\"active\"},{\"name\":\"bob\",\"status\":\"standby\"}]";
        } else if (path.matches("/assets/[^/]+/[^/]+/url") && assets.containsKey(parts[3])) {
            type = "text/plain";
            etag = "ETag: \"" + Integer.toHexString(assets.get(parts[3]).hashCode()) + "\"\r\n";
            body = base + "/files/" + parts[3];
        } else if (path.matches("/files/[^/]+") && assets.containsKey(parts[2])) {
            body = assets.get(parts[2]);
        } else if (path.endsWith("/EntryPoint_portal.wsgi") && "GetPolicyConfig".equals(params.get("module"))) {
            body = "{\"data\":[{\"name\":\"Privacy Policy\",\"url\":\"" + base + "/3380/public/policy/privacy.html\"},"
                    + "{\"name\":\"User Agreement\",\"url\":\"" + base + "/3380/public/policy/agreement.html\"}]}";
        } else if (path.endsWith("/EntryPoint_portal.wsgi") && "CheckOpenGameServer".equals(params.get("module"))) {
            body = "{\"enableLoginOpenId\":\"true\",\"isSupportRedirection\":\"true\",\"redirectLink\":\"" + base + "/3380/public/redirect.html\"}";
        } else if (path.endsWith("/EntryPoint_portal.wsgi") && "SendDeletion".equals(params.get("module"))
                && params.containsKey("phone_number") && params.containsKey("reason") && params.containsKey("player_id")) {
            body = "{\"status\":\"received\"}";
        } else if (path.startsWith("/3380/public/") && path.endsWith(".html")) {
            type = "text/html";
            body = "<html><body><h1>" + parts[parts.length - 1] + "</h1></body></html>";
        } else {
            status = 404;
            body = "{\"error\":\"not found\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + bytes.length + "\r\n" + etag + "Connection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }
}
