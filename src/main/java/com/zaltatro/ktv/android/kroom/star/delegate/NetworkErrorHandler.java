package com.zaltatro.ktv.android.kroom.star.delegate;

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
import com.zaltatro.common.utils.NetworkUtils;

import java.lang.ref.WeakReference;

/**
 * Shows the room network error banner. The view's tag holds the OR of the active error flags, and
 * the text shows the most recently shown one.
 */
public class NetworkErrorHandler implements View.OnClickListener {
    // Error types are bit flags, or-ed together in the error view's tag
    private static final int ERROR_TYPE_ZERO = 0;
    private static final int ERROR_TYPE_LIVE_ERROR = 1;
    private static final int ERROR_TYPE_PUSH_STREAM_ERROR = 2;
    private static final int ERROR_TYPE_NO_NETWORK_ERROR = 4;
    private static final int ERROR_TYPE_APPLY_MIC_ERROR = 8;
    private static final int ERROR_TYPE_ON_KICK_OUT_ERROR = 16;
    private static final int ERROR_TYPE_ON_DISCONNECT = 32;

    /**
     * A weak reference, so this handler does not keep the delegate alive.
     */
    WeakReference<StarRoomLiveDelegate> roomViewRef;
    private View errorView;
    private TextView errorText;
    private RetryCallback callback;

    public interface RetryCallback {
        void onRetry();
    }

    public NetworkErrorHandler(View parent, StarRoomLiveDelegate roomView) {
        init(parent);
        roomViewRef = new WeakReference<>(roomView);
    }

    public void setCallback(RetryCallback callback) {
        this.callback = callback;
    }

    //========================================================================================
    // Network Error Handling

    public BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity change first shows the linking text. Going offline while recording
            // adds the push flag, and being online hides the banner, which resets the tag.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (errorView == null) {
                    return;
                }

                Integer type = (Integer) errorView.getTag();
                showLinkingState();
                if (!NetworkUtils.isNetworkAvailable(context)
                        && roomViewRef != null && roomViewRef.get() != null && roomViewRef.get().isLiveRecording()) {
                    showError(ERROR_TYPE_PUSH_STREAM_ERROR);
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    hideError();
                }

                // Acts on the tag as it was before the show/hide above, so a network that comes back
                // reconnects the stream for the errors the banner held. For a tag of 2 or 3, the push
                // branch runs; for 1 alone, the live branch runs. Either way reconnectStream is
                // called at most once.
                if (type != null) {
                    if ((type & ERROR_TYPE_PUSH_STREAM_ERROR) == ERROR_TYPE_PUSH_STREAM_ERROR) {
                        if ((type & ERROR_TYPE_LIVE_ERROR) == ERROR_TYPE_LIVE_ERROR) {
                            /* live error*/
                            StarRoomLiveDelegate roomView = roomViewRef.get();
                            if (roomView != null) {
                                roomView.reconnectStream();
                            }
                            return;
                        }
                        /* push error*/
                        StarRoomLiveDelegate roomView = roomViewRef.get();
                        if (roomView != null) {
                            roomView.reconnectStream();
                        }
                        return;
                    }
                    if ((type & ERROR_TYPE_LIVE_ERROR) == ERROR_TYPE_LIVE_ERROR) {
                        /* live error*/
                        StarRoomLiveDelegate roomView = roomViewRef.get();
                        if (roomView != null) {
                            roomView.reconnectStream();
                        }
                    }
                }
            }
        }
    };

    /**
     * The tag starts at zero, so the Integer unboxing in showErrorWithCode and clear* never meets
     * null. The receiver registered here is unregistered in release().
     */
    private void init(View parent) {
        errorView = parent.findViewById(R.id.ktv_k_room_linear_room_network_error);
        errorView.setTag(ERROR_TYPE_ZERO);
        errorText = (TextView) parent.findViewById(R.id.ktv_k_room_tv_room_network_error);
        errorView.setOnClickListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        IntentBroadcaster.registerReceiver(connectivityReceiver,intentFilter);
    }

    /**
     * Only the apply-mic flag makes the banner retryable by tap. Taps are ignored for the other
     * flags.
     */
    public void handleErrorClick(View v) {
        if (v.getId() == R.id.ktv_k_room_linear_room_network_error) {
            Integer type = (Integer) v.getTag();
            if (type != null
                    && (type & ERROR_TYPE_APPLY_MIC_ERROR) == ERROR_TYPE_APPLY_MIC_ERROR) {
                /* apply mic */
                if (callback != null) {
                    callback.onRetry();
                }
            }
        }
    }

    /**
     * Falls back to the application context when the delegate is gone or has no context.
     */
    private Context resolveContext() {
        if (roomViewRef == null || roomViewRef.get() == null || roomViewRef.get().getActivity2() == null) {
            return KGCommonApplication.getContext();
        }
        return roomViewRef.get().getActivity2();
    }

    public void showError(int errorType) {
        showErrorWithCode(errorType, 0);
    }

    /**
     * The text reflects only this errorType, while the flags accumulate. For example, showError(1)
     * then showError(8) gives tag 9 with the mic text. errorCode is appended only for kick-out and
     * disconnect, e.g. "…:5". An unknown type sets the text to null but is still OR-ed in.
     */
    public void showErrorWithCode(int errorType, int errorCode) {
        if (errorView.getVisibility() == View.GONE) {
            errorView.setVisibility(View.VISIBLE);
        }

        String error = null;
        switch (errorType) {
            case ERROR_TYPE_LIVE_ERROR:
                error = resolveContext().getString(R.string.room_live_error);
                break;
            case ERROR_TYPE_PUSH_STREAM_ERROR:
                error = resolveContext().getString(R.string.room_push_stream_error);
                break;
            case ERROR_TYPE_NO_NETWORK_ERROR:
                error = resolveContext().getString(R.string.room_no_network_error);
                break;
            case ERROR_TYPE_APPLY_MIC_ERROR:
                error = resolveContext().getString(R.string.room_apply_mic_error);
                break;
            case ERROR_TYPE_ON_KICK_OUT_ERROR:
                error = resolveContext().getString(R.string.room_on_kickout_error) + ":" + errorCode;
                break;
            case ERROR_TYPE_ON_DISCONNECT:
                error = resolveContext().getString(R.string.room_on_disconnect_error) + ":" + errorCode;
                break;
        }

        errorText.setText(error);

        int type = (Integer) errorView.getTag();
        type |= errorType;
        errorView.setTag(type);
    }

    public void showLinkingState() {
        errorText.setText(R.string.room_link_live);
    }

    /**
     * The tag is reset only when the banner was visible. Hiding an already gone banner keeps the
     * flags.
     */
    public void hideError() {
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setVisibility(View.GONE);
            errorView.setTag(ERROR_TYPE_ZERO);
        }
    }

    /**
     * Drops one flag, hides when none remain, and otherwise re-shows a remaining message with push
     * first. For example, tag 11 (1|2|8) becomes 3 and shows the push text. The bit is tested
     * before XOR, so this never sets it.
     */
    public void clearMicError() {
        int errorType = (int) errorView.getTag();
        if ((errorType & ERROR_TYPE_APPLY_MIC_ERROR) == ERROR_TYPE_APPLY_MIC_ERROR) {
            errorType = errorType ^ ERROR_TYPE_APPLY_MIC_ERROR;
        }
        if (errorType == ERROR_TYPE_ZERO || errorType == 0) {
            errorView.setTag(ERROR_TYPE_ZERO);
            hideError();
        } else {
            errorView.setTag(errorType);
            if ((errorType & ERROR_TYPE_PUSH_STREAM_ERROR) == ERROR_TYPE_PUSH_STREAM_ERROR) {
                showError(ERROR_TYPE_PUSH_STREAM_ERROR);
            } else if ((errorType & ERROR_TYPE_LIVE_ERROR) == ERROR_TYPE_LIVE_ERROR) {
                showError(ERROR_TYPE_LIVE_ERROR);
            }
        }
    }

    /**
     * Same pattern as clearMicError for the live flag. Push is preferred over mic.
     */
    public void clearLiveError() {
        int errorType = (int) errorView.getTag();
        if ((errorType & ERROR_TYPE_LIVE_ERROR) == ERROR_TYPE_LIVE_ERROR) {
            errorType = errorType ^ ERROR_TYPE_LIVE_ERROR;
        }
        if (errorType == ERROR_TYPE_ZERO || errorType == 0) {
            errorView.setTag(ERROR_TYPE_ZERO);
            hideError();
        } else {
            errorView.setTag(errorType);
            if ((errorType & ERROR_TYPE_PUSH_STREAM_ERROR) == ERROR_TYPE_PUSH_STREAM_ERROR) {
                showError(ERROR_TYPE_PUSH_STREAM_ERROR);
            } else if ((errorType & ERROR_TYPE_APPLY_MIC_ERROR) == ERROR_TYPE_APPLY_MIC_ERROR) {
                showError(ERROR_TYPE_APPLY_MIC_ERROR);
            }
        }
    }


    /**
     * Same pattern for the push flag. Live is preferred over mic.
     */
    public void clearPushError() {
        int errorType = (int) errorView.getTag();
        if ((errorType & ERROR_TYPE_PUSH_STREAM_ERROR) == ERROR_TYPE_PUSH_STREAM_ERROR) {
            errorType = errorType ^ ERROR_TYPE_PUSH_STREAM_ERROR;
        }
        if (errorType == ERROR_TYPE_ZERO || errorType == 0) {
            errorView.setTag(ERROR_TYPE_ZERO);
            hideError();
        } else {
            errorView.setTag(errorType);
            if ((errorType & ERROR_TYPE_LIVE_ERROR) == ERROR_TYPE_LIVE_ERROR) {
                showError(ERROR_TYPE_LIVE_ERROR);
            } else if ((errorType & ERROR_TYPE_APPLY_MIC_ERROR) == ERROR_TYPE_APPLY_MIC_ERROR) {
                showError(ERROR_TYPE_APPLY_MIC_ERROR);
            }
        }
    }

    /**
     * Pairs with the registration in init; it must be called to stop broadcasts.
     */
    public void release() {
        IntentBroadcaster.unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;

        if (errorView != null) {
            errorView.setOnClickListener(null);
        }
    }

    /**
     * Data collection failures are swallowed so the click is still handled.
     */
    @Override
    public void onClick(View v) {
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable throwable) {
        }
        handleErrorClick(v);
    }
}
