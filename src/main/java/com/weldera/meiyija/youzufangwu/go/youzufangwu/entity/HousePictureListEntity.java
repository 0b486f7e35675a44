/*
 * Links one picture URL to a house by id, along with the picture's own id; the accessors mirror
 * the snake_case field names, unlike the camelCase used by the sibling entities.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

public class HousePictureListEntity {
    private Long house_picture_id;
    private String picture_url;
    private Long house_id;

    public Long getHouse_picture_id() {
        return house_picture_id;
    }

    public void setHouse_picture_id(Long house_picture_id) {
        this.house_picture_id = house_picture_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public Long getHouse_id() {
        return house_id;
    }

    public void setHouse_id(Long house_id) {
        this.house_id = house_id;
    }

}
