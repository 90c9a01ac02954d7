// Stand-in for the app's REST backend (not available): answers POST /rest/<path> with
// {"code":0,"msg":"","data":<data/<path>.json>}; a path with no file gets code 404 and a message.
// A JSON call that carries no accessToken, outside the start, log-in, sign-up and password reset,
// is refused with HTTP 401, as the real backend refuses a call with no session.
// The person running it edits the JSON files; a test may set whole answers and reads the requests.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    private static final List<String> OPEN = Arrays.asList("app/checkversion", "common/statisresources",
            "user/login", "user/mobile", "user/register", "user/resetloginpwd");
    private final HttpServer server;
    private final File dataDir;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String[]> requests = new CopyOnWriteArrayList<>();

    public Backend(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ya-edp-api/";
    }

    /** Answers path with this whole JSON answer instead of its data file, until reset. */
    public void answer(String path, String json) {
        answers.put(path, json);
    }

    public void reset() {
        answers.clear();
        requests.clear();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String uri = exchange.getRequestURI().getPath();
        int rest = uri.indexOf("/rest/");
        String path = rest < 0 ? uri : uri.substring(rest + 6);
        String request = read(exchange.getRequestBody());
        requests.add(new String[]{path, request});
        String json = answers.get(path);
        int status = 200;
        if (request.startsWith("{") && !request.matches("(?s).*\"accessToken\":\"[^\"]+\".*") && !OPEN.contains(path)) {
            json = "{\"code\":401,\"msg\":\"请先登录\",\"data\":null}";
            status = 401;
        } else if (json == null) {
            File file = new File(dataDir, path + ".json");
            json = file.isFile()
                    ? "{\"code\":0,\"msg\":\"\",\"data\":" + new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) + "}"
                    : "{\"code\":404,\"msg\":\"no data for " + path + "\",\"data\":null}";
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** Runs the stand-in on the given port (default 8080) with the data files beside this file. */
    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8080, new File("stubs/backend/data"));
        System.out.println("Backend stand-in at " + backend.baseUrl());
    }
}
