/*
 * Plays a frame animation by pulling raw pixel bytes for each frame index from a
 * FrameBytesProvider, copying them into one reused ARGB_8888 bitmap and drawing it stretched to
 * the padded bounds. The view is itself a Runnable posted on a main-looper Handler: each run
 * advances one frame through nextFrame and showFrame, which reposts run after duration ms while
 * more frames remain. When oneShot is off the index wraps to 0 after the last frame; when it is
 * on, scheduling stops at the last frame. numberOfFrames and the provider must be set before any
 * frame can load.
 */
package com.dalvatec.record.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.nio.ByteBuffer;

public class FrameAnimView extends View implements Runnable{

	
	private final String tag = FrameAnimView.class.getSimpleName();
	private boolean oneShot;
	private FrameBytesProvider frameProvider;
	private boolean running;
	private int currentFrame;
	private Handler handler;
	private int numberOfFrames;
	private Bitmap frameBitmap;

	/**
	 * Delay in milliseconds between scheduled frames.
	 */
	private int duration = 100;
	private Rect bounds =new Rect();
	private Paint paint= new Paint();

	private boolean lastFrame;
	private PaintFlagsDrawFilter drawFilter;

	public FrameAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FrameAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		handler=new Handler(Looper.getMainLooper());
		
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// Clears no flags and adds anti-aliasing and bitmap filtering to every draw on the canvas
		// while this filter is set.
		drawFilter= new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	}

	@Override
    public void onDraw(Canvas canvas) {
		// Bounds are recomputed on each draw, so size and padding changes take effect at once.
		bounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.setDrawFilter(drawFilter);
		if (frameBitmap!=null) {
			canvas.drawBitmap(frameBitmap, null, bounds , paint);
		}
    };

	@Override
	public void run() {
		nextFrame(false);
	}

	/**
     * <p>Stops the animation, resets to frame 0.</p>
     */
    public void stop(Runnable retry) {
        currentFrame = 0;
        running = false;
        handler.removeCallbacks(retry);
    }
    public int getNumberOfFrames() {
		return numberOfFrames;
	}

	public void setNumberOfFrames(int numberOfFrames) {
		this.numberOfFrames = numberOfFrames;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setOneShot(boolean oneShot) {
		this.oneShot = oneShot;
	}

	public void setFrameAnimtion(FrameBytesProvider provider) {
		this.frameProvider = provider;
	}

	private void showFrame(int frame, boolean redraw, boolean stop) {
		// An index at or past the count is ignored: nothing is loaded, scheduled or redrawn.
		if (frame>=this.numberOfFrames) {
			return;
		}
		this.lastFrame=stop;
		this.currentFrame = frame;
		loadFrame(frame);
		// Removing pending runs before posting keeps at most one scheduled; stop also resets
		// currentFrame to 0, which is why it is set again below.
		if (redraw || stop) {
			stop(this);
		}
		if (stop) {
			this.currentFrame = frame;
			running = true;
			handler.postAtTime(this, SystemClock.uptimeMillis() + duration);
		}
		invalidate();
	}

	private void nextFrame(boolean unschedule) {
		int loadFrame = currentFrame + 1;
		int frameCount = numberOfFrames ;
		// With oneShot and 5 frames, stepping from 3 to 4 meets 4 >= 4, so frame 4 is shown
		// without scheduling another run.
		boolean lastFrame = oneShot && (loadFrame >= frameCount - 1 );

		// When looping, 5 frames and current frame 4 give 5 >= 5, which wraps to 0.
		loadFrame = !oneShot && loadFrame >= frameCount ? 0 : loadFrame;
		// The third argument, true unless this is the last one-shot frame, means "schedule the
		// next frame".
		showFrame(loadFrame, unschedule, !lastFrame);
	}
	private void loadFrame(int frame) {
		if (frameProvider != null) {
			byte[] bytes = frameProvider.getFrame(frame);
			if (bytes != null) {
				// The bitmap is made once, ARGB_8888 at the view's size, on the first frame given.
				if (frameBitmap == null) {
					frameBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
				}
				// The bytes are raw pixels in the bitmap's layout; copyPixelsFromBuffer throws if
				// they are fewer than width*height*4.
				frameBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
			}
		}
	}

	/**
	 * Returning null leaves the previous frame's pixels in the bitmap.
	 */
	public interface FrameBytesProvider {
		byte[] getFrame(int frameIndex);
	}	
	

}
