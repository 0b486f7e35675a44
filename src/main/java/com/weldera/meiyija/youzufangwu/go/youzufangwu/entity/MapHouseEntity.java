/*
 * Holds a map request: the city, the parent district or business circle, the kind of bubble wanted
 * and two corners of the map area.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body of the map bubbles. type 1 districts, 2 business circles of districtId, 3 buildings of regionId.
 */
public class MapHouseEntity {
    private Long cityId;
    private Long districtId;
    private Long regionId;
    /**
     * Primitive int, so a type never set reads 0, which is none of the three kinds.
     */
    private int type;
    private TopRightEntity topRight;
    /**
     * Both corners are null until set, as are the three boxed ids above.
     */
    private BottomLeftEntity bottomLeft;

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Long districtId) {
        this.districtId = districtId;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TopRightEntity getTopRight() {
        return topRight;
    }

    public void setTopRight(TopRightEntity topRight) {
        this.topRight = topRight;
    }

    public BottomLeftEntity getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(BottomLeftEntity bottomLeft) {
        this.bottomLeft = bottomLeft;
    }
}
