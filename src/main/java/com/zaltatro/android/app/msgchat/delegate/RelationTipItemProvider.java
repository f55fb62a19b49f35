/*
 * Builds chat rows for relation tip messages. It inflates the row layout and caches a
 * TipViewHolder in the view's tag. On each bind it parses the message, shows its tip text (or the
 * alert when the tip is empty), and appends a colored, clickable link with an arrow icon that
 * opens the relation main screen for the current user.
 */
package com.zaltatro.android.app.msgchat.delegate;

import android.graphics.Color;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.parser.RelationTipMsg;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.relation.activity.RelationMainFragment;
import com.zaltatro.ktv.analytics.AppStatHelper;

import java.util.ArrayList;
import java.util.List;

public class RelationTipItemProvider extends BaseChatDelegate<ChatMsgEntityForUI> {


    public RelationTipItemProvider(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI item) {
        // For a null item no view is inflated and null is returned.
        if (item != null) {
            ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.kg_chat_msg_relation_item, null);
            return layout;
        }
        return null;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View rootView) {
        // Caching the holder in the view tag lets a recycled row be rebound without looking up its
        // views again.
        TipViewHolder holder = (TipViewHolder) rootView.getTag();
        if (holder == null) {
            holder = new TipViewHolder(rootView);
            rootView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder holder, ChatMsgEntityForUI item, int position) {
        if (item == null) {
            return;
        }

        // The message is parsed again on every bind; nothing is cached per item.
        RelationTipMsg tipMsg = new RelationTipMsg(item.message);

        String tip = tipMsg.tip;
        if (TextUtils.isEmpty(tip)) {
            tip = tipMsg.getAlert();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(tip);

        TipViewHolder tipViewHolder = (TipViewHolder) holder;
        String stringFormat = "去查看亲密关系 %0$";
        // words, styleList, drawableIdList and iconFilter are parallel lists: index 0 of each
        // describes the single link span.
        ArrayList<String> words = new ArrayList<>();
        words.add(stringFormat);
        ArrayList<Integer> styleList = new ArrayList<>();
        styleList.add(Color.parseColor("#FD536B"));

        List<Integer> drawableIdList = new ArrayList<>();
        drawableIdList.add(R.drawable.ktv_video_right_arrow);
        List<ColorFilter> iconFilter = new ArrayList<>();
        // The arrow icon is tinted with the same color as the link text, so both share one color.
        iconFilter.add(SkinManager2.createColorFilter(styleList.get(0)));

        SpannableString spannable = AppStatHelper.buildSpannable(context, words, styleList, null, drawableIdList, iconFilter, false, new AppStatHelper.OnSpanClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                Bundle data = new Bundle();
                // The player passed along is built from GlobalUser, so the screen always opens for
                // the signed-in user, not for the chat partner.
                PlayerBase player = new PlayerBase();
                player.setSex(GlobalUser.getSex());
                player.setPlayerId(GlobalUser.getPlayerId());
                player.setNickname(GlobalUser.getNickname());
                player.setHeadImg(GlobalUser.getHeadImg());
                data.putParcelable("playerBase", player);
                FragmentLauncher.startFragment(RelationMainFragment.class, data);
            }
        });

        // The link spans only receive taps when LinkMovementMethod is set; the transparent
        // highlight stops a colored box from appearing when the link is pressed.
        tipViewHolder.tipText.setHighlightColor(Color.TRANSPARENT);
        tipViewHolder.tipText.setClickable(true);
        tipViewHolder.tipText.setMovementMethod(LinkMovementMethod.getInstance());
        builder.append(spannable);
        tipViewHolder.tipText.setText(builder);
    }

    private class TipViewHolder extends BaseMsgDelegate.MsgViewHolder {
        TextView tipText;

        public TipViewHolder(View rootView) {
            super(rootView);
            tipText = (TextView) ViewUtils.findView(rootView, R.id.ktv_tips_text);
        }
    }

}
