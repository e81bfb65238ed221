// Stand-in for the app's link server, which can't be had here. It answers the two GETs that
// CallAPI makes, from a data file of apps and ads kept under app ids; an unknown id gets a 404.
// By hand: java stubs/server/linkserver/LinkServer.java 8080 stubs/server/links.tsv
package linkserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;

public class LinkServer {
    private static final String APPS = "/app_link/fotolable_exit2/";
    private static final String ADS = "/ads/";

    /** Serves the data file on loopback; port 0 takes a free one. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        final List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = null;
            if (path.startsWith(APPS)) {
                body = answer(rows, path.substring(APPS.length()), Arrays.asList("status", "ac_link", "privacy_link"),
                        "app", "application_name", "application_link", "icon_link");
            } else if (path.startsWith(ADS)) {
                body = answer(rows, path.substring(ADS.length()), Arrays.asList("status"),
                        "ad", "ads_link", "banner", "ads_name");
            }
            byte[] bytes = (body == null ? "{\"error\":\"unknown\"}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /**
     * The answer for one app id: its rows named in top as fields, and its rows of the given kind
     * as the "data" array. Null when the id has no rows.
     */
    private static String answer(List<String[]> rows, String id, List<String> top, String kind, String... fields) {
        StringJoiner json = new StringJoiner(",", "{", "}");
        StringJoiner data = new StringJoiner(",", "[", "]");
        boolean known = false;
        for (String[] row : rows) {
            if (!row[0].equals(id)) {
                continue;
            }
            known = true;
            if (row[1].equals(kind)) {
                StringJoiner entry = new StringJoiner(",", "{", "}");
                for (int i = 0; i < fields.length; i++) {
                    entry.add(quote(fields[i]) + ":" + quote(row[i + 2]));
                }
                data.add(entry.toString());
            } else if (top.contains(row[1])) {
                json.add(quote(row[1]) + ":" + quote(row[2]));
            }
        }
        return known ? json.add("\"data\":" + data).toString() : null;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Link server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
