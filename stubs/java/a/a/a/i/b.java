/*
 * Stand-in for the HTTP client library's parameter set, which no registry serves under these
 * names: named client settings (connect time-out, proxy).
 */
package a.a.a.i;

import java.util.HashMap;
import java.util.Map;

public class b {

    private final Map<String, Object> values = new HashMap<String, Object>();

    /** Sets one parameter. */
    public b a(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public Object get(String name) {
        return values.get(name);
    }
}
