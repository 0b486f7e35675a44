/*
 * Holds the building list's filter request: city, region, area and price as text, a decoration
 * code and a subway choice, the same filter fields as MapScreenEntity without name and map
 * corners.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body of the building filter. "-1" (or -1) means no limit; regionId is the business circle.
 */
public class OfficeScreenEntity {
    private Long cityId;
    private Long regionId;
    /**
     * Text fields are stored as given; no parsing or range check happens here.
     */
    private String area;
    private String price;
    /**
     * An int, so an unset decoration reads 0 rather than the -1 no-limit value.
     */
    private int decoration;
    private String subway;

    public Long getCityId() {
        return cityId;
    }

    public void setCityId(Long cityId) {
        this.cityId = cityId;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    public String getSubway() {
        return subway;
    }

    public void setSubway(String subway) {
        this.subway = subway;
    }
}
