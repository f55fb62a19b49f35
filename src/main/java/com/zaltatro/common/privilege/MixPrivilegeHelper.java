/*
 * Gets fee/privilege info for a mixed batch. The batch is split into program and music entries,
 * each non-empty group is requested separately through one FeeRequestHelper, and the results are
 * merged back into one FeeInfo. Merging follows the original batch order only when both groups
 * came back with status 1; otherwise one group's result is returned as is. canPlayWrapper
 * separately checks whether a cached entry is a playable local file.
 */
package com.zaltatro.common.privilege;

import com.zaltatro.android.common.utils.CostMonitor;
import com.zaltatro.common.musicfees.mediastore.entity.ViperAtomsController;
import com.zaltatro.common.playbackfees.privilege.entity.FeeAtom;
import com.zaltatro.common.playbackfees.privilege.entity.FeeInfo;
import com.zaltatro.common.playbackfees.privilege.entity.FeeRequestEntry;
import com.zaltatro.common.playbackfees.privilege.entity.FeeRequestType;
import com.zaltatro.common.playbackfees.privilege.request.FeeRequestHelper;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.entity.KGMusicWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixPrivilegeHelper {

    /**
     * True only for an in-range index whose non-null item is a local file with a valid play path.
     * An empty array or an index of -1 or past the end gives false.
     */
    public static boolean canPlayWrapper(KGMusicWrapper[] lCacheList, int index) {
        if (CollectionUtils.isNotEmpty(lCacheList)) {
            KGMusicWrapper cacheItem = null;
            if (lCacheList.length > index && index >= 0 && null != lCacheList[index]) {
                cacheItem = lCacheList[index];

                if (cacheItem != null && cacheItem.isLocalFile() && ScanUtil.isValidFile(cacheItem.getPlayPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns false.
     */
    public static boolean isMixEnabled() {
        return false;
    }

    /**
     * 将列表按类型分成music和program两个
     */
    private static void splitByPrivilege(List<FeeRequestEntry> lBatchList,
            List<FeeRequestEntry> musicList, List<FeeRequestEntry> programList) {
        // Null entries go into neither list, so after merging their slot holds a null atom.
        for (FeeRequestEntry entry : lBatchList) {
            if (null != entry) {
                if (entry.isProgram())
                    programList.add(entry);
                else
                    musicList.add(entry);
            }
        }
    }

    /**
     * 合并结果
     */
    private static FeeInfo mergeMixResult(boolean privilegeMusic,
            FeeInfo musicFeeInfo, FeeInfo programFeeInfo,
            List<FeeRequestEntry> requestBatchList, List<FeeRequestEntry> musicList,
            List<FeeRequestEntry> programList, CostMonitor costMonitor) {
        // The program request counts as granted only when its status is exactly 1.
        boolean privilegeProgram = null != programFeeInfo && (programFeeInfo.getStatus() == 1);

        costMonitor.logCost("program.privilege:" + privilegeProgram);

        // When the program request fails, the music result is returned alone. It may be null if
        // the batch had no music entries.
        if (!privilegeProgram) {
            costMonitor.logTotal("mix.music");
            return musicFeeInfo;
        }
        if (!privilegeMusic) {
            costMonitor.logTotal("mix.program");
            return programFeeInfo;
        }

        int requestLen = requestBatchList.size();
        int musicLen = musicList.size();
        int programLen = programList.size();

        // 以歌曲为key映射结果
        Map<FeeRequestEntry, FeeAtom> map =
                new HashMap<FeeRequestEntry, FeeAtom>();
        // The atoms are assumed to line up with the request lists by index. getItemAt yields null
        // for positions beyond the returned atoms.
        for (int i = 0; i < musicLen; ++i) {
            FeeAtom vAtoms = getItemAt(musicFeeInfo.getAtoms(), i);
            // Entries equal under FeeRequestEntry's equals share one key. A later index overwrites
            // the earlier one.
            map.put(musicList.get(i), vAtoms);
        }
        for (int i = 0; i < programLen; ++i) {
            FeeAtom vAtoms = getItemAt(programFeeInfo.getAtoms(), i);
            map.put(programList.get(i), vAtoms);
        }

        // 按歌曲列表顺序生成新列表
        List<FeeAtom> list =
                new ArrayList<FeeAtom>(requestBatchList.size());
        // Example: batch [m1, p1, m2] splits into music [m1, m2] and program [p1]. Music atoms [a,
        // b] and program atoms [c] become [a, c, b].
        for (int i = 0; i < requestLen; ++i) {
            FeeRequestEntry entry = requestBatchList.get(i);
            list.add(map.get(entry));
        }
        // The music FeeInfo object is reused with its atoms replaced. Its other fields, such as
        // status, keep the music values.
        musicFeeInfo.setAtoms(list);

        costMonitor.logTotal("mix.all");

        return musicFeeInfo;
    }

    public static FeeInfo getMixPrivilege(FeeRequestType reqType, String fo,
            int businessType, List<FeeRequestEntry> lBatchList, int batchIndex,
            ViperAtomsController preFetchController) {
        // A null or empty batch returns null with no request made.
        if (CollectionUtils.isNotEmpty(lBatchList)) {
            //检测计时
            CostMonitor costMonitor = new CostMonitor("jdoe.MixPrivilegeV2");
            costMonitor.start();

            // 分离类型
            List<FeeRequestEntry> musicList = new ArrayList<FeeRequestEntry>();
            List<FeeRequestEntry> programList = new ArrayList<FeeRequestEntry>();
            splitByPrivilege(lBatchList, musicList, programList);

            costMonitor.logCost("sep:" + programList.size()+"/"+musicList.size());

            // 发起请求
            FeeInfo musicFeeInfo = null;
            FeeInfo programFeeInfo = null;

            FeeRequestHelper feeHelper = new FeeRequestHelper();

            // Without music entries no music request is made, so privilegeMusic stays false. The
            // merge then returns the program result if that one succeeded.
            if (CollectionUtils.isNotEmpty(musicList)) {
                musicFeeInfo =
                        feeHelper.requestFeeInfo(reqType, fo,
                                businessType, musicList, batchIndex,
                                preFetchController);
            }

            boolean privilegeMusic = null != musicFeeInfo && musicFeeInfo.getStatus() == 1;
            costMonitor.logCost("music.privilege:" + privilegeMusic);

            if (CollectionUtils.isNotEmpty(programList)) {
                // This changes the shared controller after the music request has been made. The
                // flag stays set on the caller's controller after return, and the controller must
                // be non-null whenever the batch holds program entries.
                preFetchController.setProgram(true);

                programFeeInfo = feeHelper.requestFeeInfo(reqType, fo,
                        businessType, programList, batchIndex,
                        preFetchController);
            }

            // Logs the time for both requests. mergeMixResult logs its own total afterwards.
            costMonitor.logTotal("");
            // 合并结果
            return mergeMixResult(privilegeMusic,
                    musicFeeInfo, programFeeInfo,
                    lBatchList, musicList, programList,
                    costMonitor);
        } else
            return null;
    }

    /**
     * Returns null for a null or empty list, or for an index outside 0..size-1.
     */
    private static FeeAtom getItemAt(List<FeeAtom> lAtoms, int tarIndex) {
        FeeAtom vAtoms = null;
        if (CollectionUtils.isNotEmpty(lAtoms)) {
            int vLen = lAtoms.size();

            if (tarIndex >= 0 && tarIndex < vLen)
                vAtoms = lAtoms.get(tarIndex);
        }
        return vAtoms;
    }
}
