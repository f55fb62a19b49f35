package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;

/**
 * 音源高潮片段表 audio_climax 的 URI（AudioClimaxDao 经应用的内容提供者读写它）。
 */
public class ViperAtomsController implements BaseColumns, TableConstants {
    public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/audio_climax");
}
