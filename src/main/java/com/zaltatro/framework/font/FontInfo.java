package com.zaltatro.framework.font;

/**
 * 一款歌词字体（已下载字体表的一行）；payment 为 1 的字体只给会员用。
 */
public class FontInfo {

    private int id;
    private int fontId;
    private String category;
    private String category2;
    private String img;
    private String name;
    private int payment;
    private int size;
    private int bid;

    /** 没有下载字体或不能用时的默认字体：系统字体（fontId 0） */
    public static FontInfo defaultFont() {
        return new FontInfo();
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }
}
