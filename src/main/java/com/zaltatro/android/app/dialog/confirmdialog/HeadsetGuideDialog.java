package com.zaltatro.android.app.dialog.confirmdialog;

import android.content.Context;

import com.zaltatro.common.dialog8.popdialogs.MessagePopDialog;

/**
 * 耳机线控的操作说明（设置页"线控"开关下的"如何操作"）。
 */
public class HeadsetGuideDialog extends MessagePopDialog {

    public HeadsetGuideDialog(Context context) {
        super(context);
        setTitle("耳机线控");
        setMessage("按一下：播放/暂停\n快速按两下：下一首\n快速按三下：上一首");
        setButtonMode(1);
        setPositiveHint("知道了");
    }
}
