/*
 * Keeps a singleton map from folder path to observer for the directories listed in the scan
 * configuration, leaving out any path the user has filtered or ignored. updateWatchedPaths first
 * stops and drops observers for the paths it is given. It then calls startWatching for each
 * configured path not yet in the map, and cancels the scan scheduler if the map ends up empty.
 * stopAllWatching stops and removes every observer and always cancels the scheduler.
 */
package com.zaltatro.framework.scan;

import android.content.Context;

import com.zaltatro.android.common.utils.PathFilterUtils;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CompetitorPathWatcher {
	/**
	 * Set by getInstance on its first call; it is public and not final.
	 */
	public static CompetitorPathWatcher instance;

	String tag = CompetitorPathWatcher.class.getSimpleName();
	// 放一份全局变量在这
	Context context = KGCommonApplication.getContext();
	// 竞争对手路径数据源
	ArrayList<String> competitorPaths = new ArrayList<String>();
	// path | watcher
	HashMap<String, FolderObserver> watchers = new HashMap<String, FolderObserver>();

	ScanUtil scanUtil;
	
	private CompetitorPathWatcher() {
		// Field initializers run before the constructor body, so context is already set when it is
		// handed to ScanUtil here.
		this.scanUtil = ScanUtil.getInstance(context);
		// The cast holds because getCompetitorPaths builds an ArrayList; this snapshot is not
		// refreshed later, since updateWatchedPaths re-reads the configuration itself.
		competitorPaths = (ArrayList<String>) getCompetitorPaths();
	}
	
	public static CompetitorPathWatcher getInstance() {
		if (instance == null) {
			instance = new CompetitorPathWatcher();
		}

		return instance;
	}

	/**
	 * 读取扫描配置（和手动扫描的过滤路径）的竞争对手路径
	 */
	public List<String> getCompetitorPaths() {
		ArrayList<String> all = new ArrayList<String>();

		Map<String, String> dic = scanUtil.getCompetitorPathsMapFromConfig();
		HashSet<String> ndd = PathFilterUtils.getFilteredPaths(context);
		HashSet<String> nid = PathFilterUtils.getIgnoredPaths(context);

		// A configured path is kept only if it is in neither set. For example, with config keys A,
		// B and C, B filtered and C ignored, the result is [A]. Order follows the config map's key
		// iteration.
		for (String scanPath : dic.keySet()) {
			if (!ndd.contains(scanPath) && !nid.contains(scanPath)) {
				all.add(scanPath);
				if (LogUtils.isDebug) {
					LogUtils.debug(tag, "competitor path:" + scanPath);
				}
			}
		}

		return all;
	}

	/**
	 * 更新路径监控
	 */
	public void updateWatchedPaths(List<String> removePaths) {
		// Removal runs before the re-scan, so a removed path that is still configured is passed to
		// startWatching again in the same call; an empty list skips removal but still re-scans.
		removeWatchers(removePaths);

		for (String ph : getCompetitorPaths()) {
			if (!watchers.containsKey(ph)) {
				startWatching(ph);
			}
		}

		// Checked after both steps, so the scheduler is cancelled only when no observer is left.
		if (watchers.size() == 0) {
			ScanScheduler.getInstance().cancel();
			if (LogUtils.isDebug) {
				LogUtils.info(tag, "");
			}
		}

	}

	private void removeWatchers(List<String> ph) {
		for (String scanPath : ph) {
			if (watchers.containsKey(scanPath)) {
				// Each observer is stopped before it leaves the map; paths that have no observer
				// are skipped.
				watchers.get(scanPath).stopWatching();
				watchers.remove(scanPath);
				if (LogUtils.isDebug) {
					LogUtils.info(tag, "" + scanPath);
				}
			}
		}
	}

	/**
	 * 停止所有同步监控
	 */
	public void stopAllWatching() {

		// The values are copied first because the loop removes entries from watchers while
		// iterating.
		List<FolderObserver> observers = new ArrayList<FolderObserver>(watchers.values());
		for (int i = 0; i < observers.size(); i++) {
			FolderObserver w = observers.get(i);
			if (w != null) {
				w.stopWatching();
				watchers.remove(w.path);
				if (LogUtils.isDebug) {
					LogUtils.info(tag, "停止监控文件夹：" + i);
				}
			}
		}
		// Runs even when there were no observers to stop.
		ScanScheduler.getInstance().cancel();
	}

	private void startWatching(String sPath) {
		
	}

	public void release() {
		
	}
}
