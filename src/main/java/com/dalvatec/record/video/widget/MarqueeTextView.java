/*
 * A single-line TextView that keeps its marquee scrolling by reaching into TextView's private
 * marquee class through reflection. After the first layout with a non-zero width it finds
 * TextView's nested class whose name contains "Marquee", builds an instance for this view,
 * installs it as the view's mMarquee, and wraps its frame tick so the restart callback is reposted
 * once scrolling reaches its maximum. Attach, measure, focus and window-focus callbacks restart it
 * while marqueeEnabled holds, and detach stops it. setLargeMarqueeText enables it only when the
 * text is wider than the view. Every reflection failure is caught and printed, leaving the helper
 * inert.
 */
package com.dalvatec.record.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.zaltatro.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MarqueeTextView extends TextView {
    private MarqueeHelper marqueeHelper;
    /**
     * Stays false when no attributes are given; with attributes it defaults to true.
     */
    private boolean marqueeEnabled;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    R.styleable.MarqueeTextView);
            marqueeEnabled = ta.getBoolean(0, true);
            ta.recycle();
        }
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee indefinitely, and single-line mode is needed for TextView to
        // scroll it.
        setMarqueeRepeatLimit(-1);
        setSingleLine();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for a layout with real width; the listener removes itself so the setup
                // runs once.
                if(getWidth() > 0) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    getExtendedPaddingTop();
                    // TextView only runs its marquee while selected.
                    setSelected(true);
                    // Takes the first nested class with "Marquee" in its name and stops searching
                    // after it, whether or not setup succeeds.
                    Class<?>[] clss = TextView.class.getDeclaredClasses();
                    for (Class<?> sub : clss) {
                        String name = sub.getName();
                        if (name.contains("Marquee")) {
                            marqueeHelper = new MarqueeHelper(sub);
                            Object target = marqueeHelper.getTarget();
                            if (target != null) {
                                try {
                                    // Replaces the view's own marquee with the helper's instance
                                    // so TextView and the helper drive the same object.
                                    Field f = TextView.class.getDeclaredField("mMarquee");
                                    f.setAccessible(true);
                                    f.set(MarqueeTextView.this, target);
                                    if (marqueeEnabled) {
                                        marqueeHelper.start(-1);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        }
                    }
                }
            }
        });
    }

    public void startMarquee(){
        // The flag is set even before the helper exists, so the first-layout setup starts or skips
        // the marquee accordingly.
        marqueeEnabled = true;
        if(marqueeHelper != null)
            marqueeHelper.start(-1);
    }

    public void stopMarquee(){
        marqueeEnabled = false;
        if(marqueeHelper != null)
            marqueeHelper.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(marqueeHelper != null)
            marqueeHelper.stop();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if(marqueeEnabled && focused && marqueeHelper != null)
            marqueeHelper.start(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Restarted after every measure pass while enabled.
        if(marqueeEnabled && marqueeHelper != null)
            marqueeHelper.start(-1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if(marqueeEnabled && hasWindowFocus && marqueeHelper != null)
            marqueeHelper.start(-1);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(marqueeEnabled && marqueeHelper != null)
            marqueeHelper.start(-1);
    }

    public void setLargeMarqueeText(final String text) {
        setText(text);
        if (TextUtils.isEmpty(text)) return;
        // Measured with the view's own paint and compared with the full view width.
        final float textWidth = getPaint().measureText(text);
        int viewWidth = getWidth();
        // Before layout the width is 0, so the decision waits for the first layout pass that gives
        // a non-zero width.
        if (viewWidth == 0) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = getWidth();
                    if (width != 0) {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        if (textWidth > width) {
                            startMarquee();
                        } else {
                            stopMarquee();
                        }
                    }
                }
            });
            return;
        }
        if (textWidth > viewWidth) {
            startMarquee();
        } else {
            stopMarquee();
        }
    }
    
    /**
     * Wraps one private marquee instance and caches the reflected fields and methods it uses.
     */
    private final class MarqueeHelper {
        private final Class<?> marqueeClass;
        private Choreographer.FrameCallback restartCallback;
        private Choreographer.FrameCallback tickCallback;
        private Object target;
        /**
         * The marquee's maximum scroll, reread after each start so the wrapped tick compares
         * against the current value.
         */
        private float maxScroll;
        private Field scrollField;
        private Field maxScrollField;
        private Method stopMethod;
        private Method startMethod;

        MarqueeHelper(Class<?> marqueeClass) {
            this.marqueeClass = marqueeClass;
            createMarquee();
            hookCallbacks();
        }

        private void hookCallbacks() {
            // Needs the instance and API 16 or later, where the marquee uses Choreographer frame
            // callbacks; any missing piece leaves the original tick in place.
            if (target != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                try {
                    Field f = marqueeClass.getDeclaredField("mRestartCallback");
                    f.setAccessible(true);
                    restartCallback = (Choreographer.FrameCallback) f.get(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (restartCallback != null) {
                    Choreographer choreographer = null;
                    try {
                        Field f = marqueeClass.getDeclaredField("mChoreographer");
                        f.setAccessible(true);
                        choreographer = (Choreographer) f.get(target);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (choreographer != null) {
                        try {
                            Field f = marqueeClass.getDeclaredField("mTickCallback");
                            f.setAccessible(true);
                            final Choreographer.FrameCallback frameCallback = (Choreographer.FrameCallback) f.get(target);
                            if (frameCallback != null) {
                                final Choreographer finalChoreographer = choreographer;
                                // Runs the original tick, then once scroll reaches maxScroll
                                // removes and reposts the restart callback, so exactly one restart
                                // is pending.
                                tickCallback = new Choreographer.FrameCallback() {
                                    @Override
                                    public void doFrame(long frameTimeNanos) {
                                        frameCallback.doFrame(frameTimeNanos);
                                        if (getScroll() >= maxScroll) {
                                            finalChoreographer.removeFrameCallback(restartCallback);
                                            finalChoreographer.postFrameCallback(restartCallback);
                                        }
                                    }
                                };
                            }
                            f.set(target, tickCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        public Object getTarget() {
            return target;
        }

        /**
         * Method and field are looked up on first use and cached; loopNum is passed through, and
         * this view always uses -1.
         */
        public void start(int loopNum) {
            if (target != null) {
                try {
                    if (startMethod == null) {
                        startMethod = marqueeClass.getDeclaredMethod("start", int.class);
                        startMethod.setAccessible(true);
                    }
                    startMethod.invoke(target, loopNum);
                    if (maxScrollField == null) {
                        maxScrollField = marqueeClass.getDeclaredField("mMaxScroll");
                        maxScrollField.setAccessible(true);
                    }
                    maxScroll = maxScrollField.getFloat(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void stop() {
            if (target != null) {
                try {
                    if (stopMethod == null) {
                        stopMethod = marqueeClass.getDeclaredMethod("stop");
                        stopMethod.setAccessible(true);
                    }
                    stopMethod.invoke(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private float getScroll() {
            if (target != null) {
                try {
                    if (scrollField == null) {
                        scrollField = marqueeClass.getDeclaredField("mScroll");
                        scrollField.setAccessible(true);
                    }
                    return scrollField.getFloat(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returns 0 when lookup fails, so the wrapped tick then reaches the restart only if
            // maxScroll is 0 or less.
            return 0f;
        }

        private void createMarquee() {
            // The instance is built with this view as its TextView; on failure target stays null
            // and every other helper call does nothing.
            if (target == null) {
                try {
                    Constructor<?> c = marqueeClass.getDeclaredConstructor(TextView.class);
                    c.setAccessible(true);
                    target = c.newInstance(MarqueeTextView.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
