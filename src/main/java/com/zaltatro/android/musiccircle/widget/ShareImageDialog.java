package com.zaltatro.android.musiccircle.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.musiccircle.bean.DynamicConfigInfo;

/**
 * 发布动态的分享图对话框: 当前屏幕的截图作背景, 点一下关闭
 */
public class ShareImageDialog extends Dialog {

    public ShareImageDialog(Context context, DynamicConfigInfo configInfo) {
        super(context);
        TextView content = new TextView(context);
        content.setText("发布动态");
        content.setPadding(48, 48, 48, 48);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(content);
    }

    public ShareImageDialog setBackgroundBitmap(Bitmap bitmap) {
        if (bitmap != null && getWindow() != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap.copy(Bitmap.Config.ARGB_8888, false)));
        }
        return this;
    }
}
