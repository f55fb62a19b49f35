/*
 * Builds and refreshes one ongoing status-bar notification, under a fixed id, that shows an app
 * download's title, percentage, progress bar and logo. A lazily created singleton holds the shared
 * Notification and the state set through setProgress and setLogo. Each of show, showProgress and
 * showPaused rebuilds the RemoteViews from the same layout, wires the close button to the exit
 * broadcast, and posts it again. updateViews picks dark or light colours and a progress bar from
 * the theme detected at construction. cancel removes the notification, stops pending retries and
 * the cache download, and drops the singleton so the next getInstance starts fresh.
 */
package com.zaltatro.android.app.startguidektv.recommend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.KGApplication;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.filemanager.service.client.MVCacheHelper;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.misc.NotificationChannelHelper;

public class AppDownloadNotification {

    /**
     * Cleared by cancel, so a later getInstance builds a new object with a new Notification and
     * reset progress.
     */
    private static volatile AppDownloadNotification instance;

    private Context context;

    private NotificationManager notificationManager;

    private Notification notification;

    /**
     * Set by show; showProgress does nothing until it has been set.
     */
    private AppInfo2 appInfo;

    /**
     * Read once at construction; it chooses which text colour resource and which of the two
     * progress bars updateViews uses.
     */
    private boolean darkTheme;

    /**
     * Percentage shown as text and as the progress bar value against a maximum of 100; only
     * setProgress changes it.
     */
    private int progress;

    private PendingIntent pendingIntent;

    /**
     * Used by updateViews only while non-null and not recycled; otherwise the default download
     * icon is shown.
     */
    private Bitmap logoBitmap;
    /**
     * Kept from show so that cancel can stop that config's scheduled retries.
     */
    private RecommendConfig config;
    /**
     * Null until detectTextColor finds the sample title; a non-null value makes later detection
     * calls return at once.
     */
    private Integer textColor = null;

    /**
     * Creates the instance on the first call, and again on the first call after each cancel.
     */
    public static AppDownloadNotification getInstance() {
        if (instance == null) {
            instance = new AppDownloadNotification();
        }
        return instance;
    }

    /**
     * Reads the notification service and the dark-theme flag once, and builds a base notification
     * whose content view each show method replaces.
     */
    private AppDownloadNotification() {
        context = KGApplication.getContext();
        notificationManager = (NotificationManager) context
                .getSystemService(context.NOTIFICATION_SERVICE);
        notification = new NotificationCompat.Builder(context, "douge_normal")
                .setSmallIcon(R.drawable.downloading_bar_ic_light)
                .setWhen(System.currentTimeMillis())
                .build();
        darkTheme = DeviceUtils.isDarkNotificationTheme(context);
        // Colour detection creates real views, so it is posted to the main looper rather than run
        // on the caller's thread.
        new SafeHandler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                detectTextColor();
            }
        });
    }

    /**
     * Walks the view tree depth first and stores the colour of the first TextView whose text
     * equals the sample title. It returns true only for a match among the direct children; a match
     * inside a nested group still sets textColor, but the loop keeps going.
     */
    private boolean findTextColor(ViewGroup _group) {
        for (int i = 0; i < _group.getChildCount(); i++) {
            View view = _group.getChildAt(i);
            if (view instanceof TextView) {
                TextView txtView = (TextView) view;
                if ("SOME_SAMPLE_TEXT".equals(txtView.getText().toString())) {
                    textColor = txtView.getTextColors().getDefaultColor();
                    return true;
                }
            }
            if (view instanceof ViewGroup) {
                findTextColor((ViewGroup) _group.getChildAt(i));
            }
        }
        return false;
    }


    // Inflates a sample system notification to read its default title text color.
    private void detectTextColor() {
        // Skips the work once a colour is known.
        if (textColor != null) return;
        try {
            // A throwaway notification with a known title lets the system's default layout be
            // searched for that text.
            Notification notification = new NotificationCompat.Builder(context, "douge_normal")
                    .setContentTitle("SOME_SAMPLE_TEXT")
                    .setContentText("Utest")
                    .setContentIntent(null)
                    .build();
            LinearLayout group = new LinearLayout(KGCommonApplication.getContext());
            // apply inflates the standard content view into real views, using the container as the
            // parent.
            ViewGroup viewGroup = (ViewGroup) notification.contentView.apply(KGCommonApplication.getContext(), group);
            findTextColor(viewGroup);
            group.removeAllViews();
        } catch (final Exception e) {
            // Any failure, such as a null contentView, leaves the colour undetected so that a
            // later call can try again.
            textColor = null;
        }
    }

    /**
     * Below API level 11 the close button is left hidden, and the content intent carries the
     * toggle action instead.
     */
    public static boolean isLegacy() {
        return Build.VERSION.SDK_INT < 11;
    }

    /**
     * Stores the app and config, rebuilds the content view with the current percentage and a
     * "downloading" title prefix, and posts it. The RETRY path calls it before each new download
     * attempt.
     */
    public void show(AppInfo2 appInfo, RecommendConfig config) {
        this.config = config;
        this.appInfo = appInfo;
        Intent intentClose = new Intent(
                "com.zaltatro.android.recommend.download.DownloadExitReceiver")
                .putExtra("app_url", appInfo.url);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one broadcast PendingIntent and replaces
        // its app_url extra with this app's.
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context, 0,
                intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.app_download_notification);
        // A fresh RemoteViews on each call keeps earlier view actions from piling up in the posted
        // view.
        notification.contentView = contentView;
        Intent contentIntent;
        if (!isLegacy()) {
            contentView.setViewVisibility(R.id.statusbar_super_content_close_btn, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.statusbar_super_content_close_btn, pendingIntentClose);
            // On newer systems the body of the notification sends an intent with no action, and
            // the close button is the visible control.
            contentIntent = new Intent();
        } else {
            contentIntent = new Intent("com.zaltatro.android.recommend.download.toggle");
        }
        notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
        notification.contentView.setTextViewText(R.id.download_notication_title, "正在下载" + appInfo.name);
        // FLAG_CANCEL_CURRENT cancels a matching earlier content PendingIntent before this one is
        // created.
        pendingIntent = PendingIntent.getBroadcast(context, 0, contentIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pendingIntent;
        // FLAG_NO_CLEAR keeps "clear all" from removing the notification, so it stays until cancel
        // runs.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.tickerText = "正在下载";
        // Passing true shows the progress bar for the current theme.
        updateViews(true);
        try {
            NotificationChannelHelper.ensureChannel(context, notification);
            // Every show method and cancel share id 1324, so each post replaces the previous
            // notification.
            notificationManager.notify(1324, notification);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Does the same rebuild as show, but for live progress: it switches the small icon, hides the
     * paused hint and posts again. RecommendConfig calls it after setProgress for each progress
     * callback.
     */
    public void showProgress() {
        if (appInfo == null) {
            return;
        }
        notification.icon = R.drawable.download_notification_small_tips;
        Intent intentClose = new Intent(
                "com.zaltatro.android.recommend.download.DownloadExitReceiver")
                .putExtra("app_url", appInfo.url);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context, 0,
                intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.app_download_notification);
        notification.contentView = contentView;
        Intent contentIntent;
        if (!isLegacy()) {
            contentView.setViewVisibility(R.id.statusbar_super_content_close_btn, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.statusbar_super_content_close_btn, pendingIntentClose);
            contentIntent = new Intent();
        } else {
            contentIntent = new Intent("com.zaltatro.android.recommend.download.toggle");
        }
        notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
        notification.contentView.setTextViewText(R.id.download_notication_title, "正在下载" + appInfo.name);
        pendingIntent = PendingIntent.getBroadcast(context, 0, contentIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pendingIntent;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.contentView.setViewVisibility(R.id.toggledownload, View.GONE);
        notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
        updateViews(true);
        try {
            NotificationChannelHelper.ensureChannel(context, notification);
            notificationManager.notify(1324, notification);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Each step is guarded, and the shared download id is reset to -1 after it is stopped, so a
     * second call does not stop the download again.
     */
    public void cancel() {
        if (notificationManager != null) {
            notificationManager.cancel(1324);
        }
        if (config != null) {
            config.cancelRetry();
        }
        if (RecommendConfig.downloadId != -1) {
            MVCacheHelper.cancel(RecommendConfig.downloadId);
            RecommendConfig.downloadId = -1;
        }
        // Dropping the singleton means the next getInstance builds a new notification with
        // progress 0 and no logo.
        instance = null;
    }

    /**
     * Rebuilds the view for a paused download: the title without the prefix, a visible "paused,
     * tap to continue" hint, and no progress bar.
     */
    public void showPaused() {
        notification.icon = R.drawable.download_notification_small_tips;
        Intent intentClose = new Intent("com.zaltatro.android.recommend.download.DownloadExitReceiver").putExtra("app_url", appInfo.url);
        PendingIntent pendingIntentClose = PendingIntent.getBroadcast(context, 0, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.app_download_notification);
        notification.contentView = contentView;
        Intent contentIntent;

        if (!isLegacy()) {
            contentView.setViewVisibility(R.id.statusbar_super_content_close_btn, View.VISIBLE);
            contentView.setOnClickPendingIntent(R.id.statusbar_super_content_close_btn, pendingIntentClose);
            contentIntent = new Intent();
        } else {
            contentIntent = new Intent("com.zaltatro.android.recommend.download.toggle");
        }
        notification.contentView.setTextViewText(R.id.tv_progress, progress + "%");
        notification.contentView.setTextViewText(R.id.download_notication_title, "正在下载" + appInfo.name);
        pendingIntent = PendingIntent.getBroadcast(context, 0, contentIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentIntent = pendingIntent;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // Overwrites the prefixed title set just above, so the paused view shows the bare app
        // name.
        notification.contentView.setTextViewText(R.id.download_notication_title, appInfo.name);
        notification.contentView.setViewVisibility(R.id.toggledownload, View.VISIBLE);
        notification.contentView.setTextViewText(R.id.toggledownload, "下载暂停，点此继续");
        updateViews(false);
        try {
            NotificationChannelHelper.ensureChannel(context, notification);
            notificationManager.notify(1324, notification);
        } catch (Exception e) {
            LogUtils.error(e);
        }

    }

    /**
     * Applies theme colours to the three texts, sets the value and visibility of the theme's
     * progress bar, and hides the other bar. When running is false, neither bar is visible, as in
     * the paused view.
     */
    public void updateViews(boolean running) {
        if (darkTheme) {
            notification.contentView.setTextColor(R.id.download_notication_title,
                    context.getResources().getColor(R.color.notification_second_text_color_dark));
            notification.contentView.setTextColor(R.id.toggledownload,
                    context.getResources().getColor(R.color.notification_second_text_color_dark));
            notification.contentView.setTextColor(R.id.tv_progress,
                    context.getResources().getColor(R.color.notification_second_text_color_dark));
            // The maximum of 100 matches progress being a percentage; for example, progress 42
            // fills 42 of 100.
            notification.contentView.setProgressBar(R.id.progress_dark, 100, progress, false);
            notification.contentView.setViewVisibility(R.id.progress_dark, running ? View.VISIBLE : View.GONE);
            notification.contentView.setViewVisibility(R.id.progress_light, View.GONE);
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                notification.contentView.setImageViewBitmap(R.id.logo, logoBitmap);
            } else {
                notification.contentView.setImageViewResource(R.id.logo, R.drawable.downloading_bar_ic_light);
            }
        } else {
            notification.contentView.setTextColor(R.id.download_notication_title,
                    context.getResources().getColor(R.color.notification_second_text_color_light));
            notification.contentView.setTextColor(R.id.toggledownload,
                    context.getResources().getColor(R.color.notification_second_text_color_light));
            notification.contentView.setTextColor(R.id.tv_progress,
                    context.getResources().getColor(R.color.notification_second_text_color_light));
            notification.contentView.setProgressBar(R.id.progress_light, 100, progress, false);
            notification.contentView.setViewVisibility(R.id.progress_dark, View.GONE);
            notification.contentView.setViewVisibility(R.id.progress_light, running ? View.VISIBLE : View.GONE);
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                notification.contentView.setImageViewBitmap(R.id.logo, logoBitmap);
            } else {
                notification.contentView.setImageViewResource(R.id.logo, R.drawable.downloading_bar_ic_light);
            }
        }

    }

    /**
     * Takes effect only when a show method next runs, because that is when the field is read into
     * the view.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Like progress, the logo is used only when a show method next calls updateViews, and only
     * while the bitmap is not recycled.
     */
    public void setLogo(Bitmap logo) {
        this.logoBitmap = logo;
    }

}
