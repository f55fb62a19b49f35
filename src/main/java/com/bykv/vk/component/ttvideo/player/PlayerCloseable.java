package com.bykv.vk.component.ttvideo.player;

import java.io.Closeable;

public interface PlayerCloseable extends Closeable {
}
