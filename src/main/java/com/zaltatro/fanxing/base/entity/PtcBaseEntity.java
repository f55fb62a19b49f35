package com.zaltatro.fanxing.base.entity;

/**
 * Marks an entity that the protocols parse from and serialize to JSON (its fields are kept by
 * name).
 */
public interface PtcBaseEntity {
}
