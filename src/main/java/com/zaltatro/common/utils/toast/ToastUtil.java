package com.zaltatro.common.utils.toast;

/**
 * The toasts of {@link com.zaltatro.common.utils.ToastUtil} under this package's name.
 */
public class ToastUtil extends com.zaltatro.common.utils.ToastUtil {
}
