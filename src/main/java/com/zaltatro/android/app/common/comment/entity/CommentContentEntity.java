/*
 * Carries one comment's content: text, title, extdata, image and @-user lists, an optional sung
 * work, and sync and paste flags. It can be parceled between Android components, shallow-cloned,
 * or turned into JSON with Gson. toDataJsonString picks between two forms: raw extdata plus pack
 * when isExtDataTopLevel is set, otherwise the whole entity under a "data" key after clearing
 * pbOpusInfo and cacheKey. Parceling carries only content, title, extdata, the two lists, the mix
 * id, tkugouid, rcmdLabel, opus, cacheKey and the paste flag, and every other field comes back at
 * its default.
 */
package com.zaltatro.android.app.common.comment.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.dto.sing.opus.PBOpusInfo;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.framework.share.entity.ExtendTrace;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论信息实体类
 *
 */
public class CommentContentEntity implements Parcelable, Cloneable {
    private String content;
    private String contentFormatted;
    private String isArtCmt;//是否文章原创评论：1 是；0 否。
    private String title;   //当里面的内容过多时，评论的简短标题
    private String extdata; //附加信息。
    /**
     * Both lists start empty rather than null, and the Parcel constructor also makes fresh ones,
     * so the getters give a non-null list unless a setter stores null.
     */
    private ArrayList<ImagesBean> images = new ArrayList<>();
    private ArrayList<AtUserBean> atlist = new ArrayList<>();
    private String pack; // 是乐谱音准信息。//extdata   :"kg_tag=1&starttime=11760&endtime=20820",
    /**
     * Chooses which form toDataJsonString returns; false sends the whole entity wrapped in JSON.
     */
    private boolean isExtDataTopLevel = false;//extdata解构成 json 放到外面
    /**
     * Exposed as getMixId and setMixId, but Gson still writes it under the field name
     * album_audio_id.
     */
    private String album_audio_id; //混合单曲的评论
    private long tkugouid;
    private String rcmdLabel;
    private CmtKtvOpusEntity opus;
    private String cacheKey;

    /**
     * 客户端传给PTC原始信息流，优化返回ui时使用。排重用
     */
    private PBOpusInfo pbOpusInfo;

    /*
     0 没有选择  1 同步  2不同步 null 为空则使用后台默认。
     */
    private Integer sync_2_mh = null;

    /**
     * Kept as 0 or 1 by setFromPaste; isFromPaste compares with 1, so any other value reads as
     * false.
     */
    private int is_from_paste = 0; //是否是粘贴内容

    public CommentContentEntity() {
    }

    /**
     * Goes through setContent, so the @-list step runs for the initial text.
     */
    public CommentContentEntity(String content) {
        setContent(content);
    }

    /**
     * Stores the value as given with no check and returns this for chaining; setMZSyncable is the
     * variant that maps a Boolean to the codes.
     */
    public CommentContentEntity setSync_2_mh(Integer sync_2_mh) {
        this.sync_2_mh = sync_2_mh;
        return this;
    }

    /**
     * 设置是否同步动态
     *
     * @param flagB 如果为null，表示使用后台默认。<br>
     *              如果为true，表示同步。 false为不同步
     */
    public void setMZSyncable(Boolean flagB) {
        // Maps null to null, true to 1 and false to 2, so the code 0 is never produced here.
        if (flagB == null) {
            sync_2_mh = null;
        } else {
            sync_2_mh = flagB ? 1 : 2;
        }
    }

    public void setFromPaste(boolean is_from_paste) {
        this.is_from_paste = is_from_paste ? 1 : 0;
    }

    public boolean isFromPaste() {
        return is_from_paste == 1;
    }

    public Integer getSync_2_mh() {
        return sync_2_mh;
    }

    public String getRcmdLabel() {
        return rcmdLabel;
    }

    public void setRcmdLabel(String rcmdLabel) {
        this.rcmdLabel = rcmdLabel;
    }

    public CmtKtvOpusEntity getOpus() {
        return opus;
    }

    public void setOpus(CmtKtvOpusEntity opus) {
        this.opus = opus;
    }

    public PBOpusInfo getPbOpusInfo() {
        return pbOpusInfo;
    }

    public void setPbOpusInfo(PBOpusInfo pbOpusInfo) {
        this.pbOpusInfo = pbOpusInfo;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        setContent(content, false);
    }

    /**
     * Stores the text without touching the @-user list.
     */
    public void setContentNoFormat(String content) {
        this.content = content;
    }

    public void setContent(String content, boolean format) {
        // Content is stored first. buildAtList then runs only when CollectionUtils.isNotEmpty does
        // not report the current list as filled, so a list set earlier is kept.
        this.content = content;
        if (!CollectionUtils.isNotEmpty(getAtlist())) {
            buildAtList(content);
        }
    }

    //乐谱音准信息字符串 。例如:"kg_tag=1&starttime=11760&endtime=20820",
    public CommentContentEntity setPack(String pack) {
        // Returns this for chaining, and pack is read only in the top-level branch of
        // toDataJsonString.
        this.pack = pack;
        return this;
    }

    public void buildAtList(String content) {
    }

    public String getContentFormatted() {
        return contentFormatted;
    }

    public String getIsArtCmt() {
        return isArtCmt;
    }

    public void setIsArtCmt(String isArtCmt) {
        this.isArtCmt = isArtCmt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtdata() {
        return extdata;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    /**
     * Like getAtlist, returns the live list rather than a copy, so changes the caller makes to it
     * change this entity.
     */
    public ArrayList<ImagesBean> getImages() {
        return images;
    }

    public ArrayList<AtUserBean> getAtlist() {
        return atlist;
    }

    public void setAtlist(ArrayList<AtUserBean> atlist) {
        this.atlist = atlist;
    }

    public void setImages(ArrayList<ImagesBean> images) {
        this.images = images;
    }

    public long getTkugouid() {
        return tkugouid;
    }

    public void setTkugouid(long tkugouid) {
        this.tkugouid = tkugouid;
    }

    public String getMixId() {
        return album_audio_id;
    }

    public void setMixId(String mixId) {
        this.album_audio_id = mixId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field; a change to one side alone
        // shifts every later value.
        dest.writeString(this.content);
        dest.writeString(this.title);
        dest.writeString(this.extdata);
        // writeList stores each element as a Parcelable together with its class name, which
        // readList later resolves through the class loader it is given.
        dest.writeList(this.images);
        dest.writeList(this.atlist);
        dest.writeString(this.album_audio_id);
        dest.writeLong(this.tkugouid);
        dest.writeString(rcmdLabel);
        // A null opus is written as a null marker and read back as null.
        dest.writeParcelable(opus, flags);
        dest.writeString(this.cacheKey);
        dest.writeInt(is_from_paste);
    }

    protected CommentContentEntity(Parcel in) {
        this.content = in.readString();
        this.title = in.readString();
        this.extdata = in.readString();
        // readList appends into the list it is handed, so a fresh empty list is created first.
        this.images = new ArrayList<>();
        in.readList(this.images, ImagesBean.class.getClassLoader());
        this.atlist = new ArrayList<>();
        in.readList(this.atlist, AtUserBean.class.getClassLoader());
        this.album_audio_id = in.readString();
        this.tkugouid = in.readLong();
        this.rcmdLabel = in.readString();
        // Resolves CmtKtvOpusEntity through this class's loader, and the reads after it must stay
        // in step with writeToParcel.
        this.opus = in.readParcelable(getClass().getClassLoader());
        this.cacheKey = in.readString();
        this.is_from_paste = in.readInt();
    }

    public static final Creator<CommentContentEntity> CREATOR = new Creator<CommentContentEntity>() {
        @Override
        public CommentContentEntity createFromParcel(Parcel source) {
            return new CommentContentEntity(source);
        }

        @Override
        public CommentContentEntity[] newArray(int size) {
            return new CommentContentEntity[size];
        }
    };

    public static class ImagesBean implements Parcelable {
        private int mark = 1;//1:图片没被鉴黄 2:图片被鉴黄了
        private int width;
        private int height;
        private String url;
        private String id;
        private String urlAudit;// 鉴黄url
        private String text;
        private boolean scalable = true;
        private String faceGroupId;//当文本只有表情时，代表表情插件的id和表情名称。
        private String faceId;
        private String urlDynamic;
        private String localPath;//用于发布时加载本地图片

        public boolean isScalable() {
            return scalable;
        }

        public ImagesBean setScalable(boolean scalable) {
            this.scalable = scalable;
            return this;
        }

        public String getFaceGroupId() {
            return faceGroupId;
        }

        public void setFaceGroupId(String faceGroupId) {
            this.faceGroupId = faceGroupId;
        }

        public String getFaceId() {
            return faceId;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrlDynamic() {
            return urlDynamic;
        }

        public void setUrlDynamic(String urlDynamic) {
            this.urlDynamic = urlDynamic;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getMark() {
            return mark;
        }

        public void setMark(int mark) {
            this.mark = mark;
        }

        public String getUrlAudit() {
            return urlAudit;
        }

        public void setUrlAudit(String urlAudit) {
            this.urlAudit = urlAudit;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public ImagesBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes eight fields and skips mark, scalable, urlAudit and urlDynamic. After a round
            // trip, urlAudit and urlDynamic are null while mark is 1 and scalable is true from
            // their initialisers.
            dest.writeInt(this.width);
            dest.writeInt(this.height);
            dest.writeString(this.url);
            dest.writeString(this.id);
            dest.writeString(this.text);
            dest.writeString(this.faceGroupId);
            dest.writeString(this.faceId);
            dest.writeString(this.localPath);
        }

        /**
         * Reads the same eight fields in the order writeToParcel wrote them.
         */
        protected ImagesBean(Parcel in) {
            this.width = in.readInt();
            this.height = in.readInt();
            this.url = in.readString();
            this.id = in.readString();
            this.text = in.readString();
            this.faceGroupId = in.readString();
            this.faceId = in.readString();
            this.localPath = in.readString();
        }

        public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
            @Override
            public ImagesBean createFromParcel(Parcel source) {
                return new ImagesBean(source);
            }

            @Override
            public ImagesBean[] newArray(int size) {
                return new ImagesBean[size];
            }
        };
    }

    /**
     * An @-mentioned user as a numeric id and a name, parceled as a long followed by a string.
     */
    public static class AtUserBean implements Parcelable {
        public long id;
        public String name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.id);
            dest.writeString(this.name);
        }

        public AtUserBean() {
        }

        protected AtUserBean(Parcel in) {
            this.id = in.readLong();
            this.name = in.readString();
        }

        public static final Creator<AtUserBean> CREATOR = new Creator<AtUserBean>() {
            @Override
            public AtUserBean createFromParcel(Parcel source) {
                return new AtUserBean(source);
            }

            @Override
            public AtUserBean[] newArray(int size) {
                return new AtUserBean[size];
            }
        };
    }

    /**
     * Not parceled and set only through setExtendTrace; Gson includes it in toJsonString when it
     * is non-null.
     */
    private ExtendTrace mExtendTrace;

    public ExtendTrace getExtendTrace() {
        return mExtendTrace;
    }

    public void setExtendTrace(ExtendTrace trace) {
        mExtendTrace = trace;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy. The clone shares the images and atlist lists, opus
        // and every other referenced object with the original, so changing a shared list changes
        // both.
        CommentContentEntity dto = (CommentContentEntity) super.clone();
        return dto;
    }

    public String toJsonString() {
        // Gson writes every non-static, non-transient field under its field name and skips nulls
        // by default. The output therefore holds keys such as album_audio_id and sync_2_mh, plus
        // nested opus and image objects.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * extdata 是否布到外面成为第一层级。
     */
    public CommentContentEntity setExtDataTopLevel(boolean extDataTopLevel) {
        isExtDataTopLevel = extDataTopLevel;
        return this;
    }

    public String toDataJsonString() {
        if (isExtDataTopLevel) {
            // Returns extdata with pack appended directly, with no separator, when pack is
            // non-empty. For example, extdata "a=1&" and pack
            // "kg_tag=1&starttime=11760&endtime=20820" give
            // "a=1&kg_tag=1&starttime=11760&endtime=20820".
            return extdata + (!TextUtils.isEmpty(pack) ? pack : "");
        }
        JSONObject json = new JSONObject();
        try {
            // Clears pbOpusInfo and cacheKey on this instance so Gson omits them. They stay null
            // afterwards, so a second call or any later reader sees them gone.
            setPbOpusInfo(null);
            setCacheKey(null);
            // Parses the Gson string back into a JSONObject and nests it, giving output like
            // {"data":{"content":"hi",...}}.
            json.put("data", new JSONObject(toJsonString()));
        } catch (JSONException e) {
            // Any JSONException gives an empty string rather than null.
            e.printStackTrace();
            return "";
        }
        return json.toString();
    }

}
