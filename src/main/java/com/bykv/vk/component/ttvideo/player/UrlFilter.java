package com.bykv.vk.component.ttvideo.player;

import java.util.List;

public interface UrlFilter {

    boolean accept(List<String> list);
}
