package com.zaltatro.ktv.android.share.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.opus.ShareGift;
import com.zaltatro.ktv.android.common.dialog.BaseKtvDialog;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 分享作品后得到礼物时弹出：显示礼物图，按确定关闭。
 */
public class GiftDialog extends BaseKtvDialog {

    private final ImageView giftImage;

    public GiftDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(true);
        giftImage = (ImageView) findViewById(R.id.ktv_share_gift_img);
        findViewById(R.id.ktv_share_gift_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_share_gift_dialog, null);
    }

    public void setShareGift(ShareGift gift) {
        if (gift != null) {
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(gift.getGiftUrl())).into(giftImage);
        }
    }
}
