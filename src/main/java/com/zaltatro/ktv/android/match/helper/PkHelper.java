package com.zaltatro.ktv.android.match.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.match.MatchState;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.match.event.MatchRefreshEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.MatchStateProtocol;

import de.greenrobot.event.EventBus;

/**
 * 进入PK赛时查询登录选手是否正在比赛中; 正在比赛时通知首页重新加载擂台信息。
 * showLoading: 查询时显示加载框; showToast: 失败时提示。未登录时不查询。
 */
public class PkHelper {

    private final Activity activity;
    private final KtvBaseFragment fragment;
    private boolean showLoading = true;
    private boolean showToast = true;
    private boolean competing = false;

    public PkHelper(Activity activity, KtvBaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void setShowToast(boolean showToast) {
        this.showToast = showToast;
    }

    public boolean isCompeting() {
        return competing;
    }

    public void start() {
        if (!GlobalUser.isLoggedIn()) {
            return;
        }
        if (showLoading) {
            fragment.showLoadingDialog(true);
        }
        new MatchStateProtocol(activity).requestMatchState(GlobalUser.getPlayerId(), new MatchStateProtocol.MatchStateCallback() {
            @Override
            public void onSuccess(MatchState state) {
                if (showLoading) {
                    fragment.dismissProgressDialog();
                }
                competing = state != null && state.getIsCompetitioning() == 1;
                if (competing) {
                    EventBus.getDefault().post(new MatchRefreshEvent());
                }
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError error) {
                if (showLoading) {
                    fragment.dismissProgressDialog();
                }
                if (showToast) {
                    ToastUtils.show(activity, TextUtils.isEmpty(reason) ? "网络不给力" : reason);
                }
            }
        });
    }
}
