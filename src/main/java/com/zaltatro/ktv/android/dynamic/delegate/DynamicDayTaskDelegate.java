/*
 * Renders a feed row that shows an event player's avatar, nickname with a gender icon, relative
 * time and a flower count, and links to the task center. The delegate is itself the click listener
 * for both the whole row and its task-center button, and onTaskClick picks the action by view id.
 * An optional KRoomUserStatusDelegate, given through setLevelBinder, draws a medal on the level
 * view; without it that view is not touched.
 */
package com.zaltatro.ktv.android.dynamic.delegate;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.dynamic.widget.DymaticContentRelativeLayout;
import com.zaltatro.ktv.avatar.KRoomUserStatusDelegate;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;
import com.zaltatro.ktv.stat.UmsAgent;

public class DynamicDayTaskDelegate extends DynamicBaseDelegate implements View.OnClickListener {

    /**
     * Null until setLevelBinder is called; while null, bindView skips the level view.
     */
    private KRoomUserStatusDelegate levelBinder;

    public DynamicDayTaskDelegate(KtvBaseFragment mFragment, BaseListAdapter2 adapter, int type) {
        super(mFragment, adapter, type);
    }

    @Override
    public View createView(LayoutInflater inflater, EventInfo info) { // ItemDelegate's hook (was createItemView)
        return inflater.inflate(R.layout.ktvcom_dynamic_day_task_item, null);
    }

    @Override
    public int[] getViewIds() {
        // Lists every id that bindView reads through holder.getView.
        return new int[]{R.id.ktv_dynamic_whole_info_layout, R.id.ktv_dynamic_head_img_layout, R.id.ktv_dynamic_user_name, R.id.ktv_dynamic_create_time, R.id.ktv_event_player_head_img,
                R.id.ktv_day_task_flower_num, R.id.ktv_go_task_center, R.id.ktv_dynamic_line, R.id.ktv_player_level,
                R.id.ktv_content_layout};
    }

    @Override
    public void bindView(ViewHolder holder, EventInfo item, int position) { // ItemDelegate's hook (was bindItem)
        View wholeInfoLayout = (View) holder.getView(R.id.ktv_dynamic_whole_info_layout);
        // Without extra data or a player the row cannot be filled, so the whole layout is hidden
        // and nothing else is bound.
        if (item.getExtra() == null || item.getEventPlayer() == null) {
            if (wholeInfoLayout != null) {
                wholeInfoLayout.setVisibility(View.GONE);
            }
            return;
        }
        //查找dynamic_line
        View ktv_dynamic_human = (View) holder.getView(R.id.ktv_dynamic_line);
        ktv_dynamic_human.setVisibility(View.GONE);

        //用户头像
        View headImgLayout = (View) holder.getView(R.id.ktv_dynamic_head_img_layout);
        // A new PlayerAvatarBinder is made on each bind, with its image size set to 40 dp
        // converted to pixels for the screen density.
        PlayerAvatarBinder binder = new PlayerAvatarBinder(fragment, headImgLayout);
        binder.setImageSize(CommonUtils.dpToPx(context, 40.0f));
        binder.bindPlayer(item.getEventPlayer(), false);

        //组件点击
        wholeInfoLayout.setOnClickListener(this);

        TextView ktv_dynamic_create_time = (TextView) holder.getView(R.id.ktv_dynamic_create_time);
        // A zero or negative event time shows an empty string instead of a formatted relative
        // time.
        ktv_dynamic_create_time.setText(item.getEventTime() > 0 ? TimeFormatUtils.formatRelativeDateTime(item.getEventTime(), false) : "");
        TextView ktv_day_task_flower_num = (TextView) holder.getView(R.id.ktv_day_task_flower_num);
        ktv_day_task_flower_num.setText(context.getString(R.string.ktv_day_task_flower_num, item.getExtra().getFlowerNum()));
        TextView ktv_dynamic_user_name = (TextView) holder.getView(R.id.ktv_dynamic_user_name);
        // At the end of bindView this view also gets a trailing gender icon: sex 1 shows the male
        // icon, 0 the female icon, any other value no icon.
        ktv_dynamic_user_name.setText(item.getEventPlayer().getNickname());
        SkinTextWithDrawable ktv_go_task_center = (SkinTextWithDrawable) holder.getView(R.id.ktv_go_task_center);
        ktv_go_task_center.setSkinColorType(SkinColorType.SECONDARY_TEXT);
        ktv_go_task_center.setOnClickListener(this);

        ImageView ktv_event_player_head_img = (ImageView) holder.getView(R.id.ktv_event_player_head_img);
        // A second avatar view loaded with Glide: ImageUrlUtils resolves the head image URL, a
        // default singer image shows while loading, and GlideCircleTransform crops the result to a
        // circle.
        Glide.with(context).load(ImageUrlUtils.getImageUrl(item.getEventPlayer().getHeadImg())).placeholder(R.drawable.icon_singer_image_default).transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(ktv_event_player_head_img);

        TextView ktv_player_level = (TextView) holder.getView(R.id.ktv_player_level);
        if (ktv_player_level != null && levelBinder != null) {
            // The view is hidden before bindMedalView gets it, so it stays hidden unless that call
            // shows it.
            ktv_player_level.setVisibility(View.GONE);
            levelBinder.bindMedalView(ktv_player_level, item.getEventPlayer()); // the player's King PK level badge
        }

        DymaticContentRelativeLayout reLayout = (DymaticContentRelativeLayout) holder.getView(R.id.ktv_content_layout);
        // The same light grey background is parsed from the hex string on each bind.
        reLayout.setBackgroundColor(Color.parseColor("#ECEDF0"));

        //性别
        ktv_dynamic_user_name.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                (item.getEventPlayer().getSex() == 1 ? R.drawable.ktv_male_icon : (item.getEventPlayer().getSex() == 0 ? R.drawable.ktv_female_icon : 0)),
                0);


    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    @Override
    public void onClick(View view) {
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        onTaskClick(view);
    }

    public void onTaskClick(View view) {
        int viewId = view.getId();
        // Other view ids are ignored; the two accepted ids must still pass the click throttle
        // before the stat event with value "4" is logged and TaskCenterFragment starts with no
        // arguments.
        if (viewId == R.id.ktv_dynamic_whole_info_layout || viewId == R.id.ktv_go_task_center) {
            if (!DeviceUtils.isClickAllowed(context)) {
                return;
            }
            UmsAgent.trackEventWithValue(fragment.getContext(), "ktv_mission_center_show", "4");
            FragmentStartHelper.startFragment2("TaskCenterFragment", null);
        }
    }

    /**
     * Only rows bound after this call get the medal; rows already bound are not redrawn.
     */
    public void setLevelBinder(KRoomUserStatusDelegate levelBinder) {
        this.levelBinder = levelBinder;
    }
}
