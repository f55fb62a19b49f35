/*
 * Builds display strings for KTV tags, tabs and titles. Most methods pick between a recommendation
 * wording and a popular or quality wording, either from a boolean argument or from AppConfig's
 * isRecommendEnabled flag.
 */
package com.zaltatro.ktv.util;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.utils.StringUtils;

public class KtvLabelUtil {

	/** 优质作品 推荐 kroom tag*/
	public static String getQualityLabel(boolean isRecommend) {
		// A recommended tag uses the localized R.string.ktv_for_recommend through the application
		// context. Otherwise a fixed Chinese label is returned; the same rule holds for the two
		// methods below.
		return isRecommend ? KGCommonApplication.getContext().getString(R.string.ktv_for_recommend) : "优质作品";
	}
	
	/** 热门K房 推荐 kroom tag*/
	public static String getHotRoomLabel(boolean isRecommend) {
		return isRecommend ? KGCommonApplication.getContext().getString(R.string.ktv_for_recommend) : "热门K房";
	}
	
	/** 热门伴奏 推荐 kroom tag*/
	public static String getHotPartyLabel(boolean isRecommend) {
		return isRecommend ? KGCommonApplication.getContext().getString(R.string.ktv_for_recommend) : "热门伴奏";
	}

	/**
	 * 推荐变作品
	 */
	public static String replaceRecommendText(String text) {
		// Text that StringUtils.isEmpty rejects is returned as is, before replace is called.
		if(StringUtils.isEmpty(text)) return text;
		
		if (!AppConfig.getInstance().isRecommendEnabled()) {
			// With recommendation turned off, String.replace swaps every 推荐 for 作品, so 为你推荐
			// becomes 为你作品.
			return text.replace("推荐", "作品");
		} else {
			return text;
		}
	}

	public static String getLookRoomTitle() {
		if(AppConfig.getInstance().isRecommendEnabled()){
			return "看看推荐房间";
		}else{
			return "看看热门房间";
		}
	}

	/**
	 * true gives 推荐 and false keeps 全部.
	 */
	public static String getTabName(boolean type) {
		String tabName = "全部";
		if (type) {
			tabName = "推荐";
		}

		return tabName;
	}

	/** 瀑布流标题：选中的标签名，没有选标签时是推荐/热门的标题 */
	public static String getLabelTitle(String label) {
		// An empty label falls back to the config flag: enabled gives 为你推荐, disabled gives 热门内容. A
		// non-empty label is returned unchanged.
		return StringUtils.isEmpty(label) ? getRecommendTabText(AppConfig.getInstance().isRecommendEnabled()) : label;
	}

	public static String getRecommendTabText(boolean isRecommend){
		return isRecommend?"为你推荐":"热门内容";
	}
}
