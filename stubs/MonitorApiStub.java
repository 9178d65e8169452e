/*
 * Stand-in for the Wiener Linien real-time departure monitor API, which these machines can't
 * reach. It serves GET .../monitor/?rbl=N (other query parameters are ignored) on the given port
 * and computes each answer from a timetable file and the current time in Vienna: every line that
 * the timetable lists for that RBL, with its next six departures as countdown minutes, soonest first. An
 * RBL that the timetable lacks gives an empty monitors list.
 *
 * Timetable: semicolon-separated, a header line, then "rbl;line;towards;type;departures", where
 * departures are space-separated times "HH:MM" or ranges "HH:MM-HH:MM/N" (every N minutes).
 *
 * Run: java stubs/MonitorApiStub.java PORT stubs/monitor-timetable.csv
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class MonitorApiStub {
    private static final int DAY = 24 * 60 * 60;
    private static final int SHOWN = 6;

    private final HttpServer server;
    private final Path timetable;

    private MonitorApiStub(HttpServer server, Path timetable) {
        this.server = server;
        this.timetable = timetable;
    }

    public static void main(String[] args) throws IOException {
        MonitorApiStub stub = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("departure monitor stand-in on http://127.0.0.1:" + stub.port());
    }

    /**
     * Serves on 127.0.0.1; port 0 takes a free one.
     */
    public static MonitorApiStub start(int port, Path timetable) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        MonitorApiStub stub = new MonitorApiStub(server, timetable);
        server.createContext("/", stub::handle);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String rbl = null;
        String query = exchange.getRequestURI().getRawQuery();
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            if (parameter.startsWith("rbl=")) {
                rbl = parameter.substring("rbl=".length());
            }
        }
        if (!"GET".equals(exchange.getRequestMethod()) || !exchange.getRequestURI().getPath().endsWith("/monitor/")) {
            respond(exchange, 404, "{\"message\":{\"value\":\"not found\"}}");
        } else if (rbl == null || !rbl.matches("\\d+")) {
            respond(exchange, 400, "{\"message\":{\"value\":\"rbl missing\"}}");
        } else {
            respond(exchange, 200, monitors(rbl, LocalTime.now(ZoneId.of("Europe/Vienna")).toSecondOfDay()));
        }
    }

    private String monitors(String rbl, int now) throws IOException {
        List<String> lines = new ArrayList<>();
        List<String> rows = Files.readAllLines(timetable, StandardCharsets.UTF_8);
        for (String row : rows.subList(1, rows.size())) {
            String[] fields = row.split(";");
            if (fields.length < 5 || !fields[0].trim().equals(rbl)) {
                continue;
            }
            List<Integer> countdowns = new ArrayList<>();
            for (String departure : fields[4].trim().split("\\s+")) {
                String[] range = departure.split("[-/]");
                int first = minutes(range[0]);
                int last = range.length == 3 ? minutes(range[1]) : first;
                int every = range.length == 3 ? Integer.parseInt(range[2]) : 1;
                for (int minute = first; minute <= last; minute += every) {
                    countdowns.add(Math.floorMod(minute * 60 - now, DAY) / 60);
                }
            }
            countdowns.sort(null);
            List<String> departures = new ArrayList<>();
            for (int countdown : countdowns.subList(0, Math.min(SHOWN, countdowns.size()))) {
                departures.add("{\"departureTime\":{\"countdown\":" + countdown + "}}");
            }
            lines.add("{\"name\":" + quote(fields[1]) + ",\"towards\":" + quote(fields[2]) + ",\"type\":" + quote(fields[3])
                    + ",\"departures\":{\"departure\":[" + String.join(",", departures) + "]}}");
        }
        String monitors = lines.isEmpty() ? "" : "{\"lines\":[" + String.join(",", lines) + "]}";
        return "{\"data\":{\"monitors\":[" + monitors + "]}}";
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String quote(String text) {
        return "\"" + text.trim().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
