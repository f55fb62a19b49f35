package com.bykv.vk.component.ttvideo.player;

@JNINamespace("PLAYER")
public class NativeObject {

	@Override
	protected void finalize() {
	}

}
