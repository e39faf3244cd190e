package com.welbefen.kit.internal.core;

/**
 * HTTP method of a request to the IM server.
 */
public enum MXMethod {
    GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE");

    private final String method;

    MXMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
