/*
 * Stand-in for xUtils' download callback: progress, failure and success.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Progress: bytes written so far of the total size. */
    public void onLoading(long bytesWritten, long totalSize, boolean isProgress) {
    }

    /** Failure. */
    public void onFailure(HttpException error, String message) {
    }

    /** Success. */
    public void onSuccess(ResponseInfo<T> response) {
    }
}
