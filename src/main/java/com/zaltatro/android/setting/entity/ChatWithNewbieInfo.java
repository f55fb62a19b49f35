package com.zaltatro.android.setting.entity;

import com.zaltatro.android.common.entity.INotObfuscateEntity;

/**
 * 新人欢迎（和新人聊天）设置：type -1 没有这项设置，1 已开启，其他为关闭；
 * chatOption 为服务器给的私聊选项文字。
 */
public class ChatWithNewbieInfo implements INotObfuscateEntity {

    public int type = -1;

    public ChatOption chatOption;

    public static class ChatOption implements INotObfuscateEntity {
        public String option_3;
    }
}
