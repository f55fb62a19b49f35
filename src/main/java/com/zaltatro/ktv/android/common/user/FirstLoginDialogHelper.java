/*
 * Shows the age and city picker dialogs for the first-login info fragment and reports the user's
 * choices back through the fragment's uiHandler as Messages. Confirming the age dialog closes it
 * and posts the selected date string as what 1010. Confirming the city dialog posts the selected
 * array as what 1009 without closing it. Cancelling either dialog posts an empty message 0. The
 * latest dialog of each kind is kept in a field so that dismissDialogs can close whichever is
 * still held.
 */
package com.zaltatro.ktv.android.common.user;

import android.os.Handler;
import android.os.Message;

import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.OnOptionClickListener;
import com.zaltatro.common.useraccount.widget.KtvUserAgeEditDialog;
import com.zaltatro.common.useraccount.widget.UserInfoCitiesEditDialog;
import com.zaltatro.common.useraccount.widget.CitiesEditDialogBuilder;

public class FirstLoginDialogHelper {

    /**
     * Replaced on every showCityDialog call, so it refers only to the most recent city dialog.
     */
    private UserInfoCitiesEditDialog cityDialog;

    private KtvUserAgeEditDialog ageDialog;

    /**
     * Supplies both the activity context for building dialogs and the uiHandler that receives
     * every result message.
     */
    FirstLoginFillInfoFragment fragment;

    Handler handler;

    public FirstLoginDialogHelper(FirstLoginFillInfoFragment fragment, Handler handlerMessage) {
        this.fragment = fragment;
        this.handler = handlerMessage;
    }

    public void showAgeDialog(UserFirstLoginInfo info) {
        // A second call while the age dialog is visible returns early, so repeated taps cannot
        // stack age dialogs.
        if (ageDialog != null && ageDialog.isShowing())
            return;
        ageDialog = new KtvUserAgeEditDialog(fragment.getActivity());
        ageDialog.addOptionRow("确定");
        ageDialog.setSelectedDate(info.getBirthday());
        ageDialog.setSelectedDate(info.getBirthday());
        ageDialog.setOnDialogClickListener(new OnOptionClickListener() {

            @Override
            public void onOptionClick(OptionRow optionRow) {
                // Read before dismiss so the value comes from the dialog the user just confirmed.
                String mAge = ageDialog.getSelectedDate();
                ageDialog.dismiss();
                Message msg = Message.obtain();
                msg.what = 1010;
                msg.obj = mAge;
                // Drops any 1010 result still queued, so only the latest selection is delivered;
                // two quick confirms yield one message.
                fragment.uiHandler.removeMessages(1010);
                fragment.uiHandler.sendMessage(msg);
            }

            @Override
            public void onNegativeClick() {
                // Cancelling sends what 0 with no payload instead of a result.
                fragment.uiHandler.sendEmptyMessage(0);

            }
        });
        ageDialog.show();
    }

    public void showCityDialog(UserFirstLoginInfo info) {
        // Unlike showAgeDialog there is no visibility check; each call builds a new dialog and
        // overwrites cityDialog.
        cityDialog = new CitiesEditDialogBuilder().build(fragment.getActivity());
        cityDialog.addOptionRow("确定");
        cityDialog.setOnDialogClickListener(new OnOptionClickListener() {

            @Override
            public void onOptionClick(OptionRow optionRow) {
                // The array goes out unchanged; FirstLoginMessageHandler.updateUserInfo reads
                // index 0 as province and index 1 as city.
                String[] cites = cityDialog.getSelectedCities();
                Message msg = Message.obtain();
                msg.what = 1009;
                msg.obj = cites;
                fragment.uiHandler.removeMessages(1009);
                fragment.uiHandler.sendMessage(msg);
            }

            @Override
            public void onNegativeClick() {
                fragment.uiHandler.sendEmptyMessage(0);
            }
        });
        cityDialog.show();
    }

    public void dismissDialogs() {
        // Each field may be null if its dialog was never shown; nulling it afterwards lets the
        // next show start fresh.
        if (cityDialog != null) {
            cityDialog.dismiss();
            cityDialog = null;
        }

        if (ageDialog != null) {
            ageDialog.dismiss();
            ageDialog = null;
        }
    }

}
