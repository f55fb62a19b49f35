/*
 * Drives the room's bottom network-error bar. Active problems are kept as bit flags ORed into the
 * error view's tag: showErrorState adds a flag and shows its text, and each clear method removes
 * one flag and either re-shows a remaining one or hides the bar. A connectivity receiver
 * registered in the constructor shows a linking text and asks the delegate to reconnect the stream
 * when the push or live flag is set. Tapping the bar calls onApplyMicRetry only while flag 8 is
 * set; release unregisters the receiver, and the delegate is held weakly.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;

import java.lang.ref.WeakReference;

public class NetworkErrorHelper implements View.OnClickListener {
    WeakReference<KRoomLiveDelegate> roomRef;

    public NetworkErrorHelper(View container, KRoomLiveDelegate delegate) {
        bindViews(container);
        roomRef = new WeakReference<>(delegate);
    }

    /*-----------------底部信号错误提示------------------*/

    private View networkErrorView;
    private TextView networkErrorText;

    private void bindViews(View container) {
        networkErrorView = container.findViewById(R.id.ktv_k_room_linear_room_network_error);
        // Tag 0 means no flags. Every method reads the tag back as an Integer bitmask, so it must
        // not be overwritten with another type.
        networkErrorView.setTag(0);
        networkErrorText = (TextView) container.findViewById(R.id.ktv_k_room_tv_room_network_error);
        networkErrorView.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // networkReceiver is already built here, even though it is declared at the bottom, because
        // field initializers run before the constructor body.
        IntentBroadcaster.registerReceiver(networkReceiver, intentFilter);
    }

    private NetworkErrorListener listener;

    public void setListener(NetworkErrorListener listener) {
        this.listener = listener;
    }

    public interface NetworkErrorListener {
        void onApplyMicRetry();
    }

    @Override
    public void onClick(View v) {
        try {
            // Tracking failures are swallowed so they never block the retry handling.
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable t) {
        }
        handleErrorClick(v);
    }

    public void handleErrorClick(View v) {
        if (v.getId() == R.id.ktv_k_room_linear_room_network_error) {
            Integer value = (Integer) v.getTag();
            if (value != null) {
                // Only flag 8 acts on a tap: tag 10 (2|8) triggers the retry, while tag 3 (1|2)
                // does nothing.
                if ((value & 8) == 8) {
                    if (listener != null) {
                        listener.onApplyMicRetry();
                    }
                }
            }
        }
    }

    /**
     * 0表示正常
     * 1直播出错 (包括 服务器拉流异常、sdk直播异常)
     * 2推流出错
     * 4表示无网的状态
     * 8 表示firstline拿不到申请麦位失败了
     *
     * @param errorStatus
     */
    public void showErrorState(int errorStatus) {
        if (networkErrorView.getVisibility() == View.GONE) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        String text = null;
        // Only the four single-bit values pick a text; any other value sets null text while still
        // ORing its bits into the tag.
        switch (errorStatus) {
            case 8:
                text = getDisplayContext().getString(R.string.room_apply_mic_error);
                break;
            case 1:
                text = getDisplayContext().getString(R.string.room_live_error);
                break;
            case 2:
                text = getDisplayContext().getString(R.string.room_push_stream_error);
                break;
            case 4:
                text = getDisplayContext().getString(R.string.room_no_network_error);
                break;
        }
        networkErrorText.setText(text);
        Integer status = (Integer) networkErrorView.getTag();
        // ORing keeps earlier flags and makes repeated calls harmless. For example, with tag 2,
        // showErrorState(8) leaves tag 10 and shows the apply-mic text.
        status = status | errorStatus;
        networkErrorView.setTag(status);
    }

    private Context getDisplayContext() {
        Context context = KGCommonApplication.getContext();
        // Strings come from the delegate's activity while it exists, and from the application
        // context once the delegate or its activity is gone.
        if (roomRef != null && roomRef.get() != null && roomRef.get().getActivity2() != null) {
            context = roomRef.get().getActivity2();
        }
        return context;
    }

    /**
     * 显示拉流、推流loading
     *
     * @param errorStatus 0 表示拉流 , 1表示拉流buffering  2表示推流重连loading
     */
    public void showBufferingStatus(int errorStatus) {
        if (networkErrorView.getVisibility() == View.GONE) {
            networkErrorView.setVisibility(View.VISIBLE);
        }
        // The loading text is the default for 0 and for any value other than 1 and 2. Unlike
        // showErrorState, this method leaves the tag unchanged.
        String text = getDisplayContext().getString(R.string.room_network_loading);
        switch (errorStatus) {
            case 1:
                text = getDisplayContext().getString(R.string.room_pull_stream_buffering);
                break;
            case 2:
                text = getDisplayContext().getString(R.string.room_stream_reconnecting);
                break;
        }
        networkErrorText.setText(text);
    }

    public void showLinkingText() {
        networkErrorText.setText(R.string.room_link_live);
    }

    public void hideErrorView() {
        // The tag is reset only if the bar was visible; hiding a bar that is already hidden leaves
        // the flags as they were.
        if (networkErrorView.getVisibility() == View.VISIBLE) {
            networkErrorView.setVisibility(View.GONE);
            networkErrorView.setTag(0);
        }
    }

    /**
     * 清除申请麦位失败状态
     */
    public void clearApplyMicFlag() {
        Integer value = (Integer) networkErrorView.getTag();
        // XOR runs only when the bit is set, so clearing a flag that is absent leaves the value
        // unchanged.
        if ((value & 8) == 8) {
            value = value ^ 8;
        }
        if (value != 0 && value != 0) {
            networkErrorView.setTag(value);
            // Re-shows the remaining error, push first, then live, then no network. Example: 10
            // clears to 2 and shows the push error.
            if ((value & 2) == 2) {
                showErrorState(2);
            } else if ((value & 1) == 1) {
                showErrorState(1);
            } else if ((value & 4) == 4) {
                showErrorState(4);
            }
        } else {
            networkErrorView.setTag(0);
            hideErrorView();
        }
    }

    /**
     * 清除拉流失败状态
     */
    public void clearLiveErrorFlag() {
        Integer value = (Integer) networkErrorView.getTag();
        // After clearing, push is re-shown first and apply-mic second. A remaining flag 4 alone
        // stays in the tag with the text untouched: for example, 5 becomes 4 and the bar stays up.
        if ((value & 1) == 1) {
            value = value ^ 1;
        }
        if (value != 0 && value != 0) {
            networkErrorView.setTag(value);
            if ((value & 2) == 2) {
                showErrorState(2);
            } else if ((value & 8) == 8) {
                showErrorState(8);
            }
        } else {
            networkErrorView.setTag(0);
            hideErrorView();
        }

    }

    /**
     * 清除推流状态
     */
    public void clearPushStreamFlag() {
        Integer value = (Integer) networkErrorView.getTag();
        if ((value & 2) == 2) {
            value = value ^ 2;
        }
        if (value != 0 && value != 0) {
            networkErrorView.setTag(value);
            // After clearing, live is re-shown first and apply-mic second. With 6, the value
            // becomes 4, neither branch runs, and the bar keeps its current text.
            if ((value & 1) == 1) {
                showErrorState(1);
            } else if ((value & 8) == 8) {
                showErrorState(8);
            }
        } else {
            networkErrorView.setTag(0);
            hideErrorView();
        }
    }

    public void release() {
        // Undoes the registration made in bindViews and detaches the click listener; the views
        // themselves are kept.
        IntentBroadcaster.unregisterReceiver(networkReceiver);
        networkReceiver = null;
        if (networkErrorView != null) {
            networkErrorView.setOnClickListener(null);
        }
    }

    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                return;
            }
            if (networkErrorView == null) return;
            // The linking text is shown on every connectivity change while the view exists,
            // whatever the flags are.
            showLinkingText();
            Integer value = (Integer) networkErrorView.getTag();
            if (value != null) {
                if ((value & 2) == 2 && (value & 2) == 2) {
                    KRoomLiveDelegate delegate = roomRef.get();
                    if (delegate != null) {
                        delegate.reconnectStream();
                    }
                    return;
                }
                // The push flag is checked before the live flag, and either one makes the delegate
                // reconnect the stream; flags 4 or 8 alone only change the text. For example, tag
                // 5 (1|4) reaches the live branch and reconnects.
                if ((value & 2) == 2) {
                    KRoomLiveDelegate delegate = roomRef.get();
                    if (delegate != null) {
                        delegate.reconnectStream();
                    }
                    return;
                }
                if ((value & 1) == 1) {
                    KRoomLiveDelegate delegate = roomRef.get();
                    if (delegate != null) {
                        delegate.reconnectStream();
                    }
                    return;
                }
            }


        }
    };
}
