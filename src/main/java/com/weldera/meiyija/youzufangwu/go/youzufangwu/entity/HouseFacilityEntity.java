package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A facility of a house. status 1 present, 2 absent, anything else not set.
 */
public class HouseFacilityEntity {
    private String name;
    private int status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
