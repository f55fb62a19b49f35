package com.zaltatro.ktv.android.kroom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.PlayerBadgeHelper;
import com.zaltatro.ktv.android.common.icon.widget.RoundTextView;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.UserLevelInfoView;
import com.zaltatro.ktv.android.kroom.entity.RankBean;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.live.view.KRoomRankAvatarView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class KRoomRankAdapter extends BaseListAdapter2<RankBean> {
    private Context context;
    private TextView sortText; // 序号
    private ImageView sortImage;
    private KRoomRankAvatarView avatarView;
    private UserLevelInfoView levelInfoView;
    private TextView nameText;
    private TextView scoreText;
    private ImageView sexIcon;
    private AbsFrameworkFragment fragment;
    private TextView goText;
    private TextView followText;
    private ImageView levelIcon;
    private int roomType;
    private long roomId;

    private View userContentView;
    private View roomOwnerView;
    private RelativeLayout.LayoutParams centeredLayoutParams;
    private RelativeLayout.LayoutParams topLayoutParams;

    private RankItemClickListener listener;

    private RoundTextView manageTag;
    private RoundRectTextView manageTagOnline;
    private View userNameLayout;

    private DecimalFormat scoreFormat;

    public KRoomRankAdapter(AbsFrameworkFragment fragment, int roomType, long roomId) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.roomType = roomType;
        this.roomId = roomId;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_kroom_user_sort, R.id.ktv_kroom_user_sort_img, R.id.ktv_kroom_user_icon, R.id.ktv_kroom_user_name
                , R.id.ktv_user_level_info_view, R.id.ktv_kroom_user_size, R.id.ktv_kroom_user_sex, R.id.ktv_kroom_user_go, R.id.ktv_kroom_user_follow
                , R.id.ktv_kroom_user_content, R.id.ktv_kroom_room_owner, R.id.ktv_kroom_manage_tag, R.id.ktv_kroom_manage_tag_online, R.id.ktv_kroom_user_name_layout
                , R.id.ktv_player_level_icon};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_kroom_rank_list_item, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View resultView = null;
        View reLayout = getLayout(inflater, position);
        if (reLayout == null)
            return null;
        else
            resultView = reLayout;

        int findViewByIds[] = getFindViewByIDs(position);
        if (findViewByIds == null)
            findViewByIds = new int[0];

        // Only ids that exist in this layout are put into the holder, so holder lookups for absent
        // ids come back without a view.
        for (int findViewById : findViewByIds) {
            View findViewById2 = reLayout.findViewById(findViewById);
            if (findViewById2 != null)
                holder.putView(findViewById, findViewById2);
        }

        // A negative or out-of-range position, or an empty list, returns the inflated row without
        // any data bound to it.
        if (position >= 0 && !CollectionUtils.isEmpty(this.mList)) {
            if (position < this.mList.size())
                renderData(position, reLayout, holder);
        }

        return resultView;
    }

    @Override
    public void renderData(final int position, View baseView, ViewHolder holder) {
        final RankBean rankBean = getItemT(position);
        if (rankBean == null)
            return;

        // The context has to be set before findViews, because the shared layout params are built
        // with dpToPx on it.
        context = baseView.getContext();
        // findViews must run before bindBean: bindViews reads only the fields that findViews has
        // just filled from this row's holder.
        findViews(holder);
        bindBean(baseView, rankBean);
        baseView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                    // click statistics must not break the click
                }
                // room type 14 does not open the personal card
                if (roomType != 14) {
                    showPersonalCard(rankBean);
                }

                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    private void bindBean(View view, RankBean bean) {
        bindViews(view, bean);
    }

    private void findViews(ViewHolder holder) {

        // Built once and then reused for every row. They place the name block 8dp to the right of
        // the avatar, either centred vertically or aligned with the avatar's top.
        if (centeredLayoutParams == null) {
            centeredLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            centeredLayoutParams.leftMargin = CommonUtils.dpToPx(context, 8);
            centeredLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ktv_kroom_user_icon);
            centeredLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        }

        if (topLayoutParams == null) {
            topLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            topLayoutParams.leftMargin = CommonUtils.dpToPx(context, 8);
            topLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ktv_kroom_user_icon);
            topLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.ktv_kroom_user_icon);
        }

        // Rebuilt on every bind. The "#" pattern has no decimals and no grouping, and FLOOR
        // truncates toward negative infinity. For example, 1234.99 shows as "1234" and -0.5 as
        // "-1".
        scoreFormat = new DecimalFormat("#");
        scoreFormat.setRoundingMode(RoundingMode.FLOOR);
        sortText = (TextView) holder.getView(R.id.ktv_kroom_user_sort);
        sortImage = (ImageView) holder.getView(R.id.ktv_kroom_user_sort_img);

        avatarView = (KRoomRankAvatarView) holder.getView(R.id.ktv_kroom_user_icon);
        levelInfoView = (UserLevelInfoView) holder.getView(R.id.ktv_user_level_info_view);
        nameText = (TextView) holder.getView(R.id.ktv_kroom_user_name);
        scoreText = (TextView) holder.getView(R.id.ktv_kroom_user_size);
        sexIcon = (ImageView) holder.getView(R.id.ktv_kroom_user_sex);
        goText = (TextView) holder.getView(R.id.ktv_kroom_user_go);
        followText = (TextView) holder.getView(R.id.ktv_kroom_user_follow);
        userContentView = (View) holder.getView(R.id.ktv_kroom_user_content);
        roomOwnerView = (View) holder.getView(R.id.ktv_kroom_room_owner);
        manageTag = (RoundTextView) holder.getView(R.id.ktv_kroom_manage_tag);
        manageTagOnline = (RoundRectTextView) holder.getView(R.id.ktv_kroom_manage_tag_online);
        userNameLayout = (View) holder.getView(R.id.ktv_kroom_user_name_layout);
        levelIcon = (ImageView) holder.getView(R.id.ktv_player_level_icon);
    }

    private void bindViews(View view, RankBean bean) {

        UserLevelInfoView leveInfoView = levelInfoView;
        KRoomRankAvatarView leveAvatar = avatarView;
        TextView leveName = nameText;
        TextView leveSize = scoreText;
        ImageView leveSex = sexIcon;
        TextView leveGo = goText;
        TextView leveFollow = followText;
        ImageView levelIcon = this.levelIcon;
        // These views are hidden up front so that only the matching branches below turn them back
        // on.
        if (leveGo != null) {
            leveGo.setVisibility(View.GONE);
        }
        if (leveFollow != null) {
            leveFollow.setVisibility(View.GONE);
        }
        if (roomOwnerView != null) {
            roomOwnerView.setVisibility(View.GONE);
        }

        if (sortImage != null) {
            sortImage.setVisibility(View.GONE);
        }

        if (leveSize == scoreText) {
            // The score line shows only when the bean asks for it and the room type is neither 4
            // nor 14. When it shows, the name block moves to the top so the score can sit below
            // it; otherwise the name block is centred.
            if (bean.isShowRankScore()) {
                if (roomType == 4 || roomType == 14) {
                    scoreText.setVisibility(View.GONE);
                    userNameLayout.setLayoutParams(centeredLayoutParams);

                } else {
                    scoreText.setVisibility(View.VISIBLE);
                    userNameLayout.setLayoutParams(topLayoutParams);
                }
            } else {
                scoreText.setVisibility(View.GONE);
                userNameLayout.setLayoutParams(centeredLayoutParams);
            }
        }

        // Room types not listed here set no score text and no rank icon.
        switch (roomType) {
            case 0:
                leveSize.setText(Html.fromHtml("人气值  <font color = '#11c379'>" + scoreFormat.format(getScore(bean)) + "</font>"));
                updateRankIcon(bean);
                break;
            case 1:
                leveSize.setText(Html.fromHtml(CoinBeanResolver.replaceCoinName("<font color = '#FF9600'>" + scoreFormat.format(getScore(bean)) + "</font>  热力值")));
                updateRankIcon(bean);
                break;
            case 2:
                leveSize.setText(Html.fromHtml(CoinBeanResolver.replaceCoinName("本场送出  <font color = '#11c379'>" + scoreFormat.format(getScore(bean))
                        + "</font> 唱币")));
                updateRankIcon(bean);
                break;
            case 3:
                // The img source is parsed back into a drawable resource id by the ImageGetter
                // below and sized to 22x11dp. Unlike the other cases, the raw rank_score string is
                // shown here, html-escaped, without flooring.
                Spanned spann = Html.fromHtml("本场获得  <img src='" + R.drawable.ktv_kroom_rank_score_icon + "'><font color = '#fb5050'>  X" + TextUtils.htmlEncode(String.valueOf(bean.rank_score)) + "</font>",
                        new Html.ImageGetter() {
                            @Override
                            public Drawable getDrawable(String source) {
                                int id = Integer.parseInt(source);
                                Drawable d = context.getResources().getDrawable(id);
                                d.setBounds(0, 0, CommonUtils.dpToPx(context, 22), CommonUtils.dpToPx(context, 11));
                                return d;
                            }
                        }, null);
                // Html builds its ImageSpans with bottom alignment. Each one is swapped for a
                // baseline-aligned span over the same range. getSpans returns an array, so
                // removing spans inside the loop does not disturb it.
                if (spann instanceof SpannableStringBuilder) {
                    ImageSpan[] imageSpans = spann.getSpans(0, spann.length(), ImageSpan.class);
                    for (ImageSpan is : imageSpans) {
                        int start = spann.getSpanStart(is);
                        int end = spann.getSpanEnd(is);
                        Drawable drawable = is.getDrawable();
                        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                        SpannableStringBuilder ssb = (SpannableStringBuilder) spann;
                        ssb.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        ssb.removeSpan(is);
                    }
                }
                leveSize.setText(spann);
                updateRankIcon(bean);
                break;
            case 4:
                if (sortText != null) {
                    sortText.setVisibility(View.GONE);
                }
                if (sortImage != null) {
                    sortImage.setVisibility(View.GONE);
                }
                leveSize.setText(Html.fromHtml("人气值  <font color = '" + String.valueOf(SkinManager2.getInstance().getColor(SkinColorType.HEADLINE_TEXT))
                        + "'>" + scoreFormat.format(getScore(bean)) + "</font>"));
                // The room-owner marker shows only for is_player == 1, and only in room types 4
                // and 14.
                if (bean.mic_info != null && bean.mic_info.is_player == 1) {
                    if (roomOwnerView != null) {
                        roomOwnerView.setVisibility(View.VISIBLE);
                    }
                }
                if (userContentView != null) {
                    RelativeLayout.LayoutParams userLayoutParams = (RelativeLayout.LayoutParams)
                            userContentView.getLayoutParams();
                    userLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    userLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    userLayoutParams.setMargins(CommonUtils.dpToPx(view.getContext(), 8), 0, 0, 0);
                    userContentView.setLayoutParams(userLayoutParams);
                }
                break;
            case 7:
                leveSize.setText(Html.fromHtml("本场人气  <font color = '#FFA900'>" + scoreFormat.format(getScore(bean)) + "</font>"));
                updateRankIcon(bean);
                break;
            case 14:
                if (sortText != null) {
                    sortText.setVisibility(View.GONE);
                }
                if (sortImage != null) {
                    sortImage.setVisibility(View.GONE);
                }
                if (userContentView != null) {
                    RelativeLayout.LayoutParams userParams = (RelativeLayout.LayoutParams)
                            userContentView.getLayoutParams();
                    userParams.addRule(RelativeLayout.CENTER_VERTICAL);
                    userParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    userParams.setMargins(CommonUtils.dpToPx(view.getContext(), 8), 0, 0, 0);
                    userContentView.setLayoutParams(userParams);
                }
                if (bean.mic_info != null && bean.mic_info.is_player == 1) {
                    if (roomOwnerView != null) {
                        roomOwnerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

        leveSex.setVisibility(View.VISIBLE);
        // Gender 1 gets the male icon and 0 the female icon. Any other value hides the icon.
        if (bean.gender == 1) {
            leveSex.setImageResource(R.drawable.ktv_male_icon);
        } else if (bean.gender == 0) {
            leveSex.setImageResource(R.drawable.ktv_female_icon);
        } else {
            leveSex.setVisibility(View.GONE);
        }

        // Types 4 and 1 show the rich level with mode 1, and type 7 shows the star level with mode
        // 2. Other types leave the badge view untouched.
        switch (roomType) {
            case 4:
            case 1:
                PlayerBadgeHelper.showRichLevelBadge(levelIcon, FormatUtil.parseLong(bean.user_id, 0),
                        bean.rich_level,
                        1);
                break;
            case 7:
                PlayerBadgeHelper.showRichLevelBadge(levelIcon, FormatUtil.parseLong(bean.user_id, 0),
                        bean.star_level,
                        2);
                break;
        }

        leveName.setText("" + bean.nickname);
        leveInfoView.setWeekRankLevelInfo(bean.f_wrank_lvid);

        if (leveAvatar != null) {
            leveAvatar.attachAvatarView();
            leveAvatar.setAvatarUrl(bean.image_url);
            leveAvatar.setAvatarEffectUrl(bean.f_wrank_lvid);
            // The bean rides on the view's tag so the one shared clickListener can tell which row
            // was tapped.
            leveAvatar.setTag(bean);
            // In room type 14, avatar, name and score taps are not wired up at all.
            if (roomType != 14) {
                leveAvatar.setOnClickListener(clickListener);
            }
        }

        leveName.setTag(bean);
        if (roomType != 14) {
            leveName.setOnClickListener(clickListener);
        }

        leveSize.setTag(bean);
        if (roomType != 14) {
            leveSize.setOnClickListener(clickListener);
        }

        // Each tag is reset to GONE first. manageTag shows for is_player == 2. manageTagOnline
        // shows for is_player 1 or 2, but only when is_leave == 1.
        if (manageTag != null) {
            manageTag.setVisibility(View.GONE);
            if (bean.mic_info != null && bean.mic_info.is_player == 2)
                manageTag.setVisibility(View.VISIBLE);
        }

        if (manageTagOnline != null) {
            manageTagOnline.setVisibility(View.GONE);
            if (bean.mic_info != null && (bean.mic_info.is_player == 2 || bean.mic_info.is_player == 1) && bean.is_leave == 1)
                manageTagOnline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null, empty or non-numeric rank_score gives 0, so the score line shows "0" rather than
     * failing.
     */
    private double getScore(RankBean rankBean) {
        double score = 0;
        if (rankBean != null && !FormatUtil.isEmpty(rankBean.rank_score)) {
            try {
                score = Double.parseDouble(rankBean.rank_score);
            } catch (Exception e) {
                // not a number, score stays 0
            }
        }
        return score;
    }

    /**
     * Needs both views. Indexes 0 to 2 get the hat images. Any other index shows index + 1 as
     * text, so index 3 shows "4".
     */
    private void updateRankIcon(RankBean bean) {
        if (sortText == null || sortImage == null)
            return;

        switch (bean.index) {
            case 0:
                sortText.setVisibility(View.GONE);
                sortImage.setVisibility(View.VISIBLE);
                sortImage.setImageResource(R.drawable.ktv_kroom_ranking_hat_frist);
                break;
            case 1:
                sortText.setVisibility(View.GONE);
                sortImage.setVisibility(View.VISIBLE);
                sortImage.setImageResource(R.drawable.ktv_kroom_ranking_hat_second);
                break;
            case 2:
                sortText.setVisibility(View.GONE);
                sortImage.setVisibility(View.VISIBLE);
                sortImage.setImageResource(R.drawable.ktv_kroom_ranking_hat_third);
                break;

            default:
                sortText.setVisibility(View.VISIBLE);
                sortImage.setVisibility(View.GONE);
                sortText.setText("" + (bean.index + 1));
                sortText.setBackgroundDrawable(null);
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
                // click statistics must not break the click
            }
            RankBean bean = (RankBean) v.getTag();
            showPersonalCard(bean);
        }
    };

    /**
     * A null bean does nothing. Types 0, 1, 3, 7 and 14 log stat value 4, and type 4 logs 5. Any
     * other type logs nothing but still posts event 850.
     */
    private void showPersonalCard(RankBean rankBean) {
        if (rankBean != null) {
            if (roomType == 0 ||
                    roomType == 1 ||
                    roomType == 3) {
                UmsAgent.trackEventWithValue(context, "ktv_kroom_personal_card_show", String.valueOf(4));
            } else if (roomType == 4) {
                UmsAgent.trackEventWithValue(context, "ktv_kroom_personal_card_show", String.valueOf(5));
            } else if (roomType == 7 ||
                    roomType == 14) {
                UmsAgent.trackEventWithValue(context, "ktv_kroom_personal_card_show", String.valueOf(4));
            }
            postEvent(850, toPlayerBase(rankBean));
        }
    }

    public void setListener(RankItemClickListener listener) {
        this.listener = listener;
    }

    private PlayerBase toPlayerBase(RankBean bean) {
        PlayerBase playerBase = new PlayerBase();
        playerBase.setNickname(bean.getNickname());
        playerBase.setHeadImg(bean.getImage_url());
        // user_id must hold a decimal long here, since Long.parseLong throws otherwise and, unlike
        // the badge lookup, nothing catches it.
        playerBase.setPlayerId(Long.parseLong(bean.user_id));
        playerBase.setWeekRankLevelId(bean.f_wrank_lvid);
        return playerBase;
    }

    /**
     * 发送EventBus事件
     */
    public void postEvent(int eventId, Object... objs) {
        KtvKRoomEvent event = new KtvKRoomEvent(eventId);
        // A single argument goes to setObj and several go to setObjs. With none, neither is set.
        // The room id is always attached.
        if (objs != null) {
            if (objs.length == 1)
                event.setObj(objs[0]);
            else if (objs.length > 1)
                event.setObjs(objs);
        }
        event.setRoomId(roomId);
        EventBus.getDefault().post(event);
    }

    public interface RankItemClickListener {
        void onItemClick(int postion);
    }
}
