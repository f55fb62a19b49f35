/*
 * Shows a password dialog for young mode that cannot be cancelled and has two buttons. One checks
 * the typed password and, if it is whitelisted, records a lock period chosen by mode, calls the
 * listener's unlock and closes. The other calls the listener's dismiss and closes. The intro text
 * also depends on mode: 2 picks a night message, and any other value picks a message filled with
 * the configured daily play time. Showing the dialog focuses the field and opens the soft
 * keyboard, dismissing it hides the keyboard, and each new dialog replaces the one that
 * isAnyShowing checks.
 */
package com.zaltatro.common.youngmode;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.android.app.setting.PasswordEditText;
import com.zaltatro.common.R;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.dialog8.PopDialog;
import com.zaltatro.common.skinpro.entity.FullSkinType;
import com.zaltatro.common.utils.BitmapUtils;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.common.widget.KGTransButton;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

import java.lang.ref.WeakReference;

public class YoungModePasswordDialog extends PopDialog implements DialogInterface {

    private View bodyView;
    private ImageView iconView;
    private TextView titleView;
    private TextView introView;
    private PasswordEditText passwordView;
    private KGTransTextView finishButton;
    private KGTransButton jumpButton;

    private Listener listener;
    private int mode = 0;
    InputMethodManager inputMethodManager;
    /**
     * The reference is weak so the static field does not keep a closed dialog and its context
     * alive; each constructor call overwrites it.
     */
    private static WeakReference<YoungModePasswordDialog> instance;

    public YoungModePasswordDialog(Context context, int mode, Listener listener) {
        this(context, mode, listener, null);
    }

    public YoungModePasswordDialog(Context context, int mode, Listener listener, DialogInterface.OnShowListener onShowListener) {
        super(context);
        this.listener = listener;
        instance = new WeakReference<>(this);
        setButtonMode(3);
        setTitleVisible(false);
        // mode is stored before updateIntro, which reads it to choose the intro text; introView
        // must already be bound at that point.
        this.mode = mode;
        ViewGroup bodyLayout = getBodyArea();
        bodyLayout.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getPopLayout().getLayoutParams();
        layoutParams.topMargin = 0;
        updateIntro();
        setOnShowListener(onShowListener);
        // With both of these off, back presses and outside touches cannot close the dialog, so it
        // closes only through the two buttons or a direct dismiss call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public static boolean isAnyShowing() {
        YoungModePasswordDialog dialog = instance == null ? null : instance.get();
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected View makeBodyView() {
        bodyView = LayoutInflater.from(getContext()).inflate(R.layout.yong_mode_pwd_dialog_layout, null);
        bindViews();
        return bodyView;
    }

    @Override
    protected void configWindow(Context context) {
        super.configWindow(context);
        Window win = getWindow();
        int mWindowHorizotalPadding = context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
        View contentView = win.getDecorView();
        // The decor view gets twice the horizontal dialog margin on each side, and with the
        // MATCH_PARENT width set below, the dialog fills the screen width minus that padding.
        contentView.setPadding(mWindowHorizotalPadding * 2, 0, mWindowHorizotalPadding * 2, 0);
        WindowManager.LayoutParams p = win.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(p);
    }

    private void bindViews() {
        iconView = bodyView.findViewById(R.id.dialog_icon);
        titleView = bodyView.findViewById(R.id.dialog_title);
        introView = bodyView.findViewById(R.id.dialog_intro);
        finishButton = bodyView.findViewById(R.id.dialog_finish_btn);
        jumpButton = bodyView.findViewById(R.id.jump_to_young_mode_btn);
        passwordView = bodyView.findViewById(R.id.parental_pattern_setting_pwd_view);
        // This is kept in a field because dismiss and the delayed keyboard request in
        // focusPassword both use it.
        inputMethodManager = (InputMethodManager) passwordView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Drawable[] drawables = jumpButton.getCompoundDrawables();
        for(Drawable d:drawables){
            if(d!=null){
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(getContext().getResources().getColor(R.color.skin_common_widget), PorterDuff.Mode.SRC_IN);
                // mutate gives this button its own drawable state, so the tint does not spread to
                // other users of the same drawable resource.
                d.mutate().setColorFilter(colorFilter);
            }
        }
        jumpButton.setOnClickListener(new View.OnClickListener() {
            public void onJumpClick(View v) {
                String password =getPassword();
                // An empty field only shows a toast asking for the password and leaves the dialog
                // open.
                if (TextUtils.isEmpty(password)){
                    ToastUtils.show(mContext,"请输入密码");
                    return;
                }
                if (YoungModeManager.isWhitelisted(password)) {
                    // For a whitelisted password, mode 2 locks until six in the morning and mode 1
                    // until midnight; any other mode records no lock but still unlocks and closes.
                    if (mode == 2) {
                        YoungModeManager.lockUntilSixAm();
                    } else if (mode == 1) {
                        YoungModeManager.lockUntilMidnight();
                    }
                    if (listener != null) {
                        listener.unlock();
                    }
                    passwordView.setText("");
                    CommonUtils.hideSoftInput(mContext, passwordView);
                    dismiss();
                }else{
                    // A wrong password shows an error toast and clears the field, and the dialog
                    // stays open for another try.
                    ToastUtils.show(mContext,"密码错误");
                    passwordView.setText("");
                }
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                onJumpClick(view);
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            public void onFinishClick(View v) {
                // The listener is told before the dialog closes, and dismiss then hides the
                // keyboard.
                if (listener != null) {
                    listener.dismiss();
                }
                dismiss();
            }

            @Override
            public void onClick(View view) {
                try {
                    DataCollector.getInstance().trackClick(view);
                } catch (Throwable e) {
                }
                onFinishClick(view);
            }
        });
        showIcon();
    }

    @Override
    public Bitmap getFullSkinImg(FullSkinType skinParam) {
        int[] screenWidthAndHeight = DeviceUtils.getScreenSize(mContext);
        // Builds a bitmap from colour value -1 and the width and height returned by getScreenSize,
        // and returns it as the skin image.
        return (new BitmapDrawable(BitmapUtils.createColorBitmap(-1, screenWidthAndHeight[0], screenWidthAndHeight[1]))).getBitmap();
    }

    public void showIcon() {
        iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.young_mode_open_state));
    }

    public void showDialog() {
        // super.show is called directly, because this class's show calls showDialog and calling
        // show here would loop.
        super.show();
        focusPassword();
        if (listener != null) {
            listener.show(mode);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden only when the input method is active and the focused view still
        // has a window token; the dialog is dismissed either way.
        if (inputMethodManager.isActive()
                && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        super.dismiss();
    }

    private void updateIntro() {
        if (mode == 2) {
            introView.setText(mContext.getString(R.string.yong_mode_tip_dialog_content_isnight));
        } else {
            // The configured daily play time, with 40 passed as the fallback, fills the
            // placeholder in the due message.
            int time=MainConfigManager.getInstance().getInt(KtvConfigKeys.otherparamTeenagerModeDailyPlayTime, 40);
            introView.setText(mContext.getString(R.string.yong_mode_tip_dialog_content_isdue, time));
        }
    }


    public String getPassword() {
        return passwordView.getText().toString();
    }

    private void focusPassword() {
        passwordView.setFocusable(true);
        passwordView.requestFocus();
        // Delay so the window is attached before the soft keyboard is requested
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The cursor is moved to the end of any existing text before the keyboard opens.
                passwordView.setSelection(passwordView.getText().toString().length());
                inputMethodManager.showSoftInput(passwordView, 0);
            }
        }, 50);

    }

    @Override
    public void show() {
        // Every show call goes through showDialog, so the focus and the listener's show callback
        // always happen; show tracking follows, and its errors are swallowed.
        showDialog();
        try {
            DataCollector.getInstance().trackShow(this);
        } catch (Throwable r) {
        }
    }

    /**
     * show receives the dialog's mode once it appears, unlock follows a whitelisted password, and
     * dismiss follows only the finish button.
     */
    public interface Listener {

        void show(int mode);

        void unlock();

        void dismiss();
    }
}
