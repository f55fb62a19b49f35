/*
 * A local-music list view that records in selectionSet whether setSelection has been called.
 * setSetSelection lets callers set or clear that flag directly.
 */
package com.zaltatro.android.mymusic.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 带有本地音乐属性的ListView
 */

public class LocalSingerListView extends AbsLocalListView {
  private boolean selectionSet = false;

  public LocalSingerListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LocalSingerListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  public void setSelection(int position) {
    // The flag is set before the base call, so it is already true while the base class handles the
    // selection.
    selectionSet = true;
    super.setSelection(position);
  }

  public void setSetSelection(boolean selectionSet) {
    this.selectionSet = selectionSet;
  }
}
