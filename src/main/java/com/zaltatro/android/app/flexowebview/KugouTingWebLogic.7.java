package com.zaltatro.android.app.flexowebview;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.R;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.android.app.flexowebview.event.ShareBarVisibleEvent;
import com.zaltatro.android.app.flexowebview.upload.CustomMultiPartEntity;
import com.zaltatro.android.app.flexowebview.uploadvideo.VideoUploader;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.MV;
import com.zaltatro.android.userCenter.newest.protocol.TalentInfoProtocol;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.listener.StateListener;
import com.zaltatro.common.player.callback.PlayerListener;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.PreferenceUtils;
import com.zaltatro.common.utils.SecureSignShareUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.web.BaseWebInterface;
import com.zaltatro.common.web.PageVisibilityListener;
import com.zaltatro.common.web.WebCallback;
import com.zaltatro.framework.netmusic.api.NetMusicFetcher;
import com.zaltatro.framework.service.callback.PlaybackCallback;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.task.SimpleTask;
import com.zaltatro.framework.statistics.source.SourceTracker;

import de.greenrobot.event.EventBus;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class KugouTingWebLogic extends BaseWebInterface implements CustomMultiPartEntity.ProgressListener, PageVisibilityListener, StateListener, NetMusicFetcher.Callback {
  private static final String TAG = KugouTingWebLogic.class.getSimpleName();
  private PlaybackCallback serviceHelper;
  private PlayerListener player;
  private boolean isInitialized;
  private FragmentListDelegate.BackClickListener backClickCallback;
  private boolean isVisible;
  private Context mContext;
  private DelegateFragment mDelegateFragment;

  public boolean autoResume = false;

  public void dialogType(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);

      jsonObject.optString("dialogTitle");
      jsonObject.optString("dialogDesc");
      jsonObject.optString("dialogBtnText");
      jsonObject.optInt("id");
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }

  public void changeTitle(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      final String title = jsonObject.optString("title");
      if (!TextUtils.isEmpty(title)) {
        this.mDelegateFragment.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            KugouTingWebLogic.this.mDelegateFragment.getTitleDelegate().setTitle(title);
          }
        });
      }
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }

  public String getSigns(String jsonStr) {
    if (LogUtils.DEBUG) {
      LogUtils.debug("tom", jsonStr);
    }
    String resultStr = "";
    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      int type = jsonObject.optInt("type");
      String appId = MainConfigManager.getInstance().getConfig(AppConfigKey.APP_ID);
      if (TextUtils.isEmpty(appId)) {
        appId = "APP_ID_PLACEHOLDER";
      }
      String appKey = MainConfigManager.getInstance().getConfig(AppConfigKey.APP_KEY);
      String clientVer = String.valueOf(DeviceUtils.getVersionCode(mContext));
      String mid = DeviceUtils.getMid(mContext);
      String clientTime = System.currentTimeMillis() / 1000 + "";

      String signStr = "";
      String orderStr = "";
      if (type == 2) {
        orderStr = appId + appKey + clientVer + clientTime;
        signStr = StringCipher.digest(orderStr);

      } else if (type == 1) {
        List<String> keyList = new ArrayList<String>();
        keyList.add("appid");
        keyList.add("clientver");
        keyList.add("mid");
        keyList.add("clienttime");
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
          String key = it.next();
          if (!key.equals("type")) {
            keyList.add(key);
          }
        }

        Collections.sort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keyList) {
          String value = "";
          if (key.equals("appid")) {
            value = appId;
          } else if (key.equals("clientver")) {
            value = clientVer;
          } else if (key.equals("mid")) {
            value = mid;
          } else if (key.equals("clienttime")) {
            value = clientTime;
          } else {
            value = jsonObject.optString(key);
          }
          if (!TextUtils.isEmpty(value)) {
            stringBuilder.append(key).append("=").append(value).append("&");
          }
        }
        if (stringBuilder.charAt(stringBuilder.length() - 1) == '&') {
          stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        if (LogUtils.DEBUG) {
          LogUtils.debug("tom", "type 1: " + stringBuilder);
        }
        orderStr = stringBuilder.toString() + appKey;
        signStr = StringCipher.digest(orderStr);
      } else if (type == 3) {
        List<String> keyList = new ArrayList<String>();
        JSONObject dataJson = jsonObject.optJSONObject("data");
        Iterator<String> it = dataJson.keys();
        while (it.hasNext()) {
          String key = it.next();
          keyList.add(key);
        }

        Collections.sort(keyList);
        StringBuilder stringBuilder = new StringBuilder();
        for (String key : keyList) {
          String value = dataJson.optString(key);
          if (!TextUtils.isEmpty(value)) {
            stringBuilder.append(key).append("=").append(value).append("&");
          }
        }
        if (stringBuilder.charAt(stringBuilder.length() - 1) == '&') {
          stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        if (LogUtils.DEBUG) {
          LogUtils.debug("tom", "type 1: " + stringBuilder);
        }
        orderStr = stringBuilder.toString() + appKey;
        signStr = StringCipher.digest(orderStr);
      }


      JSONObject resultJson = new JSONObject();
      resultJson.put("sign", signStr);
      resultJson.put("appid", appId);
      resultJson.put("clientver", clientVer);
      resultJson.put("mid", mid);
      resultJson.put("clienttime", clientTime);
      resultStr = resultJson.toString();
    } catch (Exception e) {
      LogUtils.printException(e);
    }

    if (LogUtils.DEBUG) {
      LogUtils.debug("tom", "resultStr: " + resultStr);
    }
    return resultStr;
  }

  private void swipeBackForH5(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);

      int hasBanner = jsonObject.optInt("hasBanner");
      double height = jsonObject.optDouble("height", 0);
      boolean canSwipe = jsonObject.optBoolean("canSwipe");
      int swipeState = 0;
      if (canSwipe) {
        swipeState = 1 == hasBanner ? 1 : 2;
      } else {
        swipeState = 0;
      }

      EventBus.getDefault().postSticky(new SwipeBackEvent(swipeState, height));
    } catch (JSONException e) {
      LogUtils.printException(e);
    }

  }

  private void createShortcut(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      jsonObject.optString("iconTargetH5PageUrl");
      jsonObject.optString("iconName");
      String iconImgSrc = jsonObject.optString("iconImgSrc");
      Glide.with(mDelegateFragment).load(iconImgSrc).asBitmap().listener(
          new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model,
                                       Target<Bitmap> target, boolean isFirstResource) {
              mDelegateFragment.showToast(mDelegateFragment.getContext()
                      .getString(R.string.h5_area_shortcut_fail));
              return true;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model,
                                           Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
              return true;
            }
          }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }

  private BackClickListener backHandler;
  private boolean hasLoaded = false;
  private VideoUploader uploadHelper;

  private String handleSettingAction(String jsonStr) {

    try {
      JSONObject jsonObject = new JSONObject(jsonStr);
      JSONObject data = jsonObject.getJSONObject("data");
      if (data == null) {
        return "";
      }

      int action = jsonObject.optInt("action");

      String name = StringCipher.encode(data.optString("name"));

      if (action == 1) {
        int type = data.optInt("isCancel");
        SettingPreferences.getInstance().setSwitchType(name, type);
      } else if (action == 2) {
        return buildSettingData(name);
      }

    } catch (JSONException e) {
      LogUtils.printException(e);
    }
    return "";
  }

  private String buildSettingData(String name) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("status", 1);
      JSONObject data = new JSONObject();
      int currentType = SettingPreferences.getInstance().getSwitchType(name);
      data.put("type", currentType);
      jsonObject.put("data", data);
      return jsonObject.toString();

    } catch (Exception e) {
      LogUtils.printException(e);
    }
    return "";
  }

  public void savePreReturnPage(String json) {

    try {
      JSONObject jsonObject = new JSONObject(json);
      int isSave = jsonObject.optInt("isSave", 1);
      String link_url = jsonObject.optString("linkUrl");
      String title = jsonObject.optString("title");
      int type = jsonObject.optInt("type", 0);
      if (isSave == 1 && !StringUtils.isBlank(link_url)) {
        getGoBackStack().push(link_url);
        if (LogUtils.DEBUG) {
          LogUtils.info("xyz log 分类加入网址：" + link_url);
        }
      }
      if (!TextUtils.isEmpty(title)) {
        this.mDelegateFragment.getTitleDelegate().setTitle(title);
      }
      if (type == 2) {
        backHandler.setMessage(jsonObject.optString("msg"));
      }
      if (type == 3) {
        backHandler.setCallback(jsonObject.optString("cb"));
        backClickCallback = mDelegateFragment.getTitleDelegate().getBackClickListener();
      } else {
        backClickCallback = null;
      }
      backHandler.setType(type);
      this.mDelegateFragment.getTitleDelegate().setBackClickListener(backHandler);
    } catch (JSONException e) {
      backHandler.setType(1);
      this.mDelegateFragment.getTitleDelegate().setBackClickListener(backHandler);
    }
  }

  public String fetchUserTalentInfo(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      long userId = jsonObject.optLong("userid");
      loadUserTalentInfo(userId);
    } catch (Exception e) {
      // ignored
    }
    return "";
  }

  private void loadUserTalentInfo(long userId) {
    if (!NetworkUtils.isNetworkAvailable(mDelegateFragment.getApplicationContext())) {
      return;
    }

    if (!UserEnvironment.isLoggedIn()) {
      return;
    }

    mDelegateFragment.enableRxLifeDelegate();
    Observable.just(userId).subscribeOn(Schedulers.io()).map(new Func1<Long, String>() {
      @Override
      public String call(Long userId) {
        try {
          String result = new String(TalentInfoProtocol.getTalentInfo(userId).a().d().h());
          if (new JSONObject(result).getInt("status") == 1) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", 1);
            jsonObject.put("json", result);
            jsonObject.put("canJumpSoundEffect", true);
            LogUtils.debug("abc-talent-info",
                "getUserTalentInfo onSuccess talentInfoJson = " + jsonObject.toString());
            return jsonObject.toString();

          }
        } catch (Exception e) {
          // ignored
        }
        return "";
      }
    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
      @Override
      public void call(String result) {
        if (!TextUtils.isEmpty(result)) {
          mWebCallback.loadUrl(
              "javascript:KgWebMobileCall.getSkillDataStatus(" + result + ")");
        }
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
      }
    });
  }

  public void logIdName(String params) {
    try {
      JSONObject jsonObject = new JSONObject(params);
      jsonObject.optInt("id");
      jsonObject.optString("name", "");
    } catch (Exception e) {
      // ignored
    }

  }

  public void trackIdName(String params) {
    try {
      JSONObject jsonObject = new JSONObject(params);
      jsonObject.optInt("id");
      jsonObject.optString("name", "");
    } catch (Exception e) {
      // ignored
    }

  }

  public void parseUserProfile(String params) {
    try {
      JSONObject jsonObject = new JSONObject(params);
      jsonObject.optLong("userid");
      jsonObject.optInt("collect_total");
      jsonObject.optString("username", "");
      jsonObject.optString("photo", "");
      jsonObject.optString("auth_info", "");
    } catch (Exception e) {
      // ignored
    }
  }

  public String getSkinTextColors() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("st", toRgbaString(SkinColorType.SECONDARY_TEXT));
      jsonObject.put("ht", toRgbaString(SkinColorType.HEADLINE_TEXT));
    } catch (Exception e) {
      // ignored
    }
    return jsonObject.toString();
  }

  private String toRgbaString(SkinColorType colorType) {
    int color = SkinManager2.getInstance().getColor(colorType);
    int alpha = Color.alpha(color);
    return "rgba(" + Color.red(color) + "," + Color.green(color) + "," + Color.blue(color) + "," + alpha + ")";
  }

  public String getWebFragmentInfo() {
    String result;
    try {
      JSONArray jsonArray = new JSONArray();
      for (WeakReference<AbsBaseFlexoWebFragment> reference : WebFragmentRegistry.getInstance().getFragments()) {
        AbsBaseFlexoWebFragment fragment = reference.get();
        if (fragment != null) {
          JSONObject jsonObject = new JSONObject();
          jsonObject.put("fragmentHash", fragment.getContainerId());
          jsonObject.put("url", fragment.getUrl());
          if (fragment.getTitleDelegate() != null) {
            jsonObject.put("title", fragment.getTitleDelegate().getTitle());
          }
          jsonArray.put(jsonObject);
        }
      }
      result = jsonArray.toString();
    } catch (Exception e) {
      LogUtils.printException(e);
      result = "";
    }
    return result;
  }

  public static void returnStatus(WebCallback webCallback, String url) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("status", 1);
      jsonObject.put("url", url);
      webCallback.loadUrl("javascript:KgWebMobileCall.returnStatus(" + jsonObject.toString() + ")");
      if (LogUtils.DEBUG) {
        LogUtils.debug(TAG, "javascript:KgWebMobileCall.returnStatus(" + jsonObject.toString() + ")");
      }
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }

  public void showHideRightTopShareBar(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      int isShow = jsonObject.optInt("isShow", 0);
      JSONObject shareInfo = jsonObject.getJSONObject("shareInfo");
      String linkUrl = shareInfo.optString("linkUrl");
      String picUrl = shareInfo.optString("picUrl");
      String content = shareInfo.optString("content");
      String title = shareInfo.optString("title");
      StringBuilder stringBuilder = new StringBuilder().append(title).append(",").append(content).append(",")
          .append(picUrl).append(",").append(linkUrl);
      if (isShow == 1) {
        PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share",
            stringBuilder.toString());
      } else {
        PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share", "");
      }
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }

  public void showHideShareBarForSv(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      boolean isShow = jsonObject.optBoolean("isShow");
      JSONObject shareData = jsonObject.getJSONObject("shareData");
      if (isShow) {
        PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv",
            shareData.toString());
      } else {
        PreferenceUtils.putString(mDelegateFragment.getActivity(), "kg_felxo_web_fragment_show_hide_share_for_sv", "");
      }
      EventBus.getDefault().post(new ShareBarVisibleEvent(isShow));
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }

  public void categoryPlayFM(String json) {
    if (!TextUtils.isEmpty(json)) {
      DelegateFragment mDelegateFragment = this.mDelegateFragment;
      String sourcePath = mDelegateFragment != null ? mDelegateFragment.getSourcePath() : "";
      try {
        JSONObject jsonObject = new JSONObject(json);
        int fmId = jsonObject.optInt("fmId");
        jsonObject.optInt("fmType");
        SourceTracker.getInstance().append(sourcePath).append("电台").commit();
        if (PlaybackServiceUtil.isPlayChannelMusic() && PlaybackServiceUtil.isPlaying()
            && PlaybackServiceUtil.getChannelId() == fmId) {
          PlaybackServiceUtil.pause(31);
        } else if (PlaybackServiceUtil.isPlayChannelMusic() && PlaybackServiceUtil.isPaused()
            && PlaybackServiceUtil.getChannelId() == fmId) {
          PlaybackServiceUtil.play();
        }
      } catch (JSONException e) {
        LogUtils.printException(e);
      }
    }
  }

  public void categoryPlayMV(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      String mvHash = jsonObject.optString("mvHash");
      String mvFilename = jsonObject.optString("mvFilename");
      String mvSinger = jsonObject.optString("mvSinger");
      String mvImgUrl = jsonObject.optString("mvImgUrl");
      String mvSpecialId = jsonObject.optString("mv_special_id");
      String sourcePath = mDelegateFragment != null ? mDelegateFragment.getSourcePath() : "";
      SourceTracker.getInstance().append(sourcePath).append("MV").commit();
      ArrayList<MV> mvList = new ArrayList<>();
      MV mv = new MV("");
      mv.setHash(mvHash);
      mv.setFilename(mvFilename);
      mv.setImgUrl(mvImgUrl);
      mv.setSinger(mvSinger);
      mv.setSpecialId(mvSpecialId);
      mvList.add(mv);
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }

  public void parseMvList(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      jsonObject.optInt("index");
      JSONArray mvArray = jsonObject.optJSONArray("mvList");
      if (mvArray != null && mvArray.length() > 0) {
        ArrayList<MV> mvList = new ArrayList<>();
        for (int i = 0; i < mvArray.length(); i++) {
          JSONObject item = mvArray.optJSONObject(i);
          MV mv = new MV(mDelegateFragment.getSourcePath());
          mv.setFilename(item.optString("name"));
          mv.setSinger(item.optString("singer"));
          mv.setHash(item.optString("mv_hash"));
          mv.setImgUrl(item.optString("pic"));
          mv.setHistoryHeat(item.optInt("history_heat"));
          mv.setId((long) item.optInt("id"));
          mv.setDescription(item.optString("description"));
          mv.setPublishDate(item.optString("publish"));
          mvList.add(mv);
        }
        String identifier = mDelegateFragment.getIdentifier();
        if (!TextUtils.isEmpty(identifier)) {
          identifier.equals("未知来源");
        }
      }
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }

  private String enlargeKuqunGroupSign(String json) {
    String return_str = "";
    try {
      if (LogUtils.DEBUG) {
        LogUtils.debug("lin", "return json:" + json);
      }

      JSONObject jsonObject = new JSONObject(json);

      String groupid = jsonObject.optString("groupid");
      String callback = jsonObject.optString("callback");
      String format = jsonObject.optString("format");
      String memberid = jsonObject.optString("memberid");

      Hashtable<String, Object> map = new Hashtable<String, Object>();
      if (!TextUtils.isEmpty(groupid)) {
        map.put("groupid", groupid);
      }
      map.put("callback", callback);
      map.put("format", format);
      if (!TextUtils.isEmpty(memberid)) {
        map.put("memberid", memberid);
      }

      String secrect = "SIGN_SECRET_PLACEHOLDER";
      String sign_t = Long.valueOf(System.currentTimeMillis() / 1000).toString();
      map.put("_t", sign_t);
      String sign = SecureSignShareUtils.getSign(secrect, map, null);

      JSONObject chatSystemJson = new JSONObject();
      chatSystemJson.put("sign", sign);
      chatSystemJson.put("_t", sign_t);
      if (!TextUtils.isEmpty(groupid)) {
        chatSystemJson.put("groupid", groupid);
      }
      chatSystemJson.put("callback", callback);
      chatSystemJson.put("format", format);
      if (!TextUtils.isEmpty(memberid)) {
        chatSystemJson.put("memberid", memberid);
      }
      chatSystemJson.put("version", 2);
      chatSystemJson.put("status", TextUtils.isEmpty(sign) ? 0 : 1);
      chatSystemJson.put("error", TextUtils.isEmpty(sign) ? "sign is null" : "");

      return_str = chatSystemJson.toString();
      if (LogUtils.DEBUG) {
        LogUtils.debug("lin", "return str:" + return_str);
      }

    } catch (JSONException e) {
      LogUtils.printException(e);
    }

    return return_str;
  }

  public String isFirstEnter(String json) {
    String ret = "";
    JSONObject resultJson = null;
    try {
      JSONObject jsonObject = new JSONObject(json);
      String url = jsonObject.optString("url");
      int isFirst = PreferenceUtils.getInt(mContext, url, 1);
      resultJson = new JSONObject();
      resultJson.put("isFirst", isFirst);
      resultJson.put("statusBarHeight", DeviceUtils.getStatusBarHeight(mContext));
      resultJson.put("titleBarHeight",
          (int) mContext.getResources().getDimension(R.dimen.common_title_bar_height));
      PreferenceUtils.putInt(mContext, url, 0);
      ret = resultJson.toString();
      if (LogUtils.DEBUG) {
        LogUtils.info("xyz log: " + ret);
      }
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
    return ret;
  }

  public void statistics(String json) {
    try {
      JSONObject jsonObject = new JSONObject(json);
      int id = jsonObject.optInt("id", 0);
      String name = jsonObject.optString("name");
      String category = jsonObject.optString("category");
      String source = jsonObject.optString("source", "");
      String dest = jsonObject.optString("dest", "");
      SimpleTask trace = null;
      if (StringUtils.isBlank(source)) {
        trace = new SimpleTask(mContext, id, name, category);
      } else {
        trace = new SimpleTask(mContext, id, name, category, source);
      }
      trace.setToValue(dest);
      BackgroundServiceUtil.trace(trace);
    } catch (JSONException e) {
      LogUtils.printException(e);
    }
  }
}
