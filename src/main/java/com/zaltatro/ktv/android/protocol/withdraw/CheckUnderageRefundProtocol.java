/*
 * Asks, through a signed request, whether a recipient should get an underage refund notice for a
 * player and a type value, and returns a CheckUnderageRefund to an optional listener. The static
 * helper runs the check on its own instance and shows the server's toast text on a fragment, doing
 * nothing when the request fails.
 */
package com.zaltatro.ktv.android.protocol.withdraw;

import android.content.Context;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.withdraw.CheckUnderageRefund;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;
import com.zaltatro.ktv.android.protocol.base.SignedProtocol;

import java.lang.ref.WeakReference;

/**
 * 查询收款人是否可以获取未成年人退款提醒
 */

public class CheckUnderageRefundProtocol extends SignedProtocol {

    public CheckUnderageRefundProtocol(Context context) {
        super(context);
    }

    public void checkUnderageRefund(long playerId, int type, final CheckUnderageRefundCallback callback) {

        ConfigKey key = KtvUrlConfigKeys.withdrawCheckRecipientNonageRefundUrl;
        String url = ConfigUrls.getUrlF(key);

        putParam("playerId", playerId);
        putParam("type", type);

        // The caller's callback is passed to requestWithCallback as well as wrapped by the
        // handler, which drops fromCache and tolerates a null callback.
        requestWithCallback(key, url, new ResponseHandler<CheckUnderageRefund>(CheckUnderageRefund.class) {
            @Override
            public void onSuccess(CheckUnderageRefund data, boolean fromCache) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {
                if (callback != null) {
                    callback.onFailure(status, msg, error);
                }
            }
        }, callback);
    }

    /** 让外层可以便捷调用 */
    public static void checkUnderageRefundAndShowToast(long playerId, int type, final DelegateFragment fragment) {
        // A weak reference keeps the pending request from holding the fragment; if the fragment is
        // collected before the answer, no toast is shown.
        final WeakReference<DelegateFragment> fragmentRef = new WeakReference<>(fragment);
        new CheckUnderageRefundProtocol(null).checkUnderageRefund(playerId, type, new CheckUnderageRefundCallback() {
            @Override
            public void onSuccess(CheckUnderageRefund data) {
                // A toast appears only when data is non-null, its toast text is non-empty, and the
                // fragment is still present and alive.
                if (data != null) {
                    String toastText = data.getToast();
                    if (!StringUtils.isEmpty(toastText)) {
                        DelegateFragment frag = fragmentRef.get();
                        if (frag != null && frag.isAlive()) {
                            ToastUtils.show(frag.getContext(), toastText);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int status, String msg, ProtocolError error) {

            }
        });
    }

    public interface CheckUnderageRefundCallback extends ResponseListener<CheckUnderageRefund> {}
}
