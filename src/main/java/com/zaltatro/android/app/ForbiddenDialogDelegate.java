/*
 * Shows a message dialog for a restriction type code and reports whether it was shown.
 * Stop-playback broadcasts for the previous module are sent before the message is chosen, so they
 * go out even for an unknown code. Song codes 1000 to 1005 and MV codes 1006 to 1011 get two
 * buttons, and the negative one opens the help activity, requesting location permission first when
 * it is missing. Network codes get a single acknowledge button. Any other code is reported to the
 * crash logger, and no dialog appears.
 */
package com.zaltatro.android.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;

import com.zaltatro.android.R;
import com.zaltatro.android.mv.player.MvPlayback;
import com.zaltatro.common.location.ActionLogHelper;
import com.zaltatro.android.common.delegate.BaseDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.dialog8.DialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.network.channel.ChannelKeyManager;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.crash.CrashLogger;

import java.util.List;

public class ForbiddenDialogDelegate extends BaseDelegate {

    public boolean showForbiddenDialog(final Activity activity, int type, String prevModuleName,
                                       DialogInterface.OnDismissListener dismissListener) {
        // A null or finishing activity returns false before any broadcast is sent.
        if (activity == null || activity.isFinishing()) {
            if (LogUtils.isDebug) {
                LogUtils.warn("vz-ForbiddenDelegate",
                        "showFrobiddenDlg failed act " + activity);
            }
            return false;
        }

        sendPlaybackBroadcasts(prevModuleName);
        String message;
        // -1 selects the single-button layout, while 0 for songs and 1 for MV become the help_str
        // extra.
        int helpStr = -1;
        switch (type) {

            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
                message = activity.getString(R.string.forbidden_message_song);
                helpStr = 0;
                break;

            case 1006:
            case 1007:
            case 1008:
            case 1009:
            case 1010:
            case 1011:
                message = activity.getString(R.string.forbidden_message_mv);
                helpStr = 1;
                break;

            case 4:
                message = activity.getString(R.string.network_error_invalid);
                break;

            // Code 3 and the codes in the next case share one network message, with the type code
            // passed as its format argument.
            case 3:
                message = activity.getString(R.string.forbidden_net_broken, type);
                break;

            case 5:
            case 6:
            case 13:
            case 15:
            case 16:
                message = activity.getString(R.string.forbidden_net_broken, type);
                break;

            default:
                // Unexpected codes are reported to the crash logger. A failure while reporting is
                // only logged, and false is returned either way.
                try {
                    CrashLogger.getInstance(KGCommonApplication.getContext())
                            .report(null,
                                    " 看模块可忽略日志[type: " + type + " ]",
                                    "showForbiddenDlg",
                                    1007, true);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
                return false;
        }
        MessagePopDialog dialog = new MessagePopDialog(activity);
        dialog.setMessage(message);
        if (helpStr == -1) {
            dialog.setButtonMode(1);
            dialog.setPositiveHint("我知道了");
        } else {
            dialog.setButtonMode(2);
            dialog.setPositiveHint("我知道了");
            dialog.setNegativeHint("定位有误？");
            ((Button) dialog.findViewById(R.id.negativeBtn)).setTextColor(
                    SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT));
            // Copied into a final local so the anonymous listeners below can use it.
            final int type2 = helpStr;
            dialog.setOnDialogClickListener(new DialogClickListener() {
                @Override
                public void onPositiveClick() {

                }

                @Override
                public void onNegativeClick() {
                    // With location permission the help screen opens directly. Otherwise
                    // permission is requested with two actions: the first refreshes the channel
                    // key in the background, and the second opens help.
                    if (ActionLogHelper.hasLocationPermission(activity)) {
                        startHelpActivity(activity, type2);
                    } else {

                        ActionLogHelper.requestPermission(activity, new Action() {

                            @SuppressWarnings("unchecked")
                            @Override
                            public void onAction(Object data) {
                                refreshNetwork((List<String>) data);
                            }

                            public void refreshNetwork(List<String> permissions) {
                                BackgroundExecutor.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // NetworkTaskManager is not in this app; ChannelKeyManager.refresh (the account's
                                        // channel key, kept a day) is the one built call of this shape, not a region check
                                        ChannelKeyManager.getInstance()
                                                .refresh(false, 2);
                                    }
                                });

                            }
                        }, new Action() {
                            @SuppressWarnings("unchecked")
                            @Override
                            public void onAction(Object data) {
                                openHelp((List<String>) data);
                            }

                            public void openHelp(List<String> permissions) {
                                startHelpActivity(activity, type2);
                            }
                        }, "CheckChinaIpDialog");
                    }
                }

                @Override
                public void onOptionClick(OptionRow option) {

                }
            });

        }
        dialog.setTitleVisible(false);
        dialog.show();
        // The dismiss listener is attached only after show() has been called.
        dialog.setOnDismissListener(dismissListener);
        return true;
    }

    /**
     * canSwipe is always true, and help_str carries the 0 or 1 chosen from the type code.
     */
    private void startHelpActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, KGForbiddenHelpActivity.class);
        intent.putExtra("canSwipe", true);
        intent.putExtra("help_str", type);
        activity.startActivity(intent);
    }

    /**
     * 按来源模块发送停止播放的广播
     */
    private void sendPlaybackBroadcasts(String prevModuleName) {
        // An empty or null module name means no broadcasts are sent.
        if (TextUtils.isEmpty(prevModuleName)) {
            return;
        }

        // the MV play module is MvPlayback.MvPlayHandler, as in ForbiddenActivity
        if (MvPlayback.MvPlayHandler.class.getName().equals(prevModuleName)) {
            // When the previous module is the MV handler, only the exit-MV broadcast is sent. Any
            // other name sends the list-changed and stop-network-song broadcasts.
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action_exit_mv_play"));
        } else {

            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.music.listchanged"));

            //停止单曲播放
            IntentBroadcaster.sendBroadcast(new Intent("kugoudouge.com.kugou.android.action_stop_play_net_song"));
        }
    }

}
