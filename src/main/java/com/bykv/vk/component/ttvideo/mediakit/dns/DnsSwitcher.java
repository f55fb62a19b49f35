package com.bykv.vk.component.ttvideo.mediakit.dns;

import com.bykv.vk.component.ttvideo.mediakit.medialoader.MediaLog;

public class DnsSwitcher {
	public static int dnsMainIndex = 0;
	public static int dnsBackupIndex = 2;
	public static int dnsLastSwitchTime = 0;
	public static int dnsRetryCount = 0;
	public static int dnsSwitchCount = 0;
	public static int dnsFailCount = 0;
	public static int dnsEnabled = 0;
	public static String dnsLastHost = "";
	public static String dnsLastAddress = "";
	public static int dnsTimeoutSeconds = 60;
	public static int dnsTtl = 0;
	public static DnsCallback dnsCallback = null;
	public static DnsHijackHandler dnsListener = null;

	public DnsSwitcher() {

	}

	public static void swapDnsServers() {
		MediaLog.log("", String.format("----process hijack old dnsmain:%d back:%d", dnsMainIndex, dnsBackupIndex));
		// only swaps while the main index is 0
		if (dnsMainIndex == 0) {
			int tmp = dnsMainIndex;
			dnsMainIndex = dnsBackupIndex;
			dnsBackupIndex = tmp;
		}

		MediaLog.log("", String.format("****process hijack new dnsmain:%d back:%d", dnsMainIndex, dnsBackupIndex));
	}
}
