package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * The access token of a login.
 */
public class TokenEntity {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
