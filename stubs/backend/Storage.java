// Stand-in for the COS / VOD file storage: PUT /storage/{path} keeps the bytes, GET serves them back.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class Storage {
    /**
     * Files live only in this in-memory map and vanish when the server stops, unlike COS, which
     * keeps stored objects.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextFileId = new AtomicInteger(5000);
    private final BackendServer s;

    private Storage(BackendServer s) {
        this.s = s;
    }

    static void install(BackendServer s) {
        s.http().createContext("/storage/", new Storage(s)::serve);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/storage/".length());
        if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
            String sig = ex.getRequestHeaders().getFirst("signature");
            boolean known;
            synchronized (s) {
                known = sig == null || s.signatures.contains(sig);
            }
            if (!known || path.isEmpty()) {
                BackendServer.reply(ex, 403, BackendServer.envelope(403, "signature invalid", null));
                return;
            }
            files.put(path, BackendServer.readAll(ex.getRequestBody()));
            BackendServer.reply(ex, 200, BackendServer.envelope(200, "ok", BackendServer.map(
                    "url", s.baseUrl() + "/storage/" + path, "file_id", String.valueOf(nextFileId.incrementAndGet()))));
            return;
        }
        byte[] b = files.get(path);
        if (b == null) {
            BackendServer.reply(ex, 404, BackendServer.envelope(404, "no such file", null));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        ex.getResponseHeaders().set("Content-Type", type == null ? (path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream") : type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        // Range headers are ignored here: the whole file comes back with 200, unlike COS, which
        // serves byte ranges.
        ex.sendResponseHeaders(200, head ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            if (!head) os.write(b);
        }
    }
}
