// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.ZegoMediaPlayerFileReader), which no
// package registry serves: the app's own reader of a media file, which the stand-in media player
// reads through.
package com.zego.zegoavkit2;

import java.nio.ByteBuffer;

public interface ZegoMediaPlayerFileReader {

    int open(String path, int playerIndex);

    void close(int playerIndex);

    ByteBuffer read(int size, int playerIndex);

    long seek(long offset, int origin, int playerIndex);

    long getSize(int playerIndex);
}
