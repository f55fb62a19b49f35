package com.zaltatro.common.msgcenter.activity;

import android.support.v4.app.Fragment;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

/**
 * Opens what a message of the message center points to, when the user taps it.
 */
public interface MsgCenterListener {

    void onItemClick(Fragment fragment, MsgEntity msgEntity);
}
