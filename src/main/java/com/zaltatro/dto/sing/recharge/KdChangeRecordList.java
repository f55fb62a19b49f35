/*
 * Pairs a list of KdChangeRecord entries with a description; both are stored and returned as
 * given, so either may be null.
 */
package com.zaltatro.dto.sing.recharge;

import java.util.List;

public class KdChangeRecordList {

    private List<KdChangeRecord> kdchangeList;
    
    private String description;       

    public List<KdChangeRecord> getKdchangeList() {
        return kdchangeList;
    }

    public void setKdchangeList(List<KdChangeRecord> kdchangeList) {
        this.kdchangeList = kdchangeList;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    
}
