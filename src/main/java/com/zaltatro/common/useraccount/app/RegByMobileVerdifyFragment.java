/*
 * Runs the mobile verification step of registration on top of BaseMobileVerdifyFragment. It
 * reports the page view and a register count, and when a returned result carries user data it
 * passes that data to the inherited handler as message 4.
 */
package com.zaltatro.common.useraccount.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.useraccount.entity.UserData;

public class RegByMobileVerdifyFragment extends BaseMobileVerdifyFragment {
	public static int defaultPageType = 1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void reportVerifyPageShown() {
		// Two separate reports are sent each time the verify page is shown: a page view and a
		// register count with the value 6.
		com.zaltatro.common.service.util.ServiceUtils.sendStatistics(new com.zaltatro.common.statistics.core.task.ActivityPageTask(getActivity(), StatisticsKeys.MOBILE_VERIFY_PAGE));
		StatisticsSender.send(new com.zaltatro.common.statistics.count.RegisterCountTask(KGCommonApplication.getContext(), 6));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && data.getParcelableExtra("user_data") != null) {
			UserData userData = (UserData) data.getParcelableExtra("user_data");
			String.valueOf(userData.getUserId());

			// 4: bind local account succeeded
			Message msg = Message.obtain();
			msg.what = 4;
			msg.obj = userData;
			// Any pending message 4 is dropped first, so only the newest user data gets processed.
			handler.removeMessages(4);
			handler.sendMessage(msg);
		}
	}
}
