package com.zaltatro.android.audiobook.entity;

import java.util.List;

/**
 * “猜你喜欢”的应答：{"status":1,"data":{"has_next":1,"data_list":[...]}}。
 */
public class AduioGuessLikeDataBean {
    private int status;
    private DataBean data;

    public static class DataBean {
        private int has_next;
        private List<CategoryBookEntity> data_list;

        public List<CategoryBookEntity> getData_list() {
            return data_list;
        }

        public boolean hasNext() {
            return has_next == 1;
        }
    }

    /** 成功且带着非空的列表 */
    public boolean isValid() {
        return status == 1 && data != null && data.data_list != null && !data.data_list.isEmpty();
    }

    public DataBean getData() {
        return data;
    }
}
