/*
 * Describes one panorama of an estate: its id, URL, display name and owning estate id, plus an
 * isClick flag that starts false. Implementing Serializable lets instances go through Java
 * serialization, for example as Intent extras.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

import java.io.Serializable;

public class OfficePanoramaListEntity implements Serializable{
    private Long id;
    private String panoramaUrl;
    private Long estateId;
    private String panoramaName;
    private boolean isClick;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEstateId() {
        return estateId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }

    public String getPanoramaUrl() {
        return panoramaUrl;
    }

    public void setPanoramaUrl(String panoramaUrl) {
        this.panoramaUrl = panoramaUrl;
    }

    public String getPanoramaName() {
        return panoramaName;
    }

    public void setPanoramaName(String panoramaName) {
        this.panoramaName = panoramaName;
    }

    /**
     * The getter is isClick() while the setter is setIsClick(), so callers must use both names
     * exactly as written.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }
}
