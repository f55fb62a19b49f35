package com.zaltatro.common.datacollect.vo.event;

/**
 * 注册行为记录的帐号来源分类
 */
public interface AccountClassify {
    /** 第三方平台或手机号登录时新注册的帐号 */
    int CLASSIFY_THIRD_RESISTER = 3;
}
