/*
 * Holds one favorited listing as flat fields: the collection id and creation time, the house and
 * estate ids, and the listing's price, area, decoration value, picture URL, region id and estate
 * name. Values are only stored and returned through plain getters and setters, with no validation.
 * Unset Long and String fields read as null, while the float and int fields read as 0.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

public class FavoritesEntity {
    private Long collectionId;
    private Long houseId;
    private Long estateId;
    /**
     * Kept as a String, so no date parsing or format check happens anywhere in this class.
     */
    private String createTime;
    private float price;
    private float area;
    private int decoration;
    private String pictureUrl;
    private Long regionId;
    private String estateName;


    public Long getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(Long collectionId) {
        this.collectionId = collectionId;
    }

    public Long getHouseId() {
        return houseId;
    }

    public void setHouseId(Long houseId) {
        this.houseId = houseId;
    }

    public Long getEstateId() {
        return estateId;
    }

    public void setEstateId(Long estateId) {
        this.estateId = estateId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }


    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }
}
