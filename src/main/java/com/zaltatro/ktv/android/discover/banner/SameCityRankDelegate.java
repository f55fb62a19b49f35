/*
 * Drives the same-city wealth and works rankings. setView binds the views and click listeners,
 * startLocation registers a listener on the shared LbsLocator, and restoreCityFromHistory takes
 * the city from the newest saved history entry and then starts locating. A location fix with no
 * saved history is matched against the province list, saved to history, and both rankings are
 * reloaded; a reverse geocode then fills poiId and poiTitle and signals the host through the
 * handler. Each ranking loader is guarded by its own loading flag, shows exactly three rows padded
 * with blanks, and requests by city code when offline or recomputing. CityChangeEvent reloads both
 * lists, and onDestroy2 detaches from the locator.
 */
package com.zaltatro.ktv.android.discover.banner;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.location.LocationInfo;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.dto.sing.rank.LBSCity;
import com.zaltatro.dto.sing.rank.LBSOpus;
import com.zaltatro.dto.sing.rank.LBSProvince;
import com.zaltatro.dto.sing.rank.SLBSOpus;
import com.zaltatro.dto.sing.rank.SLBSProvince;
import com.zaltatro.dto.sing.rank.UserRankingInfo;
import com.zaltatro.dto.sing.rank.WealthStageRankingData;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.LbsLocator;
import com.zaltatro.ktv.android.common.helper.ListenerCallbackHolder;
import com.zaltatro.ktv.android.common.helper.ReverseGeocoder;
import com.zaltatro.ktv.android.common.widget.LinearListView;
import com.zaltatro.ktv.android.events.CityChangeEvent;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.province.ProvinceListProtocol;
import com.zaltatro.ktv.android.protocol.rank.OpusCityRankProtocol;
import com.zaltatro.ktv.android.protocol.rank.WealthStageRankProtocol;
import com.zaltatro.ktv.android.recommend.adapter.OpusRankingAdapter;
import com.zaltatro.ktv.android.recommend.adapter.UserRankingAdapter;
import com.zaltatro.ktv.android.recommend.fragment.LBSSameCityWealthFragment;
import com.zaltatro.ktv.android.recommend.fragment.SameCityOpusListFragment;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;
import com.tencent.lbssearch.httpresponse.AdInfo;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 同城排行
 */
public class SameCityRankDelegate extends KtvBaseDelegate implements View.OnClickListener {

    /** 财富榜列表 */
    private LinearListView wealthList;

    /** 作品榜列表 */
    private LinearListView opusList;

    /** 财富榜adapter */
    private UserRankingAdapter wealthAdapter;

    /** 作品榜adapter */
    private OpusRankingAdapter opusAdapter;

    /** 作品更多 */
    private TextView opusAllButton;

    /** 财富更多 */
    private TextView wealthAllButton;

    /**
     * 财富榜标题
     */
    private TextView wealthTitle;

    /**
     * 作品榜标题
     */
    private TextView opusTitle;

    private View opusLayout;

    private View wealthLayout;

    /**
     * Taken from getHandler in setView; until then it is null and messages 561 and 562 are simply
     * not sent.
     */
    private Handler handler;

    /**
     * No views are bound here; setView must run before any loader or title update touches the
     * widgets.
     */
    public SameCityRankDelegate(KtvBaseFragment mainFragment) {
        super(mainFragment);
    }

    /** 您来哪里发现的类型 */
    private int fromType;

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * 开始财富榜查询标记
     */
    private boolean loadingWealth = false;

    /**
     * 开始作品榜查询标记
     */
    private boolean loadingOpus = false;

    /**
     * 有网络时是否出现过定位失败
     */
    private boolean locationChecked = false;

    /** 默认城市CODE */
    private final int defaultCityCode = 110100;

    /**
     * 当前城市CODE
     */
    public int cityCode = defaultCityCode;

    /**
     * 当前城市名称
     */
    private String cityName = "北京";

    /**
     * 定位管理器
     */
    public LbsLocator locator;

    /**
     * Copied from the locator on each fix; a parse failure keeps the previous values.
     */
    public double latitude;

    public double longitude;

    /**
     * Written only by reverseGeocode, and what they hold depends on the
     * neighborTangGaodeIdIsTowncode config value.
     */
    public String poiId;

    public String poiTitle;

    /**
     * 是否点击更多跳转过
     */
    public boolean navigatedToList = false;

    /**
     * Views are bound and then the listeners attached, because bindClickListeners needs the
     * buttons that initViews finds.
     */
    @Override
    public void setView(View view) {
        super.setView(view);
        handler = getHandler();
        initViews(view);
        bindClickListeners();
    }

    /**
     * 预先加载省市县列表
     */
    public void loadCityList() {
        // No callback is passed, so nothing in this class reads this reply.
        new ProvinceListProtocol(activity).loadProvinces((ProvinceListProtocol.ProvinceListCallback) null);
    }

    /** 初始化View */
    private void initViews(View view) {
        wealthTitle = (TextView) view.findViewById(R.id.ktv_discover_wealth_rank_title);
        // Titles start with the default cityName until history, a location fix or a load
        // completion replaces them.
        wealthTitle.setText(activity.getString(com.zaltatro.common.R.string.ktv_ktv_ic_main_rank_wealth, cityName));
        opusTitle = (TextView) view.findViewById(R.id.ktv_discover_opus_rank_title);
        opusTitle.setText(activity.getString(com.zaltatro.common.R.string.ktv_ktv_ic_main_rank_opus, cityName));
        wealthAllButton = (TextView) view.findViewById(R.id.ktv_discover_wealth_rank_all);
        opusAllButton = (TextView) view.findViewById(R.id.ktv_discover_opus_rank_all);
        opusLayout = view.findViewById(R.id.ktv_discover_opus_rank_layout);
        wealthLayout = view.findViewById(R.id.ktv_discover_wealth_rank_layout);
        wealthList = (LinearListView) view.findViewById(R.id.ktv_discover_wealth_list);
        opusList = (LinearListView) view.findViewById(R.id.ktv_discover_opus_list);
        // Both sections stay hidden until their first load finishes; success and failure both make
        // them visible.
        opusLayout.setVisibility(View.GONE);
        wealthLayout.setVisibility(View.GONE);
        wealthAdapter = new UserRankingAdapter(getFragment());
        wealthAdapter.setHighlightTopThree(false);
        // The works list highlights the top three with rank images and no hot count, while the
        // wealth list does not highlight.
        opusAdapter = new OpusRankingAdapter(getFragment(), 4);
        opusAdapter.setShowRankImage(true);
        opusAdapter.setHighlightTopThree(true);
        opusAdapter.setShowHotNum(false);
        wealthList.setAdapter(wealthAdapter);
        wealthList.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {

                try {
                    DataCollector.getInstance().trackClick(view, position);
                } catch (Throwable ignored) {
                }

                onUserRankSelected(parent, view, position, id);
            }

            public void onUserRankSelected(LinearListView l, View v, int pos, long id) {
                if (!DeviceUtils.canClick(activity))
                    return;
                if (wealthAdapter != null) {
                    UserRankingInfo rank = (UserRankingInfo) wealthAdapter.getItemT(pos);
                    // Rows whose player id is 0 do nothing when tapped.
                    if (rank != null && rank.getPlayerId() != 0) {
                        UmsAgent.trackEventWithOneParam(activity, "KTV_RANKDETAIL_CLICK", "" + fromType, "2");
                        FragmentStartHelper.openZonePage(rank.getPlayerId());
                    }
                }
            }
        });
        opusList.setAdapter(opusAdapter);
        opusList.setOnItemClickListener(new LinearListView.OnItemClickListener() {

            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {

                try {
                    DataCollector.getInstance().trackClick(view, position);
                } catch (Throwable ignored) {
                }

                onOpusRankSelected(parent, view, position, id);
            }

            public void onOpusRankSelected(LinearListView l, View v, int pos, long id) {
                if (!DeviceUtils.canClick(activity))
                    return;
                if (opusAdapter != null) {
                    LBSOpus info = (LBSOpus) opusAdapter.getItemT(pos);
                    // Rows whose opus id is 0 are ignored; the owner id falls back to 0 when the
                    // work has no player info.
                    if (info != null && info.getOpusId() != 0) {
                        UmsAgent.trackEventWithOneParam(activity, "KTV_RANKDETAIL_CLICK", "" + fromType, "1");
                        Bundle dataBundle = new Bundle();
                        dataBundle.putLong("PLAY_OPUS_ID_KEY", info.getOpusId());
                        dataBundle.putString("PLAY_OPUS_NAME_KEY", info.getOpusName());
                        dataBundle.putString("PLAY_OPUS_HASH_KEY", info.getOpusHash());
                        long playerId = 0;
                        if (info.getPlayerBase() != null)
                            playerId = info.getPlayerBase().getPlayerId();
                        dataBundle.putLong("PLAY_OWNER_ID_KEY", playerId);
                        dataBundle.putInt("PLAY_OPUS_FROM_TYPE", 0);
                        FragmentLauncher.startFragment(PlayOpusFragment.class, dataBundle);
                    }
                }
            }
        });
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        opusAllButton.setOnClickListener(this);
        wealthAllButton.setOnClickListener(this);
    }

    /**
     * 开始定位
     * @param isAutoLocate 设置是否自动重新定位
     */
    public void startLocation(boolean isAutoLocate) {

        // The locator is a shared instance, so this call replaces any listener set earlier and
        // changes its auto-locate flag until onDestroy2 resets it.
        locator = LbsLocator.getInstance(activity);
        locator.setAutoLocate(isAutoLocate);
        ListenerCallbackHolder.LocationListener locationListener = new ListenerCallbackHolder.LocationListener() {
            @Override
            public void onLocated(ListenerCallbackHolder.LocationResult location, int requestId) {
                //经纬度
                try {
                    // Each coordinate is read from the locator rather than from the callback's
                    // result.
                    latitude = Double.parseDouble(String.valueOf(locator.getLatitude()));
                    longitude = Double.parseDouble(String.valueOf(locator.getLongitude()));
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                // The normalized name is used for the titles, but the raw location.city is what
                // selectCityByName matches against the province list.
                if (CollectionUtils.isEmpty(KtvPreferences.getStringList("keySelectCityHistory"))
                        && !TextUtils.isEmpty(location.city)) {
                    //城市选择历史为空时，用定位结果校正城市
                    String oldCityName = FormatUtil.normalizeRegion(location.city);
                    if (!TextUtils.isEmpty(oldCityName)) {//更新标题
                        cityName = oldCityName;
                        updateTitles(cityName);
                    }
                    selectCityByName(location.city);

                }
                //反向定位
                reverseGeocode(location.latitude, location.longitude, false);

            }

            @Override
            public void onLocateFailed(int requestId) {
                // Set only once, and only when the network is available at the time of the
                // failure.
                if (!locationChecked && NetworkUtils.isNetworkAvailable(activity)) {
                    locationChecked = true;
                }
                UmsAgent.trackEvent(activity, "ktv_click_homepage_nolocation");
                if (handler != null) {
                    handler.sendEmptyMessage(562); //通知外部View刷新状态
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("LbsCityDelegate", "OnLocationReceiveListener onError: " + requestId);
                }
            }
        };
        locator.setListener(locationListener);
    }

    /**
     * The config value is read once per call; with POIs present, mode 0 takes the first POI's id
     * and title and mode 1 takes the adcode and formatted address, while any other mode leaves
     * poiId and poiTitle unchanged.
     */
    private void reverseGeocode(double mLatitude, double mLongitude, boolean isNearby) {
        //0：使用POI信息，1：使用行政区编码和地址
        final int neighborTangGaodeIdIsTowncode = MainConfigManager.getInstance().getInt(KtvConfigKeys.neighborTangGaodeIdIsTowncode, 0);

        new ReverseGeocoder(activity).request(mLatitude, mLongitude, new ReverseGeocoder.ReverseGeocodeCallback() {
            @Override
            public void onResult(Geo2AddressResultObject.ReverseAddressResult info) {
                // The result is skipped when info is null or the delegate is no longer alive.
                if (info != null && alive) {
                    String formatted_addresses = "";
                    // The address prefers the landmark_l2 title and otherwise uses info.address;
                    // towncode keeps the default literal when ad_info is missing.
                    if (info.address_reference != null && info.address_reference.landmark_l2 != null) {
                        formatted_addresses = info.address_reference.landmark_l2.title;
                    } else {
                        formatted_addresses = info.address;
                    }
                    String towncode = "110100";
                    AdInfo ad_info = info.ad_info;
                    if (ad_info != null) {
                        towncode = ad_info.adcode;
                    }

                    // With POIs, message 561 is sent in every mode once the first POI is non-null;
                    // without POIs, mode 0 clears both fields and sends nothing, while mode 1
                    // still sends 561.
                    if (CollectionUtils.isNotEmpty(info.pois)) {
                        Poi poi = info.pois.get(0);
                        if (poi != null) {
                            if (neighborTangGaodeIdIsTowncode == 0) {
                                poiId = poi.id;
                                poiTitle = poi.title;
                            } else if (neighborTangGaodeIdIsTowncode == 1) {
                                poiId = towncode;
                                poiTitle = formatted_addresses;
                            }
                            if (handler != null) {
                                handler.sendEmptyMessage(561); //切换状态
                            }
                        }
                    } else {
                        UmsAgent.trackEventWithValue(activity, "ktv_click_homepage_noAOI", mLongitude + "#" + mLatitude); //没有pois无数据进行埋点
                        if (neighborTangGaodeIdIsTowncode == 0) {
                            poiId = null;
                            poiTitle = null;

                        } else if (neighborTangGaodeIdIsTowncode == 1) {
                            poiId = towncode;
                            poiTitle = formatted_addresses;
                            if (handler != null) {
                                handler.sendEmptyMessage(561); //切换状态
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 更新标题文本
     */
    private void updateTitles(final String city) {
        // Both getHandler and the cached handler must be non-null; the text is set inside a posted
        // Runnable, which checks the views again before using them.
        if (getHandler() == null) {
            return;
        }
        if (TextUtils.isEmpty(city)) {
            return;
        }

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(city) || wealthTitle == null || opusTitle == null) {
                        return;
                    }
                    wealthTitle.setText(activity.getString(com.zaltatro.common.R.string.ktv_ktv_ic_main_rank_wealth, city));
                    opusTitle.setText(activity.getString(com.zaltatro.common.R.string.ktv_ktv_ic_main_rank_opus, city));
                }
            });
        }

    }

    /**
     * 根据定位等城市名称找到对应城市
     */
    private void selectCityByName(final String cityName) {
        // Exact string match on the raw city name; the first match updates the locator mode,
        // cityCode and history (the last argument passed is 6), resets both loading flags so the
        // reloads run even if a load is in flight, and returns. With no match or on failure
        // cityCode is left unchanged, and cityName is not changed here.
        new ProvinceListProtocol(activity).loadProvinces(new ProvinceListProtocol.ProvinceListCallback() {
            @Override
            public void onSuccess(SLBSProvince response) {
                if (response != null && !CollectionUtils.isEmpty(response.getProvinceList())) {
                    for (LBSProvince province : response.getProvinceList()) {
                        if (province == null)
                            continue;
                        List<LBSCity> cities = province.getCityinfo();
                        for (LBSCity city : cities) {
                            if (city == null)
                                continue;
                            //找到对应定位的城市信息，更新相关信息并加载数据
                            if (TextUtils.equals(cityName, city.getCityName())) {
                                LbsLocator.getInstance(activity).setLocationMode(city.getCityCode());
                                cityCode = city.getCityCode();
                                // restoreCityFromHistory later reads the first history entry as a
                                // code, then an underscore, then a name.
                                KtvPreferences.addToStringList("keySelectCityHistory", city.toString(), 6);//存到城市选择历史后加载数据
                                loadingWealth = false;
                                loadingOpus = false;
                                loadWealthRank(false);
                                loadOpusRank(false);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String thread, ProtocolError error) {
            }
        });

    }

    /**
     * 按历史城市选择和定位信息加载各榜单
     */
    public void restoreCityFromHistory(LocationInfo locInfo) {
        //优先用历史城市选择信息
        List<String> cityStrList = KtvPreferences.getStringList("keySelectCityHistory");
        // Example: "123_Foo" gives code 123 and name "Foo", splitting at the first underscore. An
        // empty entry or one without an underscore returns before locate is called, and a
        // non-numeric code is logged while cityCode stays as it was.
        if (CollectionUtils.isNotEmpty(cityStrList)) {
            String cityStr = cityStrList.get(0);
            if (TextUtils.isEmpty(cityStr)) {
                return;
            }
            if (!cityStr.contains("_"))
                return;//中间由下划线连接
            int lineStart = cityStr.indexOf("_");
            String name = cityStr.substring(lineStart + 1, cityStr.length());
            String code = cityStr.substring(0, lineStart);
            if (!TextUtils.isEmpty(name)) {
                cityName = name;
                updateTitles(cityName);
            }
            if (!TextUtils.isEmpty(code)) {
                try {
                    cityCode = Integer.valueOf(code);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

            }
        }
        // Reached with or without history; locator must already be set by startLocation.
        locator.locate(locInfo);
    }

    /**
     * An event for the current code is ignored, and the titles change only when the loads finish.
     * The loading flags are not reset, so a load still in flight makes these calls return early.
     */
    public void onEventMainThread(CityChangeEvent event) {
        int newCityCode = event.getCityCode();

        if (newCityCode == cityCode) {
            return;
        }
        cityCode = newCityCode;
        String newCityName = event.getCityName();
        if (!TextUtils.isEmpty(newCityName))
            cityName = newCityName;
        loadWealthRank(false);
        loadOpusRank(false);
    }

    /**
     * 根据协议返回的财富榜信息塞值，不足3条时补空位
     */
    private void updateWealthList(WealthStageRankingData wealthInfo) {
        // Example: one entry gives fillSize 2, and the loop with i = 2 then 1 adds placeholders
        // ranked 2 and 3 (4 - i). An empty response gives ranks 1, 2 and 3, and five entries show
        // the first three. The placeholders are added to the response's own list.
        List<UserRankingInfo> infoList;
        int fillSize = 3;
        if (wealthInfo == null || CollectionUtils.isEmpty(wealthInfo.getPlayerWealthList())) {
            infoList = new ArrayList<>();
        } else {
            infoList = wealthInfo.getPlayerWealthList();
            if (infoList.size() < fillSize) {
                fillSize = fillSize - infoList.size();
            } else {
                fillSize = 0;
            }
        }
        for (int i = fillSize; i > 0; i--) {
            UserRankingInfo info = new UserRankingInfo();
            info.setRank(4 - i);
            infoList.add(info);
        }
        wealthAdapter.setList(infoList.subList(0, 3));
    }

    /**
     * 根据协议返回的作品榜信息塞值，不足3条时补空位
     */
    private void updateOpusList(SLBSOpus opus) {
        // Same padding as the wealth list, but the placeholder works carry no rank.
        List<LBSOpus> infoList;
        int fillSize = 3;
        if (opus == null || CollectionUtils.isEmpty(opus.getOpusInfo())) {
            infoList = new ArrayList<LBSOpus>();
        } else {
            infoList = opus.getOpusInfo();
            if (infoList.size() < fillSize) {
                fillSize = fillSize - infoList.size();
            } else {
                fillSize = 0;
            }
        }
        for (int i = fillSize; i > 0; i--) {
            LBSOpus info = new LBSOpus();
            infoList.add(info);

        }
        opusAdapter.setList(infoList.subList(0, 3));
    }

    /**
     * The flag drops overlapping calls. With isRecompute true, a null success or a failure retries
     * once with false; that retry goes through the location-based request when the network is up.
     */
    public void loadWealthRank(final boolean isRecompute) {
        if (loadingWealth) {
            return;
        }
        loadingWealth = true;
        WealthStageRankProtocol protocol = new WealthStageRankProtocol(activity);
        WealthStageRankProtocol.WealthStageRankCallback callback = new WealthStageRankProtocol.WealthStageRankCallback() {

            @Override
            public void onSuccess(WealthStageRankingData response) {
                loadingWealth = false;
                wealthLayout.setVisibility(View.VISIBLE);
                if (response == null && isRecompute) {
                    loadWealthRank(false);
                }
                updateTitles(cityName);
                updateWealthList(response);
            }

            @Override
            public void onFailure(int errorCode, String thread, ProtocolError error) {
                loadingWealth = false;
                wealthLayout.setVisibility(View.VISIBLE);
                updateTitles(cityName);
                updateWealthList(null);
                if (isRecompute)
                    loadWealthRank(false);
            }
        };
        // The city-code request is used when offline or recomputing; otherwise
        // loadWealthRankForEnter is used, which also receives the city code.
        if (!CommonUtils.isNetworkConnected(activity) || isRecompute) //按城市请求
        {
            protocol.loadWealthRank(cityCode, 1, 1, 10, callback);
        } else {
            //有网络且不是重新请求时按定位请求
            protocol.loadWealthRankForEnter(1, cityCode, 1, 1, 10, callback);
        }
    }

    public void loadOpusRank(final boolean isRecompute) {
        if (loadingOpus) {
            return;
        }
        loadingOpus = true;
        OpusCityRankProtocol protocol = new OpusCityRankProtocol(activity);
        OpusCityRankProtocol.OpusCityRankCallback callback = new OpusCityRankProtocol.OpusCityRankCallback() {

            @Override
            public void onSuccess(SLBSOpus response) {
                loadingOpus = false;
                opusLayout.setVisibility(View.VISIBLE);
                updateTitles(cityName);
                updateOpusList(response);
                if (response == null && isRecompute) {
                    loadOpusRank(false);
                }
            }

            @Override
            public void onFailure(int errorCode, String thread, ProtocolError error) {
                loadingOpus = false;
                opusLayout.setVisibility(View.VISIBLE);
                updateTitles(cityName);
                updateOpusList(null);
                if (isRecompute)
                    loadOpusRank(false);
            }
        };
        // The location-based request reads the coordinates from locator, so startLocation must
        // have run first.
        if (!CommonUtils.isNetworkConnected(activity) || isRecompute) { //按城市请求
            protocol.requestByCity(1, 10, cityCode, callback);
        } else {
            //有网络且不是重新请求时按坐标请求
            protocol.requestByLocation(1, 1, 10, locator.getLongitude(), locator.getLatitude(), cityCode, callback);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }

        handleClick(v);
    }

    /**
     * Both buttons set navigatedToList and pass the current city code and name; only the wealth
     * page also gets RECOMMEND_TYPE 0, and the statistics value is "2" for wealth and "1" for
     * works.
     */
    public void handleClick(View view) {
        if (!DeviceUtils.canClick(activity))
            return;
        int id = view.getId();
        Bundle bundle = null;
        if (id == R.id.ktv_discover_wealth_rank_all) {
            UmsAgent.trackEventWithOneParam(activity, "KTV_RANKLIST_CLICK", "" + fromType, "2");
            navigatedToList = true;
            bundle = new Bundle();
            bundle.putInt("RECOMMEND_TYPE", 0);
            bundle.putInt("TAG_CITY_CODE", cityCode);
            bundle.putString("TAG_CITY_NAME", cityName);
            FragmentLauncher.startFragment(LBSSameCityWealthFragment.class, bundle);
        } else if (id == R.id.ktv_discover_opus_rank_all) {
            UmsAgent.trackEventWithOneParam(activity, "KTV_RANKLIST_CLICK", "" + fromType, "1");
            navigatedToList = true;
            bundle = new Bundle();
            bundle.putInt("TAG_CITY_CODE", cityCode);
            bundle.putString("TAG_CITY_NAME", cityName);
            FragmentLauncher.startFragment(SameCityOpusListFragment.class, bundle);
        }
    }

    /**
     * The locator is shared, so its locating flag is cleared, auto-locate is turned back on and
     * this delegate's listener is removed; otherwise callbacks would keep reaching this delegate.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (locator != null) {
            locator.locating = false;
            locator.setAutoLocate(true);
            locator.setListener((ListenerCallbackHolder.LocationListener) null);
        }
    }

}
