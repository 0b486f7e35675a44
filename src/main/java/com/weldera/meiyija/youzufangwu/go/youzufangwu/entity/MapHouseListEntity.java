/*
 * Holds one house row of the map's houses list: its id, picture address, price, area, decoration
 * and collect flag.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A house in a building's houses list on the map. isCollect is 0 or 1.
 */
public class MapHouseListEntity {
    private Long id;
    /**
     * Stored as given, null included.
     */
    private String pictureUrl;
    /**
     * The float price and area read 0.0 when unset and keep about seven significant digits.
     */
    private float price;
    private float area;
    private int decoration;
    /**
     * An int flag, read with getIsCollect, not a boolean.
     */
    private int isCollect;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }
}
