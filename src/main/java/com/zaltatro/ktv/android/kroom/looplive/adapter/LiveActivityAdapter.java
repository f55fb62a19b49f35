/*
 * Lists LiveActivityInfo entries as rows of an icon and a title. BaseListAdapter2 inflates the row
 * layout, looks up the two views by id and calls renderData for each position.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.dto.sing.banner.LiveActivityInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;

/**
 * 欢唱房活动显示的adapter
 */
public class LiveActivityAdapter extends BaseListAdapter2<LiveActivityInfo> {

      public LiveActivityAdapter(Context context) {
            super(context);
      }

      @Override
      public int[] getFindViewByIDs(int action) {
            // These ids must match the views that renderData requests through holder.getView.
            return new int[]{R.id.ktv_activity_icon, R.id.ktv_activity_title};
      }

      @Override
      public View getLayout(LayoutInflater inflater, int action) {
            return inflater.inflate(R.layout.ktv_kroom_more_dialog_item, null);
      }

      @Override
      public void renderData(int position, View convertView, ViewHolder holder) {
            // A position without an item leaves the row unbound.
            LiveActivityInfo activity = getItemT(position);
            if (activity == null) {
                  return;
            }
            ImageView activityIconIv = (ImageView) holder.getView(R.id.ktv_activity_icon);
            TextView activityTitleTv = (TextView) holder.getView(R.id.ktv_activity_title);
            bindActivity(activity, activityIconIv, activityTitleTv);

      }

      protected void bindActivity(LiveActivityInfo liveActivityInfo, ImageView activityIconIv, TextView activityTitleTv) {
            // Glide loads the image as a bitmap from the URL built by ImageUrlUtils, and the same
            // default drawable is shown while loading and when loading fails.
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(liveActivityInfo.getImage())).asBitmap().placeholder(R.drawable.ktv_kroom_activity_default).error(R.drawable.ktv_kroom_activity_default).into(activityIconIv);
            activityTitleTv.setText(liveActivityInfo.getTitle());
      }
}
