/*
 * A Parcelable model for one recommended song: a lyric id and text, an album URL, four clip
 * hashes, a token, a segment range and a nested SongInfo. Its string getters return an empty
 * string in place of null. The privilege helpers check the two advance5s hashes against the
 * SongInfo privileges. They decide whether the best clip may play, which message to show when it
 * may not, and which hash to use. The Parcel constructor and writeToParcel must use the same field
 * order.
 */
package com.zaltatro.ktv.android.freelysing.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 推荐歌曲
 *
 */
public class FreelySingRecommendSong implements Parcelable{

	/**
	 * Both Creator overrides just delegate to createSong and createSongArray.
	 */
	public static final Creator<FreelySingRecommendSong> CREATOR = new Creator<FreelySingRecommendSong>() {
		public FreelySingRecommendSong createSong(Parcel source) {
			return new FreelySingRecommendSong(source);
		}

		public FreelySingRecommendSong[] createSongArray(int size) {
			return new FreelySingRecommendSong[size];
		}

		@Override
		public FreelySingRecommendSong createFromParcel(Parcel source) {
			return createSong(source);
		}

		@Override
		public FreelySingRecommendSong[] newArray(int size) {
			return createSongArray(size);
		}
	};

	private int krcId;
    private String krcText;
	private int adjust;
	private String albumURL;
    private String accOriginClipHash;
    private String composeClipHash;
    private String advance5sAccOriginClipHash;
    private String advance5sComposeClipHash;
	private String token;
    private long segmentBegin;
    private long segmentEnd;
	private SongInfo songInfo;
	//下载地址是否过期，以下两个字段不写入Parcel
	private boolean hasCheckStatus;  //该值表示是否检验过状态，默认false
	private boolean isExpire = false;  //该值为false代表地址没过期
	
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing one method without
	 * the other misaligns every field that follows. hasCheckStatus keeps its default false here.
	 */
	public FreelySingRecommendSong(Parcel source){
		krcId = source.readInt();
		krcText = source.readString();
        accOriginClipHash = source.readString();
        composeClipHash = source.readString();
        advance5sAccOriginClipHash = source.readString();
        advance5sComposeClipHash = source.readString();
        adjust = source.readInt();
        albumURL = source.readString();
        // SongInfo's class loader is used so the nested parcelable can be resolved while
        // unparceling.
        songInfo = source.readParcelable(SongInfo.class.getClassLoader());
        token = source.readString();
        segmentBegin = source.readLong();
        segmentEnd = source.readLong();
	}
	
	public SongInfo getSongInfo() {
		return songInfo;
	}

	public void setSongInfo(SongInfo songInfo) {
		this.songInfo = songInfo;
	}

	public int getKrcId() {
		return krcId;
	}
	
	public void setKrcId(int krcId) {
		this.krcId = krcId;
	}
	
	
	public String getKrcText() {
		if(krcText == null){
			return "";
		}
		return krcText;
	}
	
	public void setKrcText(String krcText) {
		this.krcText = krcText;
	}

	public int getAdjust() {
		return adjust;
	}
	
	public void setAdjust(int adjust) {
		this.adjust = adjust;
	}
	
	public String getAlbumURL() {
		if(albumURL == null){
			return "";
		}
		return albumURL;
	}

	public void setAlbumURL(String albumURL) {
		this.albumURL = albumURL;
	}


    public String getComposeClipHash() {
        if (composeClipHash == null) {
            return "";
        }
        return composeClipHash;
    }

    public void setComposeClipHash(String composeClipHash) {
        this.composeClipHash = composeClipHash;
    }

    public String getAccOriginClipHash() {
        if (accOriginClipHash == null) {
            return "";
        }
        return accOriginClipHash;
    }

    public void setAccOriginClipHash(String accOriginClipHash) {
        this.accOriginClipHash = accOriginClipHash;
    }

    public String getAdvance5sComposeClipHash() {
        if (advance5sComposeClipHash == null) {
            return "";
        }
        return advance5sComposeClipHash;
    }

    public void setAdvance5sComposeClipHash(String advance5sComposeClipHash) {
        this.advance5sComposeClipHash = advance5sComposeClipHash;
    }

    public String getAdvance5sAccOriginClipHash() {
        if (advance5sAccOriginClipHash == null) {
            return "";
        }
        return advance5sAccOriginClipHash;
    }

    public void setAdvance5sAccOriginClipHash(String advance5sAccOriginClipHash) {
        this.advance5sAccOriginClipHash = advance5sAccOriginClipHash;
    }

    public boolean isHasCheckStatus() {
		return hasCheckStatus;
	}
	
	public void setHasCheckStatus(boolean hasCheckStatus) {
		this.hasCheckStatus = hasCheckStatus;
	}
	
	public boolean getExpire() {
		return isExpire;
	}
	
	public void setExpire(boolean isExpire) {
		this.isExpire = isExpire;
	}


    /**
     * 是否有最高码率的播放权限
     *
     * @return true 表示可以播放false表示不可以，需要弹toast
     */
    public boolean hasBestHashPrivilege() {
        // Without a SongInfo there are no privileges to check, so playback is allowed.
        if (songInfo == null) {
            return true;
        }

        // Allowed when there is no advance5s accompaniment hash or its privilege is 0. If that
        // check fails and a compose hash exists, the compose privilege decides instead. For
        // example, with both hashes set, an accompaniment privilege of 1 and a compose privilege
        // of 0 give true.
        boolean result = TextUtils.isEmpty(advance5sAccOriginClipHash) || songInfo.getAccOriginPrivilege() == 0;

        if (!result && !TextUtils.isEmpty(advance5sComposeClipHash)) {
            result = songInfo.getComposePrivilege() == 0;
        }

        return result;
    }
    
    /**
     * Picks the message for a refused play. The accompaniment description wins when both its hash
     * and its description are non-empty. Otherwise the compose description is used under the same
     * test, and failing both, a fixed fallback text.
     */
    public String getBestHashPrivilegeToast() {
        if (songInfo == null) {
            return "暂不支持播放原唱";
        }

        if (!TextUtils.isEmpty(advance5sAccOriginClipHash)
                && !TextUtils.isEmpty(songInfo.getAccOriginPriDesc())) {
            return songInfo.getAccOriginPriDesc();
        }

        if (!TextUtils.isEmpty(advance5sComposeClipHash)
                && !TextUtils.isEmpty(songInfo.getComposePriDesc())) {
            return songInfo.getComposePriDesc();
        }

        return "暂不支持播放原唱";
    }
    
    /**
     * Prefers the advance5s accompaniment hash over the compose one and lower-cases the chosen
     * value. Returns an empty string when neither hash is set.
     */
    public String getBestClipHash(){
    	if(!TextUtils.isEmpty(advance5sAccOriginClipHash)){
    		return advance5sAccOriginClipHash.toLowerCase();
    	}else if(!TextUtils.isEmpty(advance5sComposeClipHash)){
    		return advance5sComposeClipHash.toLowerCase();
    	}
    	return "";
    }

	public String getToken() {
		if (token == null) {
			return "";
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getSegmentBegin() {
		return segmentBegin;
	}

	public void setSegmentBegin(long segmentBegin) {
		this.segmentBegin = segmentBegin;
	}

	public long getSegmentEnd() {
		return segmentEnd;
	}

	public void setSegmentEnd(long segmentEnd) {
		this.segmentEnd = segmentEnd;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order here must match the Parcel constructor. songInfo is always written with flags 0,
	 * whatever the flags argument is. hasCheckStatus and isExpire are not written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(krcId);
		dest.writeString(krcText);
        dest.writeString(accOriginClipHash);
        dest.writeString(composeClipHash);
        dest.writeString(advance5sAccOriginClipHash);
        dest.writeString(advance5sComposeClipHash);
        dest.writeInt(adjust);
        dest.writeString(albumURL);
        dest.writeParcelable(songInfo, 0);
	    dest.writeString(token);
		dest.writeLong(segmentBegin);
		dest.writeLong(segmentEnd);
	}
	
}
