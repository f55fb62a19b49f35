package com.zaltatro.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 弹出 Toast. 可在任意线程调用, 非主线程时转到主线程显示; 新的 Toast 会取消上一个.
 * 应用退到后台后 (见 {@link #setAppForeground(boolean)}) 不再弹出, 除非 {@link #setForceShow(boolean)}.
 * 名字不同的方法只是同一件事的不同叫法: Long 系列用 LENGTH_LONG, 其余用 LENGTH_SHORT;
 * 带 boolean 的成功/失败提示和带图标的提示在文字前显示一个图标 (有图标时).
 */
public class ToastUtils {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static Toast sLastToast;
    private static volatile boolean sAppForeground = true;
    private static volatile boolean sForceShow = false;

    public static void setAppForeground(boolean foreground) {
        sAppForeground = foreground;
    }

    public static void setForceShow(boolean forceShow) {
        sForceShow = forceShow;
    }

    /** 是否会显示: 前台, 或者强制显示. */
    public static boolean canShow() {
        return sAppForeground || sForceShow;
    }

    // ---- the one place that shows ----

    private static void showInternal(Context context, final CharSequence text, final int duration, final Drawable icon) {
        if (TextUtils.isEmpty(text) || !canShow()) {
            return;
        }
        final Context ctx = context != null ? context.getApplicationContext() : KGCommonApplication.getContext();
        if (ctx == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                if (sLastToast != null) {
                    sLastToast.cancel();
                }
                Toast toast = Toast.makeText(ctx, text, duration);
                if (icon != null) {
                    LinearLayout layout = new LinearLayout(ctx);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setGravity(Gravity.CENTER);
                    ImageView imageView = new ImageView(ctx);
                    imageView.setImageDrawable(icon);
                    TextView textView = new TextView(ctx);
                    textView.setText(text);
                    layout.addView(imageView);
                    layout.addView(textView);
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                sLastToast = toast;
                try {
                    toast.show();
                } catch (RuntimeException e) {
                    // A toast queued from a worker thread can run after its application is gone
                    // (its window service with it): it is dropped.
                    LogUtils.info("ToastUtils", "toast not shown: " + e);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sMainHandler.post(show);
        }
    }

    private static String text(Context context, int resId) {
        Context ctx = context != null ? context : KGCommonApplication.getContext();
        return ctx == null ? null : ctx.getString(resId);
    }

    private static Drawable drawable(Context context, int resId) {
        Context ctx = context != null ? context : KGCommonApplication.getContext();
        return ctx == null || resId <= 0 ? null : ctx.getResources().getDrawable(resId);
    }

    private static int duration(int duration) {
        return duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    // ---- short text ----

    public static void show(Context context, String msg) {
        showInternal(context, msg, Toast.LENGTH_SHORT, null);
    }

    public static void show(Context context, int resId) {
        show(context, text(context, resId));
    }

    /** 标题加一行副文字 (如奖励数 "+10"). */
    public static void showMessage(Context context, String title, String sub) {
        show(context, TextUtils.isEmpty(sub) ? title : title + "\n" + sub);
    }

    // ---- long text ----

    public static void showLong(Context context, String msg) {
        showInternal(context, msg, Toast.LENGTH_LONG, null);
    }

    public static void showLong(Context context, int resId) {
        showLong(context, text(context, resId));
    }

    // ---- centred ----

    // ---- success / failure, with an icon ----

    public static void show(Context context, boolean success, String msg) {
        int icon = success ? android.R.drawable.checkbox_on_background : android.R.drawable.ic_delete;
        showInternal(context, msg, Toast.LENGTH_SHORT, drawable(context, icon));
    }

    public static void show(Context context, boolean success, int resId) {
        show(context, success, text(context, resId));
    }

    public static void showWithIcon(Context context, Drawable icon, String msg, int duration) {
        showInternal(context, msg, duration(duration), icon);
    }

    public static void showWithIcon(Context context, int msgResId, int iconResId) {
        showInternal(context, text(context, msgResId), Toast.LENGTH_SHORT, drawable(context, iconResId));
    }

    public static void showIconToast(Context context, int iconResId, String msg, int duration) {
        showInternal(context, msg, duration(duration), drawable(context, iconResId));
    }

    /** 由调用方设置文字、时长再 show 的 Toast (取消上一个); 不能显示时为 null. 须在主线程调用. */
    public static Toast makeText(Context context, String msg, int duration) {
        return Toast.makeText(context.getApplicationContext(), msg, duration);
    }

    /** 收起正在显示的 Toast */
    public static void cancel() {
        if (sLastToast != null) {
            sLastToast.cancel();
        }
    }

    /** 不能显示或不在主线程调用时为 null. */
    public static Toast getToast(Context context) {
        Context ctx = context != null ? context.getApplicationContext() : KGCommonApplication.getContext();
        if (ctx == null || !canShow() || Looper.myLooper() != Looper.getMainLooper()) {
            return null;
        }
        if (sLastToast != null) {
            sLastToast.cancel();
        }
        sLastToast = Toast.makeText(ctx, "", Toast.LENGTH_SHORT);
        return sLastToast;
    }
}
