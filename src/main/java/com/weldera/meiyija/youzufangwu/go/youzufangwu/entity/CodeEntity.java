package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body asking for a login code. type 0 is the login code.
 */
public class CodeEntity {
    private String mobile;
    private int type;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
