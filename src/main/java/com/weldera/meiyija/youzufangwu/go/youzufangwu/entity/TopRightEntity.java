/*
 * Holds one map point as latitude and longitude, used by MapScreenEntity as topRight.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * The north-east corner of the map's visible area.
 */
public class TopRightEntity {
    /**
     * Boxed, so an unset coordinate stays null.
     */
    private Double lat;
    private Double lng;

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
