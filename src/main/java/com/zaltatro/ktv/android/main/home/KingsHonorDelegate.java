/*
 * Decides whether to request and show the King PK level dialog on the home page. A per-user
 * preference string equal to "success" or to today's "yyyy-MM-dd" date means no request is made.
 * Otherwise, if the delegate is not paused, KingPkLevelProtocol is called; a complete result while
 * the main page is current tells the listener the dialog is showing and opens it. A request
 * skipped while paused sets pendingRetry, and onResume repeats it. The requesting flag stops a
 * second request from starting while one is outstanding.
 */
package com.zaltatro.ktv.android.main.home;

import android.app.Dialog;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.FragmentLauncher;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.dto.sing.match.AssignKingPkLevelInfo;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.common.helper.FragmentStartHelper;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.match.KingPkLevelProtocol;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.framework.common.util.KtvPluginManager;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import java.util.Date;

/**
 * 1、是否是第一次弹框
 * 2、每天只弹一次
 * 3、不在主页不弹框
 */
public class KingsHonorDelegate extends KtvBaseDelegate{

    private boolean requesting;
    private boolean pendingRetry;  // 不在一级页面时置位，回到首页时重新请求

    public KingsHonorDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    @Override
    protected boolean isAutoRegisterEventBus() {
        return false;
    }

    public Dialog getDialog(){
        return FragmentStartHelper.getInstance().getKingPkLevelDialog2();
    }

    public void requestKingsHonor() {
        if (requesting)return;
        String saveStr = KtvPreferences.getString("keyKingpkShowGetLevelDialog" + GlobalUser.getUserId(), "");
        String currentDateStr=DateUtils2.format(new Date(),"yyyy-MM-dd");
        // For a claimed or already-shown-today state nothing is requested; the listener reset and
        // the log here run only when debug logging is on.
        if("success".equals(saveStr)){
            if(LogUtils.isDebug()){
                resetHonorState();
                LogUtils.debug("xyz checkKingsFirstHonor 已经领取成功过了");
            }
        }else if(currentDateStr.equals(saveStr)){
            if(LogUtils.isDebug()){
                resetHonorState();
                LogUtils.debug("xyz checkKingsFirstHonor 当天已经弹过了");
            }
        }else{
            if (isNotOnLevelPage()) return;
            requesting=true;
            new KingPkLevelProtocol(activity).requestKingPkLevel(new KingPkLevelProtocol.KingPkLevelCallback() {
                @Override
                public void onSuccess(AssignKingPkLevelInfo data) {
                    requesting = false;
                    // A missing toast title or content means there is nothing to show.
                    if ((data == null) || StringUtils.isEmpty(data.getToastTitle())
                        || StringUtils.isEmpty(data.getToastContent())) {
                        resetHonorState();
                    } else {
                        // The dialog is dropped when the network is up and the main page is not
                        // current; when the network is down, the main-page check is not applied.
                        if (NetworkUtils.isNetworkAvailable()&&
                                !isOnMainPage()) {
                            resetHonorState();
                        } else {
                            notifyHonorState(true);
                            showLevelDialog(data);
                        }
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMessage, ProtocolError error) {
                    resetHonorState();
                    requesting = false;
                }
            });
        }
    }

    private boolean isNotOnLevelPage() {
        if (paused) {  // 不在一级页面
            if (LogUtils.isDebug()) {
                LogUtils.debug("xyz 不在一级页面，不需要请求获取等级勋章接口");
            }
            pendingRetry = true;
            return true;
        }
        return false;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The retry also needs a player id. Without one, pendingRetry stays set, so a later resume
        // can try again.
        if (pendingRetry && GlobalUser.hasPlayerId()) {
            if (LogUtils.isDebug()) {
                LogUtils.debug("xyz 回到首页重新获取等级勋章接口");
            }
            pendingRetry = false;
            requestKingsHonor();
        }
    }

    private void notifyHonorState(boolean state){
        if(listener!=null){
            listener.onStateChanged(state);
        }
    }
    private void resetHonorState(){
        if(listener!=null){
            listener.onStateChanged(false);
        }
    }

    private boolean isOnMainPage() {
        AbsFrameworkFragment fragment = FragmentLauncher.getFrameworkFragment();
        if ((fragment != null) && (fragment.getMainFragmentContainer()!= null)) {
            // Being on the main page means the container's first tab (index 0) is selected and
            // this delegate is not paused. A missing framework fragment or container counts as not
            // on it.
            return fragment.getMainFragmentContainer().getCurrentIndex() == 0 && !paused;
        }
        return false;
    }

    private void showLevelDialog(AssignKingPkLevelInfo assignKingPkLevelInfo) {
        // Checked again because the delegate may have paused while the request was in flight; this
        // also sets pendingRetry.
        if (isNotOnLevelPage()) return;
        // If the plugin is not ready, it is loaded instead and no dialog is shown on this pass.
        if (!KtvPluginManager.isPluginReady()) {
            KtvPluginManager.loadPlugin(null, true);
        } else {
            FragmentStartHelper.getInstance().showKingPkLevelDialog(assignKingPkLevelInfo, activity);
        }
    }
    public void dismissDialog(){
        if(getDialog()!=null&& getDialog().isShowing()){
            // Exceptions from dismiss are printed and swallowed.
            try{
                getDialog().dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }
    private KingsHonorListener listener;

    public interface KingsHonorListener{
        void  onStateChanged(boolean isShowing);
    }
}
