/*
 * Event that asks for player information about a user, carrying the user id, a type, a count and
 * an optional extra string. Both constructors leave player null, so anything that reads it must
 * allow for it being unset.
 */
package com.zaltatro.ktv.android.zone.events;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.event.BaseEvent;

public class PlayerInfoRequest extends BaseEvent{
    public long userId;
    public int type;
    public int count;
    public String extra;


    public PlayerInfoRequest(long userId, int type,int count){
        this.userId = userId;
        this.type = type;
        this.count=count;
    }

    public PlayerInfoRequest(long userId, int type,int count,String extra){
        this.extra=extra;
        this.userId = userId;
        this.type = type;
        this.count=count;
    }

    /**
     * Public, so handlers can attach a PlayerBase result to the same event object.
     */
    public PlayerBase player=null;

}
