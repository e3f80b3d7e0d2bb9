/* Stand-in for the Drive v3 server (it can't be had here): a small HTTP server on 127.0.0.1 that
 * answers the requests the real Drive client sends for LANLARO_DriveServiceHelper (list, create,
 * update, download), for the app-data folder, and keeps the files it is sent. Point the app at it
 * with the system property drive.rootUrl=http://127.0.0.1:PORT/ . */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class DriveServer {

    /** A stored file: its metadata as Drive gives it, and its content. */
    static class StoredFile {
        JsonObject metadata;
        byte[] content = new byte[0];
    }

    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** Resumable upload sessions: session id to the file id they write. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer server;

    public DriveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DriveServer server = new DriveServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Drive stand-in on http://127.0.0.1:" + server.getPort() + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            // Downloads come as download/drive/v3/files/ID?alt=media.
            String path = exchange.getRequestURI().getPath().replaceFirst("^/download/", "/");
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            InputStream in = exchange.getRequestBody();
            // The client gzips what it sends, as Drive allows.
            byte[] body = readAll("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding")) ? new GZIPInputStream(in) : in);
            // Any Bearer token is accepted here, whereas Drive checks that the token is valid and
            // carries the scopes the request needs.
            if (auth == null || !auth.startsWith("Bearer ")) {
                error(exchange, 401, "Login Required");
            } else if (path.equals("/drive/v3/files") && exchange.getRequestMethod().equals("GET")) {
                // Query parameters such as q, spaces, orderBy and fields are ignored, so every
                // stored file's full metadata comes back; Drive filters and trims the list by
                // them.
                List<JsonObject> list = new ArrayList<>();
                for (StoredFile file : files.values()) {
                    list.add(file.metadata);
                }
                JsonObject result = new JsonObject();
                result.add("files", gson.toJsonTree(list));
                send(exchange, 200, result.toString());
            } else if (path.startsWith("/drive/v3/files/") && query.contains("alt=media")) {
                StoredFile file = files.get(path.substring("/drive/v3/files/".length()));
                if (file == null) {
                    error(exchange, 404, "File not found");
                } else {
                    exchange.sendResponseHeaders(200, file.content.length);
                    exchange.getResponseBody().write(file.content);
                }
            } else if (path.startsWith("/upload/drive/v3/files")) {
                startUpload(exchange, path.substring("/upload/drive/v3/files".length()), body, query);
            } else if (path.startsWith("/upload-session/")) {
                StoredFile file = files.get(sessions.remove(path.substring("/upload-session/".length())));
                if (file == null) {
                    error(exchange, 404, "No upload session");
                } else {
                    file.content = body;
                    file.metadata.addProperty("modifiedTime", Instant.now().toString());
                    send(exchange, 200, file.metadata.toString());
                }
            } else {
                error(exchange, 404, "Not found");
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Create (no id) or update (an id) through a resumable upload: the metadata comes now, the
     * content to the session address given in Location.
     */
    private void startUpload(HttpExchange exchange, String idPart, byte[] body, String query) throws IOException {
        // Only resumable uploads are taken here; Drive also accepts simple (uploadType=media) and
        // multipart uploads.
        if (!query.contains("uploadType=resumable")) {
            error(exchange, 400, "Only resumable uploads");
            return;
        }
        JsonObject sent = body.length > 0 ? gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class) : new JsonObject();
        StoredFile file;
        if (idPart.isEmpty()) {
            file = new StoredFile();
            file.metadata = new JsonObject();
            file.metadata.addProperty("id", UUID.randomUUID().toString());
            file.metadata.addProperty("name", sent.has("name") ? sent.get("name").getAsString() : "Untitled");
            file.metadata.addProperty("modifiedTime", Instant.now().toString());
            // A new file must list appDataFolder among its parents; Drive also creates files in My
            // Drive or any folder the caller may write to.
            if (!sent.has("parents") || !sent.get("parents").toString().contains("appDataFolder")) {
                error(exchange, 403, "Only the app-data folder");
                return;
            }
            files.put(file.metadata.get("id").getAsString(), file);
        } else {
            file = files.get(idPart.substring(1));
            if (file == null) {
                error(exchange, 404, "File not found");
                return;
            }
            if (sent.has("name")) {
                file.metadata.addProperty("name", sent.get("name").getAsString());
            }
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, file.metadata.get("id").getAsString());
        InetSocketAddress local = exchange.getLocalAddress();
        exchange.getResponseHeaders().add("Location", "http://127.0.0.1:" + local.getPort() + "/upload-session/" + session);
        send(exchange, 200, "");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** An error in Drive's JSON shape. */
    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        send(exchange, code, "{\"error\":{\"code\":" + code + ",\"message\":\"" + message + "\"}}");
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
