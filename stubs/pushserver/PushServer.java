/*
 * Stand-in for the app's push server (the third-party server that keeps the devices' GCM
 * registration ids). It records what ServerUtilities posts: POST /register with regId, name and
 * email adds the id, POST /unregister with regId removes it. Run it with
 * java -cp target/classes pushserver.PushServer [port]   (port 8085 by default, as in res/values/i9.xml)
 */
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PushServer {

    private final HttpServer server;
    /** registration id -> "name <email>" of the devices registered now */
    private final Map<String, String> devices = new LinkedHashMap<>();
    /** every post received, as "register regId" or "unregister regId" */
    private final List<String> posts = new ArrayList<>();

    public PushServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/register", exchange -> handle(exchange, true));
        server.createContext("/unregister", exchange -> handle(exchange, false));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized Map<String, String> getDevices() {
        return new LinkedHashMap<>(devices);
    }

    public synchronized List<String> getPosts() {
        return new ArrayList<>(posts);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean register) throws IOException {
        int status = 405;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            String regId = form.get("regId");
            if (regId == null || regId.isEmpty()) {
                status = 400;
            } else {
                synchronized (this) {
                    if (register) {
                        devices.put(regId, form.get("name") + " <" + form.get("email") + ">");
                    } else {
                        devices.remove(regId);
                    }
                    posts.add((register ? "register " : "unregister ") + regId);
                }
                System.out.println((register ? "registered " : "unregistered ") + regId);
                status = 200;
            }
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        PushServer server = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println("push server stand-in on http://localhost:" + server.getPort());
    }
}
