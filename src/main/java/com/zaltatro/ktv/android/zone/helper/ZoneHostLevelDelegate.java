/*
 * Shows a host's two level icons on the zone page and opens the level page when either is tapped.
 * bindLevelInfo picks the type 1 and type 2 entries from the attach info and loads their icons
 * with Glide, or falls back to bundled drawables when the list is empty. A tap first sends a
 * tracking event, then, through LoginLauncher, builds a bundle from the player set by
 * setPlayerInfo and starts the level fragment on the matching tab. onEnd and onPageHide put the
 * bundled icons back.
 */
package com.zaltatro.ktv.android.zone.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.player.UserAttachInfo;
import com.zaltatro.dto.sing.scommon.PlayerRichLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.user.KtvPlayerInfoEntity;
import com.zaltatro.ktv.android.common.user.LoginLauncher;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

public class ZoneHostLevelDelegate extends KtvBaseDelegate implements View.OnClickListener {
    private ImageView richLevelView;
    private ImageView starLevelView;
    KtvPlayerInfoEntity playerInfo;
    private KtvBaseFragment fragment = null;

    /**
     * Stays true until bindLevelInfo finds a type 1 or type 2 entry; the click event reports it as
     * "2" when true and "1" otherwise.
     */
    private boolean useDefaultLevel = true;
    private int sourceType = 0;

    /**
     * The given view must contain both level ImageViews, because setListeners attaches listeners
     * to the fields that findViews fills.
     */
    public ZoneHostLevelDelegate(KtvBaseFragment ktvBaseFragment, View view) {
        super(ktvBaseFragment);
        this.fragment = ktvBaseFragment;
        findViews(view);
        setListeners(view);
    }

    @Override
    public void onStop2() {
        super.onStop2();
    }

    @Override
    public void onEnd() {
        super.onEnd();
        // Puts back the bundled drawables, replacing any icons loaded for the last bound user.
        resetLevelIcons();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        resetLevelIcons();
    }

    private void findViews(View view) {
        this.richLevelView = (ImageView) view.findViewById(R.id.ktv_zone_rich_level);
        this.starLevelView = (ImageView) view.findViewById(R.id.ktv_zone_star_level);
    }

    private void setListeners(View view) {
        this.richLevelView.setOnClickListener(this);
        this.starLevelView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A tracking failure is swallowed so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        handleClick(view);
    }

    public void handleClick(final View view) {
        final int id = view.getId();
        // Both icons share one path and differ only in the tab index chosen later.
        if (id == R.id.ktv_zone_rich_level || id == R.id.ktv_zone_star_level) {
            UmsAgent.trackEventWithOneParam(this.activity, "ktv_mainstate_grade_click", this.useDefaultLevel ? "2" : "1", "1");
            // The navigation runs inside a Runnable given to runAfterLogin; id is captured as
            // final so the anonymous class can read it.
            LoginLauncher.runAfterLogin(this.activity, "KtvZoneHostLevelDelegate.ktv_zone_rich_level", new Runnable() {
                @Override
                public void run() {
                    // playerInfo is read when the Runnable runs, not when the icon is tapped, so
                    // it must have been set through setPlayerInfo by then or a toast is shown
                    // instead.
                    if (playerInfo == null) {
                        ToastUtils.show(activity, "获取数据中，请稍后再试");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("extras_user_id", playerInfo.playerId);
                    // Source is fixed at 4, and the tab index is 0 for the rich icon and 1 for the
                    // star icon.
                    bundle.putInt("extras_source", 4);
                    int i = id;
                    if (i == R.id.ktv_zone_rich_level) {
                        bundle.putInt("extras_tab_index", 0);
                    } else if (i == R.id.ktv_zone_star_level) {
                        bundle.putInt("extras_tab_index", 1);
                    }
                    FragmentStartHelper.startKRoomLevel(bundle, KGCommonApplication.getContext());
                }
            });
        }
    }

    @Override
    public void onStart2() {
        super.onStart2();
    }

    public void setPlayerInfo(KtvPlayerInfoEntity ktvPlayerInfoEntity) {
        this.playerInfo = ktvPlayerInfoEntity;
    }

    public void bindLevelInfo(UserAttachInfo userAttachInfo) {
        // userAttachInfo must not be null; a null or empty list takes the default path at the end.
        List<PlayerRichLevelInfo> levelInfoList = userAttachInfo.getLevelInfoList();
        boolean hasLevelInfo = CollectionUtils.isNotEmpty(levelInfoList);
        PlayerRichLevelInfo sendLevelInfo = null;
        PlayerRichLevelInfo receiveLevelInfo = null;
        if (hasLevelInfo) {
            int i = 0;
            // Every entry is scanned and a later match overwrites an earlier one: types [1,2,1]
            // leave sendLevelInfo at the third entry.
            while (true) {
                if (i >= levelInfoList.size()) {
                    break;
                }
                PlayerRichLevelInfo levelInfo = levelInfoList.get(i);
                if (levelInfo != null && levelInfo.getLevelType() == 1) {
                    sendLevelInfo = levelInfo;
                } else if (levelInfo != null && levelInfo.getLevelType() == 2) {
                    receiveLevelInfo = levelInfo;
                }
                i++;
            }
            // If the list has entries but none of type 1 or 2, neither view is changed and
            // useDefaultLevel keeps its previous value.
            if (sendLevelInfo != null) {
                this.useDefaultLevel = false;
                // The placeholder is the same bundled drawable the default path uses, so the icon
                // looks unchanged until the remote image loads.
                Glide.with(this.fragment).load(ImageUrlUtils.getImageUrl(sendLevelInfo.getIcon())).placeholder(R.drawable.ktv_zone_send_rich).into(this.richLevelView);
            }
            if (receiveLevelInfo != null) {
                this.useDefaultLevel = false;
                Glide.with(this.fragment).load(ImageUrlUtils.getImageUrl(receiveLevelInfo.getIcon())).placeholder(R.drawable.ktv_zone_receive_rich).into(this.starLevelView);
                return;
            }
            return;
        }
        // Reached only for a null or empty list: both views get the bundled drawables and the flag
        // goes back to true.
        this.useDefaultLevel = true;
        this.richLevelView.setImageBitmap(BitmapUtils.decodeResource(this.activity, R.drawable.ktv_zone_send_rich));
        this.starLevelView.setImageBitmap(BitmapUtils.decodeResource(this.activity, R.drawable.ktv_zone_receive_rich));
    }

    private void resetLevelIcons() {
        this.richLevelView.setImageBitmap(BitmapUtils.decodeResource(this.activity, R.drawable.ktv_zone_send_rich));
        this.starLevelView.setImageBitmap(BitmapUtils.decodeResource(this.activity, R.drawable.ktv_zone_receive_rich));
    }

    public void setSourceType(int i) {
        this.sourceType = i;
    }
}
