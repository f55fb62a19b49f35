package com.zaltatro.android.ads.config.model;

/**
 * 广告位下发的内容。
 */
public class AdPayload {

    /**
     * 一条广告：id、点击的跳转类型名（jump_url，如 EmbededPage、Browser）、跳转参数（unified_url，Base64 的
     * JSON）和跳转类型。
     */
    public static class AdItem {
        private int id;
        private String jump_url;
        private String unified_url;
        private int jump_type;

        public int getId() {
            return id;
        }

        public String getJumpUrl() {
            return jump_url;
        }

        public String getUnifiedUrl() {
            return unified_url;
        }

        public int getJumpType() {
            return jump_type;
        }
    }
}
