/*
 * A vertical bounce overscroll effect built on the overscroll-decor base class. It installs itself
 * as the touch listener of the adapted view and turns off the platform edge glow. It supplies only
 * the Y-axis pieces: motion attributes that read the per-move vertical delta, animation attributes
 * that start from translationY and the view height, and translate methods that move the view along
 * Y.
 */
package com.zaltatro.common.widget.overscroll;

import android.view.MotionEvent;
import android.view.View;

import me.everything.android.ui.overscroll.OverScrollBounceEffectDecoratorBase;
import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * An overscroll decorator for views that are vertically scrollable.
 */
public class VerticalOverScrollBounceEffectDecorator extends OverScrollBounceEffectDecoratorBase
{
    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter)
    {
        // Defaults of 2.0 deceleration, 1.0 max velocity and -1.7 drag ratio, which the next
        // constructor negates where needed.
        this(viewAdapter, 2.0f, 1.0f, -1.7f);
    }

    public VerticalOverScrollBounceEffectDecorator(IOverScrollDecoratorAdapter viewAdapter, float deceleration, float maxVelocity, float touchDragRatio)
    {
        // The served base (overscroll-decor) takes a negative deceleration, a positive forward
        // drag ratio and the backward ratio: the defaults give it -2.0, 1.7 and 1.0.
        super(viewAdapter, -deceleration, -touchDragRatio, maxVelocity);

        // All touch events of the wrapped view now reach this decorator first.
        mViewAdapter.getView().setOnTouchListener(this);

        // Disables the native edge glow so only the translation bounce is visible.
        mViewAdapter.getView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected OverScrollBounceEffectDecoratorBase.MotionAttributes createMotionAttributes()
    {
        return new MotionAttributesVertical();
    }

    @Override
    protected OverScrollBounceEffectDecoratorBase.AnimationAttributes createAnimationAttributes()
    {
        return new AnimationAttributesVertical();
    }

    @Override
    protected void translateView(View view, float offset)
    {
        view.setTranslationY(offset);
    }

    @Override
    protected void translateViewAndEvent(View view, float offset, MotionEvent event) 
    {
        view.setTranslationY(offset);
        // Shifts the event so its Y equals offset, e.g. a Y of 300 with an offset of 40 moves it
        // by -260.
        event.offsetLocation(0.0f, offset - event.getY(0));
    }

    protected static class AnimationAttributesVertical extends AnimationAttributes
    {
        public AnimationAttributesVertical()
        {
            // Animations on this type drive the view's translationY.
            mProperty = View.TRANSLATION_Y;
        }

        @Override
        protected void init(View view)
        {
            mAbsOffset = view.getTranslationY();
            // The view height serves as the maximum offset for the animation.
            mMaxOffset = view.getHeight();
        }
    }


    protected static class MotionAttributesVertical extends MotionAttributes
    {
        /** Set when the drag turns against the stored direction. */
        public boolean isDonotHandleEvent;

        @Override
        public boolean init(View view, MotionEvent event)
        {
            // Without a historical sample there is no previous point to measure a delta from, so
            // the move is not used.
            if (event.getHistorySize() == 0)
            {
                return false;
            }

            float offset = (event.getY(0) - event.getHistoricalY(0, 0));

            // Moves that are mostly horizontal are rejected, e.g. dx 30 against dy 10.
            if (Math.abs(event.getX(0) - event.getHistoricalX(0, 0)) > Math.abs(offset))
            {
                return false;
            }

            mAbsOffset = view.getTranslationY();
            mDeltaOffset = offset;

            // A positive delta means the finger moved down. Comparing with the previous mDir flags
            // a reversal, e.g. down then up sets isDonotHandleEvent.
            boolean newDir = (mDeltaOffset > 0.0f);
            isDonotHandleEvent = (mDir != newDir);
            mDir = newDir;
            return true;
        }
    }
}
