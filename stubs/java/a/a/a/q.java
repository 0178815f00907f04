/*
 * Stand-in for the HTTP client library's response: a status line and a body.
 */
package a.a.a;

public class q {

    private final StatusLine statusLine;
    private final byte[] body;

    public q(int statusCode, byte[] body) {
        this.statusLine = new StatusLine(statusCode);
        this.body = body;
    }

    public StatusLine a() {
        return statusLine;
    }

    public byte[] b() {
        return body;
    }

    public static class StatusLine {
        private final int statusCode;

        StatusLine(int statusCode) {
            this.statusCode = statusCode;
        }

        /** The status code. */
        public int b() {
            return statusCode;
        }
    }
}
