/*
 * Keeps a JSON file in app-private storage that holds a server privacy notice newer than the
 * accepted version. fetchPrivacyInfo requests the notice and writes the file only when its version
 * exceeds PrivacyPrefs.getShownVersion, and loadOrFetchPrivacyInfo skips the request while the
 * file exists. readCachedInfo parses the file on an IO thread and hands the result, or null, to
 * the callback on the main thread. deleteCache removes the file.
 */
package com.zaltatro.common.privacy;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.main.KtvPrivacyData;
import com.zaltatro.dto.sing.main.KtvPrivacyInfo;
import com.zaltatro.ktv.android.privacy.PrivacyHelper;
import com.zaltatro.ktv.android.protocol.base.PrivacyRequest;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 隐私政策信息更新检查
 */
public class PrivacyUpdateManager {
	private static final String PRIVACY_INFO_CACHE = "ktv_privacy_info_cache.json";

	public static PrivacyUpdateManager newInstance() {
		return new PrivacyUpdateManager();
	}

	public void loadOrFetchPrivacyInfo() {
        // Any existing file, whatever its version, blocks the request until deleteCache removes
        // it.
        if (cacheExists()) {
            if (LogUtils.isDebug) {
                LogUtils.debug("PrivacyUpdateManager", "cache already exist. not need to request");
            }
            return;
        }
		fetchPrivacyInfo();
	}

	public void fetchPrivacyInfo() {
		PrivacyRequest request = new PrivacyRequest(KGCommonApplication.getContext());

		request.requestPrivacy(new PrivacyRequest.PrivacyCallback() {
			@Override
			public void onSuccess(KtvPrivacyData result) {
				if (result != null && result.getInfo() != null) {
					KtvPrivacyInfo info = result.getInfo();
					// The server version is stored through PrivacyHelper for every response that
					// carries info, before the comparison below.
					PrivacyHelper.saveVersion(info.getVer());
					//版本号大于已显示的协议版本号才缓存
					if (info.getVer() > PrivacyPrefs
							.getInstance().getShownVersion()) {
						PrivacyInfo target = new PrivacyInfo(info.getVer(),
								info.getTitle(),
								info.getType(),
								info.getAgree_text(),
								info.getDisagree_text(),
								false);
						try {
							saveCachedInfo(target);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onFailure(int code, String message, ProtocolError error) {
			}
		});
	}

	public interface PrivacyInfoCallback {
		void onLoaded(PrivacyInfo info);
	}

	public void readCachedInfo(final PrivacyInfoCallback callback) {
		Observable.just(PRIVACY_INFO_CACHE).map(new Func1<String, PrivacyInfo>() {
					@Override
					public PrivacyInfo call(String filename) {
						try {
							if (cacheExists()) {
								// Reads lock on the class object, while saveCachedInfo and
								// deleteCache lock on the instance.
								synchronized (PrivacyUpdateManager.class) {
									Gson gson = new Gson();
									FileInputStream fis = KGCommonApplication.getContext().openFileInput(filename);
									InputStreamReader reader = new InputStreamReader(fis, Charset.forName("UTF-8"));
									try {
										return gson.fromJson(reader, PrivacyInfo.class);
									} finally {
										try {
											reader.close();
										} catch (IOException ignored) {
										}
									}
								}
							} else {
								return null;
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							return null;
						} catch (Exception e) {
							e.printStackTrace();
							deleteCache();
							return null;
						}
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<PrivacyInfo>() {
					@Override
					public void call(PrivacyInfo info) {
						if (LogUtils.isDebug) {
							LogUtils.debug("PrivacyUpdateManager", "read from privacy info cache file: "
									+ (info == null ? "null" : info.toString()));
						}
						// Null reaches the callback when the file is missing or unreadable.
						callback.onLoaded(info);
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						if (LogUtils.isDebug) {
							LogUtils.debug("PrivacyUpdateManager", Log.getStackTraceString(e));
						}
					}
				});
	}

	private synchronized void saveCachedInfo(PrivacyInfo info)
			throws IOException {
		Context context = KGCommonApplication.getContext();
		OutputStream os = null;
		BufferedWriter bw = null;

		try {
			os = context.openFileOutput(PRIVACY_INFO_CACHE, Context.MODE_PRIVATE);
			bw = new BufferedWriter(new OutputStreamWriter(os, Charset.forName("UTF-8")));
			Gson gson = new Gson();
			String json = gson.toJson(info);

			if (LogUtils.isDebug) {
				LogUtils.debug("PrivacyUpdateManager", "save privacy info to cache: " + json);
			}

			bw.write(json);
			// Only os is closed in the finally block, so this flush is what moves the writer's
			// buffered text into the file.
			bw.flush();
		} finally {
			if (os != null) {
				os.close();
			}
		}
	}

    private boolean cacheExists() {
        File cacheFile = KGCommonApplication.getContext().getFileStreamPath(PRIVACY_INFO_CACHE);
        return cacheFile != null && cacheFile.exists();
    }

    public synchronized void deleteCache() {
        if (LogUtils.isDebug) {
            LogUtils.debug("PrivacyUpdateManager", "delete privacy info cache.");
        }
        File cacheFile = KGCommonApplication.getContext().getFileStreamPath(PRIVACY_INFO_CACHE);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
    }
}
