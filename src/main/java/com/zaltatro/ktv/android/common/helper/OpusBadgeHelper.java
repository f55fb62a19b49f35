/*
 * Chooses a badge drawable for a work from the activity, snippet and type fields of OpusBaseInfo
 * and shows it on an ImageView, fetching icons from IconManager by id. Both apply methods test
 * their fields in a fixed order, and a later match overwrites an earlier drawable; they differ in
 * that order and in whether the view is reset first. mapOpusType converts one set of type codes
 * into another.
 */
package com.zaltatro.ktv.android.common.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.icon.IconManager;

/**
 * 作品图标处理
 *
 */
public class OpusBadgeHelper {

    /**
     * Precondition: imageView is non-null. Nothing is reset first, so when no rule matches (e.g.
     * status 2, not a snippet, type 1) the view keeps whatever visibility and drawable an earlier
     * bind left.
     */
    public static void applyOpusBadge(Context context, OpusBaseInfo opusInfo, ImageView imageView) {
        if (opusInfo == null)
            return;

        // A view hidden here can still be shown again by the snippet or type checks below; e.g.
        // status -1 with type 3 ends visible with icon 196642.
        if (opusInfo.getActivityStatus() == -1) {
            imageView.setVisibility(View.GONE);
        } else if (opusInfo.getActivityStatus() == 0 || opusInfo.getActivityStatus() == 1) {
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 196641));
            imageView.setVisibility(View.VISIBLE);
        }

        if (opusInfo.getIsSnippet() == 1) {
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 196645));
            imageView.setVisibility(View.VISIBLE);
        }

        if (opusInfo.getOpusType() == 3) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 196642));
        } else if (opusInfo.getOpusType() == 5) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 196643));
        } else if (opusInfo.getOpusType() == -10000) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 196644));
        } else if (opusInfo.getOpusType() == 4) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 196646));
        } else if (opusInfo.getOpusType() == 15) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 196657));
        } else if (opusInfo.getOpusType() == 16) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 196658));
        }
    }

    public static void applyOpusSnippetBadge(Context context, OpusBaseInfo opusInfo, ImageView imageView) {
        if (imageView == null || opusInfo == null)
            return;

        int activityStatus = opusInfo.getActivityStatus();
        // Hiding first means an input that matches no rule ends GONE, unlike applyOpusBadge.
        imageView.setVisibility(View.GONE);

        if (opusInfo.getIsSnippet() == 1) {
            imageView.setVisibility(View.VISIBLE);
            //片段
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 163861));
        }

        if (opusInfo.getOpusType() == 5) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 163859));
        } else if (opusInfo.getOpusType() == -10000) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 163860));
        } else if (opusInfo.getOpusType() == 3) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 163858));
        } else if (opusInfo.getOpusType() == 4) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 163862));
        } else if (activityStatus == 0 || activityStatus == 1) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(IconManager.getInstance().getIcon(context, 163857));
        }

    }


    /**
     * Many-to-one: 3, 6 and 10 all give 6, and 2 and 5 give 0; unlisted codes such as 12 or 0 come
     * back unchanged, so a result of 0 can come from 0, 2 or 5.
     */
    public static int mapOpusType(int opusType) {
        switch (opusType) {
            case 2:
                return 0;
            case 3:
            case 6:
            case 10:
                return 6;
            case 4:
                return 4;
            case 5:
                return 0;
            case 1:
                return 5;
            case 9:
                return 1;
            case 7:
                return 2;
            case 8:
                return 3;
            case 11:
                return 7;
        }
        return opusType;
    }
}
