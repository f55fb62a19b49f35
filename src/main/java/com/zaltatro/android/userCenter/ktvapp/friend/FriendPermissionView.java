/*
 * Drives a contacts-permission prompt inside a given root view. show() reads the contacts
 * permission through a FriendRequestManager and swaps the message and button texts to match. A tap
 * on the next button either opens the app settings screen, when permission was absent at the last
 * show(), or calls the Callback2. After a settings trip the host is expected to call
 * onResumeFromSettings(), which fires the callback once and clears the waiting flag.
 */
package com.zaltatro.android.userCenter.ktvapp.friend;

import android.view.View;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.msgcenter.converter.SettingsOpener;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

public class FriendPermissionView implements View.OnClickListener {
    /**
     * Single hook fired when the user moves on: on a tap of next with permission, or on the first
     * resume after a settings trip.
     */
    public interface Callback2{
        void onNextAction();
    }

    private View rootView;

    private TextView nextButton;
    private Callback2 callback=null;
    private FriendRequestManager friendManager = null;
    private TextView messageView = null;
    private TextView noPermissionMessageView = null;
    /**
     * Holds the permission seen at the last show(). It stays false before the first show(), so an
     * early tap opens settings.
     */
    private boolean hasPermission=false;
    /**
     * Set only by openContactSettings() and cleared by onResumeFromSettings(), so repeated resumes
     * call the callback just once per settings trip.
     */
    private boolean waitingForSettings = false;
    
    public FriendPermissionView(View rootView){
        this.rootView=rootView;
        friendManager = new FriendRequestManager();
        bindViews();
    }

    private void bindViews() {
        nextButton=(TextView)rootView.findViewById(R.id.btn_next);
        messageView=(TextView)rootView.findViewById(R.id.tv_message);
        noPermissionMessageView = (TextView)rootView.findViewById(R.id.tv_message_no_per);
        nextButton.setOnClickListener(this);
    }

    private void updatePermissionView(boolean isOk){
        this.hasPermission=isOk;
        if (isOk) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(rootView.getResources().getString(R.string.friend_list_check_what_your_firend_like));
            noPermissionMessageView.setVisibility(View.INVISIBLE);
            nextButton.setText(R.string.friend_list_checkout_contacts);
        }
        else {
            messageView.setVisibility(View.INVISIBLE);
            noPermissionMessageView.setVisibility(View.VISIBLE);
            // The newline is passed as a format argument to the string resource.
            noPermissionMessageView.setText(rootView.getResources().getString(R.string.friend_list_cannot_grant_permission, "\n"));
            nextButton.setText(R.string.friend_list_setting_rightnow);
        }
    }

    public void handleClick(View v){
        if (v.getId()==nextButton.getId()) {
            if (!hasPermission) {
                openContactSettings();
            } else {
                if (callback != null) {
                    callback.onNextAction();
                }
            }
        }
    }
    
    /**
     * The permission is not checked again here, so the callback runs whether or not the user
     * granted it in settings.
     */
    public void onResumeFromSettings() {
        if (waitingForSettings) {
            waitingForSettings = false;
            if (callback != null) {
                callback.onNextAction();
            }
        }
    }
    
    private void openContactSettings() {
    	BackgroundServiceUtil.trace(new BaseTask(EasyTraceEvents.CLICK_GRANT_CONTACT_PERMISSION));
        SettingsOpener.openAppSettings(rootView.getContext());
        waitingForSettings = true;
    }
    
    public void show(){
        if(rootView!=null){
            rootView.setVisibility(View.VISIBLE);
            // Every show shows the message for the current contacts permission.
            updatePermissionView(friendManager.hasContactPermission());
        }
    }

    public void hide(){
        if(rootView!=null) {
            rootView.setVisibility(View.GONE);
        }
    }

    public void setCallback(Callback2 callback){
        this.callback=callback;
    }

    @Override
    public void onClick(View v) {
        // Tracking failures of any kind are swallowed so that the click is still handled.
        try {
            DataCollector.getInstance().trackClick(v);
        } catch (Throwable e) {
        }
        handleClick(v);
    }
}
