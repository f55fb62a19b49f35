package com.bykv.vk.component.ttvideo.player;

public interface PlayerObserver {
}
