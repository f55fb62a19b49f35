package com.zaltatro.framework.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享出去的歌单或专辑：id、封面、名字、作者（专辑为歌手）、说明；歌单另有全局id、列表id和类型、
 * 是否外部歌单，专辑另有分享子类型。
 */
public class ShareList implements Parcelable {

    private int id;
    private String globalId;
    private boolean externalSource;
    private String imgUrl;
    private String name;
    private String author;
    private long authorId;
    private int listId;
    private int listType;
    private String content;
    private String singerName;
    private String shareSubtype;
    /** 分享人的昵称 */
    private String nickName;
    /** 来源类别，如 "album"（专辑）、"myplaylist"（自建歌单） */
    private String sourceType;
    /** 埋点的来源路径与附加值 */
    private String tracePath;
    private String traceExtra;
    /** 分享链接带的附加参数 */
    private String extraParams;
    /** 歌单所属用户的 id（分享给好友时为分享人） */
    private long userId;

    public ShareList() {
    }

    public static final Creator<ShareList> CREATOR = new Creator<ShareList>() {
        @Override
        public ShareList createFromParcel(Parcel in) {
            ShareList list = new ShareList();
            list.id = in.readInt();
            list.globalId = in.readString();
            list.externalSource = in.readInt() == 1;
            list.imgUrl = in.readString();
            list.name = in.readString();
            list.author = in.readString();
            list.authorId = in.readLong();
            list.listId = in.readInt();
            list.listType = in.readInt();
            list.content = in.readString();
            list.singerName = in.readString();
            list.shareSubtype = in.readString();
            list.nickName = in.readString();
            list.sourceType = in.readString();
            list.tracePath = in.readString();
            list.traceExtra = in.readString();
            list.extraParams = in.readString();
            list.userId = in.readLong();
            return list;
        }

        @Override
        public ShareList[] newArray(int size) {
            return new ShareList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(globalId);
        dest.writeInt(externalSource ? 1 : 0);
        dest.writeString(imgUrl);
        dest.writeString(name);
        dest.writeString(author);
        dest.writeLong(authorId);
        dest.writeInt(listId);
        dest.writeInt(listType);
        dest.writeString(content);
        dest.writeString(singerName);
        dest.writeString(shareSubtype);
        dest.writeString(nickName);
        dest.writeString(sourceType);
        dest.writeString(tracePath);
        dest.writeString(traceExtra);
        dest.writeString(extraParams);
        dest.writeLong(userId);
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getTracePath() {
        return tracePath;
    }

    public String getTraceExtra() {
        return traceExtra;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public boolean isExternalSource() {
        return externalSource;
    }

    public void setExternalSource(boolean externalSource) {
        this.externalSource = externalSource;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public int getListId() {
        return listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getShareSubtype() {
        return shareSubtype;
    }

    public void setShareSubtype(String shareSubtype) {
        this.shareSubtype = shareSubtype;
    }
}
