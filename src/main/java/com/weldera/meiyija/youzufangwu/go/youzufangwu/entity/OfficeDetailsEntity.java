/*
 * Carries everything one building's detail view shows as one object: identity and main picture,
 * region id and names, an area range and house count, descriptive text, map coordinates and four
 * nested lists. houselist holds OfficeHouseList items, recommendList holds OffiCerecommendList
 * items, and the picture and panorama lists hold their own entity types. Values are only stored:
 * each setter keeps the reference it is given, and a list never set stays null rather than empty,
 * so readers must check before iterating.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

import java.util.List;

/**
 * Details of a building, with its first houses, recommended buildings, pictures and panoramas. Area, height, floorheight and parking are kept as text.
 */
public class OfficeDetailsEntity {
    /**
     * A Long, so a missing id stays null instead of turning into 0.
     */
    private Long id;
    private String name;
    private String bigPictureUrl;
    private Long regionId;
    /**
     * Region names are stored as text beside regionId; nothing here ties the names to the id.
     */
    private String parentregion;
    private String regionname;
    /**
     * The int bounds read 0 when unset and sit apart from the text area field, which the class
     * neither parses nor compares with them.
     */
    private int minArea;
    private int maxArea;
    /**
     * An int here, while RecommendOfficeEntity holds its houseCount as text, so copying between
     * them needs a conversion.
     */
    private int houseCount;
    private String desc;
    private String city;
    private String developers;
    private String area;
    private String height;
    /**
     * type and level are bare int codes; unset they read 0, which cannot be told apart from a real
     * code 0.
     */
    private int type;
    private int level;
    private String floorheight;
    private String parking;
    /**
     * Coordinates are boxed Doubles, so a building without a position keeps null here rather than
     * 0.0, which would be a real point.
     */
    private Double lng;
    private Double lat;
    /**
     * This class never compares the size of this list with houseCount.
     */
    private List<OfficeHouseList> houselist;
    private List<OffiCerecommendList> recommendList;
    private List<OfficePictureListEntity> pictureList;
    private List<OfficePanoramaListEntity> panoramaList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    public Long getRegionId() {
        return regionId;
    }

    public void setRegionId(Long regionId) {
        this.regionId = regionId;
    }

    public String getParentregion() {
        return parentregion;
    }

    public void setParentregion(String parentregion) {
        this.parentregion = parentregion;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public int getMinArea() {
        return minArea;
    }

    public void setMinArea(int minArea) {
        this.minArea = minArea;
    }

    public int getMaxArea() {
        return maxArea;
    }

    public void setMaxArea(int maxArea) {
        this.maxArea = maxArea;
    }

    public int getHouseCount() {
        return houseCount;
    }

    public void setHouseCount(int houseCount) {
        this.houseCount = houseCount;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDevelopers() {
        return developers;
    }

    public void setDevelopers(String developers) {
        this.developers = developers;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getFloorheight() {
        return floorheight;
    }

    public void setFloorheight(String floorheight) {
        this.floorheight = floorheight;
    }

    public String getParking() {
        return parking;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public List<OfficeHouseList> getHouselist() {
        return houselist;
    }

    public void setHouselist(List<OfficeHouseList> houselist) {
        this.houselist = houselist;
    }

    public List<OffiCerecommendList> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<OffiCerecommendList> recommendList) {
        this.recommendList = recommendList;
    }

    public List<OfficePictureListEntity> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<OfficePictureListEntity> pictureList) {
        this.pictureList = pictureList;
    }

    public List<OfficePanoramaListEntity> getPanoramaList() {
        return panoramaList;
    }

    public void setPanoramaList(List<OfficePanoramaListEntity> panoramaList) {
        this.panoramaList = panoramaList;
    }
}
