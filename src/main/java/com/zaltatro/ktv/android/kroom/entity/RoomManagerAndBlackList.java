/*
 * A room's managers and blacklist, with their counts and the manager limit. Both lists start
 * empty, not null.
 */
package com.zaltatro.ktv.android.kroom.entity;

import java.util.ArrayList;

public class RoomManagerAndBlackList {
    public int managers_number;
    public int managers_number_limit;
    public int blacklist_number;
    public ArrayList<RoomAudienceInfo> managers = new ArrayList<RoomAudienceInfo>();
    public ArrayList<RoomAudienceInfo> blacklist = new ArrayList<RoomAudienceInfo>();
}
