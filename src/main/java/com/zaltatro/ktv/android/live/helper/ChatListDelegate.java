package com.zaltatro.ktv.android.live.helper;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;
import com.zaltatro.ktv.android.live.enitity.ChatMsg;
import com.zaltatro.ktv.android.live.enitity.RankMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间公屏：按到达顺序显示聊天、进场、送礼、关注、排名和系统消息（最多 MAX_COUNT 条），消息里的用户名
 * 可点（getNameClickSpan），点开那条消息发送者的名片（事件 312）。关注引导（306 消息）点了发 342 关注主播。
 */
public class ChatListDelegate extends BaseLiveDelegate {
    private static final int MAX_COUNT = 200;
    private static final int EVENT_POPUP_USER_CARD = 312;
    private static final int EVENT_FOLLOW_ANCHOR = 342;

    private final List<BaseChatMsg> messages = new ArrayList<BaseChatMsg>();
    private final ChatAdapter adapter = new ChatAdapter();
    private ListView listView;
    private View followGuideView;
    private int followStatus;
    private boolean singing;

    public ChatListDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        listView = (ListView) view.findViewById(R.id.ktv_live_chat_list);
        followGuideView = view.findViewById(R.id.ktv_live_chat_follow_guide);
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        if (followGuideView != null) {
            followGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followGuideView.setVisibility(View.GONE);
                    postEvent(EVENT_FOLLOW_ANCHOR);
                }
            });
        }
    }

    public void addChat(BaseChatMsg msg) {
        if (msg == null) {
            return;
        }
        messages.add(msg);
        if (messages.size() > MAX_COUNT) {
            messages.remove(0);
        }
        adapter.notifyDataSetChanged();
        if (listView != null) {
            listView.setSelection(adapter.getCount() - 1);
        }
    }

    /** 用户名的可点片段：点开所在那条消息发送者的名片 */
    public ClickableSpan getNameClickSpan() {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Object tag = widget.getTag();
                if (tag instanceof BaseChatMsg) {
                    BaseChatMsg msg = (BaseChatMsg) tag;
                    if (msg.getPlayerId() <= 0) {
                        return;
                    }
                    PlayerBase player = new PlayerBase();
                    player.setPlayerId(msg.getPlayerId());
                    player.setNickname(msg.getNickname());
                    player.setHeadImg(msg.getHeadImg());
                    postEvent(EVENT_POPUP_USER_CARD, player);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.rgb(0xFF, 0xD5, 0x4F));
                ds.setUnderlineText(false);
            }
        };
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
        if ((followStatus == 1 || followStatus == 3) && followGuideView != null) {
            followGuideView.setVisibility(View.GONE);
        }
    }

    /** 关注引导：还没关注主播时显示 */
    public void showFollowGuide() {
        if (followGuideView != null && !isAnchor() && followStatus != 1 && followStatus != 3) {
            followGuideView.setVisibility(View.VISIBLE);
        }
    }

    public void setSinging(boolean singing) {
        this.singing = singing;
    }

    /** 唱歌时公屏往下让出歌词的位置（dp） */
    public void setChatListTopMargin(int topMarginDp) {
        if (listView != null && listView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listView.getLayoutParams();
            params.topMargin = DeviceUtils.dip2px(topMarginDp);
            listView.setLayoutParams(params);
        }
    }

    /** 面板弹出时公屏抬到面板之上 */
    public void onPannelShow(int panelHeight) {
        if (listView != null && listView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            params.bottomMargin = panelHeight;
            listView.setLayoutParams(params);
        }
    }

    public void onPannelClose() {
        onPannelShow(0);
    }

    private class ChatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            textView.setTextColor(Color.WHITE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            BaseChatMsg msg = messages.get(position);
            textView.setTag(msg);
            CharSequence content = msg.getBaseContent();
            String words = msg instanceof ChatMsg ? ((ChatMsg) msg).getContent() : msg instanceof RankMsg ? ((RankMsg) msg).getContent() : null;
            if (content == null && words != null && msg.getNickname() != null) {
                // 聊天消息（291）和排名上升消息（295）带来的是发送者和文字：名字可点，后面是消息的文字
                SpannableString chat = new SpannableString(msg.getNickname() + "：" + words);
                chat.setSpan(getNameClickSpan(), 0, msg.getNickname().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                content = chat;
            }
            textView.setText(content != null ? content : msg.getNickname());
            return textView;
        }
    }
}
