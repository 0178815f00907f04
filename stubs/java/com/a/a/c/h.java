/*
 * Stand-in for the download library's result: the written file.
 */
package com.a.a.c;

public class h {

    /** The downloaded File. */
    public final Object a;

    public h(Object result) {
        this.a = result;
    }
}
