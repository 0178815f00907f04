/*
 * Stand-in for the download library's callback: progress, failure and success.
 */
package com.a.a.c.a;

public abstract class d {

    /** Progress: bytes written so far of the total size. */
    public void a(long bytesWritten, long totalSize, boolean isProgress) {
    }

    /** Failure. */
    public void a(com.a.a.b.b error, String message) {
    }

    /** Success. */
    public void a(com.a.a.c.h response) {
    }
}
