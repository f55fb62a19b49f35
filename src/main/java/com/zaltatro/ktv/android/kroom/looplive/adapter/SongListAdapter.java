/*
 * Base list adapter for song rows, where each row has a button that either queues for the mic or
 * requests a song, depending on mode. getView binds that button to the song's local download
 * record and sends clicks through a recording-permission check into requestSongStatus, which asks
 * the server whether the song may be sung. An accepted status is applied to the song and posted as
 * an event. It is then passed to handleItemAction, which records statistics and cancels, starts or
 * skips a download according to the button's DownloadState. refreshDownloadItem is called with
 * download progress and finds the row again through the hash tag set in getView.
 */
package com.zaltatro.ktv.android.kroom.looplive.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.base.WifiOnlyDialog;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.filemanager.downloadengine.entity.DownloadState;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.adapter.BaseListAdapter2;
import com.zaltatro.ktv.android.common.adapter.DownloadViewHolder;
import com.zaltatro.ktv.android.common.adapter.SongDownloadAdapter;
import com.zaltatro.ktv.android.common.dialog.ConfirmDownloadDialog;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadManager;
import com.zaltatro.ktv.android.kroom.event.KtvKRoomDownloadSongEvent;
import com.zaltatro.ktv.android.kroom.looplive.entity.LocalListRefreshEvent;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongStatusProtocol;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.common.util.SongInfoConverter;
import com.zaltatro.ktv.stat.UmsAgent;

import de.greenrobot.event.EventBus;

public abstract class SongListAdapter<TItem> extends BaseListAdapter2<TItem> {

    /**
     * 0 selects the mic-queue wording for button labels and the permission toast; any other value
     * selects the song-request wording.
     */
    protected int mode = 0;
    /**
     * Sent in the KtvKRoomDownloadSongEvent that is posted after a successful status check.
     */
    protected int userRole = 0;
    protected int listType = 0;
    protected KtvBaseFragment fragment;
    /**
     * Statistics event key; three particular values change how handleItemAction tracks a click.
     */
    protected String source;
    protected int sourceIndex;
    /**
     * Optional; after each handled click it receives the button and the state that was read before
     * the download step.
     */
    protected SongDownloadAdapter.OnDownloadClickListener actionListener;
    private long sessionId;
    private int sessionType;

    /**
     * The adapter inflates rows with the fragment's activity, so the fragment must be attached
     * when the adapter is created.
     */
    public SongListAdapter(KtvBaseFragment context) {
        super(context.getActivity());
        this.fragment = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /** The search page's entry (its come-from value): the index the click statistics carry */
    public void setSortType(int sortType) {
        this.sourceIndex = sortType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setActionListener(SongDownloadAdapter.OnDownloadClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a newly inflated view needs getLayout; if getLayout returns null, the row cannot be
        // built and null is returned.
        if (convertView == null) {
            convertView = getLayout(inflater, position);
            if (convertView == null) {
                return null;
            }
        }
        // A new holder is created on every call, for both new and recycled views, using the view
        // IDs for this position.
        final DownloadViewHolder holder = new DownloadViewHolder(fragment.getActivity(), convertView, getFindViewByIDs(position));

        // Type 1 rows always show the finished state, and their button turns itself off after a
        // single tracked click.
        if (getItemType(position) == 1) {
            holder.showSucceededState();
            holder.progressButton.getSkinStateButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        DataCollector.getInstance().trackClick(v);
                    } catch (Throwable ignored) {
                    }
                    disableClick(v);
                }
            });
        } else {
            //歌曲项
            final SongInfo info = getSongInfo(position);
            if (info != null) {
                // This tag lets refreshDownloadItem find the row again with findViewWithTag.
                convertView.setTag(info.getBestHash());

                //从本地下载记录取出该歌曲的下载信息
                final SongInfo downloadSongInfo = KtvDownloadManager.getInstance(mContext).getSongInfo(info.getBestHash());
                // The button's state comes from this local record; handleItemAction later treats a
                // null record as having nothing to cancel.
                holder.bindSongInfo(downloadSongInfo);

                // Only the not-downloaded and downloaded states get the mode's label here; other
                // states are not relabelled.
                switch (holder.progressButton.getState()) {
                    case FILE_DOWNLOAD_STATE_SUCCEEDED:
                        // 已下载，显示点歌/排麦
                    case FILE_DOWNLOAD_STATE_NORMAL:
                        // 未下载，显示点歌/排麦
                        if (mode == 0) {
                            holder.progressButton.getSkinStateButton().setText("排麦");
                        } else {
                            holder.progressButton.getSkinStateButton().setText("点歌");
                        }
                        break;
                }

                holder.progressButton.getSkinStateButton().setOnClickListener(
                        new RecordPermissionClickListener(this, info, downloadSongInfo, holder));
            }
        }
        // Runs for every row, including rows whose song info is null.
        renderData(position, convertView, holder);

        return convertView;
    }


    void requestSongStatus(SongInfo info, View view, SongInfo downloadSongInfo, DownloadViewHolder holder) {
        // Does nothing when the view, song or holder is missing; otherwise the server status is
        // checked again on every click, before any download step.
        if (view == null || info == null || holder == null) {
            return;
        }
        SongStatusProtocol statusProtocol = new SongStatusProtocol(mContext);
        statusProtocol.request(info.getRealHashKey(), info.getSongId(), info.getBitRate(), new SongStatusProtocol.SongStatusCallback() {
            @Override
            public void onSuccess(RespSongStatus status) {
                if (status == null) {
                    return;
                }
                // Status 0 blocks the song: a toast is shown, and no event is posted and no
                // download action is taken.
                if (status.getStatus() == 0) {
                    ToastUtils.show(KGCommonApplication.getContext(), R.string.ktv_song_ban_out);
                } else {
                    // The member privilege is saved before applyStatus and written back
                    // afterwards, so the status response cannot change it.
                    int temp = info.getMemberPrivilege();
                    SongInfoConverter.applyStatus(status, info);
                    info.setMemberPrivilege(temp);
                    // Listeners receive the song with the applied status and the adapter's user
                    // role.
                    EventBus.getDefault().post(new KtvKRoomDownloadSongEvent(info, userRole));
                    handleItemAction(view, info, downloadSongInfo, holder);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, ProtocolError error) {
                // On failure only the server's message is shown; the click has no other effect.
                ToastUtils.show(mContext, errorMsg);
            }
        });
    }

    private void handleItemAction(View view, SongInfo info, SongInfo downloadSongInfo, DownloadViewHolder holder) {
        // Example: statistics "abc" with sourceIndex 3 becomes "abc#3"; a sourceIndex of 0 or less
        // leaves the string unchanged.
        String statistics = info.getStatistics();
        if (sourceIndex > 0) {
            statistics += "#" + sourceIndex;
        }
        // The type-song source gets a plain event, the recommend and home-search sources get no
        // event, and every other source gets an event that carries the statistics string.
        if (!("ktv_sing_recommend_song".equals(source) || "ktv_click_homepage_search_sing".equals(source)
                || "ktv_sing_type_song".equals(source))) {
            UmsAgent.trackEventWithValue(mContext, source, statistics);
        }
        if ("ktv_sing_type_song".equals(source)) {
            UmsAgent.trackEvent(mContext, source);
        }

        // The clicked view's tag must hold a DownloadState; it controls both the offline check and
        // the switch below.
        DownloadState state = (DownloadState) view.getTag();
        // When offline, only an already downloaded song may continue; every other state stops here
        // with a toast.
        if (!NetworkUtils.isNetworkAvailable(mContext) && state != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED) {
            ToastUtils.show(mContext, com.zaltatro.android.R.string.ktv_no_network);
            return;
        }

        switch (state) {
            case FILE_DOWNLOAD_STATE_DOWNLOADING:
                //取消下载
                if (downloadSongInfo == null) {
                    break;
                }
                KtvDownloadInfo ktvDownloadInfo = downloadSongInfo.getKtvDownloadInfo();
                KtvDownloadManager ktvDownloadManager = KtvDownloadManager.getInstance(mContext);
                ktvDownloadManager.removeTask(ktvDownloadInfo.getTaskId());
                break;
            case FILE_DOWNLOAD_STATE_STOP:
                //开始下载
            case FILE_DOWNLOAD_STATE_FAILED:
                startSongDownload(downloadSongInfo);
                break;
            // Waiting and downloaded songs need no download step, but the listener is still
            // notified.
            case FILE_DOWNLOAD_STATE_WAITING:
                break;
            case FILE_DOWNLOAD_STATE_SUCCEEDED:
                break;
            // Any other state, including a song that was never downloaded, queues a new download
            // of the status-updated song.
            default:
                //开始下载
                KtvDownloadManager.getInstance(mContext).downloadWhenReady(info, true);
                break;
        }

        if (actionListener != null) {
            actionListener.onDownloadClick(holder.progressButton.getSkinStateButton(), info, state, 0);
        }
        // Redraws the rows so each button shows its new download state.
        notifyDataSetChanged();
    }

    /**
     * Checks in this order: with no network a toast is shown; if not logged in, the WifiOnlyDialog
     * is shown first; if logged in on Wi-Fi, a confirmation dialog is shown; if logged in on any
     * other connection, the download starts immediately.
     */
    protected void startSongDownload(final SongInfo song) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.show(mContext, "似乎没有网络哦");
            return;
        }
        if (!UserEnvironment.isLogin()) {
            runWhenPermitted(new Runnable() {
                @Override
                public void run() {
                    KtvDownloadManager.getInstance(mContext).downloadForSinging(song, true);
                }
            });
        } else if (NetworkUtils.isWifiConnected(mContext)) {
            showDownloadConfirm(song);
        } else {
            KtvDownloadManager.getInstance(mContext).downloadForSinging(song, true);
        }
    }

    private void runWhenPermitted(final Runnable action) {
        WifiOnlyDialog wifiOnlyDialog = new WifiOnlyDialog(mContext);
        wifiOnlyDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Nothing downloads if the action is null or the user is still logged out when the
                // dialog closes.
                if (UserEnvironment.isLogin() && action != null) action.run();
            }
        });
        wifiOnlyDialog.show();
    }

    private void showDownloadConfirm(final SongInfo song) {
        ConfirmDownloadDialog dialog = new ConfirmDownloadDialog(fragment.getActivity(), new ConfirmDownloadDialog.ConfirmListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // Confirming also turns off the need-confirm preference before the download
                // starts.
                AppPreferences.getInstance().setNeedConfirm(false);
                KtvDownloadManager.getInstance(mContext).downloadForSinging(song, true);
            }
        });
        dialog.setConfirmText("下载");
        dialog.show();
    }

    /**
     * 更新歌曲状态
     *
     * @param listView 列表
     * @param info     下载信息
     */
    public void refreshDownloadItem(ListView listView, KtvDownloadInfo info) {
        if (info == null) {
            return;
        }
        // Stays null when the download info has no file info.
        String hash = null; //下载信息的Hash
        KGFileDownloadInfo fileInfo = info.getDownloadingInfo();
        if (fileInfo != null) {
            hash = fileInfo.getHash();
        }
        SongInfo localSongInfo = KtvDownloadManager.getInstance(mContext).getSongInfo(hash);
        // Progress for a song with no local record is ignored.
        if (localSongInfo == null) {
            return;
        }
        localSongInfo.setKtvDownloadInfo(info);


        String downloadHash = KtvDownloadManager.getInstance(mContext).findHashByDownloadInfo(info);

        // The manager's hash for this download is tried first, and the file hash is used if it is
        // empty; either one is looked up against the tags set in getView.
        View view = listView.findViewWithTag(!TextUtils.isEmpty(downloadHash) ? downloadHash : hash);
        // The view IDs of position 0 are used whatever position the found row has.
        new DownloadViewHolder(fragment.getActivity(), view, getFindViewByIDs(0)).bindDownloadInfo(info);

        notifyDataSetChanged();

        DownloadState state = info.getDownloadingInfo().getDownloadState();

        // Completion is detected only while the state still reads downloading and all bytes have
        // been counted.
        if (state == DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING) {
            if (fileInfo != null) {
                // A file size of 0 gives ratio 0 instead of dividing by zero. Example: 4,194,304
                // of 4,194,304 bytes gives 1f, so the record is saved and local lists refresh;
                // 2,097,152 bytes gives 0.5 and nothing happens.
                float dowloadRatio = fileInfo.getFileSize() != 0 ? fileInfo.getDownloadedSize() / (float) fileInfo.getFileSize() : 0;
                //下载完成
                if (dowloadRatio == 1f) {
                    KtvDownloadManager.getInstance(mContext).saveSongInfo(localSongInfo);
                    EventBus.getDefault().post(new LocalListRefreshEvent());
                }
            }
        }
    }

    public abstract SongInfo getSongInfo(int position);

    /**
     * Every row defaults to type 0; a subclass that returns 1 gets the finished look and a button
     * that turns itself off in getView.
     */
    protected int getItemType(int position) {
        return 0;
    }

    public void setSession(long sessionId, int sessionType) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    protected void disableClick(View v) {
        // A null view is ignored.
        if (v != null) {
            v.setClickable(false);
        }
    }

}
