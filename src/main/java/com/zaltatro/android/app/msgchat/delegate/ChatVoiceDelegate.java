package com.zaltatro.android.app.msgchat.delegate;

import android.graphics.drawable.AnimationDrawable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.msgchat.ChatMsgStatisticUtil;
import com.zaltatro.android.app.msgchat.adapter.ChatMsgAdapter;
import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.android.app.msgchat.msg.VoiceMsgEncoder;
import com.zaltatro.android.app.msgchat.util.ChatViewUtil;
import com.zaltatro.android.chatui.delegate.BaseChatDelegate;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.kuqun.player.AbsVoicePlayCallback;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.msgcenter.commonui.bean.MsgEntityBaseForUI;
import com.zaltatro.common.msgcenter.commonui.delegate.BaseMsgDelegate;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.io.File;

public class ChatVoiceDelegate extends BaseChatDelegate<ChatMsgEntityForUI>{

    private DelegateFragment fragment;

    public ChatVoiceDelegate(DelegateFragment fragment, ChatMsgAdapter adapter) {
        super(fragment.getContext(), adapter);
        this.fragment = fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ChatMsgEntityForUI entity) {
        View convertView = createBaseView(inflater, (MsgEntityBaseForUI) entity);
        ViewGroup container = (ViewGroup) convertView.findViewById(R.id.kg_chat_content_container);
        if (entity == null || entity.isReceived()) { // 左
            inflater.inflate(R.layout.kg_chat_msg_voice_left_item, container);
        } else {                                   // 右
            inflater.inflate(R.layout.kg_chat_msg_voice_right_item, container);
        }
        return convertView;
    }

    @Override
    public BaseMsgDelegate.MsgViewHolder createViewHolder(View convertView) {
        VoiceViewHolder holder = (VoiceViewHolder)convertView.getTag();
        if (holder == null) {
            holder = new VoiceViewHolder(convertView);
            convertView.setTag(holder);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(BaseMsgDelegate.MsgViewHolder viewHolder, final ChatMsgEntityForUI entity, int position) {
        super.bindViewHolder(viewHolder, entity, position);
        VoiceMsgEncoder voiceMessage = new VoiceMsgEncoder(entity.message);
        final VoiceViewHolder holder = (VoiceViewHolder) viewHolder;
        holder.lengthView.setText(voiceMessage.getDuration() + "\"");

        try {// 加载头像
            adapter.loadAvatar(holder.avatarView, entity);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // 本地文件存在时播放本地文件，否则播放网络地址
        boolean isLocal = true;
        final String path = voiceMessage.getLocalPath();
        if (TextUtils.isEmpty(path)) {
            isLocal = false;
        } else {
            File file = new StoragePathFile(path);
            if (!file.exists() || !file.isFile()) {
                isLocal = false;
            }
        }
        String voicePath = path;
        if (!isLocal) {
            voicePath = voiceMessage.getUrl();
        }

        ViewGroup.LayoutParams layoutParams = holder.contentBg.getLayoutParams();
        if (layoutParams != null){
            layoutParams.width = ChatViewUtil.getVoiceBubbleWidth(context, voiceMessage.getDuration());
            holder.contentBg.setLayoutParams(layoutParams);
            holder.contentBg.requestLayout();
        }

        // 播放动画
        if (entity.isReceived()) {
            holder.voiceImage.setBackgroundResource(R.drawable.kg_kuqun_chat_voice_left_light2);
            holder.voiceImage.setBackgroundResource(R.drawable.anim_chat_voice_left_light);
        } else {
            holder.voiceImage.setBackgroundResource(R.drawable.anim_chat_voice_right);
        }

        final AnimationDrawable animation = (AnimationDrawable) holder.voiceImage.getBackground();
        final String playPath = voicePath;
        if (entity.msgtype == 203
                || entity.msgtype == 204) {
            holder.contentBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                        // 忽略采集异常
                    }
                    handleClick(v);
                }

                void handleClick(View v) {
                    if (animation == null) {
                        return;
                    }
                    if (animation.isRunning()) {
                        animation.stop();
                        animation.selectDrawable(0);
                        stopVoice();
                    } else {
                        animation.start();
                        startVoice(animation, playPath);
					}
					StatisticsReporter.report((StatisticsEvent) new BaseTask(EasyTraceCodes.CHAT_MSG_CLICK).setSvar1("" + entity.msgtype).setSvar2("" + entity.msgid));
                }
            });
        }
        holder.contentBg.setTag(msgTagKey, entity);
        holder.contentBg.setOnLongClickListener(longClickListener);
    }

    private void startVoice(AnimationDrawable animation, String path) {
        if (TextUtils.isEmpty(path)) {
            ChatMsgStatisticUtil.reportApm(ApmDataEnum.APM_CHAT_VOICE_MSG, path, false, 0);
            return;
        }
        try {
            PlaybackServiceUtil.startPlayVoice(path, new VoicePlayCallback(fragment, animation, path, 1));
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void stopVoice() {
        PlaybackServiceUtil.stopPlayVoice();
    }

    // 语音播放回调
    private static class VoicePlayCallback extends AbsVoicePlayCallback {
        private AnimationDrawable animation;
        private String path;
        private DelegateFragment fragment;
        public VoicePlayCallback(DelegateFragment fragment,AnimationDrawable animation, String path, int playMode){
            super(playMode);
            this.fragment = fragment;
            this.animation = animation;
            this.path = path;
        }

        @Override
        public void onPlayStart(final String playPath, boolean isFirstNotice) throws RemoteException {
            if (!TextUtils.isEmpty(playPath) && playPath.equals(path)) {
                this.fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animation != null && !animation.isRunning()) {
                            animation.start();
                        }
                    }
                });
            }
        }

        @Override
        public void onPlayStop(final String playPath, final int statusCode, boolean nextSongAutoPlay, final int playTime) throws RemoteException {
            if (!TextUtils.isEmpty(playPath) && playPath.equals(path)) {
                this.fragment.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (animation != null && animation.isRunning()) {
                            animation.stop();
                            animation.selectDrawable(0);
                        }
                        if (statusCode == 4 && playPath.startsWith("http://")) { // （网络地址） 语音播放错误
                            if (NetworkUtils.isNetworkAvailable(fragment.getContext())) {
                                ChatMsgStatisticUtil.reportApm(ApmDataEnum.APM_CHAT_VOICE_MSG, playPath, false, playTime);
                            }
                        } else if (statusCode == 2 && playPath.startsWith("http://")) { // (网络地址）语音播放成功
                            ChatMsgStatisticUtil.reportApm(ApmDataEnum.APM_CHAT_VOICE_MSG, playPath, true, playTime);
                        }
                    }
                });
                PlaybackServiceUtil.unregistVoicePlayCallback(this);
            }
        }
    }

    private static class VoiceViewHolder extends BaseChatDelegate.BaseViewHolder {
        TextView lengthView;
        ImageView voiceImage;
        ViewGroup contentBg;

        public VoiceViewHolder(View convertView) {
            super(convertView);
            this.lengthView = (TextView) convertView.findViewById(R.id.kg_chat_voice_length);
            this.voiceImage = (ImageView) convertView.findViewById(R.id.kg_chat_voice_image);
            this.contentBg = (ViewGroup) convertView.findViewById(R.id.contentBg);
        }
    }
}
