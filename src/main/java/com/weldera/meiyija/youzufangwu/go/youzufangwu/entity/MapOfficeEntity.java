/*
 * Holds a building's id, names and parent id together with the list of its houses.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

import java.util.List;

/**
 * A building with its houses, for the map's houses list pop.
 */
public class MapOfficeEntity {
    /**
     * The boxed Long ids read null until set.
     */
    private Long estateId;
    private String name;
    private Long parentId;
    private String parentName;
    private String regionName;
    /**
     * null until set; getHouseList returns the stored list itself, not a copy, so changing it
     * changes this entity.
     */
    private List<MapHouseListEntity> houseList;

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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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

    public List<MapHouseListEntity> getHouseList() {
        return houseList;
    }

    public void setHouseList(List<MapHouseListEntity> houseList) {
        this.houseList = houseList;
    }
}
