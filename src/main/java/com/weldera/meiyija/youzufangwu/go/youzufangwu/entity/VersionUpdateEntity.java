package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * The service's app version. version is the version code as text.
 */
public class VersionUpdateEntity {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
