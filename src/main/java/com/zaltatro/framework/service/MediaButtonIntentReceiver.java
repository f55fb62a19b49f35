/*
 * Decides whether a media button event is intercepted, based only on which owner currently holds
 * the player as reported by the owner proxy; the repeat count is not consulted.
 */
package com.zaltatro.framework.service;

import com.zaltatro.common.app.AppInitializer;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.headset.AbstractMediaButtonIntentReceiver;
import com.zaltatro.common.playerowner.PlayerOwner;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.service.ipc.module.player.owner.PlayerOwnerProxy;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

public class MediaButtonIntentReceiver extends AbstractMediaButtonIntentReceiver
{
	@Override
	protected boolean shouldIntercept(int eventRepeatCount)
	{
		// A stored widget setting of 0 marks the press as a user operation; a missing value reads
		// as -1 and does not.
		if(SettingPreferences.getInstance().getInt(AppInitializer.widgetKey, -1) == 0) {
			UserEnvironment.setUserOperated(true);
		}
		
		int currentOwner = PlayerOwnerProxy.getCurrentOwner();
		if(LogUtils.isDebug) {
			LogUtils.info("mediabutton", "currentOwner------" + PlayerOwner.getOwnerName(currentOwner));
		}
		
		// 播放器被这两类占用方持有时拦截
		if (currentOwner == 3) {
			return true;
		} else if (currentOwner == 4) {
			return true;
		}
		return false;
	}
}
