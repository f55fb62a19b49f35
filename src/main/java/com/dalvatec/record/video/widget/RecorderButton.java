package com.dalvatec.record.video.widget;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalvatec.utils.DensityUtils;
import com.dalvatec.utils.ResourceUtil;
import com.zaltatro.android.R;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.ktv.statistics.KtvClickUtil;
import com.zaltatro.ktv.stat.KtvStatistics;

public class RecorderButton extends View {
	public RecorderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(DensityUtils.dp2px(11));
		textWidth = textPaint.measureText(text);
		fontMetrics = textPaint.getFontMetrics();
	}

	public RecorderButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		if (isEnabled()&&!isSingleClick()) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (isRecording()) {
					startTime = 0;
				}else{
					KtvClickUtil.ClickFilter.report(getContext(),"","");
					tryStartRecording();
					startTime = System.currentTimeMillis();
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if(System.currentTimeMillis() - startTime > 500){
					endRecording();
					if (startTime != 0)
						KtvStatistics.onEvent(getContext(),"ktv_click_record_page_long","1");
				}else{
					KtvStatistics.onEvent(getContext(),"ktv_click_record_page_short","1");
				}
				break;
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void stopRecording(boolean dispatch) {
		if (pulseTask != null) {
			removeCallbacks(pulseTask);
			pulseTask = null;
		}
		state = 0;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		invalidate();
		if (listener != null&&dispatch)
			listener.onStop();
	}

	public void endRecording() {
		stopRecording(true);
	}

	public void startRecording(boolean dispatch) {
		state = 1;
		animRadius = (radius * 0.8f);
		animAlpha = 1f;
		animator = ValueAnimator.ofFloat(1f, 0f);
		animator.setDuration(500);
		animator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					public void onAnimationUpdate(ValueAnimator animator) {
						animRadius = evaluator.evaluate(
								animator.getAnimatedFraction(), radius * 0.8f,
								radius);
						animAlpha = (Float) animator.getAnimatedValue();
						invalidate();
					}
				});
		animator.addListener(new Animator.AnimatorListener() {
			public void onAnimationStart(Animator animation) {
			}

			public void onAnimationRepeat(Animator animation) {
			}

			public void onAnimationEnd(Animator animation) {
				if (state == 1) {
					state = 2;
					pulseTask = new PulseTask();
					post(pulseTask);
				}
			}

			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
		if (listener != null&&dispatch) {
			listener.onStart();
		}
	}

	public void tryStartRecording() {
		if (KtvClickUtil.ClickFilter.isFastClick(2000)) {
			ToastUtils.show(KGCommonApplication.getContext(), "请不要快速点击录制");
			return;
		}
		startRecording(true);
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		centerX = getWidth() * 0.5f;
		centerY = getHeight() * 0.5f;
		if (bufferCanvas == null)
			bufferCanvas = new Canvas();
		if ((buffer == null) || (buffer.getWidth() != getWidth())
				|| (buffer.getHeight() != getHeight())) {
			buffer = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			bufferCanvas.setBitmap(buffer);
		}
		float f = Math.min(getHeight(), getWidth()) * 0.5F - 10 * density;
		if (f != radius) {
			radius = f;
			arcBounds = new RectF(getWidth() / 2 - (radius - 10 * density),
					getHeight() / 2 - (radius - 10 * density), getWidth() / 2 + radius - 10 * density, getHeight() / 2 + radius - 10 * density);
			innerRadius = (radius - 6 * density);
		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setXfermode(clearXfer);
		bufferCanvas.drawPaint(paint);
		float radius;
		float alpha = 1.0F;
		paint.setXfermode(srcXfer);
		if (2 == state) {
			paint.setColor(colorEnabled);
			bufferCanvas.drawCircle(centerX, centerY, animRadius, paint);

			paint.setColor(Color.TRANSPARENT);
			paint.setXfermode(srcInXfer);
			bufferCanvas.drawCircle(centerX, centerY, innerRadius, paint);

			// 画扇形
			paint.setColor(colorEnabled);
			paint.setXfermode(null);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(density * 2);
			bufferCanvas.drawArc(arcBounds, arcAngle, 90, false, paint);
			canvas.drawBitmap(buffer, 0, 0, null);

		}else{
		switch (state) {
		case 0:
			radius = this.radius * 0.8f;
			break;
		case 1:
			radius = animRadius;
			alpha = animAlpha;
			break;
		default:
			radius = 0;
			break;
		}
		if (isEnabled()) {
			paint.setColor(colorEnabled);
		}else{
			paint.setColor(colorDisabled);
			alpha = 0.5F;
		}

		paint.setAlpha((int)(alpha * 255.0F));
		bufferCanvas.drawCircle(centerX, centerY, radius, paint);

		paint.setColor(Color.TRANSPARENT);
		paint.setXfermode(srcInXfer);
		bufferCanvas.drawCircle(centerX, centerY, radius - 6 * density, paint);

		if (isEnabled()) {
			paint.setColor(colorEnabled);
		}else{
			paint.setColor(colorDisabled);
			alpha = 0.5F;
		}

		paint.setXfermode(null);
		paint.setAlpha((int)(alpha * 255.0F));

		bufferCanvas.drawCircle(centerX, centerY, radius - 8 * density, paint);

		canvas.drawBitmap(buffer, 0, 0, null);
		if (state == 0) {
			float y = (getHeight() - (fontMetrics.descent - fontMetrics.ascent)) / 2f - fontMetrics.ascent;
			canvas.drawText(text, centerX - textWidth / 2f, y, textPaint);
		}
		}
		paint.reset();
		paint.setAntiAlias(true);
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
		endRecording();
	}

	public void setText(String text) {
		this.text = text;
		textWidth = textPaint.measureText(this.text);
		invalidate();
	}
	
	public void setIsSingleClick(boolean isSingle){
		singleClick = isSingle;
	}
	
	public boolean isSingleClick(){
		return singleClick;
	}

	public boolean isRecording() {
		return state != 0;
	}
	

	public void setActionListener(ActionListener listener) {
		this.listener = listener;
	}
	

	public interface ActionListener {
		public void onStart();

		public void onStop();
	}

	private final Paint paint = new Paint(1);
	private final TextPaint textPaint = new TextPaint(1);
	private final PorterDuffXfermode srcInXfer = new PorterDuffXfermode(
			PorterDuff.Mode.SRC_IN);
	private final PorterDuffXfermode clearXfer = new PorterDuffXfermode(
			PorterDuff.Mode.CLEAR);
	private final PorterDuffXfermode srcXfer = new PorterDuffXfermode(
			PorterDuff.Mode.SRC);
	private final FloatEvaluator evaluator = new FloatEvaluator();
	private final int colorDisabled, colorEnabled;
	private Bitmap buffer;
	private Canvas bufferCanvas;
	private ActionListener listener;
	private PulseTask pulseTask;
	private int state = 0;
	private long startTime;
	private float radius, animRadius, animAlpha, innerRadius, centerX, centerY,
			density, textWidth, arcAngle;
	private RectF arcBounds;
	private ValueAnimator animator;
	private String text = "";
	private Paint.FontMetrics fontMetrics;
	private boolean singleClick;
	
	{
		colorEnabled = ResourceUtil.getColor(getContext(), R.color.dalvatec_HT);
		colorDisabled = colorEnabled;
	}
	
	{
		density = getResources().getDisplayMetrics().density;
	}

	private final class PulseTask implements Runnable {
		float duration = 1000f;
		float elapsed;
		boolean expanding = true;

		public void run() {
			float factor = elapsed / duration;
			arcAngle = evaluator.evaluate(factor, 0, 360);
			animRadius = (expanding ? evaluator.evaluate(factor, radius,
					radius - 3 * density) : evaluator.evaluate(factor, radius - 3 * density,
					radius));
			if (elapsed >= duration) {
				elapsed = 0;
				expanding = !expanding;
			}
			invalidate();
			elapsed += 60;
			if (state == 2)
				postDelayed(this, 60);
		}
	}
}
