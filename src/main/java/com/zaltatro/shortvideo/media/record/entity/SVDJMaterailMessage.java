package com.zaltatro.shortvideo.media.record.entity;

/**
 * One DJ material (style or logo) handed to the native DJ engine (initDJMaterials).
 */
public class SVDJMaterailMessage {
}
