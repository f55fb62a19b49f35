package com.zaltatro.android.musiccircle.bean;

/**
 * 发动态页的“允许推荐给其他人”开关：是否显示、文字、点文字时的说明、默认值及是否以服务器的默认值为准（1 为是）。
 */
public class DynamicPostingConf {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int display_allow_rcmd;
        private String tip_allow_rcmd;
        private String alert_allow_rcmd;
        private int default_allow_rcmd;
        private int rcmd_sync_according_to_server;

        public int getDisplayAllowRcmd() {
            return display_allow_rcmd;
        }

        public String getTipAllowRcmd() {
            return tip_allow_rcmd;
        }

        public String getAlertAllowRcmd() {
            return alert_allow_rcmd;
        }

        public int getDefaultAllowRcmd() {
            return default_allow_rcmd;
        }

        public int getRcmdSyncAccordingToServer() {
            return rcmd_sync_according_to_server;
        }
    }
}
