// Stand-in for the update servers files.example, mirror.example (its mirror) and updates.example
// (the release feed): static files under /mobile/ from one folder, with Range requests answered 206.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateFiles implements HttpHandler {
    private static final Set<String> HOSTS = Set.of("files.example", "mirror.example", "updates.example");
    private static final Set<String> down = ConcurrentHashMap.newKeySet();
    private static volatile Path folder;

    /**
     * Serves the files of root from now on, a request's path naming the file under it (so
     * root/mobile/manifest.txt answers https://files.example/mobile/manifest.txt), every host up.
     */
    public static void serve(Path root) {
        folder = root;
        down.clear();
    }

    /** Puts content on the servers as https://<host>/mobile/<name>, in the folder being served. */
    public static void publish(String name, byte[] content) throws IOException {
        Path file = folder.resolve("mobile").resolve(name);
        Files.createDirectories(file.getParent());
        Files.write(file, content);
    }

    /** Makes host drop every request unanswered, as an unreachable server. */
    public static void fail(String host) {
        down.add(host);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        if (down.contains(host)) {
            exchange.close();
            return;
        }
        String name = exchange.getRequestURI().getPath();
        // The mirror's file names carry the md5 (and a retry number) the client appends.
        if (host.equals("mirror.example")) name = name.replaceFirst("[0-9a-f]{32}\\d*$", "");
        Path root = folder;
        Path file = root == null ? null : root.resolve(name.substring(1)).normalize();
        if (!HOSTS.contains(host) || file == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        long size = Files.size(file);
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-");
        if (partial) {
            start = Long.parseLong(range.substring(6, range.length() - 1));
            if (start >= size) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (size - 1) + "/" + size);
        }
        // A length of 0 would mean a chunked body to the JDK server; -1 is an empty one.
        exchange.sendResponseHeaders(partial ? 206 : 200, size == start ? -1 : size - start);
        try (InputStream in = Files.newInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.skipNBytes(start);
            in.transferTo(out);
        }
    }
}
