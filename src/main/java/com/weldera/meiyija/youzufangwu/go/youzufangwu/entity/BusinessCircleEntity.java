/*
 * Pairs a business circle's id with its name; Popup_BusinessCircleListViewAdapter shows the name
 * of each.
 */
package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A business circle of a district.
 */
public class BusinessCircleEntity {
    /**
     * Boxed Long, so an id not yet set reads as null.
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
