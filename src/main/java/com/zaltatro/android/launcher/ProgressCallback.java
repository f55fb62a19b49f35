package com.zaltatro.android.launcher;

/**
 * 快捷入口变动的回传：Holder 带着变动的入口，放在 LauncherEvent.data 里。
 */
public class ProgressCallback {

    public static class Holder {
        public final ItemInfo info;

        public Holder(ItemInfo info) {
            this.info = info;
        }
    }
}
