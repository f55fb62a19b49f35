package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;

/**
 * 贴底全宽的K歌弹窗：上面一行标题（id 为 ktv_dialog_title，可隐藏），下面是子类 createBodyView 给出的内容。
 */
public abstract class KtvBottomDialog extends BaseKtvDialog {

    public KtvBottomDialog(Context context) {
        super(context, false);
        if (mWindow != null) {
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = animationStyle();
            mWindow.setAttributes(lp);
            mWindow.setGravity(Gravity.BOTTOM);
        }
    }

    /** 标题下的内容，构造时调用一次。 */
    protected abstract View createBodyView(LayoutInflater layoutInflater);

    @Override
    protected View getContentView(LayoutInflater inflater) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(inflater.getContext());
        title.setId(R.id.ktv_dialog_title);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View body = createBodyView(inflater);
        if (body != null) {
            root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return root;
    }

    public void setTitle(CharSequence text) {
        TextView title = (TextView) findViewById(R.id.ktv_dialog_title);
        if (title != null) {
            title.setText(text);
        }
    }

    /** useSkin 为 false 时弹窗背景换成 backgroundRes，为 true 时保留默认背景。 */
    public void setTopBackground(boolean useSkin, int backgroundRes) {
        if (!useSkin && mContentView != null) {
            mContentView.setBackgroundResource(backgroundRes);
        }
    }
}
