/*
 * Stand-in for the high-score server the game posts to (GlobalHiScores and TextServlet), which
 * can't be had: a small HTTP server on the JDK's com.sun.net.httpserver that keeps uploaded
 * scores in memory. The game's URLs stay as written; its JVM reaches this server through the
 * proxy settings -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, and it serves each request by
 * its path. It makes and checks no upload key.
 *
 * Start: java -cp target/classes ScoreServer PORT
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ScoreServer {

    /** Each upload's fields: post, game, name, age, location, level, score. */
    private final List<String[]> scores = new ArrayList<String[]>();

    public static HttpServer start(int port) throws IOException {
        final ScoreServer store = new ScoreServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/TextServlet", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String[] fields = read(exchange).split(";", -1);
                if (fields.length < 7 || !fields[0].equals("post") || !isNumber(fields[5]) || !isNumber(fields[6])) {
                    reply(exchange, 400, "Bad upload: expected post;game;name;age;location;level;score");
                    return;
                }
                synchronized (store) {
                    store.scores.add(fields);
                }
                reply(exchange, 200, "Stored " + fields[2] + " (age " + fields[3] + ", " + fields[4] + "): level "
                        + fields[5] + ", score " + fields[6] + " in " + fields[1]);
            }
        });
        server.createContext("/app/GlobalHiScores", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String game = read(exchange).trim();
                if (game.length() == 0 || game.indexOf(';') >= 0) {
                    reply(exchange, 400, "Bad request: expected the name of a game");
                    return;
                }
                List<String[]> found = new ArrayList<String[]>();
                synchronized (store) {
                    for (String[] fields : store.scores) {
                        if (fields[1].equals(game)) {
                            found.add(fields);
                        }
                    }
                }
                Collections.sort(found, new Comparator<String[]>() {
                    public int compare(String[] a, String[] b) {
                        return Integer.parseInt(b[6]) - Integer.parseInt(a[6]);
                    }
                });
                StringBuilder list = new StringBuilder();
                for (String[] fields : found) {
                    list.append(fields[2]).append(" level ").append(fields[5]).append(" score ").append(fields[6]).append('\n');
                }
                reply(exchange, 200, found.isEmpty() ? "No scores yet for " + game : list.toString());
            }
        });
        server.start();
        return server;
    }

    private static boolean isNumber(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        for (int n; (n = in.read(buffer)) != -1;) {
            body.write(buffer, 0, n);
        }
        return new String(body.toByteArray(), "UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]));
        System.out.println("Score server on 127.0.0.1:" + server.getAddress().getPort());
    }
}
