package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.common.entity.ViperAtomsController;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.Media;
import com.zaltatro.common.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MV extends Media implements com.zaltatro.common.share.Shareable, com.zaltatro.common.player.callback.PlayMedia, Serializable, Cloneable {
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public String getShareTitle() {
        return this.shareTitle;
    }

    @Override
    public String getShareContent() {
        return this.shareContent;
    }

    private int losslessBitrate;
    private String lowHash;
    private String lowUrl;
    private String[] lowUrls;
    private long lowSize;
    private int lowBitrate;
    private String standardHash;
    private String standardUrl;
    private String[] standardUrls;
    private long standardSize;
    private int standardBitrate;
    private String highHash;
    private String highUrl;
    private String[] highUrls;
    private long highSize;
    private int highBitrate;
    private String losslessHash;
    private String losslessUrl;
    private String[] losslessUrls;
    private long losslessSize;
    private long createTime;
    private String mvName;
    private long fileSize;
    private int format;
    private String md5;
    private long duration;
    private Boolean available;
    private int playType;
    private long ultraSize;
    private int ultraBitrate;
    private String ultraHash;
    private String ultraUrl;
    private String[] ultraUrls;
 
    private long updateTime;
 
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
 
    public long getCreateTime() {
        return createTime;
    }
 
    public void setMvName(String mvName) {
        this.mvName = mvName;
    }
 
    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
 
    private String extraInfo;
 
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
 
    public Boolean getAvailable() {
        return available;
    }
 
    public void setAvailable(Boolean available) {
        this.available = available;
    }
 
    public void setPlayType(int playType) {
        this.playType = playType;
    }
 
    public int getUltraBitrate() {
        return ultraBitrate;
    }
 
    public void setUltraBitrate(int ultraBitrate) {
        this.ultraBitrate = ultraBitrate;
    }
 
    public String getUltraHash() {
    	if (ultraHash != null) {
    		return ultraHash.toLowerCase();
    	}
        return null;
    }
 
    public void setUltraHash(String ultraHash) {
    	this.ultraHash = ultraHash;
    }
 
    public String getUltraUrl() {
        return ultraUrl;
    }
 
    public void setUltraUrl(String ultraUrl) {
        this.ultraUrl = ultraUrl;
    }
 
    public String[] getUltraUrls() {
        return ultraUrls;
    }
 
    public void setUltraUrls(String[] ultraUrls) {
        this.ultraUrls = ultraUrls;
    }
 
    public long getUltraSize() {
        return ultraSize;
    }
 
    public void setUltraSize(long ultraSize) {
        this.ultraSize = ultraSize;
    }
 
 
    
    public int getLosslessBitrate() {
        return losslessBitrate;
    }
 
    public void setLosslessBitrate(int losslessBitrate) {
        this.losslessBitrate = losslessBitrate;
    }
 
    public String getLowHash() {
    	if (lowHash != null) {
    		return lowHash.toLowerCase();
    	}
        return null;
    }
 
    public void setLowHash(String lowHash) {
    	this.lowHash = lowHash;
    }
 
    public String getLowUrl() {
        return lowUrl;
    }
 
    public void setLowUrl(String lowUrl) {
        this.lowUrl = lowUrl;
    }
 
    public String[] getLowUrls() {
        return lowUrls;
    }
 
    public void setLowUrls(String[] lowUrls) {
        this.lowUrls = lowUrls;
    }
 
    public long getLowSize() {
        return lowSize;
    }
 
    public void setLowSize(long lowSize) {
        this.lowSize = lowSize;
    }
 
    public int getLowBitrate() {
        return lowBitrate;
    }
 
    public void setLowBitrate(int lowBitrate) {
        this.lowBitrate = lowBitrate;
    }
 
    public String getStandardHash() {
    	if (standardHash != null) {
    		return standardHash.toLowerCase();
    	}
        return null;
    }
 
    public void setStandardHash(String standardHash) {
    	this.standardHash = standardHash;
    }
 
    public String getStandardUrl() {
        return standardUrl;
    }
 
    public void setStandardUrl(String standardUrl) {
        this.standardUrl = standardUrl;
    }
 
    public String[] getStandardUrls() {
        return standardUrls;
    }
 
    public void setStandardUrls(String[] standardUrls) {
        this.standardUrls = standardUrls;
    }
 
    public long getStandardSize() {
        return standardSize;
    }
 
    public void setStandardSize(long standardSize) {
        this.standardSize = standardSize;
    }
 
    public int getStandardBitrate() {
        return standardBitrate;
    }
 
    public void setStandardBitrate(int standardBitrate) {
        this.standardBitrate = standardBitrate;
    }
 
    public String getHighHash() {
    	if (highHash != null) {
    		return highHash.toLowerCase();
    	}
        return null;
    }
 
    public void setHighHash(String highHash) {
    	this.highHash = highHash;
    }
 
    public String getHighUrl() {
        return highUrl;
    }
 
    public void setHighUrl(String highUrl) {
        this.highUrl = highUrl;
    }
 
    public String[] getHighUrls() {
        return highUrls;
    }
 
    public void setHighUrls(String[] highUrls) {
        this.highUrls = highUrls;
    }
 
    public long getHighSize() {
        return highSize;
    }
 
    public void setHighSize(long highSize) {
        this.highSize = highSize;
    }
 
    public int getHighBitrate() {
        return highBitrate;
    }
 
    public void setHighBitrate(int highBitrate) {
        this.highBitrate = highBitrate;
    }
 
    public String getLosslessHash() {
    	if (losslessHash != null) {
    		return losslessHash.toLowerCase();
    	}
        return null;
    }
 
    public void setLosslessHash(String losslessHash) {
    	this.losslessHash = losslessHash;
    }
 
    public String getLosslessUrl() {
        return losslessUrl;
    }
 
    public void setLosslessUrl(String losslessUrl) {
        this.losslessUrl = losslessUrl;
    }
 
    public String[] getLosslessUrls() {
        return losslessUrls;
    }
 
    public void setLosslessUrls(String[] losslessUrls) {
        this.losslessUrls = losslessUrls;
    }
 
    public long getLosslessSize() {
        return losslessSize;
    }
 
    public void setLosslessSize(long losslessSize) {
        this.losslessSize = losslessSize;
    }

    public static String defaultValue = "";
    
    private int mvId = -1;
    private String name;
    private String artistName;
    private int commentCount;
    private String songName;
    private String albumName;
    private int sourceId;
    private String genre;//风格
    private String title = ""; // MV标题
    private int mode = 2;// 清晰度
    private String publisher;// 发行公司
    private long lastPlayTime;
    private String tag;// 标签
    private int likeCount; // 点赞次数
    private int priority = -1;
    private int defaultBitrate = 0; // 默认码率
    private ViperAtomsController quality = ViperAtomsController.UNKNOWN; // 音质
    private String filePath; // 本地文件路径
    public int sourceType = -1; // 来源类型
    private String provider; // 来源
    public int position;
    public int playOrder; // 播放顺序
    public String shareTitle = null;
    public String shareContent = null;
    private String fileName;
    private String singerName;
    private int pageIndex;
    private int pageSize;
    private boolean downloaded;
    private boolean selected = false;
    private String imageUrl;
    private String remark;
    private String subtitle;
    
    private long playTime;
    
    public MV(String title) {
        super();
        this.title = title;
    }
    
    public int getPlayOrder() {
        return playOrder;
    }


    public String getHashByQuality(ViperAtomsController quality) {
        String hash = null;
        switch (quality) {
            case LE:
                hash = getLowHash();
                break;
            case SD:
                hash = getStandardHash();
                break;
            case HD:
                hash = getHighHash();
                break;
            case SQ:
                hash = getLosslessHash();
                break;
            case RQ:
                hash = getUltraHash();
                break;
            default:
                break;
        }
        return hash;
    }


    public void setUrlByQuality(ViperAtomsController quality, String url) {
        switch (quality) {
            case LE:
                setLowUrl(url);
                break;
            case SD:
                setStandardUrl(url);
                break;
            case HD:
                setHighUrl(url);
                break;
            case SQ:
                setLosslessUrl(url);
                break;
            case RQ:
                setUltraUrl(url);
                break;
            default:
                break;
        }
    }
    
    public void setUrlsByQuality(ViperAtomsController quality, String[] urls) {
        switch (quality) {
            case LE:
                setLowUrls(urls);
                break;
            case SD:
                setStandardUrls(urls);
                break;
            case HD:
                setHighUrls(urls);
                break;
            case SQ:
                setLosslessUrls(urls);
                break;
            case RQ:
                setUltraUrls(urls);
                break;
            default:
                break;
        }
    }


    public String[] getUrlsByQuality(ViperAtomsController quality) {
        switch (quality) {
            case LE:
                return getLowUrls();
            case SD:
                return getStandardUrls();
            case HD:
                return getHighUrls();
            case SQ:
                return getLosslessUrls();
            case RQ:
                return getUltraUrls();
            default:
                break;
        }
        return null;
    }


    public String getUrlByQuality(ViperAtomsController quality) {
        String url = null;
        switch (quality) {
            case LE:
                url = getLowUrl();
                break;
            case SD:
                url = getStandardUrl();
                break;
            case HD:
                url = getHighUrl();
                break;
            case SQ:
                url = getLosslessUrl();
                break;
            case RQ:
                url = getUltraUrl();
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(url)) {
            // 返回一个地址
            String[] urls = getUrlsByQuality(quality);
            if (urls != null && urls.length > 0) {
                for (String backUrl : urls) {
                    if (!TextUtils.isEmpty(backUrl)) {
                        url = backUrl;
                        break;
                    }
                }
            }
        }
        return url;
    }
    
    public ViperAtomsController resolveQuality(ViperAtomsController quality) {
        ViperAtomsController curQuality = ViperAtomsController.UNKNOWN;

        switch (quality) {
            case RQ:
                if (!TextUtils.isEmpty(getUltraHash())) {
                    return ViperAtomsController.RQ;
                }
            case SQ:
                if (!TextUtils.isEmpty(getLosslessHash())) {
                    return ViperAtomsController.SQ;
                }
            case HD:
                if (!TextUtils.isEmpty(getHighHash())) {
                    return ViperAtomsController.HD;
                }
            case SD:
                if (!TextUtils.isEmpty(getStandardHash())) {
                    return ViperAtomsController.SD;
                }
            case LE:
                if (!TextUtils.isEmpty(getLowHash())) {
                    return ViperAtomsController.LE;
                }
                break;
            default:
                break;
        }

        switch (quality) {
            case LE:
                if (!TextUtils.isEmpty(getLowHash())) {
                    return ViperAtomsController.LE;
                }
            case SD:
                if (!TextUtils.isEmpty(getStandardHash())) {
                    return ViperAtomsController.SD;
                }
            case HD:
                if (!TextUtils.isEmpty(getHighHash())) {
                    return ViperAtomsController.HD;
                }
            case SQ:
                if (!TextUtils.isEmpty(getLosslessHash())) {
                    return ViperAtomsController.SQ;
                }
            case RQ:
                if (!TextUtils.isEmpty(getUltraHash())) {
                    return ViperAtomsController.RQ;
                }
                break;
            default:
                break;
        }

        return curQuality;
    }

    public String[] getAvailableHashes() {
        List<String> hashList = new ArrayList<String>();
        String hash = null;
        for (int i = ViperAtomsController.LE.getValue(); i <= ViperAtomsController.RQ.getValue(); i++) {
            hash = getHashByQuality(ViperAtomsController.fromValue(i));
            if (!TextUtils.isEmpty(hash))
                hashList.add(hash);
        }
        String[] hashArray = hashList.toArray(new String[hashList.size()]);
        return hashArray;
    }
    
    public String getCurrentHash() {
        if (quality == null || quality == ViperAtomsController.UNKNOWN)
            quality = resolveQuality(ViperAtomsController.SD);
        return getHashByQuality(quality);
    }
   
    public long getSizeByQuality(ViperAtomsController quality) {
        long size = 0;
        switch (quality) {
            case LE:
                size = getLowSize();
                break;
            case SD:
                size = getStandardSize();
                break;
            case HD:
                size = getHighSize();
                break;
            case SQ:
                size = getLosslessSize();
                break;
            case RQ:
                size = getUltraSize();
                break;
            default:
                break;
        }
        return size;
    }

    public long getCurrentSize() {
        if (quality == null || quality == ViperAtomsController.UNKNOWN)
            quality = resolveQuality(ViperAtomsController.SD);
        return getSizeByQuality(quality);
    }

    public int getBitrateByQuality(ViperAtomsController quality) {
        int bitrate = defaultBitrate;
        switch (quality) {
            case LE:
                bitrate = getLowBitrate();
                break;
            case SD:
                bitrate = getStandardBitrate();
                break;
            case HD:
                bitrate = getHighBitrate();
                break;
            case SQ:
                bitrate = getLosslessBitrate();
                break;
            case RQ:
                bitrate = getUltraBitrate();
                break;
            default:
                break;
        }
        return bitrate;
    }
    

 
    public int getCurrentBitrate() {
        if (quality == null || quality == ViperAtomsController.UNKNOWN)
            quality = resolveQuality(ViperAtomsController.SD);
        return getBitrateByQuality(quality);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }
    
    public void setImageUrl(String imgUrl) {
        this.imageUrl = imgUrl;
    }
    
    public String getImageUrl() {
        return imageUrl;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
    

    public int getMode() {
        return mode;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = StringUtils.normalize(name);
    }

    public String getArtistName() {
    	if (artistName != null) {
    		return artistName.toLowerCase();
    	}
        return null;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
    
    public String getSongName(){
        return songName;
    }
    public void setSongName(String songName){
        this.songName = songName;
    }
    
    public String getAlbumName() {
        return albumName;
    }
    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
    public void setPublisher(String company) {
        this.publisher = company;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }
    

 public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public ViperAtomsController getQuality() {
        return quality;
    }

    public void setQuality(ViperAtomsController quality) {
        this.quality = quality;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
    
    public void setFileName(String fn) {
        this.fileName = fn;
    }

    /** MV 的 id（没有时为 -1） */
    public int getVideoId() {
        return mvId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getFileName() {
        return fileName;
    }

    public MV copy() {
        MV clone = null;
        try {
            clone = (MV) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return clone;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    
 @Override
 public void writeToParcel(Parcel dest, int flags) {
 
        dest.writeInt(mvId);
        dest.writeString(name);
        dest.writeString(artistName);
        dest.writeString(songName);
        dest.writeString(albumName);
        dest.writeString(genre);
        dest.writeString(publisher);
        dest.writeString(tag);
        dest.writeInt(likeCount);
        dest.writeInt(commentCount);
        dest.writeInt(sourceId);
        dest.writeString(title);
        dest.writeInt(priority);
        dest.writeInt(defaultBitrate);
        dest.writeString(filePath);
        dest.writeInt(quality.getValue());
        dest.writeString(provider);
        dest.writeInt(playOrder);
        dest.writeLong(updateTime);
        dest.writeLong(createTime);
        dest.writeString(lowHash);
        dest.writeString(lowUrl);
        dest.writeStringArray(lowUrls);
        dest.writeLong(lowSize);
        dest.writeInt(lowBitrate);
        dest.writeString(standardHash);
        dest.writeString(standardUrl);
        dest.writeStringArray(standardUrls);
        dest.writeLong(standardSize);
        dest.writeInt(standardBitrate);
        dest.writeString(highHash);
        dest.writeString(highUrl);
        dest.writeStringArray(highUrls);
        dest.writeLong(highSize);
        dest.writeInt(highBitrate);
        dest.writeString(losslessHash);
        dest.writeString(losslessUrl);
        dest.writeStringArray(losslessUrls);
        dest.writeLong(losslessSize);
        dest.writeInt(losslessBitrate);
        dest.writeString(ultraHash);
        dest.writeString(ultraUrl);
        dest.writeStringArray(ultraUrls);
        dest.writeLong(ultraSize);
        dest.writeInt(ultraBitrate);
        dest.writeString(mvName);
        dest.writeString(imageUrl);
        dest.writeLong(fileSize);
        dest.writeLong(duration);
        dest.writeInt(format);
        dest.writeInt(playType);
        dest.writeString(md5);
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeParcelable(initiator, flags);
        dest.writeString(extraInfo);
       dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
  }
 
 public static final Parcelable.Creator<MV> CREATOR = new Parcelable.Creator<MV>() {
        public MV readFromParcel(Parcel source) {
       MV mv = new MV("");
            mv.mvId = source.readInt();
            mv.name = source.readString();
            mv.artistName = source.readString();
            mv.songName = source.readString();
            mv.albumName = source.readString();
            mv.genre = source.readString();
            mv.publisher = source.readString();
            mv.tag = source.readString();
            mv.likeCount = source.readInt();
            mv.commentCount = source.readInt();
            mv.sourceId = source.readInt();
            mv.title = source.readString();
            mv.priority = source.readInt();
            mv.defaultBitrate = source.readInt();
            mv.filePath = source.readString();
            mv.quality = ViperAtomsController.fromValue(source.readInt());
            mv.provider = source.readString();
            mv.playOrder = source.readInt();
            mv.updateTime = source.readLong();
            mv.createTime = source.readLong();
            mv.lowHash = source.readString();
            mv.lowUrl = source.readString();
            mv.lowUrls = source.createStringArray();
            mv.lowSize = source.readLong();
            mv.lowBitrate = source.readInt();
            mv.standardHash = source.readString();
            mv.standardUrl = source.readString();
            mv.standardUrls = source.createStringArray();
            mv.standardSize = source.readLong();
            mv.standardBitrate = source.readInt();
            mv.highHash = source.readString();
            mv.highUrl = source.readString();
            mv.highUrls = source.createStringArray();
            mv.highSize = source.readLong();
            mv.highBitrate = source.readInt();
            mv.losslessHash = source.readString();
            mv.losslessUrl = source.readString();
            mv.losslessUrls = source.createStringArray();
            mv.losslessSize = source.readLong();
            mv.losslessBitrate = source.readInt();
            mv.ultraHash = source.readString();
            mv.ultraUrl = source.readString();
            mv.ultraUrls = source.createStringArray();
            mv.ultraSize = source.readLong();
            mv.ultraBitrate = source.readInt();
            mv.mvName = source.readString();
            mv.imageUrl = source.readString();
            mv.fileSize = source.readLong();
            mv.duration = source.readLong();
            mv.format = source.readInt();
            mv.playType = source.readInt();
            mv.md5 = source.readString();
            mv.shareTitle = source.readString();
            mv.shareContent = source.readString();
            Initiator initiator = source.readParcelable(Initiator.class.getClassLoader());
            mv.initiator.copyFrom(initiator);
            mv.extraInfo = source.readString();

 mv.pageIndex = source.readInt();
            mv.pageSize = source.readInt();
 
            return mv;
        }
        public MV[] newArray2(int size) {
            return new MV[size];
        }

        @Override
        public MV createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public MV[] newArray(int size) {
            return newArray2(size);
        }
    };

    public void setPlayTime(long time) {
        this.playTime = time;
        
    }
    public void setLastPlayTime(long time) {
        this.lastPlayTime = time;
        
    }
    public void setDownloaded(boolean downloaded){
        this.downloaded=downloaded;
    }

}
