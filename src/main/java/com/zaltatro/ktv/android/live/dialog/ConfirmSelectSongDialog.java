package com.zaltatro.ktv.android.live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.CoinBeanResolver;
import com.zaltatro.ktv.android.live.enitity.ResultEntity;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 观众点歌的二次确认：歌名、点歌价格和自己的唱币余额。余额够才发点唱请求（唱币由服务器扣，主播拒绝时退回）；
 * 不够时提示唱币不足。
 */
public class ConfirmSelectSongDialog extends BaseKtvDialog {

    private long anchorId;
    private long roomId;
    private int price;
    private long balance;
    private SongInfo song;
    private boolean requesting;
    private TextView songView;
    private TextView priceView;
    private TextView balanceView;

    public ConfirmSelectSongDialog(Context context, long anchorId, long roomId) {
        super(context);
        this.anchorId = anchorId;
        this.roomId = roomId;
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(32, 24, 32, 24);
        songView = new TextView(context);
        priceView = new TextView(context);
        balanceView = new TextView(context);
        root.addView(songView);
        root.addView(priceView);
        root.addView(balanceView);
        Button confirm = new Button(context);
        confirm.setText("确认点歌");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                demandSong();
            }
        });
        root.addView(confirm);
        return root;
    }

    public void showDialog(int price, long balance, SongInfo song) {
        this.price = price;
        this.song = song;
        songView.setText(song == null ? "" : "《" + song.getSongNameWithTag() + "》");
        priceView.setText(CoinBeanResolver.resolve("点歌价格：" + price + "唱币"));
        setBalance(balance);
        show();
    }

    public void setBalance(long balance) {
        this.balance = balance;
        balanceView.setText(CoinBeanResolver.resolve("我的唱币：" + balance));
    }

    private void demandSong() {
        if (song == null || requesting) {
            return;
        }
        if (balance < price) {
            ToastUtils.show(getContext(), CoinBeanResolver.resolve("唱币不足，充值后再点歌吧"));
            return;
        }
        requesting = true;
        new DemandSongProtocol(getContext()).demand(anchorId, roomId, song.getSongId(), song.getSongNameWithTag(), price,
                new ResponseHandler<ResultEntity>(ResultEntity.class) {
                    @Override
                    public void onSuccess(ResultEntity result, boolean isCache) {
                        requesting = false;
                        balance -= price;
                        ToastUtils.show(getContext(), "点歌成功，等主播同意");
                        dismiss();
                    }

                    @Override
                    public void onFailure(int code, String reason, ProtocolError protocolErr) {
                        requesting = false;
                        ToastUtils.show(getContext(), reason);
                    }
                });
    }

    /** 点唱请求 */
    static class DemandSongProtocol extends BaseProtocol {

        DemandSongProtocol(Context context) {
            super(context);
        }

        void demand(long anchorId, long roomId, int songId, String songName, int price, ResponseHandler<ResultEntity> handler) {
            putParam("anchorId", anchorId);
            putParam("roomId", roomId);
            putParam("playerId", GlobalUser.getPlayerId());
            putParam("songId", songId);
            putParam("songName", songName);
            putParam("price", price);
            super.request(KtvUrlConfigKeys.demandSongUrl, ConfigUrls.getUrl(KtvUrlConfigKeys.demandSongUrl), handler);
        }
    }
}
