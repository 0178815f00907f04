/*
 * Stand-in for the HTTP client library's client, which no registry serves under these names:
 * executes a GET request through java.net.HttpURLConnection, with the connect time-out and
 * proxy from its parameters.
 */
package a.a.a.f.b;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;

public class g {

    private final a.a.a.i.b params;

    public g(a.a.a.i.b params) {
        this.params = params;
    }

    /** The client's parameters. */
    public a.a.a.i.b a() {
        return params;
    }

    /** Executes the request and reads the whole response. */
    public a.a.a.q a(a.a.a.b.b.c request) throws IOException {
        URL url = new URL(request.url);
        a.a.a.l host = (a.a.a.l) params.get("http.route.default-proxy");
        HttpURLConnection conn = (HttpURLConnection) (host == null ? url.openConnection()
                : url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host.host, host.port))));
        Object timeout = params.get(a.a.a.i.c.CONNECTION_TIMEOUT);
        if (timeout != null) {
            conn.setConnectTimeout((Integer) timeout);
        }
        try {
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            return new a.a.a.q(status, body.toByteArray());
        } catch (ProtocolException e) {
            throw new a.a.a.b.c_2(e.getMessage(), e);
        } finally {
            conn.disconnect();
        }
    }
}
