/*
 * Holds one entrust-for-rent submission: contact name and mobile, the building name, its area and
 * rent, the region, the submitting user's id and token, and an optional demand text.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body of a building entrusted for rent. regionId is the business circle; demand may be null.
 */
public class RealInvestmentEntity {
    private String name;
    private String estateName;
    /**
     * Floats read 0 when unset and are not checked for sign or range here.
     */
    private float area;
    private float rent;
    /**
     * Stored as given; TextUtil.isPhoneNumber is the check for an 11-digit number starting with 1,
     * and nothing here calls it.
     */
    private String mobile;
    private Long regionId;
    /**
     * userId and token identify the submitting user together; either stays null if never set.
     */
    private Long userId;
    private String token;
    private String demand;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEstateName() {
        return estateName;
    }

    public void setEstateName(String estateName) {
        this.estateName = estateName;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public float getRent() {
        return rent;
    }

    public void setRent(float rent) {
        this.rent = rent;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDemand() {
        return demand;
    }

    public void setDemand(String demand) {
        this.demand = demand;
    }
}
