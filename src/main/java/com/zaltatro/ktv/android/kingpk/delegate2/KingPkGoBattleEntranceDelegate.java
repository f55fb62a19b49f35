/*
 * Decides whether the user may start a friend battle with another user. It requires login and
 * rejects the user's own id. It then shows a friendly-match notice once, recorded in
 * PkConfigStore, and fetches the follow relationship. A relation of 3 calls onBattleAction, 1
 * shows a waiting tip, and any other value offers a follow dialog that runs FollowAsyncTask and
 * reports its result by toast. One lazily created progress dialog spans the relationship request.
 */
package com.zaltatro.ktv.android.kingpk.delegate2;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.msgcenter.entity.RelationshipEntity;
import com.zaltatro.common.userCenter.FollowResult;
import com.zaltatro.common.userCenter.chat.UnfollowUserProtocol;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.android.protocol.opus.RelationshipProtocol;

/**
 * 对战入口
 */
public class KingPkGoBattleEntranceDelegate extends KtvBaseDelegate {

    /**
     * Shared by all requests from this delegate and dismissed in onDestroy2.
     */
    private KGProgressDialog progressDialog;

    public KingPkGoBattleEntranceDelegate(KtvBaseFragment activity) {
        super(activity);
    }

    public void openBattle(final View v, final long pkUserId) {
        if (!GlobalUser.isLoggedIn()) {
            LoginLauncher.runAfterLogin(activity, "KingPkGoBattleEntranceDelegate.openBattle", null);
            return;
        }

        // Self-battle is rejected before any notice or network request.
        if (pkUserId == GlobalUser.getUserId()) {
            ToastUtils.show(activity, "自己不能和自己对战哦~");
            return;
        }
        // The notice is marked as shown only when its confirm button is pressed, and only then
        // does the follow check run.
        if (!PkConfigStore.getInstance().isBattleDialogTipsShown()) {
            DialogHelper.showDialog(activity, "好友对战为友谊赛模式，不会影响段位",
                    activity.getString(R.string.ktv_match_i_know_msg),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PkConfigStore.getInstance().markBattleDialogTipsShown();
                            checkFollowAndBattle(v, pkUserId);
                        }
                    }
                    , null, null);
        } else {
            checkFollowAndBattle(v, pkUserId);
        }


    }


    /**
     * Progress is shown before the asynchronous request; a result arriving after the delegate is
     * no longer alive is ignored.
     */
    private void checkFollowAndBattle(final View v, final long pkUserId) {
        showProgress();
        RelationshipProtocol getRelationship = new RelationshipProtocol(pkUserId, new RelationshipProtocol.RelationshipCallback() {
            @Override
            public void onResult(RelationshipEntity relationshipEntity) {
                if (!alive) return;
                int relation = 0;
                // A null entity gets a generic retry toast, and a positive errcode shows the
                // server's error text.
                if (relationshipEntity == null) {
                    dismissProgress();
                    ToastUtils.show(activity, "获取关注关系失败，请稍后重试");
                } else {
                    if (relationshipEntity.errcode > 0) {
                        dismissProgress();
                        ToastUtils.show(activity, relationshipEntity.error);
                    } else {
                        relation = relationshipEntity.relation;
                        // Only relation 3 proceeds to the battle; 1 gets the waiting tip, and
                        // every other value gets the follow offer.
                        if (relation == 3) {
                            onBattleAction(v, pkUserId);
                        } else if (relation == 1) { //用户单向关注对方时
                            showFollowTip("互相关注才可以对战，请耐心等待TA关注你哦~");
                        } else {
                            dismissProgress();
                            DialogHelper.showDialog(activity, "互相关注才可以对战，建议你先关注TA哦~", "关注TA", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is handed to the task so it closes only once the
                                    // follow request finishes.
                                    new FollowAsyncTask(dialog, pkUserId).execute();
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                        }
                    }
                }
            }
        });
        getRelationship.request();
    }

    /**
     * Maps known error codes to messages; any other code, including 0, shows the generic
     * follow-failed text.
     */
    private void showFollowError(int error) {
        String msg =
                (error == 31701 ? activity.getString(R.string.ktv_error_msg_follow_blacklist1)
                        : error == 31704 ? activity.getString(R.string.ktv_error_msg_follow_blacklist2)
                        : error == 31703 ? "你关注的用户数已超过上限"
                        : error == 31712 ? "对方的粉丝数已超过上限"
                        : error == 20001 ? "网络繁忙, 请重试"
                        : "关注失败");
        ToastUtils.show(activity, msg);
    }

    /**
     * Closes the progress dialog first so it does not sit behind the tip.
     */
    private void showFollowTip(String followMsg) {
        dismissProgress();
        DialogHelper.showDialog(activity, followMsg, activity.getString(R.string.ktv_match_i_know_msg),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }
                , null, null);
    }


    private void onBattleAction(View v, long pkUserId) {

    }


    /**
     * Created once and reused; shown only while alive and not already showing.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new KGProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setLoadingText("请求中，请稍候");
            progressDialog.setPageId(351382172);
        }
        if (alive && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                if (LogUtils.isDebug) {
                    LogUtils.debug("dlg dismissProgressDialog exception");
                }
            }
        }
    }

    /**
     * Closes any showing progress dialog when the host is destroyed.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        dismissProgress();
    }

    /**
     * Opts this delegate out of automatic EventBus registration.
     */
    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    /**
     * Runs UnfollowUserProtocol().request(2, userId) off the main thread; any exception yields a
     * null result.
     */
    class FollowAsyncTask extends AsyncTask<Void, Void, FollowResult> {
        private long userId;
        private DialogInterface dialog;

        public FollowAsyncTask(DialogInterface dialog, long userId) {
            this.userId = userId;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected FollowResult doInBackground(Void... params) {

            try {
                return new UnfollowUserProtocol().request(2, userId);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(FollowResult result) {
            // The dialog closes whatever the outcome. A null result shows no toast, status 1 shows
            // success, and any other status goes through showFollowError.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (result != null) {
                if (result.getStatus() == 1) {
                    ToastUtils.show(activity, "关注成功");
                } else {
                    showFollowError(result.getErrorCode());
                }
            }
        }
    }
}
