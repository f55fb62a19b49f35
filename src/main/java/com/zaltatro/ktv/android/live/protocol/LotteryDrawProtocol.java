package com.zaltatro.ktv.android.live.protocol;

import android.content.Context;

import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.live.enitity.LotteryInfo;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

/**
 * 打开一个礼物彩蛋（抽奖），成功时返回抽中的结果。
 */
public class LotteryDrawProtocol extends BaseProtocol {

	public LotteryDrawProtocol(Context context) {
		super(context);
	}

	public void request(long roomId, int roomType, long lotteryId, final Callback l) {
		putParam("roomId", roomId);
		putParam("roomType", roomType);
		putParam("lotteryId", lotteryId);
		super.requestWithCallback(KtvUrlConfigKeys.drawGiftLotteryUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.drawGiftLotteryUrl),
				new ResponseHandler<LotteryInfo>(LotteryInfo.class) {
			@Override
			public void onSuccess(LotteryInfo data, boolean isCache) {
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

	public interface Callback extends ResponseListener<LotteryInfo> {

	}
}
