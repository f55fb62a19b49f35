/*
 * Adds a tappable hint header above a rank list and opens a dialog explaining the rules of the
 * selected rank type. The rule texts are fetched once and cached in a static field shared by all
 * instances. Each instance then picks the title and body for its rank type from that cache in
 * refreshHintText. If the fetch fails, the cache stays empty and the hint stays hidden, so a later
 * instance asks the server again.
 */
package com.zaltatro.ktv.android.song.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.zaltatro.android.R;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.SkinTextWithDrawable;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.rank.SongRankDescription;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.dialog.DialogHelper;
import com.zaltatro.ktv.android.common.widget.pulltorefresh.KtvPullToRefreshListView;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.rank.RankDescriptionRequest;

/**
 * 角标规则引导
 */
public class SongRankHeaderDelegate extends KtvBaseDelegate implements OnClickListener{
    private SkinTextWithDrawable hintView;
    private int rankType;
    private String hintText;
    /**
     * Static cache shared by every instance and exposed through getRankDescription; it is filled
     * on the first successful request and never cleared here.
     */
    private static SongRankDescription rankDescription;
    private KtvPullToRefreshListView listView;
    
    public static SongRankDescription getRankDescription() {
    	return rankDescription;
    }
    
    public SongRankHeaderDelegate(KtvBaseFragment fragment,int rankType) {
        super(fragment);
        this.rankType = rankType;
    }
    
    @Override
    public void setView(View view) {
    	super.setView(view);
    	addHintHeader(view);
    }
    
    /**
     * Only a KtvPullToRefreshListView gets a header; any other view leaves listView as it was, so
     * a first call with such a view adds nothing.
     */
    private void addHintHeader(View view) {
    	if(view instanceof KtvPullToRefreshListView) {
    		listView = (KtvPullToRefreshListView) view;
    	}
    	if(listView == null) {
    		return;
    	}
    	View headerView = LayoutInflater.from(activity).inflate(R.layout.ktv_songdetail_head_hint_layout, 
    			null);
    	hintView = (SkinTextWithDrawable) headerView.findViewById(R.id.ktv_songdetail_head_hint);
    	if(hintView != null) {
    		hintView.setSkinColorType(SkinColorType.SECONDARY_TEXT);
        	refreshHintText();
        	hintView.setOnClickListener(this);
    	}

    	listView.addHeaderView(headerView);
    	// With a cached description no request is made; otherwise both callbacks refresh the text,
    	// and the failure path hides the hint because the cache is still null.
    	if (rankDescription != null) {
			refreshHintText();
		} else {
			RankDescriptionRequest request = new RankDescriptionRequest(activity);
    		request.load(new RankDescriptionRequest.RankDescriptionCallback() {

				@Override
				public void onSuccess(SongRankDescription description) {
					rankDescription = description;
					refreshHintText();
				}

				@Override
				public void onFailure(int code, String message, ProtocolError error) {
					LogUtils.debug(code+message);
					refreshHintText();
				}
			});
		}
    }
    
	/**
	 * Hides the hint while no description is loaded. Types 0 to 5 and 7 pick their matching title
	 * and body; any other type, such as 6, leaves the body empty and the title unchanged but still
	 * shows the view.
	 */
	private void refreshHintText() {
    	if(rankDescription == null) {
    		hintView.setVisibility(View.GONE);
    		return;
    	}
		
		hintText = "";
		switch (rankType) {
		case 1:
			hintText = rankDescription.getContent_all();
			hintView.setText(rankDescription.getTitle_all());
			break;
		case 2:
			hintText = rankDescription.getContent_area();
			hintView.setText(rankDescription.getTitle_area());
			break;
		case 4:
			hintText = rankDescription.getContent_chorus();
			hintView.setText(rankDescription.getTitle_chorus());
			break;
		case 0:
			hintText = rankDescription.getContent_month();
			hintView.setText(rankDescription.getTitle_month());
			break;
		case 3:
			hintText = rankDescription.getContent_week();
			hintView.setText(rankDescription.getTitle_week());
			break;
		case 5:
			hintText = rankDescription.getContent_friend();
			hintView.setText(rankDescription.getTitle_friend());
			break;
		case 7:
			hintText = rankDescription.getContent_excellent();
			// When recommendations are turned off in AppConfig, one phrase in the body is swapped
			// for the alternate wording; an empty body is left alone.
			if (!StringUtils.isEmpty(hintText)) {
				hintText = AppConfig.getInstance().isRecommendEnabled() ? hintText : hintText.replace("优质推荐", "优质作品");
			}
			hintView.setText(rankDescription.getTitle_excellent());
			break;
		default:
		}
		hintView.setVisibility(View.VISIBLE);
	}
    
    /**
     * Switching tabs only re-reads the cached description; it does not start a new request.
     */
    public void setRankType(int rankType) {
    	this.rankType = rankType;
    	refreshHintText();
    }
    
    /**
     * The dialog body is hintText as set by the last refresh, so it matches the current rank type.
     * Its confirm button only closes the dialog.
     */
    public void showHintDialog(View view) {
    	DialogHelper.create(activity, 
    			activity.getString(R.string.ktv_song_detail_dialog_title),
    			hintText,
    			activity.getString(R.string.ktv_live_i_know_msg), new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				}, "", null);
    }

	@Override
	public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable ignored) {
		}
		showHintDialog(v);
	}
}
