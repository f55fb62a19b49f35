package com.zaltatro.common.widget.loading;

/**
 * 加载动画的控制：开始转圈并在超时后变色（setTimeSpec 给定时间），或停止。
 */
public interface ILoadingPresenter {
    void setTimeSpec(int timeSpec);

    void startAnimWithTimer();

    void stopAnim();
}
