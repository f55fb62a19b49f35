package com.dalvatec.clip.ui.widget.trimmer.interfaces;

/**
 * The trimmer's drags: started, the position dragged to, the cut range, ended (all in ms), and
 * the strip's scroll state (0: stopped).
 */
public interface VideoTrimListener {

    void onDragTrim();

    void onDragSeekTo(long millis);

    void onDragProgressPos(long startPosition, long endPosition);

    void onStopDragTrim();

    void onScrollStateChange(int scrollState);
}
