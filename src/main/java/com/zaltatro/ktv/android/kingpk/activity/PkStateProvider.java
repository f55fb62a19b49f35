package com.zaltatro.ktv.android.kingpk.activity;

/**
 * 提供pk的状态信息
 */
public interface PkStateProvider {
    /**
     * Ready, started and in-PK are queried separately. The interface states no ordering among
     * them.
     */
    boolean isPkReady();

    boolean isPkStarted();

    boolean isInPk();

    /**
     * PK状态
     *
     * @return
     */
    int getPkStatus();

    long getPkId();
}
