package com.zaltatro.common.player.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 播放、下载、分享等操作的发起来源：发起页面的 pageKey，加上可选的来源标识、页面路径和网页地址。
 */
public class Initiator implements Parcelable {
    private long pageKey;
    private String source;
    private String sourceId;
    private String pagePath;
    public String pageUrl;

    public Initiator() {
    }

    private Initiator(long pageKey) {
        this.pageKey = pageKey;
    }

    protected Initiator(Parcel in) {
        pageKey = in.readLong();
        source = in.readString();
        sourceId = in.readString();
        pagePath = in.readString();
        pageUrl = in.readString();
    }

    public static Initiator create(long pageKey) {
        return new Initiator(pageKey);
    }

    /** 页面的 PageKey：按页面 id 记 */
    public static Initiator fromPageKey(com.zaltatro.common.base.pagekey.PageKey pageKey) {
        return create(pageKey != null ? pageKey.getPageId() : 0);
    }

    public Initiator setSource(String source) {
        this.source = source;
        return this;
    }

    public Initiator setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public Initiator withPagePath(String pagePath) {
        this.pagePath = pagePath;
        return this;
    }

    /**
     * 复制 other 的全部字段；other 为 null 时不变
     */
    public void copyFrom(Initiator other) {
        if (other == null) {
            return;
        }
        pageKey = other.pageKey;
        source = other.source;
        sourceId = other.sourceId;
        pagePath = other.pagePath;
        pageUrl = other.pageUrl;
    }

    public long getPageKey() {
        return pageKey;
    }

    public String getSource() {
        return source;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPagePath() {
        return pagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(pageKey);
        dest.writeString(source);
        dest.writeString(sourceId);
        dest.writeString(pagePath);
        dest.writeString(pageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Initiator> CREATOR = new Parcelable.Creator<Initiator>() {
        @Override
        public Initiator createFromParcel(Parcel source) {
            return new Initiator(source);
        }

        @Override
        public Initiator[] newArray(int size) {
            return new Initiator[size];
        }
    };
}
