/*
 * A horizontal strip of the top audience avatars. setAudienceList keeps the list, clears the strip
 * and inflates one item for each of the first three entries. Each item gets a medal image chosen
 * by its position. getList returns the list last accepted.
 */
package com.zaltatro.ktv.android.kroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.widget.roundedimageview.RoundedImageView;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.live.enitity.KRoomSocketUserBean;

import java.util.List;

public class KRoomAudienceRankView extends LinearLayout implements View.OnClickListener {

    /**
     * A single LayoutParams, created on first use and shared by every item that is added.
     */
    private LinearLayout.LayoutParams itemParams;

    private List<KRoomSocketUserBean> audienceList;

    public KRoomAudienceRankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KRoomAudienceRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public void onClick(View view) {
    }

    public List<KRoomSocketUserBean> getList(){
        return audienceList;
    }

    /**
     * A null list is ignored and the current avatars stay on screen. Any other list rebuilds the
     * strip: five entries show entries 0 to 2, and an empty list leaves the strip empty.
     */
    public void setAudienceList(List<KRoomSocketUserBean> list){
        if(list == null){
            return;
        }
        audienceList = list;
        if(itemParams == null){
            itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        removeAllViews();
        final int size = Math.min(audienceList.size(), 3);
        for(int i = 0; i < size; i++){
            addView(createItemView(audienceList.get(i), i), itemParams);
        }
    }

    private View createItemView(KRoomSocketUserBean audience, int index) {
        // Inflated with attachToRoot false, so the caller adds it itself with the shared
        // itemParams.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ktv_kroom_audience_rank_view, this, false);
        final ViewHolder holder = new ViewHolder(view);
        try {
            Glide.with(getContext())
                    .load(ImageUrlUtils.getImageUrl(audience.img_url))
                    .placeholder(R.drawable.icon_singer_image_default)
                    .into(holder.avatarView);
            // Indexes 0, 1 and 2 get the first, second and third rank decoration. setAudienceList
            // never passes a higher index.
            switch (index) {
                case 0:
                    holder.decorationView.setImageResource(R.drawable.ktv_kroom_audience_rank_1);
                    break;
                case 1:
                    holder.decorationView.setImageResource(R.drawable.ktv_kroom_audience_rank_2);
                    break;
                case 2:
                    holder.decorationView.setImageResource(R.drawable.ktv_kroom_audience_rank_3);
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return view;
    }

    private void initView(){
        setOrientation(HORIZONTAL);
    }

    class ViewHolder {
        private RoundedImageView avatarView;
        private ImageView decorationView;

        ViewHolder(View itemView) {
            avatarView = (RoundedImageView) itemView.findViewById(R.id.ktv_user_avatar);
            decorationView = (ImageView) itemView.findViewById(R.id.ktv_from_avatar_decoration);
        }
    }

}
