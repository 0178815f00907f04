/*
 * Stand-in for the HTTP client library's protocol error.
 */
package a.a.a.b;

import java.io.IOException;

public class c_2 extends IOException {

    public c_2(String message, Throwable cause) {
        super(message, cause);
    }
}
