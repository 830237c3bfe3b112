// Stand-in for the task API server, which can't be had here: serves BaseApiService's endpoint,
// POST /getTaskData with the form field token, on this machine from the tokens and tasks in
// stubs/server/tasks.txt. Every answer is computed from the request and that file.
package taskserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskServer {
    /** How many requests reached the server. */
    public final AtomicInteger requests = new AtomicInteger();
    /** Answers wait until this is open; a closed one holds them, as a slow network would. */
    public volatile CountDownLatch hold = new CountDownLatch(0);

    private final Map<String, List<String>> tasksByToken = new HashMap<>();
    private final HttpServer server;

    /** Port 0 takes a free port. */
    public TaskServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/tasks.txt"))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                List<String> fields = Arrays.asList(line.split("\\|"));
                tasksByToken.put(fields.get(0), fields.subList(1, fields.size()));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getTaskData", this::answer);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String form = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).readLine();
        String token = null;
        for (String pair : form == null ? new String[0] : form.split("&")) {
            if (pair.startsWith("token=")) {
                token = URLDecoder.decode(pair.substring("token=".length()), "UTF-8");
            }
        }
        String json;
        if (token == null || token.isEmpty()) {
            json = "{\"status\":\"failed\",\"message\":\"A token is required.\"}";
        } else if (!tasksByToken.containsKey(token)) {
            json = "{\"status\":\"session_expired\",\"message\":\"Your session has expired, please log in again.\"}";
        } else {
            StringBuilder content = new StringBuilder();
            for (String task : tasksByToken.get(token)) {
                String[] nameAndState = task.split("=", 2);
                content.append(content.length() == 0 ? "" : ",")
                        .append("{\"name\":").append(quote(nameAndState[0]))
                        .append(",\"isComplete\":").append(quote(nameAndState[1])).append('}');
            }
            json = "{\"status\":\"success\",\"message\":\"Today's tasks.\",\"content\":[" + content + "]}";
        }
        try {
            hold.await();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
