package com.zaltatro.common.player.core.mv;

import com.zaltatro.android.common.entity.MV;

/**
 * 换播放器（软解与系统/硬解之间）时先记下的打开请求，画面重建后按它再打开。
 */
public class MVPlayerHolder {
    public static volatile MVPlayerRequest pendingRequest;

    public static class MVPlayerRequest {
        public final MV mv;
        public final int seek;
        public final boolean look;
        public final boolean softDecode;

        public MVPlayerRequest(MV mv, int seek, boolean look, boolean softDecode) {
            this.mv = mv;
            this.seek = seek;
            this.look = look;
            this.softDecode = softDecode;
        }
    }
}
