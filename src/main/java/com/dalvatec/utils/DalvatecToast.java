package com.dalvatec.utils;

import android.widget.Toast;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * Short toasts of the recorder module, shown with the application context.
 */
public class DalvatecToast {

    public static void show(String msg) {
        Toast.makeText(KGCommonApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
