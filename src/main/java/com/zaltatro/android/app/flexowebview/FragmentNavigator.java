package com.zaltatro.android.app.flexowebview;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;

/**
 * 网页要求回到页面栈里的某一层（resumeIndex，0 为最底下的主页面）：关掉它上面的页面，只有最后关掉的那个带动画。
 */
public class FragmentNavigator {
    private static final FragmentNavigator INSTANCE = new FragmentNavigator();

    public static FragmentNavigator getInstance() {
        return INSTANCE;
    }

    public void resume(AbsFrameworkFragment fragment, int position, boolean anim) {
        ViewPagerFrameworkDelegate delegate = fragment == null ? null : fragment.getDelegate();
        if (delegate == null || position < 0) {
            return;
        }
        while (delegate.getStackSize() - 1 > position) {
            int size = delegate.getStackSize();
            delegate.finishFragment(delegate.getCurrentFragment(), anim && size - 2 == position);
            if (delegate.getStackSize() >= size) {
                return;
            }
        }
    }
}
