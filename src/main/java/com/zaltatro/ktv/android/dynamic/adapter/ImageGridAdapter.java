package com.zaltatro.ktv.android.dynamic.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 动态里作品配的图（最多三张）：方格里每格一张图，边长是行给的格宽；点一张图打开这条动态的作品。
 * 图片项是图片地址。
 */
public class ImageGridAdapter extends BaseListAdapter2<Object> {
    private final KtvBaseFragment fragment;
    private final int itemType;
    private int itemWidth;
    private EventInfo eventInfo;

    public ImageGridAdapter(KtvBaseFragment fragment, int itemType) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.itemType = itemType;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    /** 屏幕尺寸变了：格宽等行重新给 */
    public void reset() {
        itemWidth = 0;
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setId(R.id.ktv_dynamic_opus_image_list);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[0];
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        ImageView imageView = (ImageView) convertView;
        if (itemWidth > 0) {
            // the grid's own params are kept: they mark the cell it built while measuring, to be added to the window
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            if (params == null) {
                params = new AbsListView.LayoutParams(itemWidth, itemWidth);
            }
            params.width = itemWidth;
            params.height = itemWidth;
            imageView.setLayoutParams(params);
        }
        Object item = getItemT(position);
        String url = item != null ? ImageUrlUtils.getImageUrl(String.valueOf(item)) : null;
        Glide.with(fragment).load(url).placeholder(R.drawable.icon_singer_image_default).into(imageView);
        final EventInfo event = eventInfo;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (event != null && event.getOpusBaseInfo() != null) {
                    com.zaltatro.ktv.android.common.helper.FragmentStartHelper.playOpusDefault(event.getOpusBaseInfo().getOpusId(),
                            event.getOpusBaseInfo().getOpusName(),
                            event.getOpusBaseInfo().getPlayer() != null ? event.getOpusBaseInfo().getPlayer().getPlayerId() : 0,
                            event.getOpusBaseInfo().getOpusHash());
                }
            }
        });
    }
}
