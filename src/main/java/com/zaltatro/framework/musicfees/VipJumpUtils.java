package com.zaltatro.framework.musicfees;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.LogUtils;

/**
 * 打开会员页：Intent 指明页面（会员页 Fragment 或 Activity），url、标题、类型、来源放进页面参数。
 */
public class VipJumpUtils {

    public static VipJumpEntity getInstance() {
        return new VipJumpEntity();
    }

    public static class VipJumpEntity {
        private Intent intent;
        private String url;
        private String title;
        private int type;
        private int source;
        private boolean showTitle;

        public VipJumpEntity setIntent(Intent intent) {
            this.intent = intent;
            return this;
        }

        public VipJumpEntity setUrl(String url) {
            this.url = url;
            return this;
        }

        public VipJumpEntity setTitle(String title) {
            this.title = title;
            return this;
        }

        public VipJumpEntity setType(int type) {
            this.type = type;
            return this;
        }

        public VipJumpEntity setSource(int source) {
            this.source = source;
            return this;
        }

        public VipJumpEntity setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        /** 页面类是 Fragment 时由页面框架打开，否则作为 Activity 启动。 */
        @SuppressWarnings("unchecked")
        public void start(Context context) {
            if (intent == null || intent.getComponent() == null || context == null) {
                return;
            }
            intent.putExtra("web_url", url);
            intent.putExtra("web_title", title);
            intent.putExtra("vip_type", type);
            intent.putExtra("vip_source", source);
            intent.putExtra("show_title", showTitle);
            try {
                Class<?> page = Class.forName(intent.getComponent().getClassName());
                if (Fragment.class.isAssignableFrom(page)) {
                    Bundle args = intent.getExtras() == null ? new Bundle() : intent.getExtras();
                    FragmentLauncher.startFragment((Class<? extends Fragment>) page, args);
                    return;
                }
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                LogUtils.error("VipJumpUtils", "no page " + intent.getComponent().getClassName());
            }
        }
    }
}
