package com.zaltatro.ktv.android.record.helper;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.R;
import com.zaltatro.dto.sing.song.newsongs.SongPitch;
import com.zaltatro.common.utils.StoragePathFile;
import com.zaltatro.ktv.android.common.constant.KtvConfig;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.record.entity.SongScoreCollectEntity;

import java.io.File;
import java.util.List;

/**
 * 演唱评分：评分等级、作品分数串的编码与解码、评分明细的 JSON。
 * <p>
 * 作品分数串（上传时由 {@link #encryAverageScore} 写出，服务端原样保存并在作品信息的
 * getScore() 里返回）的格式是本应用自己的：平均分、计分句数、等级，用 {@link #SEPARATOR}
 * 连接，如 {@code 92.5|24|SS}。{@link #decryptAverageScore} 是它的逆运算；读不出的串（旧版本
 * 或空的分数）得到 0 分、没有等级。
 * <p>
 * 等级按平均分：SSS ≥ 95，SS ≥ 90，S ≥ 80，A ≥ 70，B ≥ 60，其余有分的为 C，没有分（≤ 0）
 * 没有等级（空串，如 K 房结算弹窗的“未知”）。小图标与结算弹窗的等级图一致。
 */
public class SongScoreHelper {

    public static final String SEPARATOR = "|";

    public enum ScoreLevel {
        SSS(95, R.drawable.ktv_scorelevel_small_sss),
        SS(90, R.drawable.ktv_kroom_dialog_over_window_pic_ss),
        S(80, R.drawable.ktv_kroom_dialog_over_window_pic_s),
        A(70, R.drawable.ktv_kroom_dialog_over_window_pic_a),
        B(60, R.drawable.ktv_kroom_dialog_over_window_pic_b),
        C(0, R.drawable.ktv_kroom_dialog_over_window_pic_c);

        /** 达到该等级的最低平均分（C 为大于此值）。 */
        final float minScore;
        final int smallIcon;

        ScoreLevel(float minScore, int smallIcon) {
            this.minScore = minScore;
            this.smallIcon = smallIcon;
        }
    }

    /** 平均分对应的等级名，没有分时为空串。 */
    public static String getScoreRankByAverageScore(float averageScore) {
        for (ScoreLevel level : ScoreLevel.values()) {
            if (level == ScoreLevel.C ? averageScore > level.minScore : averageScore >= level.minScore) {
                return level.name();
            }
        }
        return "";
    }

    /** 作品分数串：平均分、计分句数和等级。 */
    public static String encryAverageScore(float averageScore, int scoreCount, String rank) {
        return averageScore + SEPARATOR + scoreCount + SEPARATOR + (rank == null ? "" : rank);
    }

    /**
     * 解码作品分数串：返回 {平均分, 计分句数}，rank[0] 得到等级名（没有时为 null）。
     */
    public static float[] decryptAverageScore(String score, String[] rank) {
        float[] result = new float[2];
        if (rank != null && rank.length > 0) {
            rank[0] = null;
        }
        if (TextUtils.isEmpty(score)) {
            return result;
        }
        String[] parts = score.split("\\" + SEPARATOR, -1);
        if (parts.length != 3) {
            return result;
        }
        try {
            float average = Float.parseFloat(parts[0]);
            int count = Integer.parseInt(parts[1]);
            result[0] = average;
            result[1] = count;
        } catch (NumberFormatException e) {
            return result;
        }
        if (rank != null && rank.length > 0 && !TextUtils.isEmpty(parts[2])) {
            rank[0] = parts[2];
        }
        return result;
    }

    /** 等级：有等级名时按名字，否则按分数；都没有时为 null。 */
    public static ScoreLevel getScoreLevelEnum(double score, String rank) {
        if (!TextUtils.isEmpty(rank)) {
            for (ScoreLevel level : ScoreLevel.values()) {
                if (level.name().equalsIgnoreCase(rank.trim())) {
                    return level;
                }
            }
        }
        String byScore = getScoreRankByAverageScore((float) score);
        return TextUtils.isEmpty(byScore) ? null : ScoreLevel.valueOf(byScore);
    }

    /** 列表里的小等级图标；没有等级时为 0（不显示图片）。 */
    public static int getLevelForSmallIconRest(float score, String rank) {
        ScoreLevel level = getScoreLevelEnum(score, rank);
        return level == null ? 0 : level.smallIcon;
    }

    /** 等级图标的读屏描述。 */
    public static String getLevelContent(float score, String rank) {
        ScoreLevel level = getScoreLevelEnum(score, rank);
        return level == null ? "" : level.name() + "级";
    }

    public static String toScoreJsonFromSongScoreCollect(SongScoreCollectEntity entity) {
        return entity == null ? "" : JsonUtils.toJson(entity);
    }

    /** 读不出时为 null。 */
    public static SongScoreCollectEntity toSongScoreCollectFromJson(String json) {
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, SongScoreCollectEntity.class);
    }

    /**
     * 删除歌曲的五线谱位图缓存（{@link KtvConfig#pitchCacheDir} 下以歌曲 id 命名的文件，
     * 如 {@code 123.png}、{@code 123_1.png}）。
     */
    public static int deletePitchCacheFile(Context context, int songId) {
        if (TextUtils.isEmpty(KtvConfig.pitchCacheDir)) {
            return 0;
        }
        File[] files = new StoragePathFile(KtvConfig.pitchCacheDir).listFiles();
        if (files == null) {
            return 0;
        }
        String id = String.valueOf(songId);
        int deleted = 0;
        for (File file : files) {
            String name = file.getName();
            int dot = name.indexOf('.');
            String base = dot < 0 ? name : name.substring(0, dot);
            if (file.isFile() && (base.equals(id) || base.startsWith(id + "_")) && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }

    /**
     * 交给打分引擎的音高线：每个音符依次为开始时间、时长（毫秒）和音高三个 int。
     */
    public static int[] toPitchArray(List<SongPitch> pitches) {
        if (pitches == null) {
            return new int[0];
        }
        int[] values = new int[pitches.size() * 3];
        for (int i = 0; i < pitches.size(); i++) {
            SongPitch pitch = pitches.get(i);
            values[i * 3] = pitch.getStartTime();
            values[i * 3 + 1] = pitch.getDuration();
            values[i * 3 + 2] = pitch.getPitch();
        }
        return values;
    }

    /**
     * 一句歌词（beginTime 到 endTime，毫秒）里有要唱的音符（音高大于 0 且与这句重叠）时才计分。
     */
    public static boolean isSentenceNeedScore(List<SongPitch> pitches, long beginTime, long endTime) {
        if (pitches == null) {
            return false;
        }
        for (SongPitch pitch : pitches) {
            long start = pitch.getStartTime();
            if (pitch.getPitch() > 0 && start < endTime && start + pitch.getDuration() > beginTime) {
                return true;
            }
        }
        return false;
    }
}
