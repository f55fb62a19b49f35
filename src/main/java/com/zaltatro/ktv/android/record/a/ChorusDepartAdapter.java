/*
 * Lists chorus lyric segments, each with a title and a flag image showing who sings it: the local
 * user, the partner player, or both together. renderData resets the flag to a default head, then,
 * by sing type, either sets a fixed icon or calls loadHeadImage. loadHeadImage fetches an avatar
 * with Glide, composes it onto a frame through composeAvatar and caches one composed result per
 * frame. A token stored on the flag view under its own id lets late Glide callbacks skip views
 * that were rebound in the meantime. Colours and decoded bitmaps loaded in bindPlayer are shared
 * by every row.
 */
package com.zaltatro.ktv.android.record.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.record.entity.ChorusRecordDepartEntity;

public class ChorusDepartAdapter extends BaseListAdapter2<ChorusRecordDepartEntity> {
    /**
     * Partner whose head image is loaded for HE_SING, SHE_SING and IT_SING rows, so it must be
     * non-null before such a row is rendered.
     */
    protected PlayerBase player;
    protected int whiteColor;
    protected int grayColor;
    protected int chorusColor;
    protected Bitmap otherHeadBg;
    protected Bitmap meHeadBg;
    /**
     * Its width and height fix the size of the cropped avatar, and composeAvatar returns null when
     * either is zero or less.
     */
    protected Bitmap headMask;
    protected Bitmap meFlagIcon;
    protected Bitmap chorusFlagIcon;
    protected Bitmap defaultHead;
    /**
     * Composed partner avatar, keyed by the frame alone, so once set it is reused for every
     * partner row whatever URL later calls pass.
     */
    protected Bitmap cachedOtherHead;
    protected Bitmap cachedMeHead;

    public ChorusDepartAdapter(Context mContext, PlayerBase player) {
        super(mContext);
        // The inherited context field is set before bindPlayer, which reads every resource through
        // it.
        this.mContext = mContext;
        bindPlayer(player);
    }

    /**
     * Can be called again to switch partner; each call decodes every colour and bitmap afresh but
     * leaves the cached composed heads in place.
     */
    public void bindPlayer(PlayerBase player) {
        this.player = player;
        whiteColor = mContext.getResources().getColor(R.color.ktv_chorus_white);
        grayColor = mContext.getResources().getColor(R.color.ktv_chorus_gray);
        // chorusColor reads the same colour resource as whiteColor.
        chorusColor = mContext.getResources().getColor(R.color.ktv_chorus_white);

        headMask = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ktv_lyric_head_mask);
        meHeadBg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ktv_lyric_me_head_bg);
        otherHeadBg = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ktv_lyric_other_head_bg);

        chorusFlagIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ktv_chorus_flag_icon);
        meFlagIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ktv_me_flag_icon);
        defaultHead = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ktv_lyric_other_default);
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_flag_icon, R.id.ktv_chorus_lyric_pickup_txt};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_chorus_lyric_depart_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        ImageView flagIcon = (ImageView) viewHolder.getView(R.id.ktv_flag_icon);
        TextView titleText = (TextView) viewHolder.getView(R.id.ktv_chorus_lyric_pickup_txt);
        final ChorusRecordDepartEntity entity = getItems().get(position);
        titleText.setText(entity.getTitle());
        //和唱片段上面显示自己和对方的默认头像
        flagIcon.setImageBitmap(defaultHead);
        flagIcon.setTag(R.id.ktv_flag_icon, null);
        //显示头像
        if (entity.getSingType() == ChorusRecordDepartEntity.SingType.I_SING) {
            // A player id above 0 loads the user's own head image onto the "me" frame; otherwise
            // the static me-flag icon is shown.
            if (GlobalUser.getPlayerId() > 0) {
                loadHeadImage(GlobalUser.getHeadImg(), meHeadBg, flagIcon);
            } else {
                flagIcon.setImageBitmap(meFlagIcon);
            }
            titleText.setTextColor(whiteColor);
        } else if (entity.getSingType() == ChorusRecordDepartEntity.SingType.HE_SING) {
            loadHeadImage(player.getHeadImg(), otherHeadBg, flagIcon);
            titleText.setTextColor(grayColor);
        } else if (entity.getSingType() == ChorusRecordDepartEntity.SingType.SHE_SING) {
            loadHeadImage(player.getHeadImg(), otherHeadBg, flagIcon);
            titleText.setTextColor(grayColor);
        } else if (entity.getSingType() == ChorusRecordDepartEntity.SingType.IT_SING) {
            loadHeadImage(player.getHeadImg(), otherHeadBg, flagIcon);
            titleText.setTextColor(grayColor);
        } else if (entity.getSingType() == ChorusRecordDepartEntity.SingType.CHORUS_SING) {
            flagIcon.setImageBitmap(chorusFlagIcon);
            titleText.setTextColor(chorusColor);
        }

        //控制head显隐
        if (entity.isVisible()) {
            flagIcon.setVisibility(View.VISIBLE);
        } else {
            flagIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void loadHeadImage(String headImg, final Bitmap background, final ImageView imageView) {
        // An empty or null URL returns at once, leaving the default head that renderData set.
        if (TextUtils.isEmpty(headImg)) {
            return;
        }
        // 已合成过的头像直接复用
        if (background == otherHeadBg && cachedOtherHead != null && !cachedOtherHead.isRecycled()) {
            imageView.setImageBitmap(cachedOtherHead);
        } else if (background == meHeadBg && cachedMeHead != null && !cachedMeHead.isRecycled()) {
            imageView.setImageBitmap(cachedMeHead);
        } else {
            // A new Object compared by identity. If renderData later clears the tag, or another
            // load sets a newer token, the callbacks below see a different tag and leave the view
            // alone.
            final Object token = new Object();
            imageView.setTag(R.id.ktv_flag_icon, token);
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(headImg)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null && !resource.isRecycled()) {
                        // The head is composed and cached even when the view no longer matches the
                        // token, so the cache still fills for later rows.
                        Bitmap composeHead = composeAvatar(resource, background);
                        // background is compared by reference with the fields, so a bitmap that is
                        // neither frame is composed but not cached.
                        if (background == otherHeadBg) {
                            cachedOtherHead = composeHead;
                        } else if (background == meHeadBg) {
                            cachedMeHead = composeHead;
                        }
                        if (composeHead != null && !composeHead.isRecycled()
                                && imageView.getTag(R.id.ktv_flag_icon) == token) {
                            imageView.setImageBitmap(composeHead);
                        }
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (imageView.getTag(R.id.ktv_flag_icon) == token) {
                        // A failed load puts back the default head, but only while this request
                        // still owns the view.
                        imageView.setImageBitmap(defaultHead);
                    }
                }
            });
        }
    }

    /**
     * 将头像和框架合成一个新的图片
     */
    protected Bitmap composeAvatar(Bitmap head, Bitmap background) {
        // Returns null for a missing or recycled head or frame and for a frame or mask with no
        // size; the Glide callbacks check for null before using the result.
        if (head == null || head.isRecycled() || background == null || background.isRecycled() || background.getWidth() <= 0 || background.getHeight() <= 0 || headMask.getWidth() <= 0 || headMask.getHeight() <= 0)
            return null;
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        // SRC_IN keeps head pixels only where the mask, drawn first, has alpha, so the head takes
        // the mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 头像
        Bitmap scaledHead = BitmapUtils.scaleBitmap(head, headMask.getWidth(), headMask.getHeight());
        // If scaling fails, the unscaled head is drawn from the origin and clipped to the mask's
        // bounds.
        Bitmap drawnHead = scaledHead;
        if (scaledHead == null || scaledHead.isRecycled())
            drawnHead = head;

        // 按遮罩裁剪后的头像
        Bitmap vipbd = Bitmap.createBitmap(headMask.getWidth(), headMask.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(vipbd);
        canvas.drawBitmap(headMask, 0, 0, null);
        canvas.drawBitmap(drawnHead, 0, 0, paint);

        // Centres the masked head on the frame. For example, a 120x120 frame and a 100x100 mask
        // give left = top = 10; a mask larger than the frame gives negative offsets and is
        // clipped.
        int left = (background.getWidth() - headMask.getWidth()) / 2;
        int top = (background.getHeight() - headMask.getHeight()) / 2;
        // ARGB_4444 keeps 4 bits per channel, half the memory of ARGB_8888 at lower colour depth.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(),
                Bitmap.Config.ARGB_4444);
        canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        canvas.drawBitmap(vipbd, left, top, null);

        // Only the intermediates are recycled; the input head and frame are left untouched for
        // their owners.
        if (scaledHead != null)
            scaledHead.recycle();
        vipbd.recycle();

        return result;
    }
}
