/*
 * Asks for a four-digit password for a new private room and passes it on. When the view is created
 * the screen sets its title, limits the input and opens the soft keyboard. The OK button rejects
 * empty or short input with a toast. Otherwise it posts a CreateRoomPwdInfo holding the password
 * on the default EventBus and finishes. The keyboard is hidden again when the view is destroyed.
 */
package com.zaltatro.ktv.android.kroom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.base.annotation.FragmentId;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.StatusBarUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.kroom.entity.CreateRoomPwdInfo;
import com.zaltatro.ktv.android.kroom.support.RoomUtils;

import de.greenrobot.event.EventBus;

/**
 * 创建私密房
 */
@FragmentId(id = 321105194)
public class KRoomCreatePrivateRoomFragment extends KtvBaseTitleFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not derived from a container.
        return inflater.inflate(R.layout.ktv_kroom_create_private_room_fragment, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSetPwdView(view);
    }

    private void initSetPwdView(View view) {
        setupTitleBar();
        getArguments().getInt("free_room_amount", 0);
        getTitleBar().setTitle("私密房");
        final EditText editText = (EditText) view.findViewById(R.id.ktv_kroom_cream_room_edit_text);
        // The click handler checks only for empty or under-four-character input; the upper bound
        // is left to this limit.
        RoomUtils.setMaxLength(editText, 4, "密码最多4位数字");
        CommonUtils.showSoftInput(getActivity(), editText);
        TextView timesTv=(TextView)view.findViewById(R.id.ktv_kroom_cream_room_times);
        view.findViewById(R.id.ktv_kroom_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DataCollector.getInstance().trackClick(v);
                } catch (Throwable e) {
                }
                // Checks run in order: "" gets the first toast and "12" the second, while "1234"
                // is accepted.
                if (TextUtils.isEmpty(editText.getText())) {
                    ToastUtils.show(getActivity(), "请输入密码");
                    return;
                } else {
                    String PWD = editText.getText().toString();
                    if (PWD.length()<4){
                        ToastUtils.show(getActivity(), "请输入4位密码");
                        return;
                    }
                    CreateRoomPwdInfo info = new CreateRoomPwdInfo();
                    info.pwd = PWD;
                    // Subscribers on the default bus receive the password; finish() then closes
                    // this screen.
                    EventBus.getDefault().post(info);
                    finish();
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard that initSetPwdView opened with showSoftInput.
        DeviceUtils.hideSoftInput(getActivity());
    }

    @Override
    protected void onInitTitle() {
        StatusBarUtils.clearLightStatusBar(getActivity());
    }
}
