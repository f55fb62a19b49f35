package com.zaltatro.framework.service.ipc.core.process.state;

import com.zaltatro.ktv.framework.service.KtvServiceUtil;

/**
 * 当前占用播放的一方：KTV 服务里当前播放器的类型（1 文件出错、2 作品播放、3 自由唱、4 录歌，
 * 见各 BaseKtvService 子类的 getPlayerType），播放器在本进程里，不需要跨进程查询。
 */
public class IpcStateHelper {

    public static int getState() {
        return KtvServiceUtil.getCurrentPlayerOwner();
    }
}
