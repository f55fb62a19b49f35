/*
 * Extends the chorus segment list with two checkboxes per row, one marking a segment as sung by
 * the user and one as sung together. Title, flag and colours are rendered as in the parent, and
 * the checkbox states follow the sing type. A click that leaves a box checked sets the entity to
 * I_SING or CHORUS_SING; a click that unchecks it hands the entity to the pickup fragment. In both
 * cases the listener is then told the new checked state. Its own loadHeadImage ties Glide requests
 * to the fragment and shares the parent's frames and cached heads.
 */
package com.zaltatro.ktv.android.record.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.record.activity.ChorusRecordPickupFragment;
import com.zaltatro.ktv.android.record.entity.ChorusRecordDepartEntity;

public class ChorusPickupAdapter extends ChorusDepartAdapter {
    private ChorusRecordPickupFragment pickupFragment;
    /**
     * Must be set through setCheckListener before any checkbox is clicked, since each click calls
     * it directly.
     */
    private ChorusCheckListener listener;

    public ChorusPickupAdapter(Context mContext, ChorusRecordPickupFragment fragment, PlayerBase player) {
        super(mContext, player);
        pickupFragment = fragment;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[]{R.id.ktv_flag_icon,
                R.id.ktv_chorus_lyric_pickup_txt,
                R.id.ktv_i_sing_checkbox,
                R.id.ktv_chorus_sing_checkbox};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.ktv_chorus_lyric_pickup_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder viewHolder) {
        final ImageView flagIcon = (ImageView) viewHolder.getView(R.id.ktv_flag_icon);
        TextView titleText = (TextView) viewHolder.getView(R.id.ktv_chorus_lyric_pickup_txt);
        final CheckBox iSingCheckBox = (CheckBox) viewHolder.getView(R.id.ktv_i_sing_checkbox);
        final CheckBox chorusCheckBox = (CheckBox) viewHolder.getView(R.id.ktv_chorus_sing_checkbox);
        final ChorusRecordDepartEntity entity = getItems().get(position);
        //和唱片段上面显示自己和对方的默认头像
        flagIcon.setImageBitmap(defaultHead);
        flagIcon.setTag(R.id.ktv_flag_icon, null);
        titleText.setText(entity.getTitle());
        //显示头像
        if (entity.getSingType() == ChorusRecordDepartEntity.SingType.I_SING) {
            if (GlobalUser.getPlayerId() > 0) {
                loadHeadImage(GlobalUser.getHeadImg(), meHeadBg, flagIcon);
            } else {
                flagIcon.setImageBitmap(meFlagIcon);
            }
            titleText.setTextColor(whiteColor);
            // Both boxes are set in every branch because rows are reused; a sing type matching no
            // branch leaves them as the previous binding set them.
            iSingCheckBox.setChecked(true);
            chorusCheckBox.setChecked(false);
        } else if (entity.getSingType() == ChorusRecordDepartEntity.SingType.HE_SING) {
            loadHeadImage(player.getHeadImg(), otherHeadBg, flagIcon);
            titleText.setTextColor(grayColor);
            iSingCheckBox.setChecked(false);
            chorusCheckBox.setChecked(false);
        } else if (entity.getSingType() == ChorusRecordDepartEntity.SingType.SHE_SING) {
            loadHeadImage(player.getHeadImg(), otherHeadBg, flagIcon);
            titleText.setTextColor(grayColor);
            iSingCheckBox.setChecked(false);
            chorusCheckBox.setChecked(false);
        } else if (entity.getSingType() == ChorusRecordDepartEntity.SingType.IT_SING) {
            loadHeadImage(player.getHeadImg(), otherHeadBg, flagIcon);
            titleText.setTextColor(grayColor);
            iSingCheckBox.setChecked(false);
            chorusCheckBox.setChecked(false);
        } else if (entity.getSingType() == ChorusRecordDepartEntity.SingType.CHORUS_SING) {
            flagIcon.setImageBitmap(chorusFlagIcon);
            titleText.setTextColor(chorusColor);
            iSingCheckBox.setChecked(false);
            chorusCheckBox.setChecked(true);
        }

        //控制head显隐
        if (entity.isVisible()) {
            flagIcon.setVisibility(View.VISIBLE);
        } else {
            flagIcon.setVisibility(View.INVISIBLE);
        }

        // The click listener is replaced on every bind, so it always closes over this row's entity
        // and boxes rather than stacking handlers on a reused view.
        viewHolder.getView(R.id.ktv_i_sing_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Throwable from click tracking is swallowed, so handleCheck still runs if
                // tracking fails.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleCheck(v);
            }

            public void handleCheck(View v) {
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // already the new state.
                if (iSingCheckBox.isChecked()) {
                    // Only the sing type changes; the chorus box is not unchecked here and is
                    // updated only when the row is rendered again.
                    entity.setSingType(ChorusRecordDepartEntity.SingType.I_SING);
                } else {
                    // On uncheck, the entity's new sing type is left to the fragment's
                    // onItemUnchecked.
                    pickupFragment.onItemUnchecked(entity);
                }
                listener.onCheckChanged(iSingCheckBox.isChecked());
            }
        });
        viewHolder.getView(R.id.ktv_chorus_sing_checkbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                handleCheck(v);
            }

            public void handleCheck(View v) {
                if (chorusCheckBox.isChecked()) {
                    entity.setSingType(ChorusRecordDepartEntity.SingType.CHORUS_SING);
                } else {
                    pickupFragment.onItemUnchecked(entity);
                }
                listener.onCheckChanged(chorusCheckBox.isChecked());
            }
        });
    }

    public void setCheckListener(ChorusCheckListener listener) {
        this.listener = listener;
    }

    /**
     * The parent's loadHeadImage is private, so the parent's renderData keeps using its own copy
     * and this one serves only this class's renderData. Glide.with(fragment) binds each request to
     * the fragment's lifecycle instead of the context's.
     */
    private void loadHeadImage(String headImg, final Bitmap background, final ImageView imageView) {
        if (TextUtils.isEmpty(headImg)) {
            return;
        }
        // 已合成过的头像直接复用
        if (background == otherHeadBg && cachedOtherHead != null && !cachedOtherHead.isRecycled()) {
            imageView.setImageBitmap(cachedOtherHead);
        } else if (background == meHeadBg && cachedMeHead != null && !cachedMeHead.isRecycled()) {
            imageView.setImageBitmap(cachedMeHead);
        } else {
            final Object token = new Object();
            imageView.setTag(R.id.ktv_flag_icon, token);
            Glide.with(pickupFragment).load(ImageUrlUtils.getImageUrl(headImg)).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null && !resource.isRecycled()) {
                        Bitmap composeHead = composeAvatar(resource, background);
                        if (background == otherHeadBg) {
                            // Writes the parent's protected cache fields, so the parent's loader
                            // also reuses heads composed here.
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
                    // Restores the default head on failure only while this request's token still
                    // owns the view.
                    if (imageView.getTag(R.id.ktv_flag_icon) == token) {
                        imageView.setImageBitmap(defaultHead);
                    }
                }
            });
        }
    }

    /**
     * Receives the new checked state after each click on either checkbox.
     */
    public static interface ChorusCheckListener {
        public void onCheckChanged(boolean isChecked);
    }
}
