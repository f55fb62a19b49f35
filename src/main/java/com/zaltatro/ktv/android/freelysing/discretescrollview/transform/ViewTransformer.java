package com.zaltatro.ktv.android.freelysing.discretescrollview.transform;

import android.view.View;

/**
 * Implementations map a child's offset from the center onto its visual state.
 */
public interface ViewTransformer {

  /**
   * Transforms a view according to its position.
   * @param view Child view
   * @param position offset from the center position
   */
  void transformView(View view, float position);
}
