/*
 * Stand-in for xUtils' response: the download's result, the written file.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The downloaded File. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
