/*
 * Names the user and the house to act on, with the token that goes along with the request.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body to collect or uncollect a house.
 */
public class CollectionEntity {
    /**
     * Both ids are boxed Long and stay null until set.
     */
    private Long userId;
    private Long houseId;
    /**
     * Stored as given; nothing here checks the token.
     */
    private String token;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getHouseId() {
        return houseId;
    }

    public void setHouseId(Long houseId) {
        this.houseId = houseId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
