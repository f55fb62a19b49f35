/*
 * Plain mutable holder for one message-center info record; each setter stores its value as given,
 * with no checks or copies. flag also works as a boolean, since setFlag(boolean) writes 1 or 0 and
 * isFlagged tests for a value above 0.
 */
package com.zaltatro.common.msgcenter.entity;

public class MsgExtraInfo {
    private long id;
    private int type;
    private String title;
    private int count;
    private String text;
    private String imageUrl;
    private String link;
    private String extra;
    private int flag;
    private long time;
    private String subtitle;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int Type) {
        this.type = Type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * count, link, extra and time can be set here but have no getter in this class.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * true maps to 1 and false to 0, which isFlagged reads back as true and false.
     */
    public void setFlag(boolean isShow) {
        if (isShow) {
            this.setFlag(1);
        } else {
            this.setFlag(0);
        }
    }

    /**
     * Any positive flag counts, e.g. 2 is flagged while 0 and -1 are not.
     */
    public boolean isFlagged() {
        return this.getFlag() > 0;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
