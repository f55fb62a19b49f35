/*
 * Binds contact-activity messages to list rows: a circular avatar, a display name, the title of
 * the sung work, a follow or followed marker, and a relative time. Taps on the follow button, the
 * avatar or the row, and long-presses on the row, first report the view to DataCollector and
 * ignore any failure it throws. They then forward to the ContactsActionListener given to
 * setListener; with no listener set they only track. updateFollowStatus edits an item's follow
 * state in place and redraws the list, which re-runs renderData and swaps the marker.
 */
package com.zaltatro.ktv.android.message;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.news.KtvContactsDynamicMessage;
import com.zaltatro.glide.GlideCircleTransform;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

public class ContactsDynamicAdapter extends BaseListAdapter2<KtvContactsDynamicMessage> {

    /**
     * Glide is tied to this fragment for image loading, and the circle transform is built from its
     * activity.
     */
    private Fragment fragment;
    private ContactsActionListener listener;

    public ContactsDynamicAdapter(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }


    @Override
    public int[] getFindViewByIDs(int viewType) {
        // Every id renderData fetches from the holder appears here, so a view added to the row
        // layout must be listed here too.
        return new int[]{R.id.ktv_head_img,R.id.ktv_contatcs_nick_name, com.zaltatro.common.R.id.ktv_user_name, R.id.ktv_contacts_dynamic_opus_name,
                R.id.ktv_contacts_dynamic_txt_followed, R.id.ktv_contacts_dynamic_txt_follow, R.id.ktv_contacts_dynamic_create_time};
    }

    @Override
    public View getLayout(LayoutInflater inflater, int viewType) {
        return inflater.inflate(R.layout.ktv_message_contacts_dynamic_item, null);
    }

    @Override
    public void renderData(final int position, View convertView, ViewHolder holder) {

        ImageView headImg = holder.getView(R.id.ktv_head_img);
        TextView name = holder.getView(com.zaltatro.common.R.id.ktv_user_name);
        TextView nickName = holder.getView(R.id.ktv_contatcs_nick_name);
        TextView opusName = holder.getView(R.id.ktv_contacts_dynamic_opus_name);
        TextView followed = holder.getView(R.id.ktv_contacts_dynamic_txt_followed);
        TextView follow = holder.getView(R.id.ktv_contacts_dynamic_txt_follow);
        TextView createTime = holder.getView(R.id.ktv_contacts_dynamic_create_time);
        final KtvContactsDynamicMessage item =getItemT(position);
        // A null item returns before anything is bound, so the row keeps whatever its previous
        // binding left.
        if(item==null)return;
        Glide.with(fragment).load(ImageUrlUtils.getImageUrl(item.getKgAvatar()))
                .placeholder(R.drawable.icon_singer_image_default)
                .transform(new GlideCircleTransform(fragment.getActivity()))
                .into(headImg);
        // The contact name wins when present: contact "Amy" with nickname "k1" shows "Amy" above
        // "云歌昵称: k1". With an empty contact name the nickname moves to the top line and the second
        // line is hidden.
        if(TextUtils.isEmpty(item.getContactName())){
            nickName.setText(item.getNickName());
            name.setVisibility(View.GONE);
        }else{
            nickName.setText(item.getContactName());
            name.setVisibility(View.VISIBLE);
            name.setText("云歌昵称: "+item.getNickName());
        }
        opusName.setText("唱了《"+item.getOpusName()+"》");
        // Only 1 counts as followed; any other value shows the follow button instead.
        if(item.getFollowStatus()==1){
            followed.setVisibility(View.VISIBLE);
            follow.setVisibility(View.GONE);
        }else{
            followed.setVisibility(View.GONE);
            follow.setVisibility(View.VISIBLE);
            follow.setOnClickListener(new View.OnClickListener() {
                public void handleClick(View v) {
                    if(listener!=null){
                        // position and userId are captured when the row is bound, and the caller
                        // reports the outcome back through updateFollowStatus.
                        listener.onFollowClick(position,item.getUserId());
                    }
                }
                @Override
                public void onClick(View view) {
                    try {
                        DataCollector.getInstance().trackClick(view);
                    } catch (Throwable ignored) {
                    }
                    handleClick(view);
                }
            });
        }
        createTime.setText(TimeFormatUtils.formatRelativeTime(item.getTime()));


        // The avatar reports num 1 and the rest of the row reports num 2, so one onItemClick can
        // tell the two apart.
        headImg.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position,1);
                }
            }
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                handleClick(view);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                if(listener!=null){
                    listener.onItemClick(position,2);
                }
            }
            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable ignored) {
                }
                handleClick(view);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean handleLongClick(View v) {
                if(listener!=null){
                    listener.onItemLongClick(position,item.getUserId());
                }
                // Returning true consumes the long-press whether or not a listener is set, so no
                // click follows it.
                return true;
            }
            @Override
            public boolean onLongClick(View v) {
                try {
                    DataCollector.getInstance().trackLongClick(v);
                } catch (Throwable ignored) {
                }
                return handleLongClick(v);
            }
        });
    }


    public void setListener(ContactsActionListener listener) {
        this.listener = listener;
    }

    /**
     * The item at position must exist. The change is written into the item, and
     * notifyDataSetChanged rebinds the visible rows so the marker updates.
     */
    public void updateFollowStatus(int position,int follow){
        getItemT(position).setFollowStatus(follow);
        notifyDataSetChanged();
    }

	public interface ContactsActionListener {
        public void onItemClick(int position,int num);
        public void onFollowClick(int position,long userId);
		public void onItemLongClick(int position,long userId);
	}
}
