package com.zaltatro.ktv.android.withdrawscash.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 数字键盘：3 列 12 个键，依次为 1-9、空键（索引 9）、0（索引 10）和删除键（索引 11）。
 * 每个键的值在 getValueList 的 "name" 里，点击由使用者给 getGridView 设监听处理。
 */
public class VirtualKeyboardView extends LinearLayout {

    private static final String KEY_NAME = "name";
    private static final String KEY_LABEL = "label";

    private final GridView gridView;
    private final ArrayList<Map<String, String>> valueList = new ArrayList<Map<String, String>>();

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < 12; i++) {
            String name = i < 9 ? String.valueOf(i + 1) : (i == 10 ? "0" : "");
            Map<String, String> key = new HashMap<String, String>();
            key.put(KEY_NAME, name);
            key.put(KEY_LABEL, i == 11 ? "删除" : name);
            valueList.add(key);
        }
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setBackgroundColor(Color.LTGRAY);
        final int keyHeight = (int) (52 * getResources().getDisplayMetrics().density);
        gridView.setAdapter(new SimpleAdapter(context, valueList, android.R.layout.simple_list_item_1,
                new String[]{KEY_LABEL}, new int[]{android.R.id.text1}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight));
                ((TextView) view).setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.WHITE);
                return view;
            }
        });
        addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }
}
