package com.zaltatro.ktv.android.kroom.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import android.support.v4.view.ViewCompat;
import com.zaltatro.ktv.android.kroom.entity.RoomStatus;
import com.zaltatro.ktv.android.kroom.looplive.activity.LoopLiveRoomContainerFragment;
import com.zaltatro.ktv.android.kroom.view.BlurBackgroundDrawable;

public class RoomLauncher {

    public static void openLoopLiveRoom(KtvBaseFragment fragment, long roomId, String roomName,String room_cover,
                                         int type, String source,int room_stream_alive) {
        openLoopLiveRoomWithAlive(fragment, roomId, roomName, 1, room_cover, 0,
                type, source,room_stream_alive);
    }

    public static void openLoopLiveRoomDefault(KtvBaseFragment fragment, long roomId, String roomName,String room_cover,
                                                int type, String source) {
        openLoopLiveRoomWithAlive(fragment, roomId, roomName, 1, room_cover, 0,
                type, source,0);
    }

    /**
     * 跳转直播间
     *
     * @param needAuth 该直播间是否需要授权获得进入
     */
    public static void openLoopLiveRoomWithAuth(KtvBaseFragment fragment, long roomId, String roomName, int needAuth,String room_cover,
                                                 int auth_code, int type, String source) {
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);
        bundle.putString("room_name", roomName);
        bundle.putInt("room_needAuth", needAuth);
        bundle.putString("room_cover", room_cover);
        bundle.putString("room_source", source);
        bundle.putInt("mic_type", type); // the room page reads its room type under "mic_type" (the key was empty)

        fragment.startFragment(LoopLiveRoomContainerFragment.class, bundle);
    }

    public static void openLoopLiveRoomWithAlive(KtvBaseFragment fragment, long roomId, String roomName, int needAuth,String room_cover,
                                                 int auth_code, int type, String source,int room_stream_alive) {
        Bundle bundle = new Bundle();
        bundle.putLong("room_id", roomId);
        // the room reads a private room's password under "room_pwd" (the key was empty): the room
        // list's password dialog (RoomEnterHelper) hands the typed password here, no caller a name
        bundle.putString("room_pwd", roomName);
        bundle.putInt("room_needAuth", needAuth);
        bundle.putString("room_cover", room_cover);
        bundle.putString("room_source", source);
        bundle.putInt("mic_type", type); // the room page reads its room type under "mic_type" (the key was empty)
        bundle.putInt("room_stream_alive", room_stream_alive);

        fragment.startFragment(LoopLiveRoomContainerFragment.class, bundle);
    }

    public static void openLoopLiveRoomWithBundle(KtvBaseFragment fragment, long room_id, String room_name, int needAuth,String room_cover,
                                                  int auth_code, String source, Bundle extra) {
        if (extra == null) {
            extra = new Bundle();
        }
        extra.putLong("room_id", room_id);
        extra.putString("room_name", room_name);
        extra.putInt("room_needAuth", needAuth);
        extra.putString("room_cover", room_cover);
        if (!extra.containsKey("room_source")) {
            extra.putString("room_source", source);
        }
        fragment.startFragment(LoopLiveRoomContainerFragment.class, extra);
    }


    public static void openCreateRoom(KtvBaseFragment context, RoomStatus status) {
        Bundle b = new Bundle();
        b.putInt("free_room_amount", status.free_room_amount);
        b.putInt("ticket_amount", status.ticket_amount);

        context.startFragment(CreateRoomFragment.class, b);
    }


    public static void showRoomRank(KtvBaseFragment fragment, long room_id, int rank_type, boolean isStatistics) {
        Bundle extra = new Bundle();
        extra.putLong("room_id", room_id);
        extra.putInt("ROOM_RANK_TYPE", rank_type);
        extra.putBoolean("extras_statistics", isStatistics);
        if (rank_type == 3) {
            KRoomAudienceDialog rank = new KRoomAudienceDialog();
            rank.setArguments(extra);
            rank.showOver(fragment);
        } else {
            KRoomRankDialog rank = new KRoomRankDialog();
            rank.setArguments(extra);
            rank.show(fragment);
        }
    }

    /**
     * 直播间周榜
     */
    public static void showWeekRank(KtvBaseFragment fragment, long room_id, String room_name,String room_cover, boolean isPrivate) {
        KRoomWeekRankDialogFragment rank = new KRoomWeekRankDialogFragment();
        Bundle extra = new Bundle();
        extra.putLong("room_id", room_id);
        extra.putString("room_name", room_name);
        extra.putString("room_cover", room_cover);
        extra.putString("room_cover", room_cover);
        extra.putBoolean("room_is_private", isPrivate);
        rank.setArguments(extra);
        rank.showIn(fragment);
    }

    public static void openRoomLevel(KtvBaseFragment fragment, long targetUserId, int startTabIndex, int source) {
        Bundle b = new Bundle();
        b.putLong("extras_user_id", targetUserId);
        b.putInt("extras_tab_index", startTabIndex);
        b.putInt("extras_source", source);
        fragment.startFragment(KRoomLevelContainerFragment.class, b);
    }

    public static void applyBlurBackground(Context ctx, View view) {
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            Drawable background = activity.getWindow().getDecorView()
                    .findViewById(android.R.id.content).getBackground();

            if (background != null) {
                BlurBackgroundDrawable blurBackground = new BlurBackgroundDrawable(background,
                        background.getBounds(), 102);
                blurBackground.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                ViewCompat.setBackground(view, blurBackground);
            }
        }
    }
}
