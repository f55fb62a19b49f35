package com.zaltatro.ktv.android.contribute.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.ads.BuyTicket;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.event.contribute.ContributeStateEvent;
import com.zaltatro.ktv.android.protocol.ads.OpusPutInProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseListener;

import de.greenrobot.event.EventBus;

/**
 * 把作品推广到动态区：显示作品名，确认后用一次推广机会投放（成功或失败都发 ContributeStateEvent(3, 结果)）
 */
public class ContributeOpusDialog extends BaseKtvDialog implements View.OnClickListener {

    private TextView opusNameView;
    private OpusBaseInfo opus;
    private int source;
    private OpusPutInProtocol protocol;
    private boolean requesting;

    public ContributeOpusDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.ktv_contribute_opus_dialog, null);
        opusNameView = (TextView) view.findViewById(R.id.ktv_contribute_opus_name);
        view.findViewById(R.id.ktv_contribute_opus_confirm).setOnClickListener(this);
        view.findViewById(R.id.ktv_contribute_opus_close).setOnClickListener(this);
        return view;
    }

    public void setData(OpusBaseInfo opus, String albumUrl, int source) {
        this.opus = opus;
        this.source = source;
        opusNameView.setText(opus == null ? "" : opus.getOpusName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ktv_contribute_opus_confirm) {
            putIn();
        } else {
            dismiss();
        }
    }

    private void putIn() {
        long userId = GlobalUser.getUserId();
        if (opus == null || userId <= 0 || requesting) {
            return;
        }
        if (protocol == null) {
            protocol = new OpusPutInProtocol(mContext);
        }
        requesting = true;
        protocol.putIn(userId, opus.getOpusId(), source, new ResponseListener<BuyTicket>() {
            @Override
            public void onSuccess(BuyTicket result) {
                requesting = false;
                boolean success = result != null && result.getStatus() == 1;
                ToastUtils.show(mContext, success ? "推广成功" : "推广失败");
                EventBus.getDefault().post(new ContributeStateEvent(3, success));
                dismiss();
            }

            @Override
            public void onFailure(int code, String reason, ProtocolError protocolErr) {
                requesting = false;
                ToastUtils.show(mContext, StringUtils.isEmpty(reason) ? "推广失败" : reason);
                EventBus.getDefault().post(new ContributeStateEvent(3, false));
                dismiss();
            }
        });
    }
}
