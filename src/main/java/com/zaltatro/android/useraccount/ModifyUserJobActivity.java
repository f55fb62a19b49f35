package com.zaltatro.android.useraccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseActivity;

/**
 * 编辑职业：输入框带上原来的职业（extra "data"），保存时把新职业作为 "data" 交回打开它的页面。
 */
public class ModifyUserJobActivity extends KtvBaseActivity {

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_user_text_edit_activity);
        input = (EditText) findViewById(R.id.ktv_user_text_edit_input);
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            input.setText(data);
            input.setSelection(data.length());
        }
        findViewById(R.id.ktv_user_text_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("data", input.getText().toString().trim());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
