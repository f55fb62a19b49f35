package com.zaltatro.android.scan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaltatro.android.common.activity.AbsBaseActivity;

/**
 * 选择扫描方式：全盘扫描打开扫描页（key_scan_type 为 1）。
 */
public class ScanTypeFragment extends AbsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        Button fullScan = new Button(this);
        fullScan.setText("全盘扫描");
        fullScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScanTypeFragment.this, ScanFragment.class);
                intent.putExtra("key_scan_type", 1);
                startActivity(intent);
                finish();
            }
        });
        root.addView(fullScan);
        setContentView(root);
    }
}
