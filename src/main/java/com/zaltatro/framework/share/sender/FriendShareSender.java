package com.zaltatro.framework.share.sender;

import com.zaltatro.framework.share.entity.ShareList;

/**
 * 分享给应用里的好友：shareList 判断这个歌单/专辑能不能发给好友，并定下分享类型 shareType
 * （2 歌单，4 专辑，与分享埋点的类型一致），好友列表页按它发私信。
 */
public class FriendShareSender {

    public int shareType;

    /** 没有内容，或歌单既没有全局 id 也没有 id（服务器上没有）时不能分享 */
    public boolean shareList(String source, ShareList list) {
        if (list == null || (list.getGlobalId() == null && list.getId() <= 0)) {
            return false;
        }
        shareType = "album".equals(list.getSourceType()) ? 4 : 2;
        return true;
    }
}
