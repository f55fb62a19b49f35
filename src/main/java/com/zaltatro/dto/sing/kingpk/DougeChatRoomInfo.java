/*
 * Carries a topic chat room's title, subtitle, title image, image list, numbers text and open
 * status. The getters replace a null string with an empty string and a null image list with an
 * empty list, so callers can use the values without null checks.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 话题聊天室
 */
public class DougeChatRoomInfo {

    private String titleImg;
    private String subTitle;
    private String title;
    private List<String> imgs;
    private String numbers;
    private int openStatus;

    public String getTitleImg() {
        if (titleImg == null) {
            return "";
        }
        return titleImg;
    }

    public void setTitleImg(String titleImg) {
        this.titleImg = titleImg;
    }

    public String getSubTitle() {
        if (subTitle == null) {
            return "";
        }
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitle() {
        if (title == null) {
            return "";
        }
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The empty list is created anew on each call and not stored, so adding to it leaves imgs
     * null.
     */
    public List<String> getImgs() {
        if (imgs == null) {
            return new ArrayList<>();
        }
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getNumbers() {
        if (numbers == null) {
            return "";
        }
        return numbers;
    }

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    /**
     * A primitive, so it reads 0 until set and needs no fallback.
     */
    public int getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }
}
