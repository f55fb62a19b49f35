/*
 * Card for one level kind: an info card with a room rank icon, or a wealth or star level with
 * highlighted or dimmed styling. setType should come before the level setters, because
 * setViewState chooses title, background and gray icon by type. setWealthLevel and setStarLevel
 * highlight the card when the level is not 0, load the level icon with Glide, and show either the
 * configured level name or the same placeholder text the dimmed state uses. All backgrounds come
 * from createGradient with 5dp corners.
 */
package com.zaltatro.ktv.android.live.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.avatar.ConfigManager;

public class PersonalCardLevelView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Type 0 gets a fixed gradient in setType and no change from setViewState; 1 and 2 are the
     * wealth and star styles; any other value leaves the styling untouched.
     */
    private int type = 0;

    public PersonalCardLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalCardLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.ktv_personal_card_level_view, this);
        iconView = (ImageView) findViewById(R.id.ktv_card_icon);
        titleView = (TextView) findViewById(R.id.ktv_card_title);
        contentView = (TextView) findViewById(R.id.ktv_card_content);
    }

    public void setInfo(String title, String content) {
        iconView.setImageResource(R.drawable.ktv_personal_card_room_rank);
        titleView.setText(title);
        contentView.setText(content);
    }

    public void setType(int type) {
        this.type = type;
        // Type 0 gets its gradient once here; types 1 and 2 start dimmed until a level setter
        // highlights them.
        switch (this.type) {
            case 0:
                setBackgroundDrawable(createGradient("#FF9C42", "#FFC654"));
                break;
            case 1:
                setViewState(false);
                break;
            case 2:
                setViewState(false);
                break;
        }
    }

    public void setWealthLevel(int level, String levelIcon, long wealthValue) {
        // The highlight state is set before the text, so the title and content set below replace
        // what setViewState wrote, and the Glide request puts its placeholder and loaded image
        // into the icon view over the gray icon from the dimmed branch.
        setViewState(level != 0);
        Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(levelIcon))
                .placeholder(R.drawable.ktv_wealth_level_icon_default)
                .into(iconView);
        titleView.setText("财富等级");
        // Level 0 shows the dimmed placeholder text; any other level is named by ConfigManager.
        contentView.setText(level == 0 ? "无" : ConfigManager.getInstance().getLevelName(level));
    }

    /**
     * Same flow as setWealthLevel, with the star placeholder icon and star title.
     */
    public void setStarLevel(int level, String levelIcon, long starValue) {
        setViewState(level != 0);
        Glide.with(getContext()).load(ImageUrlUtils.getImageUrl(levelIcon))
                .placeholder(R.drawable.ktv_star_level_icon_gray)
                .into(iconView);
        titleView.setText("明星等级");
        contentView.setText(level == 0 ? "无" : ConfigManager.getInstance().getLevelName(level));
    }

    /**
     * Text colors change for every type, but title, content, icon and background change only for
     * types 1 and 2.
     */
    public void setViewState(boolean isHighLight) {
        if ( isHighLight ) {
            titleView.setTextColor(Color.WHITE);
            contentView.setTextColor(Color.WHITE);
            switch (type) {
                case 0:break;
                case 1:
                    titleView.setText("财富等级");
                    setBackgroundDrawable(createGradient("#FB5050", "#FF8989"));
                    break;
                case 2:
                    titleView.setText("明星等级");
                    setBackgroundDrawable(createGradient("#CE51FF", "#E4A0FF"));
                    break;
            }
        } else {
            titleView.setTextColor(Color.parseColor("#888888"));
            contentView.setTextColor(Color.parseColor("#888888"));
            switch (type) {
                case 0:break;
                case 1:
                    titleView.setText("财富等级");
                    contentView.setText("无");
                    iconView.setImageResource(R.drawable.ktv_wealth_level_icon_gray);
                    setBackgroundDrawable(createGradient("#14000000"));
                    break;
                case 2:
                    titleView.setText("明星等级");
                    contentView.setText("无");
                    iconView.setImageResource(R.drawable.ktv_star_level_icon_gray);
                    setBackgroundDrawable(createGradient("#14000000"));
                    break;
            }
        }
    }

    private GradientDrawable createGradient(String ... colorList) {
        GradientDrawable drawable;
        int[] colors = new int[colorList.length];
        for(int i=0; i<colorList.length; i++) {
            colors[i] = Color.parseColor(colorList[i]);
        }
        // One color string gives a solid rounded rectangle; two or more give a left-to-right
        // linear gradient. At least one string is needed, since the single-color branch reads
        // colors[0], and each one must be in a format Color.parseColor accepts.
        if (colors.length < 2) {
            drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(colors[0]);
        } else {
            drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        }
        // The 5dp corner radius, converted to pixels, applies in both branches.
        drawable.setCornerRadius(CommonUtils.dpToPx(getContext(), 5));
        return drawable;
    }
}
