/*
 * Keeps an ImageButton and a TextView paired so both views can be reused together.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.widget.ImageButton;
import android.widget.TextView;

/**
 * @Description : 举报对话框的缓存view
 */
public class ReportViewCache {
    public ImageButton btn;
    public TextView tv;
}
