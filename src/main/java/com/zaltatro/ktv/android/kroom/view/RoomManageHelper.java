package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.view.View;

import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.kroom.looplive.request.ForbidUserRequest;
import com.zaltatro.ktv.android.kroom.looplive.request.SetUserRelation;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

/**
 * 名片上“管理”按钮的菜单：把这个用户设为或取消房间管理员（SetUserRelation），禁言或解除禁言
 * （ForbidUserRequest）。两项的文字跟着 setUserState 给的当前状态走，操作成功后状态翻转。
 */
public class RoomManageHelper {

    private final Context context;
    private final View anchor;
    private boolean forbidden;
    private boolean manager;

    public RoomManageHelper(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    /** 名片读到的这个用户在房间里的状态：是否被禁言、是否管理员 */
    public void setUserState(boolean forbidden, boolean manager) {
        this.forbidden = forbidden;
        this.manager = manager;
    }

    /** roomId 房间，operatorId 操作的人（房主或管理员），player 被管理的用户 */
    public void showManageMenu(final long roomId, final long operatorId, final PlayerBase player) {
        if (player == null || (anchor != null && anchor.getWindowToken() == null)) {
            return;
        }
        final BaseDialog2 dialog = new BaseDialog2(context);
        dialog.addOptionRow(new OptionRow(manager ? "取消管理员" : "设为管理员"));
        dialog.addOptionRow(new OptionRow(forbidden ? "解除禁言" : "禁言"));
        dialog.setNegativeText("取消");
        dialog.setOnDialogClickListener(new DialogClickListener() {
            @Override
            public void onNegativeClick() {
                dialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow optionRow) {
                dialog.dismiss();
                if (optionRow.getPosition() == 0) {
                    setManager(roomId, operatorId, player);
                } else {
                    setForbidden(roomId, operatorId, player);
                }
            }
        });
        dialog.show();
    }

    private void setManager(long roomId, long operatorId, final PlayerBase player) {
        new SetUserRelation(context).setUserRelation(operatorId, player.getPlayerId(), roomId, manager ? 0 : 1,
                new SetUserRelation.UserRelationCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        manager = !manager;
                        ToastUtils.show(context, player.getNickname() + (manager ? "已设为管理员" : "已取消管理员"));
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        ToastUtils.show(context, msg);
                    }
                });
    }

    private void setForbidden(long roomId, long operatorId, final PlayerBase player) {
        new ForbidUserRequest(context).requestForbidUser(roomId, operatorId, player.getPlayerId(), forbidden ? 0 : 1,
                new ForbidUserRequest.ForbidUserCallback() {
                    @Override
                    public void onSuccess(ResultEntity result) {
                        forbidden = !forbidden;
                        ToastUtils.show(context, player.getNickname() + (forbidden ? "已禁言" : "已解除禁言"));
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        ToastUtils.show(context, msg);
                    }
                });
    }
}
