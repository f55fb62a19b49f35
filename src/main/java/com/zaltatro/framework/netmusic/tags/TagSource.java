/*
 * Empty marker interface; TagNames.EmptyTagSource implements it without adding members.
 */
package com.zaltatro.framework.netmusic.tags;

public interface TagSource {
    
}
