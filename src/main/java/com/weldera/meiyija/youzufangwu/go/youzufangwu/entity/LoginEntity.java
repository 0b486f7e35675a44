/*
 * Pairs a mobile number with the validation code entered for it.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body of a login.
 */
public class LoginEntity {
    private String mobile;
    /**
     * Kept as a String, so leading zeros in a code are preserved.
     */
    private String validateCode;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
