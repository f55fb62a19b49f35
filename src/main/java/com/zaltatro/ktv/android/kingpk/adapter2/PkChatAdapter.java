/*
 * Renders the chat list of a PK room, where each PkComment's type picks both the row layout in
 * getViewLayoutIdByViewType and the binding branch in bindViewHolder. Avatar, relation-tip and
 * invite clicks reach onClick, which records the click and passes it to handleClick; that method
 * reads the PkComment stored in the view's tag and posts an EventBus event. Publish buttons on
 * uploaded-work rows post a KingPkEvent through publishOpus instead. Call setChatListener before
 * rows bind so follow rows can hand their button to the delegate. Avatar clicks share one reused
 * playerBase object.
 */
package com.zaltatro.ktv.android.kingpk.adapter2;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.kingpk.PkComment;
import com.zaltatro.dto.sing.kingpk.PkCommentFlower;
import com.zaltatro.dto.sing.kingpk.PkRelationInvite;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.recycler.BaseRecyclerAdapter;
import com.zaltatro.ktv.android.common.adapter.recycler.holder.ViewHolder;
import com.zaltatro.ktv.android.common.entity.FastEmoticonExtras;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.common.helper.RelationConfigCache;
import com.zaltatro.ktv.android.common.widget.RoundBgLinearLayout;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.kingpk.delegate2.KingPkFollowDelegate;
import com.zaltatro.ktv.android.kingpk.delegate2.PkConfigStore;
import com.zaltatro.ktv.android.kingpk.event.DougeRelationInviteEvent;
import com.zaltatro.ktv.android.kingpk.event2.KingPkEvent;
import com.zaltatro.ktv.android.kingpk.game.KingPkHelper;
import com.zaltatro.ktv.android.kingpk.view.DougeOpusUploadSeekBar;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;

import de.greenrobot.event.EventBus;

/**
 * The adapter itself is the click listener for avatars, relation tips and invite buttons, so each
 * of those views must carry its PkComment as its tag before handleClick can act on it.
 */
public class PkChatAdapter extends BaseRecyclerAdapter<PkComment> implements View.OnClickListener {
    /**
     * Emoticon images load through Glide with this fragment so those requests follow its
     * lifecycle; every other image load uses the adapter context.
     */
    private KtvBaseFragment fragment;
    /**
     * Optional; while it is null, follow rows still bind but their follow button is never passed
     * to a delegate.
     */
    private KingPkFollowDelegate chatListener;

    public PkChatAdapter(KtvBaseFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public void setChatListener(KingPkFollowDelegate chatListener) {
        this.chatListener = chatListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is simply the comment's own type, and a null item maps to 0, the plain
        // chat layout. For example, a gift comment of type 4 returns 4 and gets the flower layout.
        PkComment pkComment = getItem(position);
        if (pkComment != null) {
            return pkComment.getType();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Tracking is wrapped so that any failure in analytics is swallowed and handleClick still
        // runs.
        try {
            DataCollector.getInstance().trackClick(v);
        }catch (Throwable e) {

        }
        handleClick(v);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, PkComment pkComment) {
        if (pkComment == null) {
            return;
        }
        // Reads the holder's type, which equals pkComment.getType() because getItemViewType
        // returns that value.
        int type = holder.getItemViewType();
        if (type == 1 || type == 4) {
            TextView chatContent = holder.getView(R.id.ktv_chat_content);
            ImageView flowImg = holder.getView(R.id.ktv_flower_img);
            TextView ktv_flower_num = holder.getView(com.zaltatro.common.R.id.ktv_flower_num);
            TextView ktv_chat_receiver = holder.getView(R.id.ktv_chat_receiver);
            TextView ktv_chat_flower = holder.getView(R.id.ktv_chat_flower);
            // Sender, receiver, counts and gift details are all parsed from the comment's extra
            // string.
            PkCommentFlower flower = new PkCommentFlower(pkComment.getExtra());

            // Only gift rows (type 4) set a gift name, and flower rows leave that text as the
            // layout supplies it.
            if (type == 4) {
                ktv_chat_flower.setText(flower.getGiftName());
            }
            chatContent.setText(flower.getSenderName());
            ktv_chat_receiver.setText(flower.getReceiverName());
            // Flowers use the one configured gift image from PkConfigStore, while gifts use their
            // own image. A flower count of 3 shows "x3".
            if (type == 1) {
                //鲜花
                Glide.with(context).load(ImageUrlUtils.getImageUrl(PkConfigStore.getInstance().getGiftUrl())).into(flowImg);
                ktv_flower_num.setText("x" + flower.getFlowerNum());
            } else {
                //礼物
                Glide.with(context).load(ImageUrlUtils.getImageUrl(flower.getGiftImg())).into(flowImg);
                ktv_flower_num.setText("x" + flower.getGiftNum());
            }
        } else if (type == 2) {
            TextView chatContent = holder.getView(R.id.ktv_chat_content);
            chatContent.setText(
                    ShareDescFormatter.format(context, pkComment.getComment()));
        } else if (type == 3) {
            bindHeadAndComment(holder, pkComment);
            // The tag lets the follow delegate tell which comment the button belongs to.
            TextView chatFollow = holder.getView(R.id.ktv_add_follow);
            chatFollow.setTag(pkComment);
            if (chatListener != null) {
                chatListener.setFollowButton(chatFollow);
            }
        } else if (type == 6) {
            bindUploadOpus(holder, pkComment);
        } else if (type == 7) {
            TextView chatContent = holder.getView(R.id.ktv_chat_content);
            // With this tag, a tap on the tip posts DougeRelationInviteEvent with action 1 through
            // handleClick.
            chatContent.setTag(pkComment);
            chatContent.setText(Html.fromHtml(pkComment.getComment()));
            chatContent.setOnClickListener(this);
            if (context != null) {
                // The arrow is placed at the end of the text. Its bounds must be set by hand
                // because setCompoundDrawables draws nothing without them, so a drawable with zero
                // minimum width or height is skipped.
                Drawable drawable = context.getResources().getDrawable(R.drawable.ktv_video_right_arrow);
                if (drawable != null && drawable.getMinimumWidth() > 0 && drawable.getMinimumHeight() > 0) {
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    drawable.setColorFilter(SkinManager2.getColorFilter(Color.parseColor("#fb5050")));
                    chatContent.setCompoundDrawables(null, null, drawable, null);
                }
            }
        } else if (type == 8) {
            bindHeadAndComment(holder, pkComment);
            bindRelationInvite(pkComment, holder.getView(R.id.ktv_relation_invite_confirm));
        } else {
            // Types 0, 5 and any unknown type bind here, which matches the default layout they
            // receive.
            bindHeadAndComment(holder, pkComment);
            TextView chatContent = holder.getView(R.id.ktv_chat_content);
            //PK进行中时，类型0的消息使用特殊背景
            if (chatContent != null && chatContent.getTag(R.id.ktv_chat_content) == null) {
                chatContent.setTag(R.id.ktv_chat_content, new Drawable[]{chatContent.getBackground()});
            }
            // Only type 0 messages get the highlight while a PK is active; in every other case the
            // saved original background is restored.
            if (KingPkHelper.hasActivePk() && type == 0 && chatContent != null) {
                chatContent.setBackgroundResource(R.drawable.ktv_money_pk_live_light_17_shaper);
            } else if (chatContent != null) {
                chatContent.setBackgroundDrawable(((Drawable[]) chatContent.getTag(R.id.ktv_chat_content))[0]);
            }
            // The text is made visible again because a recycled view may have hidden it for an
            // emoticon.
            chatContent.setVisibility(View.VISIBLE);
            //表情
            ImageView emoticon = holder.getView(R.id.ktv_chat_emoticon);
            if (emoticon != null) {
                // The emoticon stays hidden unless the extra parses to an emoticon of emoticonType
                // 1. In that case the text is hidden and the image takes its place.
                emoticon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(pkComment.getExtra())) {
                    FastEmoticonExtras extra = JsonUtils.fromJson(pkComment.getExtra(), FastEmoticonExtras.class);
                    if (extra != null && extra.emoticon != null && extra.emoticonType == 1) {
                        chatContent.setVisibility(View.GONE);
                        emoticon.setVisibility(View.VISIBLE);

                        // Loads the original-size URL, caches the source on disk and skips the
                        // fade animation.
                        Glide.with(fragment).load(ImageUrlUtils.getOriginalUrl(extra.emoticon.url)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ktv_emoticon_icon_placehoder).into(emoticon);
                    }
                }
            }
        }
    }

    /**
     * A state other than 0 means the invite is already accepted. The button then shows the
     * accepted wording, dims to 0.6 alpha and loses its listener so it cannot be confirmed twice.
     * State 0 keeps it fully opaque and clickable.
     */
    private void bindRelationInvite(PkComment chat, RoundRectTextView btn) {
        if (chat == null || btn == null)
            return;
        btn.setTag(chat);
        if (chat.getState() != 0) {
            PkRelationInvite info = new PkRelationInvite(chat.getExtra());
            // The relation name shown comes from RelationConfigCache, looked up by the fId in the
            // comment's extra.
            btn.setText("已同意成为TA的" + RelationConfigCache.getFirstName(info.getfId()));
            btn.setAlpha(0.6f);
            btn.setOnClickListener(null);
        } else {
            PkRelationInvite info = new PkRelationInvite(chat.getExtra());
            btn.setText("同意成为TA的" + RelationConfigCache.getFirstName(info.getfId()));
            btn.setAlpha(1f);
            btn.setOnClickListener(this);
        }
    }

    /**
     * Loads the avatar with a circle crop and sets the comment text. The avatar opens a profile
     * only when playerId is above 0; otherwise its listener is cleared so a recycled view doesn't
     * stay clickable.
     */
    private void bindHeadAndComment(ViewHolder holder, final PkComment chat) {
        ImageView headImg = holder.getView(R.id.ktv_head_img);
        TextView chatContent = holder.getView(R.id.ktv_chat_content);
        if (headImg != null) {
            Glide.with(context).load(ImageUrlUtils.getImageUrl(chat.getHeadImg())).placeholder(R.drawable.icon_singer_image_default).transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(headImg);
            if (chat.getPlayerId() > 0) {
                headImg.setOnClickListener(this);
                headImg.setTag(chat);
            } else {
                headImg.setOnClickListener(null);
            }
        }
        if (chatContent != null) {
            chatContent.setText(ShareDescFormatter.format(context, chat.getComment()));
        }
    }

    public void handleClick(View view) {
        // Dispatches on view id. Each branch acts only when the tag is a PkComment, so a view
        // without a tag does nothing.
        int id = view.getId();
        if (id == R.id.ktv_head_img) {
            if (view.getTag() instanceof PkComment) {
                PkComment tag = (PkComment) view.getTag();
                // The event carries a PlayerBase filled from the clicked comment's head image,
                // nickname and player id.
                KingPkEvent event = new KingPkEvent(3, 7);
                // A single PlayerBase is created lazily and reused. Each click overwrites its
                // fields before posting, so any receiver that keeps the object will see later
                // clicks' values.
                if (playerBase == null) {
                    playerBase = new PlayerBase();
                }
                playerBase.setHeadImg(tag.getHeadImg());
                playerBase.setNickname(tag.getNickName());
                playerBase.setPlayerId(tag.getPlayerId());
                event.obj = playerBase;
                EventBus.getDefault().post(event);
            }

        } else if (id == R.id.ktv_chat_content) {
            if (view.getTag() instanceof PkComment) {
                PkComment tag = (PkComment) view.getTag();
                // Action 1 is posted for a tapped relation tip, and action 2 below for a confirmed
                // invite.
                EventBus.getDefault().post(new DougeRelationInviteEvent(1, tag));
            }
        } else if (id == R.id.ktv_relation_invite_confirm) {
            //接受成为对方亲密的
            if (view.getTag() instanceof PkComment) {
                PkComment tag = (PkComment) view.getTag();
                EventBus.getDefault().post(new DougeRelationInviteEvent(2, tag));
            }
        }
    }

    private void bindUploadOpus(ViewHolder holder, PkComment chat) {

        // Rows without song info are left unbound. Otherwise state 1 shows upload progress, 0
        // offers publishing, 2 shows success and 3 offers a retry.
        if (chat.getKingPkSongInfo() == null) {
            return;
        }
        DougeOpusUploadSeekBar seekBar = holder.getView(R.id.ktv_chat_opus_seekbar);
        ImageView ablum = holder.getView(R.id.ktv_chat_opus_ablum);
        TextView title = holder.getView(R.id.ktv_chat_opus_title);
        TextView score = holder.getView(R.id.ktv_chat_opus_score);
        TextView progress = holder.getView(R.id.ktv_chat_opus_progress);
        RoundBgLinearLayout publishLayout = holder.getView(R.id.ktv_chat_opus_publish_layout);
        // The tag lets publishOpus find the comment when the publish button is tapped.
        publishLayout.setTag(chat);
        TextView publishTxt = holder.getView(R.id.ktv_chat_opus_publish_txt);
        View progress_layout = holder.getView(R.id.ktv_chat_opus_progress_layout);

        seekBar.setPkId(chat.getPkId());
        // setSplitTrack exists only from API 21, so older devices keep the default track.
        if (Build.VERSION.SDK_INT >= 21) {
            seekBar.setSplitTrack(false);
        }
        seekBar.setPadding(DeviceUtils.dip2px(4), 0, DeviceUtils.dip2px(4), 0);
        // A maximum of 100 makes progress a percentage: success sets it to 100, and the initial
        // and failed states reset it to 0.
        seekBar.setMax(100);
        seekBar.setClickable(false);
        Glide.with(context).load(chat.getAblumUrl()).error(R.drawable.ktv_song_no_ablum_url_image).into(ablum);
        title.setText(chat.getKingPkSongInfo().getSongName());
        score.setText(String.valueOf(chat.getScore()));
        // While uploading, the publish button is hidden and the bar animates to the comment's
        // upload progress, which is also written to the progress text.
        if (chat.getState() == 1) {
            //上传进度
            progress_layout.setVisibility(View.VISIBLE);
            publishLayout.setVisibility(View.GONE);
            seekBar.animateProgress(chat.getUploadProgress());
            seekBar.setProgressTxt(progress);
        } else {
            progress_layout.setVisibility(View.GONE);
            publishLayout.setVisibility(View.VISIBLE);
            // In ARGB, an alpha of 0x1A makes this white about 10% opaque, a faint tint behind the
            // button.
            int backgroundColor = Color.parseColor("#1AFFFFFF");
            if (chat.getState() == 0) {//初始化一键发布作品
                seekBar.setCurrentProgress(0);
                publishTxt.setText("一键发布为作品");
                publishTxt.setTextColor(context.getResources().getColor(R.color.ktv_douge_chat_item_btn_blue));
                publishLayout.setColor(Color.WHITE, backgroundColor);
                publishLayout.setClickable(true);
                // Records the click and then starts publishing through publishOpus.
                publishLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        }catch (Throwable e) {

                        }
                        publishClick(v);
                    }

                    public void publishClick(View v) {
                        publishOpus(v);
                    }
                });
            } else if (chat.getState() == 2) {//发布成功
                // The success state sets clickable to false after any listener from an earlier
                // binding, so taps on the button are ignored.
                seekBar.setCurrentProgress(100);
                publishLayout.setColor(backgroundColor, backgroundColor);
                publishTxt.setText("发布成功");
                publishTxt.setTextColor(Color.WHITE);
                publishLayout.setClickable(false);
            } else if (chat.getState() == 3) {//发布失败，点击重新上传
                publishLayout.setColor(Color.WHITE, Color.WHITE);
                publishTxt.setText("发布失败，重新上传");
                publishTxt.setTextColor(context.getResources().getColor(R.color.ktv_douge_chat_item_btn_blue));
                //进度条重置
                seekBar.setCurrentProgress(0);
                publishLayout.setClickable(true);
                // A failed upload uses the same publish path as the first attempt.
                publishLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        }catch (Throwable e) {

                        }
                        publishClick(v);
                    }

                    public void publishClick(View v) {
                        publishOpus(v);
                    }
                });

            }
        }
    }

    /**
     * Checks the network first, then requires the view's tag to be a PkComment. It then posts
     * KingPkEvent 19 carrying the song info, PK id and score, and shows a toast instead when
     * either check fails.
     */
    private void publishOpus(View view) {
        if (!CommonUtils.isNetworkConnected(KGCommonApplication.getContext())) {
            ToastUtils.show(KGCommonApplication.getContext(), "网络好像走丢了，点击重试哦");
            return;
        }
        PkComment pkComment = null;
        if (view != null && view.getTag() instanceof PkComment) {
            pkComment = (PkComment) view.getTag();
        }
        if (pkComment == null) {
            ToastUtils.show(context, "数据异常！");
            return;
        }
        KingPkEvent event = new KingPkEvent(19, 0, pkComment.getKingPkSongInfo(), pkComment.getPkId());
        event.setKingPkSongInfo(pkComment.getKingPkSongInfo());
        event.score = pkComment.getScore();
        EventBus.getDefault().post(event);
    }

    @Override
    protected int getViewLayoutIdByViewType(int viewType) {
        // Types 1 and 4 share one layout, so bindViewHolder branches on type to choose between
        // flower and gift content. Type 5 and any unknown type fall through to the plain chat
        // layout.
        if (viewType == 1) {//鲜花
            return R.layout.ktv_kingpk_chat_flower_item;
        }
        if (viewType == 2) {//提示
            return R.layout.ktv_kingpk_chat_text_item;
        }
        if (viewType == 3) {//提示，关注用户
            return R.layout.ktv_kingpk_chat_item_follow;
        }
        if (viewType == 4) {//礼物跟鲜花一样
            return R.layout.ktv_kingpk_chat_flower_item;
        }
        if (viewType == 6) {//展示上传的作品和控制上传
            return R.layout.ktv_kingpk_chat_upload_opus_item;
        }
        if (viewType == 7) {//关系相关的提示
            return R.layout.ktv_kingpk_chat_relation_tip;
        }
        if (viewType == 8) {//关系相关的邀请
            return R.layout.ktv_kingpk_chat_relation_invite_item;
        }
        return R.layout.ktv_kingpk_chat_item;
    }

    /**
     * Lazily created on the first avatar click and reused by every later one.
     */
    PlayerBase playerBase;
    public static String sharedText = "";
}
