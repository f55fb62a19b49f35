package com.zaltatro.android.ads.config.model;

import com.zaltatro.android.ads.config.model.response.AdFallbackItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位下发的内容。
 */
public class AdPayload {

    private List<AdItem> ads = new ArrayList<>();
    private List<AdFallbackItem> fallbacks = new ArrayList<>();

    public List<AdItem> getAdItems() {
        return ads;
    }

    public List<AdFallbackItem> getFallbackItems() {
        return fallbacks;
    }

    /**
     * 一条广告：id、点击的跳转类型名（jump_url，如 EmbededPage、Browser）、跳转参数（unified_url，Base64 的
     * JSON）和跳转类型。
     */
    public static class AdItem {
        private int id;
        private String jump_url;
        private String unified_url;
        private int jump_type;
        private String image_url;
        private String tag;

        public String getImageUrl() {
            return image_url;
        }

        public String getTag() {
            return tag;
        }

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
