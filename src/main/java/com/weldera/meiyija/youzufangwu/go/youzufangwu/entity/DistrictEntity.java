package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

/**
 * A district. isclick marks the row selected in a pop list; its getter is isclick().
 */
public class DistrictEntity {
    private Long id;
    private String name;
    private boolean isclick;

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

    public boolean isclick() {
        return isclick;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }
}
