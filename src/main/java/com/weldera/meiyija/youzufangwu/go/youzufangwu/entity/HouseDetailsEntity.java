/*
 * Holds one house's details: its ids, names, price and area, layout numbers, the collect flag and
 * two lists, one of facilities and one of pictures.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

import java.util.List;

/**
 * Details of a house. isCollect is 0 (not collected) or 1 (collected).
 */
public class HouseDetailsEntity {
    /**
     * The ids are boxed Long and read null until set.
     */
    private Long houseId;
    private Long estateId;
    private Long regionId;
    private String name;
    private String parentName;
    private String regionName;
    /**
     * A float keeps about seven significant digits, so a price of 123456.78 is stored as
     * 123456.78125.
     */
    private float price;
    private float area;
    private String city;
    /**
     * decoration, seat and floor are primitive ints, so a missing value reads 0 and can't be told
     * apart from a real 0.
     */
    private int decoration;
    private int seat;
    /**
     * A String rather than a number or boolean, so its values are compared as text.
     */
    private String registerFlag;
    private int floor;
    /**
     * An int, not a boolean, so its accessors are getIsCollect and setIsCollect; an unset value
     * reads 0.
     */
    private int isCollect;
    /**
     * Both lists are null until set, and getFacility and getPictureList return the stored list
     * itself, so a caller's change to that list changes this object.
     */
    private List<HouseFacilityEntity> facility;
    private List<HousePictureListEntity> pictureList;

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

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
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

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDecoration() {
        return decoration;
    }

    public void setDecoration(int decoration) {
        this.decoration = decoration;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public String getRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public List<HouseFacilityEntity> getFacility() {
        return facility;
    }

    public void setFacility(List<HouseFacilityEntity> facility) {
        this.facility = facility;
    }

    public List<HousePictureListEntity> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<HousePictureListEntity> pictureList) {
        this.pictureList = pictureList;
    }
}
