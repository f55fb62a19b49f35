/*
 * Binds the rows of a mic queue list in which each MicOrderInfo is a queued song and row 0 is the
 * song being sung. renderData picks a single-user or two-user layout, fills in the user info and a
 * paid-top price label, then sets up an action panel for the row. Which buttons show depends on
 * owner status, role, mode, display mode and the paid flag, all read from fields at bind time, so
 * the setters take effect on the next render. At most one row's panel is open; toggleExpand
 * records it, animates the change and redraws. Taps go to the listener interfaces, or to EventBus
 * as a room event.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.widget.SkinSecondaryIconText;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.widget.listview.extra.ViewCompat;
import com.zaltatro.common.widget.swipemenulistview.SwipeMenuListView;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.common.helper.QuickMenuHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.widget.StrokeTextView;
import com.zaltatro.ktv.android.kroom.looplive.event.KtvKRoomEvent;
import com.zaltatro.ktv.android.kroom.song.entity.MicOrderInfo;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public class MicOrderAdapter extends BaseListAdapter2<MicOrderInfo> {
    /**
     * Receives both the move-to-top action and the paid-insert tap from the panel; when null,
     * those taps only toggle the panel.
     */
    OnSequenceActionListener sequenceListener = null;
    private OnInsertClickListener insertListener;
    OnMoreClickListener moreListener = null;
    /**
     * True when the current player is the owner passed to the constructor; it switches the action
     * rules between owner and listener.
     */
    private boolean isOwner = false;
    /**
     * Position of the row whose panel is open, or -1; it is read together with expanded, and a row
     * counts as open only when both agree.
     */
    private int expandedPosition = -1;
    private boolean expanded = false;
    private boolean paidEnabled = false;
    private ListView listView;
    private long roomId;
    private long ownerId;
    private long eventRoomId;
    private int role;
    private int mode;
    private int displayMode;
    private boolean hideActions;
    private boolean locked;
    /**
     * When true, row 0 never shows the more button or its action panel.
     */
    private boolean firstItemHidden;
    /**
     * Set up once in the constructor and drawn above the sort number on row 0 only.
     */
    private Drawable singingIcon;
    private int configLimit = MainConfigManager.getInstance().getInt(KtvConfigKeys.songHqVisiableBitrateSize);

    public MicOrderAdapter(Context context, SwipeMenuListView swipeListView, long roomId, long ownerId, boolean firstItemHidden) {
        super(context);
        // A missing or non-positive config value falls back to 192.
        if (configLimit <= 0) {
            configLimit = 192;
        }
        this.listView = swipeListView;
        this.ownerId = ownerId;
        this.roomId = roomId;
        this.firstItemHidden = firstItemHidden;
        // isOwner is computed only here, so it does not follow later changes to the logged-in
        // player.
        isOwner = this.ownerId == GlobalUser.getPlayerId();
        // mutate() gives this adapter its own drawable state, so the color filter below does not
        // tint other users of the same resource.
        singingIcon = context.getResources().getDrawable(R.drawable.ktv_kroom_singing_icon).mutate();
        int topMargin = DeviceUtils.dip2px(context, 7.0F);
        // The bounds are shifted down by 7 dp. For example, an intrinsic height of 40 px and a
        // margin of 14 px give top 14 and bottom 54, which lowers the icon in its
        // compound-drawable slot.
        singingIcon.setBounds(0, topMargin, singingIcon.getIntrinsicWidth(), singingIcon.getIntrinsicHeight() + topMargin);
        singingIcon.setColorFilter(SkinManager2.getColorFilter(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET)));
    }

    public void setEventRoomId(long eventRoomId) {
        this.eventRoomId = eventRoomId;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPaidEnabled(boolean paidEnabled) {
        this.paidEnabled = paidEnabled;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Every row resolves the same id list whatever its position, because renderData toggles both
     * the single and two-user views inside one item layout.
     */
    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_normal_song_view, R.id.ktv_douge_song_view, R.id.ktv_k_room_user_sort,
                R.id.ktv_k_room_user_icon, R.id.ktv_k_room_user_name, R.id.ktv_k_room_user_desc,
                R.id.ktv_k_room_song_center_mic_time, R.id.ktv_k_room_user_more,
                R.id.ktv_k_room_song_center_mic_bottom_top, R.id.ktv_k_room_song_center_mic_bottom_delete,
                R.id.ktv_k_room_song_center_mic_bottom, R.id.ktv_k_room_pay_top,
                R.id.ktv_k_room_pay_top_manager, R.id.ktv_pay_top_label, R.id.ktv_pay_top_label_decoration,
                R.id.ktv_k_room_singing_label, R.id.ktv_douge_user_avatar_left, R.id.ktv_douge_user_name_left,
                R.id.ktv_douge_user_desc_left, R.id.ktv_douge_user_avatar_right, R.id.ktv_douge_user_name_right,
                R.id.ktv_douge_user_desc_right, R.id.ktv_douge_pay_top_label, R.id.ktv_douge_pay_top_label_decoration};
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int position) {
        // Inflated without a parent, so the root's own layout_ attributes are not applied.
        View layoutView = layoutInflater.inflate(R.layout.ktv_k_room_mic_order_item, null);
        return layoutView;
    }

    @Override
    public void renderData(int position, View moveView, ViewHolder holder) {
        View normalSongView = (View) holder.getView(R.id.ktv_normal_song_view);
        ImageView webImageView = (ImageView) holder.getView(R.id.ktv_k_room_user_icon);
        TextView userName = (TextView) holder.getView(R.id.ktv_k_room_user_name);
        TextView userDesc = (TextView) holder.getView(R.id.ktv_k_room_user_desc);
        SkinSecondaryIconText centerMicTime = (SkinSecondaryIconText) holder.getView(R.id.ktv_k_room_song_center_mic_time);
        centerMicTime.setPressAlpha(1.0f);
        ImageButton imageButton = (ImageButton) holder.getView(R.id.ktv_k_room_user_more);
        TextView payTopInsertButton = (TextView) holder.getView(R.id.ktv_k_room_pay_top);
        TextView payTopInsertManagerButton = (TextView) holder.getView(R.id.ktv_k_room_pay_top_manager);
        TextView mTopButton = (TextView) holder.getView(R.id.ktv_k_room_song_center_mic_bottom_top);
        TextView delButton = (TextView) holder.getView(R.id.ktv_k_room_song_center_mic_bottom_delete);
        TextView payTopLabel = (TextView) holder.getView(R.id.ktv_pay_top_label);
        StrokeTextView payTopLabelDecoration = (StrokeTextView) holder.getView(R.id.ktv_pay_top_label_decoration);
        View douGeView = (View) holder.getView(R.id.ktv_douge_song_view);
        ImageView douGeItemIconLeft = (ImageView) holder.getView(R.id.ktv_douge_user_avatar_left);
        TextView douGeUserListenNameLeft = (TextView) holder.getView(R.id.ktv_douge_user_name_left);
        TextView douGeUserListenDescLeft = (TextView) holder.getView(R.id.ktv_douge_user_desc_left);
        ImageView douGeItemIconRight = (ImageView) holder.getView(R.id.ktv_douge_user_avatar_right);
        TextView douGeUserListenNameRight = (TextView) holder.getView(R.id.ktv_douge_user_name_right);
        TextView douGeUserListenDescRight = (TextView) holder.getView(R.id.ktv_douge_user_desc_right);
        TextView douGePayTopLabel = (TextView) holder.getView(R.id.ktv_douge_pay_top_label);
        StrokeTextView douGePayTopLabelDecoration = (StrokeTextView) holder.getView(R.id.ktv_douge_pay_top_label_decoration);
        TextView userSort = (TextView) holder.getView(R.id.ktv_k_room_user_sort);
        View bottom = (View) holder.getView(R.id.ktv_k_room_song_center_mic_bottom);
        TextView singingLabel = (TextView) holder.getView(R.id.ktv_k_room_singing_label);

        MicOrderInfo item = getItemT(position);
        applyBackground(bottom);
        // The panel carries this row's item; the button handlers read their parent's tag, so they
        // act on the item bound last, even after recycling.
        bottom.setTag(item);
        // Row 0 is the song being sung: its sort cell shows the singing icon instead of a number,
        // and the singing label is shown. Any other row shows its index, so row 3 reads "3".
        if (position == 0) {
            userSort.setText("");
            userSort.setCompoundDrawables(null, singingIcon, null, null);
            singingLabel.setVisibility(View.VISIBLE);
        } else {
            userSort.setText(String.valueOf(position));
            userSort.setCompoundDrawables(null, null, null, null);
            singingLabel.setVisibility(View.GONE);
        }
        // Without a pk_user the single-user layout is used. Otherwise the two-user layout shows
        // the item's user on the left and pk_user on the right, and neither side gets a duration.
        if (item.pk_user == null) {
            normalSongView.setVisibility(View.VISIBLE);
            douGeView.setVisibility(View.GONE);
            bindUserInfo(webImageView, userName, userDesc, centerMicTime, item);
            bindPayTag(payTopLabel, payTopLabelDecoration, item);
        } else {
            normalSongView.setVisibility(View.GONE);
            douGeView.setVisibility(View.VISIBLE);
            bindUserInfo(douGeItemIconLeft, douGeUserListenNameLeft, douGeUserListenDescLeft, null, item);
            bindUserInfo(douGeItemIconRight, douGeUserListenNameRight, douGeUserListenDescRight, null, item.pk_user);
            bindPayTag(douGePayTopLabel, douGePayTopLabelDecoration, item);
        }
        bindActions(item, position, imageButton, payTopInsertManagerButton, mTopButton, delButton, bottom);
        // In fixed mode the listener-side insert button is always hidden; otherwise
        // bindInsertButton decides.
        if (isFixedMode()) {
            payTopInsertButton.setVisibility(View.GONE);
        } else {
            bindInsertButton(item, position, payTopInsertButton);
        }

        bindPayTag(payTopLabel, payTopLabelDecoration, item);
        // The panel is shown only for the recorded position while expanded is true. Rows for which
        // QuickMenuHelper.isMenuPosition returns true keep the visibility they already have.
        if ((expandedPosition == position && expanded)) {
            if (!QuickMenuHelper.isMenuPosition(position)) {
                bottom.setVisibility(View.VISIBLE);
            }
        } else {
            if (!QuickMenuHelper.isMenuPosition(position)) {
                bottom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills one user slot: a circular avatar via Glide, name and singer joined by a dash, the
     * nickname with a gender icon and, when centerMicTime is given, the duration in the "mm:ss"
     * pattern. Tapping the avatar posts a room event for that user.
     */
    private void bindUserInfo(ImageView webImageView, TextView userName, TextView userDesc, SkinSecondaryIconText centerMicTime,
                              MicOrderInfo item) {
        Glide.with(mContext).load(ImageUrlUtils.getImageUrl(item.avatar_url))
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)}).placeholder(R.drawable.icon_user_image_default)
                .into(webImageView);
        // For name "A" and singer "B" the title reads "A-B".
        userName.setText(item.name + "-" + item.singer);
        userDesc.setText(item.nickname);
        // Gender 1 gets the male icon and 0 the female icon. Any other value clears the icon, so a
        // recycled view keeps no old one.
        if (item.gender == 1) {
            userDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_male_icon, 0);
        } else if (item.gender == 0) {
            userDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ktv_female_icon, 0);
        } else {
            userDesc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (centerMicTime != null) {
            centerMicTime.setText(DateUtils2.format(item.duration, "mm:ss"));
        }

        // The handler reads the item from this tag at click time, not from the bind-time
        // parameter.
        webImageView.setTag(item);
        webImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // ignore tracking errors
                }
                if (v.getTag() != null) {
                    MicOrderInfo item = (MicOrderInfo) v.getTag();
                    // Event code 850 carries a PlayerBase built from the item and the room id from
                    // setEventRoomId; with no tag, nothing is posted.
                    KtvKRoomEvent mediaEvent = new KtvKRoomEvent(850);
                    mediaEvent.obj = toPlayerBase(item);
                    mediaEvent.roomId = eventRoomId;
                    EventBus.getDefault().post(mediaEvent);
                }
            }
        });
    }

    /**
     * Decides which actions a row offers and wires their clicks. Owners, or adapters with
     * hideActions set, get the more button and delete, plus move-to-top unless the item is already
     * paid-topped. Other players get delete only where isMoreVisible allows, and the more button
     * only when delete or paid-insert would show.
     */
    private void bindActions(MicOrderInfo item, final int position, ImageButton imageButton, TextView payTopInsertManagerButton, TextView mTopButton, TextView delButton, View bottom) {
        // An item counts as paid-topped only when top_cnt and amount are both positive. For
        // example, top_cnt 1 with amount 0 still gets the plain label and the move-to-top button.
        boolean showPayButton = (item.top_cnt > 0) && (item.amount > 0);
        // Paid-insert needs a non-fixed mode, a row at position 2 or later, displayMode 1 and role
        // 0 or 3, so rows 0 and 1 never get it.
        boolean show = !isFixedMode() && position >= 2 && displayMode == 1 && (role == 0 || role == 3);
        payTopInsertManagerButton.setText(showPayButton ? "加价插播" : "付费插播");
        if (isOwner || hideActions) {
            // In both branches, row 0 with firstItemHidden set loses the more button and its
            // panel.
            if (position == 0 && firstItemHidden) {
                imageButton.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
            } else {
                imageButton.setVisibility(View.VISIBLE);
            }
            payTopInsertManagerButton.setVisibility(show ? View.VISIBLE : View.GONE);
            mTopButton.setVisibility(showPayButton ? View.GONE : View.VISIBLE);
            delButton.setVisibility(View.VISIBLE);
        } else {
            boolean moreVisible = isMoreVisible(item, position);
            delButton.setVisibility(moreVisible ? View.VISIBLE : View.GONE);
            mTopButton.setVisibility(View.GONE);
            payTopInsertManagerButton.setVisibility(show ? View.VISIBLE : View.GONE);
            if (position == 0 && firstItemHidden) {
                imageButton.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
            } else {
                imageButton.setVisibility(moreVisible || show ? View.VISIBLE : View.GONE);
            }
        }
        // The more button carries the row position, and each panel button points back to it under
        // the ktv_kroom_item_more key. Any of them can therefore hand toggleExpand a view whose
        // tag is the position.
        imageButton.setTag(position);
        payTopInsertManagerButton.setTag(item);
        mTopButton.setTag(R.id.ktv_kroom_item_more, imageButton);
        delButton.setTag(R.id.ktv_kroom_item_more, imageButton);
        payTopInsertManagerButton.setTag(R.id.ktv_kroom_item_more, imageButton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // ignore tracking errors
                }
                toggleExpand(v);
            }
        });
        mTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // ignore tracking errors
                }
                // Toggles the panel through the more button before reporting the adapter's room id
                // with the item's id and room_id.
                View realView = (View) v.getTag(R.id.ktv_kroom_item_more);
                toggleExpand(realView);
                if (sequenceListener != null) {
                    MicOrderInfo item = (MicOrderInfo) ((View) v.getParent()).getTag();
                    if (item != null) {
                        sequenceListener.onSequenceAction(roomId, item.id, item.room_id);
                    }
                }
            }
        });
        delButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                    // ignore tracking errors
                }
                View realView = (View) v.getTag(R.id.ktv_kroom_item_more);
                toggleExpand(realView);
                if (moreListener != null) {
                    // Delete passes the item to moreListener; with no listener or no item, the tap
                    // only toggles the panel.
                    MicOrderInfo item = (MicOrderInfo) ((View) v.getParent()).getTag();
                    if (item != null) {
                        moreListener.onMoreClick(item);
                    }
                }
            }
        });
        // When paid inserts are enabled, the tap passes the item to onSequenceItemClick and logs 2
        // for a paid-topped item, 1 otherwise. When disabled, the button is dimmed to 40% alpha
        // and the tap only shows a hint.
        if (this.paidEnabled) {
            payTopInsertManagerButton.setAlpha(1f);
            payTopInsertManagerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // ignore tracking errors
                    }
                    View realView = (View) v.getTag(R.id.ktv_kroom_item_more);
                    toggleExpand(realView);
                    if (sequenceListener != null) {
                        MicOrderInfo item = (MicOrderInfo) ((View) v.getParent()).getTag();
                        if (item != null) {
                            sequenceListener.onSequenceItemClick(item);
                            String dataType = (item.amount > 0 && item.top_cnt > 0) ? "2" : "1";
                            UmsAgent.trackEventWithValue(mContext, "ktv_kroom_insert_sequence_button_click", dataType);
                        }
                    }
                }
            });
        } else {
            payTopInsertManagerButton.setAlpha(0.4f);
            payTopInsertManagerButton.setOnClickListener(payHintListener);
        }
    }

    /**
     * Gives the price label a rounded, skin-colored background and shows it, with its outlined
     * decoration, only for paid-topped items. The text is the amount plus a fixed currency word,
     * passed through CoinBeanResolver.replaceCoinName.
     */
    private void bindPayTag(TextView payTopLabel, StrokeTextView payTopLabelDecoration, MicOrderInfo item) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(CommonUtils.dpToPx(mContext, 9.0f));
        gd.setColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        payTopLabel.setBackgroundDrawable(gd);
        // Hidden when amount or top_cnt is not positive, so a label left on a recycled row
        // disappears.
        final boolean isShow = item.amount > 0 && item.top_cnt > 0;
        payTopLabelDecoration.setInnerColor(0xffffffff);
        payTopLabelDecoration.setOuterColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        payTopLabelDecoration.setStrokeWidth(CommonUtils.dpToPx(mContext, 1.2f));
        payTopLabelDecoration.setVisibility(isShow ? View.VISIBLE : View.GONE);
        payTopLabel.setVisibility(isShow ? View.VISIBLE : View.GONE);
        payTopLabel.setText(CoinBeanResolver.replaceCoinName(item.amount + "唱币"));
    }

    /**
     * Sets up the insert button offered to other listeners: an outlined, rounded background, the
     * same position, displayMode and role rule as the panel's paid-insert button, and a label that
     * changes once the item is paid-topped.
     */
    private void bindInsertButton(MicOrderInfo item, int position, TextView button) {
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadius(CommonUtils.dpToPx(mContext, 13.0f));
        gd.setStroke(CommonUtils.dpToPx(mContext, 1.0f),
                SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT));
        button.setBackgroundDrawable(gd);
        boolean show = position >= 2 && displayMode == 1 && (role == 0 || role == 3);
        // Owners and hideActions adapters never see this button; their paid-insert entry is the
        // button inside the panel.
        if (isOwner || hideActions) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        button.setText((item.top_cnt > 0 && item.amount > 0) ? "加价" : "插播");
        button.setTag(item);
        // selected gives the disabled look when paid inserts are off, and the tap then only shows
        // the hint toast.
        if (paidEnabled) {
            button.setSelected(false);
            button.setOnClickListener(insertButtonListener);
        } else {
            button.setSelected(true);
            button.setOnClickListener(payHintListener);
        }
    }

    /**
     * Shared by every insert button. It reads the item from the tag set in bindInsertButton and
     * does nothing beyond tracking without a tag or insertListener.
     */
    private View.OnClickListener insertButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
                // ignore tracking errors
            }
            if (v.getTag() == null) {
                return;
            }
            if (insertListener != null) {
                MicOrderInfo item = (MicOrderInfo) v.getTag();
                // Logs 2 for a paid-topped item and 1 otherwise; for example, amount 50 with
                // top_cnt 1 gives 2.
                String dataType = (item.amount > 0 && item.top_cnt > 0) ? "2" : "1";
                UmsAgent.trackEventWithValue(mContext, "ktv_kroom_insert_sequence_button_click", dataType);
                insertListener.onInsertClick(item);
            }
        }
    };

    public void setInsertListener(OnInsertClickListener insertListener) {
        this.insertListener = insertListener;
    }

    /**
     * A non-owner gets delete only when the current player queued the row or is its pk_user,
     * actions are not hidden, and the row is not row 0.
     */
    private boolean isMoreVisible(MicOrderInfo item, int position) {
        boolean isBoSongUser = item.user_id == GlobalUser.getPlayerId() || (item.pk_user != null && item.pk_user.user_id == GlobalUser.getPlayerId());
        return isBoSongUser && !hideActions && !isOwner && position != 0;
    }

    /**
     * Toggles the panel of the row whose position is the view's tag. With nothing open, tapping
     * row 3 opens it and animates -1 to 3. Tapping row 3 again closes it, animating 3 to -1.
     * Tapping row 5 while row 3 is open moves the panel, animating 3 to 5. notifyDataSetChanged
     * then rebinds the rows with the new state.
     */
    private void toggleExpand(View realView) {
        Integer o = (Integer) realView.getTag();
        int lastPosition = expanded ? expandedPosition : -1;
        if (expandedPosition != o) {
            expanded = true;
            expandedPosition = o;
            // Logged when a row opens or the panel moves, not when it closes.
            UmsAgent.trackEvent(mContext, "ktv_click_ksong_download_unfold");
        } else {
            expandedPosition = -1;
            expanded = !expanded;
        }
        int newPosition = (expanded) ? expandedPosition : -1;
        QuickMenuHelper.animateItems(newPosition, lastPosition, listView, R.id.ktv_k_room_song_center_mic_bottom);
        notifyDataSetChanged();
    }

    /**
     * Puts two full-size color layers behind the panel, a skin title color and a fixed color
     * resource; LayerDrawable draws them in array order, so the second covers the first.
     */
    private void applyBackground(View rootView) {
        Resources resources = mContext.getResources();
        int topColor = SkinManager2.getInstance().getColor(SkinColorType.TITLE);
        int bottomColor = resources.getColor(R.color.ktv_fiftyblack_bg_color);
        GradientDrawable topDrawable = new GradientDrawable();
        topDrawable.setColor(topColor);
        GradientDrawable bottomDrawable = new GradientDrawable();
        bottomDrawable.setColor(bottomColor);
        Drawable[] drawables = new Drawable[]{topDrawable, bottomDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        ViewCompat.setBackground(rootView, layerDrawable);
    }

    /**
     * Used while paid inserts are off. It expects a MicOrderInfo tag, which both insert buttons
     * carry, and logs the same 1 or 2 value. It then shows a toast whose text differs for the
     * owner and for other players.
     */
    private View.OnClickListener payHintListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                DataCollector.getInstance().trackClick(v);
            } catch (Throwable e) {
                // ignore tracking errors
            }
            MicOrderInfo item = (MicOrderInfo) v.getTag();
            String dataType = (item.amount > 0 && item.top_cnt > 0) ? "2" : "1";
            UmsAgent.trackEventWithValue(mContext, "ktv_kroom_insert_sequence_button_click", dataType);
            String message = isOwner ? "你已关闭付费插播，请先到K房设置开启" : "房间已关闭付费插播，请联系房主开启";
            ToastUtils.show(mContext, message);
        }
    };

    /**
     * Only the id, nickname and avatar are set here; other PlayerBase fields are left unset.
     */
    private PlayerBase toPlayerBase(MicOrderInfo item) {
        PlayerBase playerBase = new PlayerBase();
        playerBase.setPlayerId(item.user_id);
        playerBase.setNickname(item.nickname);
        playerBase.setHeadImg(item.avatar_url);
        return playerBase;
    }

    /**
     * Mode 1 is the fixed mode, in which no insert buttons are offered.
     */
    private boolean isFixedMode() {
        return mode == 1;
    }

    public void setSequenceListener(OnSequenceActionListener sequenceListener) {
        this.sequenceListener = sequenceListener;
    }

    public void setMoreListener(OnMoreClickListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * onSequenceAction gets the adapter's room id, the item id and the item's room_id from the
     * move-to-top button; onSequenceItemClick gets the whole item from the panel's paid-insert
     * button.
     */
    public interface OnSequenceActionListener {

        void onSequenceAction(long roomId, long mcid, long sequenceRoomId);

        void onSequenceItemClick(MicOrderInfo sequenceInfo);
    }

    public interface OnInsertClickListener {
        void onInsertClick(MicOrderInfo sequenceInfo);
    }

    public interface OnMoreClickListener {

        void onMoreClick(MicOrderInfo sequenceInfo);
    }
}
