package com.zaltatro.fanxing.media.protocol;

/**
 * The request that loads the pages of a live room list; a room list keeps it to fetch its next page.
 */
public interface RequestProtocol {
}
