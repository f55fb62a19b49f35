/*
 * Edits the room notice and, when Save is tapped, posts the text as a StringValueEvent through
 * EventBus and closes. The notice field starts from the "room_notice" argument and follows every
 * edit through the text watcher, so Save always posts what is on screen. A label shows the current
 * length against 140.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.kroom.event.StringValueEvent;

import de.greenrobot.event.EventBus;

@FragmentId(id = 398426933)
public class KRoomModifyNoticeFragment extends KtvBaseTitleFragment {
    private EditText noticeEdit;
    private TextView countText;
    /**
     * Starts empty, so updateCount has a string even when there are no arguments.
     */
    private String notice = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ktv_kroom_modify_notice_layout, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null)
            notice = getArguments().getString("room_notice", "");
        setTitleViewBgColor();
        getTitleBar().setTitle("修改房间公告");
        getTitleBar().showRightText();
        getTitleBar().getRightText().setText("保存");
        getTitleBar().getRightText().setTextColor(SkinManager.getInstance().getColor(SkinColorType.COMMON_WIDGET));
        getTitleBar().getRightText().setOnClickListener(new View.OnClickListener() {
            public void handleClick(View v) {
                // Posts even when the text is unchanged; the receiver gets the notice on every
                // save.
                EventBus.getDefault().post(new StringValueEvent(notice));
                finish();
            }

            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {}
                handleClick(v);
            }
        });
        noticeEdit = (EditText) findViewById(R.id.ktv_edit_open_room_notice);
        countText = (TextView) findViewById(R.id.ktv_edit_room_notice_count);
        // The text is set before the watcher is added, so this initial fill does not run it; that
        // is why updateCount(notice) is called explicitly at the end.
        noticeEdit.setText(notice);
        noticeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps notice in step with the field so the Save handler posts the latest text.
                notice = noticeEdit.getText().toString();
                updateCount(noticeEdit.getText().toString());
            }
        });
        updateCount(notice);
    }

    private void updateCount(String s) {
        // The label only shows the count and does not limit input. For example, 12 characters
        // shows "12/140"; length counts UTF-16 units.
        countText.setText(String.valueOf(s.length()) + "/140");
    }

}
