package server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The replacement for the app's backend (what Session.sjRetrofit and sjRetrofit2 reach): a JDK
 * HttpServer on 127.0.0.1 serving every path of the app's SJApi from state seeded by seed.json,
 * and the uploaded and seeded pictures under /files/. main starts it on the port given (default
 * 8089, the port the app's sj_base_url names); start(port) does the same in-process, with fresh
 * state each time. Every /api/ call but login needs the X-Token that login gave (401 otherwise).
 * <p>
 * The JDK server writes a fixed reason phrase for each status, and StartActivity shows a failed
 * login's reason from it (URL-decoded). So a failed login answers 303 to a small socket beside
 * the server, which answers the status with the URL-encoded reason as its phrase; the app's HTTP
 * client follows the 303 by itself.
 */
public final class PatrolServer {
    private interface Endpoint {
        JsonElement answer(Request request) throws IOException;
    }

    private final HttpServer http;
    private final ServerSocket reasons;
    private final Store store;
    private final Map<String, Endpoint> routes = new HashMap<>();

    public static void main(String[] args) throws IOException {
        PatrolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                server.stop();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }));
        System.out.println("Replacement server at " + server.store.base + " (Ctrl-C stops it)");
    }

    public static PatrolServer start(int port) throws IOException {
        return new PatrolServer(port);
    }

    private PatrolServer(int port) throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, port), 0);
        reasons = new ServerSocket(0, 50, local);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/", Files.createTempDirectory("patrol-uploads"));
        Api api = new Api(store);
        routes.put("GET /api/tokenLogin", api::tokenLogin);
        routes.put("POST /api/login", api::login);
        routes.put("POST /api/logout", api::logout);
        routes.put("GET /api/complaintsCount", api::complaintsCount);
        routes.put("POST /api/punchClock", api::punchClock);
        routes.put("GET /update/checkUpdate", api::checkUpdate);
        routes.put("GET /api/search", api::search);
        routes.put("GET /api/historyRecordTimes", api::historyRecordTimes);
        routes.put("GET /api/placeVerify/detail", api::placeVerifyDetail);
        routes.put("POST /api/placeVerify", api::postPlaceVerify);
        routes.put("GET /api/placeTag", api::placeTag);
        routes.put("GET /api/placeVerify", api::placeVerifyList);
        routes.put("POST /api/image", api::image);
        routes.put("POST /api/parkPhoto", api::parkPhoto);
        routes.put("POST /api/placeRemark", api::placeRemark);
        routes.put("GET /api/parkinglotHistory", api::parkinglotHistory);
        routes.put("GET /api/inout", api::inoutList);
        routes.put("GET /api/blacklist", api::blacklist);
        routes.put("GET /api/illegal", api::illegal);
        routes.put("GET /api/illegal/lock", api::illegalLock);
        routes.put("GET /api/carReport", api::carReport);
        routes.put("GET /api/complaint", api::complaints);
        routes.put("POST /api/complaint/status", api::complaintStatus);
        routes.put("GET /api/address", api::address);
        routes.put("GET /api/printData", api::printData);
        routes.put("GET /api/illegal/options", api::recordOptions);
        routes.put("POST /api/illegal/create", api::createRecord);
        routes.put("GET /api/illegal/detail", api::record);
        routes.put("POST /api/illegal/deal", api::dealRecord);
        routes.put("POST /api/illegal/unlock", api::unlockRecord);
        routes.put("GET /api/car", api::car);
        routes.put("GET /api/owner", api::owner);
        http.createContext("/", this::handle);
        http.start();
        Thread thread = new Thread(this::answerReasons, "patrol-login-reasons");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Stops serving and drops the state and the uploaded files.
     */
    public void stop() throws IOException {
        http.stop(0);
        reasons.close();
        try (Stream<Path> files = Files.walk(store.uploads)) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/files/") && exchange.getRequestMethod().equals("GET")) {
                sendFile(exchange, path.substring("/files/".length()));
                return;
            }
            Endpoint endpoint = routes.get(exchange.getRequestMethod() + " " + path);
            if (endpoint == null) {
                throw new Fail(404, "没有这个接口：" + exchange.getRequestMethod() + " " + path);
            }
            Request request = new Request(exchange);
            JsonElement answer;
            synchronized (store) {
                if (path.startsWith("/api/") && !path.equals("/api/login")) {
                    request.user = request.token == null ? null : store.tokens.get(request.token);
                    if (request.user == null) {
                        throw new Fail(401, "未登录或登录已失效");
                    }
                }
                answer = endpoint.answer(request);
            }
            send(exchange, 200, answer.toString());
        } catch (Fail fail) {
            if (fail.inReason) {
                exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + reasons.getLocalPort() + "/" + fail.code
                        + "/" + URLEncoder.encode(fail.getMessage(), StandardCharsets.UTF_8));
                send(exchange, 303, "");
            } else {
                send(exchange, fail.code, Api.obj("status", fail.code, "info", fail.getMessage()).toString());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, Api.obj("status", 500, "info", String.valueOf(e)).toString());
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private void sendFile(HttpExchange exchange, String name) throws IOException {
        try (InputStream in = store.open(name)) {
            if (in == null) {
                throw new Fail(404, "没有这个文件：" + name);
            }
            String lower = name.toLowerCase();
            send(exchange, 200, lower.endsWith(".png") ? "image/png"
                    : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream", in.readAllBytes());
        }
    }

    /**
     * Answers "GET /<status>/<URL-encoded reason>" with that status and reason phrase, no body.
     */
    private void answerReasons() {
        while (!reasons.isClosed()) {
            try (Socket socket = reasons.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String[] line = in.readLine().split(" ");
                String header = line[0];
                while (header != null && !header.isEmpty()) {
                    header = in.readLine();
                }
                String[] parts = line[1].split("/");
                int code = Integer.parseInt(parts[1]);
                String reason = parts.length > 2 && parts[2].matches("[A-Za-z0-9.*_+%-]+") ? parts[2] : "";
                String status = "HTTP/1.1 " + (code >= 400 && code < 600 ? code : 400) + " " + reason
                        + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n";
                socket.getOutputStream().write(status.getBytes(StandardCharsets.ISO_8859_1));
            } catch (IOException | RuntimeException e) {
                // closed by stop(), or a request that was not one of ours: nothing to answer
            }
        }
    }
}
