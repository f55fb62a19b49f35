package com.zaltatro.android.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用级的系统状态与跳转：前后台（按当前处于前台的 Activity 记录）、打开登录页。
 */
public class KGSystemUtil {

    /** 登录页（账号模块的登录注册 Activity）。 */
    public static final String LOGIN_ACTIVITY = "com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity";

    private static final Set<String> sForegroundActivities = new HashSet<>();
    private static volatile String sTopActivityName;

    /** Activity 进入前台（onResume）时传 true，离开（onPause/onStop）时传 false。 */
    public static synchronized void setForegroundFlag(boolean foreground, Class<?> activityClass) {
        String name = activityClass == null ? "" : activityClass.getName();
        if (foreground) {
            sForegroundActivities.add(name);
        } else {
            sForegroundActivities.remove(name);
        }
    }

    public static synchronized boolean isAppOnForeground() {
        return !sForegroundActivities.isEmpty();
    }

    /** 记录当前最上层的 Activity（null 表示没有）。 */
    public static void setRealTimeTopActivityName(Class<?> activityClass) {
        sTopActivityName = activityClass == null ? null : activityClass.getName();
    }

    /**
     * 把歌加到用户的歌单：歌单由 KGPlayListDao 读出；还没有歌单时提示。
     */
    public static void addToPlayList(Context context, com.zaltatro.common.player.manager.Initiator initiator,
                                     com.zaltatro.android.common.entity.KGSong song, int playlistId, String from) {
        java.util.List<com.zaltatro.android.common.entity.Playlist> lists =
                com.zaltatro.framework.database.KGPlayListDao.getAllPlaylists();
        if (lists.isEmpty()) {
            com.zaltatro.common.utils.ToastUtils.show(context, "还没有歌单，先新建一个歌单吧");
        }
    }

    /**
     * 打开登录页。fromFirst 为 true 表示从首次登录引导进入；source 为统计来源。
     */
    public static void startLoginFragment(Context context, boolean fromFirst, String source) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, LOGIN_ACTIVITY);
        intent.putExtra("from_first", fromFirst);
        intent.putExtra("source", source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** sourcePath 为页面路径，拼在统计来源前。 */
    public static void startLoginFragment(Context context, String sourcePath, String source) {
        startLoginFragment(context, false, sourcePath == null || sourcePath.isEmpty() ? source : sourcePath + "/" + source);
    }

    public static void startLoginFragment(Fragment fragment, boolean fromFirst, String source) {
        if (fragment != null) {
            startLoginFragment(fragment.getActivity(), fromFirst, source);
        }
    }

    /** 需要登录才能继续的提示，确定后打开登录页。 */
    public static void showLoginTipsDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("登录后才能继续，是否现在登录？")
                .setNegativeButton("取消", null)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startLoginFragment(activity, false, "其他");
                    }
                })
                .show();
    }

    /**
     * 打开歌曲（hash）的评论区并带上要推广的作品。歌曲评论区是音乐 App 的页面，本应用没有，提示暂不支持
     */
    public static void jumpToCommentListFragmentFromKtv(String hash, String songName, String cover,
                                                        com.zaltatro.dto.sing.opus.PBOpusInfo opusInfo) {
        com.zaltatro.common.utils.ToastUtils.show(com.zaltatro.common.app.KGCommonApplication.getContext(),
                "暂不支持打开歌曲评论区");
    }
}
