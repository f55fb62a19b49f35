package com.zaltatro.android.app.msgchat.delegate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter2;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.msg.ChatRoomMsg;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog.ErrorTips;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.msgcenter.entity.KRoomEntity;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;
import com.zaltatro.ktv.avatar.KtvComponentProvider;
import com.zaltatro.ktv.avatar.KtvModuleRouter;

import rx.functions.Action1;

public class ChatKRoomDelegate extends BaseChatDelegate<ChatMsgEntityForUI> implements View.OnClickListener {

    private static final String TAG = ChatKRoomDelegate.class.getName();
    private DelegateFragment fragment;

    public ChatKRoomDelegate(DelegateFragment fragment, ChatMsgAdapter2 adapter) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI entity) {
        ViewGroup convertView;
        if (entity == null || entity.isReceived()) {       // 左侧
            convertView = (ViewGroup) inflater.inflate(R.layout.kg_chat_msg_k_room_left, null);
        } else {                                         // 右侧
            convertView = (ViewGroup) inflater.inflate(R.layout.kg_chat_msg_k_room_right, null);
        }
        return convertView;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        KRoomViewHolder viewHolder = (KRoomViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new KRoomViewHolder(convertView);
            viewHolder.contentContainer.setOnClickListener(this);
            viewHolder.contentContainer.setOnLongClickListener(longClickListener);
            convertView.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolderCommon, ChatMsgEntityForUI entity, int position) {
        super.bindViewHolder(viewHolderCommon, entity, position);
        KRoomViewHolder viewHolder = (KRoomViewHolder) viewHolderCommon;
        ChatRoomMsg ktvKRoomMessage = new ChatRoomMsg(entity.message);
        final KRoomEntity kRoomEntity = ktvKRoomMessage.getRoom();

        if (kRoomEntity == null) {
            return;
        }

        try {// 加载头像
            adapter.loadAvatar(viewHolder.avatarView, entity);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        viewHolder.msgView.setText(kRoomEntity.alert);
        viewHolder.contentContainer.setTag(msgTagKey, entity);

        if (kRoomEntity.isChatRoom == 1) {
            viewHolder.subtitleView.setText("");
        } else {
            viewHolder.subtitleView.setText("");
        }
    }

    public void onContentClick(View view) {
        enterKRoom(view);
    }

    private void enterKRoom(View view) {
        ChatMsgEntityForUI entity = (ChatMsgEntityForUI) view.getTag(msgTagKey);
        if (entity == null) {
            return;
        }
        final KRoomEntity kRoomEntity = new ChatRoomMsg(entity.message).getRoom();

        if (kRoomEntity != null && fragment != null) {
            StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.CHAT_MSG_CLICK).setSvar1("" + entity.msgtype).setSvar2("" + entity.msgid));
            if (LogUtils.isDebug()) {
                LogUtils.debug(TAG, "");
            }
            KtvModuleRouter.load("").subscribe(new Action1() {
                @Override
                public void call(Object value) {
                    KtvComponentProvider ktvCreator = (KtvComponentProvider) value;
                    ktvCreator.getKtvTarget().onKtvCreate();
                    try {
                        if (kRoomEntity.isChatRoom == 1) {
                            ktvCreator.getKtvTarget().gotoChatRoom(context, kRoomEntity.room_id, kRoomEntity.record_id,
                                    kRoomEntity.user_id, kRoomEntity.nickname, kRoomEntity.head_img_url, "");
                        } else {
                            ktvCreator.getKtvTarget().gotoKRoom(context, kRoomEntity.room_id, kRoomEntity.record_id,
                                    kRoomEntity.user_id, kRoomEntity.nickname, kRoomEntity.head_img_url, "");
                        }
                    } catch (Exception e) {
                        ErrorTips.from(context).show();
                    }
                }
            }, new Action1() {
                @Override
                public void call(Object value) {
                    Throwable throwable = (Throwable) value;
                    ToastUtils.makeText(context, "", 0).show();
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
            // 忽略采集异常
        }
        onContentClick(v);
    }

    private static class KRoomViewHolder extends BaseChatDelegate.BaseViewHolder {
        ImageView headImage;
        TextView msgView;
        View contentContainer;
        TextView subtitleView;

        public KRoomViewHolder(View convertView) {
            super(convertView);
            this.headImage = (ImageView) convertView.findViewById(R.id.kg_chat_head_img);
            this.msgView = (TextView) convertView.findViewById(R.id.kg_chat_ktv_kroom_msg);
            this.contentContainer = convertView.findViewById(R.id.kg_chat_content_container);
            this.subtitleView = (TextView) convertView.findViewById(R.id.ktv_msg_kroom_subtitle);
        }
    }
}
