package com.zaltatro.android.app.eq.fragment.multiroom;

/**
 * 派对里的声道：0 前置、1 后置、2 中置、3 低音（与页面上声道按钮的顺序一致）
 */
public class ChannelInfo {
    private static final String[] NAMES = {"前置", "后置", "中置", "低音"};

    public static String getChannelName(int channel) {
        return channel >= 0 && channel < NAMES.length ? NAMES[channel] : "";
    }

    /** 派对的 DJ */
    public static class OwnerInfo {
        private final String name;
        private final String avatar;

        public OwnerInfo(String name, String avatar) {
            this.name = name;
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
