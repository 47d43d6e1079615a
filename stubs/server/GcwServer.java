/*
 * Stand-in for the video site's server, which cannot be reached here: a small HTTP server (JDK
 * only) that answers the requests of libgcwVideo from the data in videos.tsv beside it.
 *   GET /category                  JSON array of {name, id}
 *   GET /list?page=N               one page of all videos (VideoList JSON)
 *   GET /category/list?id=C&page=N one page of category C's videos (VideoList JSON)
 *   GET /detail?id=V               the play URL of video V as text, 404 for an unknown id
 *   GET /img/...                   the thumbnail (one placeholder image for every video)
 * Run: java stubs/server/GcwServer.java PORT (from the project's root).
 */
package gcwserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GcwServer {
    public static final int PAGE_SIZE = 6;
    private static final Path DATA = Paths.get("stubs", "server");

    private final Map<String, String> categories = new LinkedHashMap<>();
    private final List<String[]> videos = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("GcwServer on 127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port) throws IOException {
        GcwServer data = new GcwServer();
        for (String line : Files.readAllLines(DATA.resolve("videos.tsv"))) {
            String[] cells = line.split("\t");
            if (cells[0].equals("category")) {
                data.categories.put(cells[1], cells[2]);
            } else if (cells[0].equals("video")) {
                data.videos.add(cells);
            }
        }
        byte[] thumb = Files.readAllBytes(DATA.resolve("thumb.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                data.answer(exchange, thumb);
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private void answer(HttpExchange exchange, byte[] thumb) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/category")) {
            StringBuilder json = new StringBuilder("[");
            categories.forEach((id, name) -> json.append(json.length() > 1 ? "," : "")
                    .append("{\"name\":").append(quote(name)).append(",\"id\":").append(quote(id)).append('}'));
            sendText(exchange, 200, "application/json", json.append(']').toString());
        } else if (path.equals("/list") || path.equals("/category/list")) {
            String category = path.equals("/list") ? null : query.get("id");
            List<String[]> found = new ArrayList<>();
            for (String[] video : videos) {
                if (category == null || video[2].equals(category)) {
                    found.add(video);
                }
            }
            int page = Integer.parseInt(query.get("page"));
            int start = (page - 1) * PAGE_SIZE;
            StringBuilder list = new StringBuilder();
            for (int i = Math.max(start, 0); i < Math.min(start + PAGE_SIZE, found.size()); i++) {
                String[] video = found.get(i);
                list.append(list.length() > 0 ? "," : "").append("{\"id\":").append(quote(video[1]))
                        .append(",\"title\":").append(quote(video[3]))
                        .append(",\"img\":").append(quote(host + "/img/" + video[1] + ".png")).append('}');
            }
            sendText(exchange, 200, "application/json", "{\"allCount\":" + found.size() + ",\"list\":[" + list
                    + "],\"pageIndex\":" + page + ",\"itemStartIndex\":" + start + "}");
        } else if (path.equals("/detail")) {
            for (String[] video : videos) {
                if (video[1].equals(query.get("id"))) {
                    sendText(exchange, 200, "text/plain", host + video[4]);
                    return;
                }
            }
            sendText(exchange, 404, "text/plain", "unknown video");
        } else if (path.startsWith("/img/")) {
            send(exchange, 200, "image/png", thumb);
        } else {
            sendText(exchange, 404, "text/plain", "not found");
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    private static void sendText(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
