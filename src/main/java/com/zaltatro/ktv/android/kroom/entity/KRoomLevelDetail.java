/*
 * Carries the data for the room level screen: the level ladder, the privilege lists for display,
 * the player's profile and current level state, the selected tab and a tip. LevelInfo feeds
 * KRoomLevelView by giving upExp as its value. PrivilegeInfo can pass through a Parcel with its
 * two strings.
 */
package com.zaltatro.ktv.android.kroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.ktv.android.kroom.view.KRoomLevelView;

import java.util.ArrayList;
import java.util.List;

public class KRoomLevelDetail {

	/**
	 * Levels link through upLevelId and downLevelId, which hold level ids, not list positions.
	 */
	public List<LevelInfo> levelConfigList;// 等级特权列表
	public List<LevelPrivilege> levelShowList;// 等级特权展现列表
	public UserInfo playerInfo; // 玩家信息
	public MyLevelInfo levelInfo;// 玩家房间等级信息
	/**
	 * tabIndex holds the id of the selected tab, which need not match a position in levelShowList.
	 */
	public int tabIndex;// 选中的tab id
	public String tips;

	public static class UserInfo {
		public String headImg;
		public String nickname;
		public int isFx;
		public String authExplain;
		public int vipType;
		public int sex;
		public int yearType;
		public int musicpackType;// 音乐包类型：0保留，1付费，2保留，3会员体验
		public int isStar;//是否是星级房、会员房
		public long playerId;
		public int showFxIcon;
	}


	/**
	 * safeExp and totalExp are long, so large experience totals do not overflow int.
	 */
	public static class MyLevelInfo {
		public int level; // 我的等级id
		public int levelType;
		public long safeExp;
		public long totalExp;
		public int safeTime;
		public int countdown; // 降级倒数时间
	}

	/**
	 * Implements KRoomLevelView.ValueItem so the view can read each level's upExp as its value.
	 */
	public static class LevelInfo implements KRoomLevelView.ValueItem{
		public int levelId;// 等级id
		public String levelName;// 等级名称
		public long upExp;// 升级需要的经验
		public int upLevelId;// 升级到达的等级id
		public int downLevelId;// 降级到达的等级id
		public long safeExp; // 安全经验值
		public String icon;// 等级图标
		public int levelType;// 等级类型主播单人房: 1; 主播多人房: 2; 听众: 3; 星光单人房: 4;
		@Override
		public long getValue() {
			return upExp;
		}

	}
	public static class LevelPrivilege {
		public String levelName;
		public ArrayList<PrivilegeInfo> showInfo;
	}

	/**
	 * Can be sent through a Parcel. writeToParcel writes title and then url, and the Parcel
	 * constructor reads them in that same order. Adding a field means changing both in the same
	 * position.
	 */
	public static class PrivilegeInfo implements Parcelable {
		public String title;
		public String url;

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(url);
        }

        public PrivilegeInfo() {
        }

        protected PrivilegeInfo(Parcel in) {
            this.title = in.readString();
            this.url = in.readString();
        }

        /**
         * The CREATOR is what Android uses to rebuild PrivilegeInfo objects and arrays from a
         * Parcel.
         */
        public static final Creator<PrivilegeInfo> CREATOR = new Creator<PrivilegeInfo>() {
            @Override
            public PrivilegeInfo createFromParcel(Parcel source) {
                return new PrivilegeInfo(source);
            }

            @Override
            public PrivilegeInfo[] newArray(int size) {
                return new PrivilegeInfo[size];
            }
        };
    }

}
