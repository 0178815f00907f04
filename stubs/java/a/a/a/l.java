/*
 * Stand-in for the HTTP client library's host (used as a proxy host).
 */
package a.a.a;

public class l {

    public final String host;
    public final int port;

    public l(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
