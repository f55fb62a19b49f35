/*
 * Runs the recharge page. It inflates the layout, builds four delegates (coin amounts, payment,
 * info, banners) and registers each with the base fragment. It then passes handler messages and
 * bus events on to those delegates. A recharge request posted as message 1005 goes through a login
 * gate to RealAuthPresenter, which calls back onRechargeAllowed before the payment delegate is
 * shown. initViews must run before any delegate is touched, because it assigns every delegate
 * field.
 */
package com.zaltatro.ktv.android.sendgift;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.recharge.RechargeConfigDto;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.discover.banner.BannerDelegate;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.event.exchange.CbExchangeEvent;
import com.zaltatro.ktv.android.event.player.RechargeValueEvent;
import com.zaltatro.ktv.android.sendgift.help.RechargeCoinDelegate;
import com.zaltatro.ktv.android.sendgift.help.RechargeInfoDelegate;
import com.zaltatro.ktv.android.sendgift.help.RechargePayDelegate;
import com.zaltatro.ktv.android.sendgift.tools.RealAuthPresenter;
import com.zaltatro.ktv.android.sendgift.tools.RechargeUtil;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * KTV充值界面
 */
public class RechargeFragment extends KtvSwipeBaseFragment implements RealAuthPresenter.RealAuthCallback {

    //充值规则
    public static String ruleUrl = "https://static.example/mobile/rule/recharge-agreement.html";

    // 送礼类型
    private int giftType;
    /**
     * These delegate fields are assigned in initViews and stay null until onViewCreated has run.
     */
    private RechargeCoinDelegate coinHelper;
    private RechargePayDelegate chargeHelper;
    private RechargeInfoDelegate infoHelper;
    private BannerDelegate discoverHelper;
    private RealAuthPresenter rechargeCoordinator;
    private ScrollView bodyScrollView;
    private MyPropertyFragment propertyFragment;

    private TextView agreementTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_recharge_layout, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Bundle bundle = getArguments();
        // An initCoin of 0 means no amount is preselected; it also stays 0 when the fragment has
        // no arguments.
        int initCoin = 0;
        if (bundle != null) {
            giftType = bundle.getInt("KeySendGiftType", 0);
            initCoin = bundle.getInt("SELECT_MONEY");
        }
        // Must come before selectAmount and refresh, because initViews creates coinHelper.
        initViews(rootView);

        if (initCoin != 0) {
            coinHelper.selectAmount(initCoin);
        }

        coinHelper.refresh();
        // Only giftType 1 records the entry event.
        if (giftType == 1) {
            UmsAgent.trackEvent(activity, "ktv_enter_chargepage_fromkuqun");
        }
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        // Banner loading waits for the first start rather than view creation, and relies on
        // discoverHelper from initViews.
        discoverHelper.loadBanners();
    }

    public void initViews(View rootView) {
        coinHelper = new RechargeCoinDelegate(this);
        coinHelper.initView(rootView);
        chargeHelper = new RechargePayDelegate(this,giftType);
        chargeHelper.setView(rootView);
        infoHelper = new RechargeInfoDelegate(this);
        infoHelper.init(rootView);
        discoverHelper = new BannerDelegate(this, 11);
        discoverHelper.setView(rootView);
        addDelegate(coinHelper);
        addDelegate(chargeHelper);
        addDelegate(infoHelper);
        addDelegate(discoverHelper);

        bodyScrollView = (ScrollView) rootView.findViewById(R.id.ktv_body);
        agreementTips = (TextView) rootView.findViewById(R.id.ktv_recharge_agreement_tips);
        // The label goes through CoinBeanResolver.replaceCoinName, so the coin name shown comes
        // from that resolver rather than the literal text.
        agreementTips.setText(CoinBeanResolver.replaceCoinName("《唱币充值服务协议》"));
        agreementTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failure in click tracking is swallowed so the agreement still opens.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                openAgreement(v);
            }

            /***
             *  打开充值协议
             */
            public void openAgreement(View v) {
                Bundle bundle = new Bundle();
                // The URL is passed both directly and in the bundle under web_url; the bundle also
                // sets the playing bar flag to false.
                bundle.putString("web_url", ruleUrl);
                bundle.putBoolean("felxo_fragment_has_playing_bar", false);
                ActivityJumper.openUrl(ruleUrl, bundle);
            }
        });
        TextView ktvFreeTaskGainCoin = (TextView) rootView.findViewById(R.id.ktv_free_task_gain_coin);
        ktvFreeTaskGainCoin.setText(CoinBeanResolver.replaceCoinName("免费领唱币"));
        // The presenter gets this fragment as its RealAuthCallback, which is how onRechargeAllowed
        // is reached.
        rechargeCoordinator = new RealAuthPresenter(activity, this);
    }

    @Override
    public void isSpecialFragment() {
    }

    @Override
    protected void onInitTitle() {
    }

    public void onEventMainThread(RechargeValueEvent event) {
        // The payment delegate's amount follows the value carried by the event.
        chargeHelper.updateAmount(event.getValue());
    }

    public void onEventMainThread(CbExchangeEvent event) {
        // An exchange changes the balance, so the coin delegate reloads.
        coinHelper.refresh();
    }

    @Override
    protected void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        switch (msg.what) {
            // 充值
            case 1005:
                // The Runnable reads msg.obj only when it runs, after any login, and ignores a
                // null config; the RMB amount and the full config go to the presenter.
                LoginLauncher.runAfterLogin(activity, "RechargeFragment.handlerMessage", new Runnable() {
                    @Override
                    public void run() {
                        RechargeConfigDto config = (RechargeConfigDto) msg.obj;
                        if (config != null) {
                            rechargeCoordinator.handleRechargeRequest(config.getRmb(), config);
                        }
                    }
                });

                break;
            case 1006:
                if (coinHelper != null) {
                    // msg.obj must be an Integer here; the current coin amount is passed as a
                    // string built by concatenation, together with giftType.
                    RechargeUtil.gotoMobileRecharge(getActivity(), (Integer) msg.obj, "" + coinHelper.getCoinAmount(),giftType);
                }
                break;
            // 更新唱币数
            case 1004:
                if (coinHelper != null) {
                    coinHelper.refresh();
                }
                break;
            case 1007:
                Bundle args = getArguments();
                // Only when one of these four caller flags is set does this message switch the
                // parent property page to tab 1 and close it; propertyFragment comes from
                // onChildFragmentAdded and may still be null.
                if (args.getBoolean("FROM_SENDGIFT", false)
                        || args.getBoolean("from_kroom_recharge_delegate", false)
                        || args.getBoolean("from_liveRoom", false)
                        || args.getBoolean("fromContribute", false)) {
                    if (propertyFragment != null) {
                        propertyFragment.selectTab(1);
                        propertyFragment.finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onRechargeAllowed(RechargeConfigDto info) {
        // Credited coins are kb plus award, so kb 600 with award 60 gives 660; the customize flag
        // is passed along unchanged.
        if (info == null) return;
        UmsAgent.trackEventWithValue(activity,"ktv_click_myinfo_charge_charge",info.getRmb()+"");
        chargeHelper.setRechargeInfo(info.getRmb(), info.getKb() + info.getAward(), info.isCustomize());
        chargeHelper.show();
    }

    @Override
    public void onLazyLoad() {
        if (bodyScrollView != null) {
            // Returns the scroll view to the top each time lazy load fires.
            bodyScrollView.scrollTo(0, 0);
        }
    }

    public void onStatusChanged(boolean hasFocus) {
        // Calls the base version directly; reportPageSelected below calls this method, so going
        // through the override would recurse.
        super.reportPageSelected(hasFocus);
    }

    @Override
    public void onChildFragmentAdded(KtvBaseFragment fragment) {
        super.onChildFragmentAdded(fragment);
        // Keeps the most recently added MyPropertyFragment child for message 1007.
        if (fragment instanceof MyPropertyFragment)
            this.propertyFragment = (MyPropertyFragment) fragment;
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // The coin delegate reloads once login succeeds.
        coinHelper.refresh();
    }

    @Override
    public void reportPageSelected(boolean hasFocus) {
        try {
            // A failure in page tracking is swallowed so focus reporting still reaches the base
            // class through onStatusChanged.
            DataCollector.getInstance().page(this);
        } catch (Throwable e) {
        }
        onStatusChanged(hasFocus);
    }

}
