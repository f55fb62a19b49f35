/*
 * A KtvEvent that carries an event code and optional data, plus a public flagged marker that
 * starts false.
 */
package com.zaltatro.ktv.android.record.event;

import com.zaltatro.ktv.android.common.event.KtvEvent;

public class RecordCountEntity extends KtvEvent{
    public RecordCountEntity(){

    }

    public RecordCountEntity(int event){
        super(event);
    }

    public RecordCountEntity(int event, Object data){
        super(event, data);
    }

    /** 是否被标记了 */
    public boolean flagged = false;
}
