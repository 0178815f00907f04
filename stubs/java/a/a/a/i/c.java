/*
 * Stand-in for the HTTP client library's connection settings helper.
 */
package a.a.a.i;

public class c {

    public static final String CONNECTION_TIMEOUT = "http.connection.timeout";

    /** Sets the connect time-out in milliseconds. */
    public static void c(b params, int timeout) {
        params.a(CONNECTION_TIMEOUT, timeout);
    }
}
