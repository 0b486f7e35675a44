/*
 * A Serializable record pairing an estate picture's URL with its own id and the id of the estate
 * it belongs to; it carries no other data.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

import java.io.Serializable;

public class OfficePictureListEntity implements Serializable{
    private Long id;
    private String estateUrl;
    private Long estateId;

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

    public String getEstateUrl() {
        return estateUrl;
    }

    public void setEstateUrl(String estateUrl) {
        this.estateUrl = estateUrl;
    }
}
