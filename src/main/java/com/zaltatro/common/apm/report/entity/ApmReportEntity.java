package com.zaltatro.common.apm.report.entity;

/**
 * 一次请求的 APM 记录 (UploadAuthProtocol 每次请求新建一份, getApmReport 取最近一次的)
 */
public class ApmReportEntity {
}
