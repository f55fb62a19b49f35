/*
 * A plain holder for a part id, an array of RTMP URLs and an RTMP address. The array is stored and
 * returned as given, and nothing checks the URLs.
 */
package com.zaltatro.dto.sing.kingpk;

public class PullPushStreamInitInfo {
	private int part_id;
	private String[] rtmp_urls;
	private String rtmp_addr;
	
	public int getPart_id() {
		return part_id;
	}
	public void setPart_id(int part_id) {
		this.part_id = part_id;
	}
	public String[] getRtmp_urls() {
		return rtmp_urls;
	}
	public void setRtmp_urls(String[] rtmp_urls) {
		this.rtmp_urls = rtmp_urls;
	}
	public String getRtmp_addr() {
		return rtmp_addr;
	}
	public void setRtmp_addr(String rtmp_addr) {
		this.rtmp_addr = rtmp_addr;
	}
	
}
