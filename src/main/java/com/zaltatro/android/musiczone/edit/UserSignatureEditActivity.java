package com.zaltatro.android.musiczone.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.android.R;
import com.zaltatro.ktv.android.common.activity.KtvBaseActivity;

/**
 * 编辑个人签名：输入框带上原来的签名（extra "data"），保存时把新签名作为 "data"、编辑类型 clickType 作为
 * "type" 交回打开它的页面。
 */
public class UserSignatureEditActivity extends KtvBaseActivity {

    private EditText input;
    private int clickType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ktv_user_text_edit_activity);
        input = (EditText) findViewById(R.id.ktv_user_text_edit_input);
        clickType = getIntent().getIntExtra("clickType", 0);
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            input.setText(data);
            input.setSelection(data.length());
        }
        findViewById(R.id.ktv_user_text_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("data", (CharSequence) input.getText().toString().trim());
                result.putExtra("type", clickType);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
