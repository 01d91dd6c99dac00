// Replacement of the app's backend server, which can't be had; for local runs and tests.
// BackendServer: HTTP on 127.0.0.1 only. POST /api/<alias> (form-urlencoded, or multipart/form-data with a file part
// "file") answers JSON, an error as {"code":N,"data":"message"}; GET /files/<id> serves an upload back; POST /push
// (t, secretKey, lastId) long-polls for unread notices above lastId, as the push payload {unreadCount, msgs}.
// State is in memory, in Api/Store.
// Start: java -cp target/classes backend.BackendServer [port]   (else -Dbackend.port, else 8765)
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api = new Api();

    private BackendServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        BackendServer server = new BackendServer(http, pool);
        http.createContext("/api", server::onApi);
        http.createContext("/files/", server::onFile);
        http.createContext("/push", server::onPush);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8765);
        BackendServer server = start(port);
        System.out.println("backend server on http://127.0.0.1:" + server.port() + "/api/<alias>");
    }

    private void onApi(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        String alias = path.startsWith("/api/") ? path.substring(5) : "";
        answer(x, alias, false);
    }

    private void onPush(HttpExchange x) throws IOException {
        answer(x, "push", true);
    }

    private void answer(HttpExchange x, String alias, boolean push) throws IOException {
        Map<String, Object> body;
        try {
            Api.Call call = read(x, alias);
            body = push ? api.push(call) : api.handle(call);
        } catch (Api.ApiError e) {
            body = Api.obj("code", e.code, "data", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = Api.obj("code", Api.ERR_SERVER, "data", String.valueOf(e));
        }
        send(x, 200, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    private void onFile(HttpExchange x) throws IOException {
        Store.FileRec f = null;
        try {
            f = api.file(Integer.parseInt(x.getRequestURI().getPath().substring("/files/".length())));
        } catch (NumberFormatException e) {
            // not a file id
        }
        if (f == null) {
            send(x, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 200, f.mime, f.data);
        }
    }

    /** The request's form fields (query, then body) and its file part; the alias may also come as "method". */
    private Api.Call read(HttpExchange x, String alias) throws IOException {
        Map<String, String> params = new HashMap<>();
        form(x.getRequestURI().getRawQuery(), params);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = x.getRequestHeaders().getFirst("Content-Type");
        Api.Part file = null;
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher m = BOUNDARY.matcher(type);
            if (!m.find()) throw new Api.ApiError(Api.ERR_PARAM, "multipart without boundary");
            file = multipart(body, m.group(1), params);
        } else {
            form(new String(body, StandardCharsets.UTF_8), params);
        }
        if (alias.isEmpty() && params.containsKey("method")) alias = params.get("method");
        String host = x.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + port();
        return new Api.Call(alias, params, file, host);
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Puts the text parts into params and returns the file part (one with a filename, or the part "file"). */
    private static Api.Part multipart(byte[] body, String boundary, Map<String, String> params) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Api.Part file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int headEnd = indexOf(body, blank, start);
            if (headEnd < 0) break;
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
            String name = "", fileName = null, mime = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher n = NAME.matcher(line);
                    if (n.find()) name = n.group(1);
                    Matcher f = FILE_NAME.matcher(line);
                    if (f.find()) fileName = f.group(1);
                } else if (lower.startsWith("content-type:")) {
                    mime = line.substring("content-type:".length()).trim();
                }
            }
            if (fileName != null || name.equals("file") && mime != null) {
                file = new Api.Part();
                file.fileName = fileName == null ? "" : fileName;
                file.mime = mime;
                file.data = data;
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + 2;
        }
        return file;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }
}
