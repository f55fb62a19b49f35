package com.zaltatro.common.userCenter;

import java.util.List;

/**
 * 聊天页“打招呼”快捷语接口的结果（Gson 解析）：status 为 1 表示成功，data.list 为快捷语。
 */
public class ChatMeetTipResult {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
