package com.zaltatro.common.msgcenter.db;

import com.zaltatro.common.msgcenter.MsgTagUtils;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.helper.MsgStorage;

import java.util.List;

/**
 * 一组同步来的消息存进 MsgStorage 的消息表（同 tag 同 msgid 的覆盖）。
 */
public class MsgDao {

    /**
     * 全部存下才为 true；空列表为 true
     */
    public static boolean saveMessages(String tag, long myuid, List<MsgEntity> msgs) {
        boolean ok = true;
        if (msgs == null) {
            return ok;
        }
        for (MsgEntity m : msgs) {
            m.myuid = myuid;
            if (m.tag == null) {
                m.tag = tag;
            }
            boolean unread = MsgTagUtils.canMsgCenterReadShow(m.tag, m.msgtype, m.type, m.myuid, m.uid);
            ok &= MsgStorage.saveMsg(m, unread);
        }
        return ok;
    }

    /**
     * 该消息在 tag 的消息里的位置（新的在前），没有时为 -1
     */
    public static int getMsgIndex(String tag, long myuid, long msgid) {
        List<MsgEntity> msgs = MsgStorage.queryMsgs(myuid, tag, 0, Integer.MAX_VALUE);
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs.get(i).msgid == msgid) {
                return i;
            }
        }
        return -1;
    }
}
