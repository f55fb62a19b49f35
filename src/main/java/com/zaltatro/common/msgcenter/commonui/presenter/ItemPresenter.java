package com.zaltatro.common.msgcenter.commonui.presenter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 消息列表一行的显示：适配器按位置选出 presenter，由它做出这一行的视图。
 */
public interface ItemPresenter {

    View getView(int position, View convertView, ViewGroup parent);
}
