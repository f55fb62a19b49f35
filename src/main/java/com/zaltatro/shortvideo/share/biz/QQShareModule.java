/*
 * Declares an empty public class that has no fields or methods of its own.
 */
package com.zaltatro.shortvideo.share.biz;

public class QQShareModule {
}
