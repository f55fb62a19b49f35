/*
 * Plain holder for a display level number and its image, with only getters and setters and no
 * parcelling.
 */
package com.zaltatro.dto.sing.kingpk;

public class KingPkLevelInfo {
    private int firstLevel;// 等级，仅供客户端展示
    private String img;// 等级对应的图片

    public int getFirstLevel() {
        return firstLevel;
    }

    public void setFirstLevel(int firstLevel) {
        this.firstLevel = firstLevel;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
