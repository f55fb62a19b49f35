/*
 * Renders contact-activity messages as list rows and remembers which messages the user has already
 * greeted. The adapter fetches a row's views through the holder by the IDs it declares. It then
 * fills the row according to the message type: 659 rows show the work's name, a play icon and a
 * flower button, 660 rows show a greeting button, and any other type shows only the
 * unsupported-message layout. Clicks on the row body, the follow button and the left button go to
 * a single OnDynamicMessageListener, along with an action code derived from follow and contact
 * state. Greeted messages are keyed by their timestamp and saved in JsonCache as one "#"-joined
 * string, which the constructor reads once.
 */
package com.zaltatro.ktv.android.message;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.dto.sing.news.KtvContactsDynamicMessage;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.dalvatec.record.music_library.DrawableCenterTextView;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DynamicMessageAdapter extends BaseListAdapter2<KtvContactsDynamicMessage>{
    /**
     * One count shared by every 659 row's free-gift badge. It does not come from the message.
     */
    private int giftCount = 0;
    /**
     * Greeted message timestamps, as decimal strings. bindHelloButton looks up
     * String.valueOf(message.getTime()) here.
     */
    private Set<String> sentHelloIds;
    /**
     * Used only as the lifecycle owner for Glide image loads.
     */
    private Fragment fragment;


    public DynamicMessageAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        // readIdSet returns null when nothing is stored, so the fallback below guarantees a
        // non-null set.
        sentHelloIds = readIdSet("helloMessageIds");
        if (sentHelloIds == null) {
            sentHelloIds = new HashSet<>();
        }
    }

    /** 标记打招呼成功 */
    public void markHelloSent(long timestamp) {
        // 加入set
        addIdToSet("helloMessageIds", String.valueOf(timestamp));
        // 更新内存中的集合
        if (sentHelloIds == null) {
            sentHelloIds = new HashSet<>();
        }
        // The cache write above and this in-memory update are both needed: the cache is only read
        // back in the constructor, so without this line the button would not change until a new
        // adapter is created.
        sentHelloIds.add(String.valueOf(timestamp));
        // 刷新列表
        notifyDataSetChanged();
    }

    /**
     * Every callback gets the row position, the message type and the code from resolveActionCode
     * ("1", "2" or "3").
     */
    public interface OnDynamicMessageListener{
        void onItemClick(int position, int ktvMsgType, String action);
        void onFollowClick(int position, long matchUserId, int ktvMsgType, String action);
        void onLeftViewClick(int position, int ktvMsgType, String action);
    }
    /**
     * Only stores the value. Rows show it the next time they are rendered.
     */
    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    @Override
    public int[] getFindViewByIDs(int index) {
        // Every view that renderData fetches through vs.getView must appear in this array.
        return new int[] { R.id.ktv_msg_head_img, R.id.ktv_msg_title, R.id.ktv_friend_headimg, com.zaltatro.common.R.id.ktv_opus_name,
                R.id.ktv_singer_name, R.id.ktv_contact_name, R.id.ktv_opus_play_btn, R.id.ktv_left_view_layout, R.id.ktv_focus_view, R.id.ktv_msg_content,
                R.id.ktv_message_item_time, R.id.ktv_message_unsupport_layout, R.id.ktv_gift_free_badge,
                R.id.ktv_flower_gift_layout, R.id.ktv_left_view_text, R.id.ktv_divider_line};
    }

    @Override
    public View getLayout(LayoutInflater layoutInflater, int index) {
        return layoutInflater.inflate(R.layout.ktv_friend_dynamic_msg_item_layout, null);
    }

    @Override
    public void renderData(int position,final View view,ViewHolder vs) {
        // 头像
        ImageView headImg = (ImageView) vs.getView(R.id.ktv_msg_head_img);
        ImageView userHeadImg = (ImageView) vs.getView(R.id.ktv_friend_headimg);
        // 标题
        TextView title = (TextView) vs.getView(R.id.ktv_msg_title);
        TextView singerName = (TextView) vs.getView(R.id.ktv_singer_name);
        View viewContent = vs.getView(R.id.ktv_msg_content);

        TextView opusName = (TextView) vs.getView(com.zaltatro.common.R.id.ktv_opus_name);
        // 手机联系人名称
        TextView contactName = (TextView) vs.getView(R.id.ktv_contact_name);
        // 不支持的消息
        View unsupportLayout = (View) vs.getView(R.id.ktv_message_unsupport_layout);
        // 送花/打招呼按钮 与 关注按钮
        View rightViewLayout = (View) vs.getView(R.id.ktv_left_view_layout);
        DrawableCenterTextView rightView = (DrawableCenterTextView) vs.getView(R.id.ktv_focus_view);
        ImageView playIcon = (ImageView) vs.getView(R.id.ktv_opus_play_btn);
        // 发布时间
        TextView timeView = (TextView) vs.getView(R.id.ktv_message_item_time);

        TextView tvFreeGiftBadge = vs.getView(R.id.ktv_gift_free_badge);
        View homePageFlowerLayout = vs.getView(R.id.ktv_flower_gift_layout);
        TextView rightText = (TextView) vs.getView(R.id.ktv_left_view_text);
        // A null item leaves the row exactly as it was last rendered. Nothing is reset and no
        // listener is bound.
        final KtvContactsDynamicMessage message = getItemT(position);
        if (message == null) {
            return;
        }

        // The unsupported branch hides the avatar and content, so these three lines restore them.
        // Otherwise, if this holder was last used for an unsupported message, a supported one
        // would render invisibly.
        unsupportLayout.setVisibility(View.GONE);
        headImg.setVisibility(View.VISIBLE);
        viewContent.setVisibility(View.VISIBLE);
        setTimeText(timeView, message.getTime());
        SkinManager2.getInstance();
        // A gray tint, applied below only to the phone-contact icon in the contact line.
        ColorFilter filter = SkinManager2.createColorFilter(Color.parseColor("#888888"));
        // 好友发布作品
        if (message.getKtvMsgtype() == 659) {
            loadAvatar(userHeadImg, message.getKgAvatar());
            singerName.setText(message.getNickName());
            opusName.setVisibility(View.VISIBLE);
            opusName.setText(message.getOpusName());
            // Followed users get no contact line. Any other status shows either the contact name
            // with a phone icon or a fallback label.
            if (message.getFollowStatus() == 1) {
                // 隐藏掉联系人行
                contactName.setVisibility(View.GONE);
            } else {
                contactName.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(message.getContactName())) {
                    contactName.setText("可能认识的人");
                    contactName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    Drawable drawable = mContext
                            .getResources()
                            .getDrawable(com.zaltatro.common.R.drawable.ktv_dynamic_contacts_mobile);
                    drawable.setColorFilter(filter);
                    contactName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    contactName.setText(message.getContactName());
                }
            }
            String msgSubstr = message.getNickName() + "发布了一个作品，期待你的支持";
            // The plain title is used only when the user is not followed and has no contact name.
            // For example, followStatus 0 with an empty contact gives the plain text, while
            // followStatus 1 or any non-empty contact adds the "好友" prefix.
            if (message.getFollowStatus() != 1 && FormatUtil.isEmptyOrNull(message.getContactName())) {
                // 未关注且无通讯录
                title.setText(msgSubstr);
            }
            else {
                title.setText("好友" + msgSubstr);
            }
            homePageFlowerLayout.setVisibility(View.VISIBLE);
            rightText.setText("送鲜花");
            // Every 659 row shows the same adapter-wide giftCount, not a count from the message.
            setBadgeCount(tvFreeGiftBadge, giftCount);
            playIcon.setVisibility(View.VISIBLE);

            // bindHelloButton can disable this layout for a 660 row. A reused holder therefore has
            // to be re-enabled and recolored here.
            rightViewLayout.setEnabled(true);
            rightText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        }else if (message.getKtvMsgtype() == 660) {
            loadAvatar(userHeadImg, message.getKgAvatar());
            opusName.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            // 新增联系人可见
            contactName.setVisibility(View.VISIBLE);
            singerName.setText(message.getNickName());
            // Three cases. An empty contact with followStatus 0 shows the fallback label. A
            // non-empty contact shows the name with a tinted icon. An empty contact with any other
            // status hides the line.
            if (TextUtils.isEmpty(message.getContactName()) && message.getFollowStatus() == 0){
                contactName.setText("可能认识的人");
                contactName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            else if(!TextUtils.isEmpty(message.getContactName())){
                // 通讯录中的好友
                Drawable drawable = mContext.getResources().getDrawable(com.zaltatro.common.R.drawable.ktv_dynamic_contacts_mobile);
                drawable.setColorFilter(filter);
                contactName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                contactName.setText(message.getContactName());
            }
            else {
                contactName.setVisibility(View.GONE);
            }
            title.setText("你的好友加入了斗歌，快去打个招呼吧");
            homePageFlowerLayout.setVisibility(View.GONE);
            // Text, enabled state and color all depend on whether this message's timestamp is in
            // sentHelloIds.
            bindHelloButton(rightViewLayout, rightText, message);  // 更新按钮状态
        }
        else {//不支持的消息
            // Only the avatar and content are hidden. The follow button and the listeners below
            // are still bound for this row.
            headImg.setVisibility(View.GONE);
            viewContent.setVisibility(View.GONE);
            unsupportLayout.setVisibility(View.VISIBLE);
        }
        // Followed always wins, and then contact presence decides. followStatus 1 gives "3";
        // otherwise a non-empty contact gives "1" and an empty one gives "2".
        final String actionCode = resolveActionCode(message.getFollowStatus() == 1, !TextUtils.isEmpty(message.getContactName()));
        bindActionClick(position, viewContent, message.getKtvMsgtype(), actionCode);
        // 关注逻辑
        if (message.getFollowStatus() == 1 && !message.isShowHasFollowed()) {
            // 已关注且无需显示已关注按钮
            rightView.setVisibility(View.GONE);
            rightView.setEnabled(false);
        } else if (message.getFollowStatus() == 1 && message.isShowHasFollowed()) {
            // 显示为已关注按钮，不可点击
            rightView.setVisibility(View.VISIBLE);
            rightView.setText("已关注");
            rightView.setEnabled(false);
            rightView.setTextColor(mContext.getResources().getColor(R.color.skin_text_qt));
        } else {
            // Any followStatus other than 1 lands here. Only in this case is a click listener
            // attached to the follow button.
            rightView.setVisibility(View.VISIBLE);
            rightView.setEnabled(true);
            rightView.setText("关注");
            rightView.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
            rightView.updateSkin();
            rightView.setOnClickListener(new View.OnClickListener() {
                // The listener field is read when the click happens, not when the row is bound. A
                // listener set after binding is therefore still called, and with a null listener
                // the click is only tracked.
                public void handleClick(View v) {
                    if (listener != null) {
                        listener.onFollowClick(position, message.getUserId(), message.getKtvMsgtype(),actionCode);
                    }
                }

                @Override
                public void onClick(final View v) {
                    // A tracking failure is swallowed so that the callback below still runs.
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    handleClick(v);
                }
            });
        }
        // Bound for every message type. When bindHelloButton has disabled the layout, Android does
        // not deliver taps, so a greeted 660 row never reaches onLeftViewClick.
        rightViewLayout.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (listener != null) {
                    listener.onLeftViewClick(position, message.getKtvMsgtype(), actionCode);
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        });
    }

    /** 为item整体绑定点击事件  */
    private void bindActionClick(int position, View target,final int ktvMsgType,final String action){
        // The listener wraps the whole content area and reports the type and action code captured
        // at bind time.
        target.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, ktvMsgType,action);
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                handleClick(view);
            }
        });
    }

    /**
     * Counts of zero or less hide the badge, and anything above 99 is capped. For example, 150
     * shows "99+" and 7 shows "7".
     */
    private void setBadgeCount(TextView tvFreeGiftBadge, int giftCount) {
        if (tvFreeGiftBadge == null) {
            return;
        }
        if (giftCount <= 0) {
            tvFreeGiftBadge.setVisibility(View.GONE);
        } else if (giftCount > 99) {
            tvFreeGiftBadge.setText("99+");
            tvFreeGiftBadge.setVisibility(View.VISIBLE);
        } else {
            tvFreeGiftBadge.setText(String.valueOf(giftCount));
            tvFreeGiftBadge.setVisibility(View.VISIBLE);
        }
    }

    private void setTimeText(TextView timeView, long time) {
        // The time is passed straight to TimeFormatUtils, which produces the relative label.
        timeView.setText(TimeFormatUtils.formatRelativeTime(time));
    }

    public void updateFollowStatus(long matchUserId, int status) {
        // An empty list returns without refreshing the view.
        if (CollectionUtils.isEmpty(getItems()))
            return;
        for (KtvContactsDynamicMessage message : getItems()) {
            // Every item from the matching user is updated, not just the first. Setting
            // showHasFollowed makes renderData show the disabled "已关注" state instead of hiding the
            // follow button.
            if (message.getUserId() == matchUserId) {
                message.setFollowStatus(status);
                //设置关注成功后逻辑上需要显示已关注按钮
                message.setShowHasFollowed(true);
            }
        }
        notifyDataSetChanged();
    }
    private OnDynamicMessageListener listener;

    /**
     * Matching uses the message's getTime(), so markHelloSent has to be called with that same
     * timestamp for a row to switch to "已打招呼".
     */
    public void bindHelloButton(View button, TextView buttonText, KtvContactsDynamicMessage message) {
        if (sentHelloIds != null && sentHelloIds.contains(String.valueOf(message.getTime()))) {
            // 已打招呼
            buttonText.setText("已打招呼");
            button.setEnabled(false);
            buttonText.setTextColor(mContext.getResources().getColor(R.color.skin_text_qt));
        } else {
            // 未打招呼
            buttonText.setText("打招呼");
            button.setEnabled(true);
            buttonText.setTextColor(SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        }
    }
    private void loadAvatar(ImageView view, String avatarUrl) {
        // Tying the load to the fragment lets Glide stop it along with that fragment.
        // ImageUrlUtils rewrites the URL before loading, and GlideCircleTransform crops the avatar
        // to a circle.
        Glide.with(this.fragment)
                .load(ImageUrlUtils.getImageUrl(avatarUrl))
                .placeholder(R.drawable.icon_singer_image_default)
                // 圆形图
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext)})
                .into(view);
    }
    public void setListener(OnDynamicMessageListener listener) {
        this.listener = listener;
    }
    /**
     * Joins ids in the cache string. Ids written here come from String.valueOf(long), which never
     * contains "#".
     */
    public static String SEPARATOR = "#";

    private Set<String> readIdSet(String key) {
        // The whole set is stored as one string under the key.
        String list = JsonCache.get(KGCommonApplication.getContext()).getAsString(key); // 使用传入的 key
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        // Java's split drops trailing empty strings, so the trailing "#" that saveIdSet appends
        // adds no empty id. For example, "100#200#" becomes {"100", "200"}.
        String[] idArr = list.split(SEPARATOR);
        if (idArr == null || idArr.length == 0) {
            return null;
        }
        Set<String> idSet = new HashSet<String>();
        for (int i = 0; i < idArr.length; i++) {
            idSet.add(idArr[i]);
        }
        return idSet;
    }

    private void saveIdSet(String key, Set<String> values) {
        StringBuffer res = new StringBuffer();
        // An empty set returns without writing, so the cache keeps whatever value it held before.
        if (CollectionUtils.isEmpty(values))
            return;
        try {
            Iterator<String> iterator = values.iterator();
            while (iterator.hasNext()) {
                String cur = iterator.next();
                res.append(cur).append(SEPARATOR);
            }
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        // The order follows the HashSet's iteration order, which is fine because readIdSet
        // rebuilds a set.
        JsonCache.get(KGCommonApplication.getContext()).put(key, res.toString()); // 使用传入的 key
    }

    private Set<String> addIdToSet(String key, String id) {
        // Each call reads, modifies and rewrites the whole stored string.
        Set<String> idSet = readIdSet(key); // 使用传入的 key
        if (CollectionUtils.isEmpty(idSet)) {
            idSet = new HashSet<String>();
        }
        // An empty id returns the set without saving it.
        if (TextUtils.isEmpty(id))
            return idSet;
        if (idSet.contains(id)) {
            idSet.remove(id);
        }
        idSet.add(id);
        saveIdSet(key, idSet);
        return idSet;
    }


    private String resolveActionCode(boolean isFollowed, boolean hasContact) {
        // The returned code is passed unchanged to every listener callback for the row.
        return isFollowed ? "3" : hasContact ? "1" : "2";
    }
}
