package com.zaltatro.common.msgcenter.helper;

import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天列表数据的合并：按 msgid 替换已有的消息、加入新消息、去掉已删除的消息，按时间排序，并重算哪些消息显示时间。
 */
public class MsgListHelper {

    /** 插入一条消息（已有同 msgid 的则替换） */
    public static <T extends MsgEntityBaseForUI> void insertMessage(List<T> list, T msg, boolean markTime, boolean sort) {
        if (list == null || msg == null) {
            return;
        }
        int index = indexOf(list, msg.msgid);
        if (index >= 0) {
            list.set(index, msg);
        } else {
            list.add(msg);
        }
        finish(list, markTime, sort);
    }

    /** 把 news 合并进 list：已删除的去掉，其余按 msgid 替换或加入 */
    public static <T extends MsgEntityBaseForUI> void mergeMessages(List<T> list, List<T> news, boolean markTime, boolean sort) {
        if (list == null || news == null) {
            return;
        }
        for (T msg : news) {
            int index = indexOf(list, msg.msgid);
            if (msg.isDelete) {
                if (index >= 0) {
                    list.remove(index);
                }
            } else if (index >= 0) {
                list.set(index, msg);
            } else {
                list.add(msg);
            }
        }
        finish(list, markTime, sort);
    }

    /** changed 里标为已删除、且还在 list 里的消息 */
    public static <T extends MsgEntityBaseForUI> List<T> findDeleted(List<T> list, List<T> changed) {
        List<T> deleted = new ArrayList<T>();
        if (list == null || changed == null) {
            return deleted;
        }
        for (T msg : changed) {
            if (msg.isDelete && indexOf(list, msg.msgid) >= 0) {
                deleted.add(msg);
            }
        }
        return deleted;
    }

    /**
     * 用 changed 更新 list 里已有的消息（已删除的去掉）；changed 里有 list 没有的消息时返回 false（需要重新载入）
     */
    public static <T extends MsgEntityBaseForUI> boolean updateMessages(List<T> list, List<T> changed, boolean sort) {
        if (list == null || changed == null) {
            return false;
        }
        boolean allFound = true;
        for (T msg : changed) {
            int index = indexOf(list, msg.msgid);
            if (index < 0) {
                if (!msg.isDelete) {
                    allFound = false;
                }
            } else if (msg.isDelete) {
                list.remove(index);
            } else {
                list.set(index, msg);
            }
        }
        finish(list, true, sort);
        return allFound;
    }

    private static <T extends MsgEntityBaseForUI> int indexOf(List<T> list, long msgid) {
        for (int i = 0; i < list.size(); i++) {
            T item = list.get(i);
            if (item != null && item.msgid == msgid) {
                return i;
            }
        }
        return -1;
    }

    private static <T extends MsgEntityBaseForUI> void finish(List<T> list, boolean markTime, boolean sort) {
        if (sort) {
            Collections.sort(list);
        }
        if (markTime) {
            MsgEntityBaseForUI latest = null;
            for (T item : list) {
                if (item != null && item.checkShowTime(latest)) {
                    latest = item;
                }
            }
        }
    }
}
