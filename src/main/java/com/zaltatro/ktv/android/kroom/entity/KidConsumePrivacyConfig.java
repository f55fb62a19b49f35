/*
 * Holds settings for showing the minors' consumption privacy notice: a status, a frequency and
 * content text.
 */
package com.zaltatro.ktv.android.kroom.entity;

/**
 * Description: 未成年消费隐私权策略展示的配置
 */

public class KidConsumePrivacyConfig {
    public int show_status;
    public int show_frequency;
    public String douge_content;
}
