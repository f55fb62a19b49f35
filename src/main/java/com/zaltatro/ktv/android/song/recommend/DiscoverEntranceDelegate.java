/*
 * Fills a horizontal strip of discover entrances for the song page from the server, with built-in
 * defaults as a fallback. setView wires a horizontal RecyclerView to a SongEntranceAdapter built
 * on the entrances list, then starts fetchEntrances(true). A server answer is filtered and
 * applied. An empty answer, a failed first request or being offline loads four built-in entrances
 * instead. Every path clears and refills the same entrances list and then hands it to the adapter,
 * so that list is the one piece of state the strip shows.
 */
package com.zaltatro.ktv.android.song.recommend;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zaltatro.android.R;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.widget.HScrollFixRecyclerView;
import com.zaltatro.dto.sing.discover.DiscoverEntrance;
import com.zaltatro.dto.sing.discover.DiscoverEntranceList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.DiscoverEntranceRequest;
import com.zaltatro.ktv.android.song.adapter.SongEntranceAdapter;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvNetworkUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DiscoverEntranceDelegate extends KtvBaseDelegate {
	private HScrollFixRecyclerView entranceRecyclerView;
	/**
	 * Given to the adapter when it is built; every update clears and refills this same instance
	 * instead of replacing it.
	 */
	private List<DiscoverEntrance> entrances = new ArrayList<DiscoverEntrance>();
	private SongEntranceAdapter entranceAdapter ;
	public DiscoverEntranceDelegate(KtvBaseFragment fragment) {
		super(fragment);
	}
	
	@Override
	public void setView(View view) {
		super.setView(view);
		entranceRecyclerView = (HScrollFixRecyclerView) view.findViewById(R.id.ktv_entrance_recyclerView);
		entranceRecyclerView.setDisallowIntercept(true);
		// Installs a horizontal LinearLayoutManager only when the view does not already have a
		// layout manager.
		if(entranceRecyclerView.getLayoutManager()==null){
			LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			entranceRecyclerView.setLayoutManager(layoutManager);
		}
		entranceAdapter = new SongEntranceAdapter(activity, getFragment(), R.layout.ktv_main_song_entrance_item,
				entrances);
		entranceRecyclerView.setAdapter(entranceAdapter);
		// Loading starts only after the adapter exists, because the callbacks push data into it
		// through setDatas.
		fetchEntrances(true);
	}
	
	/**
	 * Copies the given entrances into the shared list; the adapter is refreshed only once setView
	 * has created it, otherwise the data waits in the list for the adapter built there.
	 */
	public void updateEntrances(List<DiscoverEntrance> entrancess) {
		entrances.clear();
		entrances.addAll(entrancess);
		if(entranceAdapter!=null){
			entranceAdapter.setDatas(entrances);
		}
	}

	 /**
     * 加载默认入口
     */
    private void loadDefaultEntrances() {
        DiscoverEntrance discoverEntrance = new DiscoverEntrance();
        discoverEntrance.setEntrance(14);
        discoverEntrance.setTitle("K房列表");

        DiscoverEntrance discoverEntrance3 = new DiscoverEntrance();
        discoverEntrance3.setEntrance(2);
        discoverEntrance3.setTitle("合唱");

        DiscoverEntrance discoverEntrance2 = new DiscoverEntrance();
        discoverEntrance2.setEntrance(11);
        discoverEntrance2.setTitle("K房唱");
        
        DiscoverEntrance discoverEntrance4 = new DiscoverEntrance();
        discoverEntrance4.setEntrance(13);
        discoverEntrance4.setTitle("随心唱");

        // Display order differs from construction order: entrance 13, then 2, then 14, then 11.
        // These defaults never pass through filterValidEntrances.
        entrances.clear();
        entrances.add(discoverEntrance4);
        entrances.add(discoverEntrance3);
        entrances.add(discoverEntrance);
        entrances.add(discoverEntrance2);
        if(entranceAdapter!=null){
        	entranceAdapter.setDatas(entrances);
        }
    }
    
   public View findSingEntranceView(){
	   //当前页面显示的View列表
	   int childCount = entranceRecyclerView.getChildCount();
	   // Only children currently attached to the RecyclerView are scanned, so an entrance scrolled
	   // out of view is not found and null is returned.
	   for(int i=0;i<childCount;i++){
		   View child = entranceRecyclerView.getChildAt(i);
		   View entranceIcon = child.findViewById(R.id.ktv_song_entrance_icon);
		  if(entranceIcon!=null){
			 // The icon's tag, turned into text, is read as an adapter position; the range check
			 // below keeps a bad value from reaching getItem.
			 int adapterPosition =  StringUtils.parseInt(""+entranceIcon.getTag(),0);
			 DiscoverEntrance  discoverEntrance = null;
			 if(adapterPosition<entranceAdapter.getItemCount()&&adapterPosition>-1){
				 discoverEntrance= (DiscoverEntrance) entranceAdapter.getItem(adapterPosition);
			 }
			 // Returns the first scanned item whose entrance value is 4.
			 if(discoverEntrance!=null&&discoverEntrance.getEntrance()==4){
					return child;
				}
		  }
		 
	   }
	   return null;
   }
	
	 /**
     * 获取发现结果中的入口分类数据
     */
    private void fetchEntrances(final boolean fetch) {
     
    		 // Offline goes straight to the defaults; this path sends no request and schedules no
    		 // retry.
    		 if (KtvNetworkUtil.isOffline()) {
 	            loadDefaultEntrances();
             } else {
            	 // The fetch flag goes to the request and also controls chaining: a true call
            	 // triggers one follow-up call with false after success or failure, and that
            	 // follow-up never chains again.
            	 new DiscoverEntranceRequest(activity).requestDiscoverEntrances(new DiscoverEntranceRequest.DiscoverEntranceCallback() {
					
					@Override
					public void onSuccess(DiscoverEntranceList discoverEntranceList) {
						applyEntranceList(discoverEntranceList);
                        if (fetch) {
                            fetchEntrances(false);
                        }
                        
					}
					
					@Override
					public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
						// A failed follow-up call changes nothing, so whatever is shown stays;
						// only the first failure falls back to the defaults.
						if (fetch){
                            loadDefaultEntrances();
                            fetchEntrances(false);
						}
					}
				}, fetch);
             }
     }
    
    private void applyEntranceList(DiscoverEntranceList discoverEntranceList){
    	// A null response is treated like an empty list, which ends in the defaults.
    	List<DiscoverEntrance> allEntrances = discoverEntranceList != null ? discoverEntranceList.getEntranceList() : null;
        allEntrances = filterValidEntrances(allEntrances);
        if (!CollectionUtils.isEmpty((Collection<?>) allEntrances)) {
            updateEntrances(allEntrances);
        } else {
            loadDefaultEntrances();
        }
    }
    private List<DiscoverEntrance> filterValidEntrances(List<DiscoverEntrance> allEntrances) {
        // Null and empty input are returned unchanged, leaving the emptiness check to
        // applyEntranceList.
        if (CollectionUtils.isEmpty((Collection<?>) allEntrances)){
        	return allEntrances;
        }
        List<DiscoverEntrance> validEntrances = new ArrayList<DiscoverEntrance>();
        for (DiscoverEntrance entrance : allEntrances){
            // Keeps an entry only when it is non-null, its value lies in 1..13 and
            // SONG_ENTRANCE_VALID.get reports true for it; for example a server entry with value
            // 14 is dropped, although the defaults use 14.
            if (entrance != null && entrance.getEntrance() <= 13
                    && entrance.getEntrance() > 0
                    && DiscoverEntrance.SONG_ENTRANCE_VALID.get(entrance.getEntrance())) {
                validEntrances.add(entrance);
            }
        }
        return validEntrances;
    }
    
    @Override
    public void onStart2() {
    	super.onStart2();
    	// Reapplies skin flags on each start and redraws all items; skipped until setView has
    	// built the adapter.
    	if(entranceAdapter!=null){
    		entranceAdapter.refreshSkinFlags();
            entranceAdapter.notifyDataSetChanged();
    	}
    }
    
}
