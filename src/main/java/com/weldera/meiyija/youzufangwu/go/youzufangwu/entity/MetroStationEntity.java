package com.weldera.meiyija.youzufangwu.go.youzufangwu.entity;

import java.util.List;

/**
 * A metro line (parentName) with its station names (childName). The decoration choices reuse it with only parentName set.
 */
public class MetroStationEntity {
    private String parentName;
    private List<String> childName;

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<String> getChildName() {
        return childName;
    }

    public void setChildName(List<String> childName) {
        this.childName = childName;
    }
}
