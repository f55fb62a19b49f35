package com.zaltatro.ktv.android.message;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.news.body.SendGiftMsg;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 收到的礼物消息列表：每行是送礼人的头像、昵称，礼物消息的文字（alert，另有说明时跟在后面）和时间，
 * 作品的礼物带“回复”按钮。点头像、点行、点回复分别以 type 1、2、4 交给 ImageReadyEvent。
 * 回复过的消息 id 存在 KtvPreferences 里，按钮显示“已回复”。
 */
public class AppDownloader extends BaseListAdapter2<SendGiftMsg> {

    public interface ImageReadyEvent {
        void onAction(int position, int type);
    }

    private static final String KEY_REPLIED = "replyGiftMessageIds";

    private final Fragment fragment;
    private ImageReadyEvent imageReadyEvent;
    private KRoomUserStatusDelegate userStatusDelegate;
    private Set<String> repliedIds;

    public AppDownloader(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        repliedIds = KtvPreferences.getStringSet(KEY_REPLIED);
        if (repliedIds == null) {
            repliedIds = new HashSet<String>();
        }
    }

    public void setImageReadyEvent(ImageReadyEvent event) {
        this.imageReadyEvent = event;
    }

    public void setUserStatusDelegate(KRoomUserStatusDelegate delegate) {
        this.userStatusDelegate = delegate;
    }

    public void markReplied(long msgId) {
        KtvPreferences.addToStringSet(KEY_REPLIED, String.valueOf(msgId));
        repliedIds.add(String.valueOf(msgId));
        notifyDataSetChanged();
    }

    public void removeItem(SendGiftMsg item) {
        int position = getItems().indexOf(item);
        if (position >= 0) {
            removeItem(position);
        }
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{
                R.id.ktv_message_user_img,
                R.id.ktv_message_user_name,
                R.id.ktv_message_content_comment,
                R.id.ktv_message_item_time,
                R.id.ktv_message_reply_btn
        };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_t2_message_item_1, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {
        SendGiftMsg item = getItemT(position);
        ImageView avatar = (ImageView) holder.getView(R.id.ktv_message_user_img);
        TextView name = (TextView) holder.getView(R.id.ktv_message_user_name);
        TextView content = (TextView) holder.getView(R.id.ktv_message_content_comment);
        TextView time = (TextView) holder.getView(R.id.ktv_message_item_time);
        TextView reply = (TextView) holder.getView(R.id.ktv_message_reply_btn);

        name.setText(item.playerBase != null ? item.playerBase.getNickname() : "");
        if (item.playerBase != null && !TextUtils.isEmpty(item.playerBase.getHeadImg())) {
            Glide.with(fragment).load(item.playerBase.getHeadImg()).into(avatar);
        } else {
            avatar.setImageDrawable(null);
        }
        String text = item.alert != null ? item.alert : "";
        if (!TextUtils.isEmpty(item.content)) {
            text = text + " " + item.content;
        }
        content.setText(text);
        time.setText(TimeFormatUtils.formatRelativeTime(item.addtime));
        boolean opusGift = item.ktvMsgtype == 612;
        reply.setVisibility(opusGift ? View.VISIBLE : View.GONE);
        boolean replied = repliedIds.contains(String.valueOf(item.msgid));
        reply.setText(replied ? "已回复" : "回复");
        reply.setEnabled(!replied);
        if (userStatusDelegate != null) {
            userStatusDelegate.bindUserStatus(avatar, item);
        }

        avatar.setOnClickListener(actionClick(position, 1));
        convertView.setOnClickListener(actionClick(position, 2));
        reply.setOnClickListener(actionClick(position, 4));
    }

    private View.OnClickListener actionClick(final int position, final int type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageReadyEvent != null) {
                    imageReadyEvent.onAction(position, type);
                }
            }
        };
    }
}
