/*
 * Walks the user through three guide steps in one dialog. Each step's next button hides the
 * current step view and shows the following one, and the third button dismisses the dialog. Clicks
 * are reported to the data collector first and then dispatched by view id in handleClick. Touching
 * outside does not close the dialog.
 */
package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import android.app.Dialog;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.widget.button.KGCommonButton;

/**
 * 分三步展示的录唱剪辑引导dialog
 */
public class RecordGoTrimGuideDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private View step1View;
    private View step2View;
    private View step3View;

    private KGCommonButton step1NextButton;
    private KGCommonButton step2NextButton;
    private KGCommonButton step3NextButton;

    private ImageView step1Image;
    private ImageView step2Image;
    private ImageView step3Image;

    private View rootView;

    public RecordGoTrimGuideDialog(Context context) {
        this(context, R.style.Ktv_Dialog);
    }

    public RecordGoTrimGuideDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * The layout is set as content before any findViewById call, because lookups search that
     * content view.
     */
    private void initViews(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.ktv_record_go_trim_guide_dialog_layout, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(false);

        step1View = findViewById(R.id.ktv_step1);
        step2View = findViewById(R.id.ktv_step2);
        step3View = findViewById(R.id.ktv_step3);

        step1Image = (ImageView) findViewById(R.id.ktv_record_go_trim_guide_step1_img);
        step2Image = (ImageView) findViewById(R.id.ktv_record_go_trim_guide_step2_img);
        step3Image = (ImageView) findViewById(R.id.ktv_record_go_trim_guide_step3_img);

        step1NextButton = (KGCommonButton) findViewById(R.id.ktv_step1_next);
        step2NextButton = (KGCommonButton) findViewById(R.id.ktv_step2_next);
        step3NextButton = (KGCommonButton) findViewById(R.id.ktv_step3_next);

        // Glide loads this remote image asynchronously into step 3's image; the other two step
        // images are not loaded here.
        Glide.with(this.context).load("http://images.example/v2/sing_img/20190107175652506547.png").into(step3Image);

        step1NextButton.setOnClickListener(this);
        step2NextButton.setOnClickListener(this);
        step3NextButton.setOnClickListener(this);

    }

    /**
     * Any view id other than the three next buttons is ignored.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_step1_next) {
            showStep2();

        } else if (id == R.id.ktv_step2_next) {
            showStep3();

        } else if (id == R.id.ktv_step3_next) {
            dismiss();
        }
    }

    /**
     * Each show method changes only the current and the next step view.
     */
    private void showStep2() {
        step2View.setVisibility(View.VISIBLE);
        step1View.setVisibility(View.GONE);
    }

    private void showStep3() {
        step3View.setVisibility(View.VISIBLE);
        step2View.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Tracking errors are swallowed so a failure there never stops the step change.
        try {
            DataCollector.getInstance().trackClick(view);
        } catch (Throwable th) {
        }
        handleClick(view);
    }
}
