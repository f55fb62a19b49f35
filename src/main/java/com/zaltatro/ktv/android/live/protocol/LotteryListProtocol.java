package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.LotteryInfoList;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 房间里待开的礼物彩蛋（抽奖）列表，roomType 为房间类型（直播间、K 房）。
 */
public class LotteryListProtocol extends BaseProtocol {

	public LotteryListProtocol(Context context) {
		super(context);
	}

	public void request(long roomId, int roomType, final Callback l) {
		putParam("roomId", roomId);
		putParam("roomType", roomType);
		super.requestWithCallback(KtvUrlConfigKeys.lotteryInfoUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.lotteryInfoUrl),
				new ResponseHandler<LotteryInfoList>(LotteryInfoList.class) {
			@Override
			public void onSuccess(LotteryInfoList data, boolean isCache) {
				if (l != null) {
					l.onSuccess(data);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMsg, ProtocolError protocolError) {
				if (l != null) {
					l.onFailure(errorCode, errorMsg, protocolError);
				}
			}
		}, l);
	}

	public interface Callback extends ResponseListener<LotteryInfoList> {

	}
}
