package com.lorravan.commonx.base.http;

/**
 * Reply of a request: the body (String) or the downloaded file (File).
 */
public class ResponseInfo<T> {

    public T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
