/*
 * Holds the sender's name and mobile and the feedback text as three plain strings.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body of a feedback.
 */
public class FeedbackEntity {
    private String name;
    private String mobile;
    /**
     * content may be of any length or null; the setters make no checks.
     */
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
