/*
 * Keeps the app's settings, one-time flags, counters and timestamps in a single preference store
 * named "setting", reached only through the shared instance from getInstance. Most methods are
 * get/put pairs over fixed keys, each with a default that applies while nothing is stored. Some
 * keys carry the current user id as a prefix or suffix, so those values are kept per user and
 * change when the user changes. The play-quality getters work out a default from remote config and
 * the account type. They keep the stored value only when a manual-switch flag allows it, and
 * otherwise write the default back. A few values are packed into strings (accounts joined by the
 * character '\7', song ids by commas) and parsed back here.
 */
package com.zaltatro.framework.setting.preferences;

import android.text.TextUtils;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.app.player.avatar.AvatarStyle;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.SongQuality;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.preferences.BasePreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.lyric.view.mode.LyricMultiType;
import com.zaltatro.framework.statistics.kpi.PlayKpiUtils;

import java.util.ArrayList;

/**
 * The storage itself is done by the inherited get/put/contains methods of BasePreferences. The
 * constructor is private, so every caller shares the one instance created by getInstance and reads
 * the same store.
 */
public class SettingPreferences extends BasePreferences {

    /**
     * Created lazily on the first getInstance call and never replaced afterwards; volatile so
     * other threads see the assigned reference.
     */
    private static volatile SettingPreferences instance = null;

    /**
     * Holds the last value passed to setShowGuidePlayLater. It is not loaded from storage, so in a
     * new process it starts as false whatever is persisted.
     */
    private boolean showGuidePlayLater;

    private SettingPreferences(String name){
    	super(name);
    }
    
    /**
     * Synchronized so that two threads making the first call at the same time cannot each
     * construct an instance over the same store.
     */
    public synchronized static SettingPreferences getInstance(){
    	if(instance==null){
    		instance = new SettingPreferences("setting");
    	}
    	return instance;
    }

    public boolean saveCurrentPlayList(long listId) {
		return this.putLong("current_play_list", listId);
	}

	public int getDownloadNum() {
		return this.getInt("download_num", 0);
	}

    public String getAudioAdMapLocation() {
        return getString("kg_audio_ad_map_location", "");
    }

    public boolean setAudioAdMapLocation(String value) {
        return putString("kg_audio_ad_map_location", value);
    }

	public int getPlayNum() {
		return this.getInt("play_num", 0);
	}

	public boolean setPlayNum(int play_num) {
		return this.putInt("play_num", play_num);
	}

	/**
	 * The stored int is used directly as an index into LyricMultiType.values(). Default 1 selects
	 * the second constant. A stored value below 0 or past the last constant throws
	 * ArrayIndexOutOfBoundsException instead of falling back.
	 */
	public LyricMultiType getLyricMultiType() {
		int type = getInt("player_lyric_multi_type", 1);
		return LyricMultiType.values()[type];
	}

	/** 通讯录好友页的“关注全部”放在底部（只用一次，用过即清） */
	public boolean shouldShowFollowAllBottom() {
		return getBoolean("show_follow_all_bottom", false);
	}

	public void setShowFollowAllBottom(boolean show) {
		putBoolean("show_follow_all_bottom", show);
	}

	public void setPluginFailUploadSuccess(boolean success) {
		putBoolean("plugin_fail_upload_success", success);
	}

	public String getAppPerformanceApm() {
		return getString("app_performance_apm", null);
	}

	public void setAppPerformanceApm(String value) {
		putString("app_performance_apm", value);
	}

	public boolean isLyricTransliterationTypeNew() {
		return getBoolean("player_lyric_transliteration_type_new", false);
	}

	public boolean isLyricTranslateType() {
		return getBoolean("player_lyric_translate_type", true);
	}

	public int getOldWifiQuality() {
		return getInt("isSetOldWifiQuality", 0);
	}

	public void setOldWifiQuality(int value) {
		putInt("isSetOldWifiQuality", value);
	}

	public int getOld2GQuality() {
		return getInt("sSetOld2GQuality", 0);
	}

	public void setOld2GQuality(int value) {
		putInt("sSetOld2GQuality", value);
	}

	public String getOaidSdkModelOaid() {
		return getString("OAIDSDKMODEL_OAID_KEY", "");
	}

	public String getOaid() {
		return getString("OAID", "");
	}

    /**
     * The play count only grows while the deep-active record flag is still false. Once
     * setSendDeepActiveRecord(true) is stored, calls leave the count unchanged.
     */
    public void incrementPlayNum(){
        if(!isSendDeepActiveRecord()) {
            setPlayNum(getPlayNum()+1);
        }
    }

    //搜索次数
    public int getSearchNum(){
        return this.getInt("search_num", 0);
    }

    /**
     * Generic int read for a key chosen by the caller, with default 0. It shares the same store as
     * every named key here, so a caller's name can collide with one of them.
     */
    public int getIntValue(String name) {
        return this.getInt(name, 0);
    }

    public boolean setIntValue(String name, int value) {
    	return this.putInt(name, value);
    }

    /**
     * Returns a new list on each call, so changing it does not touch storage. An empty or missing
     * stored string gives an empty list.
     */
    public ArrayList<String> getUsedUpdatePlaylistCoverPicAccounts() {
		String used_update_playlist_accounts = getString("used_update_playlist_cover_pic_accounts", "");
		ArrayList<String> accountsList = new ArrayList<String>();
		try {
			if (!TextUtils.isEmpty(used_update_playlist_accounts)) {
				// The separator is the character with code 7, written as an octal escape. It has
				// no special meaning in the regex that split takes, so it is matched literally.
				String[] splits = used_update_playlist_accounts.split(String
						.valueOf('\7'));
				for (String string : splits) {
					// Drops empty pieces, for example the one between two adjacent separators.
					// Stored "a\7b\7" gives [a, b].
					if (!TextUtils.isEmpty(string)) {
						accountsList.add(string);
					}
				}
			}
		} catch (Exception e) {
			if (LogUtils.isDebug) {
				LogUtils.debug("jdoe", "getUsedUpdateAccounts:" + e.toString());
			}
		}
		return accountsList;
	}

	/**
	 * Appends the account unless an exact match is already stored, so repeated calls with the same
	 * account keep one entry.
	 */
	public void addUsedUpdatePlaylistCoverPicAccount(String account) {
		String oldValue = getString("used_update_playlist_cover_pic_accounts", "");
		boolean hadSaved = false;
		try {
			if (!TextUtils.isEmpty(oldValue)) {
				String[] splits = oldValue.split(String.valueOf('\7'));
				for (String string : splits) {
					if (!TextUtils.isEmpty(string) && string.equals(account)) {
						hadSaved = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			if (LogUtils.isDebug) {
				LogUtils.debug("jdoe", "getUsedUpdateAccounts:" + e.toString());
			}
		}
		// Each entry is followed by its own separator. Adding "b" to "a\7" stores "a\7b\7", and
		// adding "a" again leaves it unchanged.
		if (!hadSaved) {
			StringBuilder accounts_builder = new StringBuilder(oldValue);
			accounts_builder.append(account).append(String.valueOf('\7'));
			putString("used_update_playlist_cover_pic_accounts",
					accounts_builder.toString());
			LogUtils.debug("jdoe", "保存在本地的账号值：" + accounts_builder.toString());
		}
	}

    public boolean setActiveDate(long activeDate){
        return this.putLong("activeDate", activeDate);
    }

    public boolean setCoverNewInstallDate(long coverNewInstallDate) {
        return  this.putLong("coverNewInstallDate", coverNewInstallDate);
    }

    public long getCoverInstallDateTemp(){
        return  this.getLong("coverInstallDateTemp", 0L);
    }

    public boolean setCoverInstallDateTemp(long coverInstallDateTemp) {
        return  this.putLong("coverInstallDateTemp", coverInstallDateTemp);
    }

    public boolean isSmallAvatarMode(){
		return this.getBoolean("smallAvatarMode",true);
    }
    
    /**
     * 默认为-1
     */
    public long getDialogUpdatePopDate(){
    	return this.getLong("dialog_update_pop_date", -1);
    }
    
    public boolean setDialogUpdatePopDate(long updatePopDate) {
    	return putLong("dialog_update_pop_date", updatePopDate);
    }

    /**
     * 获得是否过滤时长，默认是true
     */
    public boolean isFilterTime(){
    	return getBoolean("filter_time", true);
    }

    public boolean setFilterTime(boolean isFilter){
    	return putBoolean("filter_time", isFilter);
    }

    public String getNeedUploadFeedbackFiles(){
    	return getString("need_upload_feedback_files", "");
    }
    
    /**
     * Packs the three values into one string joined by underscores. For example, true, "/x" and 3
     * give "true_/x_3". Each call replaces the previously stored string.
     */
    public void saveNeedUploadFeedbackFile(boolean isSolved, String rootPath, int songNum) {
    	String ret = isSolved + "_" + rootPath + "_" + songNum;
		putString("need_upload_feedback_files", ret);
    }

    public int getInstallType(){
	   return this.getInt("installType",0);
    }

    public boolean setInstallType(int type){
       return this.putInt("installType", type);
    }

    /**
     * Only 1 and 2 are accepted. Any other mode is reported through ExceptionReporter with the
     * mode as text, and then 2 is stored in its place, so the key never holds another value.
     */
    public boolean setLocalSearchMode(int mode){
       if(mode != 1 && mode != 2) {
           ExceptionReporter.getInstance().report(11663416,2,mode+"");
           mode = 2;
       }
       return this.putInt("local_search_mode", mode);
    }

    public long getNewInstallDate(){
       return this.getLong("newInstallDate", 0);
	}

	public boolean setNewInstallDate(long newinstall){
	   return this.putLong("newInstallDate", newinstall);
	}

    public long getInstallDate(){
       return this.getLong("installDate", 0);
	}

	public boolean setInstallDate(long install){
	   return this.putLong("installDate", install);
	}

	/** Install time in seconds. */
	public long getInstallTime(){
	   return this.getLong("installTime", 0);
	}

	public boolean setInstallTimeSeconds(long seconds){
	   return this.putLong("installTime", seconds);
	}

	/** 0 until the days since install are marked reported. */
	public int getInstallDaysReported(){
	   return this.getInt("installDaysReported", 0);
	}

	public int getPlayLyricType(){
		return getInt("app_play_lyric_type_new3", 2);
	}

	public boolean setPlayLyricType(int type){
		return this.putInt("app_play_lyric_type_new3", type);
	}

	/**
	 * APP版本号
	 */
	public int getVersionCode(){
		return this.getInt("version_code", -1);
	}

	public boolean setVersionCode(int version){
		return this.putInt("version_code", version);
	}

	/**
	 * APP当前显示的界面ID
	 * @param which
	 */
	public boolean setShowingWhichView(int which){
		return this.putInt("app_showing_which_view",which);
	}

	public void setPendantGuideShowGuide(boolean result) {
		putBoolean("pendant_guide_show_guide", result);
	}

	public void setPendantSelfShowGuide(boolean result) {
		putBoolean("pendant_self_show_guide", result);
	}

	public int getLocalAudioSortType() {
		return this.getInt("local_audio_sort_type_key", 3);
	}

	public int getLocalAudioSingerSortType() {
		return this.getInt("local_audio_singer_sort_type_key", 8);
	}

	public int getLocalAudioAlbumSortType() {
		return this.getInt("local_audio_album_sort_type_key", 11);
	}

	public int getLocalAudioArtistSortType() {
		return this.getInt("local_audio_artist_sort_type_key", 11);
	}

	public int getLocalAudioFolderSortType() {
		// A stored 16 is read back as 17, the same value as the default, so 16 is never returned
		// to callers.
		int sortType = this.getInt("local_audio_folder_sort_type_key", 17);
		if(sortType == 16){
			sortType = 17;
		}
		return sortType;
	}

	public int getLocalAudioPlayListSortType() {
		return this.getInt("local_audio_play_list_sort_type_key", 19);
	}

	public boolean isMatchTypeSwitchConfig() {
		return this.getBoolean("match_type_switch_config", true);
	}

	public boolean setLocalAudioSortIsFirstCustomSort(boolean result) {
		return this.putBoolean("local_audio_sort_is_first_custom_sort", result);
	}

	/**
	 *
	 * @return 本地音乐默认排序方式是否第一次进入自定义排序
	 */
	public boolean isLocalAudioSortIsFirstCustomSort() {
		return this.getBoolean("local_audio_sort_is_first_custom_sort", true);
	}

	/**
	 *  本地音乐-文件夹 默认排序方式是否第一次进入自定义排序
	 */
	public boolean isLocalAudioFolderHasSetCustomSort() {
		return this.getBoolean("local_audio_folder_has_set_custom_sort", false);
	}

	/**
	 * 本地音乐默认在播放次数下降排序的默认方式
	 */

	public boolean setLocalAudioSortIsFirstPlayCountSort(boolean result) {
		return this.putBoolean("local_audio_sort_is_first_play_count_sort", result);
	}

	public void setLastSplashShowTime(String result) {
		this.putString("last_splash_show_time", result);
	}

	public String getLastSplashShowTime() {
		return getString("last_splash_show_time", "");
	}

	public boolean isLocalNetPlaylistMerged() {
		return this.getBoolean("local_net_playlist_merged", false);
	}

	/**
	 * Set and read through setSendActiveRecord. It is a separate key from the deep-active flag
	 * that incrementPlayNum checks.
	 */
	public boolean isSendActiveRecord(){
            return getBoolean("isSendActiveRecord", false);
	}

	public boolean setSendActiveRecord(boolean result) {
           return putBoolean("isSendActiveRecord", result);
	}

    /**
     * 是否发布深度激活统计记录
     */
    public boolean isSendDeepActiveRecord(){
        return getBoolean("isSendDeepActiveRecord", false);
    }

    public boolean setSendDeepActiveRecord(boolean result) {
        return putBoolean("isSendDeepActiveRecord", result);
    }

    /**是否可以发送新安装用户信息*/
    public boolean isSendNewInstallRecord(){
        return getBoolean("isSendNewInstallRecord", false);
	}

	public boolean setSendNewInstallRecord(boolean result) {
       return putBoolean("isSendNewInstallRecord", result);
	}

    /**
     * 是否已经发送新安装用户信息
     */
	public boolean hasSentNewInstallRecord() {
		return getBoolean("isSendNewInstallRecord", false);
	}

	public boolean saveSendNewInstallRecord(boolean sendNewInstallRecord) {
		return putBoolean("isSendNewInstallRecord", sendNewInstallRecord);
	}

	public boolean setShowGuidePlay(boolean result) {
        return putBoolean("is_show_guide_play", result);
	}

    /**
     * Updates the in-memory field before persisting. The field keeps the new value even if the put
     * returns false.
     */
    public boolean setShowGuidePlayLater(boolean result) {
        showGuidePlayLater = result;
        return putBoolean("is_show_guide_play_later", result);
    }

    public boolean setResultCancelPaths(String paths){
    	return putString("result_cancel_paths", paths);
    }

    public String getResultCancelPaths(){
    	return getString("result_cancel_paths", "");
    }

    public boolean setFilterPaths(String paths){
    	return putString("filter_paths", paths);
    }

    public String getFilterPaths(){
    	return getString("filter_paths", "");
    }

    /**
     * 是否是首次安装
     */
    public boolean isNewInstall() {
        return getBoolean("isNewInstall", true);
    }


    public boolean setNewInstall(boolean isNewInstall) {
        return putBoolean("isNewInstall", isNewInstall);
    }

    
    public long getTodayUseDate() {
        return getLong("todayUseDate", 0);
    }

   
    public boolean setTodayUseDate(long time) {
        return putLong("todayUseDate", time);
    }

    
    public long getNewTodayUseDate() {
        return getLong("newTodayUseDate", 0);
    }

   
    public boolean setNewTodayUseDate(long time){
        return putLong("newTodayUseDate", time);
    }

	public long getNewDauDate() {
		return getLong("newDAUDate", 0);
	}


	/**
	 * Passes the same time to EnvManager.setDayUseTime10093 before storing it, so the two copies
	 * are updated together. If the put fails, the EnvManager copy is still updated.
	 */
	public boolean setNewDauDate(long time){
		EnvManager.setDayUseTime10093(time);
		return putLong("newDAUDate", time);
	}

	public long getNewDauLostDate() {
		return getLong("newDAULostDate", 0);
	}


	public boolean setNewDauLostDate(long time){
		return putLong("newDAULostDate", time);
	}



    public int getLastMessagePushContentId(){
        return getInt("last_message_push_content_id", 0);
    }

    /**
     * Valid only when the stored start time lies in the past and no more than 30 whole days have
     * passed. With nothing stored the start is 0, so the gap is decades and the result is false.
     */
    public boolean isRingtoneUserValid() {
        long startTime = getLong("ringtone_user_vailtime", 0);
        long currentTime = System.currentTimeMillis();
        // A start time equal to or later than now counts as invalid, as it would if the clock had
        // moved backwards.
        if (currentTime <= startTime) {
            return false;
        }
        // 一天的毫秒值
        long oneDayTime = 1000*60*60*24;
        // 有效期 - 天
        long effectiveTime = 30;
        // 当前时间内有效的天数
        long days = (currentTime - startTime) / oneDayTime;
        if (days > effectiveTime) {
            return false;
        }
        return true;
    }
    
        /**
         * An empty array leaves the stored string as it was. A null array throws at ids.length.
         */
        public void saveNewAddKgSongs(long[] ids) {
		if (ids.length > 0) {
			String idstr = "";
			for (int i = 0; i < ids.length; i++) {
				// Each id is followed by a comma, and one more comma is added after the loop. For
				// {5, 7} the stored string is "5,7,,".
				idstr += ids[i] + ",";
			}
			idstr += ",";
			putString("new_add_kgsong", idstr);
		}
	}

	/**
	 * Returns null when nothing is stored or the string has no comma. Otherwise it returns the ids
	 * parsed from the comma-separated pieces.
	 */
	public long[] getNewAddKgSongs() {
		String idstr = getString("new_add_kgsong", "");
		if (idstr != null && !idstr.equals("")) {
			long[] ids = null;
			if (idstr.contains(",")) {
				// split drops trailing empty strings, so "5,7,," splits into ["5", "7"] and ids
				// gets length 2.
				String[] strs = idstr.split(",");
				ids = new long[strs.length];
				int count = 0;
				for (int i = 0; i < strs.length; i++) {
					if(strs[i]!="")
						try {
							ids[i] = Long.parseLong(strs[i]);
							count++;
						} catch (Exception e) {
							// A piece that fails to parse is logged and not counted. Its slot in
							// ids keeps the default 0.
							LogUtils.error(e);
						}
				}
				// Copies the first count slots of ids into an array of exactly that length. For
				// "5,7,," both pieces parse and the result is [5, 7].
				long[] newids = new long[count];
				for (int i = 0; i < count; i++) {
					newids[i] = ids[i];
				}
				return newids;
			} else {
				// A stored value without any comma, such as the single space written by
				// clearNewAddKgSongs, lands here and yields null.
				return null;
			}
		} else {
			return null;
		}

	}

	/**
	 * Writes a single space instead of removing the key. getNewAddKgSongs treats that as non-empty
	 * with no comma and returns null.
	 */
	public void clearNewAddKgSongs() {
		putString("new_add_kgsong", " ");
	}

	public void setFirstPlaybarGuideLrc(boolean value) {
		putBoolean("is_first_playbar_guide_lrc", value);
	}

	/**
	 * The default is the ordinal of FullScreen. The stored index is converted back through
	 * AvatarStyle.fromIndex.
	 */
	public AvatarStyle.AvatarType getAlbumScreenAvatarDft() {
		return AvatarStyle.fromIndex(getInt("show_album_screen_avatar_dft",
				AvatarStyle.AvatarType.FullScreen.ordinal()));
	}

	/**
	 * Only when delta is strictly between 0 and 8600 is the value under
	 * "show_album_screen_avatar_n" (default: the Album ordinal) copied into the key that
	 * getAlbumScreenAvatarDft reads. A delta of 500 copies it; 0, a negative value or 9000 leave
	 * it unchanged.
	 */
	public void updateAlbumScreenAvatarDft(long delta) {
		if (delta > 0 && delta < 8600L) {
			int index = getInt("show_album_screen_avatar_n",
					AvatarStyle.AvatarType.Album.ordinal());
			putInt("show_album_screen_avatar_dft", index);
		}
	}

	/***
	 * 是否手动切换过2G播放音质
	 */
	public boolean hasManualSwitch2GPlayQuality(){
		// Reads the key without the user id prefix, while setManualSwitch2GPlayQuality and
		// isManualSwitch2GPlayQuality use the prefixed one. getPlay2GQuality checks both.
		return getBoolean("has_manual_switch_2g_play_quality", false);
	}

	/**
	 * The key begins with the current user id, so each user has a separate manual-switch flag.
	 */
	public boolean setManualSwitch2GPlayQuality(boolean value){
		return putBoolean(UserEnvironment.getUserId()+"-has_manual_switch_2g_play_quality", value);
	}

	public boolean isManualSwitch2GPlayQuality(){
		return getBoolean(UserEnvironment.getUserId()+"-has_manual_switch_2g_play_quality", false);
	}


	/**
	 * Per-user flag that getPlayWifiQuality and initWifiPlayQualityFlag read and write. The values
	 * are described on the getter below.
	 */
	public void setManualSwitchWifiPlayQualityFlag(int num){
		putInt(UserEnvironment.getUserId()+"-has_manual_switch_wifi_play_quality_flag_with_user_id", num);
	}

	/***
	 * 返回手动/初始设置值
	 * 0-初始值；1-手动设置小于等于配置值；2-手动设置大于配置值
	 * 用于获取wifi标清切换时手动设置
	 */
	public int getManualSwitchWifiPlayQualityFlag(){

		return getInt(UserEnvironment.getUserId()+"-has_manual_switch_wifi_play_quality_flag_with_user_id", 0);
	}

	/**
	 * Writes under the per-user key from getPlay2GQualityKey. getPlay2GQuality keeps the value
	 * only if a manual-switch flag is set.
	 */
	public boolean setPlay2GQuality(int value){
		return putInt(getPlay2GQualityKey(), value);
	}

	/**
	 * Works out the default from config by account type, reads the stored per-user value, and
	 * keeps that value only when a manual 2G switch is recorded. Otherwise it stores the default
	 * and returns it, so remote config changes take effect on the next read.
	 */
	public int getPlay2GQuality(){
        boolean userMusicType = false;
        int defaultNonWIFIQuality;   //app默认音质
        int qualityType;
		
        // VIP and music-pack users share one config key and default. Everyone else uses the normal
        // key, whose fallback is standard quality instead of highest.
        if (UserEnvironment.isVip() || UserEnvironment.isMusicPackUser())
        	userMusicType = true;
	
		if (userMusicType) { // VIP+派用户
			defaultNonWIFIQuality = getQualityFromConfig(ConfigKeys.PLAY_2G_QUALITY_VIP, SongQuality.QUALITY_HIGHEST.getValue());
		} else {
			defaultNonWIFIQuality = getQualityFromConfig(ConfigKeys.PLAY_2G_QUALITY_NORMAL, SongQuality.QUALITY_STANDARD.getValue());
		}
		
        // When no per-user value is stored yet, this read already yields the config default.
        qualityType =getInt(getPlay2GQualityKey(), defaultNonWIFIQuality);
        // The non-short-circuit | evaluates both checks. Either the per-user or the unprefixed
        // flag being true is enough to keep the stored quality.
        boolean has2GManual = isManualSwitch2GPlayQuality() | hasManualSwitch2GPlayQuality();
        
		if (!has2GManual) {
			// Writing the default back means the stored value follows the config until a manual
			// switch is recorded.
			setPlay2GQuality(defaultNonWIFIQuality);
			qualityType=defaultNonWIFIQuality;
		}
		if(LogUtils.isDebug)
			LogUtils.info("musicQuality","get2GQuality: userMusicType=" + userMusicType+" quality="+qualityType+" defaultConfigQuality="+defaultNonWIFIQuality+" hasManualSwitch2GPlayQuality="+has2GManual);
		return qualityType;
	}
	
	/***
	 * 获取非wifi环境下播放音质
	 */
	public int  getPlayQuality(){
		   return  getPlay2GQuality();
	}

	/**
	 * 设置wifi环境播放音质
	 */
	public boolean setPlayWifiQuality(int value){
		return putInt(getPlayWifiQualityKey(), value);
	}

	/**
	 * The stored quality is honoured only while the per-user flag is 2. With flag 0 or 1 the
	 * config default overwrites the stored value and is returned, and a flag of 0 is promoted to
	 * 1. Run initWifiPlayQualityFlag before the first call: otherwise a flag of 0 turns into 1
	 * here and the stored value is replaced before it can be compared.
	 */
	public int getPlayWifiQuality(){
		int  defaultConfigQuality  =  resolveDefaultWifiQuality();
		
		int quality;

		quality = getInt(getPlayWifiQualityKey(), defaultConfigQuality);
		boolean getManualSwitchWifiPlayQualityFlag = (getManualSwitchWifiPlayQualityFlag() == 2);
		if (!getManualSwitchWifiPlayQualityFlag) {
			// 初始化，或者手动设置，覆盖了当前设置
			setPlayWifiQuality(defaultConfigQuality);
			// This read sees the flag as it was before this call, since nothing between the check
			// above and here changes it.
			if(getManualSwitchWifiPlayQualityFlag() ==0)
				setManualSwitchWifiPlayQualityFlag(1);
			quality = defaultConfigQuality;
		}

		if(LogUtils.isDebug)
			LogUtils.info("musicQuality","getQualityWIFIPlay:quality="+quality+" defaultConfigQuality=" + defaultConfigQuality+ " getManualSwitchWifiPlayQualityFlag=" + getManualSwitchWifiPlayQualityFlag);
		return quality;
	}

	/**
	 * 解析WiFi默认播放音质（不可用已存音质，需要区别不同类型账号）
	 */
	private int resolveDefaultWifiQuality() {
		boolean userMusicType = false;
        int defaultConfigQuality;

        if (UserEnvironment.isVip() || UserEnvironment.isMusicPackUser())
                        userMusicType = true;

		if (userMusicType) { // VIP+派用户
			defaultConfigQuality = getQualityFromConfig(ConfigKeys.PLAY_WIFI_QUALITY_VIP, SongQuality.QUALITY_HIGHEST.getValue());
		} else {
			// Both branches fall back to highest quality. They differ only in which config key is
			// read.
			defaultConfigQuality = getQualityFromConfig(ConfigKeys.PLAY_WIFI_QUALITY_NORMAL, SongQuality.QUALITY_HIGHEST.getValue());
		}

		return defaultConfigQuality;
	}

	/**
	 * 根据对应配置的Key获取需要转化的音质
	 */
	private int getQualityFromConfig(ConfigKey key, int defaultQuality) {
		try {
			// 网络音质配置： 1-低品质，2-标准品质，3-高品质，4-超品质
			int configValue = Integer.parseInt(MainConfigManager.getInstance().getString(key));
			if (configValue == 1) {
				return SongQuality.QUALITY_LOW.getValue();
			} else if (configValue == 2) {
				return SongQuality.QUALITY_STANDARD.getValue();
			} else if (configValue == 3) {
				return SongQuality.QUALITY_HIGHEST.getValue();
			} else if (configValue == 4) {
				return SongQuality.QUALITY_SUPER.getValue();
			}
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return defaultQuality;
	}

	
	/**
	 * Runs only while the flag is still 0. If the stored Wi-Fi quality is above the config
	 * default, the flag becomes 2 and getPlayWifiQuality will keep that value. Otherwise the flag
	 * becomes 1 and the default is used. The flag never returns to 0 here.
	 */
	public void initWifiPlayQualityFlag(){
        
		if (getManualSwitchWifiPlayQualityFlag() == 0) {
			int defaultConfigQuality  =  resolveDefaultWifiQuality();
			int quality = getInt(getPlayWifiQualityKey(), defaultConfigQuality);
			// An equal value counts as not above the default and sets flag 1. When nothing is
			// stored, the read returns the default itself, so the flag is also 1.
			if (quality > defaultConfigQuality) {
				setManualSwitchWifiPlayQualityFlag(2);
			} else {
				setManualSwitchWifiPlayQualityFlag(1);
			}
		}
	}

	public boolean setAutoDownloadWifiQuality(int value){
		return putInt(getAutoDownloadWifiQualityKey(), value);
	}

	/**
	 * Unlike the play-quality getters, this returns the stored value as is, with standard quality
	 * when nothing is stored.
	 */
	public int getAutoDownloadWifiQuality(){
		return getInt(getAutoDownloadWifiQualityKey(), SongQuality.QUALITY_STANDARD.getValue());
	}

	/**
	 * For user id 123 the key is "123-autodownload_wifi_quality"; the two play-quality keys below
	 * are built the same way.
	 */
	private String getAutoDownloadWifiQualityKey(){
		return UserEnvironment.getUserId()+"-autodownload_wifi_quality";
	}

	public String getPlay2GQualityKey(){
		return UserEnvironment.getUserId()+"-play_2g_quality";
	}

	public String getPlayWifiQualityKey(){
		return UserEnvironment.getUserId()+"-play_wifi_quality";
	}

	/*用户定制设置*/
	public String getDefineMineSetting(){
		return getString(UserEnvironment.getUserId()+"-definemine_setting", null);
	}

	public void setDefineMineSetting(String value){
		putString(UserEnvironment.getUserId()+"-definemine_setting",value);
	}

    /**
     * Mode 2 selects the two-line key and 1 the multi-line key. Every other mode, including 0 and
     * negatives, shares the full-screen key.
     */
    public long getPlayModeTime(int playMode){
    	if(playMode == 2){
    		return getLong("play_mode_twolines_time", 0);
    	}else if(playMode == 1){
    		return getLong("play_mode_multilines_time", 0);
    	}
    	return getLong("play_mode_fullscreen_time", 0);
    }

    /**
     * Uses the same mode-to-key mapping as getPlayModeTime, so a time written for mode 5 is read
     * back under mode 0.
     */
    public boolean setPlayModeTime(int playMode,long mills){
    	if(playMode == 2){
    		return putLong("play_mode_twolines_time", mills);
    	}else if(playMode == 1){
    		return putLong("play_mode_multilines_time", mills);
    	}
    	return putLong("play_mode_fullscreen_time", mills);
    }

    public int getPlayModeFrequency(int playMode){
    	if(playMode == 2){
    		return getInt("play_mode_twolines_frequency", 0);
    	}else if(playMode == 1){
    		return getInt("play_mode_multilines_frequency", 0);
    	}
    	return getInt("play_mode_fullscreen_frequency", 0);
    }

    /**
     * The value replaces the stored count instead of being added to it. Modes other than 1 and 2
     * share the full-screen key.
     */
    public boolean setPlayModeFrequency(int playMode,int add){
    	if(playMode == 2){
    		return putInt("play_mode_twolines_frequency", add);
    	}else if(playMode == 1){
    		return putInt("play_mode_multilines_frequency", add);
    	}
    	return putInt("play_mode_fullscreen_frequency", add);
    }
	public boolean setOneKeyMatchCloseClicked(boolean value){
		return  putBoolean("is_one_key_match_close_clicked", value);

	}
	
    public boolean isOpenOneKeyIncreaseVolume() {
        return getBoolean("is_open_onekeyincrease_volumn", false);
    }

    public boolean setOpenOneKeyIncreaseVolume(boolean value) {

        return putBoolean("is_open_onekeyincrease_volumn", value);
    }

	public void setOpenOneKeyIncreaseVolumeTimestamp(long value) {
		putLong("open_onekeyincrease_volumn_timestamp", value);
	}

	public long getOpenOneKeyIncreaseVolumeTimestamp() {
		// Long.MIN_VALUE as the default lets a caller tell "never stored" from a stored timestamp
		// of 0.
		return getLong("open_onekeyincrease_volumn_timestamp", Long.MIN_VALUE);
	}

	public boolean isShowOneKeyIncreaseVolumeDialog() {
		return getBoolean("is_show_onekeyincrease_volumn_dialog", true);
	}

    public boolean setAutoScanInterrupted(boolean isInterrputed) {
        return putBoolean("is_auto_scan_interrputed", isInterrputed);

    }

    public void setMusicCloudUploadingTips(boolean result) {
		putBoolean("keys_musiccloud_uploading_tips", result);
	}

	public void saveMusicCloudUploadClickTime() {
		putLong("key_save_musiccloud_upload_click_time", System.currentTimeMillis());
	}

	public long getMusicCloudUploadClickTime() {
		return getLong("key_save_musiccloud_upload_click_time", 0L);
	}

	public void saveMusicCloudUploadClickTimeInDownloadManager() {
		putLong("key_save_musiccloud_upload_click_time_in_download_manager", System.currentTimeMillis());
	}

	public long getMusicCloudUploadClickTimeInDownloadManager() {
		return getLong("key_save_musiccloud_upload_click_time_in_download_manager", 0L);
	}

	public void setMusicCloudBackupBarVisibleInDownloadManager(boolean isVisible) {
		putBoolean("key_musiccloud_backup_bar_has_visible_in_download_manager", isVisible);
	}

	public boolean isMusicCloudBackupBarVisibleInDownloadManager() {
		return getBoolean("key_musiccloud_backup_bar_has_visible_in_download_manager", false);
	}

	public boolean setShowOneKeyIncreaseVolumeDialog(boolean isShow) {
		return putBoolean("is_show_onekeyincrease_volumn_dialog", isShow);
	}

	public void setUncShowFirstStartDialog(boolean value){
		putBoolean("unc_show_first_start_dialog",value);
	}

	public void setUncShowTryCancelDialog(boolean value){
		putBoolean("unc_show_try_cancel_dialog",value);
	}

	public void setShowGoolePlayComment(boolean value){
		putBoolean("show_goole_play_comment",value);
	}

	public boolean isShowGoolePlayComment(){
		return getBoolean("show_goole_play_comment",false);
	}

	public boolean isShowFmBar(){
		// getInstance() returns this same singleton, so this reads the same store as a direct
		// getBoolean would.
		return getInstance().getBoolean("showfmbar",false);
	}

	public void setShowFmBar(boolean value){
		getInstance().putBoolean("showfmbar",value);
	}

	public long getLastUpdatePrivilegeTime(){
		// The user id is appended as a suffix, for example "last_update_privilege_time123", unlike
		// the per-user keys above that use it as a prefix.
		return getLong("last_update_privilege_time"+UserEnvironment.getUserId(), 0);
	}

	public void setLastUpdatePrivilegeTime(long time){
		putLong("last_update_privilege_time"+UserEnvironment.getUserId(),time);
	}

	public void setWhich(String which){
		getInstance().putString("which_",which);
	}

	public void setPlaylistSongHasUpdate(boolean value){
		getInstance().putBoolean("playlist_song_has_update",value);
	}

	public boolean hasPlaylistSongUpdate(){
		// Tests only whether the key exists, so it returns true after any setPlaylistSongHasUpdate
		// call, including one that passed false.
		return getInstance().contains("playlist_song_has_update");
	}

	/**
	 * Always stores true under a composed key. For which "a" and key "b" the key is "which_a_b".
	 */
	public void setWhichKeyFlag(String which,String key){
		getInstance().putBoolean("which_"+which+"_"+key,true);
	}

	public void setAudioIdentifyShowPlayerFragment(boolean show) {
		getInstance().putBoolean("ACTION_AUDIO_IDENTIFY_SHOW_PLAYER_FRAGMENT", show);
	}

	public boolean isAudioIdentifyShowPlayerFragment() {
		return getInstance().getBoolean("ACTION_AUDIO_IDENTIFY_SHOW_PLAYER_FRAGMENT", false);
	}

	public void setCover(boolean value){
		putBoolean("is_cover",value);
	}

	public boolean isCover(){
		return getBoolean("is_cover", false);
	}

	public boolean isUserStar(){
		return getInt("user_is_star",0) == 1;
	}

	public void setLastLocalMusicNum(int n){
		putInt("last_localmusic_num",n);
	}

	public void setCurrentLocalAudioSize(int n){
		putInt("current_localaudio_size",n);
	}

	public void setLastFileNotExistSongNum(int n){
		putInt("last_file_isnotexit_song_num",n);
	}

	public void setUserIdentityUploaded(long userId, long identity){
		// The key is the prefix followed by the decimal user id, for example
		// "user_identity_uploaded_uid_42".
		putLong(String.format("%s%d", "user_identity_uploaded_uid_", userId),identity);
	}

	public long getLastClearFeeDataTime(){
		return getLong("last_clear_fee_data_time",0);
	}

	public void setLastClearFeeDataTime(long value){
		putLong("last_clear_fee_data_time",value);
	}

	public void markOldCommentsMsgUpdated() {
		putBoolean("has_update_old_comments_msg_in_db", true);
	}

	public boolean hasUpdatedOldCommentsMsgInDb() {
		return getBoolean("has_update_old_comments_msg_in_db", false);
	}

	private static final String INSTALL_APPS_UPDATE_TIME_KEY = "INSTALL_APPS_UPDATE_TIME_KEY";

	public void setInstallAppsUpdateTime(long time) {
		putLong(INSTALL_APPS_UPDATE_TIME_KEY, time);
	}

	public long getInstallAppsUpdateTime() {
		return getLong(INSTALL_APPS_UPDATE_TIME_KEY, 0);
	}

	private static final String INSTALL_PACKAGE_NAMES_MD5 = "INSTALL_PACKAGE_NAMES_MD5";

	public void setInstallPackageNamesMd5(String name) {
		putString(INSTALL_PACKAGE_NAMES_MD5, name);
	}

	public String getInstallPackageNamesMd5() {
		return getString(INSTALL_PACKAGE_NAMES_MD5, "");
	}

	private static final String DATA_COLLECT_SAVE_LIVE_POINT = "DATA_COLLECT_SAVE_LIVE_POINT";
	private static final String DATA_COLLECT_APP_RESUME_POINT_TIME = "DATA_COLLECT_APP_RESUME_POINT_TIME";
	private static final String DATA_COLLECT_APP_IS_RESUME = "DATA_COLLECT_APP_IS_RESUME";

	public void setDataCollectSaveLivePoint(long point) {
		putLong(DATA_COLLECT_SAVE_LIVE_POINT, point);
	}

	/**
	 * The return type is boxed; with nothing stored it is 0.
	 */
	public Long getDataCollectSaveLivePoint() {
		return getLong(DATA_COLLECT_SAVE_LIVE_POINT, 0L);
	}

	public void setDataCollectAppResumePointTime(long time) {
		putLong(DATA_COLLECT_APP_RESUME_POINT_TIME, time);
	}

	public void setDataCollectAppIsResume(boolean resume) {
		putBoolean(DATA_COLLECT_APP_IS_RESUME, resume);
	}

	public boolean isDataCollectAppResume() {
		// Defaults to true, so before any write the app counts as resumed.
		return getBoolean(DATA_COLLECT_APP_IS_RESUME, true);
	}

	public Long getDataCollectAppResumePointTime() {
		return getLong(DATA_COLLECT_APP_RESUME_POINT_TIME, 0L);
	}

	public boolean isPlayQueueCover() {
		return getBoolean("playqueue_cover", false);
	}

	public void setPlayQueueCover(boolean playQueueCover) {
		putBoolean("playqueue_cover", playQueueCover);
	}

	public boolean isMsgDbCover() {
		return getBoolean("msg_db_cover", false);
	}

	public void setMsgDbCover(boolean playQueueCover) {
		putBoolean("msg_db_cover", playQueueCover);
	}

	public void setMsgDbCoverRetryTime(int times) {
		putInt("msg_db_cover_retry_time", times);
	}

	public int getMsgDbCoverRetryTime() {
		return getInt("msg_db_cover_retry_time", 0);
	}

	public void setShareToWxType(int type) {
		putInt("key_share_to_wx_type", type);
	}

	public int getShareToWxType() {
		return getInt("key_share_to_wx_type", 0);
	}

	/**
	 * The stored value is read as a comma-separated list of user ids and matched exactly. For
	 * stored "1,22", "22" matches and "2" does not. A null userId never matches.
	 */
	public boolean hasClickedCompleteUserInfo(String userId) {
		String hasClickedUsers = getString("has_click_complete_userinfo_account", "");
		if (!TextUtils.isEmpty(hasClickedUsers)) {
			String[] arr = hasClickedUsers.split(",");
			for (String uid : arr) {
				if (uid != null && uid.equals(userId))
					return true;
			}
		}
		return false;
	}

	public void setCanShowBigFollowAllView(boolean canShow) {
		putBoolean("can_show_big_follow_all_view", canShow);
	}

	public boolean canShowBigFollowAllView() {
		return getBoolean("can_show_big_follow_all_view", true);
	}

	public boolean hasTotalMatchAlbumInfo() {
		return getBoolean("has_total_match_album_info", false);
	}
	
	public void setTotalMatchAlbumInfo(boolean isShow) {
		putBoolean("has_total_match_album_info", isShow);
	}
	
	public boolean setLastMainTab(int value) {
		return putInt("last_main_tab", value);
	}
	
	public boolean isFilterByFileLength() {
		return getBoolean("key_is_filter_by_file_length", true);
	}
	
	public void setFilterByFileLength(boolean isby) {
		putBoolean("key_is_filter_by_file_length", isby);
	}
	
	public void setFixMixIdFor894(boolean isby) {
		putBoolean("key_is_fix_mix_id_for_894", isby);
	}
	
	public boolean isFixMixIdFor894() {
		return getBoolean("key_is_fix_mix_id_for_894", false);
	}

	public void setCoverPreVersion(long value) {
		putLong("key_cover_pre_version", value);
	}
	
	public void setFixLocalMusicNameForNumSuffix(boolean fix) {
		putBoolean("key_is_fix_lcoal_music_name_for_num_suffix", fix);
	}

	public boolean isFixLocalMusicNameForNumSuffix() {
		return getBoolean("key_is_fix_lcoal_music_name_for_num_suffix", false);
	}



	/**
	 * On the first call a session id is generated, stored and returned, and later calls return the
	 * stored id. Because existence is what is checked, a stored empty string is returned as is and
	 * no new session is made.
	 */
	public String getPlayKpiSession() {
		if(!contains("key_play_kpi_session")){
		    String defaultValue = PlayKpiUtils.generateSession();
		    setPlayKpiSession(defaultValue);

            if(LogUtils.isDebug) {
				LogUtils.info("rroe", "getPlayKpiSession defaultValue: " + defaultValue);
			}

		    return defaultValue;
        }
		String value = getString("key_play_kpi_session", "");
        return value;
	}

	public void setPlayKpiSession(String session) {
		putString("key_play_kpi_session", session);
	}

	public void setLastIntelligentMatchSwitchState(int type) {
		putInt("key_last_intelligent_match_switch_state", type);
	}

	public long getLastReportIntelligentMatchTime() {
		return getLong("key_last_report_intelligent_match_time", 0L);
	}

	public void setLastReportIntelligentMatchTime(long time) {
		putLong("key_last_report_intelligent_match_time", time);
	}
	
	public void setHasFixLocalMusicAlbumName(boolean fix) {
		putBoolean("key_has_fix_lcoal_music_album_name", fix);
	}
	
	public boolean hasFixLocalMusicAlbumName() {
		return getBoolean("key_has_fix_lcoal_music_album_name", false);
	}
	
	public void setAppFirstStartSendSuccessDate(String time) {
		putString("app_first_start_send_success_date", time);
	}

	public void setLocalMusicDelFileTipCheck(boolean fix) {
		putBoolean("key_local_music_del_file_tip_check", fix);
	}
	
	public boolean isLocalMusicDelFileTipCheck() {
		return getBoolean("key_local_music_del_file_tip_check", false);
	}
	
	public void setLastFixMixIdTime(long value) {
		putLong("key_last_fix_mix_id_time", value);
	}

	public long getLastFixMixIdTime(){
		return getLong("key_last_fix_mix_id_time", 0L);
	}
	
	public void setCheckAlbumIdTime(long value) {
		putLong("key_check_album_id_time", value);
	}
	
	public long getCheckAlbumIdTime() {
		return getLong("key_check_album_id_time", 0L);
	}

	public void setHasCheckFileMixIdForZero(boolean has) {
		putBoolean("key_has_check_file_mix_id_for_mix_id_zero", has);
	}
	
	public boolean hasCheckAlbumIdTime() {
		// True only when a positive check time is stored; 0, a negative value or nothing stored
		// give false.
		return getLong("key_check_album_id_time", 0L) > 0L;
	}
	
	public boolean isQueueHistoryGuideShown() {
		return getBoolean("KEY_HAS_SHOW_QUEUE_HISTORY_GUIDE", false);
	}

	public void setQueueHistoryGuideShown(boolean isShown) {
		putBoolean("KEY_HAS_SHOW_QUEUE_HISTORY_GUIDE", isShown);
	}
	
	public boolean hasMigratedOldHistoryQueue() {
		return getBoolean("key_has_migrate_old_history_queue", false);
	}
	
	public void markOldHistoryQueueMigrated() {
		putBoolean("key_has_migrate_old_history_queue", true);
	}
	
	public void setStrenFeeV3CheckShowBlueBar(boolean show) {
		putBoolean("key_stren_feev3_check_show_blue_bar", show);
	}
	
	public boolean isStrenFeeV3CheckShowBlueBar() {
		return getBoolean("key_stren_feev3_check_show_blue_bar", false);
	}

	public void setShowPostMergeDialog(boolean isShow) {
		putBoolean("key_show_post_merge_dialog", isShow);
	}

	public void setRevertMusicName(boolean isRevert) {
		putBoolean("KEY_HAS_REVERT_MUSIC_NAME", isRevert);
	}

	public boolean isRevertMusicName() {
		return getBoolean("KEY_HAS_REVERT_MUSIC_NAME", false);
	}

	public void setCheckCorrectIntelligentMatchInfo(boolean isCorrect) {
		putBoolean("key_check_correct_intelligent_match_info", isCorrect);
	}

	public boolean isCheckCorrectIntelligentMatchInfo() {
		return getBoolean("key_check_correct_intelligent_match_info", false);
	}

	public boolean isLocalGenerateImsi() {
		return getBoolean("local_generate_imsi", false);
	}

	public void setLocalGenerateImsi(boolean isLocalGenerate) {
		putBoolean("local_generate_imsi", isLocalGenerate);
	}


	/**
	 * 上次记录的 app 版本号, 没有记录时为 0
	 */
	public long getLastAppVersion() {
		return getLong("last_app_version", 0L);
	}

	/**
	 * 某种歌词显示方式 (1、2、3) 累计的使用时长
	 */
	public void setLyricLineTime(int mode, long time) {
		putLong("lyric_line_time_" + mode, time);
	}

	/**
	 * 某种歌词显示方式 (1、2、3) 累计的使用次数
	 */
	public void setLyricLineCount(int mode, int count) {
		putInt("lyric_line_count_" + mode, count);
	}

	/**
	 * 使用次数与时长 (1 服务、2 界面、3 播放), 时长单位为秒
	 */
	public int getUsageCount(int type) {
		return getInt("usage_count_" + type, 0);
	}

	public long getUsageDuration(int type) {
		return getLong("usage_duration_" + type, 0L);
	}

	/**
	 * Reads both current totals, adds the deltas and commits the two keys in one edit.
	 * Synchronized so that concurrent addUsage calls on this instance do not lose increments. For
	 * type 1 with stored 3 and 120, adding 1 and 30 stores 4 and 150.
	 */
	public synchronized void addUsage(int type, int times, long seconds) {
		getPreferences().edit().putInt("usage_count_" + type, getUsageCount(type) + times)
				.putLong("usage_duration_" + type, getUsageDuration(type) + seconds).commit();
	}

	/**
	 * 上次启动时的版本号即上次记录的 app 版本号
	 */
	public int getLastStartVersion() {
		// The stored long is narrowed to int. Values beyond the int range lose their high bits.
		return (int) getLastAppVersion();
	}

	/**
	 * 覆盖安装前装过的版本号 (setInstalledVersion 之前读)
	 */
	public int getPreviousVersion() {
		return getInt("installed_version", 0);
	}

	/**
	 * Overwrites the value returned by getPreviousVersion, so that value has to be read before
	 * this call.
	 */
	public boolean setInstalledVersion(int version) {
		return putInt("installed_version", version);
	}

	public boolean setLastCoverVersion(int version) {
		return putInt("last_cover_version", version);
	}

	public boolean setUpdateTime(long millis) {
		return putLong("update_time", millis);
	}

	public boolean setKillPlayerProcess(boolean kill) {
		return putBoolean("kill_player_process", kill);
	}

	public boolean setScanOnStart(boolean scan) {
		return putBoolean("scan_on_start", scan);
	}

	public boolean setPlaylistEdited(boolean edited) {
		return putBoolean("playlist_edited", edited);
	}

	public boolean setLyricPreview(int mode) {
		return putInt("lyric_preview", mode);
	}

	public boolean setSpeakerSet(boolean set) {
		return putBoolean("speaker_set", set);
	}

	public boolean setSpeakerCustom(boolean custom) {
		return putBoolean("speaker_custom", custom);
	}

	public boolean setDisplayMode(int mode) {
		return putInt("display_mode", mode);
	}

	public boolean setSingAlongEnabled(boolean enabled) {
		return putBoolean("sing_along_enabled", enabled);
	}

	public boolean setBuiltinIconEnabled(boolean enabled) {
		return putBoolean("builtin_icon_enabled", enabled);
	}

	public boolean setFriendUploadStamp(int stamp) {
		return putInt("friend_upload_stamp", stamp);
	}

	public boolean setContactUploadStamp(int stamp) {
		return putInt("contact_upload_stamp", stamp);
	}

	public boolean setContactUploadTime(long seconds) {
		return putLong("contact_upload_time", seconds);
	}

	public boolean setLoadPinnedData(boolean load) {
		return putBoolean("load_pinned_data", load);
	}

	public boolean setNewVersionUser(boolean newUser) {
		return putBoolean("new_version_user", newUser);
	}

	public boolean setHomePageIndex(int index) {
		return putInt("home_page_index", index);
	}

	/**
	 * Writes the plain key "play_quality". The quality getters above read per-user keys instead.
	 */
	public boolean setPlayQuality(int quality) {
		return putInt("play_quality", quality);
	}

	public boolean setDownloadQuality(int quality) {
		return putInt("download_quality", quality);
	}

	public boolean hasCustomDownloadQuality() {
		// True once any download quality has been stored, whatever the value.
		return contains("download_quality");
	}

	/**
	 * 旧版本存下的下载音质
	 */
	public int getSavedDownloadQuality() {
		return getInt("saved_download_quality", 0);
	}

	public boolean isQualityMigrated() {
		return getBoolean("quality_migrated", false);
	}

	public boolean setQualityMigrated(boolean migrated) {
		return putBoolean("quality_migrated", migrated);
	}

	public boolean isQueueMigrated() {
		return getBoolean("queue_migrated", false);
	}

	public boolean setQueueMigrated(boolean migrated) {
		return putBoolean("queue_migrated", migrated);
	}

	public boolean isMessageMigrated() {
		return getBoolean("message_migrated", false);
	}

	public boolean setMessageMigrated(boolean migrated) {
		return putBoolean("message_migrated", migrated);
	}

	public int getMessageMigrateRetries() {
		return getInt("message_migrate_retries", 0);
	}

	public boolean setMessageMigrateRetries(int retries) {
		return putInt("message_migrate_retries", retries);
	}

	public boolean needsConfigReset() {
		return getBoolean("config_reset", false);
	}

	/**
	 * Generic boolean read for a key chosen by the caller, with the caller's default.
	 */
	public boolean getBoolValue(String name, boolean def) {
		return getBoolean(name, def);
	}

	/**
	 * 每次写入都已提交, 没有待写的值
	 */
	public void save() {
	}
}
