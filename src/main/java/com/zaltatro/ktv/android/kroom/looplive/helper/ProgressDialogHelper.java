/*
 * Keeps one process-wide progress dialog that every screen shares. getInstance creates it on first
 * use. showLoading rebuilds it whenever the calling fragment belongs to a different activity, and
 * shows it only while that fragment and its activity are alive. dismissLoading hides it if it is
 * showing, and logs rather than throws if dismissal fails.
 */
package com.zaltatro.ktv.android.kroom.looplive.helper;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;

/**
 * 进度条显示共享同一个实例
 */
public class ProgressDialogHelper {
    /**
     * Because getInstance is synchronized, this field is only ever assigned under that lock.
     */
    private static volatile ProgressDialogHelper instance;
    private String loadingText = "正在加载，请稍候";//默认文案
    protected KGProgressDialog dialog;
    /**
     * Holds the activity the current dialog was built with. It is compared by reference to decide
     * when to rebuild the dialog.
     */
    private Context dialogContext;


    /**
     * The first caller's context builds the one shared dialog. Later calls ignore their context
     * argument; the dialog is rebuilt when a different screen shows loading.
     */
    public static synchronized ProgressDialogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressDialogHelper(context);
        }
        return instance;
    }

    private ProgressDialogHelper(Context context){
        dialog = new KGProgressDialog(context);
        dialog.setCancelable(true);
        dialog.setLoadingText(loadingText);
        dialogContext = context;
    }

    public void showLoading(KtvBaseFragment fragment){
        showLoading(fragment,loadingText);
    }

    public void showLoading(KtvBaseFragment ktvBaseFragment, int resId) {
        // The resource id is resolved through the current dialog's context, which may belong to an
        // earlier activity.
        showLoading(ktvBaseFragment,dialog.getContext().getString(resId));
    }

    public void showLoading(KtvBaseFragment ktvBaseFragment, String text) {
        // The method returns silently for a null, dead or finishing host, so no dialog is shown on
        // a window that is going away.
        if (ktvBaseFragment == null || !ktvBaseFragment.isAlive() || ktvBaseFragment.getActivity() == null || ktvBaseFragment.getActivity()
                .isFinishing()) {
            return;
        }
        try {
            Context activity = ktvBaseFragment.getActivity();
            // The old dialog is dismissed before it is replaced, so it is not left showing on the
            // previous activity.
            if (activity != dialogContext) {
                dismissLoading();
                dialog = new KGProgressDialog(activity);
                dialog.setCancelable(true);
                dialogContext = activity;
            }
            // If the dialog is already showing, the new text is not applied.
            if (!dialog.isShowing()) {
                dialog.setLoadingText(text);
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                LogUtils.debug("ProgressDialogHelper", "zone dismissProgressDialog exception");
            }
        }
    }

}
