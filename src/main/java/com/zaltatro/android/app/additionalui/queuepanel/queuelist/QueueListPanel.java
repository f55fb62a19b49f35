package com.zaltatro.android.app.additionalui.queuepanel.queuelist;

import com.zaltatro.common.base.OptionDialog;
import com.zaltatro.common.base.dialog.OptionClickListener;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.framework.service.entity.KGMusicWrapper;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 网页里打开的播放队列：列出当前播放队列的歌（正在放的那首标出来），点一首切过去播。
 */
public class QueueListPanel {

    private final KGFelxoWebFragment fragment;

    public QueueListPanel(KGFelxoWebFragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        final KGMusicWrapper[] queue = PlaybackServiceUtil.getQueueWrapper();
        if (queue == null || queue.length == 0 || fragment.getActivity() == null) {
            ToastUtils.show(fragment.getActivity(), "播放队列是空的");
            return;
        }
        int playing = PlaybackServiceUtil.getQueuePlayPos(true);
        OptionDialog dialog = new OptionDialog(fragment.getActivity());
        dialog.setNoticeMessage("播放队列（" + queue.length + "）");
        for (int i = 0; i < queue.length; i++) {
            dialog.addOption(i == playing, queue[i].getDisplayName());
        }
        dialog.setOptionClickListener(new OptionClickListener() {
            @Override
            public void onOptionClick(int position) {
                int current = PlaybackServiceUtil.getQueuePlayPos(true);
                KGMusicWrapper[] reordered = new KGMusicWrapper[queue.length];
                // the chosen song goes to the current position of the queue, which then plays it
                System.arraycopy(queue, 0, reordered, 0, queue.length);
                if (current >= 0 && current < queue.length && position != current) {
                    reordered[current] = queue[position];
                    reordered[position] = queue[current];
                    PlaybackServiceUtil.setQueueWrappers(reordered);
                }
                PlaybackServiceUtil.play();
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
    }
}
