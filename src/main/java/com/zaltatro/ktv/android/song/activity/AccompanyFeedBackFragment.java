package com.zaltatro.ktv.android.song.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.song.SongReportRequest;

/**
 * 搜不到伴奏时的反馈页：歌名（参数 searchKey 为搜过的关键字）和歌手，提交到歌曲反馈接口。
 */
public class AccompanyFeedBackFragment extends KtvBaseTitleFragment {

    private EditText songNameInput;
    private EditText singerNameInput;
    private boolean submitting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * inflater.getContext().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        songNameInput = new EditText(inflater.getContext());
        songNameInput.setHint("歌名");
        singerNameInput = new EditText(inflater.getContext());
        singerNameInput.setHint("歌手");
        Button submit = new Button(inflater.getContext());
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        root.addView(songNameInput);
        root.addView(singerNameInput);
        root.addView(submit);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleDelegate();
        getTitleBar().setTitle("伴奏反馈");
        if (getArguments() != null) {
            songNameInput.setText(getArguments().getString("searchKey", ""));
        }
    }

    private void submit() {
        String songName = songNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(songName)) {
            ToastUtils.show(activity, "请输入歌名");
            return;
        }
        if (submitting) {
            return;
        }
        submitting = true;
        new SongReportRequest(activity).reportSong(songName, singerNameInput.getText().toString().trim(),
                "没有搜到伴奏", "", 0, new SongReportRequest.SongReportCallback() {
                    @Override
                    public void onSuccess(String result) {
                        submitting = false;
                        if (isAlive()) {
                            ToastUtils.show(activity, "反馈成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, ProtocolError error) {
                        submitting = false;
                        if (isAlive()) {
                            ToastUtils.show(activity, TextUtils.isEmpty(msg) ? "反馈失败" : msg);
                        }
                    }
                });
    }
}
