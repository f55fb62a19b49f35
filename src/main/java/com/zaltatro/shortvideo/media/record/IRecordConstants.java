package com.zaltatro.shortvideo.media.record;

/**
 * Constants of the recorder (MVController).
 */
public interface IRecordConstants {
}
