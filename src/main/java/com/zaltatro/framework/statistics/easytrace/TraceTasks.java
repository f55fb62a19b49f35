package com.zaltatro.framework.statistics.easytrace;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;

/**
 * Trace tasks that carry one parameter (sent as svar1) set just before each report; used by the
 * privacy notice dialog.
 */
public class TraceTasks extends StatisticsCallback {

	public static final TraceTasks noticeShown = new TraceTasks(new EasyTraceEvents(
			16657, "隐私政策", "曝光", "PRIVACY_NOTICE_SHOW"));
	public static final TraceTasks agreeTypeOne = new TraceTasks(new EasyTraceEvents(
			16658, "隐私政策", "点击", "PRIVACY_NOTICE_AGREE"));
	public static final TraceTasks agreeTypeTwo = new TraceTasks(new EasyTraceEvents(
			16659, "隐私政策", "点击", "PRIVACY_NOTICE_KNOWN"));
	public static final TraceTasks disagreeClick = new TraceTasks(new EasyTraceEvents(
			16660, "隐私政策", "点击", "PRIVACY_NOTICE_DISAGREE"));

	public TraceTasks(EasyTraceEvents event) {
		super(KGCommonApplication.getContext(), event);
	}
}
