/*
 * Event carrying a paged message request: message type, page number, page size and load flag, all
 * set by the constructor and read through public fields.
 */
package com.zaltatro.ktv.android.message.event;

import com.zaltatro.ktv.android.common.event.BaseEvent;

public class MessagePageRequest extends BaseEvent{

    public int type;//消息类型
    public int page;//页码
    public int pageSize;//分页数量
    public int flag;//加载类型

    public MessagePageRequest(int type, int page, int pageSize, int flag){
        this.type = type;
        this.page = page;
        this.pageSize = pageSize;
        this.flag = flag;
    }

}
