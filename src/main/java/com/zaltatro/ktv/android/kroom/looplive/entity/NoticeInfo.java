package com.zaltatro.ktv.android.kroom.looplive.entity;

/**
 * @description : 公告信息详情
 */

public class NoticeInfo {
    /**
     * Holds the string "-1" until a value is assigned.
     */
    public String status="-1";
    public String name;
    public String value;

    //    name	String	公告名称
//    value	String	公告内容
}
