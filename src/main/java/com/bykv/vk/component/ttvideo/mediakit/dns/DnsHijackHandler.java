package com.bykv.vk.component.ttvideo.mediakit.dns;

public interface DnsHijackHandler {
}
