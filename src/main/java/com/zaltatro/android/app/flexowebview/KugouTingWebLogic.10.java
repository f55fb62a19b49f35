package com.zaltatro.android.app.flexowebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import com.zaltatro.android.R;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackChianNetFreeInfo;
import com.zaltatro.android.app.flexowebview.entitiy.FeedBackLoginInfo;
import com.zaltatro.android.app.flexowebview.extra.ExtraInfoHelper;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.douge.wxapi.WXPayEntryActivity;
import com.zaltatro.android.download.stat.DownloadTraceModel;
import com.zaltatro.common.alipay.AlipayHelper;
import com.zaltatro.common.business.chinanet.entity.ChinaNetInfo;
import com.zaltatro.common.business.chinanet.entity.ChinaNetInfoLoader;
import com.zaltatro.common.business.unicom.UnicomInfo;
import com.zaltatro.common.business.unicom.UnicomManager;
import com.zaltatro.common.business.unicom.util.TrafficDateUtil;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.constant.StoragePaths;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.entity.SongQuality;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.event.IKGFlexoWebEvent;
import com.zaltatro.common.exceptionreport.ExceptionReporter;
import com.zaltatro.common.filemanager.KGDownloadJob;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.FileHolderType;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.service.manager.MVCacheHelper;
import com.zaltatro.common.pay.third.ThirdPayHelper;
import com.zaltatro.common.player.callback.PlayerStateCallback;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.tools.WebBridgeListener;
import com.zaltatro.common.useraccount.app.CloudRegisterFragment;
import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.useraccount.util.PayErrorCodes;
import com.zaltatro.common.userinfo.entity.UserInfo;
import com.zaltatro.common.userinfo.manager.UserInfoManager;
import com.zaltatro.common.utils.AppUtils;
import com.zaltatro.common.utils.CommonSettings;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.fanxing.plugin.dynamic.entrance.thirdpart.ThirdPartPay;
import com.zaltatro.framework.common.utils.dialog.TipDialogUtils;
import com.zaltatro.framework.musicfees.coupon.DownloadCouponManager;
import com.zaltatro.framework.musicfees.vip.UseDownloadCouponEvent;
import com.zaltatro.framework.netmusic.radio.RadioLoader;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;
import com.zaltatro.framework.statistics.kpi.FunnelListenPartUtil;
import com.zaltatro.framework.statistics.source.SourcePathBuilder;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KugouTingWebLogic extends BaseWebInterface
		implements CustomMultiPartEntity.ProgressListener, PageVisibilityListener, WebBridgeListener,
		RadioLoader.Callback {
	private DelegateFragment mDelegateFragment;

    private ExtraInfoHelper extraInfoHelper;

    private Context mContext;
    
    private static final String TAG = KugouTingWebLogic.class.getSimpleName();

	private boolean mUpdateVipInfo = false;
	private boolean mPayListenerEnabled = false;
    private boolean isRegistered;
    private boolean canSwipe;
    private PlayerStateCallback player;
    private PlaybackCallback playbackCallback;
    private BackHandler backHandler;
    public boolean isPageReady = false;
    private HashMap<Integer, Integer> idMap = new HashMap<>();
    private String wxPrepayIds = "";
    private IKGFlexoWebEvent mIKGFlexoWebEvent;

    @Override
    public String chianNetFreeInfo() {
        FeedBackChianNetFreeInfo chianNetFreeInfo = new FeedBackChianNetFreeInfo();

        ChinaNetInfo phoneInfo = ChinaNetInfo.getInstance();
        UnicomInfo unicominfo = UnicomInfo.getInstance();
        ChinaNetInfoLoader setter = new ChinaNetInfoLoader();

        long phoneNum = unicominfo.getPhoneNumber();
        if (NetworkUtils.getNetworkType(mContext) > 2) {
            if (UnicomManager.isProxyEnabled()) {
                setter.loadForNumber(phoneNum, phoneInfo);
            }
        } else {
            setter.load(phoneInfo);
        }

        phoneInfo.update(phoneNum);

        long totalDayTraffic = phoneInfo.getDayTraffic();
        long totalMonthTraffic = phoneInfo.getMonthTraffic();
        long chinaUnicomDayTraffic = phoneInfo.getUnicomDayTraffic();
        long chinaUnicomMonthTraffic = phoneInfo.getUnicomMonthTraffic();
        long dayTraffic = totalDayTraffic;
        if (TrafficDateUtil
                .isSameDay(phoneInfo.getDayTime(), phoneInfo.getUnicomDayTime())) {
            dayTraffic -= chinaUnicomDayTraffic;
        }
        long monthTraffic = totalMonthTraffic;
        if (TrafficDateUtil
                .isSameMonth(phoneInfo.getMonthTime(), phoneInfo.getUnicomMonthTime())) {
            monthTraffic -= chinaUnicomMonthTraffic;
        }
        phoneInfo.update(phoneNum);


        chianNetFreeInfo.phoneNum = phoneInfo.getPhoneNum();
        chianNetFreeInfo.simno = phoneInfo.getSimNo();
        chianNetFreeInfo.status = phoneInfo.getStatus();
        chianNetFreeInfo.day = dayTraffic;
        chianNetFreeInfo.month = monthTraffic;
        return chianNetFreeInfo.toJSONString();
    }

    @Override
    public void goToPay(final String payJsonStr) {
        if (!TextUtils.isEmpty(payJsonStr)) {
            // the payment payload carries signed keys, so it is not logged
            Log.d("alexk", "goToPay");
            try {
                final JSONObject json = new JSONObject(payJsonStr);
                String type = json.optString("type", "");
                String key = json.optString("key", "");
                int alipayType = json.optInt("alipayType", 1);
                if (json.optInt("updateVipInfo", 0) == 1) {
                    mUpdateVipInfo = true;
                }
				if (json.optInt("updateVipInfo2", 0) == 1) {
					mPayListenerEnabled = true;
				}
                
                if(json.optInt("payType", 1) == 2){
                    isRegistered = true;
                }
                final boolean autopay = json.optInt("autopay", 0) == 1;
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(key)) {
                    if (type.equals("1")) {//支付宝
                        payByAlipay(key, alipayType, autopay, new PayResultHandler(this));
                    } else if (type.equals("2")) {
                        ThirdPayHelper.pay(mDelegateFragment.getActivity(), null, null, key, "00", new ThirdPartPay.PayCallback() {
                            @Override
                            public void onPayResult(boolean isSuccess) {
                                //支付失败时返回提示
                                if (!isSuccess) {
                                    notifyPayStatus("0", "0");
                                }

                            }
                        });
                    } else if (type.equals("3")) {//微信支付
                        payByWechat(key, autopay);
                    }
                }
            } catch (Exception e) {
                if (LogUtils.DEBUG)
                    e.printStackTrace();
                ExceptionReporter.getInstance().report(11568640, e);
            }
        }
    }

    protected void payByAlipay(final String key, final int alipayType,
                               final boolean autopay,
                               final PayResultHandler handler) {
        String packageName = "com.eg.android.AlipayGphone";
        if (autopay) {
        	//如果是支付宝连续包月付款 
            if (alipayType == 2) {
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlipayHelper alibusiness
                                = new AlipayHelper();
                        alibusiness.signAgreement(mDelegateFragment.getActivity(),
                                new AlipayHelper.AgreementCallback() {
                                    @Override
                                    public void onResult(int resultCodeId,
                                                  String message, Bundle data) {
                                        if (resultCodeId == 9000) {
                                            String result = data
                                                    .getString(
                                                            "alipay_user_agreement_page_sign_response");
                                            try {
												JSONObject jsonObject = new JSONObject(result);
												int code = jsonObject.getInt("code");
												if (code == 10000) {
                                                    notifyPayStatus("1", "0");
                                                } else if (code == 60001) {
                                                    notifyPayStatus("2", "100009");
                                                } else {
													code = PayErrorCodes.convert(code);
													notifyPayStatus("0", code + "");
                                                }
                                            } catch (Exception e) {
                                                notifyPayStatus("0", "100013");
                                            }
                                        } else if (resultCodeId == 4001) {
                                            MessagePopDialog dialog = new MessagePopDialog(mDelegateFragment.getActivity());
                                            dialog.setTitleVisible(false);
                                            dialog.setButtonMode(0);
                                            dialog.setNegativeHint("我知道了");
                                            dialog.setMessage("你暂未安装支付宝客户端，无法使用支付宝支付");
                                            dialog.show();

                                        } else if (resultCodeId == 6001) {
                                            notifyPayStatus("2", "100009");
                                        } else {
											resultCodeId = PayErrorCodes.convert(resultCodeId);
											notifyPayStatus("0", resultCodeId + "");
                                        }
                                    }
                                }, key);
                    }
                });
            } else {
                if (AppUtils.isAppInstalled(mDelegateFragment
                        .getActivity(), packageName)) {
                	String appId = "";		//支付宝付款appID
                	String url = "";
                	try {
                		JSONObject jsonObject = new JSONObject(key);
                		appId = jsonObject.getString("appid");
                		url = jsonObject.getString("url");
                	}
                	catch (Exception e) {
                		LogUtils.logError(e);
					}
                	if (!TextUtils.isEmpty(url)) {
                		Uri uri = Uri
                				.parse("alipays://platformapi/startapp?appId=" + appId + "&url="
                						+ UrlUtils.encode(url));
                		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                		mDelegateFragment.getActivity().startActivity(intent);
                	}
                } else {
                    mDelegateFragment.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            MessagePopDialog dialog = new MessagePopDialog(mDelegateFragment.getActivity());
                            dialog.setTitleVisible(false);
                            dialog.setButtonMode(0);
                            dialog.setNegativeHint("我知道了");
                            dialog.setMessage("你暂未安装支付宝客户端，无法使用支付宝支付");
                            dialog.show();
                        }
                    });
                }
            }
        } else {
            mDelegateFragment.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlipayHelper alibusiness
                            = new AlipayHelper();
                    alibusiness.pay(mDelegateFragment.getActivity(),
                            handler, 1, key);
                }
            });
        }
    }

    public void payByWechat(final String message, final boolean autopay) {

        if (autopay) {
            if (AppUtils.isAppInstalled(mDelegateFragment.getActivity(),
                    "com.tencent.mm")) {
                Intent payIntent = new Intent(mDelegateFragment.getActivity(),
                        WXPayEntryActivity.class);
                payIntent.putExtra("pay_app_type", "player2");
                payIntent.putExtra("pay_req_json_str", message);
                payIntent.putExtra("pay_auto", message);
                mDelegateFragment.getActivity().startActivity(payIntent);
            } else {
                mDelegateFragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipDialogUtils.show(mDelegateFragment.getActivity(),
                                mDelegateFragment.getString(R.string.dialog_save_title),
                                "请安装微信后使用");
                    }
                });
            }
        } else {
            Intent payIntent = new Intent(mDelegateFragment.getActivity(),
                    WXPayEntryActivity.class);
            payIntent.putExtra("pay_app_type", "player2");
            payIntent.putExtra("pay_req_json_str", message);
            mDelegateFragment.getActivity().startActivity(payIntent);
            try {
                JSONObject extJson = new JSONObject(message);
                if (extJson.has("prepayid")) {
                    wxPrepayIds =
                            extJson.optString("prepayid", "");
                }
            } catch (JSONException e) {
                LogUtils.logError(e);
            }
        }
    }

	public void setWebViewShown(boolean shown) {
		if (extraInfoHelper == null) {
			extraInfoHelper = new ExtraInfoHelper(mDelegateFragment, mWebCallback);
		}
		extraInfoHelper.setShown(shown);
	}

	public void onTabChanged(int tab, boolean reload) {
		if (extraInfoHelper != null)
			extraInfoHelper.switchTab(tab, reload);
	}

	private void showTabPage(String message) {
		try {
			JSONObject jsonObject = new JSONObject(message);
			int type = jsonObject.optInt("type");
			final int tab = jsonObject.optInt("tab", -1);

			final boolean loadUrl = jsonObject.optInt("load_url", -1) == 1;
			mDelegateFragment.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setWebViewShown(type == 1);
					if (type == 1 && tab >= 0) {
						onTabChanged(tab, loadUrl);
					}
				}
			});
		} catch (Exception e) {
			LogUtils.logError(e);
		}

	}

	public void popRegFragment() {
		// check Network
		if (DeviceUtils.isNetworkConnected(mContext)) {
			if (EnvManager.isOnline()) {
				if (LogUtils.DEBUG) {
					LogUtils.debug("BobQ", "内嵌页点击注册");
				}
				mIKGFlexoWebEvent.onRegisterClick(mDelegateFragment.getTitleDelegate().getTitle());
				Intent intent = new Intent(mContext, CloudRegisterFragment.class);
				intent.putExtra("activity_index_key", 18);
				intent.putExtra("from_flexoweb_key", true);
				intent.putExtra("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitle());
				intent.putExtra("title_key", mContext.getString(R.string.user_register));
				mDelegateFragment.startActivity(intent);
			} else {
				DeviceUtils.showOfflineModeDialog(mContext);
			}
		} else {
			mDelegateFragment.showToast(R.string.no_network);
		}
	}

	public String callLogin(String loginSource) {
		if (LogUtils.DEBUG)
			LogUtils.debug("BobQ", "内嵌页点击登录");

        mIKGFlexoWebEvent.onLoginClick(mDelegateFragment.getTitleDelegate().getTitle());

		if (!TextUtils.isEmpty(loginSource)) {
			try {
				JSONObject jObject = new JSONObject(loginSource);
				String loginType = jObject.getString("loginType");
				Intent intent = new Intent(mContext, KgUserLoginAndRegActivity.class);
				intent.putExtra("activity_index_key", 18);
				intent.putExtra("title_key", mContext.getString(R.string.user_login));
				intent.putExtra("from_flexoweb_key", true);
				intent.putExtra("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitle());
				if ("qq".equals(loginType)) {
					intent.putExtra("quick_login_from_web_type", "qq");
				} else if ("sina".equals(loginType)) {
					intent.putExtra("quick_login_from_web_type", "sina");
				} else if ("weixin".equals(loginType)) {
					intent.putExtra("quick_login_from_web_type", "weixin");
				}
				mDelegateFragment.startActivity(intent);
			} catch (JSONException e) {
				LogUtils.logError(e);
			}
		} else {
			Intent intent = new Intent(mContext, KgUserLoginAndRegActivity.class);
			intent.putExtra("extra_return", false);
			intent.putExtra("activity_index_key", 18);
			intent.putExtra("title_key", mContext.getString(R.string.user_login));
			intent.putExtra("from_flexoweb_key", true);
			intent.putExtra("title_from_flexoweb_key", mDelegateFragment.getTitleDelegate().getTitle());
			mDelegateFragment.startActivity(intent);

		}
		return "";
	}

	public String getLoginInfoJson(String message) {
		FeedBackLoginInfo loginInfo = new FeedBackLoginInfo();
		UserInfo userInfo = UserEnvironment.getUserInfo();
		String nickName = "";
		long kuGouId = 0;
		int isVip = 0;
		String userName = "";
		String photo = "";
		String key = "";
        String mail = "";
        String phone = "";
		int status = 0;
		String userLabel = "";
		String wechat = "";
		if (userInfo.userId != 0) {
			status = 1;
			userName = UserEnvironment.getUserName();
			nickName = UserEnvironment.getNickName();
			key = encryptToken(message, userInfo.token);
			photo = CommonSettings.getInstance().getUserPhoto();
            mail = UserEnvironment.getMail();
            phone = UserEnvironment.getPhone();
			isVip = UserEnvironment.isVip() ? 1 : 0;
			kuGouId = userInfo.userId;
			wechat = CommonSettings.getInstance().getWechatInfo();
            userLabel = UserInfoManager.getInstance().getUserLabel();
		}
		loginInfo.setStatus(status);
		loginInfo.setKugouId(kuGouId);
		loginInfo.setNickName(nickName);
		loginInfo.setUserName(userName);
		loginInfo.setKey(key);
		loginInfo.setPhoto(photo);
        loginInfo.setMail(mail);
        loginInfo.setPhone(phone);
		loginInfo.setIsVIP(isVip);
		loginInfo.setWechat(wechat);
        loginInfo.setUserLabel(userLabel);
		JSONObject jsObject = new JSONObject();
		try {
			jsObject.put("status", loginInfo.getStatus());
			jsObject.put("kugouID", loginInfo.getKugouId());
			jsObject.put("nickName", loginInfo.getNickName());
			jsObject.put("userName", loginInfo.getUserName());
			jsObject.put("token", loginInfo.getKey());
			jsObject.put("photo", loginInfo.getPhoto());
            jsObject.put("mail", loginInfo.getMail());
            jsObject.put("isVIP", loginInfo.getIsVIP());
            jsObject.put("phone", loginInfo.getPhone());
			jsObject.put("wechat", loginInfo.getWechat());
			jsObject.put("userLabel", loginInfo.getUserLabel());
			jsObject.put("appid", MainConfigManager.getInstance().getString(ConfigKeys.WEB_APP_ID));

			int channel = UserEnvironment.getMusicPackType();
			if (channel == 0) {
				channel = AppPreferences.getInstance().getMusicPackType();
			}
			if (channel > 0 && channel < 5) {
				jsObject.put("downloads", UserEnvironment.getDownloadCount() > 0 ? UserEnvironment.getDownloadCount() :
						AppPreferences.getInstance().getDownloadCount());
				jsObject.put("package", 1);//包月用户标识
				jsObject.put("musicType", channel);
			} else {
				jsObject.put("downloads", UserEnvironment.getDownloadCount());
				jsObject.put("package", 0);//非包月用户标识
			}
			jsObject.put("download_coupon_batch_number", DownloadCouponManager.getBatchNumber());

		} catch (JSONException e) {
			LogUtils.logError(e);
		}

		return jsObject.toString();
	}

	/**
	 * 解析内嵌页传来的MV列表
	 */
	public void playMvByWeb(String playMvJsonStr) {
		if (!TextUtils.isEmpty(playMvJsonStr)) {
			try {
				List<MV> mvPlayList = new ArrayList<MV>(0);
				JSONObject json = new JSONObject(playMvJsonStr);
				JSONArray mvArray = new JSONArray(json.getString("info"));
				int len = mvArray.length();
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						JSONObject mvJObject = mvArray.getJSONObject(i);
						MV mv = new MV("/内嵌页/" + getIdentifier());
						// 解析内嵌页传过来的详情
						mv.setFilename(mvJObject.getString("filename"));
						mv.setSingerName(mvJObject.getString("singername"));
						mv.setHash(mvJObject.getString("hash"));
						mv.setImgUrl(mvJObject.getString("imgurl"));
						mvPlayList.add(mv);
					}
				}

				mvPlayList.size();
			} catch (Exception e) {
			}
		}
	}

	public void playRadio(String playRadioJsonStr) {
		if (!TextUtils.isEmpty(playRadioJsonStr)) {

            String fromPagePath  = "";
            if(mDelegateFragment != null){
                fromPagePath = mDelegateFragment.getSourcePath();
            }

			try {
				JSONObject json = new JSONObject(playRadioJsonStr);
				int fmID = json.getInt("fmID");
				int fmType = json.getInt("fmType");
                String pagePath = SourcePathBuilder.create().append(fromPagePath).append("电台").build();
				new RadioLoader(mDelegateFragment, this, pagePath);
			} catch (Exception e) {
			}
		}
	}

	@Override
    public void downloadMusic(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        List<KGMusic> kgMusicList = parseKGMusicList(message, true);

        boolean showDownloadDialog = true;
        boolean isUseDownloadCoupon = false;
        try {
            JSONObject json = new JSONObject(message);
            if (json.has("showSelectDlg")) {
                showDownloadDialog = json.optBoolean("showSelectDlg", true);
            }
            if (json.has("useDownloadCoupon")) {
                isUseDownloadCoupon = json.optBoolean("useDownloadCoupon", false);
            }
        } catch (Exception e) {
            LogUtils.logError(e);
        }

        if (kgMusicList == null) {
            return;
        }

        for (KGMusic kgMusic : kgMusicList) {
            kgMusic.setSourceId(2730);
        }

        final String savePath = StoragePaths.resolve(
            "/kugoudouge/down_k/default/");


        DownloadTraceModel traceModel =
                new DownloadTraceModel();
        traceModel.setSelectMode(kgMusicList.size() == 1 ? MusicActionTask.SelectMode.Single : MusicActionTask.SelectMode.Mutil);
        traceModel.setType("单曲");
        traceModel.setSource("下载弹窗");
        traceModel.setSongCount(kgMusicList.size());


        int intFoFs = -1;
        if (mDelegateFragment != null) {
            intFoFs = FunnelListenPartUtil.getPagePathId(mDelegateFragment.getPagePath());
        }
        if (intFoFs > 0) {
            traceModel.setPageId(intFoFs);
        }

        if (kgMusicList.size() > 0) {
            traceModel.setSourceInfo(kgMusicList.get(0).getSourceInfo());
        }

        if (kgMusicList.size() > 0) {
            if (mDelegateFragment != null) {
                if (isUseDownloadCoupon) {
                    if (LogUtils.DEBUG) {
                        LogUtils.info("xyq-log-download", "isUseDownloadCoupon");
                    }
                    if (kgMusicList.size() == 1) {
                        if (kgMusicList.get(0) != null && !TextUtils.isEmpty
                                (kgMusicList.get(0).getCouponKey())) {
                            EventBus.getDefault().post(new UseDownloadCouponEvent(getKGSongArray(kgMusicList)[0],traceModel, (short) 1));
                        }
                    }
                } else {
                    if (showDownloadDialog) {
                        mDelegateFragment.downloadMusicWithSelector(
                                getKGSongArray(kgMusicList), savePath, traceModel,
                                kgMusicList.size() > 1);
                    } else {
                        KGFile kgFile = kgMusicList.get(0).toKGFile(SongQuality.QUALITY_LOW);
                        FileHolder fileHolder = new FileHolder();
                        fileHolder.setLabel(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getLabel());
                        fileHolder.setCode(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getCode());
                        MVCacheHelper.registerListener(FileHolderType.FILE_HOLDER_TYPE_MUSIC_EXT.getCode(), new DownloadProgressListener(), true);
                        KGDownloadJob kgDownLoadJob = MVCacheHelper.download(kgFile, fileHolder, true);
                        if (LogUtils.DEBUG) {
                            LogUtils.info(TAG, "job:" + kgDownLoadJob);
                        }

                    }
                }
            }
        }
    }
    
    private String getPagePath(int modId) {
        String pagePath = "82";
        
        if (mDelegateFragment != null) {
            pagePath = mDelegateFragment.getPagePath();
            if (modId >= 0) {
                pagePath += "," + modId;
            }
        }
        return pagePath;
    }
}
