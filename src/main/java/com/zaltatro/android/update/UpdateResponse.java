/*
 * Mutable holder for one version-check result, filled by UpdateRequest.parseResponse and read by
 * the checkers and UpdateManager. success and status describe the outcome, and the int flags
 * forceUpdate and gray are read through boolean getters. toString lists every field for the debug
 * logs in AutoUpdateChecker.
 */
package com.zaltatro.android.update;

public class UpdateResponse {
    /**
     * Defaults to false, so a response not filled by parseResponse reads as failed.
     */
    private boolean success = false;
    private int status;
    private int errcode;
    /**
     * Defaulting to "" keeps getContent and getUrl from returning null before a setter runs; title
     * and the hash fields start as null instead.
     */
    private String error = "";

    private int forceUpdate;
    private int version;
    private String content = "";
    private String url = "";
    private String partner = "";
    private int gray;
    private int alertMode;
    private String title;
    private String hash;
    private String channel;
    private boolean downloaded;

    /**
     * 是否关闭弹窗
     */
    public boolean closeDialog;

    /**
     * 检查缓存时间
     */
    private long cacheTime;

	private boolean isUpdate;
	private boolean patchUpdate;

	private String apkHash;
	private String patchHash;
	private String patchUrl;

	// 弹窗页面id
	private int popPageId;

	// 弹窗间隔模式
	private int popIntervalMode;

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isForceUpdate() {
        // Any nonzero value counts as forced, e.g. 2, while isGray requires exactly 1.
        return forceUpdate == 0 ? false : true;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isGray() {
        return gray == 1;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public void setAlertMode(int alertMode) {
        this.alertMode = alertMode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

	/**
	 * Returns the hash field filled by setHash; the separate apkHash field only appears in
	 * toString.
	 */
	public String getApkHash() {
		return hash;
	}

	/**
	 * False unless setPatchUpdate is called; parseResponse always sets it to false.
	 */
	public boolean isPatchUpdate() {
		return patchUpdate;
	}
	
	public void setPatchUpdate(boolean patchUpdate) {
		this.patchUpdate = patchUpdate;
	}

	public String getPatchHash() {
		return patchHash;
	}
	
	public void setPatchHash(String patchHash) {
		this.patchHash = patchHash;
	}
	
	public String getPatchUrl() {
		return patchUrl;
	}
	
	public void setPatchUrl(String patchUrl) {
		this.patchUrl = patchUrl;
	}

	public int getPopPageId() {
		return popPageId;
	}

	@Override
    public String toString() {
        // Each field is printed with its current value, including null for unset title and hash
        // fields.
        return "MiracleUpdateResponse{" +
                "isSuccess=" + success +
                ", status=" + status +
                ", errcode=" + errcode +
                ", error='" + error + '\'' +
                ", forceUpdate=" + forceUpdate +
                ", version=" + version +
                ", content='" + content + '\'' +
                ", url='" + url + '\'' +
                ", partner='" + partner + '\'' +
                ", isgray=" + gray +
                ", alertmode=" + alertMode +
                ", title='" + title + '\'' +
                ", hash='" + hash + '\'' +
                ", channel='" + channel + '\'' +
                ", isDownLoaded=" + downloaded +
                ", isCloseDialog=" + closeDialog +
                ", cacheTime=" + cacheTime +
				", isUpdate=" + isUpdate +
				", patchUpdate=" + patchUpdate +
				", apkHash='" + apkHash + '\'' +
				", patchHash='" + patchHash + '\'' +
				", patchUrl='" + patchUrl + '\'' +
				", popPageId=" + popPageId +
				", popIntervalMode=" + popIntervalMode +
				'}';
    }

}
