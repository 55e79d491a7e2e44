package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the three servers the app calls, on one loopback port (the host names are pointed
 * at this machine, e.g. by the JVM property jdk.net.hosts.file):
 * <ul>
 * <li>rates, qq.ip138.com: GET /xml/hl.asp serves the rates file given;</li>
 * <li>version, updates.example: GET /appinfo/update/exchangerate.json serves the version file
 * given, and GET of the path of that file's "url" serves the APK file given;</li>
 * <li>feedback, feedback.example: POST /index.php/index/index takes the raw JSON body the app
 * posts; when it has a non-empty datas.intro the body is appended as one line to the feedback log
 * and the answer is 1, else the answer is 0 and nothing is stored.</li>
 * </ul>
 * Files are read at each request, so a test may change them between requests. A null file gives
 * 404 for its path.
 */
public class StandInServer {

    static final String RATES_PATH = "/xml/hl.asp";
    static final String VERSION_PATH = "/appinfo/update/exchangerate.json";
    static final String FEEDBACK_PATH = "/index.php/index/index";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final int port;
    private final File rates;
    private final File version;
    private final File apk;
    private final File feedbackLog;
    private HttpServer server;
    private ExecutorService executor;

    public StandInServer(int port, File rates, File version, File apk, File feedbackLog) {
        this.port = port;
        this.rates = rates;
        this.version = version;
        this.apk = apk;
        this.feedbackLog = feedbackLog;
    }

    public synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        HttpServer created = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        created.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", e.toString().getBytes(UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        executor = Executors.newCachedThreadPool();
        created.setExecutor(executor);
        created.start();
        server = created;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        if (FEEDBACK_PATH.equals(path)) {
            if (feedbackLog == null) {
                send(exchange, 404, "text/plain", null);
            } else if (!"POST".equals(method)) {
                send(exchange, 405, "text/plain", null);
            } else {
                feedback(exchange);
            }
            return;
        }
        if (!"GET".equals(method)) {
            send(exchange, 405, "text/plain", null);
        } else if (RATES_PATH.equals(path)) {
            serveFile(exchange, rates, "application/json; charset=utf-8");
        } else if (VERSION_PATH.equals(path)) {
            serveFile(exchange, version, "application/json; charset=utf-8");
        } else if (apk != null && path.equals(apkPath())) {
            serveFile(exchange, apk, "application/vnd.android.package-archive");
        } else {
            send(exchange, 404, "text/plain", null);
        }
    }

    /**
     * The path part of the version file's "url", or null without a readable one.
     */
    private String apkPath() throws IOException {
        if (version == null || !version.isFile()) {
            return null;
        }
        String url = stringMember(new String(Files.readAllBytes(version.toPath()), UTF_8), "url");
        if (url == null) {
            return null;
        }
        try {
            return new URI(url).getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private void feedback(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), UTF_8);
        String intro = body.contains("\"datas\"") ? stringMember(body, "intro") : null;
        boolean accepted = intro != null && !intro.isEmpty();
        if (accepted) {
            synchronized (this) {
                Writer out = new OutputStreamWriter(new FileOutputStream(feedbackLog, true), UTF_8);
                try {
                    // Whitespace between JSON tokens may become a space; a raw line break
                    // inside a JSON string is not valid JSON anyway.
                    out.write(body.trim().replaceAll("[\r\n]+", " "));
                    out.write("\n");
                } finally {
                    out.close();
                }
            }
        }
        send(exchange, 200, "text/plain; charset=utf-8", (accepted ? "1" : "0").getBytes(UTF_8));
    }

    private static void serveFile(HttpExchange exchange, File file, String type) throws IOException {
        if (file == null || !file.isFile()) {
            send(exchange, 404, "text/plain", null);
        } else {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if (body == null || body.length == 0) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    /**
     * The text of the first string member called name in a JSON text, with its escapes
     * undone, or null when there is none.
     */
    static String stringMember(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> options = new LinkedHashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            if (!args[i].matches("--(port|rates|version|apk|feedback)") || i + 1 >= args.length) {
                System.err.println("usage: StandInServer --port N [--rates FILE] [--version FILE] [--apk FILE] [--feedback FILE]");
                System.exit(2);
            }
            options.put(args[i].substring(2), args[i + 1]);
        }
        final StandInServer server = new StandInServer(
                Integer.parseInt(options.containsKey("port") ? options.get("port") : "80"),
                file(options.get("rates")), file(options.get("version")),
                file(options.get("apk")), file(options.get("feedback")));
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        System.out.println("StandInServer listening on 127.0.0.1:" + server.port);
    }

    private static File file(String path) {
        return path == null ? null : new File(path);
    }
}
