/*
 * Carries the fields of a viewing request, set through bean setters and read back through the
 * matching getters.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body of a viewing request. houseId and description may be null.
 */
public class AppointmentEntity {
    /**
     * Boxed Long, so any id left unset stays null instead of reading 0.
     */
    private Long regionId;
    private Long estateId;
    private Long houseId;
    /**
     * The setters store whatever string they get, null included; no check is made here on name or
     * mobile.
     */
    private String name;
    private String mobile;
    private String description;

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Long getEstateId() {
        return estateId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }

    public Long getHouseId() {
        return houseId;
    }

    public void setHouseId(Long houseId) {
        this.houseId = houseId;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
