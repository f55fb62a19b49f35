package com.zaltatro.framework.statistics.easytrace;

/**
 * Where an exposure or click happened: event id, page, action and object.
 */
public class TraceEntity {
    public static final TraceEntity REC_ALL_PAGE = new TraceEntity(12086, "发现-推荐-全部", "曝光", "页面");

    public final int id;
    public final String page;
    public final String action;
    public final String target;

    public TraceEntity(int id, String page, String action, String target) {
        this.id = id;
        this.page = page;
        this.action = action;
        this.target = target;
    }
}
