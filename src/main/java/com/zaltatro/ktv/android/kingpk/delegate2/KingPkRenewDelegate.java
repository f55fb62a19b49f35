package com.zaltatro.ktv.android.kingpk.delegate2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.kingpk.DownlinkMsg;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.kingpk.activity.KingPkBattleFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkMatchFragment;
import com.zaltatro.ktv.android.kingpk.activity.KingPkSongSelectFragment;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.util.KingPkStateManager;

/**
 * 续斗
 */

public class KingPkRenewDelegate extends KingPkRoundDelegate {
    private View leaveBgView;
    private Dialog renewDialog;
    private boolean finishAfterRenew;

    public void setFinishAfterRenew(boolean finishAfterRenew) {
        this.finishAfterRenew = finishAfterRenew;
    }

    public KingPkRenewDelegate(KtvBaseFragment host) {
        super(host);
    }

    // KtvBaseDelegate's view hook is setView (this delegate named it bindViews)
    @Override
    public void setView(View view) {
        super.setView(view);
        leaveBgView = ViewUtils.findView(view, R.id.ktv_kingpk_leave_bg);
    }

    public void showLeaveBg() {
        if (leaveBgView == null) {
            return;
        }
        leaveBgView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownlinkMsg(int gameState, int pkState, DownlinkMsg downlinkMsg) {
        if (KingPkStateManager.getInstance().isRecordingOrPlaying() || KingPkStateManager.getInstance().isWaiting()) {
            if (!KingPkHelper.isPkMessageOf(downlinkMsg, requestTime, sessionId)) {
                if (LogUtils.isDebug()) {
                    long receivedPkId;
                    if (downlinkMsg != null) {
                        receivedPkId = downlinkMsg.getPkId();
                    } else {
                        receivedPkId = 0;
                    }
                    LogUtils.debug("lmn DougeAnotherRoundSelectSongDelegate \u975e\u5f53\u524dpkId\u7684\u6d88\u606f anotherRoundPkId:" + requestTime + "\u3000invitePkId\uff1a" + sessionId + "\u3000receivePkId\uff1a" + receivedPkId);
                }
                return;
            }
            if (isAwaitingResult(gameState, pkState)) {
                showRenewDialog();
            } else if (isRunningState(gameState, pkState)) {
                showRenewDialog();
            }
        }
    }

    // 续斗弹窗
    private void showRenewDialog() {
        if (KingPkStateManager.getInstance().isRecording() || KingPkStateManager.getInstance().isPlaying() || KingPkStateManager.getInstance().isWaiting()) {
            if (renewDialog == null || !renewDialog.isShowing()) {
                String content = "";
                String desc = "";
                if (KingPkStateManager.getInstance().isActive()) {
                    content = activity.getString(R.string.ktv_kingpk_renew_battle);
                } else {
                    content = activity.getString(R.string.ktv_kingpk_renew_match);
                }
                showLeaveBg();
                renewDialog = DialogHelper.showConfirmDialog(activity, "", desc, content, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        if (KingPkStateManager.getInstance().isActive()) {
                            if (finishAfterRenew) {
                                finish();
                                return;
                            }
                            if (getFragment() != null) {
                                getFragment().replaceFragment(KingPkBattleFragment.class, null);
                            } else {
                                FragmentLauncher.startFragment(KingPkBattleFragment.class, null);
                            }
                        } else {
                            if (getFragment() != null) {
                                //动态化开关没开就显示手动PK选歌页
                                if (!KingPkHelper.isMatchModeEnabled()) {
                                    getFragment().replaceFragment(KingPkSongSelectFragment.class, null);
                                } else {
                                    //动态化开关开了就显示匹配页，要带一个新创建房间的标志位
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("newMatchMode", true);
                                    getFragment().replaceFragment(KingPkMatchFragment.class, bundle);
                                }
                            }
                        }
                    }
                }, "", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        FragmentStartHelper.startKingPkMain(getFragment());
                    }
                });
            }
        } else {
            if (LogUtils.isDebug()) {
                LogUtils.debug("");
            }
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (renewDialog != null && renewDialog.isShowing()) {
            renewDialog.dismiss();
        }
        renewDialog = null;
    }
    @Override
    protected boolean isAutoRegisterEventBus() {
        return true;
    }
}
