package com.zaltatro.common.dialog8.playlist;

import android.content.Context;
import android.view.View;

import com.zaltatro.common.dialog8.BaseDialog2;

/**
 * 列表式的底部对话框：标题、一块内容（createContentView）和取消键，内容和取消键之间有粗分隔。
 */
public class PlaylistDialog extends BaseDialog2 {

    public PlaylistDialog(Context context) {
        super(context);
    }

    /** 内容视图，null 表示没有 */
    protected View createContentView() {
        return null;
    }

    @Override
    protected View[] createContentViews() {
        View content = createContentView();
        return content == null ? super.createContentViews() : new View[]{content};
    }

    @Override
    public boolean isListStyle() {
        return true;
    }
}
