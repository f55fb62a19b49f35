/*
 * Renders each PK record row from its first two players, player1 on the left and player2 on the
 * right: avatars, names with sex icons, scores, song names, levels, time and a result tag. The
 * state of player1 picks one palette and one set of result drawables, and these tint the music
 * icons, the VS image and the song-name backgrounds. The adapter is itself the click listener for
 * every share icon: renderData stores the record as the icon's tag, and onClick rebuilds a
 * PkProcessMsg from that tag and passes it to the ShareListener. Avatar clicks open the player's
 * zone page when the id is positive, and on small screens both level rows get a 1dp top margin.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.event.PkRecordDetailInfo;
import com.zaltatro.dto.sing.event.PlayerPkRecordInfo;
import com.zaltatro.dto.sing.kingpk.PkProcessMsg;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.common.widget.RoundBgRelativeLayoutView;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

/**
 * pk战绩列表
 */
public class PkRecordAdapter extends BaseListAdapter2<PkRecordDetailInfo> implements View.OnClickListener {

    /**
     * When true, the row background is recoloured for each result; when false, renderData leaves
     * the row colour untouched.
     */
    private boolean highlight;
    private ShareListener shareListener;
    private SkinManager2 skinManager = SkinManager2.getInstance();
    /**
     * Set only when the constructor receives an Activity; otherwise it stays null and
     * isSmallScreen returns false.
     */
    private Activity activity;
    /**
     * Created lazily on the first small-screen bind and reused afterwards, so the level rows of
     * every row share this one instance.
     */
    private LinearLayout.LayoutParams layoutParams;

    public PkRecordAdapter(Context context) {
        super(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    /**
     * Ids handed to the holder for each row; renderData fetches its views by these ids, so any
     * view newly read there needs its id added here.
     */
    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_pk_record_item_layout, R.id.ktv_pk_record_img_left, R.id.ktv_pk_record_img_right, R.id.ktv_pk_record_name_left,
                R.id.ktv_pk_record_name_right, R.id.ktv_pk_record_score_left, R.id.ktv_pk_record_score_right, R.id.ktv_pk_record_state,
                R.id.ktv_pk_record_time, R.id.ktv_pk_record_share, R.id.ktv_pk_record_icon_left, R.id.ktv_pk_record_icon_right, R.id.ktv_pk_record_combo_text,
                R.id.ktv_pk_record_state_area, R.id.ktv_kingpk_record_layout_bg, R.id.ktv_player_level, R.id.ktv_player_level_rating_bar, R.id.ktv_player_level2,
                R.id.ktv_player_level_rating_bar2, R.id.ktv_song_name, R.id.ktv_song_name2, R.id.ktv_music_img_left, R.id.ktv_music_img_right,
                R.id.ktv_pk_vs, R.id.ktv_song_name_layout, R.id.ktv_song_name_layout2, R.id.ktv_pk_record_combo_img, R.id.ktv_player_level_ll,
                R.id.ktv_player_level_ll2};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_kingpk_player_record_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        // Needs a record with at least two players, and only indexes 0 and 1 are shown; a null
        // item, a short list or a null player skips the whole bind.
        final PkRecordDetailInfo item = getItemT(position);
        if (item == null) {
            return;
        }
        if (CollectionUtils.isEmpty(item.getPlayers()) || item.getPlayers().size() < 2) {
            return;
        }
        final PlayerPkRecordInfo player1 = item.getPlayers().get(0);
        final PlayerPkRecordInfo player2 = item.getPlayers().get(1);
        if (null == player1 || null == player2) {
            return;
        }

        TextView tvLeftLevel = (TextView) holder.getView(R.id.ktv_player_level);
        TextView tvRightLevel = (TextView) holder.getView(R.id.ktv_player_level2);
        View llLevel1 = (View) holder.getView(R.id.ktv_player_level_ll);
        View llLevel2 = (View) holder.getView(R.id.ktv_player_level_ll2);
        // On screens with densityDpi at most 240 or width under 720 px, both level rows get
        // MATCH_PARENT width, WRAP_CONTENT height and a 1dp top margin.
        if (isSmallScreen(activity)) {
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            }
            layoutParams.topMargin = CommonUtils.dpToPx(mContext, 1.0f);
            applyLayoutParams(llLevel1, llLevel2);
        }
        // The streak prefers realCombos when it is positive and falls back to combos: realCombos 3
        // gives 3, while realCombos 0 with combos 2 gives 2.
        final int comboNum = player1.getRealCombos() > 0 ? player1.getRealCombos() : player1.getCombos();
        ImageView imageLeft = (ImageView) holder.getView(R.id.ktv_pk_record_img_left);
        ImageView imageRight = (ImageView) holder.getView(R.id.ktv_pk_record_img_right);
        TextView textNameLeft = (TextView) holder.getView(R.id.ktv_pk_record_name_left);
        TextView textNameRight = (TextView) holder.getView(R.id.ktv_pk_record_name_right);
        TextView textScoreLeft = (TextView) holder.getView(R.id.ktv_pk_record_score_left);
        TextView textScoreRight = (TextView) holder.getView(R.id.ktv_pk_record_score_right);
        TextView textTime = (TextView) holder.getView(R.id.ktv_pk_record_time);
        ImageView ivShare = (ImageView) holder.getView(R.id.ktv_pk_record_share);
        // Stores the record on the share icon so onShareClick can read it back from the clicked
        // view.
        ivShare.setTag(item);
        ImageView ivPKResult = (ImageView) holder.getView(R.id.ktv_pk_record_state);
        ImageView stateArea = (ImageView) holder.getView(R.id.ktv_kingpk_record_layout_bg);
        RoundBgRelativeLayoutView itemLayout = (RoundBgRelativeLayoutView) holder.getView(R.id.ktv_pk_record_item_layout);
        ImageView musicLeft = (ImageView) holder.getView(R.id.ktv_music_img_left);
        ImageView musicRight = (ImageView) holder.getView(R.id.ktv_music_img_right);
        RoundBgLinearLayout songLayoutLeft = (RoundBgLinearLayout) holder.getView(R.id.ktv_song_name_layout);
        RoundBgLinearLayout songLayoutRight = (RoundBgLinearLayout) holder.getView(R.id.ktv_song_name_layout2);
        ImageView vsView = (ImageView) holder.getView(R.id.ktv_pk_vs);
        ImageView ivIconLeft = (ImageView) holder.getView(R.id.ktv_pk_record_icon_left);
        ImageView ivIconRight = (ImageView) holder.getView(R.id.ktv_pk_record_icon_right);
        TextView comboText = (TextView) holder.getView(R.id.ktv_pk_record_combo_text);
        View comboImg = (View) holder.getView(R.id.ktv_pk_record_combo_img);
        TextView textSongNameLeft = (TextView) holder.getView(R.id.ktv_song_name);
        TextView textSongNameRight = (TextView) holder.getView(R.id.ktv_song_name2);

        textSongNameLeft.setText(player1.getSongName());
        textSongNameRight.setText(player2.getSongName());

        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(player1.getHeadImg())).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.icon_singer_image_default).into(imageLeft);


        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(player2.getHeadImg())).transform(new GlideCircleTransform(mContext)).placeholder(R.drawable.icon_singer_image_default).into(imageRight);

        textNameLeft.setText(player1.getNickname());
        if (player1.getSex() == 0) { //女性
            textNameLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
        } else if (player1.getSex() == 1) {//男性
            textNameLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
        } else {//未设置
            textNameLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }


        textNameRight.setText(player2.getNickname());
        if (player2.getSex() == 0) { //女性
            textNameRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
        } else if (player2.getSex() == 1) {//男性
            textNameRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
        } else {//未设置
            textNameRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        int scoreLeft = player1.getTotalScore();
        int scoreRight = player2.getTotalScore();
        textScoreLeft.setText(String.valueOf(scoreLeft));
        textScoreRight.setText(String.valueOf(scoreRight));

        // These stay 0 when the state of player1 is above 1, because none of the branches below
        // assigns them.
        int colorPk = 0;
        int colorVs = 0;
        int colorSongLayoutBg = 0;

        // Hidden first, so a recycled row shows the streak only when the win branch turns it back
        // on.
        comboText.setVisibility(View.INVISIBLE);
        comboImg.setVisibility(View.INVISIBLE);

        // The state of player1 picks the result: 0 uses the tie drawables, 1 the win drawables and
        // any negative value the fail drawables, each with its own three colours.
        if (player1.getState() == 0) {
            ivPKResult.setBackgroundResource(R.drawable.ktv_kingpk_tie_tag);
            stateArea.setBackgroundResource(R.drawable.ktv_kingpk_record_tie_bg);
            if (highlight) {
                itemLayout.setColor(Color.parseColor("#E1F2FF"), 0);
            }

            colorPk = Color.parseColor("#0E9CEE");
            colorVs = Color.parseColor("#4FA1FF");
            colorSongLayoutBg = Color.parseColor("#C1DEFF");

        } else if (player1.getState() == 1) {
            colorPk = Color.parseColor("#FF9600");
            colorVs = Color.parseColor("#FFC300");
            colorSongLayoutBg = Color.parseColor("#FFEAAA");

            // A win with comboNum above 0 swaps in the combo tag and shows the streak text; for
            // example, comboNum 4 renders as "4连胜".
            if (comboNum > 0) {
                ivPKResult.setBackgroundResource(R.drawable.ktv_kingpk_combo_win);
                comboText.setVisibility(View.VISIBLE);
                comboImg.setVisibility(View.VISIBLE);
                comboText.setText(comboNum + "连胜");
            } else {
                ivPKResult.setBackgroundResource(R.drawable.ktv_kingpk_win_tag);
            }
            stateArea.setBackgroundResource(R.drawable.ktv_kingpk_record_win_bg);

            if (highlight) {
                itemLayout.setColor(Color.parseColor("#FFF5D6"), 0);
            }
        } else if (player1.getState() < 0) {
            colorPk = Color.parseColor("#999CA6");
            colorVs = Color.parseColor("#A0A0A0");
            colorSongLayoutBg = Color.parseColor("#DCDEE3");

            ivPKResult.setBackgroundResource(R.drawable.ktv_kingpk_fail_tag);
            stateArea.setBackgroundResource(R.drawable.ktv_kingpk_record_fail_bg);

            if (highlight) {
                itemLayout.setColor(Color.parseColor("#EEF1F3"), 0);
            }
        }
        // SRC_IN keeps each icon's shape and fills it with the chosen colour.
        musicLeft.setColorFilter(colorPk, PorterDuff.Mode.SRC_IN);
        musicRight.setColorFilter(colorPk, PorterDuff.Mode.SRC_IN);

        // Type 1 hides the share icon and swaps the VS image; every other type shows the share
        // icon and the normal VS image.
        if (item.getType() == 1) {//揪人战绩
            ivShare.setVisibility(View.GONE);
            vsView.setImageResource(R.drawable.ktv_kingpk_challenge_type_img);
        } else {
            ivShare.setVisibility(View.VISIBLE);
            vsView.setImageResource(R.drawable.ktv_kingpk_record_vs);
        }
        vsView.setColorFilter(colorVs, PorterDuff.Mode.SRC_IN);

        // Song bubbles appear only when both players have a song name, so the two sides are always
        // shown or hidden together.
        if (!TextUtils.isEmpty(player1.getSongName()) && !TextUtils.isEmpty(player2.getSongName())) {
            songLayoutLeft.setVisibility(View.VISIBLE);
            songLayoutRight.setVisibility(View.VISIBLE);

            songLayoutLeft.setColor(colorSongLayoutBg, 0);
            songLayoutRight.setColor(colorSongLayoutBg, 0);
            textSongNameLeft.setTextColor(colorPk);
            textSongNameRight.setTextColor(colorPk);
        } else {
            songLayoutLeft.setVisibility(View.GONE);
            songLayoutRight.setVisibility(View.GONE);
        }

        //设置等级
        KingPkHelper.bindLevelText(tvLeftLevel, player1.getLevelAfterInfo());
        KingPkHelper.bindLevelText(tvRightLevel, player2.getLevelAfterInfo());

        // The winner icon goes to player1 when its state is 1, otherwise to player2 when its state
        // is 1; if neither is 1, both icons stay hidden.
        if (player1.getState() == 1) {
            ivIconLeft.setVisibility(View.VISIBLE);
            ivIconRight.setVisibility(View.GONE);
        } else if (player2.getState() == 1) {
            ivIconLeft.setVisibility(View.GONE);
            ivIconRight.setVisibility(View.VISIBLE);
        } else {
            ivIconLeft.setVisibility(View.GONE);
            ivIconRight.setVisibility(View.GONE);
        }

        textTime.setText(TimeFormatUtils.formatRelativeDateTimeDashed(item.getCreateTime(), false));

        // One adapter instance serves every share icon, and onClick routes the click to
        // onShareClick.
        ivShare.setOnClickListener(this);

        // A new listener is made on each bind and captures this row's final player1, so a recycled
        // avatar opens the player that was last bound to it.
        imageLeft.setOnClickListener(new View.OnClickListener() {

            public void onAvatarClick(View v) {
                openPlayerProfile(player1.getPlayerId());
            }

            @Override
            public void onClick(View v) {
                // Any Throwable from tracking is swallowed, so the profile still opens.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onAvatarClick(v);
            }
        });

        // Same as the left avatar, but for player2.
        imageRight.setOnClickListener(new View.OnClickListener() {

            public void onAvatarClick(View v) {
                openPlayerProfile(player2.getPlayerId());
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onAvatarClick(v);
            }
        });
    }

    /**
     * Both level rows receive the same shared layoutParams instance.
     */
    private void applyLayoutParams(View llLevel1, View llLevel2) {
        if (llLevel1 != null && layoutParams != null) {
            llLevel1.setLayoutParams(layoutParams);
            llLevel2.setLayoutParams(layoutParams);
        }
    }

    /**
     * Acts only on the share icon id with a PkRecordDetailInfo tag, and sends nothing when no
     * listener is set or KingPkHelper returns null; the stranger flag is true only when
     * getMatchStranger() is 1.
     */
    public void onShareClick(View v) {
        if (v.getId() == R.id.ktv_pk_record_share) {
            PkRecordDetailInfo item = null;
            if (v.getTag() instanceof PkRecordDetailInfo) {
                item = (PkRecordDetailInfo) v.getTag();
            }
            if (item != null) {
                PkProcessMsg pkProcessMsg = KingPkHelper.buildPkProcessMsg(item);
                if (shareListener != null && pkProcessMsg != null) {
                    shareListener.onShare(pkProcessMsg, pkProcessMsg.getMatchStranger() == 1);
                }
            }
        }
    }

    /**
     * 跳转个人信息页面
     */
    private void openPlayerProfile(long playerId) {
        // Ids of 0 or below are ignored and no page opens.
        if (playerId > 0) {
            FragmentStartHelper.openZonePage(playerId);
        }
    }

    /**
     * Receives the rebuilt PK message and whether the match was against a stranger.
     */
    public interface ShareListener {
        void onShare(PkProcessMsg pkProcessMsg, boolean isStranger);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 判断是否是小分辨率的机器
     */
    public boolean isSmallScreen(Activity activity) {
        if (activity == null) {
            return false;
        }

        DisplayMetrics mm = activity.getResources()
                .getDisplayMetrics();
        // A null activity counts as not small, and either threshold alone is enough: a 320 dpi
        // screen 540 px wide is small because 540 is under 720.
        if (mm.densityDpi <= 240) {// 240 = 1.5*160
            return true;
        }
        if (mm.widthPixels < 720) {
            return true;
        }
        return false;
    }

    /**
     * Tracks the click first and ignores any Throwable from tracking, then hands the view to
     * onShareClick.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        onShareClick(v);
    }
}
