/*
 * Shows a single web fragment in the layout container, configured from the launching intent's
 * extras, and forwards the activity's resume, pause, stop and activity results to it. The extras
 * also set the status bar look and soft input handling. They further decide whether a broadcast
 * with the payment result goes out on destroy, and whether back needs a double press to leave the
 * app. Event bus subscriptions, live from onCreate until onDestroy, close the page on certain VIP
 * close events and record a successful payment.
 */
package com.zaltatro.android.app.flexowebview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zaltatro.android.R;
import com.zaltatro.android.app.event.PayResultEvent;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.privacy.PrivacyPrefs;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.useraccount.app.FragmentTools;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.framework.musicfees.vip.VipPageCloseEvent;

import de.greenrobot.event.EventBus;

public class KGFlexoWebActivity extends KGSwipeBackActivity {

    protected KGFelxoWebFragment kgFelxoWebFragment;
    private long lastBackPressTime = 0;
    private String source ;

    private boolean sendDestroyMsg;

    private boolean havePaySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kg_web_activity);
        Bundle bundle = this.getIntent().getExtras();

        kgFelxoWebFragment = new KGFelxoWebFragment();
        kgFelxoWebFragment.setInvokeFragmentFirstStartBySelf();
        // Without extras the fragment gets no arguments, and every flag below keeps its default.
        if (bundle != null) {
            // On Lollipop and above, the statusbar extra turns off the swipe-back gesture and
            // colors the status bar with the skin title color.
            if (bundle.getBoolean("statusbar") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mSwipeBackLayout.setEnableGesture(false);
                getWindow().setStatusBarColor(getResources().getColor(R.color.skin_title));
            }
            // The extra key is read exactly as spelled here, so senders must use the same
            // spelling.
            sendDestroyMsg = bundle.getBoolean("sendDestoryMsg",false);

            // The fragment receives the intent's extras plus these two fixed flags as its
            // arguments.
            bundle.putBoolean("web_activity", true);
            bundle.putBoolean("felxo_fragment_has_menu", false);
            kgFelxoWebFragment.setArguments(bundle);

            // Either of these two extras adjusts soft input in the same way.
            if(bundle.getBoolean("extra_from_account_appeal")){
                FragmentTools.adjustSoftInput(getActivity());
            }
            if(bundle.getBoolean("extra_need_keyboard")){
                FragmentTools.adjustSoftInput(getActivity());
            }
            if( bundle.getBoolean("extra_full_page_transparent") ){
                setTransparentStatusBar(bundle.getBoolean("extra_full_page_transparent_ignore_navigation",false));
            }
        	source = bundle.getString("source","");
        }
		// The fragment is added only after its arguments are set; commitAllowingStateLoss avoids
		// an exception if state was already saved.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.kg_flexo_web_layout, kgFelxoWebFragment, null);
		transaction.commitAllowingStateLoss();

        EventBus.getDefault().register(this);
    }

    public void setTransparentStatusBar(boolean showNavigation) {

        // On API 19 and above this adds translucent status, plus translucent navigation unless
        // showNavigation is true.
        if (Build.VERSION.SDK_INT >= 19) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if(!showNavigation){
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
    @Override
    protected void onSkinAllChanged() {
        super.onSkinAllChanged();
        // After a skin change, the status bar style is reapplied from the new skin.
        StatusBarUtils.applyStatusBarStyle(getActivity().getWindow(), SkinManager.getStatusBarStyle());
    }
    public void clearTransparentStatusBar() {
        // On API 19 and above, both translucent flags that setTransparentStatusBar may add are
        // cleared.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
    public void onEventMainThread(VipPageCloseEvent event) {
        // Event types 1, 3 and 4 close this page; any other type is ignored.
        if(event.getType() == 3 || event.getType() == 1 || event.getType()==4){
            finish();
        }
    }
    public void onEventMainThread(PayResultEvent event) {
        if(event.isSuccess()){
            // The flag only ever goes from false to true; onDestroy reports it if the destroy
            // broadcast is enabled.
            havePaySuccess = true;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only when the sendDestoryMsg extra was true does destroy send this broadcast, carrying
        // whether any payment succeeded while the page was open.
        if(sendDestroyMsg){
            Intent it = new Intent("kugoudouge.com.kugou.android.action.action_send_destory_mgs");
            it.putExtra("havePaySuccess",havePaySuccess);
            IntentBroadcaster.sendBroadcast(it);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment's own resume, pause and stop hooks are driven from the activity's lifecycle
        // here and below.
        if (kgFelxoWebFragment != null) {
            kgFelxoWebFragment.onFragmentResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (kgFelxoWebFragment != null) {
            kgFelxoWebFragment.onFragmentPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (kgFelxoWebFragment != null) {
            kgFelxoWebFragment.onFragmentStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result this handler accepts stops here, and the fragment never sees it.
        if (WebActivityResultHandler.getInstance().handleResult(requestCode, resultCode, data)) {
            return;
        }
        if (kgFelxoWebFragment != null) {
            kgFelxoWebFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With source 1, back always goes to the double-press check and the fragment never sees
        // it; returning false leaves the key unconsumed. Otherwise the fragment gets the first
        // chance before the default handling.
        if(source!=null && source.equals("1") && keyCode ==KeyEvent.KEYCODE_BACK){
            handleBackPress(event);
            return false;
        }else if (kgFelxoWebFragment != null && kgFelxoWebFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void handleBackPress(KeyEvent event){
        long curTime = System.currentTimeMillis();
        // Leaving needs two presses within 2000 ms, and a repeat from holding back does not count.
        // A press at 0 shows the toast and stores 0, a press at 1500 leaves, and a press at 2500
        // shows the toast again and starts a new window. Leaving records the new-install
        // agreement, moves the task back and ends the process.
        if (curTime - lastBackPressTime < 2000 && event != null && event.getRepeatCount() == 0) {
            try {
                PrivacyPrefs.getInstance().setNewInstallAgreed(true);
                getActivity().moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (NullPointerException e) {

            }
        } else {
            ToastUtils.makeText(mContext, "再按一次返回桌面", 0)
                    .show();
            lastBackPressTime = curTime;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent.getExtras();
    }
}
