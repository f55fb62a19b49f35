package com.bykv.vk.component.ttvideo.player;

@JNINamespace("PLAYER")
public abstract class NativeStreamBase extends NativeObject {

}
