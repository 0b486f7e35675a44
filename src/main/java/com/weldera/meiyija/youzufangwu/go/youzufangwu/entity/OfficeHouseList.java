/*
 * Holds one house row of a building's detail: id, picture address, a status code, price and area;
 * OfficeDetailsEntity lists these in houselist.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A house of a building. status is the decoration code (0 any, 1 to 4 the finish grades).
 */
public class OfficeHouseList {
    private Long id;
    private String pictureUrl;
    /**
     * A primitive int, so an unset status reads 0.
     */
    private int status;
    /**
     * Price and area are floats, read 0 when unset, and are not checked for sign or range.
     */
    private float price;
    private float area;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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
}
