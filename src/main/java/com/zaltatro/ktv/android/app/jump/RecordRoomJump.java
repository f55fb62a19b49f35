/*
 * Starts the recording flow for a song unless a recording screen is already in front. parseParams
 * reads the song id, the chorus flag and the operation, plus the opus id for chorus jumps only.
 * execute checks the current fragment and hands the values to RecordRoomFilter. It then resets the
 * record parameters through KtvJumpHelper, except when it returns early.
 */
package com.zaltatro.ktv.android.app.jump;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.ktv.android.app.handler.StringTypeJumpHandler;
import com.zaltatro.ktv.android.record.activity.RecordFragment;
import com.zaltatro.ktv.android.record.activity.RecordRoomFilter;
import com.zaltatro.ktv.avatar.KtvJumpHelper;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.Map;

/**
 * 录制房间
 */
public class RecordRoomJump extends StringTypeJumpHandler {

	private int songId = 0;
	private long opusId = 0;
	private int isChorus = 0;
	private String operation="";
	public RecordRoomJump() {
		super("1");
	}

	@Override
	protected void parseParams(Map<String, String> params) {
		songId = StringUtils.parseInt(params.get("songid"), 0);
		isChorus = StringUtils.parseInt(params.get("isChorus"),0);
		// opusId is read only when isChorus is 1. Otherwise it keeps the value from an earlier
		// parse, so a chorus jump with opusId 7 followed by a solo jump still passes 7.
		if (isChorus == 1) {
			opusId = StringUtils.parseLong(params.get("opusId"),0);
		}
		operation=params.get("operation");
	}

	@Override
	protected void execute() {
		// A song id of 0, including a missing or unparsable one, skips the launch but still
		// reaches the reset below.
		if (songId != 0) {
			AbsFrameworkFragment current = FragmentLauncher.getCurrentFragment();
			boolean isCurrent = current instanceof RecordFragment;
			// The event is tracked only when the current screen is a RecordFragment and the
			// network is unavailable.
			if(isCurrent){ //从重复练唱页面中跳达到这里
			    if(!NetworkUtils.isNetworkAvailable()){ //如果非网络
			        UmsAgent.trackEvent(KGCommonApplication.getContext(), "ktv_guide_repeat_to_ktvapp_record");
			    }			
			}
			// Screens are matched by simple class name, so the launch is skipped while
			// RecordFragment, RecordPlayFragment or RecordPracticeFragment is current. This early
			// return also skips resetRecordParam.
			if (current != null
					&& ("RecordFragment".equals(current.getClass().getSimpleName())
					|| ("RecordPlayFragment".equals(current.getClass().getSimpleName()))
					|| ("RecordPracticeFragment".equals(current.getClass().getSimpleName())))) {
				return;
			}
			RecordRoomFilter mFilter = new RecordRoomFilter(KGCommonApplication.getContext());
			// operation is null here when its key was missing from the parameters.
			mFilter.filter(songId, opusId, isChorus, 0, null, null, operation);
			
		}
		KtvJumpHelper.resetRecordParam();
	}

}
