/*
 * Holds a logged-in user's id and mobile number as plain values.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * The user of a login.
 */
public class UserMessageEntity {
    /**
     * A Long, so an unset id stays null; TextUtil.isEmptyString treats its String.valueOf text
     * "null" as empty.
     */
    private Long id;
    private String mobile;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
