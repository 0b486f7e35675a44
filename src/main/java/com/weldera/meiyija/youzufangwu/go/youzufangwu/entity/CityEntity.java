/*
 * Holds a city's id and name as a plain bean.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A city of the city list.
 */
public class CityEntity {
    /**
     * Boxed Long: the id is null until set, not 0.
     */
    private Long id;
    private String name;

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
}
