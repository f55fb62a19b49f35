package com.zaltatro.ktv.android.protocol.song;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.song.songs.RespSongSpecify;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

/**
 * 按歌曲 id 查询指定歌曲（伴奏）信息；歌曲下架时服务器返回错误码 2600
 */
public class SongSpecifyProtocol extends BaseProtocol {

	private boolean cacheEnabled;
	private boolean silent;

	public SongSpecifyProtocol(Context context) {
		super(context);
	}

	/** 结果回调：失败走 onFail，未重写时转给 onFailure */
	public static abstract class Callback {
		public abstract void onSuccess(RespSongSpecify resp);

		public void onFail(int code, String msg, ProtocolError error) {
			onFailure(code, msg, error);
		}

		public void onFailure(int code, String msg, ProtocolError error) {
		}
	}

	public static abstract class SongSpecifyCallback extends Callback {
	}

	/** 开启后成功结果写入本地缓存 */
	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	/** 静默请求：网络或服务器失败时改读缓存，读不到才回调失败 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void request(int songId, Callback callback) {
		request(songId, "", callback);
	}

	public void request(int songId, String hash, final Callback callback) {
		ConfigKey key = KtvConfigKeys.songSpecifyV2;
		putParam("songId", songId);
		if (!TextUtils.isEmpty(hash)) {
			putParam("hash", hash);
		}
		super.request(key, ConfigUrls.getApiUrl(key), new ResponseHandler<RespSongSpecify>(RespSongSpecify.class) {
			@Override
			public void onSuccess(RespSongSpecify result, boolean isCache) {
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int code, String reason, ProtocolError protocolErr) {
				if (callback != null) {
					callback.onFail(code, reason, protocolErr);
				}
			}
		});
	}

	@Override
	protected boolean needsCache() {
		return cacheEnabled;
	}

	@Override
	protected boolean isSilentError() {
		return silent;
	}
}
