package com.zaltatro.common.msgcenter.commonui.holder;

import com.zaltatro.common.msgcenter.commonui.presenter.ItemPresenter;

/**
 * 消息列表里一种消息的显示者：适配器按位置选出它，由它做出并绑定这一行（ItemPresenter），
 * 首屏时还可以在行的视图出来之前先接下一条消息（tryBind）。
 */
public interface MsgViewHolder extends ItemPresenter {

    /**
     * 先接下一条消息；接下了返回 true，适配器就不再为它重试
     */
    boolean tryBind(Object entity);
}
