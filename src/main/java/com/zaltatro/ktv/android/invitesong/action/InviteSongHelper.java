/*
 * Asks the server whether one user may send a sing invite to another. Depending on the answer, it
 * opens the invite page, hands off to a caller's callback, or explains in a dialog why not and
 * offers a private chat. sendInvite drives this: it shows a progress dialog on framework
 * activities, runs the AcceptInviteType query, and closes that dialog in either callback before
 * reacting. startInviteSongFromH5 skips the check and opens the same page with an extra marker for
 * the H5 entry.
 */
package com.zaltatro.ktv.android.invitesong.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.msgcenter.helper.TimeFormatUtil;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.invite.SAcceptInviteType;
import com.zaltatro.ktv.android.chat.ChatLauncher;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.invitesong.InviteSongFragment;
import com.zaltatro.ktv.android.invitesong.entity.InviteSongInfo;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.invite.AcceptInviteType;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * description:约唱相关工具类
 */
public class InviteSongHelper {

    /**
     * host must stay usable until the query returns, because both callbacks show dialogs, toasts
     * or strings from it. callback may be null, in which case an allowed invite opens
     * InviteSongFragment directly.
     */
    public static void sendInvite(final Activity host, final long fromUserId, final long toUserId, final int gender, final String nickName, final String ktyPortal, final InviteSongCallback callback) {

        //开启请求的等待框
        if (host instanceof AbsFrameworkActivity) {
            ((AbsFrameworkActivity) host).showProgressDialog(true);
        }
        AcceptInviteType requestType = new AcceptInviteType(host);
        requestType.queryAcceptInviteType(fromUserId, toUserId, new AcceptInviteType.AcceptInviteTypeCallback() {
            @Override
            public void onSuccess(SAcceptInviteType acceptInviteType) {
                // Dismissed before any branch, so the spinner closes even when the response is
                // null and nothing else is shown.
                if (host instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) host).dismissProgressDialog();
                }
                if (acceptInviteType != null) {
                    // Checks run in a fixed order: the too-many-invites flag wins over the
                    // rejection limit, so a response with both set to 1 shows only the first
                    // dialog.
                    if (acceptInviteType.getIsOverLimit() == 1) {
                        UmsAgent.trackEvent(host, "ktv_invitesong_invite_too_much_prompt");
                        DialogHelper.showDialog(host, "已经发起很多约歌啦，先和他们聊聊吧", "我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
                    } else if (acceptInviteType.getIsOverEvilRejectLimit() == 1) {
                        // getEvilRejectLimit goes through TimeFormatUtil.formatSeconds, and the
                        // result is placed just before the day unit in the message.
                        String time = TimeFormatUtil.formatSeconds(acceptInviteType.getEvilRejectLimit());
                        DialogHelper.showDialog(host, "近期有恶意拒收记录，已被限制" + time + "天内无法发起约歌", "我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, null, null);
                    } else if (acceptInviteType.getType() == 1 || (acceptInviteType.getType() == 2 && acceptInviteType.getStatus() == 1)) {
                        //直接约唱
                        if (callback != null) {
                            // Direct invite is allowed when type is 1, or when type is 2 with
                            // status 1. A supplied callback replaces the default page launch
                            // entirely.
                            callback.onAction();
                        } else {
                            Bundle argument = new Bundle();
                            InviteSongInfo info = new InviteSongInfo();
                            // The target user id goes into setSongId, and ktyPortal serves both as
                            // the info's cover and as a separate argument; startInviteSongFromH5
                            // builds the same bundle.
                            info.setSongId(toUserId);
                            info.setCover(ktyPortal);
                            argument.putParcelable("inviteSongInfo", info);
                            argument.putString("ktyPortal", ktyPortal);
                            FragmentLauncher.startFragment(InviteSongFragment.class, argument);
                        }
                    } else {
                        // The gender pronoun fills the confirm button label and both placeholders
                        // of the message.
                        String word = FormatUtil.getPronounForGender(gender);
                        String confirmButton = host.getString(R.string.ktv_invite_private_chat, word);
                        String cancelButton = host.getString(R.string.ktv_cancel);
                        String content;
                        // Type 0, and type 2 with status 0, each get a chat prompt that differs
                        // only in message and tracked value (8 or 9). Any other type and status
                        // combination ends with no dialog at all.
                        if (acceptInviteType.getType() == 0) {
                            //先聊天
                            content = host.getString(R.string.ktv_invite_not_accept_invite_song, word, word);
                            DialogHelper.showDialog(host, content, confirmButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UmsAgent.trackEventWithValue(host, "ktv_send_private_message", "8");
                                    // Confirming opens a private chat with the target by nickname
                                    // and id, then closes the dialog.
                                    ChatLauncher.openChatById(nickName, toUserId);
                                    dialog.dismiss();
                                }
                            }, cancelButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        } else if (acceptInviteType.getType() == 2 && acceptInviteType.getStatus() == 0) {
                            content = host.getString(R.string.ktv_invite_accept_my_focus_invite_song, word, word);
                            DialogHelper.showDialog(host, content, confirmButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UmsAgent.trackEventWithValue(host, "ktv_send_private_message", "9");
                                    ChatLauncher.openChatById(nickName, toUserId);
                                    dialog.dismiss();
                                }
                            }, cancelButton, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(int error, String errorMessage, ProtocolError state) {
                // On failure the spinner closes and the server's errorMessage is shown as a toast;
                // no callback or page launch happens.
                if (host instanceof AbsFrameworkActivity) {
                    ((AbsFrameworkActivity) host).dismissProgressDialog();
                }
                ToastUtils.show(host, errorMessage);
            }
        });
    }

    /**
     * Opens the invite page without the server check; the bundle differs from the sendInvite
     * launch only by the keyFrom argument set to H5.
     */
    public static void startInviteSongFromH5(long toUserId, String ktyPortal) {
        Bundle argument = new Bundle();
        InviteSongInfo info = new InviteSongInfo();
        info.setSongId(toUserId);
        info.setCover(ktyPortal);
        argument.putParcelable("inviteSongInfo", info);
        argument.putString("ktyPortal", ktyPortal);
        argument.putString("keyFrom", "H5");
        FragmentLauncher.startFragment(InviteSongFragment.class, argument);
    }

}
