package com.zaltatro.android.app.tabting;

/**
 * Posted once, when the recommend tab's first load has come back.
 */
public class RecFirstLoadEvent {
}
