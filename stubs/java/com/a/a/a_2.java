/*
 * Stand-in for the download library's HTTP helper, which no registry serves under these names:
 * downloads a URL to a file on a background thread through java.net.HttpURLConnection and reports
 * progress, failure or success to the callback on the main thread.
 */
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Downloads url to the file at path. */
    public void a(final String url, final String path, final com.a.a.c.a.d callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(url, new File(path), callback);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(new com.a.a.c.h(file));
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(new com.a.a.b.b(e), e.getMessage());
                        }
                    });
                }
            }
        }, "download").start();
    }

    private File download(String url, File file, final com.a.a.c.a.d callback) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            final long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long written = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    written += n;
                    final long done = written;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(done, total, true);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }
}
