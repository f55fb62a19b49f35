/*
 * Six fixed tag labels (all, DJ, live, square dance, accompaniment, ringtone), plus
 * EmptyTagSource, a member-less TagSource.
 */
package com.zaltatro.framework.netmusic.tags;

/**
 * 标签名称
 */
public class TagNames {

    public static final String[] names = {
            "全部", "DJ", "现场", "广场舞", "伴奏", "铃声"
    };
    
    public static final class EmptyTagSource implements TagSource {
        
    }
    
}
