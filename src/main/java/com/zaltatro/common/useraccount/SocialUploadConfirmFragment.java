/*
 * Asks the user to allow contact upload. Confirm requests READ_CONTACTS and starts a contact sync
 * through ContactDataManager. Skip, a denied request or back goes straight to fetching the initial
 * recommendations. Completion or failure of the sync, delivered through the callback registered
 * for the view's lifetime, also leads to that fetch. A non-empty result switches the host
 * SocialRecommendActivity to the recommend page; any failure finishes the activity. isLoading
 * blocks further clicks and back presses once a flow has started, and permissionPending blocks
 * overlapping permission requests.
 */
package com.zaltatro.common.useraccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatro.android.userCenter.recommend.entity.SocialRecommendEntity;
import com.zaltatro.android.userCenter.recommend.protocol.SocialInitRecommendProtocol;
import com.zaltatro.common.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.contact.ContactDataManager;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;
import com.zaltatro.ktv.stat.UmsAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SocialUploadConfirmFragment extends DelegateFragment implements View.OnClickListener, ContactDataManager.ContactSyncCallback {

    /**
     * True while a runtime permission request is outstanding. It is cleared on grant, on denial,
     * and when the permission was already held.
     */
    private boolean permissionPending = false;
    private View loadingView;
    /**
     * Set when a sync or fetch starts; cleared only in onRecommendFailed or onRecommendLoaded.
     */
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ktv_social_upload_confirm_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        initDelegates();

        // Removed again in onDestroyView, so contact sync callbacks stop once the view is gone.
        ContactDataManager.getInstance().addCallback(this);

        View btnConfirm = view.findViewById(R.id.ktv_confirm_btn);
        btnConfirm.setOnClickListener(this);

        View btnSkip = view.findViewById(R.id.ktv_social_confirm_skip);
        btnSkip.setOnClickListener(this);

        loadingView = view.findViewById(R.id.ktv_social_loading);

    }


    public void onOptionClick(View v) {
        // While a sync or fetch runs, both buttons are ignored.
        if (isLoading)
            return;

        if (v.getId() == R.id.ktv_social_confirm_skip) {
//          跳过授权
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_addresslist_page_click", "0");
            onSkipContactSync();
        } else if (v.getId() == R.id.ktv_confirm_btn) {
//            申请通讯录权限
            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_addresslist_page_click", "1");
            requestContactPermission(getActivity(), false);
        }
    }

    private void onSkipContactSync() {
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);
        fetchRecommendData();
    }

    /**
     * 申请 通讯录权限
     * @param delayHandle  为true时，已有权限也不立即开始同步
     */
    public void requestContactPermission(final Activity activity, boolean delayHandle) {
        // A request already in flight swallows this call; the outstanding request's result decides
        // the flow.
        if (permissionPending) {
            return;
        }
        permissionPending = true;
        // Already granted: pending is cleared at once. delayHandle true stops here without
        // syncing; the click path passes false.
        if (PermissionHandler.hasReadContactsPermission(activity)) {
//            若已授权权限则直接做相关case的操作
            permissionPending = false;
            if (!delayHandle) {
                beginContactSync();
            }
        } else {
            KGPermission.with(activity)
                    .runtime()
                    .permission("android.permission.READ_CONTACTS")
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Denial skips the sync and goes the same way as skip.
                            permissionPending = false;
                            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_system_addresslist_right_click", "0");
                            onSkipContactSync();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            UmsAgent.trackEventWithValue(KGCommonApplication.getContext(), "ktv_system_addresslist_right_click", "1");
                            permissionPending = false;
                            beginContactSync();
                        }
                    })
                    .start();
        }
    }

    private void beginContactSync() {
        isLoading = true;
        loadingView.setVisibility(View.VISIBLE);
        requestInviteFriends();
    }

    /**
     *  请求通讯录好友数据，已在请求中时等待回调
     */
    public static void requestInviteFriends() {
        // Sync state 1 means a request is already running, as the doc above says. This fragment
        // then waits for its registered callback instead of restarting the sync.
        if (ContactDataManager.getInstance().getSyncState() == 1) {
            if (LogUtils.isDebug) {
                LogUtils.debug("singSide friend", "hhhh 数据已经在请求，等待回调重新显示数据");
            }
            return;
        }

        // Being static, this reaches the fragment only through the callback added in
        // onViewCreated. The state is reset to 0 before the sync is started.
        ContactDataManager.getInstance().setSyncState(0);
        ContactDataManager.getInstance().startSync();
    }

    private void fetchRecommendData() {
        SocialInitRecommendProtocol protocol = new SocialInitRecommendProtocol();
        // The fetch runs on an io thread and the result is delivered on the main thread, because
        // the handlers touch loadingView and the activity.
        protocol.fetchInitRecommendList(GlobalUser.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SocialInitRecommendProtocol.GetDataResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        onRecommendFailed();
                    }

                    @Override
                    public void onNext(SocialInitRecommendProtocol.GetDataResult result) {
                        // Success needs a non-null result, error code 0 and a non-empty data list;
                        // anything else finishes the activity.
                        if (result != null && result.getError_code() == 0 && CollectionUtils.isNotEmpty(result.getData())) {
                            onRecommendLoaded(result.getData());
                        } else {
                            onRecommendFailed();
                        }

                        // Set after any delivered result, success or not, but not when onError
                        // fires. The key joins the text, the user id and the app version code,
                        // e.g. "keyInitRecommend" + 42 + 310.
                        KtvPreferences.putBoolean("keyInitRecommend" + GlobalUser.getUserId() + CommonUtils.getVersionCode(KGCommonApplication.getContext())
                                , false);
                    }


                });
    }

    private void onRecommendFailed() {
        isLoading = false;
        loadingView.setVisibility(View.GONE);
        // The activity may already be gone by the time the result arrives.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void onRecommendLoaded(ArrayList<SocialRecommendEntity> recommendList) {
        isLoading = false;
        loadingView.setVisibility(View.GONE);
        // pageType is set to 1 before showFragmentWithArgs, because createFragment reads it to
        // build the recommend page that receives the list as its arguments.
        if (getActivity() instanceof SocialRecommendActivity) {
            Bundle args = new Bundle();
            args.putParcelableArrayList("key_social_data", recommendList);
            SocialRecommendActivity.pageType = 1;
            ((SocialRecommendActivity) getActivity()).showFragmentWithArgs(args);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops sync callbacks once the view is gone, since the handlers use loadingView.
        ContactDataManager.getInstance().removeCallback(this);
    }


    @Override
    public void onSyncComplete() {
        // Both sync outcomes lead to the same recommendation fetch; nothing from the sync itself
        // is passed on.
        fetchRecommendData();
    }

    @Override
    public void onError2(Throwable throwable) {
        fetchRecommendData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. When idle it acts like skip; while loading it does
        // nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isLoading) {
                onSkipContactSync();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Any failure in click tracking is swallowed, so the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        onOptionClick(v);
    }
}
