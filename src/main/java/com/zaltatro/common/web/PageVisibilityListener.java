/*
 * Callback pair for being told a page has been shown or hidden.
 */
package com.zaltatro.common.web;

public interface PageVisibilityListener {
    void onShow();

    void onHide();
}
