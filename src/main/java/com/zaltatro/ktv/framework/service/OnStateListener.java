package com.zaltatro.ktv.framework.service;

import android.os.RemoteException;

/**
 * 录音管理的状态回调：播放服务请求停止时通知
 */
public interface OnStateListener {

    void onAskStop() throws RemoteException;
}
