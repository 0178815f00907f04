/*
 * Stand-in for the download library's download error.
 */
package com.a.a.b;

public class b extends Exception {

    public b(Throwable cause) {
        super(cause);
    }
}
