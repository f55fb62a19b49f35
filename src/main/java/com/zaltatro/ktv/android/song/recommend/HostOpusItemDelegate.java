/*
 * Opens the player when a host opus list item is tapped. setView makes the item content view
 * clickable. onClick records the click, then playOpusFromView reads the HostOpus from the clicked
 * view's tag and passes its ids to playOpus. playOpus starts PlayOpusFragment, reports the play to
 * the global play delegate and logs an analytics event chosen by sourceType.
 */
package com.zaltatro.ktv.android.song.recommend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.dto.sing.rank.HostOpus;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.playopus.PlayOpusFragment;
import com.zaltatro.ktv.framework.delegate.KtvOpusGlobalPlayDelegate;
import com.zaltatro.ktv.stat.UmsAgent;

public class HostOpusItemDelegate extends KtvBaseDelegate implements View.OnClickListener{
    private View contributeView,headImgLayout;
    private View contributeContentView;
    private String sourceName;
    private int sourceId;
    private TextView authorNameView;
    /**
     * Picks the analytics event in playOpus: 1 logs the promotion-click event, any other value
     * logs the hot-item event.
     */
    private int sourceType = 0 ; //来源方

    public HostOpusItemDelegate(KtvBaseFragment fragment,String sourceName, int sourceId) {
        super(fragment);
        this.sourceName = sourceName;
        this.sourceId = sourceId;
    }
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }
    @Override
    public void setView(View view) {
        super.setView(view);
        contributeView = view.findViewById(R.id.ktv_song_detail_contribute);
        contributeContentView = view.findViewById(R.id.ktv_item_content);
        authorNameView = (TextView) view.findViewById(R.id.ktv_song_author_name);
        headImgLayout = view.findViewById(com.zaltatro.common.R.id.ktv_head_img_layout);
        // Only the content view gets the listener, so the HostOpus has to be the tag of that same
        // view.
        contributeContentView.setOnClickListener(this);
    }

    public void playOpusFromView(View v){
        HostOpus singlOpusItem = (HostOpus) v.getTag();
        // A missing tag or a missing player base ends here and opens nothing.
        if (singlOpusItem != null && singlOpusItem.getPlayerBase() != null) {
            playOpus(singlOpusItem.getOpusId(), singlOpusItem.getOpusName(), singlOpusItem.getOpusHash(),
                    singlOpusItem.getPlayerBase().getPlayerId());
        }
    }

    /**
     * 播放作品
     */
    protected void playOpus(long opusId, String opusName, String opusHash, long opusOwnerId) {
        // Stops when the fragment is gone or not alive, so nothing is started or reported from a
        // dead host.
        if (getFragment() == null || !getFragment().isAlive()) return;
        Bundle bundle = new Bundle();
        // The bundle keys are plain literals, so whatever reads this bundle must use the same
        // strings.
        bundle.putLong("PLAY_OPUS_ID_KEY", opusId);
        bundle.putString("PLAY_OPUS_NAME_KEY", opusName);
        bundle.putString("PLAY_OPUS_HASH_KEY", opusHash);
        bundle.putLong("PLAY_OWNER_ID_KEY", opusOwnerId);
        getFragment().startFragment(PlayOpusFragment.class, bundle);
        KtvOpusGlobalPlayDelegate.getInstance(getActivity2()).reportRecommendType(opusId, 1, "", "", "");
        if(sourceType==1){
            UmsAgent.trackEvent(activity, "ktv_midpage_promotion_click");
        } else {
            //埋点
            UmsAgent.trackEvent(activity, "ktv_click_singledetail_hotest_item");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Tracking failures are swallowed so they cannot stop playback.
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable e) {
        }
        playOpusFromView(view);
    }


}
