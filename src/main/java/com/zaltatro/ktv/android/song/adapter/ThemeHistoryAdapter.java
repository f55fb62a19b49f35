/*
 * Shows theme history entries in a two-column grid, each cell holding a thumbnail loaded with
 * Glide and the theme name. The cell image size is computed once in the constructor from the
 * screen width and the spacing dimensions, and renderData applies it on every bind.
 */
package com.zaltatro.ktv.android.song.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.song.newsongs.ThemeInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 主题历史记录适配器
 */
public class ThemeHistoryAdapter extends BaseListAdapter2<ThemeInfo> {
    private int horizontalSpacing = 10;
    private int verticalSpacing = 10;

    private Drawable defaultDrawable;

    private Fragment fragment;
    private int itemWidth;
    private int itemHeight;

    /**
     * The fragment must already be attached, because its activity serves as the context both here
     * and for the base adapter.
     */
    public ThemeHistoryAdapter(Fragment fragment) {
        super(fragment.getActivity());
        Context context = fragment.getActivity();
        this.fragment = fragment;
        defaultDrawable = mContext.getResources().getDrawable(R.drawable.ktv_theme_type_default_img);
        int screenWidth = CommonUtils.getScreenWidth(context);
        //ktv_theme_grid_view_horizontalSpacing
        horizontalSpacing = (int) context.getResources().getDimension(R.dimen.ktv_theme_grid_view_horizontalSpacing);
        verticalSpacing = (int) context.getResources().getDimension(R.dimen.ktv_theme_grid_view_verticalSpacing);
        // Two columns with spacing on both sides and between them, and a 330:186 image ratio; e.g.
        // a 1080 screen with 30 spacing gives (1080-90)/2 = 495 wide and 495*186/330 = 279 high,
        // multiplying before dividing to keep integer precision.
        itemWidth = (screenWidth - 3*horizontalSpacing)/2;
        itemHeight = itemWidth * 186/330;
    }

    @Override
    public int[] getFindViewByIDs(int viewType) {
        return new int[] { R.id.ktv_iv_theme_type_img, R.id.ktv_tv_theme_type_name };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int viewType) {
        return inflater.inflate(R.layout.ktv_theme_history_item, null);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void renderData(int position, View convertView, ViewHolder views) {
        ThemeInfo themeInfo = getItemT(position);
        final TextView type_name = (TextView) views.getView(R.id.ktv_tv_theme_type_name);
        ImageView iv_theme_type_img = (ImageView) views.getView(R.id.ktv_iv_theme_type_img);
        iv_theme_type_img.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
        // Loading through the fragment ties the request to the fragment's lifecycle, and the
        // default drawable shows until the thumbnail arrives.
        Glide.with(fragment)
        .load(ImageUrlUtils.getThumbUrl(themeInfo.getThumbnailUrl()))
        .placeholder(defaultDrawable)
        .into(iv_theme_type_img);
        type_name.setText(themeInfo.getThemeName());

    }
}
