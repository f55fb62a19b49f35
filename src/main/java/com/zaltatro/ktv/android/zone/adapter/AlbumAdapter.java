/*
 * Feeds a grid of album photos for a profile page. When the role is HOST, a shared placeholder
 * item is put at position 0 of the list and drawn as an add tile whose click goes to the
 * AddClickListener. Every other position draws a rounded photo loaded with Glide, and its click
 * opens AlbumViewPagerFragment with the player id, the clicked position and the role. setUserType
 * has to be called before setList or addData, because both the placeholder insertion and
 * getItemViewType read the role, and a later change leaves the two out of step.
 */
package com.zaltatro.ktv.android.zone.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.player.AlbumInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.ViewHolder;
import com.zaltatro.ktv.android.common.helper.ImageUrlUtils;
import com.zaltatro.ktv.android.common.stats.UserRole;
import com.zaltatro.ktv.android.common.widget.SquareImageView;
import com.zaltatro.ktv.android.zone.activity.AlbumViewPagerFragment;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.common.datacollect.DataCollector;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseListAdapter2<AlbumInfo> {
	/**
	 * Used both as the Glide request owner, which ties image loads to this fragment's lifecycle,
	 * and to start the photo viewer.
	 */
	protected KtvBaseFragment fragment;
    
    /**
     * Created on first use and then reused, so every insertion puts the same instance at index 0.
     */
    private AlbumInfo placeholderItem;

    private AddClickListener addClickListener;

    private UserRole userType;

    /**
     * Worked example: on a 1080-pixel-wide screen where the 11 dp gap comes to 33 px and the
     * margin to 45 px, (1080 - 99 - 90) / 4 = 222.75, which the int cast truncates to 222.
     */
    private int itemWidth;

    public AlbumAdapter(final KtvBaseFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        // four items per row, separated by three gaps, inside the page margins
        this.itemWidth = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - CommonUtils.dpToPx(
                mContext, 11.0F) * 3 - mContext.getResources().getDimension(R.dimen.ktv_common_page_horizontal_margins) * 2) / 4f);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first cell of a host's list is the add tile, which matches where addPlaceholder
        // puts the placeholder.
        if (position == 0 && userType == UserRole.HOST) {
            return 1;
        }

        return 0;
    }

    @Override
    public int[] getFindViewByIDs(int itemViewType) {
        // Both view types share one id list, so each layout is searched for both ids.
        return new int[] { R.id.ktv_album_item, R.id.ktv_album_item_layout };
    }

    @Override
    public View getLayout(LayoutInflater inflater, int position) {
        // The add tile and photo layouts differ, which is why getViewTypeCount reports two types
        // for view recycling.
        if (getItemViewType(position) == 1)
            return inflater.inflate(R.layout.ktv_album_item_add, null);
        else
            return inflater.inflate(R.layout.ktv_album_item, null);
    }

    @Override
    public void renderData(int position, View convertView, ViewHolder holder) {
        AlbumInfo item = getItemT(position);
        if (item == null) {
            return;
        }
        bindItem(position, holder, item);        
    }

    @Override
    public void setList(List<AlbumInfo> list) {
        checkRunInUiThread();
        // A null or empty input becomes a fresh empty list, and any other input is copied, so
        // later inserts and appends do not touch the caller's list.
        if (CollectionUtils.isEmpty(list))
            mList = new ArrayList<AlbumInfo>();
        else
            mList = new ArrayList<AlbumInfo>(list);

        // A host always gets the add tile, even with no photos: an empty input still yields a
        // one-item list.
        if (userType == UserRole.HOST)
            addPlaceholder();
        
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<AlbumInfo> list) {
        checkRunInUiThread();
        if (list != null && list.size() > 0) {
            // The placeholder is added only while the list is empty, so a list already filled by
            // setList, which then starts with the placeholder, never gets a second one.
            if (mList.size() == 0 && userType == UserRole.HOST) {
                addPlaceholder();
            }
            mList.addAll(new ArrayList<AlbumInfo>(list));
            notifyDataSetChanged();
        }
    }

    private void addPlaceholder() {
        if (placeholderItem == null) {
            placeholderItem = new AlbumInfo();
        }

        // Inserting at index 0 shifts every photo up by one, so for a host the first photo sits at
        // position 1.
        mList.add(0, placeholderItem);
    }

    private void bindItem(final int position, ViewHolder holder, final AlbumInfo info) {
        if (getItemViewType(position) == 1) {
            View layout = (View) holder.getView(R.id.ktv_album_item_layout);
            if (layout == null) {
                return;
            }
            // The tile is resized only when its parent hands it RelativeLayout params, and it is
            // then forced square at the computed grid width.
            if (layout.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                layoutParams.width = layoutParams.height = itemWidth;
            }
            layout.setClickable(true);
            layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	// A failure while recording the click is swallowed, so the tap still reaches
                	// the listener.
                	try{
                        DataCollector.getInstance().trackClick(v);
                    }catch (Throwable e){}
                    performAddClick(v);
                }
                
                public void performAddClick(View v) {
                    if (addClickListener != null) {
                        addClickListener.onAddClick();
                    }
                }

            });
        } else {
            SquareImageView photo = (SquareImageView) holder.getView(R.id.ktv_album_item);
            // Each photo gets a 5 dp corner radius, and its background is cleared before the load.
            photo.setXRadius(CommonUtils.dpToPx(mContext, 5.0F));
            photo.setBackgroundDrawable(null);
            // Errors while starting the load are logged instead of thrown, so the photo still gets
            // its click listener below.
            try {
                Glide.with(fragment)
                .load(ImageUrlUtils.getLargeImageUrl(info.getUrl()))
                .placeholder(com.zaltatro.common.R.drawable.ktv_icon_photo_image_default).into(photo);
            } catch (Exception e) {
                LogUtils.error(e);
            }
            
            photo.setClickable(true);
            // The position passed here is the adapter position, so for a host it counts the add
            // tile and is one higher than the photo's index among the photos.
            photo.setOnClickListener(new AlbumClickListener(info, position));
        }        
    }
    
    public class AlbumClickListener implements View.OnClickListener{
    	
    	AlbumInfo info;
    	/**
    	 * Keeps the position seen when the row was bound, and that value is what the viewer
    	 * receives as album_index.
    	 */
    	int postion;
    	
    	public AlbumClickListener(AlbumInfo info, int position) {
    		this.info = info;
    		this.postion = position;
		}

        @Override
        public void onClick(View v) {
        	try{
                DataCollector.getInstance().trackClick(v);
            }catch (Throwable e){}
            onAlbumClick(v);
        }
        
        public void onAlbumClick(View v) {
        	openAlbumViewer(info, postion);
        }
    	
    }
    

    private void openAlbumViewer(AlbumInfo item, int index) {
        Bundle args = new Bundle();
        // The viewer gets the player id, the clicked position and the role.
        args.putLong("play_id", item.getPlayerId());
        args.putInt("album_index", index);
        args.putSerializable("album_type", userType);
        // The photo-click event is recorded only for guests, not for hosts viewing their own
        // album.
        if (userType == UserRole.GUEST) {
            UmsAgent.trackEvent(mContext, "ktv_userhomepage_photoclick");
        }
        
        fragment.startFragment(AlbumViewPagerFragment.class, args);
    }

    public void setAddClickListener(AddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    public void setUserType(UserRole userType) {
        this.userType = userType;
    }
    
    /** Drops the photos and the listener when the page's view goes away. */
    public void release() {
        // Replaces the list with an empty one that has no placeholder, even for a host.
        mList = new ArrayList<AlbumInfo>();
        addClickListener = null;
    }

    public void onAddClick(){
    	
    }
    
    public interface AddClickListener {
        public void onAddClick();
    }
}
