package com.zaltatro.android.download.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表长按弹出的菜单。点中的一项按行类型换成菜单号交给监听：最后一项总是“删除”（1），
 * 行类型 1 的第一项“免打扰”为 2，行类型 2 的第一项“解除免打扰”为 3；position 是长按的列表位置。
 */
public class MsgPopMenuDialog extends Dialog {

    public interface MenuClickListener {
        void onMenuClick(int index, int position);
    }

    private final MenuClickListener listener;
    private final ListView listView;
    private final List<String> menuItems = new ArrayList<String>();
    private int position;
    private int itemType;

    public MsgPopMenuDialog(Context context, MenuClickListener listener) {
        super(context);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
                dismiss();
                if (MsgPopMenuDialog.this.listener != null) {
                    MsgPopMenuDialog.this.listener.onMenuClick(toMenuIndex(row), MsgPopMenuDialog.this.position);
                }
            }
        });
        setContentView(listView);
        setCanceledOnTouchOutside(true);
    }

    private int toMenuIndex(int row) {
        if (row == menuItems.size() - 1) {
            return 1;
        }
        return itemType + 1;
    }

    public void setMenuItems(List<String> items) {
        menuItems.clear();
        if (items != null) {
            menuItems.addAll(items);
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, menuItems));
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
