/*
 * Asks the user to rate the app, with buttons to close, send feedback, or open the store listing.
 * The feedback and store buttons each log an analytics event, perform their action, and then
 * dismiss. Showing logs a show event through showGuide. Every detach from the window logs the
 * close event, including after the feedback or store buttons. Taps outside the dialog do not
 * cancel it.
 */
package com.zaltatro.ktv.android.common.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.stat.UmsAgent;
import com.lannefen.qmethod.pandoraex.c.h;

import java.util.List;

public class KtvAppStoreScoreGuideDialog extends BaseKtvDialog implements View.OnClickListener {

    private Button closeButton;
    private TextView feedbackButton;
    private TextView jumpStoreButton;

    public KtvAppStoreScoreGuideDialog(Context context) {
        super(context);
        initViews();
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ktv_app_store_score_guide_dialog, null);
    }

    private void initViews() {
        closeButton = (Button) findViewById(R.id.ktv_btn_close);
        feedbackButton = (TextView) findViewById(R.id.ktv_feedback_btn);
        jumpStoreButton = (TextView) findViewById(R.id.ktv_jump_app_store_btn);

        closeButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        jumpStoreButton.setOnClickListener(this);
    }

    /**
     * Dispatches on the view id, and ids other than the three buttons are ignored.
     */
    public void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.ktv_btn_close) {
            dismiss();
        } else if (id == R.id.ktv_feedback_btn) {
            UmsAgent.trackEvent(mContext, "ktv_goodcomment_feedback_click");
            openFeedback();
            dismiss();
        } else if (id == R.id.ktv_jump_app_store_btn) {
            UmsAgent.trackEvent(mContext, "ktv_goodcomment_like_click");
            jumpToAppStore(getContext());
            dismiss();
        }

    }

    public void showGuide() {
        super.show();
        UmsAgent.trackEvent(mContext, "ktv_goodcomment_show");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        UmsAgent.trackEvent(mContext, "ktv_goodcomment_close_click");
    }

    /**
     * Returns quietly when the context or package name is missing. Any exception is printed and
     * swallowed.
     */
    private void jumpToAppStore(Context context) {
        if (context == null) {
            return;
        }
        try {
            String pkgName = context.getPackageName();
            if (TextUtils.isEmpty(pkgName)) {
                return;
            }

            String url = "market://details?id=" + pkgName;
            // The extra query parameter is added only on devices that DeviceUtils reports as
            // supporting it.
            if (DeviceUtils.supportsCommentDeepLink()) {
                url += "&th_name=need_comment";
            }

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            List<ResolveInfo> list = h.a(context.getPackageManager(), intent, PackageManager.MATCH_DEFAULT_ONLY);
            // An activity is started only when the returned list is non-empty; otherwise a toast
            // asks the user to rate the app from the store by hand. NEW_TASK lets the start
            // succeed from a context that is not an activity.
            if (list != null && list.size() > 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ToastUtils.show(context, "抱歉，无法跳转应用市场，请移步至手机应用市场详情页打出你的五星好评哦！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the feedback screen by class name, so no compile-time reference to it is needed. If
     * the class is absent or cannot be started, the exception is printed and nothing opens.
     */
    private void openFeedback() {
        try {
            Class feedbackFragmentClass = Class.forName("com.zaltatro.android.app.userfeedback.KtvFeedBackFragment");

            Intent intent = new Intent(this.mContext, feedbackFragmentClass);
            intent.putExtra("canSwipe", false);
            this.mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
		try {
			DataCollector.getInstance().trackClick(v);
		} catch (Throwable e) {
		}

        handleClick(v);
    }

    @Override
    public void show() {
        this.showGuide();

		try {
			DataCollector.getInstance().trackShow(this);
		} catch (Throwable e) {
		}
    }
}
