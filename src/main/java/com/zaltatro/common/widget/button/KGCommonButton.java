/*
 * A single-line, centered Button that ellipsizes at the end and takes its background, text color
 * and optional measured size from an AbsButtonState built by StateFactory. The state is built from
 * style, size, disableStyle, withSkin and width. XML attributes override the field defaults before
 * the first state is built, and setStyle and setSize rebuild it. updateSkin reapplies colors when
 * the state reports a skin change, then passes the current compound drawables back through
 * setCompoundDrawables. When drawable skinning is enabled, setCompoundDrawables tints those
 * drawables from untinted originals it keeps, so each re-tint starts from the source image.
 */
package com.zaltatro.common.widget.button;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.skinpro.widget.Skinnable;
import com.zaltatro.common.ui.drawable.SkinDrawable;

public class KGCommonButton extends Button implements Skinnable {
    private AbsButtonState buttonState;
    /**
     * Untinted compound drawables in the order left, top, right, bottom, created on the first
     * tinting pass.
     */
    private Drawable[] originalDrawables;
    /**
     * Style 7 maps to no state in StateFactory, so a button without this attribute keeps a null
     * buttonState and the platform background.
     */
    int style = 7;
    int size = 5;
    int disableStyle = 0;
    boolean withSkin = true;
    /**
     * The field default is true, but the XML default is false; tinting also needs
     * drawableColorName, which only the attribute path sets.
     */
    boolean drawableSkin = true;
    int drawableColorResId = -1;
    String drawableColorName = null;
    int width = -1;

    public KGCommonButton(Context context) {
        super(context);
        initAttributes(null);
    }

    public KGCommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public KGCommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        setSingleLine();
        // 17 is Gravity.CENTER.
        setGravity(17);
        setEllipsize(TextUtils.TruncateAt.END);
        if (attrs != null) {
            // obtainAttributes reads only values written on the tag itself; theme and style
            // defaults are not resolved.
            TypedArray ta = getResources().obtainAttributes(attrs, R.styleable.KGCommonButton);
            this.style = ta.getInt(R.styleable.KGCommonButton_kgCommonButtonStyle, 7);
            this.size = ta.getInt(R.styleable.KGCommonButton_kgCommonButtonSize, 5);
            this.disableStyle = ta.getInt(R.styleable.KGCommonButton_kgCommonButtonDisableStyle, 0);
            this.withSkin = ta.getBoolean(R.styleable.KGCommonButton_kgCommonButtonWithSkin, true);
            this.width = ta.getInt(R.styleable.KGCommonButton_kgCommonButtonWidth, -1);
            this.drawableSkin = ta.getBoolean(R.styleable.KGCommonButton_kgCommonButtonDrawableSkin, false);
            if (this.drawableSkin) {
                // The color resource's entry name is looked up so SkinManager can resolve the
                // skinned value by name, falling back to this id.
                this.drawableColorResId = ta.getResourceId(R.styleable.KGCommonButton_kgCommonButtonDrawableColor, R.color.skin_common_widget);
                // If the id has no entry name, drawableColorName stays null and
                // setCompoundDrawables skips tinting.
                try {
                    this.drawableColorName = getResources().getResourceEntryName(this.drawableColorResId);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            ta.recycle();
        }
        // This returns null for style 7 or an unlisted code; the block below then leaves
        // background and text untouched.
        this.buttonState = StateFactory.createState(this, this.style, this.size, this.disableStyle, this.withSkin, this.width);
        AbsButtonState absButtonState = this.buttonState;
        if (absButtonState != null) {
            absButtonState.applyBackground(this);
            this.buttonState.applyTextColor(this);
            this.buttonState.attachView(this);
        }
    }

    /**
     * Passing null keeps the current background and text color; only later measuring and skin
     * updates stop using a state.
     */
    public void setButtonState(AbsButtonState buttonState) {
        this.buttonState = buttonState;
        AbsButtonState absButtonState = this.buttonState;
        if (absButtonState != null) {
            absButtonState.applyBackground(this);
            this.buttonState.applyTextColor(this);
            this.buttonState.attachView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] ints;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AbsButtonState absButtonState = this.buttonState;
        // The state may replace the measured size as {width, height}; a null result keeps the
        // platform measurement.
        if (absButtonState != null && (ints = absButtonState.measure(getMeasuredWidth(), getMeasuredHeight())) != null) {
            setMeasuredDimension(ints[0], ints[1]);
        }
    }

    @Override
    public void updateSkin() {
        if (this.buttonState != null && this.buttonState.isSkinChanged()) {
            this.buttonState.applyTextColor(this);
            this.buttonState.applyBackground(this);
            // Passing the current drawables back makes the override below re-tint them with the
            // new skin color from the stored originals.
            Drawable[] drawables = getCompoundDrawables();
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    public void setStyle(int style) {
        this.style = style;
        // Rebuilding from the fields discards any state given through setButtonState; a new code
        // of 7 leaves buttonState null.
        this.buttonState = StateFactory.createState(this, this.style, this.size, this.disableStyle, this.withSkin, this.width);
        AbsButtonState absButtonState = this.buttonState;
        if (absButtonState != null) {
            absButtonState.applyBackground(this);
            this.buttonState.applyTextColor(this);
            this.buttonState.attachView(this);
        }
        invalidate();
    }

    public void setSize(int size) {
        this.size = size;
        this.buttonState = StateFactory.createState(this, this.style, this.size, this.disableStyle, this.withSkin, this.width);
        AbsButtonState absButtonState = this.buttonState;
        if (absButtonState != null) {
            absButtonState.applyBackground(this);
            this.buttonState.applyTextColor(this);
            this.buttonState.attachView(this);
        }
        invalidate();
    }

    @Override
    public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // All three conditions must hold; otherwise the drawables go to the platform unchanged.
        if (this.withSkin && this.drawableSkin && !TextUtils.isEmpty(this.drawableColorName)) {
            if (this.originalDrawables == null) {
                this.originalDrawables = new Drawable[4];
            }
            int color = SkinManager.getInstance().getColor(this.drawableColorName, this.drawableColorResId);
            AbsButtonState.prepareTint(color);
            if (left == null) {
                // A null slot also clears its stored original, so a later tint cannot bring back a
                // removed icon.
                this.originalDrawables[0] = null;
            } else {
                // A SkinDrawable is treated as earlier tinted output, so the stored original is
                // kept. For example, plain icon A is stored and shown as tint(A); when updateSkin
                // passes that drawable back, A is tinted again with the new color.
                if (!(left instanceof SkinDrawable)) {
                    this.originalDrawables[0] = left;
                }
                left = AbsButtonState.tintDrawable(this.originalDrawables[0], color);
            }
            if (top == null) {
                this.originalDrawables[1] = null;
            } else {
                if (!(top instanceof SkinDrawable)) {
                    this.originalDrawables[1] = top;
                }
                top = AbsButtonState.tintDrawable(this.originalDrawables[1], color);
            }
            if (right == null) {
                this.originalDrawables[2] = null;
            } else {
                if (!(right instanceof SkinDrawable)) {
                    this.originalDrawables[2] = right;
                }
                right = AbsButtonState.tintDrawable(this.originalDrawables[2], color);
            }
            if (bottom == null) {
                this.originalDrawables[3] = null;
            } else {
                if (!(bottom instanceof SkinDrawable)) {
                    this.originalDrawables[3] = bottom;
                }
                bottom = AbsButtonState.tintDrawable(this.originalDrawables[3], color);
            }
        }
        super.setCompoundDrawables(left, top, right, bottom);
    }
}
