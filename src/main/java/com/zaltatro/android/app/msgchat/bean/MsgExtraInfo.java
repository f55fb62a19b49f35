package com.zaltatro.android.app.msgchat.bean;

import java.io.Serializable;

/**
 * Serializable holder for a message's extra display data. url and label have setters only.
 */
public class MsgExtraInfo implements Serializable{

    private String title;//标题
    private String subtitle;//副标题
    private String url;
    private String label;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * state stays 0 until setState is called.
     */
    private int state = 0;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
