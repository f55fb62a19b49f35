/*
 * Keeps one lazily created l_2 and passes it a b_2 built on each call to showRewardAd. getInstance
 * builds the single instance with double-checked locking on the volatile field. The constructor
 * asks AdSdkInitializer for its k_2, so AdSdkInitializer.init must run first. If it has not,
 * construction throws, instance stays null and a later call tries again.
 */
package com.ad.init;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.b_2;
import com.bytedance.sdk.openadsdk.k_2;
import com.bytedance.sdk.openadsdk.l_2;
import com.zaltatro.common.app.KGCommonApplication;

/**
 * @Description: 激励广告
 */
public class RewardAdManager {

	private static volatile RewardAdManager instance;
	private l_2 rewardAd;
	private boolean loaded = false;
	private boolean showing = false;

	private RewardAdManager() {
		initAds();
	}

	public static RewardAdManager getInstance() {
		if (instance == null) {
			synchronized (RewardAdManager.class) {
				if (instance == null) {
					instance = new RewardAdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 创建广告加载对象
	 */
	private void initAds() {
		k_2 mTTAdManager = AdSdkInitializer.getAdManager();
		AdSdkInitializer.getAdManager().b(KGCommonApplication.getContext());
		//根据context创建广告具体AdManager
		rewardAd = mTTAdManager.a(KGCommonApplication.getContext());
	}

	/**
	 * 请求激励广告
	 */
	public void showRewardAd(Activity activity, long time) {
		// A null activity drops the request without any error.
		if (activity == null) {
			return;
		}
		// The time goes into the b_2 as its decimal text, so 1500 becomes "1500".
		b_2 adSlot = new b_2.a_2()
				.a("YOUR_AD_SLOT_ID") // 广告位id
				.a(true)
				.b("金币")
				.b(3)
				.a(1)
				.d(String.valueOf(time))
				.c("media_extra")
				.c(1)
				.a();
		//请求广告
		rewardAd.a(adSlot, new l_2.a_2() {
		});
	}
}
