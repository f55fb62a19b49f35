package com.zaltatro.ktv.android.video.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.dto.sing.event.VideoInfo;
import com.zaltatro.dto.sing.video.VideoTopicInfo;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.widget.KtvRoundLayout;
import com.zaltatro.ktv.android.discover.widget.ScaleImageView;
import com.zaltatro.ktv.analytics.AppStatHelper;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 热门视频adapter
 **/
public class VideoHotListAdapter extends BaseListAdapter2<VideoInfo> {
    private VideoTopicInfo topicInfo;
    public final int TYPE_VIDEO = 0;
    public final int TYPE_TOPIC = 1;
    private ItemClickListener listener;
    private Fragment fragment;
    private Drawable musicIcon;
    private Animation inAnim, outAnim;
    
    public VideoHotListAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        musicIcon = mContext.getResources().getDrawable(R.drawable.ktv_kroom_icon_music).mutate();
        musicIcon.setColorFilter(SkinManager2.getInstance().getColor(SkinColorType.SECONDARY_TEXT), PorterDuff.Mode.SRC_IN);
        inAnim = AnimationUtils.loadAnimation(mContext, R.anim.ktv_video_in);
        outAnim = AnimationUtils.loadAnimation(mContext, R.anim.ktv_video_out);
    }

    public void setTopic(VideoTopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
    
    @Override
    public int[] getFindViewByIDs(int position) {
        return new int[] { R.id.ktv_video_txt_user_name, R.id.ktv_video_title,
                R.id.ktv_video_img_cover, R.id.ktv_video_listen_num,
                R.id.ktv_video_head_img_layout, R.id.ktv_video_song_name, 
                R.id.ktv_video_flipper, R.id.ktv_video_img_cover1, R.id.ktv_video_img_cover2, 
                R.id.ktv_video_img_cover3, R.id.ktv_video_topic_title, R.id.ktv_video_topic_num, 
                R.id.ktv_video_hot_list_item_content, R.id.ktv_video_hot_list_item_topic_content,
                R.id.ktv_video_round_layout};
    }
    
    public int getViewType(int position) {
        VideoInfo videoInfo = getItemT(position);
        if (videoInfo != null && videoInfo.videoLocType == 2) {
            return TYPE_TOPIC;
        }
        return TYPE_VIDEO;
    }

    @Override
    public View getLayout(LayoutInflater inflater,final int position) {
        return inflater.inflate(R.layout.ktv_video_hot_list_item, null);
    }

    @Override
    public void renderData(final int position, View view, ViewHolder holder) {
        VideoInfo videoInfo = getItemT(position);
        if (videoInfo == null) {
            return;
        }
        final int viewType = getViewType(position);
        if (viewType == TYPE_VIDEO) {
            ((View) holder.getView(R.id.ktv_video_hot_list_item_content)).setVisibility(View.VISIBLE);
            ((View) holder.getView(R.id.ktv_video_hot_list_item_topic_content)).setVisibility(View.GONE);
            
            ViewFlipper flipper = (ViewFlipper)holder.getView(R.id.ktv_video_flipper);
            flipper.setAnimateFirstView(false);
            flipper.setAutoStart(false);
            flipper.stopFlipping();
            
            ScaleImageView imageCover = (ScaleImageView) holder.getView(R.id.ktv_video_img_cover);
            TextView title = (TextView) holder.getView(R.id.ktv_video_title);
            TextView author = (TextView) holder.getView(R.id.ktv_video_txt_user_name);
            TextView songName = (TextView) holder.getView(R.id.ktv_video_song_name);
            View headImgLayout = (View) holder.getView(R.id.ktv_video_head_img_layout);
            
            Glide.with(mContext).load(ImageUrlUtils.getImageUrl(videoInfo.getCoverImgUrl()))
            .placeholder(R.drawable.ktvcom_no_video_url_image)
            .into(imageCover);
            
            title.setText(videoInfo.getVideoDesc());
            
            songName.setText(videoInfo.getSongName());
            songName.setCompoundDrawablesWithIntrinsicBounds(musicIcon, null, null, null);
            if (videoInfo.getPlayer()!=null) {
            	author.setText(videoInfo.getPlayer().getNickname());
            	PlayerAvatarBinder playerAvatarBinder = new PlayerAvatarBinder(fragment, headImgLayout);
    			playerAvatarBinder.setImageSize(CommonUtils.dpToPx(KGCommonApplication.getContext(), 20.0F));
    			playerAvatarBinder.bindPlayer(videoInfo.getPlayer(), true);
    			headImgLayout.setVisibility(View.VISIBLE);
			} else {
				author.setText("");
				headImgLayout.setVisibility(View.INVISIBLE);
			}
            
            
            TextView numlable = ((TextView) holder.getView(R.id.ktv_video_listen_num));
            numlable.setText(FormatUtil.formatCountWanDecimal(videoInfo.getListenNum()));
            
            imageCover.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    if (AppStatHelper.isRapidRepeat()) return;
                    if (listener != null) {
                        listener.onVideoClick( position);
                    }
                }
            });
        }
        else if (getViewType(position) == TYPE_TOPIC) {
            if (topicInfo == null||CollectionUtils.isEmpty((Collection) topicInfo.getVideoList())) return;
            ((View) holder.getView(R.id.ktv_video_hot_list_item_content)).setVisibility(View.GONE);
            ((View) holder.getView(R.id.ktv_video_hot_list_item_topic_content)).setVisibility(View.VISIBLE);
            KtvRoundLayout img_layout = (KtvRoundLayout)holder.getView(R.id.ktv_video_round_layout);
            img_layout.setRoundRadios(CommonUtils.dpToPx(KGCommonApplication.getContext(), 3.0F));//加上圆角显示
            ViewFlipper flipper = (ViewFlipper)holder.getView(R.id.ktv_video_flipper);
            flipper.setInAnimation(inAnim);
            flipper.setOutAnimation(outAnim);
            flipper.setFlipInterval(3000);
            flipper.setAnimateFirstView(false);
            flipper.stopFlipping();
            flipper.startFlipping();
            
            ScaleImageView[] covers = new ScaleImageView[3];
            covers[0] =  (ScaleImageView) holder.getView(R.id.ktv_video_img_cover1);
            covers[1] =  (ScaleImageView) holder.getView(R.id.ktv_video_img_cover2);
            covers[2] =  (ScaleImageView) holder.getView(R.id.ktv_video_img_cover3);
            TextView topicTitle = (TextView)holder.getView(R.id.ktv_video_topic_title);
            TextView topicVideoNum = (TextView)holder.getView(R.id.ktv_video_topic_num);

            topicTitle.setText(this.topicInfo.getTalkTitle()+"#");
            topicVideoNum.setText(this.topicInfo.getVideoNum()+"");
            for (int i = 0;i<this.topicInfo.getVideoList().size()&&i<3;i++) {
                VideoInfo info = (VideoInfo) topicInfo.getVideoList().get(i);
                if (info != null) {
                    Glide.with(mContext).load(ImageUrlUtils.getImageUrl(info.getCoverImgUrl()))
                    .placeholder(R.drawable.ktvcom_no_video_url_image)
                    .into(covers[i]);
                }
            }
            
            flipper.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable e) {
                    }
                    if (AppStatHelper.isRapidRepeat()) return;
                    if (listener != null) {
                        listener.onTopicClick(topicInfo);
                    }
                }
            });
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }
    
    public interface ItemClickListener {
        void onVideoClick(int position);
        void onTopicClick(VideoTopicInfo topicInfo);
    }
    
    /**
     * 获取真实的position
     */
    public int getTopicPosition(int currentPosition) {
        if (topicInfo != null) {
            if (currentPosition <1) {
                return currentPosition;
            } else {
                return currentPosition-1;
            }
        }
        return currentPosition;
    }
    
    public List<VideoInfo> getVideoListWithoutLocal() {
        List<VideoInfo> videoInfos = new ArrayList<VideoInfo>(getItems());
        for(int i=0; i <videoInfos.size(); i++) {
            if (videoInfos.get(i).videoLocType == 2) {
                videoInfos.remove(i);
                break;
             }
        }
        return videoInfos;
    }
}
