/*
 * Keeps the latest press coordinates in one process-wide instance and formats them, along with the
 * screen size, as "x,y" strings. Before any event is recorded, the position reads "-1,-1".
 */
package com.zaltatro.android.ad;

import android.content.Context;
import android.view.MotionEvent;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.DeviceUtils;

import java.util.Locale;

/**
 * 广告点击位置记录
 *
 ********************************************************************/
public class ClickEventRecorder {


	/**
	 * 最近一次按压坐标
	 * */
	private int lastX = -1;
	private int lastY = -1;

	private static volatile ClickEventRecorder instance;

	private ClickEventRecorder() {
		// 私有化
	}

	/**
	 * action事件处理
	 * */
	public void record(MotionEvent event){
		if(event == null){
			LogUtils.debug("ClickEventRecorder","resord fail! because MotionEvent null!");
			return;
		}

		// The int cast truncates toward zero, e.g. 12.8 becomes 12.
		lastX = (int)event.getX();
		lastY = (int)event.getY();
	}

	/**
	 * 静态单例
	 *
	 * */
	public static ClickEventRecorder getInstance() {
		// Double-checked locking; the volatile field makes the new instance visible to other
		// threads once assigned.
		if (instance == null) {
			synchronized (ClickEventRecorder.class) {
				if (instance == null) {
					instance = new ClickEventRecorder();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取最新按压坐标
	 * */
	public String getRecordedPosition() {
		return String.format(Locale.CHINA,"%d,%d",lastX,lastY);
	}

	public String getScreenSize(){
		Context context = KGCommonApplication.getContext();
		return String.format(Locale.CHINA,"%d,%d",
							DeviceUtils.getScreenWidth(context),
							DeviceUtils.getScreenHeight(context));
	}


}
