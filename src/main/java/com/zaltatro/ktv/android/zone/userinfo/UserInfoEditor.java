/*
 * Shows the age, gender and city dialogs for the user info screen and launches the signature, job
 * and interest tag editors. Dialog choices are not applied here. Each one is posted as a Message
 * with a fixed what code to the Handler passed in. The editor activities report back to the owning
 * activity through startActivityForResult with request codes 4002, 4003 and 4004. dismissDialogs
 * closes whatever dialogs are still held.
 */
package com.zaltatro.ktv.android.zone.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.OnOptionClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.listbottom.BottomListDialog;
import com.zaltatro.common.useraccount.entity.UserPrivateInfoResultInfo;
import com.zaltatro.common.useraccount.widget.KtvUserAgeEditDialog;
import com.zaltatro.common.useraccount.widget.UserInfoCitiesEditDialog;
import com.zaltatro.common.useraccount.widget.CitiesEditDialogBuilder;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserInfoActivity;
import com.zaltatro.ktv.android.zone.fragment.KtvModifyUserJobActivity;
import com.zaltatro.ktv.android.zone.fragment.KtvUserInfoInterestTagsEditActivity;
import com.zaltatro.ktv.android.zone.fragment.KtvUserSignatureEditActivity;
import com.zaltatro.ktv.android.zone.helper.DelimitedListUtil;

/**
 * 负责用户信息编辑相关对话框的显示与状态管理
 */
public class UserInfoEditor {


    private KtvUserAgeEditDialog ageDialog;
    private UserInfoCitiesEditDialog citiesDialog;
    private BottomListDialog genderDialog;

    KtvModifyUserInfoActivity activity;
    Handler handler;

    public UserInfoEditor(KtvModifyUserInfoActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * Removing any pending 3004 first collapses repeated calls into one queued refresh.
     */
    public void notifyRefresh(){
        handler.removeMessages(3004);
        handler.obtainMessage(3004).sendToTarget();
    }

    /**
     * A pending 3016 message is replaced, so only the latest text arrives if several are sent
     * before the handler runs.
     */
    public void sendTextMessage(String str) {
        Message msg = Message.obtain();
        msg.obj=str;
        msg.what = 3016;
        handler.removeMessages(3016);
        handler.sendMessage(msg);
    }

    /**
     * Expects non-null info; returns early while a previous age dialog is still showing.
     */
    public void showAgeDialog(UserPrivateInfoResultInfo info) {
        if (ageDialog != null && ageDialog.isShowing()) {
            return;
        }
        ageDialog = new KtvUserAgeEditDialog(activity);
        ageDialog.addOptionRow("确定");
        ageDialog.setCurrentDate(info.getServerDate());
        ageDialog.setSelectedDate(info.getBirthday());
        ageDialog.setSelectedDate(info.getBirthday());
        ageDialog.setOnDialogClickListener(new OnOptionClickListener() {
            @Override
            public void onOptionClick(OptionRow option) {
                String changedBirthday = ageDialog.getSelectedDate();
                ageDialog.dismiss();
                // Unlike the gender and city messages, pending 1006 messages are not removed
                // first, so each confirmation is queued.
                Message msg = Message.obtain();
                msg.what = 1006;
                msg.obj = changedBirthday;
                handler.sendMessage(msg);
            }

            @Override
            public void onNegativeClick() {

            }
        });
        ageDialog.show();
    }

    /**
     * Returns for null info; otherwise a new dialog is built on every call.
     */
    public void showGenderDialog(UserPrivateInfoResultInfo info) {
        if (info == null)
            return;
        // Labels and values share indexes: 女 is 0, 男 is 1, 保密 is 2.
        genderDialog = new BottomListDialog(activity, new CharSequence[]{"女", "男", "保密"}, new CharSequence[]{"0", "1", "2"}, info.getSex());
        genderDialog.setHeaderText("性别");
        genderDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    DataCollector.getInstance().trackItemClick(adapterView, view, position, id);
                } catch (Throwable e) {
                }
                genderDialog.setSelectedIndex(position);
                // The clicked position itself is sent, e.g. tapping 男 at index 1 sends "1", which
                // equals the values entry because both arrays are in the same order.
                String s = String.valueOf(position);
                Message msg = new Message();
                msg.what = 1008;
                msg.obj = s;
                handler.removeMessages(1008);
                handler.sendMessage(msg);
                genderDialog.dismiss();
            }
        });
        genderDialog.show();
    }

    /***
     * 这里是召唤省市选择框
     */
    public void showCitiesDialog(final UserPrivateInfoResultInfo info) {
        citiesDialog = new CitiesEditDialogBuilder().build(activity);
        citiesDialog.addOptionRow("确定");
        citiesDialog.setOnDialogClickListener(new OnOptionClickListener() {
            @Override
            public void onOptionClick(OptionRow option) {
                // The selected cities go out as a String array under what 1007, replacing any
                // pending one.
                String[] selectedCities = citiesDialog.getSelectedCities();
                Message msg = new Message();
                msg.what = 1007;
                msg.obj = selectedCities;
                handler.removeMessages(1007);
                handler.sendMessage(msg);
            }

            @Override
            public void onNegativeClick() {

            }
        });
        citiesDialog.show();

    }

    public void startSignatureEdit(UserPrivateInfoResultInfo info, int clickType) {
        if (info == null)
            return;

        Bundle b = new Bundle();
        b.putInt("clickType", clickType);
        b.putString("uid", info.getUid());
        // clickType picks which field is passed as data: 0 signature, 1 description, 2 school, 3
        // remark; any other value sends only clickType and uid.
        if (clickType == 0) {
            b.putString("data", info.getSignature());
        }
        if (clickType == 2) {
            b.putString("data", info.getSchool());
        }
        if (clickType == 1) {
            b.putString("data", info.getDescription());
        }
        if(clickType == 3){
            b.putString("data", info.getRemark());
        }
        Intent intent = new Intent(activity, KtvUserSignatureEditActivity.class);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 4002);
    }

    /**
     * Expects non-null info, unlike the signature and tag editors.
     */
    public void startJobEdit(UserPrivateInfoResultInfo info) {
        Intent it = new Intent(activity, KtvModifyUserJobActivity.class);
        it.putExtra("data", info.getJob());
        it.putExtra("uid", info.getUid());
        activity.startActivityForResult(it, 4003);
    }

    public void startInterestTagsEdit(UserPrivateInfoResultInfo info) {
        if (info == null)
            return;

        Bundle b = new Bundle();
        b.putString("uid", info.getUid());
        // The stored tag string is split into a list by DelimitedListUtil before it is passed.
        b.putStringArrayList("tags", DelimitedListUtil.split(info.getInterestTags()));
        Intent intent = new Intent(activity, KtvUserInfoInterestTagsEditActivity.class);
        intent.putExtras(b);
        activity.startActivityForResult(intent, 4004);
    }

    /**
     * Each dialog is dismissed and cleared, so the next show call builds a new one.
     */
    public void dismissDialogs() {
        if (genderDialog != null) {
            genderDialog.dismiss();
            genderDialog = null;
        }
        if (citiesDialog != null) {
            citiesDialog.dismiss();
            citiesDialog = null;
        }
        if (ageDialog != null) {
            ageDialog.dismiss();
            ageDialog = null;
        }
    }

}
