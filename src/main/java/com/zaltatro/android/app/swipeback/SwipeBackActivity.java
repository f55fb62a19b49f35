package com.zaltatro.android.app.swipeback;

/**
 * Swipe-back screen without the app's own additions; the guide screens extend it.
 */
public class SwipeBackActivity extends KGSwipeBackActivity {
}
