package com.zaltatro.ktv.android.video.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.dto.sing.opus.CommentData;
import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.avatar.PlayerAvatarBinder;
import com.zaltatro.ktv.android.decoration.DecorationManager;
import com.zaltatro.ktv.android.decoration.UserIdentity;
import com.zaltatro.ktv.android.zone.adapter.ShareDescFormatter;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import java.lang.ref.SoftReference;

/**
 * 视频评论列表adapter
 */
public class CommentAdapter extends BaseListAdapter2<CommentData> {
	private AbsFrameworkFragment fragment;
	private LruCache<String, SoftReference<SpannableString>> textCache;

	public CommentAdapter(Context context, AbsFrameworkFragment fragment) {
		super(context);
		this.fragment = fragment;
		this.textCache = new LruCache<String, SoftReference<SpannableString>>(30);
	}
	
	@Override
	public int[] getFindViewByIDs(int position) {
		return new int[]{R.id.ktv_head_img_layout, com.zaltatro.android.R.id.ktv_video_comment_item_txt_name, 
				com.zaltatro.android.R.id.ktv_video_comment_item_txt_info, 
				com.zaltatro.android.R.id.ktv_video_comment_item_txt_time};
	}

	@Override
	public View getLayout(LayoutInflater inflater, int position) {
		return inflater.inflate(com.zaltatro.android.R.layout.ktv_video_comment_list_item, null);
	}

	@Override
	public void renderData(int position, View view, ViewHolder holder) {
		final CommentData data = getItemT(position);
		if (data == null)
			return;
		
		View headLayout = (View) holder.getView(R.id.ktv_head_img_layout);
		TextView txt_name = (TextView) holder.getView(com.zaltatro.android.R.id.ktv_video_comment_item_txt_name);
		TextView txt_info = (TextView) holder.getView(com.zaltatro.android.R.id.ktv_video_comment_item_txt_info);
		TextView txt_time = (TextView) holder.getView(com.zaltatro.android.R.id.ktv_video_comment_item_txt_time);
		
		//显示头像
		PlayerBase playerBase = new PlayerBase();
		playerBase.setPlayerId(data.getPlayerId());
		playerBase.setHeadImg(data.getPlayerHeadimg());
		playerBase.setNickname(data.getPlayerNick());
		playerBase.setHonorAuthInfolist(data.getHonorAuthInfolist());
		PlayerAvatarBinder headBinder = new PlayerAvatarBinder(fragment, headLayout); // PlayerHeadBinder = PlayerAvatarBinder; its source was "" (none)
		headBinder.bindPlayer(playerBase, true);

		DecorationManager.getInstance().showHeadFrameInGroup((ViewGroup) headLayout, UserIdentity.ofPlayer(playerBase));

		//显示名字
		txt_name.setText(data.getPlayerNick());
		
		//显示评论内容
		String contentText = data.getContent();
		
		//如果是回复才组装前缀
		if (data.getReplyPlayerBase() != null && data.getReplyPlayerBase().getPlayerId() > 0 && !TextUtils.isEmpty(data.getReplyPlayerBase().getNickname())) {
			contentText = "" + data.getReplyPlayerBase().getNickname() + "" + contentText;
		}
		
		if (textCache.get(contentText) != null && textCache.get(contentText).get() != null) {
			txt_info.setText(textCache.get(contentText).get());
		} else {
			SpannableString ss = ShareDescFormatter.format(mContext, contentText);
			txt_info.setText(ss);
			textCache.put(contentText, new SoftReference<SpannableString>(ss));
		}

		//显示时间
		txt_time.setText(TimeFormatUtils.formatRelativeTime(data.getTime()));
	}
	
}
