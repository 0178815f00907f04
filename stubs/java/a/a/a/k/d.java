/*
 * Stand-in for the HTTP client library's entity helper: a response body as text.
 */
package a.a.a.k;

import java.nio.charset.Charset;

public class d {

    public static String c(byte[] body) {
        return new String(body, Charset.forName("UTF-8"));
    }
}
