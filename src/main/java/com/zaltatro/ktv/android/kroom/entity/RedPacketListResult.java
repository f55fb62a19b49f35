/*
 * Wraps the list of red packet messages returned by a listing reply.
 */
package com.zaltatro.ktv.android.kroom.entity;

import com.zaltatro.ktv.android.live.enitity.RedPacketMessage;

import java.util.List;

public class RedPacketListResult {

    public List<RedPacketMessage> pack_list;
}
