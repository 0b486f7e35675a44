/*
 * Holds the map screen's search request: city and region ids, area and price as text, a decoration
 * code, a subway choice, a name to match, and two corner objects for the visible map. It only
 * stores values, with no checks and no defaults beyond Java's.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body of the map search and filters, limited to the corners when they are set.
 */
public class MapScreenEntity {
    private Long cityId;
    private Long regionId;
    private String area;
    private String price;
    /**
     * A primitive int, so an unset decoration reads 0, while the Long ids read null.
     */
    private int decoration;
    private String subway;
    private String name;
    /**
     * Either corner may be null; the class never checks that both are set or that they form a
     * valid box.
     */
    private TopRightEntity topRight;
    private BottomLeftEntity bottomLeft;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
