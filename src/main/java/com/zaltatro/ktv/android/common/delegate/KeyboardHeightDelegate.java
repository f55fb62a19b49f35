/*
 * Detects the soft keyboard by watching global layout changes of the activity's content view, the
 * first child of android.R.id.content. Layouts that leave the bottom of the window's visible frame
 * where it was are skipped. Otherwise it measures the height below that bottom and tells the
 * KeyboardListener whether the keyboard is shown or hidden. release() destroys the observer
 * registration.
 */
package com.zaltatro.ktv.android.common.delegate;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.zaltatro.common.widget.ViewTreeObserverRegister;

/**
 * Listens for the soft keyboard being shown or hidden.
 */
public class KeyboardHeightDelegate extends ActivityDelegate {

    private View contentView;
    private ViewTreeObserverRegister observerRegister;
    private KeyboardListener listener;

    private int keyboardHeight = 0;
    private int fullHeight = 0;
    private int savedHeight = 0;
    private int lastVisibleBottom;

    public KeyboardHeightDelegate(Activity activity, View keyboardView) {
        super(activity);
        contentView = ((FrameLayout) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        // we use content height as full height.
        fullHeight = contentView.getHeight();

        observerRegister = new ViewTreeObserverRegister();
        observerRegister.observe(contentView, layoutListener);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    private int computeKeyboardHeight() {
        // Content height read in the constructor minus the content height saved when the keyboard
        // last showed, clamped at 0.
        keyboardHeight = fullHeight - savedHeight;
        if (keyboardHeight < 0) {
            keyboardHeight = 0;
        }

        return keyboardHeight;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            onLayoutChanged();
        }
    };

    private void onLayoutChanged() {
        int currentVisibleBottom = getVisibleBottom();
        // Reacts only when the visible bottom moved; lastVisibleBottom starts at 0, so the first
        // nonzero bottom is always handled.
        if (currentVisibleBottom == lastVisibleBottom) {
	        return;
        }

        int h = contentView.getRootView().getHeight() - getNavigationBarHeight();
        // A local that shadows the field: root 2000 minus a 100 navigation bar gives h 1900, and a
        // visible bottom of 1100 leaves 800.
        int keyboardHeight = h - currentVisibleBottom;

        if (keyboardHeight > getKeyboardThreshold(h)) {
            savedHeight = contentView.getHeight();

            if (listener != null) {
                // Reports the covered height minus computeKeyboardHeight(): with 800 covered,
                // fullHeight 1800 and content now 1100, that is 800 − 700 = 100.
                listener.onKeyboardShown(keyboardHeight - computeKeyboardHeight());
            }
        } else {
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }

        contentView.requestLayout();

        // Stored only after handling, so the next identical bottom is skipped.
        lastVisibleBottom = currentVisibleBottom;
    }

    private int getVisibleBottom() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    /** callback when keyboard show or hide. */
    public interface KeyboardListener {
        public void onKeyboardShown(int keyboardHeight);

        public void onKeyboardHidden();
    }

    public void release(){
    	if(observerRegister != null){
    		// Nulled after destroy so repeated release() calls do nothing.
    		observerRegister.destroy();
    		observerRegister = null;
    	}
    }
}
