/*
 * Loads the room's activity list, keeps its compact entries for a bottom "more" dialog, and opens
 * the page of whichever entry is picked. loadActivities fills the activities list. When the
 * response has spread entries, it hands them to PendantInfoManager and posts a LiveCallbackEvent.
 * openMoreDialog shows the dialog at once; if a load is in flight it sets pendingShow instead, and
 * the load callback shows the dialog on success or failure. A picked entry gets tracking params
 * appended and opens, depending on its ratio, either in an in-room web dialog or through
 * ActivityJumper. onDestroy2 detaches and dismisses the dialogs.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.text.TextUtils;

import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.dto.sing.banner.ActivityListInfo;
import com.zaltatro.dto.sing.banner.LiveActivityInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.dialog.KRoomWebViewDialog;
import com.zaltatro.ktv.android.kroom.looplive.dialog.KRoomBottomMoreDialog;
import com.zaltatro.ktv.android.live.event.LiveCallbackEvent;
import com.zaltatro.ktv.android.live.pendant.PendantInfoManager;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.kugou.ActivityListRequest;
import com.zaltatro.ktv.framework.common.util.ActivityJumper;
import com.zaltatro.ktv.stat.KtvStatistics;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间更多活动
 */
public class ActivityEntranceDelegate extends LiveRoomDelegate  implements KRoomBottomMoreDialog.OnItemSelectedListener {
    private KRoomBottomMoreDialog moreDialog;
    /**
     * True from the start of loadActivities until either callback runs; while it is set,
     * openMoreDialog defers instead of showing a list that may be half filled.
     */
    private boolean loading;
    /**
     * Set when the dialog is asked for during a load and cleared by showMoreDialog, so one request
     * gives at most one deferred show.
     */
    private boolean pendingShow;
    private final List<LiveActivityInfo> activities = new ArrayList<>();
    private KRoomWebViewDialog webDialog;

    public ActivityEntranceDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    public void loadActivities() {
        loading = true;
        // The list is cleared before the request, so entries from an earlier load never mix with
        // new ones; if the request fails, the deferred dialog shows an empty list.
        activities.clear();
        new ActivityListRequest(activity).requestActivities(new ActivityListRequest.ActivityListCallback() {
            @Override
            public void onSuccess(ActivityListInfo checkList) {
                // A null body is handled like a failure.
                if (checkList == null) {
                    onFailure(0, null, null);
                    return;
                }
                loading = false;
                if (checkList.getShrinkActivityList() != null) {
                    activities.addAll(checkList.getShrinkActivityList());
                }

                // Spread entries go to the pendant manager rather than to the list, and the event
                // is posted only when there is at least one.
                if (!CollectionUtils.isEmpty(checkList.getSpreadActivityList())) {
                    PendantInfoManager.getInstance().updatePendants(checkList.getSpreadActivityList());
                    EventBus.getDefault().post(new LiveCallbackEvent());
                }

                // Both callbacks end the same way: they dismiss the progress started by
                // openMoreDialog, then carry out a deferred show if one was asked for.
                KtvBaseFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.dismissProgressDialog();
                }

                if (pendingShow) {
                    showMoreDialog();
                }
            }

            @Override
            public void onFailure(int sCode, String eCode, ProtocolError error) {
                loading = false;
                KtvBaseFragment fragment = getFragment();
                if (fragment != null) {
                    fragment.dismissProgressDialog();
                }

                if (pendingShow) {
                    showMoreDialog();
                }
            }
        }, 2);
    }

    public void openMoreDialog() {
        KtvBaseFragment fragment = getFragment();
        // While loading, only the loading indicator starts here; the dialog is opened later from
        // the load callback.
        if (loading) {
            if (fragment != null) {
                fragment.onLoadingStart();
            }
            pendingShow = true;
            return;
        }
        showMoreDialog();
    }

    private void showMoreDialog() {
        pendingShow = false;

        KRoomBottomMoreDialog dialog = moreDialog;
        // A dialog already on screen is left alone, so repeated taps do not stack dialogs.
        if (dialog != null && dialog.isShowing()) return;

        // The dialog and its MoreOpDelegate are built once and reused. The delegate is registered
        // only when a fragment exists; otherwise the dialog gets a null delegate. An option click
        // in the delegate closes the more dialog.
        if (moreDialog == null) {
            KtvBaseFragment fragment = getFragment();
            MoreOpDelegate delegate = null;
            if (fragment != null) {
                delegate = new MoreOpDelegate(fragment);
                delegate.setListener(new MoreOpDelegate.MoreOpListener() {
                    @Override
                    public void onOptionClick() {
                        KRoomBottomMoreDialog moreDialog2 = moreDialog;
                        if (moreDialog2 != null && moreDialog2.isShowing()) {
                            moreDialog2.dismiss();
                        }
                    }
                });
                fragment.addDelegate(delegate);
            }
            moreDialog = new KRoomBottomMoreDialog(activity, delegate);
            moreDialog.setOnItemSelectedListener(this);
        }

        moreDialog.showAndReport(activities);
    }

    @Override
    public void onItemSelected(LiveActivityInfo item) {
        // The click is tracked before the address check, so entries with no address are still
        // counted.
        KtvStatistics.trackEventWithValue(activity, "ktv_activity_entrance_click", "" + item.getChannelId());

        // An entry without an address opens nothing. A "?" is added when there is no query so the
        // "&" params attach, e.g. "x/a" becomes "x/a?&cpid=20&cproomid=...&cpchannelid=...".
        String url = item.getH5Url();
        if (TextUtils.isEmpty(url)) return;
        if (!url.contains("?")) url = url + "?";
        StringBuffer buff = new StringBuffer(url);
        buff.append("&cpid=").append(20)
                .append("&cproomid=").append(getUserId())
                .append("&cpchannelid=").append(item.getChannelId());

        openActivityPage(buff.toString(), item.getRatio());
    }

    private void openActivityPage(String url, float ratio) {
        if (TextUtils.isEmpty(url)) return;

        // A positive ratio opens the page in an in-room web dialog, replacing one that is showing,
        // and opens nothing if there is no fragment. A ratio of zero or below hands the address to
        // ActivityJumper instead.
        if (ratio > 0) {
            KRoomWebViewDialog dialog = webDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                webDialog = null;
            }

            KtvBaseFragment fragment = getFragment();
            if (fragment != null) {
                webDialog = new KRoomWebViewDialog(fragment, ratio, url);
                webDialog.show();
            }
        } else {
            ActivityJumper.jumpToUrl(url, true, true);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        // Detaching the listener ignores selections made after destroy. The more dialog itself is
        // dismissed here too.
        KRoomBottomMoreDialog moreDialog2 = moreDialog;
        if (moreDialog2 != null) {
            moreDialog2.setOnItemSelectedListener(null);
            if (moreDialog2.isShowing()) {
                moreDialog2.dismiss();
            }
        }

        KRoomWebViewDialog dialog = webDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
