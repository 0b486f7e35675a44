/*
 * Bundles the TokenEntity and UserMessageEntity of a login result; both stay null after the
 * explicit no-argument constructor until their setters run.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

public class LoginReturnEntity {
    private TokenEntity accessToken;
    private UserMessageEntity user;
    public LoginReturnEntity() {
    }

    public TokenEntity getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(TokenEntity accessToken) {
        this.accessToken = accessToken;
    }

    public UserMessageEntity getUser() {
        return user;
    }

    public void setUser(UserMessageEntity user) {
        this.user = user;
    }
}
