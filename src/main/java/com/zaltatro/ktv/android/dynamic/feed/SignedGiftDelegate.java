/*
 * Drives the sign-in icon on the main page and the free-flower count bubble beside it. bindViews
 * must run first, and each view is null-checked before use. requestFreeFlower fetches the count
 * for the logged-in user, shows it through updateBadge, and stores it in preferences under a
 * per-user key as the current date, "#", and the count. When a fetch fails, or returns null while
 * the bubble is hidden, refreshBadge rebuilds the bubble from that stored value. Tapping the icon
 * checks the network and login, then loads the task-center module and opens its fragment.
 */
package com.zaltatro.ktv.android.dynamic.feed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.main.FreeFlowerEntity;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.flower.FreeFlowerRequest;
import com.zaltatro.ktv.avatar.DexLoadErrorAction;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import rx.functions.Action1;

/**
 * 签到和免费送礼入口
 */
public class SignedGiftDelegate implements View.OnClickListener {

    private final String tag = "SignedGiftDelegate";
    KtvBaseFragment fragment;
    private View signIcon;
    /**
     * This is the count refreshBadge shows whenever the stored value does not say zero.
     */
    private final int badgeLimit = 3;
    // 默认值
    private final int defaultValue = 0;
    private FreeFlowerEntity freeFlower;// 礼物数据结构体
    private ImageView flowerBg;// 气泡背景
    private TextView flowerCount;// 气泡数字
    private String userKey;// 保存数量时的日期

    private boolean popupShown = false;// 是否弹出提示
    /**
     * When giftMode is 1, the bubble number gets a leading "+".
     */
    private int giftMode = 1;

    /**
     * Guards against overlapping requests; both callbacks reset it.
     */
    private boolean requesting = false;

    public SignedGiftDelegate(KtvBaseFragment fragment) {
        this.fragment = fragment;
    }

    public void setGiftMode(int giftMode) {
        this.giftMode = giftMode;
    }

    /**
     * 绑定主要UI
     */
    public void bindViews(View root) {
        signIcon = root.findViewById(R.id.ktv_main_sign_iv);
        flowerBg = (ImageView) root.findViewById(R.id.ktv_main_flower_count_bg);
        flowerCount = (TextView) root.findViewById(R.id.ktv_main_flower_count_num);
        // Only the sign icon gets this delegate as its click listener.
        if (signIcon != null) {
            signIcon.setOnClickListener(this);
        }
    }

    /**
     * 处理红点
     */
    private void updateBadge(int count) {
        String cnt = "0";
        int resId = com.zaltatro.android.R.drawable.comm_msg_red_dot_one_number;
        // Count bands: 0 or less hides both views; 1–9 uses the one-digit drawable, 10–99 the
        // two-digit one, and above 99 the three-digit one with the text capped at "99". For
        // example, 150 in gift mode 1 shows "+99".
        if (count <= 0) {
            if (flowerBg != null) {
                flowerBg.setVisibility(View.GONE);
            }
            if (flowerCount != null) {
                flowerCount.setVisibility(View.GONE);
            }
            return;
        } else if (count > 99) {
            resId = com.zaltatro.android.R.drawable.comm_msg_red_dot_three_number;
            cnt = "99";
        } else if (count > 9) {
            resId = com.zaltatro.android.R.drawable.comm_msg_red_dot_two_number;
            cnt = String.valueOf(count);
        } else if (count > 0) {
            resId = com.zaltatro.android.R.drawable.comm_msg_red_dot_one_number;
            cnt = String.valueOf(count);
        } else {
            cnt = String.valueOf(count);
        }

        if (flowerBg != null) {
            flowerBg.setImageResource(resId);
            // The content description keeps the uncapped count.
            flowerBg.setContentDescription(count + "");
            flowerBg.setVisibility(View.VISIBLE);
        }

        if (flowerCount != null) {
            if (giftMode == 1) {
                flowerCount.setText("+" + cnt);
            } else {
                flowerCount.setText(cnt);
            }
            flowerCount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 同步本地红点状态
     */
    public void refreshBadge() {
        // Only a stored 0 for today clears the badge; any other result, including -1 when there is
        // no entry for today, shows badgeLimit, so a stored 7 shows 3.
        int flowerCount = getStoredSignCount();
        if (flowerCount != 0) {
            updateBadge(badgeLimit);
        } else {
            clearBadge();
        }
    }

    /**
     * 显示和隐藏签到入口
     */
    public void setSignVisible(boolean isShow) {
        if (signIcon == null)
            return;
        if (isShow) {
            signIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space.
            signIcon.setVisibility(View.INVISIBLE);
            // 清空红点
            clearBadge();
        }
    }

    public void clearBadge() {
        updateBadge(0);
        // Also forgets the last fetched entity.
        freeFlower = null;
    }

    /**
     * 获取缓存中的签到礼物数量，当天没有缓存时返回-1
     */
    private int getStoredSignCount() {
        // signCnt holds the current date string, which the stored date must match.
        String signCnt = DateUtils2.getCurrentDate();
        String dateCnt = KtvPreferences.getString(
                "keyMainSigned" + GlobalUser.getUserId(), "");
        String[] vals = dateCnt.split("#");

        // The stored value has the form date#count. Today's date followed by "#5" returns 5, and a
        // non-numeric count returns defaultValue 0. A different date or a malformed value returns
        // -1.
        if (vals.length == 2 && !TextUtils.isEmpty(vals[0]) && !TextUtils.isEmpty(vals[1])) {
            String saveDate = vals[0];
            int flowerCount = FormatUtil.parseInt(vals[1], defaultValue);
            if (saveDate.equals(signCnt)) {
                return flowerCount;
            }
        }
        return -1;
    }

    private void applyFreeFlower(FreeFlowerEntity entity) {
        // A total of 0 hides the badge; any other total goes through updateBadge's bands.
        if (entity.getAllNum() == defaultValue) {
            // 总个数等于0
            updateBadge(0);
        } else {
            // 总个数不等于0
            if (popupShown) {
                updateBadge(entity.getAllNum());
            } else {
                updateBadge(entity.getAllNum());
            }
        }
    }

    public void requestFreeFlower() {
        LogUtils.debug(tag, "gainFreeFlower:" + requesting);
        // Skipped while a request is outstanding or when no user is logged in.
        if (!requesting && GlobalUser.isLoggedIn()) {
            requesting = true;
            FreeFlowerRequest request = new FreeFlowerRequest(fragment.getActivity());
            request.request(GlobalUser.getUserId(), new FreeFlowerRequest.FreeFlowerCallback() {

                @Override
                public void onSuccess(FreeFlowerEntity entity) {
                    requesting = false;
                    freeFlower = entity;
                    // A null entity leaves the stored value untouched and rebuilds from it only
                    // when the bubble is hidden.
                    if (freeFlower == null) {
                        if (flowerBg != null && flowerBg.getVisibility() == View.GONE) {
                            refreshBadge();
                            return;
                        }
                        return;
                    }
                    // 只有是正常获得数量，才要保存
                    userKey = DateUtils2.getCurrentDate();
                    // Overwrites the per-user entry with today's date and the total, which
                    // refreshBadge reads later.
                    KtvPreferences.putString("keyMainSigned"
                            + GlobalUser.getUserId(), userKey + "#" + freeFlower.getAllNum());

                    // popupShown stays true across calls only while the entity's num is positive;
                    // a num of 0 resets it to false.
                    popupShown = (popupShown || entity.getIsPopup() == 1)
                            && entity.getNum() > 0;
                    applyFreeFlower(entity);
                }

                @Override
                public void onFailure(int giftMode, String message, ProtocolError error) {
                    requesting = false;
                    LogUtils.debug(tag, "gainFreeFlower:" + message);
                    // On failure the stored value is used only if the bubble is currently hidden,
                    // so a bubble already on screen keeps its count.
                    if (flowerBg != null && flowerBg.getVisibility() == View.GONE) {
                        refreshBadge();
                    }
                }
            });
        }
    }

    public void handleClick(View v) {
        // Without a network connection, a toast is shown and nothing else happens, whichever view
        // was clicked.
        if (!CommonUtils.isNetworkConnected(fragment.getActivity())) {
            ToastUtils.show(fragment.getActivity(), com.zaltatro.android.R.string.ktv_no_network);
            return;
        }

        int id = v.getId();
        if (id == R.id.ktv_main_sign_iv) {
            UmsAgent.trackEventWithValue(fragment.getActivity(), "ktv_click_sign", String.valueOf(giftMode));
            // The task center opens only through this runnable, after the login step.
            LoginLauncher.runAfterLogin(fragment.getActivity(), "SignedGiftDelegate.ktv_main_sign_layout", new Runnable() {

                @Override
                public void run() {
                    UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_mission_center_show", "1");
                    openTaskCenter();
                }
            });
        }
    }

    final void openTaskCenter() {
        // The module loads asynchronously. Its result is cast to KtvComponentProvider and asked to
        // start TaskCenterFragment with no arguments, and load errors go to DexLoadErrorAction.
        KtvModuleRouter.load("SignedGiftDelegate#startFragment").subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                openFragment((KtvComponentProvider) o);
            }

            public void openFragment(KtvComponentProvider ktvComponentProvider) {

                ktvComponentProvider.getKtvTarget().startFragment("TaskCenterFragment", null);
            }
        }, new DexLoadErrorAction());
    }

    @Override
    public void onClick(View v) {
        // Tracking failures are swallowed so handleClick still runs.
        try {
            com.zaltatro.common.datacollect.DataCollector.getInstance().trackClick(v);
        } catch (Throwable th) {

        }
        handleClick(v);
    }

}
