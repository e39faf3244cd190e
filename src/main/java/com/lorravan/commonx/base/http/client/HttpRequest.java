package com.lorravan.commonx.base.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
