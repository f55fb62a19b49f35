package com.zaltatro.ktv.android.protocol.kugou.entity;

/**
 * 搜索联想词
 */
public class SearchTipEntity {
    private String hintInfo;

    public String getHintInfo() {
        return hintInfo;
    }
}
