/*
 * Audience list reply: description, current user count, total and user_list. user_list starts as
 * an empty list rather than null.
 */
package com.zaltatro.ktv.android.kroom.entity;

import java.util.ArrayList;
import java.util.List;

public class RoomAudienceResult {


    public String description;

    /**
     * 房间当前人数
     */
    public int user_cnt;

    /**
     * 观众信息列表
     */
    public List<RoomAudienceInfo> user_list = new ArrayList<RoomAudienceInfo>();

    public int total;

}
