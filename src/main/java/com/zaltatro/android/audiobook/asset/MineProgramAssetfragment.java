package com.zaltatro.android.audiobook.asset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.aiRead.AIMineCenterFragment;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.common.useraccount.event.LoginStateEvent;
import com.zaltatro.android.app.userstate.UserStateEvent;
import com.zaltatro.android.app.userstate.UserStateManager;
import com.zaltatro.android.audiobook.asset.core.PlayStatusItem;
import com.zaltatro.android.audiobook.asset.core.ProgramAssetAdapter;
import com.zaltatro.android.audiobook.asset.core.ProgramAssetPresenter;
import com.zaltatro.android.audiobook.asset.core.ProgramHistoryItem;
import com.zaltatro.android.audiobook.contract.ProgramAssetContract;
import com.zaltatro.android.audiobook.entity.KGLongAudio;
import com.zaltatro.android.audiobook.utils.AudioBookUtils;
import com.zaltatro.android.audiobook.utils.RecyclerUtils;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.Channel;
import com.zaltatro.android.common.entity.ProgramInfo;
import com.zaltatro.android.mymusic.playlist.program.ProgramAudioLoader;
import com.zaltatro.android.mymusic.playlist.program.ProgramHistoryEvent;
import com.zaltatro.android.netmusic.bills.singer.main.widget.KGTransLinearLayout;
import com.zaltatro.android.netmusic.radio.event.RadioChannelEvent;
import com.zaltatro.android.netmusic.radio.item.RadioListItem;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.annotation.ModuleId;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skinutils.SkinColorUtils;
import com.zaltatro.common.statistics.tracker.StatisticsTracker;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.TraceTask;
import com.zaltatro.android.common.delegate.FragmentListDelegate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 有声内容资产页面
 */
@ModuleId(id = 830165735)
public class MineProgramAssetfragment extends CommonBaseFragment implements ProgramAssetContract.AssetView {

    private PlayStatusItem playStatusHolder = new PlayStatusItem();
    private KGRecyclerView recyclerView;
    private ProgramAssetAdapter adapter;

    private boolean loadInvoked = false;

    private View emptyView;
    protected KGTransLinearLayout clearButton;
    protected TextView notDataText;

    private ProgramAssetContract.Presenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_program_asset_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecycler();
        showLoading();

        presenter = new ProgramAssetPresenter(this);
        refreshData();
        loadChannels();
        tryFirstLoad();
        registerReceiver();

        StatisticsTracker.track(new TraceTask(KGCommonApplication.getContext(),
                EasyTraceEvents.PROGRAM_ASSET_ENTER)
                .setFo(getSourcePath()));
    }

    private void refreshData() {
        presenter.loadHistory();
    }

    private void loadChannels() {
        presenter.loadMusicPrograms();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        initTitleBar();
        getTitleDelegate().setTitle((CharSequence) getContext().getString(R.string.kg_program_main_asset));
        getTitleDelegate().setBackVisible(false);
        getTitleDelegate().setOnTitleClickListener(new TitleDelegate.OnTitleClickListener() {
            @Override
            public void onTitleClick(View view) {
                scrollToTop();
            }
        });

        EventBus.getDefault().register(this);
    }

    private void initTitleBar() {
        // the title bar's text button is its right text view (TitleDelegate.getRightTextView)
        getTitleDelegate().getRightTextView().setText((CharSequence) "");
        getTitleDelegate().setRightVisible(true);

        TextView loginTextView = getTitleDelegate().getRightTextView();
        loginTextView.setTextSize(11);
        getTitleDelegate().setTextButtonStyle(true);

        ViewGroup.LayoutParams lp = loginTextView.getLayoutParams();
        int padding = DeviceUtils.dip2px(getContext(), 8);
        lp.width = -2;
        lp.height = DeviceUtils.dip2px(getContext(), 22);
        loginTextView.setLayoutParams(lp);
        loginTextView.setMinWidth(DeviceUtils.dip2px(getContext(), 45));
        loginTextView.setPadding(padding, 0, padding, 0);

        getTitleDelegate().setOnButtonClickListener(new FragmentListDelegate.ClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserEnvironment.isLogin()) { //如果没有登录，则去跳转
                    NavigationUtils.startLoginFragment(getContext(), "");

                } else { //如果登录成功，则直接跳转
                    Bundle bundle = new Bundle();
                    bundle.putInt("key.from.container", getContainerId());
                    startFragment(AIMineCenterFragment.class, null);
                }

            }
        });
    }

    @Override
    public void onFragmentFirstStart() {
        super.onFragmentFirstStart();
        tryFirstLoad();
    }

    private void tryFirstLoad() {
        if (!isFragmentFirstStartInvoked() || getView() == null) {
            return;
        }
        if (!loadInvoked) {
            loadInvoked = true;
            onLoginRefresh(false);
            UserStateEvent cur = UserStateManager.getInstance().getLatestEvent();
            if (cur != null) {
                onEventMainThread(cur);
            } else {
                UserStateManager.getInstance().requestState();
            }
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        refreshFavorite();
        initViews();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        IntentBroadcaster.unregisterReceiver(actionReceiver);
        EventBus.getDefault().unregister(this);

        if (adapter != null) {
            adapter.clearCallbacks();
            adapter.release();
        }

        if (presenter != null) {
            presenter.destroy();
        }
    }

    public void onEventMainThread(LoginStateEvent event) {
        onUserStateChanged(UserEnvironment.isLogin());
    }

    public void onEventMainThread(UserStateEvent event) {
        if (event.getUserId() == UserEnvironment.getUserId()) {
            onUserStateChanged(event.isLoggedIn());
        }
    }

    private void onUserStateChanged(boolean login) {
        refreshLoginState();
    }

    private void onLoginRefresh(boolean login) {
        refreshLoginState();
    }

    private void refreshLoginState() {
        if (!UserEnvironment.isLogin()) {
            updatePlayingIndex(0);
        }
    }

    /**
     * 返回顶部
     */
    private void scrollToTop() {
        RecyclerUtils.scrollToTop(recyclerView);
    }

    private void initRecycler() {
        recyclerView = (KGRecyclerView) findViewById(com.zaltatro.android.R.id.recycler_view);
        contentView = recyclerView;

        adapter = new ProgramAssetAdapter(this, getSourcePath(), new ChannelCallback() {

            @Override
            public boolean handleChannel(Channel channel) {
                return presenter.handleChannel(channel);
            }

            @Override
            public void onDataChanged() {
            }

        });

        List<RadioListItem> viewHolders = new ArrayList<RadioListItem>();
        viewHolders.add(playStatusHolder);
        adapter.setHeaderItems(viewHolders);

        adapter.onAttachedToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);

        // the play bar's room under the list: the built PlayBarHelper.attachList
        com.zaltatro.android.aiRead.playbar.PlayBarHelper.attachList(this, recyclerView);

        initFooter();

        adapter.setPositionListener(new ItemPositionListener());
    }


    private class ItemPositionListener implements ProgramAssetAdapter.OnPositionListener {
        @Override
        public void onItemPosition(int position) {
            presenter.onItemPosition(position);
        }
    }

    private void registerReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("kugoudouge.com.kugou.android.user_login_success");
        iFilter.addAction("kugoudouge.com.kugou.android.user_logout");
        iFilter.addAction("kugoudouge.com.kugou.android.delete_audio_over");

        iFilter.addAction("kugoudouge.com.kugou.android.action.download_program_complete");
        iFilter.addAction("kugoudouge.com.kugou.android.action.ACTION_DOWNLOAD_SONG_FINISH");

        iFilter.addAction("kugoudouge.com.kugou.android.program.add_to_history");
        iFilter.addAction("kugoudouge.com.kugou.android.music.metachanged");
        iFilter.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
        iFilter.addAction("kugoudouge.com.kugou.android.music.queuechanged");
        iFilter.addAction("kugoudouge.com.kugou.android.music.playerror");
        iFilter.addAction("kugoudouge.android.kugou.fm.playdata.complete.init");
        iFilter.addAction("kugoudouge.com.kugou.android.action.clean_channel");
        iFilter.addAction("kugoudouge.com.kugou.android.action.change_channel");

        IntentBroadcaster.registerReceiver(actionReceiver, iFilter);
    }

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LogUtils.isDebug) {
                LogUtils.info("gehu.programAsset", "onReceive:" + action);
            }
            if ("kugoudouge.com.kugou.android.user_login_success".equals(action)) {
                refreshData();
                refreshFavorite();
                onLoginRefresh(true);

            } else if ("kugoudouge.com.kugou.android.program.add_to_history".equals(action)) {
                refreshData();

            } else if ("kugoudouge.com.kugou.android.user_logout".equals(action)) {
                refreshData();
                refreshFavorite();
                onLoginRefresh(true);
            } else if ("kugoudouge.com.kugou.android.action.download_program_complete".equals(action)) {
                presenter.loadDownloaded();
            } else if ("kugoudouge.com.kugou.android.action.ACTION_DOWNLOAD_SONG_FINISH".equals(action)) {

            } else if ("kugoudouge.com.kugou.android.delete_audio_over".equals(action)) {
            }

            presenter.onReceive(context, intent);
        }

    };

    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        applyBackground();
    }

    private void initFooter() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kg_download_bottom_status_item, recyclerView, false);
        view.setEnabled(false);

        notDataText = (TextView) view.findViewById(R.id.downloading_not_data_text);
        notDataText.setText(R.string.kg_program_history_records_tips);
        notDataText.setVisibility(View.GONE);

        clearButton = (KGTransLinearLayout) view.findViewById(R.id.clear_btn);
        clearButton.setNormalAlpha(0.7f);
        clearButton.setPressedAlpha(0.3f);

        applyBackground();

        clearButton.setOnClickListener(new View.OnClickListener() {
            private void showClearDialog(View v) {
                MessagePopDialog chooseDialog = new MessagePopDialog(getContext());
                chooseDialog.setMessage(getString(R.string.dialog_delete_all_recent_play_program));
                chooseDialog.setTitleVisible(false);
                chooseDialog.setPositiveHint(getString(R.string.dialog_delete_all_recent_play_program_clear));
                chooseDialog.setOnDialogClickListener(new OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        clearHistory();
                    }

                    @Override
                    public void onOptionClick(OptionRow item) {

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                chooseDialog.show();
            }


            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable t) {
                }

                showClearDialog(v);
            }
        });

        adapter.addFooterView(view);
        adapter.refreshList();
    }

    final void clearHistory() {
        presenter.clearHistory();
    }

    protected void applyBackground() {
        if (clearButton != null)
            clearButton.setBackgroundDrawable(createBackground());
    }

    private Drawable createBackground() {
        GradientDrawable bg = new GradientDrawable();

        bg.setStroke(DeviceUtils.dip2px(1),
                SkinColorUtils.adjustAlpha(SkinManager.getInstance()
                        .getColor(SkinColorType.BASIC_WIDGET), 0.30f));
        bg.setCornerRadius(DeviceUtils.dip2px(45));

        return bg;
    }

    protected void initViews() {
        presenter.loadDownloaded();
    }

    protected void refreshFavorite() {
        presenter.loadFavorites();
    }

    public void onEventMainThread(com.zaltatro.android.mymusic.program.event.ProgramCollectEvent event) {
        refreshFavorite();
        refreshData();
    }

    public void onEventMainThread(com.zaltatro.android.mymusic.program.event.ProgramUncollectEvent event) {
        refreshFavorite();
        refreshData();
    }

    public void onEventMainThread(ProgramHistoryEvent rec) {
        refreshData();
    }

    public void onEventMainThread(com.zaltatro.android.mymusic.program.event.MusicProgramChangeEvent rec) {
        refreshData();
        loadChannels();
    }

    public void onEventMainThread(RadioChannelEvent event) {
        if (event.channel != null) {

            if (event.channel.getProgramType() != null && !"0".equals(event.channel.getProgramType())) {
                adapter.setCurrentRadio((Channel) null);
                adapter.setCurrentMusicProgram(event.channel);
            } else {
                adapter.setCurrentRadio(event.channel);
                adapter.setCurrentMusicProgram((Channel) null);
            }

            presenter.onChannelChanged(event.channel);
        }
    }

    /**
     * 在后台加载节目的音频列表，完成后回到主线程处理
     *
     * @param program
     */
    public void loadAudioList(final ProgramInfo program) {
        showProgressDialog();
        Observable.just(program)
                .subscribeOn(Schedulers.io())
                .map(new rx.functions.Func1() {
                    @Override
                    public Object call(Object o) {
                        com.zaltatro.android.audiobook.entity.ProgramAudioResult programResultModel = ProgramAudioLoader.loadAudios(program, getSourcePathFor(program));
                        ArrayList<KGLongAudio> resultList = (programResultModel != null) ? programResultModel.getAudios() : null;
                        waitForFragmentFirstStart();
                        return resultList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1() {
                    @Override
                    public void call(Object o) {
                        onAudioLoaded((List<KGLongAudio>) o, program);
                    }
                }, new rx.functions.Action1() {
                    @Override
                    public void call(Object throwable) {
                        onAudioLoaded(null, program);
                    }
                });
    }

    private String getSourcePathFor(ProgramInfo program) {
        return (program == null) ? (getSourcePath() + "") : (getSourcePath() + "" + program.getProgramName());
    }

    private void onAudioLoaded(List<KGLongAudio> entities, ProgramInfo program) {
        dismissProgressDialog();
        if (com.zaltatro.ktv.framework.common.util.CollectionUtils.isNotEmpty(entities)) {
            ProgramAudioLoader.play(this, entities, program);
        } else {
            AudioBookUtils.onProgramEmpty(program.getProgramId(), program.getProgramName(), "");
        }
    }

    @Override
    public void onLoadFinished(List<ProgramInfo> list) {
        if (LogUtils.isDebug) {
            LogUtils.debug("MineProgramAssetFragment", "=======onLoadFinished====>");
            if (list != null && list.size() > 0) {
                LogUtils.debug("MineProgramAssetFragment", "=======onLoadFinished====>" + list.toString());
            }
        }
        showContent();
        adapter.setProgramItems(buildAdapterItems(list));
        adapter.refreshList();
        updateEmptyState(adapter.getInstantBroadcastItems(), adapter.getMusicProgramItems());
    }

    private void updateEmptyState(List<RadioListItem> instantBroadcastList, List<RadioListItem> musicProgramList) {
        if (com.zaltatro.ktv.framework.common.util.CollectionUtils.isNotEmpty(instantBroadcastList) || com.zaltatro.ktv.framework.common.util.CollectionUtils.isNotEmpty(musicProgramList)) {
            showListView();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        notDataText.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);
    }

    private void showListView() {
        emptyView.setVisibility(View.GONE);
        notDataText.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMusicProgramLoadFinished(List<Channel> list) {
        if (LogUtils.isDebug) {
            LogUtils.debug("MineProgramAssetFragment", "=======onLoadMusicProgramFinished====>");
            if (list != null && list.size() > 0) {
                LogUtils.debug("MineProgramAssetFragment", "=======onLoadMusicProgramFinished====>" + list.toString());
            }
        }
        showContent();
        adapter.setMusicPrograms(list);
        adapter.refreshList();
        updateEmptyState(adapter.getInstantBroadcastItems(), adapter.getMusicProgramItems());
        presenter.onMusicProgramsLoaded(list);
    }

    public void updatePlayingIndex(int index) {
        playStatusHolder.setPlayingIndex(index);
        adapter.refreshHeader();
    }

    private List<ProgramHistoryItem> buildAdapterItems(List<ProgramInfo> programs) {
        List<ProgramHistoryItem> adapterItemList = null;
        if (com.zaltatro.ktv.framework.common.util.CollectionUtils.isNotEmpty(programs)) {
            adapterItemList = new ArrayList<ProgramHistoryItem>();
            for (ProgramInfo program : programs) {
                if (program != null) {
                    ProgramHistoryItem adapterItem = new ProgramHistoryItem();
                    adapterItem.setProgram(program);
                    adapterItem.setRecordTime(program.getRecordTime());
                    adapterItem.setItemType(4);
                    adapterItemList.add(adapterItem);
                }
            }
        }
        return adapterItemList;
    }

    @Override
    public void updatePlayState(int p) {
        playStatusHolder.setPlayState(p);
        adapter.refreshHeader();
    }

    @Override
    public void updatePlayPosition(int pos) {
        playStatusHolder.setPlayPosition(pos);
        adapter.refreshHeader();
    }

    @Override
    public ProgramAssetAdapter getAdapter() {
        return adapter;
    }

    @Override
    public DelegateFragment getFragment() {
        return this;
    }

    public interface ChannelCallback {
        void onDataChanged();

        boolean handleChannel(Channel channel);
    }

}
