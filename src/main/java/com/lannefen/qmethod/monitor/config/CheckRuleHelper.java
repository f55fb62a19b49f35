package com.lannefen.qmethod.monitor.config;

import e.q;
import e.a.z;
import e.a.j;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds, per monitored module, the extra strategies each api key supports, and derives the general
 * rules from them.
 */
public final class CheckRuleHelper {
    // module -> api -> strategies supported besides "normal"
    private static final Map<String, Map<String, List<String>>> supportedStrategy = new LinkedHashMap();

    public static final CheckRuleHelper INSTANCE = new CheckRuleHelper();

    static {
        // Static initializers run in textual order, so the map is already set here; moving its
        // declaration below this block would leave it null when this call runs.
        INSTANCE.updateSupportStrategy();
    }

    private CheckRuleHelper() {
    }

    private final void updateSupportStrategy() {
        // Each put replaces any earlier entry for that module, so running this again rebuilds the
        // entries instead of merging them.
        supportedStrategy.put("recorder", z.b(q.a("MR#STRT", j.a("ban")), q.a("AR#STRT_REC", j.a("ban")), q.a("AR#STRT_REC#M", j.a("ban")), q.a("MR#SET_AUD_SRC#I", j.a("ban"))));
        supportedStrategy.put("sms", z.b(q.a("SM#SE_TX_MESS#SSSPP", j.a("ban")), q.a("SM#SE_TX_MESS#SSSPPL", j.a("ban")), q.a("CR#QUERY_CON#U[SBC", j.a("ban", "cache_only", "memory")), q.a("CR#QUERY_CON#U[SS[SSC", j.a("ban", "cache_only", "memory")), q.a("CR#QUERY_CON#U[SS[SS", j.a("ban", "cache_only", "memory"))));
        supportedStrategy.put("mediaFile", z.b(q.a("CR#QUERY_CON#U[SBC", j.a("ban", "cache_only", "memory")), q.a("CR#QUERY_CON#U[SS[SSC", j.a("ban", "cache_only", "memory")), q.a("CR#QUERY_CON#U[SS[SS", j.a("ban", "cache_only", "memory"))));
        supportedStrategy.put("camera", z.b(q.a("CAMM#OPN_CAM#SCH", j.a("ban")), q.a("CAMM#OPN_CAM#SES", j.a("ban")), q.a("CAM#OPN", j.a("ban")), q.a("CAM#OPN#I", j.a("ban")), q.a("MR#SET_VID_SRC#I", j.a("ban")), q.a("CAM#TAKE_PIC#SPP", j.a("ban")), q.a("CAM#TAKE_PIC#SPPP", j.a("ban"))));
        supportedStrategy.put("clipboard", z.b(q.a("CM#SET_PRI_CLIP#C", j.a("ban")), q.a("CM#CL_PRI_CLIP", j.a("ban")), q.a("CM#G_PRI_DESC", j.a("ban")), q.a("CM#G_PRI_CLIP_DESC", j.a("ban")), q.a("CM#HAS_PRI_CLIP", j.a("ban")), q.a("CM#G_TXT", j.a("ban")), q.a("CM#SET_TXT", j.a("ban")), q.a("CM#HAS_TXT", j.a("ban")), q.a("CM#AD_CLIP_LIS", j.a("ban")), q.a("CM#REM_CLIP_LIS", j.a("ban"))));
        supportedStrategy.put("contact", z.b(q.a("CR#QUERY_CON#U[SBC", j.a("ban", "cache_only", "memory")), q.a("CR#QUERY_CON#U[SS[SSC", j.a("ban", "cache_only", "memory")), q.a("CR#QUERY_CON#U[SS[SS", j.a("ban", "cache_only", "memory"))));
        supportedStrategy.put("device", z.b(q.a("TM#G_DID", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_DID#I", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_IM", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_IM#I", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_LI_NUM", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_SIM_SE_NUM", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_SID", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_SIM_OP", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_NWK_OP", j.a("ban", "cache_only", "memory", "storage")), q.a("SE#G_AID", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_MID", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_MID#I", j.a("ban", "cache_only", "memory", "storage")), q.a("BU#MODEL", j.a("ban", "cache_only", "memory", "storage")), q.a("BU#SER", j.a("ban", "cache_only", "memory", "storage")), q.a("OAID#OPPO", j.a("ban")), q.a("UU#GUID", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_UICC_INFO", j.a("ban", "cache_only", "memory"))));
        supportedStrategy.put("sensor", z.b(q.a("SM#G_S", j.a("ban", "cache_only", "memory")), q.a("SM#G_SL#I", j.a("ban", "cache_only", "memory")), q.a("SM#G_DSL#I", j.a("ban", "cache_only", "memory")), q.a("SM#G_DS#I", j.a("ban", "cache_only", "memory")), q.a("SM#G_DS#IB", j.a("ban", "cache_only", "memory")), q.a("SM#RL#SI", j.a("ban")), q.a("SM#RL#SII", j.a("ban")), q.a("SM#RL#SSI", j.a("ban")), q.a("SM#RL#SSII", j.a("ban")), q.a("SM#RL#SSIH", j.a("ban")), q.a("SM#RL#SSIIH", j.a("ban")), q.a("SM#RTL#TS", j.a("ban")), q.a("SM#RDSC#D", j.a("ban")), q.a("SM#RDSC#DH", j.a("ban"))));
        supportedStrategy.put("appinfo", z.b(q.a("PM#G_IN_PKGS", j.a("ban", "cache_only", "memory")), q.a("PM#G_IN_APPS", j.a("ban", "cache_only", "memory")), q.a("PM#QUERY_INT_ACT", j.a("ban")), q.a("PM#G_PKG_INFO_N", j.a("ban")), q.a("PM#G_PKG_INFO_VP", j.a("ban")), q.a("PM#G_LAU_INT_FOR_PKG", j.a("ban", "cache_only", "memory")), q.a("AM#G_RN_A_PC", j.a("ban", "cache_only", "memory"))));
        supportedStrategy.put("location", z.b(q.a("WM#G_CON_INFO", j.a("ban", "cache_only", "memory", "storage")), q.a("LM#G_LAST_KL", j.a("ban", "cache_only", "memory")), q.a("LM#REQ_LOC_UP#SLFL", j.a("ban")), q.a("LM#REQ_LOC_UP#SLFLL", j.a("ban")), q.a("LM#REQ_LOC_UP#LFCLL", j.a("ban")), q.a("LM#REQ_LOC_UP#SLFP", j.a("ban")), q.a("LM#REQ_LOC_UP#LFCP", j.a("ban")), q.a("LM#REQ_SIN_UP#SLL", j.a("ban")), q.a("LM#REQ_SIN_UP#CLL", j.a("ban")), q.a("LM#REQ_SIN_UP#SP", j.a("ban")), q.a("LM#REQ_SIN_UP#CP", j.a("ban")), q.a("TM#G_CELL_LOC", j.a("ban", "cache_only", "memory")), q.a("TM#G_ALL_CI", j.a("ban", "cache_only", "memory")), q.a("TM#REQ_CELL_UP#EC", j.a("ban")), q.a("TM#REQ_NW_SC#REC", j.a("ban", "cache_only", "memory")), q.a("BLS#STRT_SC#S", j.a("ban")), q.a("BLS#STRT_SC#LSS", j.a("ban")), q.a("BLS#STRT_SC#LSP", j.a("ban")), q.a("BA#STRT_DIS_COV", j.a("ban")), q.a("BA#STRT_LE_SC#L", j.a("ban")), q.a("BA#STRT_LE_SC#UL", j.a("ban")), q.a("TM#G_SER_STATE", j.a("ban", "cache_only", "memory")), q.a("TM#LIS#PI", j.a("ban")), q.a("GCL#G_CID", j.a("ban", "cache_only", "memory", "storage")), q.a("CCL#G_BASE_STAT_ID", j.a("ban", "cache_only", "memory", "storage")), q.a("CIT#G_CID", j.a("ban", "cache_only", "memory", "storage")), q.a("CIW#G_CID", j.a("ban", "cache_only", "memory", "storage")), q.a("CIL#G_CI", j.a("ban", "cache_only", "memory", "storage")), q.a("LM#RE_UP#L", j.a("ban")), q.a("LM#RE_UP#P", j.a("ban")), q.a("LP#REQ_NET", j.a("ban")), q.a("LP#REQ_SAT", j.a("ban")), q.a("LP#REQ_CELL", j.a("ban")), q.a("LOC#G_ACC", j.a("ban", "cache_only", "memory")), q.a("LM#AD_GPS_LIS", j.a("ban"))));
        supportedStrategy.put("network", z.b(q.a("NI#G_NET_INT", j.a("ban", "cache_only", "memory")), q.a("WI#G_MA_ADDR", j.a("ban", "cache_only", "memory", "storage")), q.a("NI#G_HW_ADDR", j.a("ban", "cache_only", "memory", "storage")), q.a("NI#G_INET_ADDR", j.a("ban")), q.a("NI#G_IF_ADDR", j.a("ban")), q.a("WI#G_SSID", j.a("ban", "cache_only", "memory", "storage")), q.a("WI#G_BSSID", j.a("ban", "cache_only", "memory", "storage")), q.a("WI#G_IP_ADDR", j.a("ban", "cache_only", "memory", "storage")), q.a("WM#STRT_SC", j.a("ban")), q.a("WM#G_SC_RES", j.a("ban", "cache_only", "memory", "storage")), q.a("TM#G_NET_TYPE", j.a("ban", "cache_only", "memory")), q.a("TM#G_NET_TYPE#I", j.a("ban", "cache_only", "memory")), q.a("TM#G_DA_NET_TYPE#I", j.a("ban", "cache_only", "memory")), q.a("TM#G_DA_NET_TYPE", j.a("ban", "cache_only", "memory")), q.a("NI#G_TYPE", j.a("ban", "cache_only", "memory")), q.a("NI#G_SUB_TYPE", j.a("ban", "cache_only", "memory")), q.a("NI#G_TY_NAME", j.a("ban", "cache_only", "memory")), q.a("NC#HAS_TRANS", j.a("ban", "cache_only", "memory")), q.a("BA#G_ADDR", j.a("ban", "cache_only", "memory")), q.a("WM#G_CON_NET", j.a("ban", "cache_only", "memory")), q.a("WM#G_D_INFO", j.a("ban", "cache_only", "memory")), q.a("NI#GET_EXT_INFO", j.a("ban", "cache_only", "memory", "storage")), q.a("WI#TO_STR", j.a("ban", "cache_only", "memory", "storage"))));
        // This api lists no strategy beyond normal, so it gets the same result as an api missing
        // from the table.
        supportedStrategy.put("permission", z.b(q.a("ACT#REQ_PER#SI", j.a())));
    }

    /**
     * The result starts with "normal", followed by the table's strategies in their listed order;
     * addAll copies them in, so the table's list itself is left unchanged.
     */
    @NotNull
    public final List<String> getSupportStrategy(@NotNull String module, @NotNull String api) {
        e.e.b.j.c(module, "module");
        e.e.b.j.c(api, "api");
        Map map = supportedStrategy.get(module);
        List<String> list = map == null ? null : (List) map.get(api);
        // An unknown module, or an api not listed under that module, falls back to "normal" alone.
        if (list == null) {
            return j.a("normal");
        }
        List<String> strategies = j.b(new String[]{"normal"});
        strategies.addAll(list);
        return strategies;
    }

    /**
     * A combined rule is added only when every strategy it names is supported: "memory" unlocks
     * the CACHE rules and "cache_only" the CACHE_ONLY rules. Each rule sits in exactly one branch,
     * so none is added twice. Example: device TM#G_DID, with ban, cache_only, memory and storage,
     * yields 12 rules; sensor SM#G_S, without storage, yields 9; ban alone yields 3; an unknown
     * api yields 1.
     */
    @NotNull
    public final List<GeneralRule> getSupportGeneralStrategy(@NotNull String module, @NotNull String api) {
        e.e.b.j.c(module, "module");
        e.e.b.j.c(api, "api");
        List<String> supportStrategy = getSupportStrategy(module, api);
        // Always present and always first, whatever the api supports.
        List<GeneralRule> generalRules = j.b(new GeneralRule[]{GeneralRule.BACK_NORMAL_AND_FRONT_NORMAL});
        if (supportStrategy.contains("ban")) {
            generalRules.add(GeneralRule.BACK_BAN_AND_FRONT_BAN);
            generalRules.add(GeneralRule.BACK_BAN_AND_FRONT_NORMAL);
        }
        if (supportStrategy.contains("storage")) {
            generalRules.add(GeneralRule.BACK_STORAGE_AND_FRONT_STORAGE);
            // Nested so that this mixed rule needs both ban and storage.
            if (supportStrategy.contains("ban")) {
                generalRules.add(GeneralRule.BACK_BAN_AND_FRONT_STORAGE);
            }
            // Needs both cache_only and storage.
            if (supportStrategy.contains("cache_only")) {
                generalRules.add(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_STORAGE);
            }
        }
        if (supportStrategy.contains("memory")) {
            generalRules.add(GeneralRule.BACK_CACHE_AND_FRONT_CACHE);
            generalRules.add(GeneralRule.BACK_CACHE_AND_FRONT_NORMAL);
            if (supportStrategy.contains("ban")) {
                generalRules.add(GeneralRule.BACK_BAN_AND_FRONT_CACHE);
            }
        }
        if (supportStrategy.contains("cache_only")) {
            generalRules.add(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_NORMAL);
            generalRules.add(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE_ONLY);
            // Needs both cache_only and memory.
            if (supportStrategy.contains("memory")) {
                generalRules.add(GeneralRule.BACK_CACHE_ONLY_AND_FRONT_CACHE);
            }
        }
        return generalRules;
    }
}
