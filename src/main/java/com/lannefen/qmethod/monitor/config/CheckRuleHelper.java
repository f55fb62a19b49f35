/*
 * Holds a fixed table of which handling strategies each API key supports within each named module,
 * and turns that table into lists of strategies and of GeneralRule values. The table is filled
 * once while the class is initialised, and the single INSTANCE then serves lookups.
 * getSupportStrategy reads the table and always puts "normal" first. getSupportGeneralStrategy
 * builds on that list, pairing back and front behaviours only where the needed strategy names are
 * present. Lookups never write to the table, so its contents stay as loaded.
 */
package com.lannefen.qmethod.monitor.config;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class CheckRuleHelper {
    // module -> api -> strategies supported besides "normal"
    private static final Map<String, Map<String, List<String>>> supportedStrategy = new LinkedHashMap();

    /**
     * Static initialisers run in textual order, so supportedStrategy already exists when INSTANCE
     * is created and when the static block below fills it; moving the map below the block would
     * make those puts hit a null field.
     */
    public static final CheckRuleHelper INSTANCE = new CheckRuleHelper();

    static {
        // The table is filled during class initialisation, which the JVM finishes before any other
        // thread can use the class, so later lookups need no lock.
        INSTANCE.updateSupportStrategy();
    }

    /**
     * The constructor is private, so INSTANCE is the only object and the only way to reach the
     * table.
     */
    private CheckRuleHelper() {
    }

    /**
     * Each put replaces a module's whole inner map, and only the static block calls this. The same
     * API key may appear under several modules (for example under "sms", "mediaFile" and
     * "contact") with its own list in each, and lookups are always scoped by module first.
     */
    private final void updateSupportStrategy() {
        supportedStrategy.put("recorder", MapsKt.mapOf(TuplesKt.to("MR#STRT", CollectionsKt.listOf("ban")), TuplesKt.to("AR#STRT_REC", CollectionsKt.listOf("ban")), TuplesKt.to("AR#STRT_REC#M", CollectionsKt.listOf("ban")), TuplesKt.to("MR#SET_AUD_SRC#I", CollectionsKt.listOf("ban"))));
        supportedStrategy.put("sms", MapsKt.mapOf(TuplesKt.to("SM#SE_TX_MESS#SSSPP", CollectionsKt.listOf("ban")), TuplesKt.to("SM#SE_TX_MESS#SSSPPL", CollectionsKt.listOf("ban")), TuplesKt.to("CR#QUERY_CON#U[SBC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("CR#QUERY_CON#U[SS[SSC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("CR#QUERY_CON#U[SS[SS", CollectionsKt.listOf("ban", "cache_only", "memory"))));
        supportedStrategy.put("mediaFile", MapsKt.mapOf(TuplesKt.to("CR#QUERY_CON#U[SBC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("CR#QUERY_CON#U[SS[SSC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("CR#QUERY_CON#U[SS[SS", CollectionsKt.listOf("ban", "cache_only", "memory"))));
        supportedStrategy.put("camera", MapsKt.mapOf(TuplesKt.to("CAMM#OPN_CAM#SCH", CollectionsKt.listOf("ban")), TuplesKt.to("CAMM#OPN_CAM#SES", CollectionsKt.listOf("ban")), TuplesKt.to("CAM#OPN", CollectionsKt.listOf("ban")), TuplesKt.to("CAM#OPN#I", CollectionsKt.listOf("ban")), TuplesKt.to("MR#SET_VID_SRC#I", CollectionsKt.listOf("ban")), TuplesKt.to("CAM#TAKE_PIC#SPP", CollectionsKt.listOf("ban")), TuplesKt.to("CAM#TAKE_PIC#SPPP", CollectionsKt.listOf("ban"))));
        supportedStrategy.put("clipboard", MapsKt.mapOf(TuplesKt.to("CM#SET_PRI_CLIP#C", CollectionsKt.listOf("ban")), TuplesKt.to("CM#CL_PRI_CLIP", CollectionsKt.listOf("ban")), TuplesKt.to("CM#G_PRI_DESC", CollectionsKt.listOf("ban")), TuplesKt.to("CM#G_PRI_CLIP_DESC", CollectionsKt.listOf("ban")), TuplesKt.to("CM#HAS_PRI_CLIP", CollectionsKt.listOf("ban")), TuplesKt.to("CM#G_TXT", CollectionsKt.listOf("ban")), TuplesKt.to("CM#SET_TXT", CollectionsKt.listOf("ban")), TuplesKt.to("CM#HAS_TXT", CollectionsKt.listOf("ban")), TuplesKt.to("CM#AD_CLIP_LIS", CollectionsKt.listOf("ban")), TuplesKt.to("CM#REM_CLIP_LIS", CollectionsKt.listOf("ban"))));
        supportedStrategy.put("contact", MapsKt.mapOf(TuplesKt.to("CR#QUERY_CON#U[SBC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("CR#QUERY_CON#U[SS[SSC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("CR#QUERY_CON#U[SS[SS", CollectionsKt.listOf("ban", "cache_only", "memory"))));
        supportedStrategy.put("device", MapsKt.mapOf(TuplesKt.to("TM#G_DID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_DID#I", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_IM", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_IM#I", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_LI_NUM", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_SIM_SE_NUM", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_SID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_SIM_OP", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_NWK_OP", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("SE#G_AID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_MID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_MID#I", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("BU#MODEL", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("BU#SER", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("OAID#OPPO", CollectionsKt.listOf("ban")), TuplesKt.to("UU#GUID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_UICC_INFO", CollectionsKt.listOf("ban", "cache_only", "memory"))));
        supportedStrategy.put("sensor", MapsKt.mapOf(TuplesKt.to("SM#G_S", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("SM#G_SL#I", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("SM#G_DSL#I", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("SM#G_DS#I", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("SM#G_DS#IB", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("SM#RL#SI", CollectionsKt.listOf("ban")), TuplesKt.to("SM#RL#SII", CollectionsKt.listOf("ban")), TuplesKt.to("SM#RL#SSI", CollectionsKt.listOf("ban")), TuplesKt.to("SM#RL#SSII", CollectionsKt.listOf("ban")), TuplesKt.to("SM#RL#SSIH", CollectionsKt.listOf("ban")), TuplesKt.to("SM#RL#SSIIH", CollectionsKt.listOf("ban")), TuplesKt.to("SM#RTL#TS", CollectionsKt.listOf("ban")), TuplesKt.to("SM#RDSC#D", CollectionsKt.listOf("ban")), TuplesKt.to("SM#RDSC#DH", CollectionsKt.listOf("ban"))));
        supportedStrategy.put("appinfo", MapsKt.mapOf(TuplesKt.to("PM#G_IN_PKGS", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("PM#G_IN_APPS", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("PM#QUERY_INT_ACT", CollectionsKt.listOf("ban")), TuplesKt.to("PM#G_PKG_INFO_N", CollectionsKt.listOf("ban")), TuplesKt.to("PM#G_PKG_INFO_VP", CollectionsKt.listOf("ban")), TuplesKt.to("PM#G_LAU_INT_FOR_PKG", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("AM#G_RN_A_PC", CollectionsKt.listOf("ban", "cache_only", "memory"))));
        supportedStrategy.put("location", MapsKt.mapOf(TuplesKt.to("WM#G_CON_INFO", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("LM#G_LAST_KL", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("LM#REQ_LOC_UP#SLFL", CollectionsKt.listOf("ban")), TuplesKt.to("LM#REQ_LOC_UP#SLFLL", CollectionsKt.listOf("ban")), TuplesKt.to("LM#REQ_LOC_UP#LFCLL", CollectionsKt.listOf("ban")), TuplesKt.to("LM#REQ_LOC_UP#SLFP", CollectionsKt.listOf("ban")), TuplesKt.to("LM#REQ_LOC_UP#LFCP", CollectionsKt.listOf("ban")), TuplesKt.to("LM#REQ_SIN_UP#SLL", CollectionsKt.listOf("ban")), TuplesKt.to("LM#REQ_SIN_UP#CLL", CollectionsKt.listOf("ban")), TuplesKt.to("LM#REQ_SIN_UP#SP", CollectionsKt.listOf("ban")), TuplesKt.to("LM#REQ_SIN_UP#CP", CollectionsKt.listOf("ban")), TuplesKt.to("TM#G_CELL_LOC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("TM#G_ALL_CI", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("TM#REQ_CELL_UP#EC", CollectionsKt.listOf("ban")), TuplesKt.to("TM#REQ_NW_SC#REC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("BLS#STRT_SC#S", CollectionsKt.listOf("ban")), TuplesKt.to("BLS#STRT_SC#LSS", CollectionsKt.listOf("ban")), TuplesKt.to("BLS#STRT_SC#LSP", CollectionsKt.listOf("ban")), TuplesKt.to("BA#STRT_DIS_COV", CollectionsKt.listOf("ban")), TuplesKt.to("BA#STRT_LE_SC#L", CollectionsKt.listOf("ban")), TuplesKt.to("BA#STRT_LE_SC#UL", CollectionsKt.listOf("ban")), TuplesKt.to("TM#G_SER_STATE", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("TM#LIS#PI", CollectionsKt.listOf("ban")), TuplesKt.to("GCL#G_CID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("CCL#G_BASE_STAT_ID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("CIT#G_CID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("CIW#G_CID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("CIL#G_CI", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("LM#RE_UP#L", CollectionsKt.listOf("ban")), TuplesKt.to("LM#RE_UP#P", CollectionsKt.listOf("ban")), TuplesKt.to("LP#REQ_NET", CollectionsKt.listOf("ban")), TuplesKt.to("LP#REQ_SAT", CollectionsKt.listOf("ban")), TuplesKt.to("LP#REQ_CELL", CollectionsKt.listOf("ban")), TuplesKt.to("LOC#G_ACC", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("LM#AD_GPS_LIS", CollectionsKt.listOf("ban"))));
        supportedStrategy.put("network", MapsKt.mapOf(TuplesKt.to("NI#G_NET_INT", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("WI#G_MA_ADDR", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("NI#G_HW_ADDR", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("NI#G_INET_ADDR", CollectionsKt.listOf("ban")), TuplesKt.to("NI#G_IF_ADDR", CollectionsKt.listOf("ban")), TuplesKt.to("WI#G_SSID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("WI#G_BSSID", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("WI#G_IP_ADDR", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("WM#STRT_SC", CollectionsKt.listOf("ban")), TuplesKt.to("WM#G_SC_RES", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("TM#G_NET_TYPE", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("TM#G_NET_TYPE#I", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("TM#G_DA_NET_TYPE#I", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("TM#G_DA_NET_TYPE", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("NI#G_TYPE", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("NI#G_SUB_TYPE", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("NI#G_TY_NAME", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("NC#HAS_TRANS", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("BA#G_ADDR", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("WM#G_CON_NET", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("WM#G_D_INFO", CollectionsKt.listOf("ban", "cache_only", "memory")), TuplesKt.to("NI#GET_EXT_INFO", CollectionsKt.listOf("ban", "cache_only", "memory", "storage")), TuplesKt.to("WI#TO_STR", CollectionsKt.listOf("ban", "cache_only", "memory", "storage"))));
        // An empty list here still records the API, yet the getter then returns only ["normal"],
        // the same result as an API that is absent.
        supportedStrategy.put("permission", MapsKt.mapOf(TuplesKt.to("ACT#REQ_PER#SI", CollectionsKt.emptyList())));
    }

    @NotNull
    public final List<String> getSupportStrategy(@NotNull String module, @NotNull String api) {
        // Throws at once if module or api is null, before the table is read.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(module, "module");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(api, "api");
        // An unknown module gives a null map, so the api lookup below is skipped and list stays
        // null.
        Map map = supportedStrategy.get(module);
        List<String> list = map == null ? null : (List) map.get(api);
        // Example: module "camera", api "CAM#OPN" finds ["ban"] and yields ["normal", "ban"]; any
        // module or api not in the table yields just ["normal"].
        if (list == null) {
            // This branch returns a read-only single-element list, while the other branch returns
            // a new mutable list, so callers should not rely on being able to change the result.
            return CollectionsKt.listOf("normal");
        }
        // A fresh list is built so that "normal" comes first, followed by the stored strategies in
        // their table order, and so that changes a caller makes never reach the shared table.
        List<String> strategies = CollectionsKt.mutableListOf(new String[]{"normal"});
        strategies.addAll(list);
        return strategies;
    }

    @NotNull
    public final List<GeneralRule> getSupportGeneralStrategy(@NotNull String module, @NotNull String api) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(module, "module");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(api, "api");
        // The "normal" entry in this list is never tested; only "ban", "storage", "memory" and
        // "cache_only" decide which extra rules are added.
        List<String> supportStrategy = getSupportStrategy(module, api);
        // BACK_NORMAL_AND_FRONT_NORMAL is added without condition, so even an unknown API gets a
        // one-element list.
        List<GeneralRule> generalRules = CollectionsKt.mutableListOf(new GeneralRule[]{GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL});
        // With "ban" alone, as for "camera"/"CAM#OPN", the result is three rules: the normal pair,
        // then ban/ban and ban/normal.
        if (supportStrategy.contains("ban")) {
            generalRules.add(GeneralRule.BACK_BAN_AND_FRONT_BAN);
            generalRules.add(GeneralRule.BACK_BAN_AND_FRONT_NORMAL);
        }
        // Rules with a storage front are added only with "storage"; the ban and cache_only
        // variants also need their own strategy present. Example: "device"/"TM#G_DID" has all four
        // names and ends with twelve rules.
        if (supportStrategy.contains("storage")) {
            generalRules.add(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE);
            if (supportStrategy.contains("ban")) {
                generalRules.add(GeneralRule.BACK_BAN_AND_FRONT_STORAGE);
            }
            if (supportStrategy.contains("cache_only")) {
                generalRules.add(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE);
            }
        }
        // With "memory", cache/cache and cache/normal come next, plus ban/cache when "ban" is
        // present too.
        if (supportStrategy.contains("memory")) {
            generalRules.add(GeneralRule.BACK_CACHE_AND_FRONT_CACHE);
            generalRules.add(GeneralRule.BACK_CACHE_AND_FRONT_NORMAL);
            if (supportStrategy.contains("ban")) {
                generalRules.add(GeneralRule.BACK_BAN_AND_FRONT_CACHE);
            }
        }
        // cache_only rules come last; cache_only/cache needs "memory" as well. Example:
        // "sms"/"CR#QUERY_CON#U[SBC" (ban, cache_only, memory, no storage) gives nine rules:
        // normal pair, two ban, three memory, three cache_only.
        if (supportStrategy.contains("cache_only")) {
            generalRules.add(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL);
            generalRules.add(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY);
            if (supportStrategy.contains("memory")) {
                generalRules.add(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE);
            }
        }
        // The returned list is newly built on each call, in the order the rules were added above.
        return generalRules;
    }
}
