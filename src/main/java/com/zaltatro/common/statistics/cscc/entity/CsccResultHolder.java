package com.zaltatro.common.statistics.cscc.entity;

import android.os.RemoteException;

/**
 * 一条经 CSCC 通道发出的统计记录的结果回执: 发送失败时收到失败原因。
 */
public interface CsccResultHolder {

    void onFailure(String info) throws RemoteException;

    /** 发送方实现的回执 */
    abstract class CsccResultCallback implements CsccResultHolder {
    }
}
