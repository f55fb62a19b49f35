package com.zaltatro.android.app.eq.fragment.multiroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.R;
import com.zaltatro.android.app.eq.EqTraceEvents;
import com.zaltatro.android.app.eq.widget.MultiRoomGuestWaveView;
import com.zaltatro.android.app.eq.widget.NumberCodeView;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentListDelegate;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.page.PageIdHelper;
import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.popdialogs.ConfirmPopDialog;
import com.zaltatro.common.playbackfees.FeeCallback;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.ktv.framework.common.util.TimeFormatUtils;

import de.greenrobot.event.EventBus;

/**
 * 多人互动进房间的fragment
 */
@PageInfo(id = 386371952)
public class MultiRoomGuestFragment extends DelegateFragment implements MultiRoomGuestContract.View2, NumberCodeView.CompletedListener {

    private View inputNumberContainer;
    private View partyContainer;
    private NumberCodeView numberCodeView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private TextView playStatusView;
    private TextView playingInfoView;
    private TextView playingInfoFlagView;
    private TextView ownerNameView;
    private ImageView ownerIconView;
    private TextView partySizeView;
    private RadioGroup channelGroup;
    private TextView partyNumberView;
    private MultiRoomGuestWaveView waveView;
    private ImageView userIconView;
    private TextView userNameView;
    private TextView flashStateView;
    private TextView channelStateView;
    private View shareView;
    private ConfirmPopDialog djExitDialog;
    private KGProgressDialog loadingDialog;
    private MultiRoomGuestContract.Presenter presenter;
    private boolean joined;
    private ConfirmPopDialog inviteDialog;
    private GuestHelper guestHelper;

    @Override
    public void setPresenter(Object presenter1) {
        attachPresenter(((MultiRoomGuestContract.Presenter)presenter1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getArguments() != null ? getArguments().getString("key_party_from") : null;
        if (TextUtils.isEmpty(from)) {
            from = "";
        }
        GuestPresenter guestPresenter = new GuestPresenter(this, from);
        guestHelper = guestPresenter;
        attachPresenter(guestPresenter);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viper_multiroom_guest_fragment, container, false);
        inputNumberContainer = view.findViewById(R.id.rl_input_number_container);
        partyContainer = view.findViewById(R.id.ll_party_container);
        numberCodeView = (NumberCodeView) view.findViewById(R.id.number_code);
        currentTimeView = (TextView) view.findViewById(R.id.tv_current_time);
        totalTimeView = (TextView) view.findViewById(R.id.tv_total_time);
        progressBar = (SeekBar) view.findViewById(R.id.sbr_play_progress);
        playingInfoView = (TextView) view.findViewById(R.id.tv_playing_info);
        playingInfoFlagView = (TextView) view.findViewById(R.id.tv_playing_info_flag);
        playStatusView = (TextView) view.findViewById(R.id.tv_party_owner_playstatus);
        ownerNameView = (TextView) view.findViewById(R.id.tv_party_owner_name);
        ownerIconView = (ImageView) view.findViewById(R.id.iv_party_owner);
        partySizeView = (TextView) view.findViewById(R.id.tv_party_size);
        channelGroup = (RadioGroup) view.findViewById(R.id.ragp_channel);
        partyNumberView = (TextView) view.findViewById(R.id.tv_party_number);
        waveView = (MultiRoomGuestWaveView) view.findViewById(R.id.wave);
        userIconView = (ImageView) view.findViewById(R.id.iv_user_icon);
        userNameView = (TextView) view.findViewById(R.id.tv_user_name);
        flashStateView = (TextView) view.findViewById(R.id.tv_flash_state);
        channelStateView = (TextView) view.findViewById(R.id.tv_channel_state);
        shareView = view.findViewById(R.id.title_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable ignored) {}
                String partyNumber = partyNumberView.getText().toString();
                StatisticsReporter.report(new StatisticsCallback(getContext(), EqTraceEvents.MULTIROOM_SHARE).setIvar1(partyNumber).setSvar2(""));
                Initiator initiator = Initiator.create(getPageKey().getPageId());
                UserInfo userInfo = presenter.getUserInfo();
                ShareParams.Info share = new ShareParams.Info(userInfo != null ? userInfo.getId() : 0,
                        userInfo != null ? userInfo.getName() : "",
                        userInfo != null ? userInfo.getAvatar() : "",
                        partyNumber, false);
                ShareUtils.shareMultiRoom(getActivity(), initiator, share);
            }
        });
        TableLayout keyboard = (TableLayout) view.findViewById(R.id.keyboard);
        int rowCount = keyboard.getChildCount();
        for (int i = 0; i < rowCount; i++) {
            TableRow row = (TableRow) keyboard.getChildAt(i);
            int columnCount = row.getChildCount();
            if (i == rowCount - 1) {
                // last row: the "0" key and the delete key
                row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable ignored) {}
                        numberCodeView.inputDigit(0);
                    }
                });
                row.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            DataCollector.getInstance().trackClick(v);
                        } catch (Throwable ignored) {}
                        numberCodeView.deleteLast();
                    }
                });
            } else {
                for (int j = 0; j < columnCount; j++) {
                    final int rowIndex = i;
                    final int columnIndex = j;
                    row.getChildAt(j).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                DataCollector.getInstance().trackClick(v);
                            } catch (Throwable ignored) {}
                            numberCodeView.inputDigit(rowIndex * 3 + columnIndex + 1);
                        }
                    });
                }
            }
        }
        numberCodeView.setCompletedListener(this);
        progressBar.setEnabled(false);
        playingInfoView.setSelected(true);
        channelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    DataCollector.getInstance().trackCheckedChange(group, checkedId);
                } catch (Throwable ignored) {}
                View view = group.findViewById(checkedId);
                if (view instanceof RadioButton) {
                    if (((RadioButton) view).isChecked()) {
                        presenter.selectChannel(getChannelIndex(checkedId), true);
                    }
                }
            }
        });
        return view; 
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setDividerVisible(false);
        getTitleDelegate().setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        getTitleDelegate().setTitle("");
        getTitleDelegate().setOnBackClickListener(new FragmentListDelegate.BackClickListener() {
            @Override
            public void onBackClick(View which) {
                exitParty(true);
            }
        });
        presenter.start();
        Bundle args = getArguments();
        if (args != null) {
            String partyNumber = args.getString("key_party_number");
            if (!TextUtils.isEmpty(partyNumber)) {
                numberCodeView.setNumber(partyNumber);
            }
        }
    }

    private int getChannelIndex(int channelId) {
        int index = 0;
        switch (channelId) {
            case R.id.rb_channel_rear:
                index = 1;
                break;
            case R.id.rb_channel_center:
                index = 2;
                break;
            case R.id.rb_channel_bass:
                index = 3;
                break;
            default:
                break;
        }
        return index;
    }

    private int getChannelId(int index) {
        int id = -1;
        switch (index) {
            case 0:
                id = R.id.rb_channel_front;
                break;
            case 1:
                id = R.id.rb_channel_rear;
                break;
            case 2:
                id = R.id.rb_channel_center;
                break;
            case 3:
                id = R.id.rb_channel_bass;
                break;
            default:
                break;
        }
        return id;
    }

    private void exitParty(boolean finish) {
        leaveParty(finish, true);
    }

    private void leaveParty(boolean finish, boolean popUp) {
        if (joined) {
            IntentBroadcaster.unregisterReceiver(playbackReceiver);
            setPlaying(false);
        }
        presenter.onLeave(joined);
        if (finish) {
            if (popUp) {
                finish();
            } else {
                finishWithoutAnimation();
            }
        }
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }
        
    @Override
    public void setChannel(int channel) {
        int id = getChannelId(channel);
        if (id != -1) {
            channelGroup.check(id);
            channelStateView.setText(""+ChannelInfo.getChannelName(channel));
        }
    }

    @Override
    public void setPartySize(int size) {
        partySizeView.setText(""+size+"");
    }

    @Override
    public void onPartyJoined(String partyNumber, UserInfo user) {
        dismissLoading();
        joined = true;
        getTitleDelegate().setBackDrawable(getResources().getDrawable(R.drawable.ic_common_title_bar_close));
        getTitleDelegate().setTitle("");
        IntentFilter filter = new IntentFilter();
        filter.addAction("kugoudouge.com.kugou.android.music.playstatechanged");
        filter.addAction("kugoudouge.com.kugou.android.music.playbackcomplete");
        filter.addAction("kugoudouge.com.kugou.android.music.metachanged");
        filter.addAction("kugoudouge.com.kugou.android.music.meta.had.changed");
        filter.addAction("kugoudouge.com.kugou.android.buffering_resume_play");
        filter.addAction("kugoudouge.com.kugou.android.cancel_buffering");
        filter.addAction("kugoudouge.com.kugou.android.music.startbuffer");
        filter.addAction("kugoudouge.com.kugou.android.play_buffering");
        filter.addAction("kugoudouge.com.kugou.android.music.queuechanged");
        filter.addAction("kugoudouge.com.kugou.android.music.playbackend");
        filter.addAction("kugoudouge.com.kugou.android.reload_queue");
        filter.addAction("kugoudouge.com.kugou.android.ACTION_SEEK_BAR_PROGRESS_CHANGED");
        IntentBroadcaster.registerReceiver(playbackReceiver, filter);
        inputNumberContainer.setVisibility(View.GONE);
        partyContainer.setVisibility(View.VISIBLE);
        shareView.setVisibility(View.VISIBLE);
        partyNumberView.setText(partyNumber);
        userNameView.setText(user.getName());
        Glide.with(getContext()).load(user.getAvatar()).placeholder(R.drawable.kg_quick_login_default_user_avatar).into(userIconView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.stop();
    }

    @Override
    public void showOwner(ChannelInfo.OwnerInfo owner) {
        ownerNameView.setText(owner.getName());
        Glide.with(getContext()).load(owner.getAvatar()).placeholder(R.drawable.kg_quick_login_default_user_avatar).into(ownerIconView);
    }

    @Override
    public void setPlayingInfo(String playingInfo) {
        if(TextUtils.isEmpty(playingInfo)) {
            playingInfoFlagView.setVisibility(View.GONE);
            playingInfoView.setText("暂无播放歌曲");
        } else {
            playingInfoFlagView.setVisibility(View.VISIBLE);
            playingInfoView.setText(playingInfo);
        }
    }

    @Override
    public void updatePlayBar(long currentTime, long bufferedTime, long duration) {
        int secondaryProgress = Math.round(bufferedTime * 100.0f / duration);
        int progress = Math.round(currentTime * 100.0f / duration);
        if (LogUtils.isDebug) {
            LogUtils.debug("MultiRoomGuestFragment", "updatePlayBar: currentTime=" + currentTime + ", bufferedTime=" + bufferedTime + ", totalTime=" + duration);
        }
        currentTimeView.setText(TimeFormatUtils.formatDuration((long) (currentTime / 1000.0f)));
        totalTimeView.setText(TimeFormatUtils.formatDuration((long) (duration / 1000.0f)));
        progressBar.setProgress(progress);
        progressBar.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void setPlaying(boolean playing) {
        if (playing) {
            waveView.start();
        } else {
            waveView.stop();
        }
    }

    @Override
    public void setPlayStatus(int playStatus) {
        String desc = "";
        if (playStatus == 3) {
            desc = "";
        } else if (playStatus == 4) {
            desc = "";
        } else if (playStatus == 1) {
            desc = "";
        } else if (playStatus == 2) {
            desc = "";
        } else if (playStatus == 5) {
            desc = "";
        }
        playStatusView.setText(desc);
    }

    @Override
    public void resetPlayBar() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentTimeView.setText(R.string.player_seeker_time_def);
        totalTimeView.setText(R.string.player_seeker_time_def);
    }

    @Override
    public void showDjExitDialog(boolean dialog) {
        showDjExitDialog();
    }

    @Override
    public void showErrorAndExit(String msg) {
        ToastUtils.show(KGCommonApplication.getContext(), msg);
        exitParty(true);
    }

    @Override
    public void setFlashState(boolean lighting) {
        flashStateView.setText(""+(lighting ? "" : ""));
    }

    @Override
    public FeeCallback getMusicFeesDelegate2() {
        return getContext().getMusicFeesDelegate();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitParty(true);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void showLoading(boolean loading, DialogInterface.OnDismissListener listener) {
        if (loading) {
            showLoadingDialog(listener);
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onPartyCodeEntered(String code) {
        presenter.joinParty(code);
    }

    private void showLoadingDialog(DialogInterface.OnDismissListener listener) {
        if (loadingDialog == null) {
            loadingDialog = new KGProgressDialog(getContext());
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setLoadingText(getString(R.string.waiting));
            loadingDialog.setOnDismissListener(listener);
            loadingDialog.setLoadingStyle(4);
            loadingDialog.setPageId(PageIdHelper.getPageId(this));
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void showDjExitDialog() {
        exitParty(false);
        if (djExitDialog == null) {
            createDjExitDialog();
        }
        djExitDialog.show();
    }

    private void createDjExitDialog() {
        djExitDialog = new ConfirmPopDialog(getContext());
        djExitDialog.setCanceledOnTouchOutside(false);
        djExitDialog.setButtonMode(2);
        djExitDialog.setButtonMode(1);
        djExitDialog.setTitle("");
        djExitDialog.setPositiveHint("");
        djExitDialog.setMessage("DJ已退出了派对");
        djExitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        djExitDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                djExitDialog.dismiss();
            }

            @Override
            public void onOptionClick(OptionRow option) {

            }

            @Override
            public void onNegativeClick() {

            }
        });
    }

    public void attachPresenter(MultiRoomGuestContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private BroadcastReceiver playbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (LogUtils.isDebug) {
                LogUtils.debug("MultiRoomGuestFragment", "onReceive: action=" + action);
            }
            if ("kugoudouge.com.kugou.android.music.playstatechanged".equals(action)) {
                presenter.onPlayStateChanged();
            } else if ("kugoudouge.com.kugou.android.music.playbackcomplete".equals(action) ||
                    "kugoudouge.com.kugou.android.buffering_resume_play".equals(action) ||
                    "kugoudouge.com.kugou.android.cancel_buffering".equals(action) ||
                    "kugoudouge.com.kugou.android.play_buffering".equals(action) ||
                    "kugoudouge.com.kugou.android.music.startbuffer".equals(action)) {
                boolean playing = PlaybackServiceUtil.isPlaying();
                setPlaying(playing);
            } else if ("kugoudouge.com.kugou.android.music.metachanged".equals(action)) {
                presenter.onMetaChanged();
            } else if ("kugoudouge.com.kugou.android.music.meta.had.changed".equals(action)) {
                presenter.onMetaHadChanged();
            } else if ("kugoudouge.com.kugou.android.music.playbackend".equals(action)) {
                presenter.onPlaybackEnd();
            } else if ("kugoudouge.com.kugou.android.music.queuechanged".equals(action) ||
                    "kugoudouge.com.kugou.android.reload_queue".equals(action)) {
                presenter.onQueueChanged();
            } else if ("kugoudouge.com.kugou.android.ACTION_SEEK_BAR_PROGRESS_CHANGED".equals(action)) {
                presenter.onSeekBarProgressChanged();
            }
        }
    };

    public void onEvent(MultiRoomFragment.PlayingEvent event) {
        if (guestHelper != null) {
            guestHelper.onPlayingUpdate(event.code, event.message, event.data);
        }
    }
    public void onEvent(MultiRoomFragment.MemberEvent event) {
        if (guestHelper != null) {
            guestHelper.onMemberUpdate(event.code, event.message, event.data);
        }
    }
    public void onEvent(MultiRoomFragment.StateEvent event) {
        if (guestHelper != null) {
            guestHelper.onStateUpdate(event.code, event.message, event.data);
        }
    }
    public void onEvent(MultiRoomFragment.ChannelEvent event) {
        if (guestHelper != null) {
            guestHelper.onChannelUpdate(event.code, event.message, event.data);
        }
    }
    public void onEvent(MultiRoomFragment.SizeEvent event) {
        if (guestHelper != null) {
            guestHelper.onSizeUpdate(event.code, event.message, event.data);
        }
    }
    public void onEvent(MultiRoomFragment.OwnerEvent event) {
        if (guestHelper != null) {
            guestHelper.onOwnerUpdate(event.code, event.message, event.data, event.extraData, event.extraInfo);
        }
    }
    public void onEvent(MultiRoomFragment.CloseEvent event) {
        if (guestHelper != null) {
            guestHelper.onPartyClosed(event.code, event.message);
        }
    }
    public void onEventMainThread(final InviteEvent event) {
        if (MultiRoomGuestFragment.this == getCurrentFragment()
                && (partyNumberView.getText() == null || !event.partyNumber.equals(partyNumberView.getText().toString()))) {
            if (joined) {
                showInviteDialog(event.partyNumber);
            } else {
                numberCodeView.setNumber(event.partyNumber);
            }
        }
    }

    private void showInviteDialog(final String partyNumber) {
        if (inviteDialog == null) {
            createInviteDialog();
        }
        inviteDialog.setMessage("你的好友邀你进入新派对："+partyNumber);
        inviteDialog.setOnDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                leaveParty(true, false);
                EventBus.getDefault().post(new InviteEvent(partyNumber, true));
            }

            @Override
            public void onOptionClick(OptionRow option) {

            }

            @Override
            public void onNegativeClick() {

            }
        });
        inviteDialog.show();
    }

    private void createInviteDialog() {
        inviteDialog = new ConfirmPopDialog(getContext());
        inviteDialog.setCanceledOnTouchOutside(false);
        inviteDialog.setButtonMode(2);
        inviteDialog.setTitleVisible(false);
        inviteDialog.setPositiveHint("");
        inviteDialog.setNegativeHint("");
    }

}
