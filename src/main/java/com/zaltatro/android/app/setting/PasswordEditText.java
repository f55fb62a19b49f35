/*
 * Draws its own row of password cells, four by default: onDraw derives a cell width from the view
 * width, then strokes the border and the dividers and fills one dot per entered character, so the
 * typed digits themselves are never drawn. Sizes come from XML attributes in pixels. Colors come
 * from the skin manager or skin_* resources unless XML sets them, and updateSkin repaints only
 * while skin support is on. The owner calls checkPasswordLength with the text; it redraws and
 * reports a full password to the listener.
 */
package com.zaltatro.android.app.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager2;
import com.zaltatro.common.skinpro.skincolor.SkinColorType;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.utils.DeviceUtils;

public class PasswordEditText extends EditText implements Skinnable {

	private OnPasswordFullListener fullListener;
	private int passwordLength = 4;// 密码长度，默认4格
	private int bgSize = 1;// 边框粗细
	private int bgCorner = 0;// 矩形框角带弧度
	private int bgColor;// 矩形框颜色
	private int lineColor = bgColor;// 分割线颜色
	private int lineSize = 1;// 分割线粗细
	private int passwordColor = lineColor;// 密码原点颜色
	private int passwordRadius = 4;// 密码原点半径
	/**
	 * When false, colors come from fixed resources and updateSkin leaves them unchanged.
	 */
	private boolean supportSkin = true;

	private int cellWidth;// 每个格子宽度
	private Paint paint;

	public PasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The paint exists before the attributes are read; input is then limited to digits and the
		// cursor hidden, since the cells are drawn by hand.
		initPaint();
		readAttributes(context, attrs);
		setInputType(InputType.TYPE_CLASS_NUMBER);// 只能输入数字
		setCursorVisible(false);
	}

	public void setPasswordFullListener(OnPasswordFullListener fullListener) {
		this.fullListener = fullListener;
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.PasswordEditText);
		// Each default is the field's dp value converted to pixels, for example the 4dp dot
		// radius; bgCorner defaults to 0, which selects a square border.
		lineSize = (int) arr.getDimension(R.styleable.PasswordEditText_divisionLineSize, DeviceUtils.dpToPxInt(lineSize));
		passwordRadius = (int) arr.getDimension(R.styleable.PasswordEditText_passwordRadius, DeviceUtils.dpToPxInt(passwordRadius));
		bgSize = (int) arr.getDimension(R.styleable.PasswordEditText_bgSize, DeviceUtils.dpToPxInt(bgSize));
		bgCorner = (int) arr.getDimension(R.styleable.PasswordEditText_bgCorner, 0);
		supportSkin = arr.getBoolean(R.styleable.PasswordEditText_isSupportSkin,true);
		// The three colors start from the skin or the skin_* resources; any color set in XML
		// replaces them.
		applySkinColors();
		bgColor = arr.getColor(R.styleable.PasswordEditText_bgColor, bgColor);
		lineColor = arr.getColor(R.styleable.PasswordEditText_divisionLineColor, lineColor);
		passwordColor = arr.getColor(R.styleable.PasswordEditText_passwordColor, passwordColor);
		arr.recycle();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);// 抗锯齿
		paint.setDither(true);// 防抖动
	}

	public void setSupportSkin(boolean supportSkin) {
		this.supportSkin = supportSkin;
		applySkinColors();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The width left after the dividers is split evenly. For example, 400px wide with 4 cells
		// and 1px lines gives (400-3)/4 = 99px after integer division.
		cellWidth = (getWidth() - (passwordLength - 1) * lineSize) / passwordLength;
		drawBorder(canvas);
		drawDividers(canvas);
		drawDots(canvas);
	}

	/**
	 * 边框
	 * 
	 * @param canvas
	 */
	private void drawBorder(Canvas canvas) {
		paint.setColor(bgColor);
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(bgSize);
		RectF rect = new RectF(bgSize, bgSize, getWidth() - bgSize, getHeight()
				- bgSize);
		if (bgCorner == 0) {
			canvas.drawRect(rect, paint);
		} else {
			canvas.drawRoundRect(rect, bgCorner, bgCorner, paint);
		}
	}

	/**
	 * 绘制原点
	 * 
	 * @param canvas
	 */
	private void drawDots(Canvas canvas) {
		int length = getText().length();
		paint.setColor(passwordColor);
		paint.setStyle(Style.FILL);
		for (int i = 0; i < length; i++) {
			// Dot i is centered in cell i: i lines and i cells before it, plus half a cell,
			// shifted by the border width. For example, i=1 with 99px cells and 1px lines gives
			// 1+99+49+bgSize.
			canvas.drawCircle(
					i * lineSize + i * cellWidth + cellWidth / 2 + bgSize,
					getHeight() / 2, passwordRadius, paint);
		}
	}

	/**
	 * 绘制分割线
	 * 
	 * @param canvas
	 */
	private void drawDividers(Canvas canvas) {
		paint.setStrokeWidth(lineSize);
		paint.setColor(lineColor);
		// Draws passwordLength-1 lines; line i sits after i+1 cells and lines and spans the height
		// inside the border.
		for (int i = 0; i < passwordLength - 1; i++) {
			canvas.drawLine((i + 1) * lineSize + (i + 1) * cellWidth + bgSize,
					bgSize, (i + 1) * lineSize + (i + 1) * cellWidth + bgSize,
					getHeight() - bgSize, paint);
		}
	}
	
	@Override
	public void updateSkin() {
		if(supportSkin) {
			applySkinColors();
			invalidate();
		}
	}

	/**
	 * 应用颜色
	 */
	private void applySkinColors() {
		if(supportSkin){
			bgColor = SkinManager2.getInstance().getColor(SkinColorType.LINE);
			passwordColor = SkinManager2.getInstance().getColor(SkinColorType.COMMON_WIDGET);
			lineColor = SkinManager2.getInstance().getColor(SkinColorType.LINE);
		} else {
			bgColor = getResources().getColor(R.color.skin_line);
			passwordColor = getResources().getColor(R.color.skin_common_widget);
			lineColor = getResources().getColor(R.color.skin_line);
		}
	}

	/**
	 * 检查输入密码的长度
	 * 
	 * @param text
	 */
	public void checkPasswordLength(String text) {
		// Text longer than the cell count returns without a redraw. Exactly full text fires the
		// listener, and any shorter length just redraws the dots.
		int passwordLength2 = text.length();
		if (passwordLength2 > passwordLength) {
			return;
		}
		if (passwordLength2 == passwordLength) {
			if (fullListener != null) {
				fullListener.onPasswordFull(text);
			}
		}
		invalidate();
	}

	public interface OnPasswordFullListener {
		void onPasswordFull(String password);
	}

}
