/*
 * Holds one entry of a building's recommendation list (id, name, picture address, price);
 * OfficeDetailsEntity carries these in recommendList.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A building recommended beside another one.
 */
public class OffiCerecommendList {
    private Long estateId;
    private String name;
    private String pictureUrl;
    /**
     * A float, so an unset price reads 0 and fractional prices are kept to float precision.
     */
    private float price;

    public Long getEstateId() {
        return estateId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
