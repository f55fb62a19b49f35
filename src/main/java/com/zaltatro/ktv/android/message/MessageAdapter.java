/*
 * Renders one message row per MessageBase. It parses the raw JSON only to read msgtype, asks the
 * item for the matching typed body, and a branch per type fills title, body text, type label,
 * reply button and sender fields: 601 comment, 602 forward, 603 and 605 praise-style, 604 forward
 * comment, 607 reply to a comment, anything else unsupported. Afterwards the sex icon, avatar and
 * name are set from values the branch collected, and a new badge appears when the message time is
 * later than a per-type timestamp in preferences. Replied ids live in a preference string set
 * mirrored in memory. Clicks reach one ActionListener with the row position and a code: 1 avatar
 * or name, 2 content, 4 reply.
 */
package com.zaltatro.ktv.android.message;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.news.MessageBase;
import com.zaltatro.dto.sing.news.body.MessageType;
import com.zaltatro.dto.sing.news.body.OpusCommentMsg;
import com.zaltatro.dto.sing.news.body.OpusForwardCommentMsg;
import com.zaltatro.dto.sing.news.body.OpusForwardMsg;
import com.zaltatro.dto.sing.news.body.OpusPraiseMsg;
import com.zaltatro.dto.sing.news.body.PraiseForwardMsg;
import com.zaltatro.dto.sing.news.body.ReplyCommentMsg;
import com.zaltatro.dto.sing.news.body.UnsupportMsg;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ContentFilter;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonIconText;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageAdapter extends BaseListAdapter2<MessageBase> {

    private Fragment fragment;
    /**
     * Ids of messages already replied to, kept as decimal strings, loaded from and written next to
     * the replyCommentMessageIds preference.
     */
    private Set<String> replyIds;
    /**
     * Reassigned on every render to the last-seen time for that row's message type; it carries
     * nothing from one row to the next.
     */
    private long newMessageTime;
    private ActionListener listener;
    /**
     * Optional; when set, renderData hands it the level badge view and the item.
     */
    private KRoomUserStatusDelegate callback;

    public void setCallback(KRoomUserStatusDelegate callback) {
        this.callback = callback;
    }

    public interface ActionListener {
        void onAction(int postion, int type);
    }

    public MessageAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        // A missing preference set is replaced with an empty one, so later lookups find nothing
        // instead of failing.
        replyIds = KtvPreferences.getStringSet("replyCommentMessageIds");
        if(null == replyIds) {
        	replyIds = new HashSet<String>();
        }
    }

    public void markReplied(long replyMessageId) {
        // Persisted first, then added in memory; notifyDataSetChanged rebinds the rows so the
        // matching reply button switches to its replied, disabled state.
        KtvPreferences.addToStringSet("replyCommentMessageIds", String.valueOf(replyMessageId));
        if(null == replyIds) {
        	replyIds = new HashSet<String>();
        }
        replyIds.add(String.valueOf(replyMessageId));
        notifyDataSetChanged();
    }

    @Override
    public int[] getFindViewByIDs(int theNumberOfColumns) {
        return new int[]{
                R.id.ktv_message_user_img,
                R.id.ktv_private_chat_message_layout_1,
                R.id.ktv_message_user_name,
                R.id.ktv_message_user_sex,
                R.id.ktv_message_type_text,
                R.id.ktv_message_content,
                R.id.ktv_message_item_time,
                R.id.ktv_message_content_comment,
                R.id.ktv_message_content_forward_comment,
                R.id.ktv_message_reply_btn,
                R.id.ktv_message_content_bg,
                R.id.ktv_message_new_icon,
                R.id.ktv_kingpk_level,
                R.id.ktv_message_content_bg_reply,
                R.id.ktv_message_content_replay,
                R.id.ktv_message_unsupport_layout
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int theNumberOfColumns) {
        // Inflating without a parent means the root's layout_* attributes are not applied.
        return inflater.inflate(R.layout.ktv_t2_message_item_1, null);
    }

    @Override
    public void renderData(final int p, View view, ViewHolder holder) {

        final ImageView userImg = (ImageView) holder.getView(R.id.ktv_message_user_img);
        final TextView userName = (TextView) holder.getView(R.id.ktv_message_user_name);
        ImageView userSex = (ImageView) holder.getView(R.id.ktv_message_user_sex);
        View contentBg = holder.getView(R.id.ktv_message_content_bg);
        TextView typeText = (TextView) holder.getView(R.id.ktv_message_type_text);
        SkinCommonIconText title = (SkinCommonIconText) holder.getView(R.id.ktv_message_content);
        TextView time = (TextView) holder.getView(R.id.ktv_message_item_time);
        RoundRectTextView reply = (RoundRectTextView) holder.getView(R.id.ktv_message_reply_btn);
        TextView content = (TextView) holder.getView(R.id.ktv_message_content_comment);
        View unsupportLayout = holder.getView(R.id.ktv_message_unsupport_layout);
        TextView contentForward = (TextView) holder.getView(R.id.ktv_message_content_forward_comment);
        View contentBgReply = holder.getView(R.id.ktv_message_content_bg_reply);
        SkinCommonIconText titleReply = (SkinCommonIconText) holder.getView(R.id.ktv_message_content_replay);
        ImageView newIcon = (ImageView) holder.getView(R.id.ktv_message_new_icon);

        TextView kingpk = (TextView)holder.getView(R.id.ktv_kingpk_level);

        // Rows are recycled, so views the unsupported branch hides are made visible again before
        // branching.
        userName.setVisibility(View.VISIBLE);
        userSex.setVisibility(View.VISIBLE);
        unsupportLayout.setVisibility(View.GONE);

        final MessageBase item = getItemT(p);
        // If item.message is not valid JSON the empty object stays, optInt returns 0 and the row
        // takes the final else branch.
        JSONObject info = new JSONObject();
        try {
            info = new JSONObject(item.message);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        int msgType = info.optInt("msgtype");
        // The typed body is picked by the same msgtype the branches test, and each branch casts it
        // to its own class.
        Object parsedMessage = item.getMessage(MessageType.getClass(msgType));

        setTime(time, item.addtime);
        String name = null, headUrl = null;
        int sex = 0;
        content.setVisibility(View.VISIBLE);
        contentBgReply.setVisibility(View.GONE);
        contentBg.setVisibility(View.VISIBLE);
        typeText.setVisibility(View.VISIBLE);
        reply.setVisibility(View.VISIBLE);
        // Clears the record icon that only the 602 branch adds, so a recycled row does not keep
        // it.
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // Hidden before the callback gets it, so a badge from a recycled row stays hidden unless
        // the callback shows it again.
        if(null != kingpk && callback != null){
            kingpk.setVisibility(View.GONE);
            callback.bindMedalView(kingpk,item); // the sender's King PK level badge
        }

        if (msgType == 604) {
            OpusForwardCommentMsg msg = (OpusForwardCommentMsg) parsedMessage;
            final SpannableString newContent = ShareDescFormatter.format(mContext, content, msg.getContent());
            try {
                // If setting the spannable throws, the text is set again as a plain string,
                // dropping the spans but keeping the words.
                content.setText(newContent);
            } catch (Exception e) {
                LogUtils.error(e);
                content.setText(newContent.toString());
            }
            // Example: opus name "Song" with singer "A" gives the title "Song-A"; an empty singer
            // gives just "Song".
            if (TextUtils.isEmpty(msg.getOpusSinger())) {
                bindTitle(contentBg, title, msg.getOpusName());
            } else {
                bindTitle(contentBg, title, msg.getOpusName() + "-" + msg.getOpusSinger());
            }
            typeText.setVisibility(View.GONE);
            bindReplyButton(reply, item);
            setReplyClicks(p, contentBg, reply);
            sex = msg.getPlayerBase().getSex();
            headUrl = msg.getPlayerBase().getHeadImg();
            name = msg.getPlayerBase().getNickname();
            // Comment-style types 601, 604 and 607 all compare against the k_review timestamp.
            newMessageTime = KtvPreferences.getLong("k_review", 0L);
        } else if (msgType == 607) {
            // 607 uses the reply layout: the original content goes to contentForward, the reply
            // text to content, and the title to the reply box.
            contentBgReply.setVisibility(View.VISIBLE);
            contentBg.setVisibility(View.GONE);
            ReplyCommentMsg msg = (ReplyCommentMsg) parsedMessage;
            final SpannableString newContent = ShareDescFormatter.format(mContext, contentForward, msg
                    .getContent());
            try {
                contentForward.setText(newContent);
            } catch (Exception e) {
                LogUtils.error(e);
                contentForward.setText(newContent.toString());
            }
            final SpannableString newContent2 = ShareDescFormatter.format(mContext, content, msg
                    .getReplycontent());
            try {
                content.setText(newContent2);
            } catch (Exception e) {
                LogUtils.error(e);
                content.setText(newContent2.toString());
            }
            if (TextUtils.isEmpty(msg.getOpusSinger())) {
                bindTitle(contentBgReply, titleReply, msg.getOpusName());
            } else {
                bindTitle(contentBgReply, titleReply, msg.getOpusName() + "-" + msg.getOpusSinger());
            }
            typeText.setVisibility(View.GONE);
            bindReplyButton(reply, item);
            // Clicks attach to the reply box, since contentBg is hidden for this type.
            setReplyClicks(p, contentBgReply, reply);
            sex = msg.getPlayerBase().getSex();
            headUrl = msg.getPlayerBase().getHeadImg();
            name = msg.getPlayerBase().getNickname();
            newMessageTime = KtvPreferences.getLong("k_review", 0L);
        } else if (msgType == 601) { // 评论消息
            OpusCommentMsg msg = (OpusCommentMsg) parsedMessage;
            // Only comment messages pass through ContentFilter with FILTER_RULES before
            // formatting.
            String midContent = ContentFilter.filter(msg.getContent(), ContentFilter.FILTER_RULES);
            final SpannableString newContent = ShareDescFormatter.format(mContext, content, midContent);
            try {
                content.setText(newContent);
            } catch (Exception e) {
                LogUtils.error(e);
                content.setText(newContent.toString());
            }
            if (TextUtils.isEmpty(msg.getOpusSinger())) {
                bindTitle(contentBg, title, msg.getOpusName());
            } else {
                bindTitle(contentBg, title, msg.getOpusName() + "-" + msg.getOpusSinger());
            }
            typeText.setVisibility(View.GONE);
            bindReplyButton(reply, item);
            setReplyClicks(p, contentBg, reply);
            sex = msg.getPlayerBase().getSex();
            headUrl = msg.getPlayerBase().getHeadImg();
            name = msg.getPlayerBase().getNickname();
            newMessageTime = KtvPreferences.getLong("k_review", 0L);
        } else if (msgType == 602) { // 转发消息
            OpusForwardMsg msg = (OpusForwardMsg) parsedMessage;

            // Only this branch checks for a missing message or player. Before returning, the
            // avatar, name, new icon and click listeners left by the recycled row are cleared.
            if(null == msg || null == msg.getPlayerBase()){//防止空指针崩溃
                loadAvatar(userImg, null);
                setText(userName, "");
                newIcon.setVisibility(View.GONE);
                userImg.setOnClickListener(null);
                userName.setOnClickListener(null);
                contentBg.setOnClickListener(null);
                reply.setOnClickListener(null);
                return;
            }

            SpannableString newContent = ShareDescFormatter.format(mContext, content, msg.getContent());
            try {
                content.setText(newContent);
            } catch (Exception e) {
                LogUtils.error(e);
                content.setText(newContent.toString());
            }
            Drawable record = null;
            if (msgType == 602) {
                record = mContext.getResources().getDrawable(R.drawable.douge_msg_music_icon);
            } else {
                record = mContext.getResources().getDrawable(R.drawable.ktv_video_record_icon);
            }

            // The icon is tinted with the current skin's common widget color and placed left of
            // the title.
            int color = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
            record.setColorFilter(SkinManager2.getInstance().getColorFilter(color));
            title.setCompoundDrawablesWithIntrinsicBounds(record, null, null, null);
            if (TextUtils.isEmpty(msg.getOpusSinger())) {
                bindTitle(contentBg, title, msg.getOpusName());
            } else {
                bindTitle(contentBg, title, msg.getOpusName() + "-" + msg.getOpusSinger());
            }
            setTextWithColor(typeText, "转发了你的作品", -1);
            bindReplyButton(reply, item);
            setReplyClicks(p, contentBg, reply);
            sex = msg.getPlayerBase().getSex();
            headUrl = msg.getPlayerBase().getHeadImg();
            name = msg.getPlayerBase().getNickname();
            // Forward messages and unsupported messages compare against k_for; praise types 603
            // and 605 use k_star.
            newMessageTime = KtvPreferences.getLong("k_for", 0L);
        } else if (msgType == 603) {
            OpusPraiseMsg msg = (OpusPraiseMsg) parsedMessage;
            // Praise-style messages have no body text, so content is hidden and the type label
            // from string resources tells what happened.
            content.setVisibility(View.GONE);
            if (TextUtils.isEmpty(msg.getOpusSinger())) {
                bindTitle(contentBg, title, msg.getOpusName());
            } else {
                bindTitle(contentBg, title, msg.getOpusName() + "-" + msg.getOpusSinger());
            }
            setTextWithColor(typeText, mContext.getString(R.string.ktv_message_type_2), -1);
            bindReplyButton(reply, item);
            setReplyClicks(p, contentBg, reply);
            sex = msg.getPlayerBase().getSex();
            headUrl = msg.getPlayerBase().getHeadImg();
            name = msg.getPlayerBase().getNickname();
            newMessageTime = KtvPreferences.getLong("k_star", 0L);
        } else if (msgType == 605) {
            content.setVisibility(View.GONE);
            PraiseForwardMsg msg = (PraiseForwardMsg) parsedMessage;
            if (TextUtils.isEmpty(msg.getOpusSinger())) {
                bindTitle(contentBg, title, msg.getOpusName());
            } else {
                bindTitle(contentBg, title, msg.getOpusName() + "-" + msg.getOpusSinger());
            }
            setTextWithColor(typeText, mContext.getString(R.string.ktv_message_type_3), -1);
            bindReplyButton(reply, item);
            setReplyClicks(p, contentBg, reply);
            sex = msg.getPlayerBase().getSex();
            headUrl = msg.getPlayerBase().getHeadImg();
            name = msg.getPlayerBase().getNickname();
            newMessageTime = KtvPreferences.getLong("k_star", 0L);
        } else {
            // Any other msgtype, including 0 from unparsable JSON, shows the unsupported layout
            // with name, sex, reply, content and label hidden; headUrl stays null.
            UnsupportMsg msg = (UnsupportMsg) parsedMessage;
            unsupportLayout.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            contentBg.setVisibility(View.GONE);
            typeText.setVisibility(View.GONE);
            userName.setVisibility(View.GONE);
            userSex.setVisibility(View.GONE);
            reply.setVisibility(View.GONE);
            // Player info may be missing here; without it the name is empty and sex is 0.
            if (msg.getPlayerBase() != null) {
                sex = msg.getPlayerBase().getSex();
                name = msg.getPlayerBase().getNickname();
            } else {
                name = "";
                sex = 0;
            }
            newMessageTime = KtvPreferences.getLong("k_for", 0L);
        }

        // Reached by every path except the 602 early return; each value is what the branch set, or
        // null, null and 0 by default.
        setSex(userSex, sex);
        loadAvatar(userImg, headUrl);
        setText(userName, name);

        // Example: a message with addtime 1000 against a stored 900 shows the badge, while 900 or
        // less hides it; the default of 0 shows it for any positive addtime.
        if (item.addtime > newMessageTime) {
            newIcon.setVisibility(View.VISIBLE);

            try {
                newIcon.setImageResource(R.drawable.ktv_message_new);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            newIcon.setVisibility(View.GONE);
        }

        // New listeners are made on each bind and capture p, so a click reports the position this
        // row was last bound to.
        userImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                if (listener != null) {
                    listener.onAction(p, 1);
                }
            }
        });

        userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                if (listener != null) {
                    listener.onAction(p, 1);
                }
            }
        });
    }

    /**
     * Action codes sent to the listener: 2 for the content block, 4 for the reply button.
     */
    private void setReplyClicks(final int position, View contentView, final RoundRectTextView reply) {
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Tracking failures are caught and ignored, so the action still runs when
                    // tracking throws.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                if (listener != null) {
                    listener.onAction(position, 2);
                }
            }
        });
        reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }
                if (listener != null) {
                    listener.onAction(position, 4);
                }
            }
        });
    }

    private void bindReplyButton(RoundRectTextView reply, MessageBase item) {
        // Ids are compared as decimal strings, matching how markReplied stores them, so a msgid of
        // 42 matches the stored "42".
        if (replyIds != null && replyIds.contains(String.valueOf(item.msgid))) {
            reply.setText("已回复");
            reply.setEnabled(false);
        } else {
            reply.setText("回复");
            reply.setEnabled(true);
        }
    }

    private void setTextWithColor(TextView view, String text, int color) {
        view.setText(text);
        // -1 means keep the current text color, and every caller here passes -1; because opaque
        // white is also -1 as an int, white cannot be set through this method.
        if (color != -1) {
            view.setTextColor(color);
        }
    }

    private void bindTitle(View contentBg, TextView title, String name) {
        // Same span-or-plain-text fallback as the body text.
        final SpannableString newTitle = ShareDescFormatter.format(mContext, title, name);
        try {
            title.setText(newTitle);
        } catch (Exception e) {
            LogUtils.error(e);
            title.setText(newTitle.toString());
        }
    }

    private void setTime(TextView time, long addTime) {
        time.setText(TimeFormatUtils.formatRelativeTime(addTime));
    }

    private void loadAvatar(ImageView img, String url) {
        // Glide is tied to the fragment, so the request follows its lifecycle; the image is
        // cropped to a circle, with a default picture shown until it loads.
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(url))
                .transform(new GlideCircleTransform(mContext))
                .placeholder(com.zaltatro.common.R.drawable.icon_singer_image_default_square)
                .into(img);
    }

    private void setSex(ImageView sexIcon, int sex) {
        // The 3 dp left padding separates the icon from the name and is removed along with the
        // image for any value other than 0 or 1.
        int left = CommonUtils.dpToPx(mContext, 3.0F);
        sexIcon.setPadding(left, 0, 0, 0);
        // 0 maps to the female icon and 1 to the male icon; any other value clears the image.
        if (sex == 0) {
            sexIcon.setImageResource(R.drawable.ktv_female_icon);
        } else if (sex == 1) {
            sexIcon.setImageResource(R.drawable.ktv_male_icon);
        } else {
            sexIcon.setPadding(0, 0, 0, 0);
            sexIcon.setImageResource(0);
        }
    }

    private void setText(TextView textView, String text) {
        textView.setText(text);
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
