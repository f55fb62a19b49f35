package com.zaltatro.ktv.android.live.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.live.enitity.EnterRoomMes;

/**
 * 直播间聊天：输入框的发送（事件 291，直播间页检查后发到 socket）和进场提示（进场特效播不了的进场消息在
 * 公屏上方提示一会儿）。
 */
public class ChatDelegate extends BaseLiveDelegate {
    private static final int EVENT_SEND_CHAT = 291;
    private static final int ENTER_TIP_TIME = 3000;

    private EditText inputView;
    private TextView enterTipView;

    private final Runnable hideEnterTip = new Runnable() {
        @Override
        public void run() {
            if (enterTipView != null) {
                enterTipView.setVisibility(View.GONE);
            }
        }
    };

    public ChatDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        inputView = (EditText) view.findViewById(R.id.ktv_live_chat_input);
        enterTipView = (TextView) view.findViewById(R.id.ktv_live_chat_enter_tip);
        View sendView = view.findViewById(R.id.ktv_live_chat_send);
        if (sendView != null) {
            sendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    postEvent(EVENT_SEND_CHAT, inputView == null ? "" : inputView.getText().toString());
                }
            });
        }
    }

    public void addEnterMessage(EnterRoomMes message) {
        if (enterTipView == null || message == null || TextUtils.isEmpty(message.getNickname())) {
            return;
        }
        enterTipView.setText(message.getNickname() + " 进入房间");
        enterTipView.setVisibility(View.VISIBLE);
        enterTipView.removeCallbacks(hideEnterTip);
        enterTipView.postDelayed(hideEnterTip, ENTER_TIP_TIME);
    }
}
