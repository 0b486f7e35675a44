/*
 * Holds one map bubble's ids, names, house count and position; which ids and names are filled
 * depends on the kind of bubble.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A map bubble: a district (parented, parentName), a business circle (regionId, regionName) or a building (estateId).
 */
public class MapHouseDataEntity {
    private Long parented;
    private String parentName;
    private Long regionId;
    private String regionName;
    private Long estateId;
    /**
     * Primitive int, so a count left unset reads 0.
     */
    private int houseCount;
    /**
     * Boxed Doubles: a bubble sent without a position has null lat and lng, and unboxing either to
     * a double throws NullPointerException.
     */
    private Double lat;
    private Double lng;

    public Long getParented() {
        return parented;
    }

    public void setParented(Long parented) {
        this.parented = parented;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public Long getEstateId() {
        return estateId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }

    public int getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(int houseCount) {
        this.houseCount = houseCount;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }
}
