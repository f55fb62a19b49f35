/*
 * Bundles the views of one effect item (root, effect image, check mark, title, an optional corner
 * badge and a top image) with the effect value tied to it. The constructor that takes a title
 * string searches fixed child ids inside the found root and fills in the image and title. The
 * other constructors look up each view by its given id directly in the container. Fields a
 * constructor does not set stay null, and effectValue stays 0.
 */
package com.zaltatro.ktv.android.record.entity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.record.view.KtvEffectImageView;

/**
 * 音效界面 view holder
 */
public class EffectViewHolder {
    public View rootView;
    public KtvEffectImageView effectImage;
    public View checkImage;
    public TextView titleText;
    /** 特殊角标 */
    public ImageView extraImage;
    /** 顶层效果 */
    public KtvEffectImageView topImage;

    /** 与该View绑定的效果值 */
    public int effectValue;

    public EffectViewHolder(){

    }

    /**
     * If rootId is not found, every other field stays null. Otherwise effectImage and titleText
     * must exist under the fixed ids, or the setters below throw. extraImage and effectValue are
     * never set here.
     */
    public EffectViewHolder(View container, int rootId, int imageId, String titleText){
        this.rootView = container.findViewById(rootId);
        if(this.rootView == null){
            return;
        }
        this.effectImage = (KtvEffectImageView)this.rootView.findViewById(R.id.ktv_effect_img);
        this.checkImage = this.rootView.findViewById(R.id.ktv_effect_check_img);
        this.titleText = (TextView)this.rootView.findViewById(R.id.ktv_effect_txt);
        this.topImage = (KtvEffectImageView)this.rootView.findViewById(R.id.ktv_effect_top_img);

        this.effectImage.setBackgroundResource(imageId);
        this.titleText.setText(titleText);
    }

    /**
     * Leaves extraImage and topImage null; the views are searched in the container, not in the
     * root.
     */
    public EffectViewHolder(View container, int rootId, int checkBoxId, int checkImgId, int titleId, int effectValue){
        this.rootView = container.findViewById(rootId);
        this.effectImage = (KtvEffectImageView)container.findViewById(checkBoxId);
        this.checkImage = container.findViewById(checkImgId);
        this.titleText = (TextView)container.findViewById(titleId);
        this.effectValue = effectValue;
    }

    /**
     * Same lookups plus the badge and top image, but effectValue is left at 0.
     */
    public EffectViewHolder(View container, int rootId, int checkBoxId, int checkImgId, int titleId, int extraImageId, int topImgId){
        this.rootView = container.findViewById(rootId);
        this.effectImage = (KtvEffectImageView)container.findViewById(checkBoxId);
        this.checkImage = container.findViewById(checkImgId);
        this.titleText = (TextView)container.findViewById(titleId);
        this.extraImage = (ImageView)container.findViewById(extraImageId);
        this.topImage = (KtvEffectImageView)container.findViewById(topImgId);
    }

    /**
     * The only constructor that fills every view field and the effect value.
     */
    public EffectViewHolder(View container, int rootId, int checkBoxId, int checkImgId, int titleId, int extraImageId,
                            int topImgId, int effectValue){
        this.rootView = container.findViewById(rootId);
        this.effectImage = (KtvEffectImageView)container.findViewById(checkBoxId);
        this.checkImage = container.findViewById(checkImgId);
        this.titleText = (TextView)container.findViewById(titleId);
        this.extraImage = (ImageView)container.findViewById(extraImageId);
        this.topImage = (KtvEffectImageView)container.findViewById(topImgId);
        this.effectValue = effectValue;
    }
}
