package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * Request body asking the service for the id of a city name.
 */
public class CityIdEntity {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
