package site;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the dealer's site (https://autodealer.example) on this machine: an HTTPS server on
 * port 443 of the loopback address the hosts file gives its host (127.0.0.1), with the self-signed
 * certificate of server.p12, serving the files under files/ by path, GET only. A request path is
 * the file's path under files/; a path whose last segment has no extension is served from that
 * path plus ".json" (/api/mobile/catalog is files/api/mobile/catalog.json). The content type follows the extension; a missing file is 404.
 * Clients reach it through -Djdk.net.hosts.file=hosts and the trust store truststore.p12.
 */
public final class SiteServer {
    private static final Map<String, String> TYPES = Map.of(
            "json", "application/json; charset=utf-8", "png", "image/png", "jpg", "image/jpeg",
            "webp", "image/webp", "pdf", "application/pdf", "html", "text/html; charset=utf-8");

    private final ServerSocket socket;
    private final Path files;
    private final Map<String, Map<String, String>> lastRequests = new ConcurrentHashMap<>();

    private SiteServer(Path siteDir) throws Exception {
        files = siteDir.resolve("files").toAbsolutePath().normalize();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream input = new FileInputStream(siteDir.resolve("server.p12").toFile())) {
            keys.load(input, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        socket = context.getServerSocketFactory().createServerSocket(443, 50, address());
    }

    /** The loopback address the hosts file gives the site's host, else 127.0.0.1. */
    private static InetAddress address() throws IOException {
        try {
            InetAddress address = InetAddress.getByName("autodealer.example");
            return address.isLoopbackAddress() ? address : InetAddress.getByName("127.0.0.1");
        } catch (java.net.UnknownHostException e) {
            return InetAddress.getByName("127.0.0.1");
        }
    }

    /** Starts the site with the folder that holds server.p12 and files/ (stubs/site). */
    public static SiteServer start(Path siteDir) throws Exception {
        SiteServer site = new SiteServer(siteDir);
        Thread acceptor = new Thread(site::accept, "site");
        acceptor.setDaemon(true);
        acceptor.start();
        return site;
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** The headers (lower-case names: cookie, user-agent, ...) of the last request for this path, or null. */
    public Map<String, String> lastRequest(String path) {
        return lastRequests.get(path);
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> handle(client), "site-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** One request a connection (HTTP/1.1 with Connection: close). */
    private void handle(Socket client) {
        try (client; OutputStream output = client.getOutputStream()) {
            BufferedReader input = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String[] request = String.valueOf(input.readLine()).split(" ");
            Map<String, String> headers = new TreeMap<>();
            for (String line = input.readLine(); line != null && !line.isEmpty(); line = input.readLine()) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            String path = request.length > 1 ? java.net.URI.create(request[1]).getPath() : "/";
            lastRequests.put(path, headers);
            Path file = files.resolve(path.substring(1)).normalize();
            String name = file.getFileName() == null ? "" : file.getFileName().toString();
            if (!name.contains(".")) file = file.resolveSibling(name + ".json");
            String extension = file.toString().substring(file.toString().lastIndexOf('.') + 1);
            byte[] body = new byte[0];
            String status = "200 OK";
            if (!request[0].equals("GET")) {
                status = "405 Method Not Allowed";
            } else if (!file.startsWith(files) || !Files.isRegularFile(file)) {
                status = "404 Not Found";
            } else {
                body = Files.readAllBytes(file);
            }
            output.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + TYPES.getOrDefault(extension, "application/octet-stream")
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            output.write(body);
        } catch (IOException | RuntimeException e) {
            // A broken request or connection ends that connection only.
        }
    }

    /** java stubs/site/java/site/SiteServer.java [site folder, default stubs/site]; stop it by ending the process. */
    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : "stubs/site"));
        System.out.println("Site stand-in serving https://autodealer.example on port 443");
        Thread.currentThread().join();
    }
}
