/*
 * Watches the system image collections for changes while listening is on, and sends screenshot
 * statistics tagged with a caller-set source. getInstance builds one instance around the
 * application context, and the first construction stores the real screen size in a static field.
 * startListen and stopListen must run on the main thread: start clears the handled paths, records
 * the start time and registers one observer each on the internal and external image URIs, and stop
 * unregisters both and resets that state. reportEvent is static and sends nothing until
 * setSourceTag has set a tag.
 */
package com.zaltatro.common;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents2;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Screen Shot
 */
public class ScreenShotManager {
    private MediaObserver externalObserver;
    private MediaObserver internalObserver;
    private ScreenShotListener listener;
	private long startTime;
	private Context context;

	/**
	 * Static, so the tag is shared across instances and readable by the static reportEvent, even
	 * though the setter writes it through this.
	 */
	private static String sourceTag;
	public void setSourceTag(String sourceTag) {
		this.sourceTag = sourceTag;
	}

	private final List<String> handledPaths = new ArrayList<String>();
	/**
	 * Observers are given this main-looper handler, so their onChange callbacks arrive on the main
	 * thread that start and stop also require.
	 */
	private final Handler handler = new SafeHandler(Looper.getMainLooper());

    // Columns queried from the media store.
    private static final String[] PROJECTION_BASIC = new String[] {
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN
    };

    private static final String[] PROJECTION_FULL = new String[] {
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_TAKEN,
        MediaStore.Images.ImageColumns.WIDTH,
        MediaStore.Images.ImageColumns.HEIGHT
    };

    /**
     * Case-sensitive: matches screenshot, screen_shot, screen-capture or screen cap, but not
     * Screenshot unless the text is lowercased first.
     */
    private Pattern SCREENSHOT_PATTERN = Pattern.compile("screen[_\\- ]?(shot|capture|cap)");
    private static Point screenSize;

    private static volatile ScreenShotManager instance;

    private ScreenShotManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The context must not be null.");
        }
        // The application context is kept when there is one, so the singleton does not hold on to
        // the Context passed in, such as an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (screenSize == null) {
            screenSize = getRealScreenSize();
            if (screenSize != null) {
                Log.d("ScreenShot", "Screen Real Size: " + screenSize.x + " * " + screenSize.y);
            } else {
                Log.w("ScreenShot", "Get screen real size failed.");
            }
        }
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it, and a null context on the first call throws IllegalArgumentException.
     */
    public static ScreenShotManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenShotManager.class) {
                if (instance == null) {
                    instance = new ScreenShotManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Begin listening.
     */
    public void startListen() {
		Log.d("ScreenShot", "startListen: ");
        checkMainThread();

        handledPaths.clear();
        startTime = System.currentTimeMillis();
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);

        // Both registrations share one try, so if the first throws, the second is skipped and the
        // exception is only printed.
        try {
            // Passing false for notifyForDescendants means changes reported on URIs below these
            // collection URIs are not delivered.
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, internalObserver);
            context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, externalObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop listening.
     */
    public void stopListen() {
        checkMainThread();

        // Each observer is unregistered in its own try and then nulled, so one failure does not
        // keep the other registered, and a second stopListen skips both.
        if (internalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            internalObserver = null;
        }
        if (externalObserver != null) {
            try {
                context.getContentResolver().unregisterContentObserver(externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            externalObserver = null;
        }
		startTime = 0;
        handledPaths.clear();
    }

    /**
     * API 17 and up read the full display size; older versions call getRawWidth and getRawHeight
     * by reflection and, if that fails, fall back to getWidth and getHeight.
     */
    private Point getRealScreenSize() {
        Point screenSize = null;
        try {
            screenSize = new Point();
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(screenSize);
            } else {
                try {
                    Method mGetRawWidth = Display.class.getMethod("getRawWidth");
                    Method mGetRawHeight = Display.class.getMethod("getRawHeight");
                    screenSize.set(
                            (Integer)mGetRawWidth.invoke(display), (Integer)mGetRawHeight
                                    .invoke(display));
                } catch (Exception e) {
                    screenSize.set(display.getWidth(), display.getHeight());
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // A failure here is printed and the Point is returned as filled so far.
            e.printStackTrace();
        }
        return screenSize;
    }

    public void setListener(ScreenShotListener listener) {
        this.listener = listener;
    }

    /**
     * Throws IllegalStateException off the main thread; the message names stack frame 3, which
     * sits near the caller of the guarded method, or null when the trace has fewer than four
     * frames.
     */
    private static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            String callingMethod = null;
            StackTraceElement[] trace = Thread.currentThread().getStackTrace();
            if (trace != null && trace.length >= 4) {
                callingMethod = trace[3].toString();
            }
            throw new IllegalStateException("Call the method must be in main thread: "
                    + callingMethod);
        }
    }

    /**
     * Media store changed.
     */
    private class MediaObserver extends ContentObserver {
        private Uri uri;

        public MediaObserver(Uri uri, Handler handler) {
            super(handler);
            this.uri = uri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }
    }

    /**
     * Screenshot listener.
     */
    public interface ScreenShotListener {
    }

    /**
     * Does nothing while sourceTag is null; otherwise one screenshot event carries the action in
     * svar1, the tag in svar2 and the path through setAbsSvar3.
     */
    public static void reportEvent(String action, String path) {
        if (sourceTag != null) {
            BaseTask baseTask = new BaseTask(EasyTraceEvents2.screenshotCurrentUrlStat);
            baseTask.setSvar1(action);
            baseTask.setSvar2(sourceTag);
            baseTask.setAbsSvar3(path);
            StatisticsReporter.report((StatisticsEvent) (baseTask));
        }
    }

}
