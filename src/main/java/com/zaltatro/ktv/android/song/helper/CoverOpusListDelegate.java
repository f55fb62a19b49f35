/*
 * Drives a paged grid of cover opuses shown under a header. It requests pages from
 * OpusListProtocol, fills CoverOpusAdapter, and switches the KtvEmptyView between its loading,
 * empty and error states. Results that arrive before the hosting fragment's first start are queued
 * as messages and replayed through handlerMessageDelegate, so showOpusList and showError only
 * touch the views once the fragment has started. A row tap either opens the billboard or starts
 * playback. A ListPlayDelegate created here is shared with the adapter to track which row is
 * playing. Scrolling reports a header collapse ratio to the scroll callback, and Glide image loads
 * are paused or resumed with the scroll speed.
 */
package com.zaltatro.ktv.android.song.helper;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.dto.sing.song.songs.CoverOpus;
import com.zaltatro.dto.sing.song.songs.CoverOpusList;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.common.helper.TipsHelper;
import com.zaltatro.ktv.android.common.widget.KtvEmptyView;
import com.zaltatro.ktv.android.common.widget.KtvPTRGridListView;
import com.zaltatro.ktv.android.common.widget.OnSpeedSurpportScrollListener;
import com.zaltatro.ktv.android.common.widget.RoundRectTextView;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.ktv.android.match.helper.MatchTextUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.CoverOpusCountProtocol;
import com.zaltatro.ktv.android.protocol.song.OpusListProtocol;
import com.zaltatro.ktv.android.song.activity.CoverOpusFragment;
import com.zaltatro.ktv.android.song.adapter.CoverOpusAdapter;
import com.zaltatro.ktv.android.song.view.CoverExitDialog;
import com.zaltatro.ktv.framework.common.util.OpusPlaybackHelper;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.List;

/**
 * Listens both for the empty-view button and for the choice made in the exit dialog.
 */
public class CoverOpusListDelegate extends KtvBaseDelegate implements View.OnClickListener, CoverExitDialog.OnExitListener {
    private RoundRectTextView emptyButton;
    private TextView opusNumText;
    private View emptyHeaderView;
    private KtvEmptyView emptyView;
    private KtvPTRGridListView listView;
    private CoverOpusAdapter opusAdapter;
    private OpusListProtocol opusProtocol;
    private ListPlayDelegate playDelegate;
    /**
     * Optional receiver of header ratios and exit requests; while it is null, onScroll does
     * nothing and onExitChoice finishes the fragment directly.
     */
    private AppDownloadNotification scrollCallback;
    
    /**
     * Server page index, starting at 1. It goes up after each successful page, including an empty
     * one, and resetList sets it back to 1. Only page 1 can trigger the total-count request.
     */
    private int pageNumber = 1;
    /**
     * Offset of the latest loadPage call. Pull-up loading and the error retry reuse it, and it is
     * also the argument of the count request.
     */
    private int requestOffset;
    /**
     * Cleared when a page comes back empty or short. Pull-up loading only runs while this is true
     * and loadingMore is false.
     */
    private boolean hasMore = true;
    /**
     * True from the start of a request until its callback runs, so repeated pull-up events can't
     * stack requests.
     */
    private boolean loadingMore;

    /**
     * Starts as 240dp in pixels and is replaced by the header's measured height once it is laid
     * out; onScroll divides the header offset by it.
     */
    private int headerHeight;
    private View headerView;

    public CoverOpusListDelegate(KtvBaseFragment fragment, View view, KtvEmptyView emptyView, KtvPTRGridListView listView, View headerView) {
        super(fragment);
        this.emptyView = emptyView;
        this.listView = listView;
        this.headerView = headerView;
        this.headerHeight = CommonUtils.dipToPx(activity, 240F);
        initViews(view);
        bindListeners();
    }

    public void setScrollCallback(AppDownloadNotification scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    
    private void initViews(View view) {
        emptyButton = emptyView.getEmptyButton();
        emptyButton.setText(activity.getString(R.string.ktv_immediately_sing));
        emptyButton.setOnClickListener(this);
        opusProtocol = new OpusListProtocol(activity);
        opusAdapter = new CoverOpusAdapter(activity);
        listView.setAdapter(opusAdapter);
        // Pull-down is disabled, so only the load-more footer pages the list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setLoadMoreEnable(true);
        listView.setAdapterByDisPlayMode(opusAdapter,1);
        
        // The count header is inflated without a parent and added as a list header; loadOpusCount
        // fills opusNumText later.
        View header = LayoutInflater.from(activity).inflate(R.layout.ktv_cover_page_header_layout, null);
        opusNumText = (TextView)header.findViewById(R.id.ktv_cover_opus_num);
        
        listView.addHeaderView(header);
        
        // The adapter gets this same play delegate to draw play state. It is also added to the
        // fragment's delegates when a fragment exists.
        playDelegate = new ListPlayDelegate(getFragment(), opusAdapter);
        if (getFragment() != null) {
            getFragment().addDelegate(playDelegate);
        }
        opusAdapter.setPlayDelegate(playDelegate);
    }

    private void bindListeners() {
        emptyView.setErrorViewClickListener(new View.OnClickListener() {
            public void onRetryClick(View v) {
                // A retry only happens for a positive offset; with offset 0 the click is tracked
                // and nothing is reloaded.
                if (requestOffset <= 0) {
                    return;
                }
                emptyView.showLoading();
                loadPage(requestOffset);
            }

            @Override
            public void onClick(View v) {
                // Click tracking is wrapped so that any failure in it can't stop the retry.
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {
                }
                onRetryClick(v);
            }
        });
        opusAdapter.setOnItemActionListener(new CoverOpusAdapter.OnItemActionListener() {

            @Override
            public void onItemAction(boolean result, CoverOpus selectedItem,int position) {
                // A true result means the billboard entry was chosen. It only opens when the host
                // is a CoverOpusFragment.
                if(result){
                    if ( getFragment() instanceof CoverOpusFragment ) {
                    	UmsAgent.onEvent(activity, "ktv_midpage_tobillboard"); // 排行榜入口点击量
                        ((CoverOpusFragment) getFragment()).showBillboard(); // 打开排行榜
                    }
                }else{
                    if(null!=selectedItem){
                        long opusId = selectedItem.getOpusId();
                        // Entries with a non-positive id, such as the -1 placeholder appended by
                        // showOpusList, never start playback.
                        if(opusId>0){ // 1.自定义排行榜对象、 2自定义歌名对象、3：对象的歌曲id>0
                            long playerId = 0;
                            if(null!=selectedItem.getPlayerBase()){
                                playerId = selectedItem.getPlayerBase().getPlayerId();
                            }
                            // Relation picks the statistics value: 3 sends the plain event, 1
                            // sends value "3", and anything else sends value "2".
                            if(selectedItem.getRelation()==3){
                            	UmsAgent.onEvent(activity, "ktv_midpage_play_av"); // 进行播放的数量（AV）
                            }else if(selectedItem.getRelation()==1){
                            	UmsAgent.onEventValue(activity, "ktv_midpage_play_av", "3");
                            }else{
                            	UmsAgent.onEventValue(activity, "ktv_midpage_play_av", "2");
                            }
                            // The whole adapter list goes to the playback queue, starting at the
                            // tapped position, before the tapped opus itself is opened for
                            // playing.
                            OpusPlaybackHelper.playOpusesFrom(activity, opusAdapter.mList, position);
                            FragmentStartHelper.playOpusDefault(selectedItem.getOpusId(), selectedItem.getOpusName(), playerId, selectedItem.getOpusHash());
                        }
                    }
                }
            }
        });
        
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<KtvGridListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<KtvGridListView> refreshView) {
                // Prevents a second request while one is in flight, and paging past the last page.
                if (!loadingMore && hasMore) {
                    loadPage(requestOffset);
                }
            }
        });
        
        listView.setOnScrollListener(new OnSpeedSurpportScrollListener() {
            
            @Override
            public void onSpeedStateChanged(int state) {
                // One speed state resumes Glide requests and another pauses them, so fast flings
                // don't start image loads for rows that are passing by.
                if (state == 2) {
                    Glide.with((Activity) activity).resumeRequests();
                } else if (state == 1) {
                    Glide.with((Activity) activity).pauseRequests();
                }
            }
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(scrollCallback == null || listView == null){
                    return;
                }

                // Uses the real header height once it has been measured; until then the 240dp
                // default stands.
                if (headerView.getHeight() != 0) {
                    headerHeight = headerView.getHeight();
                }

                if (firstVisibleItem == 0) {
                    // The ratio is how far the header has scrolled out. With a 600px header: top
                    // -300 gives 0.5; top -900 gives 1.5, clamped to 1; top -120 gives 0.2, which
                    // is below 0.25 and reported as 0.
                    float ratio = (1.0f * Math.abs(headerView.getTop())) / (1.0f * headerHeight);

                    if (ratio > 1.0f) {
                        ratio = 1.0f;
                    }

                    if (ratio < 0.25f)
                    {
                        ratio = 0.0f;
                    }

                    scrollCallback.onHeaderScroll(ratio);

                } else {
                    // Once the first visible item is past the header, the header counts as fully
                    // scrolled out.
                    scrollCallback.onHeaderScroll(1.0f);
                }
            }
        });
    }

    /**
     * Requests one page of 21 opuses for the current user at the given offset, along with the
     * current page number. Both callbacks clear loadingMore, and success also advances pageNumber.
     * The result is shown now or queued until the fragment's first start.
     */
    public void loadPage(int offset) {
        requestOffset = offset;
        long userId = GlobalUser.getUserId();
        loadingMore = true;
        opusProtocol.request(userId, offset, this.pageNumber, 21, new OpusListProtocol.Callback() {
            @Override
            public void onSuccess(CoverOpusList o) {
            	
            	// 处理list头部显示歌曲数量
            	if(pageNumber==1){
            		// The total count is requested only for a non-empty first page, and only when
            		// the config switch equals 1.
            		if(null!=o && null!=o.getRecommendOpusList() && o.getRecommendOpusList().size()>0){
            			if(MainConfigManager.getInstance().getInt(KtvConfigKeys.SHOW_COVER_OPUS_NUM, 0) == 1){
            				loadOpusCount(requestOffset);
            			}
            		}
            	}
            	
                pageNumber++;
                loadingMore = false;
                ApmManager.getInstance().setSuccess(ApmDataEnum.APM_KTV_COVER_RECOMMEND, true);
                ApmManager.getInstance().setValue(ApmDataEnum.APM_KTV_COVER_RECOMMEND, -2L);
                // Before the fragment's first start, the page is posted as message 513 and shown
                // later by handlerMessageDelegate; otherwise it is shown at once.
                if (getFragment() != null && !getFragment().isFragmentFirstStartInvoked() && getHandler() != null) {
                    Message msg = new Message();
                    msg.what = 513;
                    msg.obj = o;
                    getFragment().sendMessageExcuteAfterFirstStart(getHandler(), msg);
                } else {
                    showOpusList(o);
                }
            }

            @Override
            public void onFail(int what, String errorMsg, ProtocolError protocolError) {
                loadingMore = false;
                // Failures follow the same path, posted as message 514 until the first start.
                if (getFragment() != null && !getFragment().isFragmentFirstStartInvoked() && getHandler() != null) {
                    Message msg = new Message();
                    msg.what = 514;
                    msg.obj = errorMsg;
                    getFragment().sendMessageExcuteAfterFirstStart(getHandler(), msg);
                } else {
                    showError(errorMsg);
                }
            }
        });
    }

    private void showOpusList(CoverOpusList o) {
        // The header ratio is reset to 0 on every result, empty or not.
        if (scrollCallback != null) {
            scrollCallback.onHeaderScroll(0.0f);
        }
        
        // A missing or empty page ends paging. The empty message and empty header appear only when
        // nothing was loaded before; a late empty page just finishes loading under the existing
        // rows.
        if (o == null || o.getRecommendOpusList() == null || o.getRecommendOpusList().size() == 0) {
            hasMore = false;
            if (opusAdapter.isEmpty()) {
                opusAdapter.setList(null);
                emptyView.hideAllView();
                emptyView.setEmptyMessage(activity.getString(R.string.ktv_cover_opus_empty));
                // The empty header is built once inside a FrameLayout holder. That holder stays in
                // the list, and later empty results only toggle the header's visibility.
                if (emptyHeaderView == null) {
                    FrameLayout emptyHeaderHolder = new FrameLayout(activity);
                    emptyHeaderView = LayoutInflater.from(activity).inflate(R.layout.ktv_cover_opus_empty_layout, emptyHeaderHolder, false);
                    emptyHeaderHolder.addView(emptyHeaderView);
                    listView.addHeaderView(emptyHeaderHolder);
                }
                emptyHeaderView.setVisibility(View.VISIBLE);
                UmsAgent.onEvent(activity, "ktv_midpage_empty");
            }
            listView.loadFinish(true);
            listView.setVisibility(View.VISIBLE);
            return;
        }
        
        emptyView.hideAllView();
        if (emptyHeaderView != null) {
            emptyHeaderView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
        List<CoverOpus> list = o.getRecommendOpusList();
        // Re-syncs the play delegate with the global player before the new rows are added.
        playDelegate.init();

        // Another page is expected only when there is no rank entrance and the page is full. For
        // example, 21 items without the entrance keep paging, while 20 items, or any page with the
        // entrance, stop it.
        if(o.getShowRankEntrance() == 0 && list.size() >= 21){
            hasMore = true;
        } else {
            hasMore = false;
        }
        listView.loadFinish(!hasMore);
        
        // The -1 placeholder is appended after hasMore is decided, so it never counts toward the
        // 21.
        if(o.getShowRankEntrance()==1){
            CoverOpus specialEntity = new CoverOpus();
            specialEntity.setOpusId(-1);
            list.add(specialEntity);
        }
        
        // The first page replaces the adapter data; later pages are appended.
        if (opusAdapter.isEmpty()) {
            opusAdapter.setList(list);
        } else {
            opusAdapter.addData(list);
        }
    }
    
    
    /**
     * 请求最大歌曲数量，用于修改列表头部文案
     */
    private void loadOpusCount(int sex){
		// A new protocol is made for each call. Failures are ignored and leave the header text
		// unchanged.
		CoverOpusCountProtocol countProtocol = new CoverOpusCountProtocol(activity);
		countProtocol.request(sex, new CoverOpusCountProtocol.Callback() {
			
			@Override
			public void onSuccess(CoverOpusList obj) {
				if(null!=obj){
					int totalNum = obj.getTotalOpusNum();
					// Only a positive total updates the header, formatted by MatchTextUtils.
					if(totalNum>0 && opusNumText!=null){
						opusNumText.setText(""+MatchTextUtils.formatCount(totalNum));
					}
				}
			}
			
			@Override
			public void onFail(int what, String errorMsg, ProtocolError protocolError) {
				
			}
		});
    }

    @Override
    public void handlerMessageDelegate(Message msg) {
        // Replays the results queued in loadPage: 513 carries a CoverOpusList and 514 an error
        // string.
        if(msg==null)
            return;
        
        switch (msg.what) {
        case 513:
            showOpusList((CoverOpusList)msg.obj);
            break;
        case 514:
            showError((String)msg.obj);
            break;
        default:
            break;
        }
    }

    private void showError(final String errorMessage) {
        // When rows are already visible, the error is only a toast, falling back to a generic
        // service message for empty text, and the list stays. Otherwise the full error view is
        // shown, keeping its own message when the text is empty.
        listView.hiddenFootLoading();
        if (listView.getVisibility() == View.VISIBLE) {
            String realErrorMessage = errorMessage;
            if (StringUtils.isEmpty(errorMessage)) {
                realErrorMessage = activity.getString(R.string.ktv_service_error);
            }
            ToastUtils.show(activity, realErrorMessage);
            return;
        }
        
        emptyView.hideAllView();
        if (getFragment() != null) {
            TipsHelper.getInstance(activity).reset();
        }
        if (!StringUtils.isEmpty(errorMessage)) {
            emptyView.setErrorMessage(errorMessage);
        }
        emptyView.showError();

    }
    
    public void onEmptyButtonClick(View v) {
        v.getId();
    }
    
    @Override
    public void onExitChoice(int choice) {
        // Choice 1 hands the exit to the scroll callback when one is set; any other choice, or a
        // missing callback, finishes the fragment.
        if (choice == 1) {
            if (scrollCallback != null) {
                scrollCallback.onExit();
                return;
            }
        }
        
        if (getFragment() != null) {
            getFragment().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resyncs the row play state with the global player on every resume.
        if (playDelegate != null) {
            playDelegate.init();
        }
    }
    
    @Override
    public void onDestroy2() {
        super.onDestroy2();
    }

    public void refreshAdapter(){
        if(opusAdapter!=null){
            opusAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * 重置状态
     */
    public void resetList(){
        // Only pageNumber is rewound; requestOffset, hasMore and loadingMore keep their values, so
        // the next loadPage call supplies the offset.
        pageNumber = 1;
        if(opusAdapter!=null){
            opusAdapter.clear();
        }
        if(playDelegate!=null){
            // Stops any playback started from this list and clears its row highlight.
            playDelegate.reset();
        }
        if(listView!=null){
            listView.hiddenFootLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Empty-view button clicks are tracked, with tracking failures swallowed, before being
        // forwarded.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable ignored) {
        }
        onEmptyButtonClick(v);
    }
}
