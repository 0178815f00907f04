/*
 * Stand-in for the HTTP client library's GET request.
 */
package a.a.a.b.b;

public class c {

    public final String url;

    public c(String url) {
        this.url = url;
    }
}
