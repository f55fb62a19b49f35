package com.zaltatro.shortvideo.media.record.entity;

/**
 * The DJ music a recording or edit is made to; handed to the native DJ engine (initDJMaterials).
 */
public class SVDJMusicInfoEntity {
}
