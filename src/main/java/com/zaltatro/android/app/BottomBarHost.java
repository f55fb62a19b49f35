/*
 * Lets a screen expose its bottom bar and toggle its visibility.
 */
package com.zaltatro.android.app;

import com.zaltatro.android.common.widget.BottomBar;

public interface BottomBarHost {

   void setBottomBarVisible(boolean visible);

   BottomBar getBottomBar();

}
