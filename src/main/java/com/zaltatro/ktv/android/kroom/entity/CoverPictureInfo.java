package com.zaltatro.ktv.android.kroom.entity;

import com.zaltatro.ktv.android.kroom.view.asymmetricgridview.GridItem;

/**
 * 推荐封面，选中后通过 EventBus 发给创建/设置房间页面
 */
public class CoverPictureInfo implements GridItem {

    public String url;// 封面地址
    public boolean isLocal;// 是否本地图片（需上传）

    private int rowSpan = 1;
    private int columnSpan = 1;
    private int position;

    public int getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
