/*
 * Renders each chorus record as a row showing both players' avatars and nicknames, the opus name
 * and a mark button. renderData reads the record and skips it when the record or either player is
 * missing. It then picks the row background from the read status and wires two click handlers: the
 * row handler calls the opus listener and the button handler calls the mark listener. The opus
 * listener must be set before rows are bound, because renderData decides on each bind whether the
 * row gets a click handler at all, while the mark listener is read only when the button is
 * pressed. updateSkin rebinds every row, so unread backgrounds are rebuilt with the current skin
 * color.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StateDrawableUtils;
import com.zaltatro.dto.sing.opus.ChorusOpusInfo;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.widget.skinWidget.SkinCommonIconText;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;

/**
 * 与我合唱列表适配器
 */

public class ChorusOpusAdapter extends BaseListAdapter2<ChorusOpusInfo> implements Skinnable{

    /**
     * Passed to each PlayerAvatarBinder created while binding rows.
     */
    private Fragment fragment;
    /**
     * Read at click time, so it may be set or changed after rows are bound.
     */
    private OnMarkClickListener listener;
    /**
     * Checked while binding a row; a row bound while this is null gets no click handler until it
     * is bound again.
     */
    private OnOpusClickListener opusClickListener;
    /** Shown for a row whose opus has no name of its own (the chorus's song name). */
    private String defaultOpusName;

    /**
     * Leaves defaultOpusName null, so a row whose opus name is empty gets null as its title text.
     */
    public ChorusOpusAdapter(Fragment fragment, Context context) {
        super(context);
        this.fragment=fragment;
    }

    public ChorusOpusAdapter(Fragment fragment, Context context, String opusName) {
        this(fragment, context);
        this.defaultOpusName = opusName;
    }

    @Override
    public int[] getFindViewByIDs(int index) {
        // Every id that renderData fetches from the holder appears here.
        int mFindViewByIds[] = new int[]{
                R.id.ktv_chorus_opus_item_layout,
                R.id.ktv_my_chorus_list_op_img,
                R.id.ktv_my_chorus_list_my_img,
                R.id.ktv_opus_song_name,
                R.id.ktv_chrous_op_name,
                R.id.ktv_chrous_my_name,
                R.id.ktv_chorus_mark_btn};
        return mFindViewByIds;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int index) {
        // Inflated without a parent, so layout parameters on the item's root are not resolved
        // against the list.
        return inflater.inflate(R.layout.ktv_chorus_with_me_list_item, null);
    }

    @Override
    public void renderData(final int position, View view, ViewHolder holder) {
        final ChorusOpusInfo cor = (ChorusOpusInfo) getItem(position);
        // A null record, or a record missing either player, returns before any view is touched, so
        // a reused row keeps what it showed for its earlier item.
        if(cor==null){
            return;
        }
        final PlayerBase my = cor.getPlayer();
        final PlayerBase coChorusPlayer = cor.getChorusPlayer();
        if (my == null || coChorusPlayer == null) {
            return;
        }

        View itemLayout=(View) holder.getView(R.id.ktv_chorus_opus_item_layout);
        View myImage = (View)holder.getView(R.id.ktv_my_chorus_list_my_img);
        View opImage = (View)holder.getView(R.id.ktv_my_chorus_list_op_img);
        SkinCommonIconText itemName = (SkinCommonIconText)holder.getView(R.id.ktv_opus_song_name);
        TextView opName = (TextView)holder.getView(R.id.ktv_chrous_op_name);
        TextView myName = (TextView)holder.getView(R.id.ktv_chrous_my_name);
        Button markButton = (Button)holder.getView(R.id.ktv_chorus_mark_btn);
        // A read status of 0 gets a background built fresh from the current skin; any other value
        // uses the shared selector resource.
        if (cor.getReadStatus() == 0) {
            itemLayout.setBackgroundDrawable(createItemBackground());
        }else {
            itemLayout.setBackgroundResource(R.drawable.ktv_list_item_bg_selector3);
        }

        // Each bind creates new binders and sizes both avatars to 55 dp, converted to pixels for
        // this context.
        PlayerAvatarBinder myAvatar = new PlayerAvatarBinder(fragment, myImage);
        myAvatar.setImageSize(CommonUtils.dpToPx(mContext, 55.0F));
        myAvatar.bindPlayer(my, false);
        PlayerAvatarBinder opAvatar = new PlayerAvatarBinder(fragment, opImage);
        opAvatar.setImageSize(CommonUtils.dpToPx(mContext, 55.0F));
        opAvatar.bindPlayer(coChorusPlayer, false);
        
        myName.setText(my.getNickname());
        opName.setText(coChorusPlayer.getNickname());
        // An empty or null opus name falls back to defaultOpusName.
        itemName.setText(android.text.TextUtils.isEmpty(cor.getOpusName()) ? defaultOpusName : cor.getOpusName());
        // A row opens its opus when a click listener is set.
        itemLayout.setOnClickListener(opusClickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Failures in click tracking are swallowed so the opus callback still runs.
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {}
                // The owner id passed on belongs to getPlayer, not to the chorus partner.
                opusClickListener.onOpusClick(cor.getOpusId(), cor.getOpusName(), cor.getOpusHash(), my.getPlayerId());
            }
        });

        // position and cor are captured when the row is bound, so the callback reports the item as
        // it was at bind time.
        markButton.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if(listener!=null){
                    listener.onMarkClick(cor,position);
                }
            }

            @Override
            public void onClick(View v) {
                // 点击统计出错不影响点击处理
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {}
                handleClick(v);
            }
        });
    }

    private Drawable createItemBackground(){
        // This drawable comes from the common library's R class, not this app's.
        Drawable normal = mContext.getResources().getDrawable(com.zaltatro.common.R.drawable.ktv_list_item_click_bg);
        // The skin's BASIC_WIDGET color is passed through SkinColorUtils.adjustAlpha with 0.05, so
        // the tint follows whichever skin is active when the row is bound.
        int unReadColor = SkinColorUtils.adjustAlpha(SkinManager2.getInstance().getColor(SkinColorType.BASIC_WIDGET), 0.05f);
        // Pairs the tint with the normal drawable through StateDrawableUtils.create; a new
        // drawable is made on each call, so rows never share one.
        return StateDrawableUtils.create(
                new ColorDrawable(
                        unReadColor
                ),
                normal
        );
    }

    @Override
    public void updateSkin() {
        // Rebinding every row is what refreshes unread backgrounds, since createItemBackground
        // reads the skin color only during renderData.
        notifyDataSetChanged();
    }

    public void setOnMarkClickListener(OnMarkClickListener listener){
        this.listener=listener;
    }

    public interface OnMarkClickListener{
        void onMarkClick(ChorusOpusInfo opus, int position);
    }

    public void setOpusClickListener(OnOpusClickListener listener) {
        this.opusClickListener = listener;
    }

    public interface OnOpusClickListener {
        /**
         * ownerId receives the id of the record's getPlayer.
         */
        void onOpusClick(long opusId, String opusName, String opusHash, long ownerId);
    }
}
