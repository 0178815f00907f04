/*
 * Stand-in for the version server (AppConstants.versionUrl) and the recharge page server
 * (BrowserActivity.homeUrl), on 127.0.0.1: serves the files of a folder (stubs/files), 404 for
 * anything else. In .json files "{host}" is replaced by the request's Host, so that
 * version.json's DownloadSrc names the APK this server serves.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer implements HttpHandler {

    private final HttpServer server;
    private final File root;

    public FileServer(File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** The URL of a path under the folder. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.isFile() || !file.getPath().startsWith(root.getPath() + File.separator)) {
            ApiServer.send(exchange, 404, "not found");
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String name = file.getName();
        String type = "application/octet-stream";
        if (name.endsWith(".html")) {
            type = "text/html; charset=utf-8";
        } else if (name.endsWith(".json")) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            body = new String(body, "UTF-8").replace("{host}", host).getBytes("UTF-8");
            type = "application/json; charset=utf-8";
        }
        ApiServer.send(exchange, 200, body, type);
    }
}
