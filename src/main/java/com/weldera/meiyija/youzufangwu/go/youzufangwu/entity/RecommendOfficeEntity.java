/*
 * Holds one building row of a list result: id, name, picture address, region name, price and house
 * count, stored without checks.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A building of the recommended, screened or searched list. houseCount is kept as text.
 */
public class RecommendOfficeEntity {
    private Long estateId;
    private String name;
    private String pictureUrl;
    private String regionName;
    /**
     * A float, so an unset price reads 0.
     */
    private float price;
    /**
     * Text here while OfficeDetailsEntity keeps an int, so a null or non-numeric value can arrive
     * and must be handled before any arithmetic.
     */
    private String houseCount;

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

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(String houseCount) {
        this.houseCount = houseCount;
    }
}
