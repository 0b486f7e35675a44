// Stand-in for the xUtils 2 class HttpRequest, written for this project.
package com.lidroid.xutils.http.client;

/**
 * Holds the request methods.
 */
public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE
    }
}
