/*
 * Static view helpers: a recursive test for horizontal scrollability under a touch point,
 * null-tolerant click wiring, view lookup and visibility changes, status-bar margin adjustment,
 * tag comparison, ways to stop an EditText from offering selection and clipboard actions, and
 * small layout, margin and RecyclerView animation tweaks. The methods share no state and can be
 * called in any order.
 */
package com.zaltatro.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltatro.common.datacollect.DataCollector;
import com.zaltatro.common.utils.CommonUtils;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * Returns true when some descendant under point (x, y), given in v's own coordinates, can
     * scroll horizontally in direction -dx, or when v itself can and checkV is true; callers pass
     * false for the root so that only its children count. Each step converts the point into the
     * child's coordinates by adding the parent's scroll and subtracting the child's left and top,
     * e.g. x 50, scrollX 100 and child left 120 give a child x of 30.
     */
    public static boolean canScrollAtPoint(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight() &&
                        y + scrollY >= child.getTop() && y + scrollY < child.getBottom() &&
                        canScrollAtPoint(child, true, dx, x + scrollX - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // A positive dx checks scrolling in the negative (leftward) direction, and a negative dx
        // checks the rightward direction.
        return checkV && ViewCompat.canScrollHorizontally(v, -dx);
    }

    /**
     * A null array and null entries are skipped, so optional views can be passed directly.
     */
    public static void setOnClickListeners(View.OnClickListener listener, View... targets) {
        if (targets == null) {
            return;
        }
        for (View target : targets) {
            if (target == null) {
                continue;
            }
            target.setOnClickListener(listener);
        }
    }


    /**
     * Null-safe variant of View.findViewById.
     */
    public static <T extends View> T findView(View root, int target) {
        T ret = null;
        if (root != null) {
            ret = (T) root.findViewById(target);
        }
        return ret;
    }

    /**
     * Looks the id up in t1 first and falls back to t2; returns null when t1 is null.
     */
    public static <T extends View> T findViewWithFallback(View t1, View t2, int target) {
        T ret = null;
        if (t1 != null) {
            ret = (T) t1.findViewById(target);
            if (ret == null && t2 != null) {
                ret = (T) t2.findViewById(target);
            }
        }
        return ret;
    }

    //避让状态栏
    public static void applyStatusBarMargin(Activity activity, View root, int containerId, int offset) {
        if (root == null || !(root instanceof ViewGroup))
            return;

        if (android.os.Build.VERSION.SDK_INT < 19)
            return;

        // From API 21 the root is laid out behind the status bar, so the container's top margin
        // has to supply the gap.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            root.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        ViewGroup view = (ViewGroup) root.findViewById(containerId);
        if (view != null) {
            // The container's layout params must be margin params; the margin is overwritten, not
            // added to, with offset plus CommonUtils.getVisibleTop for the activity.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.topMargin = offset + CommonUtils.getVisibleTop(activity);
            // requestLayout is needed because the params were changed in place.
            view.requestLayout();
        }
    }

    /**
     * 判断view 是否拥有某个特定tag
     */
    public static boolean hasTag(View view, String tag) {
        boolean hasThisTag = false;
        // A null view, a null tag or a view without a tag all give false.
        if (view != null && tag != null) {
            Object oriTag = view.getTag();
            if (oriTag != null && oriTag.equals(tag)) {
                hasThisTag = true;
            }
        }

        return hasThisTag;
    }

    /**
     * 禁用EditText文本编辑功能
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void disableTextSelection(EditText editText) {
        if (editText == null)
            return;
        try {

            // Consuming the long press keeps it from starting text selection; the tracking call is
            // guarded so that its failure cannot change that result.
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean consumeLongClick(View view) {
                    return true;
                }

                @Override
                public boolean onLongClick(View view) {
                    try {
                        DataCollector.getInstance().trackLongClick(view);
                    } catch (Throwable e) {
                    }

                    return this.consumeLongClick(view);
                }
            });
            editText.setLongClickable(false);
            // 禁止粘贴、复制、全选
            editText.setCustomSelectionActionModeCallback(
                    new ActionMode.Callback() {
                        @Override
                        public boolean onCreateActionMode(
                                ActionMode mode,
                                Menu menu) {
                            return false;
                        }

                        @Override
                        public boolean onPrepareActionMode(
                                ActionMode mode,
                                Menu menu) {
                            return false;
                        }

                        @Override
                        public boolean onActionItemClicked(
                                ActionMode mode,
                                MenuItem item) {
                            return false;
                        }

                        @Override
                        public void onDestroyActionMode(
                                ActionMode mode) {
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用EditText的所有控制器
     */
    public static void disableEditorControllers(EditText editText) {
        // Uses reflection on hidden platform fields (TextView.mEditor and two flags in
        // android.widget.Editor) to switch off the insertion and selection handles. If any field
        // is missing or inaccessible, the exception is printed and ignored; if the failure comes
        // after the insertion flag was set, only that flag stays off.
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);
            Class editorClass = Class.forName("android.widget.Editor");
            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            mInsertionControllerEnabledField.set(editorObject, false);
            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setLayoutSize(View view, int w, int h) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Does nothing when the view has no layout params yet; setLayoutParams is called so the
        // change triggers a new layout.
        if (layoutParams != null) {
            layoutParams.width = w;
            layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        }
    }

    public static void disableItemAnimations(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only SimpleItemAnimator offers this switch; turning off change animations stops the
        // cross-fade when an item is changed in place.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }


    /**
     * Arguments are in dp and are converted to pixels; views without margin params are left
     * unchanged.
     */
    public static void setMarginsDp(View view, int left, int top, int right, int bottom) {
        if (view != null && view.getLayoutParams() != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(
                    CommonUtils.dpToPx(view.getContext(), left), CommonUtils.dpToPx(view.getContext(), top),
                    CommonUtils.dpToPx(view.getContext(), right), CommonUtils.dpToPx(view.getContext(), bottom));
        }
    }

    public static void setVisible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void setGone(View... views) {
        setVisibility(View.GONE, views);
    }

    public static void setInvisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    /**
     * A null array and null views are skipped, and views already in the wanted state are not
     * touched.
     */
    public static void setVisibility(int visibility, View... views) {
        if (views == null)
            return;
        for (View v : views) {
            if (v != null && v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }

    /**
     * A null view counts as neither gone nor visible, so both checks return false for it.
     */
    public static boolean isGone(View v) {
        return v != null && v.getVisibility() == View.GONE;
    }

    public static boolean isVisible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }
}
