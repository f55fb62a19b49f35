package com.dalvatec.utils;

import android.widget.Toast;

import com.dalvatec.core.AppContextProvider;

/** A short toast from the app's context. */
public class ToastUtil {

    public static void show(String message) {
        Toast.makeText(AppContextProvider.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
